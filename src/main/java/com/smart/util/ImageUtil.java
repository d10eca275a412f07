package com.smart.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.smart.application.IApplication;

/**
 * 说明：图片虚化（盒式模糊），用于个人主页头像背景
 */
public class ImageUtil {

	private static final int RADIUS = 10;
	private static final int ITERATIONS = 7;

	public static Drawable BoxBlurFilter(Bitmap bmp) {
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		int[] in = new int[width * height];
		int[] out = new int[width * height];
		bmp.getPixels(in, 0, width, 0, 0, width, height);
		for (int i = 0; i < ITERATIONS; i++) {
			// 每次模糊一个方向并转置，两次后回到原方向
			blur(in, out, width, height);
			blur(out, in, height, width);
		}
		Bitmap blurred = Bitmap.createBitmap(in, width, height, Bitmap.Config.ARGB_8888);
		return new BitmapDrawable(IApplication.getInstance().getResources(), blurred);
	}

	/**
	 * 对每一行做半径 RADIUS 的平均，结果转置写入 out
	 */
	private static void blur(int[] in, int[] out, int width, int height) {
		int size = 2 * RADIUS + 1;
		for (int y = 0; y < height; y++) {
			int row = y * width;
			int ta = 0, tr = 0, tg = 0, tb = 0;
			for (int i = -RADIUS; i <= RADIUS; i++) {
				int rgb = in[row + Math.min(Math.max(i, 0), width - 1)];
				ta += (rgb >> 24) & 0xff;
				tr += (rgb >> 16) & 0xff;
				tg += (rgb >> 8) & 0xff;
				tb += rgb & 0xff;
			}
			int outIndex = y;
			for (int x = 0; x < width; x++) {
				out[outIndex] = ((ta / size) << 24) | ((tr / size) << 16) | ((tg / size) << 8) | (tb / size);
				int rgb1 = in[row + Math.min(x + RADIUS + 1, width - 1)];
				int rgb2 = in[row + Math.max(x - RADIUS, 0)];
				ta += ((rgb1 >> 24) & 0xff) - ((rgb2 >> 24) & 0xff);
				tr += ((rgb1 >> 16) & 0xff) - ((rgb2 >> 16) & 0xff);
				tg += ((rgb1 >> 8) & 0xff) - ((rgb2 >> 8) & 0xff);
				tb += (rgb1 & 0xff) - (rgb2 & 0xff);
				outIndex += height;
			}
		}
	}
}
