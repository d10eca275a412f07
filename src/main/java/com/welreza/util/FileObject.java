/*
 * Serializable base type, the only kind of object CommonFileUtil writes and reads back.
 */
package com.welreza.util;

import java.io.Serializable;

public class FileObject implements Serializable {
	private static final long serialVersionUID = 1L;
}
