package com.altatro.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class ImageUrlUtil {

	public static SharedPreferences imageur;

	/**
	 * Adds one bitmap for slot index. If the URL stored under keyPrefix+index equals url, it decodes
	 * imagePath+index. Otherwise it downloads the image, saves it as newPath+index and, once saved,
	 * records the new URL.
	 */
	@SuppressWarnings("deprecation")
	public static void foring(int index, URL url, String imagePath,
			String newPath, String keyPrefix, List<Bitmap> bitmaps,
			Activity activity) {
		String position = "" + index;
		String getUrl = null;
		Bitmap bitmap = null;
		imageur = activity.getSharedPreferences("url", Context.MODE_PRIVATE);
		// The "20" default cannot equal url's string form, because that always includes a
		// protocol. A missing entry therefore takes the download branch.
		getUrl = imageur.getString(keyPrefix + index, "20");
		if (getUrl.equals("" + url)) {
			try {
				bitmap = BitmapFactory.decodeFile(imagePath + position);
			} catch (OutOfMemoryError e) {
				MyToast.showToast(activity, "图片缓存已满，请重新打开应用！");
			}
			// A failed decode adds null, so bitmaps still gets one entry per call.
			bitmaps.add(bitmap);
		} else {
			try {
				HttpURLConnection httpURLConnection = (HttpURLConnection) url
						.openConnection();
				InputStream inputStream = httpURLConnection.getInputStream();
				bitmap = BitmapFactory.decodeStream(inputStream);
				inputStream.close();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			File dirFile = new File(newPath);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			File file = new File(newPath + position);
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			FileOutputStream fileOutputStream;
			try {
				fileOutputStream = new FileOutputStream(file);
				try {
					// Saved as JPEG at quality 100, so any transparency is lost.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
				} finally {
					fileOutputStream.close();
				}
				// The URL is recorded only once its picture is saved.
				SharedPreferences.Editor editor = imageur.edit();
				editor.putString(keyPrefix + index, "" + url);
				editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
			bitmaps.add(bitmap);
		}
	}
}
