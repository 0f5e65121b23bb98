/*
 * Callback invoked when a back or exit action is clicked.
 */
package com.altatro.ui.common;

/**
 * 退出点击事件接口
 */
public interface OnBackClickListener {
	public void onBackClick();
}
