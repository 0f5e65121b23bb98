/*
 * WebView that opens clicked links inside itself, because it has a plain WebViewClient set.
 */
package com.altatro.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 在本控件内打开网页的 WebView。
 */
public class WP extends WebView {

	public WP(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWebViewClient(new WebViewClient());
	}
}
