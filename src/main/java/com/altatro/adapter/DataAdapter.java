/*
 * Shows a category's products with name and price, and reports taps to the handler given to the
 * constructor rather than acting on them itself. Each row's picture is looked up first as a cached
 * file through DataService. Only when no such file exists is it fetched on a background thread,
 * falling back to a default drawable when the download gives no bitmap.
 */
package com.altatro.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.altatro.data.DataService;
import com.altatro.listener.BitmapCompleteListener;
import com.altatro.model.HotcategoryInfo;
import com.altatro.ui.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 分类商品列表适配器：点击行或图片进入详情(1、4)，加入干洗篮(2)，obj 为位置
 */
public class DataAdapter extends BaseAdapter {

	private List<HotcategoryInfo> mTopicsList = new ArrayList<HotcategoryInfo>();
	private Context mContext;
	private LayoutInflater layoutInflater;
	private String inflater = Context.LAYOUT_INFLATER_SERVICE;
	private Handler handler;

	public DataAdapter(List<HotcategoryInfo> datas, Context context, Handler handler) {
		this.mContext = context;
		this.mTopicsList = datas;
		// 根据自定义的Item布局加载布局
		layoutInflater = (LayoutInflater) context.getSystemService(inflater);
		this.handler = handler;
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
	 * A fresh row is inflated on every call, so the image listener below always targets this
	 * call's ImageView.
	 */
	public View getView(final int pos, View view, ViewGroup vg) {
		view = layoutInflater.inflate(R.layout.data_item, null);
		TextView name = (TextView) view.findViewById(R.id.data_item_name);
		TextView price = (TextView) view.findViewById(R.id.data_item_price);
		final ImageView image = (ImageView) view.findViewById(R.id.data_item_image);
		Button add = (Button) view.findViewById(R.id.data_item_add);
		HotcategoryInfo info = mTopicsList.get(pos);
		name.setText(info.getPIItemName());
		// The price string is shown as given after a ￥ sign, with no number formatting.
		price.setText("￥" + info.getPIUnitPrice());
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				handler.obtainMessage(1, pos).sendToTarget();
			}
		});
		// The image has its own listener, so a tap on it sends 4 and not the row's 1.
		image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				handler.obtainMessage(4, pos).sendToTarget();
			}
		});
		add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				handler.obtainMessage(2, pos).sendToTarget();
			}
		});

		// PIPicUrl1 is treated as a file name relative to this fixed image folder.
		String imageirl = "http://image.shop.example/appimg/" + info.getPIPicUrl1();
		String appIconPath = null;
		// A lookup failure is only printed, leaving appIconPath null and sending the row to the
		// download branch.
		try {
			appIconPath = DataService.getInstance().loadCacheFile(imageirl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (appIconPath != null && new File(appIconPath).exists()) {
			image.setImageBitmap(BitmapFactory.decodeFile(appIconPath));
		} else {
			DataService.getInstance().getHttpBitmapByThread(imageirl,
					new BitmapCompleteListener() {
						public void complete(Bitmap bitmap) {
							if (bitmap != null) {
								image.setImageBitmap(bitmap);
							} else {
								image.setImageResource(R.drawable.topic_default);
							}
						}
					}, true);
		}
		return view;
	}
}
