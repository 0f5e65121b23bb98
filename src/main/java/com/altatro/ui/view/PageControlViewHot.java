/*
 * Draws one dot per page in a horizontal row and rebuilds all the dots on each call. As a page
 * callback, it redraws on every page change.
 */
package com.altatro.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 图集分页点：当前页为白点，其余为灰点。
 */
public class PageControlViewHot extends LinearLayout implements ImageScrollViewHot.ScrollToScreenCallback1 {
	//总页数
	private int count;

	public PageControlViewHot(Context context) {
		this(context, null);
	}

	public PageControlViewHot(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void callback(int currentIndex) {
		generatePageControl(currentIndex);
	}

	/**
	 * setCount must be called first: with count 0 no dots are drawn, and an index outside
	 * 0..count-1 leaves every dot grey.
	 */
	public void generatePageControl(int currentIndex) {
		removeAllViews();
		// Dots are 8 dp across with half that as margin on each side, so neighbouring dots sit 8
		// dp apart; at density 2 a dot is 16 px with 8 px margins.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == currentIndex ? Color.WHITE : Color.GRAY);
			View dotView = new View(getContext());
			dotView.setBackgroundDrawable(dot);
			LayoutParams params = new LayoutParams(size, size);
			params.leftMargin = size / 2;
			params.rightMargin = size / 2;
			addView(dotView, params);
		}
	}

	public void setCount(int count) {
		this.count = count;
	}
}
