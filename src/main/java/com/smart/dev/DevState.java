/*
 * Integer codes for a device's disconnected, connecting and connected states.
 */
package com.smart.dev;

public class DevState
{
	public static final int STATE_DISCONNECTED=0;
	public static final int STATE_CONNECTING=1;
	public static final int STATE_CONNECTED=2;
}
