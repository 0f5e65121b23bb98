/*
 * Combines an ImageScrollViewHot that fills the whole area with a PageControlViewHot centred 8 dp
 * above the bottom. setBitmapList rebuilds the pages from the bitmaps, sizes the dots to the page
 * count and registers the dot row as the pager's callback. start, getPosition and setClickListener
 * pass straight to the pager, so setBitmapList should come before start for auto-paging to have
 * pages.
 */
package com.altatro.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.altatro.ui.R;

import java.util.List;

/**
 * 无标题的图集：自动翻页的图片和底部的分页点。
 */
public class ScrollImage extends RelativeLayout {
	private ImageScrollViewHot imageScrollView = null;
	private PageControlViewHot pageControlView = null;

	public ScrollImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		//创建图集容器界面
		imageScrollView = new ImageScrollViewHot(context);
		addView(imageScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		pageControlView = new PageControlViewHot(context);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
		addView(pageControlView, lp);
	}

	public void setBitmapList(List<Bitmap> list) {
		// An empty list leaves the pager without pages and the dot row empty; the background
		// resource is applied only when num is non-zero.
		int num = list.size();
		if (0 != num) {
			imageScrollView.setBackgroundResource(R.drawable.lodin_181);
		}
		//清空已有图片
		imageScrollView.removeAllViews();
		for (int i = 0; i < num; i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setImageBitmap(list.get(i));
			imageScrollView.addView(imageView);
		}
		//图集-添加图片分页点
		pageControlView.setCount(imageScrollView.getChildCount());
		pageControlView.generatePageControl(0);
		// This replaces any callbacks set earlier, so the dots become the only listener on the
		// pager.
		imageScrollView.setScrollToScreenCallback(pageControlView);
	}

	public void setHeight(int height) {
		// Changes the existing layout params in place, so the view must already have them from its
		// parent; lap comes from the addView call in the constructor.
		ViewGroup.LayoutParams la = this.getLayoutParams();
		la.height = height;

		ViewGroup.LayoutParams lap = imageScrollView.getLayoutParams();
		lap.height = height;
	}

	public void start(int time) {
		imageScrollView.start(time);
	}

	//获取当前页码
	public int getPosition() {
		return imageScrollView.getCurrentScreenIndex();
	}

	public void setClickListener(View.OnClickListener listener) {
		imageScrollView.setClickListener(listener);
	}
}
