/*
 * Drives paged loading for a ListView. bind installs a scroll listener that, near the end of the
 * list, asks the caller's ScrollInterface to fetch the current page inside an AsyncTask. The
 * listener and the task share pageIndex, isLoading and idel, which stop the listener from starting
 * a second load while one runs. hasDataServer lets the caller stop further loads.
 */
package com.altatro.ui.view;

import android.os.AsyncTask;
import android.widget.AbsListView;
import android.widget.ListView;

public class ListViewContral {
	private boolean hasDataServer = true;// 服务端是否还有数据
	private boolean idel = true;
	public static final int PAGE_SIZE_ = 60;
	public static final String PAGE_SIZE = "60";
	private Integer pageIndex = 1;
	private boolean isLoading = false;// 是否正在加载,只有在false的状态才在onScroll中加载下一页

	public void bind(ListView listView, ScrollInterface face) {
		AbsListView.OnScrollListener listener = new ScrollListener(face);
		listView.setOnScrollListener(listener);
	}

	public void loadRecommends(final ScrollInterface face, Integer... params) {
		// params already holds the old page number, so the task fetches that page while pageIndex
		// moves on: from 1, page 1 is loaded and pageIndex becomes 2.
		pageIndex++;
		new AsyncTask<Integer, Integer, Object>() {
			@Override
			protected Object doInBackground(Integer... params) {
				idel = false;
				return face.doInBackground(params[0]);
			}

			@Override
			protected void onPostExecute(Object result) {
				isLoading = false;
				// A null result undoes the increment so the same page is requested next time, for
				// example 2 goes back to 1.
				if (result == null && pageIndex != 1) {
					pageIndex--;

				}
				face.onPostExecute(result);
				idel = true;
			};
		}.execute(params);
	}

	class ScrollListener implements AbsListView.OnScrollListener {
		private ScrollInterface face;
		private boolean mAutoLoad = true;

		public ScrollListener(ScrollInterface face) {
			this.face = face;
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		/**
		 * Example: 60 rows, first visible 25, 8 visible gives 33 >= 30, so a load starts when none
		 * is running and the server still has data.
		 */
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// 判断是否接近底部
			if (firstVisibleItem + visibleItemCount >= totalItemCount - 30 && !isLoading && mAutoLoad && hasDataServer && idel) {
				idel = false;
				isLoading = true;
				loadRecommends(face, pageIndex);
			}
		}

		public void setAutoLoad(boolean flag) {
		}
	}

	public interface ScrollInterface {

		public Object doInBackground(Integer pageIndex);

		public void onPostExecute(Object result);
	}

	/**
	 * 
	 * 	获取当前页数
	 * 
	 */
	public int getPageIndex() {
		return pageIndex;
	}

	/**
	 * 
	 * 	清空页数
	 * 
	 */
	public void clearPageIndex() {
		pageIndex = 1;
	}

	public void setHasDataServer(boolean hasDataServer) {
		this.hasDataServer = hasDataServer;
	}

}
