/*
 * Single-method callback through which code hands over a finished Bitmap.
 */
package com.altatro.listener;

import android.graphics.Bitmap;

public interface BitmapCompleteListener {

	void complete(Bitmap bitmap);
}
