/*
 * Names the hidden SDK folder on external storage and the files kept inside it.
 */
package com.welreza.util;

import android.os.Environment;

import java.io.File;

public class SmfSdkFilePah {
	/**
	 * The path ends with a slash, so file names can be appended to it directly.
	 */
	public static final String SDK_DIR_FILE_PATH = Environment
			.getExternalStorageDirectory() + File.separator
			+ ".smfpersistdata/";
	public static final String INDEX_FILE_NAME = "index.obj";

	public static final String CACEHE_FILE_NAME = "smf.obj";

}
