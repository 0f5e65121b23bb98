/*
 * Supplies the share grid with one cell per entry of a fixed table. Each cell is inflated from
 * share_item and shows the matching icon and label; getItem returns the label text and the id is
 * the position.
 */
package com.altatro.redbaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altatro.ui.R;

/**
 * 分享方式表格适配器：0 腾讯QQ，1 腾讯微博，其余暂不支持
 */
public class ShareAdapter extends BaseAdapter {

	/**
	 * names and icons are parallel: entry i of each goes into the same cell, so both arrays must
	 * keep the same length and order, and getCount follows names.
	 */
	private String[] names = { "QQ", "腾讯微博", "新浪微博", "微信" };
	private int[] icons = { R.drawable.share_qq, R.drawable.share_tweibo,
			R.drawable.share_sina, R.drawable.share_weixin };
	private LayoutInflater layoutInflater;

	public ShareAdapter(Context context) {
		layoutInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return names.length;
	}

	public Object getItem(int pos) {
		return names[pos];
	}

	public long getItemId(int pos) {
		return pos;
	}

	public View getView(int pos, View view, ViewGroup vg) {
		view = layoutInflater.inflate(R.layout.share_item, null);
		((ImageView) view.findViewById(R.id.share_item_icon)).setImageResource(icons[pos]);
		((TextView) view.findViewById(R.id.share_item_name)).setText(names[pos]);
		return view;
	}
}
