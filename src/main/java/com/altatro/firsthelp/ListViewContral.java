/*
 * Drives page-by-page loading for a ListView. bind attaches a scroll listener that, near the
 * list's end, calls loadRecommends, which runs the caller's doInBackground off the UI thread and
 * passes the result to its onPostExecute. The shared flags isLoading and idel stop a new load from
 * starting while one runs, and hasDataServer lets the caller turn loading off.
 */
package com.altatro.firsthelp;

import android.os.AsyncTask;
import android.widget.AbsListView;
import android.widget.ListView;

public class ListViewContral {

    private boolean hasDataServer = true;
    private boolean idel = true;
    public static final String PAGE_SIZE = "30";
    public static final int PAGE_SIZE_ = 30;
    private Integer pageIndex = 1;
    private boolean isLoading = false;

    /**
     * 绑定ListView下滚控制效果
     */
    public void bind(ListView listView, ScrollInterface face) {
        ScrollListener listener = new ScrollListener(face);
        listView.setOnScrollListener(listener);
    }

    /**
     * 在onScroll方法中调用该方法，加载推荐商品
     */
    public void loadRecommends(final ScrollInterface face, Integer... params) {
        // The argument is read before this increment, so the first automatic load passes 1 while
        // pageIndex becomes 2.
        pageIndex++;
        new AsyncTask<Integer, Integer, Object>() {
            @Override
            protected Object doInBackground(Integer... params) {
                idel = false;
                return face.doInBackground(params[0]);
            }

            @Override
            protected void onPostExecute(Object object) {
                isLoading = false;
                // A null result rolls the count back so the next scroll asks for the same page
                // again; a count of 1 is left as it is.
                if (object == null && pageIndex != 1) {
                    pageIndex--;
                }
                face.onPostExecute(object);
                idel = true;
            }
        }.execute(params);
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void clearPageIndex() {
        pageIndex = 1;
    }

    public void setHasDataServer(boolean hasDataServer) {
        this.hasDataServer = hasDataServer;
    }

    public interface ScrollInterface {

        public Object doInBackground(Integer value);

        public void onPostExecute(Object values);
    }


    class ScrollListener implements AbsListView.OnScrollListener {

        private boolean mAutoLoad = true;
        private ScrollInterface face;

        public ScrollListener(ScrollInterface face) {
            this.face = face;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {


        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


            // Fires within 15 rows of the end: with 10 first visible, 8 visible and 30 in total,
            // 18 >= 15 starts a load.
            if (firstVisibleItem + visibleItemCount >= totalItemCount - 15 && !isLoading
                    && mAutoLoad && hasDataServer && idel) {
                idel = false;
                isLoading = true;
                loadRecommends(face, pageIndex);
            }
        }


        public void setAutoLoad(boolean autoLoad) {
        }
    }

}
