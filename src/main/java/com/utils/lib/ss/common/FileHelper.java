/*
 * Returns the app's directory under the external storage root.
 */
package com.utils.lib.ss.common;

import android.os.Environment;

import java.io.File;

/**
 * 应用在外部存储上的文件目录
 */
public class FileHelper {

	/** 外部存储根目录下的应用目录名 */
	private static final String DIR_NAME = "aimersport";

	/**
	 * 应用目录（外部存储根目录下的 aimersport），不存在时创建
	 */
	public static File getDirFile() {
		File dir = new File(Environment.getExternalStorageDirectory(), DIR_NAME);
		if (!dir.exists()) {
			// mkdirs also creates any missing parent directories.
			dir.mkdirs();
		}
		return dir;
	}
}
