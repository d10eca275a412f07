package com.smart.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 说明：图片处理：系统裁剪、保存到文件、View 截图、缩放、下载网络图片
 */
public class BmpUtil {

	/**
	 * 调用系统裁剪，裁剪后的图片以 "data"（Bitmap）返回给 onActivityResult(requestCode)
	 */
	public static void startPhotoZoom(Activity activity, Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", outputX);
		intent.putExtra("aspectY", outputY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 头像保存到 SD 卡根目录，返回文件，失败返回 null
	 */
	public static File saveBmpToFile(Bitmap bmp) {
		File file = new File(Environment.getExternalStorageDirectory(), "head_" + System.currentTimeMillis() + ".jpg");
		return write(bmp, file) ? file : null;
	}

	/**
	 * 分享图片保存到 SD 卡根目录，返回路径，失败返回 null
	 */
	public static String saveBitmapToFile(Bitmap bmp) {
		File file = new File(Environment.getExternalStorageDirectory(), "share_" + System.currentTimeMillis() + ".jpg");
		return write(bmp, file) ? file.getAbsolutePath() : null;
	}

	private static boolean write(Bitmap bmp, File file) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * View 按内容大小测量、布局后画成图片（可用于还没显示过的 View）
	 */
	public static Bitmap convertView2Bitmap(View view) {
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * 缩放成 width x height 的新图片
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		Matrix matrix = new Matrix();
		matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 同步下载网络图片，失败返回 null
	 */
	public static Bitmap getNetBmp(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(ServerUrl.of(url)).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
