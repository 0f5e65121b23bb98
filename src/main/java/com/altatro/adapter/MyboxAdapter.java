/*
 * Shows the shopping cart: name, unit price, count, subtotal, description and picture for each
 * MyboxlistInfo. Rows are recycled through a ViewHolder kept in the view's tag. A delete tap sends
 * the cart id through HttpUtils to the Handler supplied by the caller, which deals with the reply.
 * itemCode holds all item codes joined at construction.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.altatro.data.DataService;
import com.altatro.data.HttpUrl;
import com.altatro.listener.BitmapCompleteListener;
import com.altatro.model.MyboxlistInfo;
import com.altatro.ui.R;
import com.altatro.util.HttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyboxAdapter extends BaseAdapter {

	private List<MyboxlistInfo> mTopicsList = new ArrayList<MyboxlistInfo>();
	private Context mContext;
	private LayoutInflater layoutInflater;
	private String inflater = Context.LAYOUT_INFLATER_SERVICE;
	/**
	 * Rebuilt on every getView call from the image host and the item's ProDetPicUrl; being a
	 * shared field, it is copied into a final local before the async callback uses it.
	 */
	private String imageirl;
	/**
	 * Comma-joined item codes of the list given to the constructor, e.g. codes A, B, C give
	 * "A,B,C"; it is not updated if the list later changes.
	 */
	public String itemCode="";
	/**
	 * Shared and reassigned on every getView call, so it is only valid for the row currently being
	 * bound.
	 */
	ViewHolder holder = null;
	 private Handler handler;
	
	class ViewHolder {
	TextView proudct_name,delete,prodPrice,prodCount,Pricetotal,proudct_zi;
	ImageView proImage;
		
	}

	/**
	 * handler receives the delete replies; getView passes it to HttpUtils.
	 */
	public MyboxAdapter(Context context, List<MyboxlistInfo> datas,Handler handler) {

		this.mContext = context;
		this.mTopicsList = datas;
		// 根据自定义的Item布局加载布局
		layoutInflater = (LayoutInflater) context.getSystemService(inflater);
		itemCode = getItemCode(datas);
		this.handler=handler;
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

	public View getView(final int pos, View view, ViewGroup vg) {
		// A recycled row brings its holder in the tag, so views are looked up only when a row is
		// first inflated.
		if(view == null){
		holder = new ViewHolder();
		view = layoutInflater.inflate(R.layout.shopping_car_listitem,
				null);

		holder.proudct_name = (TextView) view.findViewById(R.id.proudct_name);
		holder.delete = (TextView) view.findViewById(R.id.delete);
		holder.prodPrice = (TextView) view.findViewById(R.id.shopcar_item_prodPrice_text);
		holder.prodCount = (TextView) view.findViewById(R.id.shopcar_item_prodCount_text);
		holder.Pricetotal = (TextView) view.findViewById(R.id.shopcar_item_subtotal_text);
		holder.proudct_zi = (TextView) view.findViewById(R.id.proudct_zi);
		holder.proImage = (ImageView) view.findViewById(R.id.topic_image);
		view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		final MyboxlistInfo boxInfo = mTopicsList
				.get(pos);
		 getItemCode(mTopicsList);
		holder.proudct_name.setText(boxInfo.getProDetItemName());
		// Each picture URL is the fixed image host followed by the item's picture name.
		imageirl = "http://image.shop.example/appimg/"+boxInfo.getProDetPicUrl();
		holder.prodPrice.setText(boxInfo.getProDetUnitPrice()+"元");
		holder.prodCount.setText(boxInfo.getProDetNumber());
		holder.Pricetotal.setText(boxInfo.getProDetTotal()+"元");
		holder.proudct_zi.setText(formt(boxInfo.getProDetProDes()));
		holder.delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
						try {
							String path = HttpUrl.getInstance(mContext).URL_delbox;
							 JSONObject params = new JSONObject();
                             params.put("CartId", boxInfo.getProDetCartId());
					    // what 4 is used for a successful reply and 99 for a failure; the caller's
					    // handler must handle both.
					    HttpUtils.getHttpResult(path,4,99, handler, params);
						} catch (Exception e) {
							e.printStackTrace();
						}
			}
		});
		
		String appIconPath = null;
		// The image view remembers the address it now shows, so a download started for the line
		// this reused row showed before is dropped when it arrives.
		holder.proImage.setTag(imageirl);
		try {
			appIconPath = DataService.getInstance().loadCacheFile(imageirl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (appIconPath != null && new File(appIconPath).exists()) {
			holder.proImage.setImageBitmap(BitmapFactory.decodeFile(appIconPath));
		} else {
			if (imageirl != null && imageirl.length() > 0) {
				final ImageView proImage = holder.proImage;
				// Final copies are needed because holder and imageirl are overwritten by later
				// getView calls before the download finishes.
				final String url = imageirl;
				DataService.getInstance().getHttpBitmapByThread(
						imageirl, new BitmapCompleteListener() {
							public void complete(Bitmap bitmap) {
								if (!url.equals(proImage.getTag())) {
									return;
								}
								if (bitmap != null) {
									proImage.setImageBitmap(bitmap);
								} else {
									proImage.setImageResource(R.drawable.topic_default);
								}
							}
						}, true);

			}
		}

		return view;
	}
	// Skips leading commas in the description
	private String formt(String str){
		char[] chars = new char[str.length()];
		// Stops at the first character that is not a comma, e.g. ",,abc" gives start 2 and returns
		// "abc". If every character is a comma, start stays 0 and the string is returned
		// unchanged. An empty string returns "", and null throws.
		int start = 0;
		for(int i=0;i<chars.length;i++){
			chars[i] = str.charAt(i);
			if(!String.valueOf(chars[i]).equals(",")){
				
				start = i;
				break;
			}
		}
		return str.substring(start,str.length());
		
	}
	// Joins the item codes of all entries with commas
	private  String getItemCode(List<MyboxlistInfo> list){
		String str = "";
		for(int i=0;i<list.size();i++){
			// str=="" is a reference test that is true only while str is still the initial
			// literal. So "X" then "X,Y" is built, and even if the first code is empty, every
			// later code gets a comma before it.
			str = str + (str==""?"":",")+list.get(i).getProDetItemCode();
		}
		return str;
	}

}
