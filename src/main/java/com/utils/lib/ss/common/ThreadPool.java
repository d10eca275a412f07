/*
 * Shared fixed pool that runs submitted tasks in the background.
 */
package com.utils.lib.ss.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
	/**
	 * At most 50 tasks run at once; further tasks wait in the pool's queue.
	 */
	private static ExecutorService pool = Executors.newFixedThreadPool(50);

	public static void add(Runnable runnable) {
		pool.execute(runnable);
	}
}
