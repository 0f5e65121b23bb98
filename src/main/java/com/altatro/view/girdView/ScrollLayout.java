/*
 * Lays its children side by side, one full-width page each, and moves between them by horizontal
 * drag. Once a move passes the touch slop, touches are intercepted and the drag scrolls the
 * content directly. On release, snapToScreen animates to a page with the Scroller, which
 * computeScroll advances each frame. The chosen page is kept in Configure.curentPage, which
 * onLayout uses to restore the offset.
 */
package com.altatro.view.girdView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分页容器：每页一屏并排，左右滑动翻页，翻页后通知 PageListener。
 */
public class ScrollLayout extends ViewGroup {
	/** 翻页监听 */
	public interface PageListener {
		void page(int page);
	}

	private Scroller mScroller;
	private int touchSlop;
	private float downX, lastX;
	private boolean isMoving;
	private PageListener pageListener;

	public ScrollLayout(Context context, AttributeSet attrs) {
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
			// Child i spans i·width to (i+1)·width: with a width of 1080 the third child sits at
			// 2160 to 3240.
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		scrollTo(Configure.curentPage * width, 0);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	/** 翻到第 page 页 */
	public void snapToScreen(int page) {
		// Clamps the target: with 3 pages, 5 becomes 2 and −1 becomes 0.
		page = Math.max(0, Math.min(page, getChildCount() - 1));
		// Scrolls the remaining distance over 500 ms: at scrollX 1400 and width 1080, page 1 gives
		// dx −320.
		mScroller.startScroll(getScrollX(), 0, page * getWidth() - getScrollX(), 0, 500);
		invalidate();
		Configure.curentPage = page;
		if (pageListener != null) {
			pageListener.page(page);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			isMoving = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getX() - downX) > touchSlop) {
				isMoving = true;
			}
			break;
		}
		// Returns true only after the finger has moved more than the slop, so taps still reach the
		// grid cells.
		return isMoving;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			scrollBy((int) (lastX - event.getX()), 0);
			lastX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			float dx = downX - event.getX();
			// A page change needs a drag of more than a quarter of the width (270 px at 1080,
			// integer division); anything shorter snaps back to the current page.
			if (dx > getWidth() / 4) {
				snapToScreen(Configure.curentPage + 1);
			} else if (dx < -getWidth() / 4) {
				snapToScreen(Configure.curentPage - 1);
			} else {
				snapToScreen(Configure.curentPage);
			}
			isMoving = false;
			break;
		}
		return true;
	}

	public void setPageListener(PageListener pageListener) {
		this.pageListener = pageListener;
	}
}
