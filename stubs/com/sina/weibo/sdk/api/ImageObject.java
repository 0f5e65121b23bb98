/*
 * Stands in for the Sina Weibo share SDK's ImageObject (no SDK can be had here).
 * Own minimal code written from the app's caller (MiLaucherActivity).
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/** The picture of a share. */
public class ImageObject {
	public Bitmap image;

	public void setImageObject(Bitmap bitmap) {
		image = bitmap;
	}
}
