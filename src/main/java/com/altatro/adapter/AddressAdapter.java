/*
 * Lists the user's delivery addresses, decrypting each row's name, mobile and address with AES
 * before showing them. The edit button records the row's position in the static
 * MyaddressActivity.index and opens the update screen, and the delete button sends an encrypted
 * delete request whose reply goes to the handler given to the constructor. When
 * MyaddressActivity.select_addres is non-null, tapping a row stores its position in
 * ToPayMoneyActivity.address_index and closes the hosting activity, so that flag must be set
 * before rows are built.
 */
package com.altatro.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.altatro.data.HttpUrl;
import com.altatro.model.myadressInfo;
import com.altatro.redbaby.activity.ToPayMoneyActivity;
import com.altatro.redbaby.activity.UPdateAddressActivity;
import com.altatro.ui.MyaddressActivity;
import com.altatro.ui.R;
import com.altatro.util.AES;
import com.altatro.util.HttpUtils;
import com.altatro.util.IntentUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的地址适配器：修改、删除地址，选择地址模式下点击即选中
 */
public class AddressAdapter extends BaseAdapter {

	private List<myadressInfo> mTopicsList = new ArrayList<myadressInfo>();
	private Context mContext;
	private LayoutInflater layoutInflater;
	private String inflater = Context.LAYOUT_INFLATER_SERVICE;
	private Handler handler;
	private SharedPreferences sp;

	public AddressAdapter(Context context, List<myadressInfo> datas, Handler handler) {
		this.mContext = context;
		this.mTopicsList = datas;
		// 根据自定义的Item布局加载布局
		layoutInflater = (LayoutInflater) context.getSystemService(inflater);
		this.handler = handler;
		// The login name sent as UserId on delete is read from this "userinfo" file at click time,
		// not cached in the adapter.
		sp = mContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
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
	 * The recycled view is ignored, so every call inflates a fresh row.
	 */
	public View getView(final int pos, View view, ViewGroup vg) {
		view = layoutInflater.inflate(R.layout.address_item, null);
		TextView name = (TextView) view.findViewById(R.id.address_item_name);
		TextView mobile = (TextView) view.findViewById(R.id.address_item_mobile);
		TextView address = (TextView) view.findViewById(R.id.address_item_address);
		Button edit = (Button) view.findViewById(R.id.address_item_edit);
		Button delete = (Button) view.findViewById(R.id.address_item_delete);
		final myadressInfo addressInfo = mTopicsList.get(pos);
		// All three decrypts share one try: if the name fails, the mobile and address are left as
		// the layout had them.
		try {
			name.setText(AES.Decrypt(addressInfo.getAddrRecName()));
			mobile.setText(AES.Decrypt(addressInfo.getAddrRecMobile()));
			address.setText(AES.Decrypt(addressInfo.getAddrRecAddr()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 修改地址
		edit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The position travels through this static field, not through the intent, so it
				// must be set before the edit screen starts.
				MyaddressActivity.index = pos;
				IntentUtil.start_activity(mContext, UPdateAddressActivity.class);
			}
		});
		// 删除地址，结果由 handler 的 2 处理
		delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					String url = HttpUrl.getInstance(mContext).URL_useraddr_delete;
					JSONObject params = new JSONObject();
					params.put("Id", AES.Encrypt(addressInfo.getAddrId()));
					params.put("UserId", AES.Encrypt(sp.getString("userName", "20")));
					// 99 is the failure code; RegisterActivity's handler treats the same code as a
					// failed request.
					HttpUtils.getHttpResult(url, 2, 99, handler, params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// 从核对订单进入时，点击地址即选中并返回
		if (MyaddressActivity.select_addres != null) {
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The cast on the next line needs mContext to be the Activity showing this
					// list, which is then finished to return to the caller.
					ToPayMoneyActivity.address_index = pos;
					((Activity) mContext).finish();
				}
			});
		}
		return view;
	}
}
