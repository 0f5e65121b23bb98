/*
 * Callback invoked when the global menu entry is clicked.
 */
package com.altatro.ui.common;

/**
 *  点击全局菜单事件接口
 */
public interface OnMenuClickListener {
	public void onMenuClick();
}
