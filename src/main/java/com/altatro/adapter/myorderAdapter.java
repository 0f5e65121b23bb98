/*
 * Shows each order on one display-only row: creation time, order number, amount in yuan, payment
 * method and status, taken from the OrderlistInfo getters, with no listeners attached.
 */
package com.altatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altatro.model.OrderlistInfo;
import com.altatro.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单列表适配器，每行一个订单
 */
public class myorderAdapter extends BaseAdapter {

	private List<OrderlistInfo> mTopicsList = new ArrayList<OrderlistInfo>();
	private LayoutInflater layoutInflater;
	private String inflater = Context.LAYOUT_INFLATER_SERVICE;

	public myorderAdapter(Context context, List<OrderlistInfo> datas) {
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
	 * Every call inflates a new row and ignores the recycled view. The four labelled fields are
	 * built by string concatenation, so a null value appears as "null"; the status is passed to
	 * setText as is, with no label.
	 */
	public View getView(int pos, View view, ViewGroup vg) {
		view = layoutInflater.inflate(R.layout.myorder_item, null);
		OrderlistInfo order = mTopicsList.get(pos);
		((TextView) view.findViewById(R.id.order_item_date)).setText("下单时间：" + order.getViewOrderGenDate());
		((TextView) view.findViewById(R.id.order_item_id)).setText("订单号：" + order.getViewOrderID());
		((TextView) view.findViewById(R.id.order_item_price)).setText("订单金额：" + order.getViewOrderPrice() + "元");
		((TextView) view.findViewById(R.id.order_item_paymethod)).setText("支付方式：" + order.getViewOrderPayMethod());
		((TextView) view.findViewById(R.id.order_item_status)).setText(order.getViewOrderStatus());
		return view;
	}
}
