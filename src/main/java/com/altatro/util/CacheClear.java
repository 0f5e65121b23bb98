/*
 * Removes locally stored app data: the contents of several SharedPreferences files, rows of the
 * URL table behind HttpUrlSQL, and files under the GXK folder on external storage. Every member is
 * static except the constructor and the path field. The constructor and clearsp both reassign the
 * shared static preference fields, and the public imageurl and imagepath fields point at whichever
 * objects were assigned last.
 */
package com.altatro.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.altatro.dao.HttpUrlSQL;

import java.io.File;

/**
 ** 清除本地缓存：sp保存的数据
 */

public class CacheClear {
	/**
	 * Holds the last Activity passed to the constructor, which keeps it reachable for as long as
	 * this class stays loaded.
	 */
	private static Activity mActivity;
	private static SharedPreferences sp;
	public static SharedPreferences imageurl;
	private static SharedPreferences sprice;
	private static SharedPreferences tid;
	public static SharedPreferences imagepath;
	private static SharedPreferences hsp;
	public String path;

	public CacheClear(Activity activity) {
		mActivity = activity;
		imagepath = mActivity.getSharedPreferences("path", Context.MODE_PRIVATE);
		// Yields "20" when the "path" file has no "one" key, for example right after clearsp has
		// run.
		path = imagepath.getString("one", "20");
	}

	public static void clearsp(Context context) {
		sp = context.getSharedPreferences("car_number", Context.MODE_PRIVATE);
		imageurl = context.getSharedPreferences("url", Context.MODE_PRIVATE);
		sprice = context.getSharedPreferences("price", Context.MODE_PRIVATE);
		tid = context.getSharedPreferences("tid", Context.MODE_PRIVATE);
		hsp = context.getSharedPreferences("huish", Context.MODE_PRIVATE);
		imagepath = context.getSharedPreferences("path", Context.MODE_PRIVATE);
		// commit() writes synchronously and returns only when done, so callers see the emptied
		// files right after this method returns.
		sp.edit().clear().commit();
		sprice.edit().clear().commit();
		tid.edit().clear().commit();
		hsp.edit().clear().commit();
		imagepath.edit().clear().commit();

		imageurl.edit().clear().commit();
	}

	/**
	 * 删除数据库中的imgurl的所有值
	 * 
	 * @param context
	 */
	public static void deleteSqlUrl(Context context) {
		HttpUrlSQL httpUrlSQL = new HttpUrlSQL(context);
		// Empties the collection returned by findUrlByKey, then calls delete on the table.
		httpUrlSQL.findUrlByKey().clear();
		httpUrlSQL.delete();
	}

	/**
	 * 删除缓存的文件
	 */
	public static void cache_file() {
		String path;

		path = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "GXK";

		File f = new File(path);
		deleteFile(f);
	}

	public static void deleteFile(File oldPath) {

		/**
		 * 判段是否是文件：是则直接删除，不是则遍历每个子文件，每个子文件执行此方法；
		 */

		if (oldPath.isDirectory()) {

			File[] files = oldPath.listFiles();

			// Children are emptied first, because File.delete fails on a directory that still
			// holds entries. The directory passed in is kept; only its contents are removed.
			for (File file : files) {
				deleteFile(file);
				file.delete();
			}

		} else {
			oldPath.delete();
		}
	}
}
