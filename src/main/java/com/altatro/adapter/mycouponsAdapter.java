/*
 * Shows one coupon per row: code, amount in yuan, validity range and usage text, each written
 * straight from the CouponslistInfo getters with fixed Chinese labels.
 */
package com.altatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altatro.model.CouponslistInfo;
import com.altatro.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券适配器
 */
public class mycouponsAdapter extends BaseAdapter {

	private List<CouponslistInfo> mTopicsList = new ArrayList<CouponslistInfo>();
	private LayoutInflater layoutInflater;
	private String inflater = Context.LAYOUT_INFLATER_SERVICE;

	public mycouponsAdapter(Context context, List<CouponslistInfo> datas) {
		this.mTopicsList = datas;
		// 根据自定义的Item布局加载布局
		layoutInflater = (LayoutInflater) context.getSystemService(inflater);
	}

	public int getCount() {
		return mTopicsList.size();
	}

	public Object getItem(int pos) {
		return mTopicsList.get(pos);
	}

	public long getItemId(int pos) {
		return pos;
	}

	/**
	 * The recycled view is ignored and a new row is inflated each time; the four TextViews are
	 * filled in place without being kept. A null field in the three labelled lines appears as
	 * "null" through string concatenation, while the usage text goes to setText directly with no
	 * label.
	 */
	public View getView(int pos, View view, ViewGroup vg) {
		view = layoutInflater.inflate(R.layout.mycoupons_item, null);
		CouponslistInfo coupon = mTopicsList.get(pos);
		((TextView) view.findViewById(R.id.coupons_item_code)).setText("优惠券号：" + coupon.getCouponCode());
		((TextView) view.findViewById(R.id.coupons_item_money)).setText(coupon.getCouponMoney() + "元");
		((TextView) view.findViewById(R.id.coupons_item_date)).setText("有效期：" + coupon.getDateRang());
		((TextView) view.findViewById(R.id.coupons_item_use)).setText(coupon.getUseDes());
		return view;
	}
}
