package com.altatro.data;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's local data: the contents of its internal and external cache folders (the
 * folders themselves stay) and every SharedPreferences file. The database (the URL table) is kept.
 */
public class DataCleanManager {

	public static void cleanApplicationData(Context context) {
		deleteChildren(context.getCacheDir());
		deleteChildren(context.getExternalCacheDir());
		// Each preferences file is cleared through its SharedPreferences, so the copy held in
		// memory is emptied together with the file.
		String[] prefs = new File(context.getApplicationInfo().dataDir, "shared_prefs").list();
		if (prefs != null) {
			for (String name : prefs) {
				if (name.endsWith(".xml")) {
					context.getSharedPreferences(name.substring(0, name.length() - 4),
							Context.MODE_PRIVATE).edit().clear().commit();
				}
			}
		}
	}

	private static void deleteChildren(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File file : files) {
				deleteChildren(file);
				file.delete();
			}
		}
	}
}
