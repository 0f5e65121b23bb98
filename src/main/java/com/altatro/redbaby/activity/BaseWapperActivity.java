/*
 * Fixes the set-up order for template screens: loadViewLayout must set the content view first,
 * because the later findViewById() step can only find views once that view exists. The no-argument
 * findViewById() overloads Activity's own.
 */
package com.altatro.redbaby.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * 模板界面基类：onCreate 依次调用 loadViewLayout（设置布局）、findViewById（查找控件）、
 * setListener（设置监听）和 processLogic（处理数据）。
 */
public abstract class BaseWapperActivity extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadViewLayout();
		findViewById();
		setListener();
		processLogic();
	}

	/** 设置布局 */
	protected abstract void loadViewLayout();

	/** 查找控件 */
	protected abstract void findViewById();

	/** 设置监听 */
	protected abstract void setListener();

	/** 处理数据 */
	protected abstract void processLogic();
}
