/*
 * Holds the grid screens' shared static state: the screen density used to size cells, and the
 * current page, which init resets to 0 and ScrollLayout updates.
 */
package com.altatro.view.girdView;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 宫格界面的公共配置：屏幕密度、总页数和当前页。
 */
public class Configure {
	/** 屏幕密度 */
	public static float screenDensity = 1;
	/** 总页数 */
	public static int countPages = 0;
	/** 当前页 */
	public static int curentPage = 0;

	public static void init(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenDensity = dm.density;
		curentPage = 0;
	}
}
