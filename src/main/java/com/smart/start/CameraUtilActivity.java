/*
 * Starts the camera once, asking it to write the photo to a fixed file. It finishes on any result
 * and sets 10001 only when the camera returns RESULT_OK.
 */
package com.smart.start;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.smart.base.BaseActivitiy;

import java.io.File;

/**
 * 拍照：调起相机把照片存为外部存储根目录下的 temp.jpg，拍好后以结果码 10001 返回，取消时直接关闭
 */
public class CameraUtilActivity extends BaseActivitiy {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Skipped when the activity is recreated from saved state, so a second capture is not
		// launched.
		if (savedInstanceState == null) {
			File temp = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(temp));
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result finishes without setting a result code.
		if (Activity.RESULT_OK == resultCode) {
			setResult(10001);
		}
		finish();
	}
}
