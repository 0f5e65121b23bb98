/*
 * Lays its children out side by side, one view-width each, and pages by scrolling its own content.
 * Drags and snapToScreen drive a Scroller, and computeScroll plays that scroll out frame by frame.
 * currentScreenIndex is the page state shared by layout, touch handling, auto-paging and the
 * callbacks, which hear the new index as soon as a snap starts.
 */
package com.altatro.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 图集容器：子图片横向并排，每屏一张；可手势翻页，start(time) 后每隔 time 毫秒自动翻到下一张，
 * 翻页时把当前页码告诉回调；点击交给 setClickListener 设置的监听。
 */
public class ImageScrollViewHot extends ViewGroup {
	/** 翻页回调 */
	public interface ScrollToScreenCallback1 {
		void callback(int currentIndex);
	}

	private Scroller mScroller;
	private int currentScreenIndex = 0;
	private int time;
	private float downX, lastX;
	private int touchSlop;
	/**
	 * Starts as an empty array so snapToScreen can loop over it before any callback is set;
	 * setScrollToScreenCallback replaces the whole array.
	 */
	private ScrollToScreenCallback1[] callbacks = new ScrollToScreenCallback1[0];
	private Handler handler = new Handler();
	/**
	 * Reposts itself after each step, so paging continues until stop removes it. The modulo wraps
	 * the last page to the first: with 3 children, index 2 goes to 0. With no children it only
	 * reposts.
	 */
	private Runnable autoScroll = new Runnable() {
		@Override
		public void run() {
			if (getChildCount() > 0) {
				snapToScreen((currentScreenIndex + 1) % getChildCount());
			}
			handler.postDelayed(this, time);
		}
	};

	public ImageScrollViewHot(Context context) {
		this(context, null);
	}

	public ImageScrollViewHot(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(
					MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Keeps the current page in view after a relayout: page 2 at width 480 scrolls to 960.
		scrollTo(currentScreenIndex * width, 0);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	/** 翻到第 index 屏 */
	public void snapToScreen(int index) {
		// Out-of-range targets are clamped, so a swipe past either end bounces back to the first
		// or last page; with no children the index becomes 0.
		index = Math.max(0, Math.min(index, getChildCount() - 1));
		// Animates over 500 ms from the present scroll offset to the page's left edge; the
		// callbacks below fire when the animation starts, not when it ends.
		mScroller.startScroll(getScrollX(), 0, index * getWidth() - getScrollX(), 0, 500);
		invalidate();
		currentScreenIndex = index;
		for (ScrollToScreenCallback1 callback : callbacks) {
			callback.callback(currentScreenIndex);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops any running animation, so dragging starts from where the content
			// is now.
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			downX = lastX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger left gives a positive difference and scrolls the content toward
			// the next page.
			scrollBy((int) (lastX - event.getX()), 0);
			lastX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			float dx = downX - event.getX();
			// A release within the touch slop counts as a tap, but it still falls through to the
			// snap below, which re-centres the current page.
			if (Math.abs(dx) < touchSlop) {
				performClick();
			}
			// A drag longer than a quarter of the width changes page: at width 480, a 130 px
			// leftward drag gives dx 130 > 120 and moves to the next page.
			if (dx > getWidth() / 4) {
				snapToScreen(currentScreenIndex + 1);
			} else if (dx < -getWidth() / 4) {
				snapToScreen(currentScreenIndex - 1);
			} else {
				snapToScreen(currentScreenIndex);
			}
			break;
		}
		return true;
	}

	/** 每隔 time 毫秒自动翻页 */
	public void start(int time) {
		this.time = time;
		// Removing the pending runnable first means repeated start calls change the interval
		// instead of stacking timers.
		stop();
		handler.postDelayed(autoScroll, time);
	}

	public void stop() {
		handler.removeCallbacks(autoScroll);
	}

	public int getCurrentScreenIndex() {
		return currentScreenIndex;
	}

	public void setClickListener(View.OnClickListener listener) {
		setOnClickListener(listener);
	}

	public void setScrollToScreenCallback(ScrollToScreenCallback1... callbacks) {
		this.callbacks = callbacks;
	}
}
