/*
 * On creation, shows the web layout and loads one fixed page address into the view with id
 * webview.
 */
package com.altatro.ui;

import android.os.Bundle;

import com.altatro.redbaby.activity.BaseActivity;

/**
 * 通过webview加载网页。
 */
public class WebActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		WP wp = (WP) findViewById(R.id.webview);
		wp.loadUrl("http://www.company.example/article.aspx?id=26/mobile/");
	}
}
