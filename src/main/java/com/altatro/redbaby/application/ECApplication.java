package com.altatro.redbaby.application;

import android.app.Application;

import java.io.File;

/**
 * The application: keeps the path of the app's cache folder (where the update package is saved).
 */
public class ECApplication extends Application {
	private static String cacheDirPath;

	@Override
	public void onCreate() {
		super.onCreate();
		File dir = getCacheDir();
		dir.mkdirs();
		cacheDirPath = dir.getAbsolutePath();
	}

	public static String getCacheDirPath() {
		return cacheDirPath;
	}
}
