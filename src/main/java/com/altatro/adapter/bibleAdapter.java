/*
 * Shows knowledge items with title, introduction and picture, building each row once and keeping
 * it in a map keyed by position. Later calls for the same position return the stored view
 * unchanged, so edits to the list after a row is built do not show. The picture URL is used as
 * given: a cached file is preferred, then a background download, and a null or empty URL leaves
 * the layout's image.
 */
package com.altatro.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altatro.data.DataService;
import com.altatro.listener.BitmapCompleteListener;
import com.altatro.model.bibleInfo;
import com.altatro.ui.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 慧生活列表适配器
 */
public class bibleAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater layoutInflater;
	private String inflater = Context.LAYOUT_INFLATER_SERVICE;
	private List<bibleInfo> mTopicsList = new ArrayList<bibleInfo>();
	/**
	 * Filled only in getView and never cleared here; it grows to one view per position ever shown.
	 */
	private HashMap<Integer, View> topicHashMap = new HashMap<Integer, View>();

	public bibleAdapter(Context con, List<bibleInfo> data) {
		mContext = con;
		mTopicsList = data;
		layoutInflater = (LayoutInflater) con.getSystemService(inflater);
	}

	@Override
	public int getCount() {
		return mTopicsList.size();
	}

	@Override
	public bibleInfo getItem(int pos) {
		return mTopicsList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View v, ViewGroup vg) {
		// The recycled view v is ignored; the map replaces it.
		View mView = topicHashMap.get(pos);
		if (mView == null) {
			mView = layoutInflater.inflate(R.layout.bible_item, null);
			TextView header = (TextView) mView.findViewById(R.id.header);
			TextView body = (TextView) mView.findViewById(R.id.body);
			final ImageView image = (ImageView) mView.findViewById(R.id.topic_image);
			topicHashMap.put(pos, mView);

			bibleInfo bible = mTopicsList.get(pos);
			header.setText(bible.getKTitle());
			body.setText(bible.getKIntro());

			String appIconPath = null;
			try {
				// getKPicUrl may be null here; any exception is printed and treated as no cached
				// file.
				appIconPath = DataService.getInstance().loadCacheFile(bible.getKPicUrl());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (appIconPath != null && new File(appIconPath).exists()) {
				image.setImageBitmap(BitmapFactory.decodeFile(appIconPath));
			} else if (bible.getKPicUrl() != null && bible.getKPicUrl().length() > 0) {
				DataService.getInstance().getHttpBitmapByThread(bible.getKPicUrl(),
						new BitmapCompleteListener() {
							public void complete(Bitmap bitmap) {
								if (bitmap != null)
									image.setImageBitmap(bitmap);
								else
									image.setImageResource(R.drawable.topic_default);
							}
						}, true);
			}
		}
		return mView;
	}
}
