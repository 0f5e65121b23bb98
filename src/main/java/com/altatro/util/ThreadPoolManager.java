/*
 * A lazily created singleton with no state of its own; addTask hands each runnable straight to
 * ThreadPool.getInstance().
 */
package com.altatro.util;

import com.altatro.download.ThreadPool;

/**
 * Runs tasks on the app's shared executor, download.ThreadPool.
 */
public class ThreadPoolManager {
	private static ThreadPoolManager instance;

	public static synchronized ThreadPoolManager getInstance() {
		if (instance == null) {
			instance = new ThreadPoolManager();
		}
		return instance;
	}

	public void addTask(Runnable task) {
		ThreadPool.getInstance().execute(task);
	}
}
