/*
 * Shows the signed-in user's saved addresses and lets them add or delete one. On each resume the
 * network is checked. With no connection a retry view is placed in the progress layout; otherwise
 * the stored user name is read, a missing name sends the user to login, and the address list is
 * requested for that name. Replies come back to the handler, which fills the list, reports delete
 * results and then reloads. The handler is also passed to AddressAdapter, so row actions report
 * through the same message codes.
 */
package com.altatro.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altatro.adapter.AddressAdapter;
import com.altatro.data.HttpUrl;
import com.altatro.model.myadressInfo;
import com.altatro.redbaby.activity.AddAddressActivity;
import com.altatro.redbaby.activity.BaseActivity;
import com.altatro.redbaby.activity.LoginActivity;
import com.altatro.util.AsynTaskUntls;
import com.altatro.util.IntentUtil;
import com.altatro.util.LocalUtils;
import com.altatro.util.MyToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的地址
 */
public class MyaddressActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Holds the "address_select" extra of the most recently created instance; because it is
	 * static, each new instance overwrites it.
	 */
	public static String select_addres = "";
	public static int index = 0;
	private ImageButton userhome;
	private TextView tiltle;
	private ImageView back_text;
	private TextView addAddress;
	private ListView addListView;
	private SharedPreferences userInfo;
	private String username;
	private List<myadressInfo> myAddLists = new ArrayList<myadressInfo>();
	private AddressAdapter myAddAdapter;
	private LinearLayout proLayout;
	private RelativeLayout list_layout;
	private View footView;
	/**
	 * True until the first list is shown, so the footer is added only once; adding it to the same
	 * ListView again would add a second footer.
	 */
	private boolean isAddView = true;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
			case 0:
				// what 0 carries the parsed address list; the flag is cleared after initView, so
				// later reloads reuse the existing footer.
				myAddLists = (List<myadressInfo>)msg.obj;
				initView(myAddLists);
				showProgress(false);
				isAddView = false;
				break;
			case 2:
				//删除地址的方法
				deleteAddResult(msg.obj.toString().trim());
				// The list is reloaded whatever the delete result, so the rows match the server
				// after success or failure.
				loadAddressData();
				break;
			case 99:
				MyToast.showToast(MyaddressActivity.this, R.string.string_tv_label_conn_failed);
				break;
			case 1:
				// 1 is the second code handed to getAddressData, so this message reruns the
				// network check and, when online, the whole load.
				ishasNetWork();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_address);
		// Null when the starting intent carries no such extra.
		select_addres = getIntent().getStringExtra("address_select");
		userInfo=getSharedPreferences("userinfo", MODE_PRIVATE);
		findViewById();
	}
	
	/**初始化控件
	 * 
	 */
	private void findViewById(){
		userhome = (ImageButton)findViewById(R.id.userhome);
		userhome.setVisibility(View.INVISIBLE);
		back_text = (ImageView)findViewById(R.id.back_text);
		back_text.setVisibility(View.VISIBLE);
		tiltle = (TextView)findViewById(R.id.title_text);
		tiltle.setText("我的地址");
		addAddress = (TextView)findViewById(R.id.aad_address);
		addListView = (ListView)findViewById(R.id.address_list);
		setViewOnClickListener();
		proLayout = (LinearLayout)findViewById(R.id.pro_layout);
		list_layout = (RelativeLayout)findViewById(R.id.ll_has_network);
	}
	
	/**初始化OnclickListener事件
	 * 
	 */
	private void setViewOnClickListener(){
		userhome.setOnClickListener(this);
		back_text.setOnClickListener(this);
		addAddress.setOnClickListener(this);
	}
	
	/**删除地址
	 * @param result
	 */
	private void deleteAddResult(String result){
		
		// Result codes are compared as strings: "1" shows success, "3" shows that the default
		// address cannot be removed, and any other value shows failure.
		if (result.equals("1")) {
			MyToast.showToast(this, "删除成功");
			
		} else if (result.equals("3")) {
			MyToast.showToast(this, "不能删除默认地址");
		}else {
			MyToast.showToast(this, "删除失败");
		}
	}
	
	/**获取用户id
	 * 
	 */
	private void getUserinfo(){
		showProgress(true);
		//获取用户名
		username = userInfo.getString("userName", "20");
		if (username.equals("20")) {
			IntentUtil.start_activity(this, LoginActivity.class);
			// finish() closes this screen so it is not resumed behind the login screen.
			finish();
		} else {
			loadAddressData();
		}
	}
	
	@Override
	protected void onResume() {
		ishasNetWork();
		super.onResume();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text:
			finish();
			break;
		case R.id.userhome:
			IntentUtil.start_activity(this, MiLaucherActivity.class);
			break;
		case R.id.aad_address:
			addAddress();
			break;
		default:
			break;
		}
	}
	
	/**添加地址
	 * 
	 */
	private void addAddress(){
		// Adding is blocked once more than three addresses are loaded: with 3 rows the add screen
		// opens, and with 4 the toast shows instead.
		if (myAddLists.size() > 3) {
			LocalUtils.showToast(this, R.string.toast_adress);
		}else{
			IntentUtil.start_activity(this, AddAddressActivity.class);
		}
	}
	private void initView(List<myadressInfo> list){
		if (list.size() > 0) {
			addListView = (ListView)findViewById(R.id.address_list);
			myAddAdapter = new AddressAdapter(this, list,handler);
			LayoutInflater inflater=(LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			footView = inflater.inflate(R.layout.ender_view, null, false);
			if (isAddView) {
				addListView.addFooterView(footView);
			}
			addListView.setAdapter(myAddAdapter);
		} else {
			// An empty reload, e.g. after the last address is deleted, clears the rows shown.
			myAddAdapter = new AddressAdapter(this, list,handler);
			addListView.setAdapter(myAddAdapter);
		}
	}
	/**加载address 地址
	 * 
	 */
	private void loadAddressData(){
		String url = HttpUrl.getInstance(this).URL_useraddr + username;
		// username must already be set by getUserinfo, since it is appended to the URL.
		AsynTaskUntls.getAddressData(handler, url, 0, 1);
	}
	
	/**是否显示加载
	 * @param state
	 */
	private void showProgress(boolean state){
		if (state) {
			proLayout.setVisibility(View.VISIBLE);
			list_layout.setVisibility(View.GONE);
		} else {
			proLayout.setVisibility(View.GONE);
			list_layout.setVisibility(View.VISIBLE);
		}
	}
	
	/**判断是否显示没有网络的View
	 */
	private void ishasNetWork(){
		if (!LocalUtils.isNetworkAvailable(this)) {
			// Clearing proLayout first keeps repeated checks from stacking several retry views.
			proLayout.removeAllViews();
			proLayout.addView(initNoConnView());
		} else {
			getUserinfo();
		}
	}
	
	/**没有网络显示信息
	 * @return View
	 */
	private View initNoConnView(){
		View view = LayoutInflater.from(this).inflate(R.layout.connection_no_network, null);
		final TextView connection_info = (TextView)view.findViewById(R.id.connection_info);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label switches to the loading text before the check; if the device is still
				// offline, a fresh retry view replaces this one.
				connection_info.setText(R.string.string_tv_label_conn_loading);
				ishasNetWork();
			}
		});
		return view;
	}
}
