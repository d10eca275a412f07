/*
 * Static helpers for checking, creating and serializing files. makeFileDirs and createFile prepare
 * a directory and an empty file, write stores a FileObject with Java serialization, and
 * getFileObject reads one back. Exceptions are caught and printed, so callers see failures only as
 * a null result, or not at all for write. Reading accepts only FileObject types and String in the
 * stream.
 */
package com.welreza.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

/**
 * Commmon file util,please add file access permission in your Manifest.xml
 * 
 */
public class CommonFileUtil {

	/**
	 * 
	 * fileExist. determine whether the file exists.
	 * 
	 * @param file_path
	 *            : the file path
	 * @return
	 */
	public static boolean fileExist(final String file_path) {
		boolean issuc = false;
		// A null or empty path returns false without touching the file system.
		if (!TextUtils.isEmpty(file_path)) {
			try {
				File file = new File(file_path);
				issuc = file.exists();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return issuc;
	}

	/**
	 * 
	 * makeFileDirs. make the folders of the given directory path
	 * 
	 * @param file_dir_path
	 *            :the directory path to create.
	 * @return the directory file, or null on failure
	 */
	public static File makeFileDirs(final String file_dir_path) {
		File file = null;

		try {
			file = new File(file_dir_path);
			if (!file.exists()) {
				// mkdirs also returns false when the directory appears between the checks, so
				// isDirectory keeps that case as success.
				if (!file.mkdirs() && !file.isDirectory()) {
					file = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			file = null;
		}

		return file;
	}

	/**
	 * Returns dirFile/file_name and creates it empty when absent. An existing file is returned as
	 * is, not truncated, and null comes back only if creation throws.
	 */
	public static File createFile(final File dirFile, final String file_name) {
		File file = new File(dirFile, file_name);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

		}
		return file;
	}

	/**
	 * Builds the directory chain first and returns null if that fails, so a non-null result means
	 * the directory is in place.
	 */
	public static File createFile(final String dir_file_path,
			final String file_name) {
		File dir_file = CommonFileUtil.makeFileDirs(dir_file_path);
		if (dir_file == null) {
			return null;
		}
		return createFile(dir_file, file_name);
	}

	/**
	 * Replaces the file's contents with the serialized object and reports no result. A null file
	 * makes the FileOutputStream constructor throw, and that exception is caught here.
	 */
	public static void write(final File file, final FileObject fileObject) {

		FileOutputStream fOut = null;
		ObjectOutputStream os = null;
		try {
			fOut = new FileOutputStream(file);
			os = new ObjectOutputStream(fOut);
			os.writeObject(fileObject);
			fOut.flush();
			os.flush();
			os.close();

		} catch (Exception e) {
			try {
				if (null != fOut) {
					fOut.close();
				}
				if (null != os) {

					os.close();

				}

			} catch (Exception e1) {
			}
		} finally {
			try {
				if (null != fOut) {
					fOut.close();
				}
				if (null != os) {

					os.close();

				}

			} catch (Exception e) {
			}
		}

	}

	/**
	 * Returns null when the file is missing or unreadable, or when it holds something other than a
	 * FileObject.
	 */
	public static FileObject getFileObject(final String file_path) {
		FileObject object = null;

		if (!fileExist(file_path)) {
			return null;
		}

		ObjectInputStream oInputStream = null;
		FileInputStream fInputStream = null;
		try {
			fInputStream = new FileInputStream(file_path);
			oInputStream = new ObjectInputStream(fInputStream) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					Class<?> cls = super.resolveClass(desc);
					// Any class outside the FileObject hierarchy, other than String, stops reading
					// with InvalidClassException, and the outer catch turns this into a null
					// result.
					if (!FileObject.class.isAssignableFrom(cls)
							&& cls != String.class) {
						throw new InvalidClassException(desc.getName(),
								"Unsupported class");
					}
					return cls;
				}
			};
			Object obj = oInputStream.readObject();
			// A top-level String passes resolveClass but fails this check, so the result stays
			// null.
			if (obj instanceof FileObject) {
				object = (FileObject) obj;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != oInputStream) {
					oInputStream.close();
				}
				if (null != fInputStream) {
					fInputStream.close();
				}

			} catch (Exception e) {
			}
		}

		return object;
	}
}
