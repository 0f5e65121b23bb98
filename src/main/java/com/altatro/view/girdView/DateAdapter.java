/*
 * Turns a list of index strings into user-centre grid cells, each 80 density-independent pixels
 * tall, scaled by Configure.screenDensity.
 */
package com.altatro.view.girdView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altatro.ui.R;

import java.util.ArrayList;

/**
 * 用户中心宫格适配器：项 "0".."5" 依次为我的订单、我的地址、我的优惠券、我的活动、干洗篮、意见反馈，
 * null 项为空格。
 */
public class DateAdapter extends BaseAdapter {
	/** 各宫格的名称 */
	private static final String[] NAMES = { "我的订单", "我的地址", "我的优惠券", "我的活动", "干洗篮", "意见反馈" };
	private Context context;
	private ArrayList<String> lstDate;

	public DateAdapter(Context context, ArrayList<String> list) {
		this.context = context;
		this.lstDate = list;
	}

	@Override
	public int getCount() {
		return lstDate.size();
	}

	@Override
	public Object getItem(int position) {
		return lstDate.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Null entries are disabled, so the grid ignores taps on blank cells.
		return lstDate.get(position) != null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.date_item, null);
		// The height is 80 times the density, truncated: at density 2.0 a cell is 160 px, at 1.5
		// it is 120 px.
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
				(int) (80 * Configure.screenDensity)));
		TextView labelText = (TextView) view.findViewById(R.id.date_item_text);
		String item = lstDate.get(position);
		if (item == null) {
			view.setVisibility(View.INVISIBLE);
		} else {
			// The item is parsed as an index into NAMES, so "2" shows the third name; text that is
			// not a number from 0 to 5 throws.
			labelText.setText(NAMES[Integer.parseInt(item)]);
		}
		return view;
	}
}
