/*
 * Adds both fragments in a single transaction in onCreate and lets callers toggle the left frame
 * with showLeft; index is public so other code can read or set the current category.
 */
package com.altatro.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.altatro.ui.R;

/**
 * 分类界面：左侧为分类菜单（TitleFragment），中间为当前分类的商品（DataFragment）。
 */
public class ProductMenuActivity extends FragmentActivity {
	/** 当前分类 */
	public int index = 0;
	private View leftFrame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_menu);
		leftFrame = findViewById(R.id.left_frame);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.left_frame, new TitleFragment())
				.add(R.id.center_frame, new DataFragment()).commit();
	}

	/** 显示或隐藏左侧分类菜单 */
	public void showLeft() {
		// Toggles between VISIBLE and GONE; a frame that is INVISIBLE would become VISIBLE.
		leftFrame.setVisibility(leftFrame.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
