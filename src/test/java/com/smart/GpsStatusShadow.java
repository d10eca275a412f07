package com.smart;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Host adapter: Robolectric's Android 15 refuses the GpsStatus calls of com.smart.step.LocalGpsHelp, which a phone
 * still serves to an app that targets SDK 22. This keeps them working; a test sets {@link #status}
 * (Shadow.extract of the LocationManager) and calls {@link #listeners}.
 */
@Implements(LocationManager.class)
public class GpsStatusShadow extends ShadowLocationManager {

	public GnssStatus status = new GnssStatus.Builder().build();
	public final Set<GpsStatus.Listener> listeners = new HashSet<GpsStatus.Listener>();

	@Implementation
	@Override
	protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
		return listeners.add(listener);
	}

	@Implementation
	@Override
	protected void removeGpsStatusListener(GpsStatus.Listener listener) {
		listeners.remove(listener);
	}

	@Implementation
	protected GpsStatus getGpsStatus(GpsStatus old) {
		return GpsStatus.create(status, 0);
	}
}
