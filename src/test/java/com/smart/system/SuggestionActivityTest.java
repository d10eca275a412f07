/*
 * Sends feedback with one attached photo and checks what the server received. Gallery is
 * registered under the MediaStore authority and answers the photo picker's query with one row
 * holding the path of a small file written to app storage. Picking the first gallery cell
 * therefore attaches that file. The test then types text, submits, and compares the uploaded bytes
 * with the file's.
 */
package com.smart.system;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;

import com.aimer.sport.R;
import com.smart.AppTestBase;
import com.smart.server.StubServer;
import com.smart.user.EditUserInfoActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class SuggestionActivityTest extends AppTestBase {

	/** The phone's gallery with one photo, for the photo picker's MediaStore query. */
	public static class Gallery extends ContentProvider {
		/**
		 * Path placed in the single row of every query; it is static because Robolectric creates
		 * the provider instance, so the test sets it on the class before registering.
		 */
		static String photo;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Columns come from the caller's projection, and the one-value row only fits a
			// one-column projection, since addRow needs as many values as columns.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { photo });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports the provider as ready; the remaining methods answer null or
			// 0.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void feedbackWithOnePhotoReachesTheServer() throws Exception {
		EditUserInfoActivityTest.signIn(server);
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		File photo = new File(setting.getFilesDir(), "photo.jpg");
		// Seven bytes written to photo.jpg; the file the server receives must match them byte for
		// byte.
		byte[] bytes = { (byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9 };
		FileOutputStream out = new FileOutputStream(photo);
		out.write(bytes);
		out.close();
		Gallery.photo = photo.getAbsolutePath();
		// Registering under MediaStore.AUTHORITY routes the picker's gallery query to Gallery.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, Robolectric.setupContentProvider(Gallery.class));
		setting.findViewById(R.id.suggestion_layout).performClick();
		final Activity page = Robolectric.buildActivity(SuggestionActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();

		GridView photos = (GridView) page.findViewById(R.id.gridview);
		// Cell 0 of the feedback grid opens the photo picker dialog.
		photos.performItemClick(photos.getChildAt(0), 0, 0);
		Dialog picker = ShadowDialog.getLatestDialog();
		GridView gallery = (GridView) picker.findViewById(R.id.photo_gridview);
		gallery.performItemClick(gallery.getChildAt(0), 0, 0);
		// The picker's right title button confirms the selection.
		picker.findViewById(R.id.title_right_btn).performClick();
		// A count of 2 shows the picked photo was added next to the cell that opened the picker.
		await(() -> photos.getAdapter().getCount() == 2);
		((EditText) page.findViewById(R.id.edittextview)).setText("配对很慢");
		page.findViewById(R.id.title_right_btn).performClick();

		await(() -> page.isFinishing());
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.system.feedbacks.size());
		StubServer.Request feedback = server.system.feedbacks.get(0);
		// uid 1001 comes from signIn; exactly one file, with the written bytes, must arrive.
		assertEquals("1001", feedback.get("uid"));
		assertEquals("配对很慢", feedback.get("content"));
		assertEquals(1, feedback.files.size());
		assertArrayEquals(bytes, feedback.files.get(0));
	}
}
