/*
 * Adds no behaviour to GridView; both constructors only pass their arguments to the superclass.
 */
package com.altatro.view.girdView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 用户中心一页的宫格。
 */
public class DragGrid extends GridView {

	public DragGrid(Context context) {
		super(context);
	}

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
