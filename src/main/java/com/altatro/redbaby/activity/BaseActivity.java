/*
 * Adds nothing to Activity beyond being a common superclass for the plain screens.
 */
package com.altatro.redbaby.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 所有普通界面的基类。子类自己设置布局、查找控件和设置监听。
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
