/*
 * Supplies grid cells for a list of HotcategoryInfo. Each getView call inflates a fresh
 * hotgrid_item layout, fills in the item name and the price, and asks DataService to fetch the
 * item picture from a fixed image host on a worker thread; the picture is set when the listener
 * fires.
 */
package com.altatro.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altatro.data.DataService;
import com.altatro.listener.BitmapCompleteListener;
import com.altatro.model.HotcategoryInfo;
import com.altatro.ui.R;

import java.util.List;

public class HotproductAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<HotcategoryInfo>classList;
	/**
	 * Base address placed before each item's PIPicUrl1 to build the download URL, e.g. a picture
	 * name "a.jpg" is fetched from this prefix followed by "a.jpg".
	 */
	public static final String imgaeurl = "http://image.shop.example/appimg/";

	public HotproductAdapter(Context context, List<HotcategoryInfo> list) {
		this.mContext = context;
		this.classList = list;
		mInflater = LayoutInflater.from(mContext);
	}

	public int getCount() {
		return classList.size();
	}

	public Object getItem(int position) {
		return classList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a new cell and starts a new download,
		// even for a cell that was on screen before.
		final View view = mInflater.inflate(R.layout.hotgrid_item, null);
		final HotcategoryInfo info  = classList.get(position);
		final ImageView class_icon = (ImageView) view.findViewById(R.id.class_icon);
		final TextView class_name = (TextView) view.findViewById(R.id.class_name);
		final TextView class_money = (TextView) view.findViewById(R.id.class_money);
		class_name.setText(info.getPIItemName());
		// The unit price is shown after a yen sign with no formatting, exactly as the model
		// returns it.
		class_money.setText("￥"+info.getPIUnitPrice());
		DataService.getInstance().getHttpBitmapByThread(
				imgaeurl + info.getPIPicUrl1(),new BitmapCompleteListener() {
					public void complete(Bitmap bitmap) {
						if (bitmap != null) {
							class_icon.setImageBitmap(bitmap);
						} else {
							// A null bitmap from the download falls back to the bundled
							// placeholder drawable.
							class_icon.setImageResource(R.drawable.lodin_108);
						}
					}
				},true);
		if (position % 2 == 0) {
		} else {
		}
		return view;
	}

}
