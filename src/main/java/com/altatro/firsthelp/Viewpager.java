/*
 * Pages are ImageViews built on demand from the images array and removed again when the pager
 * releases them. A PageControlViewHot indicator is redrawn for each selected page. Finishing after
 * launching GxkMainActivity keeps Back from returning to the guide.
 */
package com.altatro.firsthelp;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.altatro.ui.GxkMainActivity;
import com.altatro.ui.R;
import com.altatro.ui.view.PageControlViewHot;
import com.altatro.util.IntentUtil;

/**
 * 首次启动的引导页：左右滑动浏览，最后一页点击“立即体验”进入主界面。
 */
public class Viewpager extends Activity {
	private ViewPager viewPager;
	private PageControlViewHot page;
	private Button start;
	private int[] images = { R.drawable.qd1, R.drawable.qd2, R.drawable.qd3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewpager);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		page = (PageControlViewHot) findViewById(R.id.page);
		start = (Button) findViewById(R.id.start);
		// The indicator is sized to the page count and drawn for page 0, because onPageSelected is
		// not called for the first page.
		page.setCount(images.length);
		page.generatePageControl(0);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the ImageView itself as the page key, so an identity
				// check is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(Viewpager.this);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setImageResource(images[position]);
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				page.generatePageControl(position);
				// With three images only position 2 shows the button; before the first swipe its
				// visibility is whatever the layout sets.
				start.setVisibility(position == images.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtil.start_activity(Viewpager.this, GxkMainActivity.class);
				finish();
			}
		});
	}
}
