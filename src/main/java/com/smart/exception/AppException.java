/*
 * An uncaught-exception handler that writes the thread's id, name and priority, plus the exception
 * message and stack trace, to the error log. The no-argument form remembers the default handler
 * that was set when it was created and passes each exception on to that handler after logging it.
 */
package com.smart.exception;

import com.smart.util.ILog;

public class AppException extends Exception implements Thread.UncaughtExceptionHandler{

	public AppException() {
		// Field initializers run before this body, wherever they appear in the class, so the field
		// is already null here and then takes the current default handler.
		if (uncaughtExceptionHandler == null) {
			uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
	}

	/**
	 * Leaves the chained handler null, so an instance built this way only logs.
	 */
	public AppException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	private Thread.UncaughtExceptionHandler uncaughtExceptionHandler = null;

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		logException(thread, ex);
		if (uncaughtExceptionHandler != null) {
			uncaughtExceptionHandler.uncaughtException(thread, ex);
		}
	}
	
	public static AppException getAppExceptionHandler() {
		return new AppException();
	}
	
	/**
	 * 记录日志
	 * @param thread
	 * @param ex
	 */
	private void logException(Thread thread, Throwable ex) {
		StringBuffer sb = new StringBuffer();
		if (thread != null) {
			long id = thread.getId();
			String name = thread.getName();
			int priority = thread.getPriority();
			sb.append("id: ").append(id).append("   name: ")
					.append(name).append("    priority").append(priority).append("\n");
		}
		if (ex != null) {
			String message = ex.getLocalizedMessage();
			sb.append(message).append("\n");
			StackTraceElement[] buffers = ex.getStackTrace();
			int length = buffers.length;
			for (int i = 0; i < length; i++) {
				sb.append(buffers[i].toString()).append("\n");
			}
		} else {
			// A null throwable still produces a log line, so a report is never empty.
			sb.append("Exception: unknown error").append("\n");
		}

		ILog.e("Smart_Exception", sb.toString());
	}

}
