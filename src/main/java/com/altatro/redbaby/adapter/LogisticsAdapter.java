/*
 * Backs a list of logistics records: each getView call inflates a new logistics_item row and fills
 * its time and description from the record at that position.
 */
package com.altatro.redbaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altatro.ui.R;
import com.altatro.vo.Logisic;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流跟踪适配器，每行一条物流记录
 */
public class LogisticsAdapter extends BaseAdapter {

	private List<Logisic> mTopicsList = new ArrayList<Logisic>();
	private LayoutInflater layoutInflater;

	public LogisticsAdapter(Context context, List<Logisic> datas) {
		// The caller's list is kept, not copied, so later changes to it appear after
		// notifyDataSetChanged; this replaces the empty list the field starts with.
		this.mTopicsList = datas;
		layoutInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return mTopicsList.size();
	}

	public Object getItem(int pos) {
		return mTopicsList.get(pos);
	}

	public long getItemId(int pos) {
		// The position doubles as the id, so an id follows the row's place in the list, not the
		// record.
		return pos;
	}

	public View getView(int pos, View view, ViewGroup vg) {
		view = layoutInflater.inflate(R.layout.logistics_item, null);
		Logisic logisic = mTopicsList.get(pos);
		((TextView) view.findViewById(R.id.logistics_item_time)).setText(logisic.getLogTime());
		((TextView) view.findViewById(R.id.logistics_item_desc)).setText(logisic.getLogDesc());
		return view;
	}
}
