/*
 * Saves an SDK user id and app id as a serialized SmfSdkInfo in the index file under the SDK
 * directory, and reads them back.
 */
package com.welreza.util;

import java.io.File;

public class SmfSdkFileHelper {

	public static void save(String smf_uid, String smf_appId) {

		SmfSdkInfo sdkInfo = new SmfSdkInfo();
		sdkInfo.setSmf_uid(smf_uid);
		sdkInfo.setSmf_appId(smf_appId);
		// If the directory or file cannot be made, getIndexFile gives null, write swallows the
		// resulting error, and nothing is saved.
		CommonFileUtil.write(getIndexFile(), sdkInfo);
	}

	public static SmfSdkInfo getSdkInfo() {
		// Gives null for a missing or unreadable file, and throws ClassCastException if the file
		// holds some other FileObject subclass.
		return (SmfSdkInfo) CommonFileUtil
				.getFileObject(SmfSdkFilePah.SDK_DIR_FILE_PATH
						+ SmfSdkFilePah.INDEX_FILE_NAME);
	}

	private static File getIndexFile() {
		return CommonFileUtil.createFile(SmfSdkFilePah.SDK_DIR_FILE_PATH,
				SmfSdkFilePah.INDEX_FILE_NAME);
	}
}
