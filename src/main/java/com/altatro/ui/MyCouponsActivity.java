/*
 * Shows the user's coupons under three tabs, each loading coupons of one status from the server.
 * Every resume rereads the stored user name, sends a user with the default "20" name to login, and
 * otherwise loads the first tab. A tab tap highlights that tab, builds its URL and starts an
 * AsyncTask whose background step stores the parsed list in the shared coupons field. A non-null
 * result posts to the handler, which rebuilds the adapter from that field. The end-of-list footer
 * goes onto the ListView only on the first rebuild, tracked by isAddView.
 */
package com.altatro.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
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

import com.google.gson.reflect.TypeToken;
import com.altatro.adapter.mycouponsAdapter;
import com.altatro.data.DataService;
import com.altatro.data.HttpUrl;
import com.altatro.model.CouponslistInfo;
import com.altatro.redbaby.activity.BaseActivity;
import com.altatro.redbaby.activity.LoginActivity;
import com.altatro.util.IntentUtil;
import com.altatro.util.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的优惠券
 */
public class MyCouponsActivity extends BaseActivity implements View.OnClickListener{
	private TextView tiltle;
	private ImageView backText;
	private ImageButton userHome;
	private TextView noUser; //未使用的
	private TextView usered; //以使用的
	private TextView dated; // 以过期的
	private SharedPreferences userInfo;
	private String username;
    /**
     * Written by the background step of downloadData and read by the handler on the main thread
     * when it rebuilds the list.
     */
    private List<CouponslistInfo> coupons = new ArrayList<CouponslistInfo>();
    private mycouponsAdapter mycouponsAdapter;
    private LinearLayout ll_no_network;
    private RelativeLayout ll_has_network;
    private ListView couponslistView;
    private View footView;
    /**
     * Starts true and is cleared after the first successful load, so the footer is added to the
     * ListView once.
     */
    boolean isAddView = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_couponslist);
		findViewById();
	}

	private void findViewById(){
		tiltle = (TextView) findViewById(R.id.title_text);
		tiltle.setText("我的优惠券");
		userHome = (ImageButton) findViewById(R.id.userhome);
		userHome.setVisibility(View.GONE);
		backText = (ImageView) findViewById(R.id.back_text);
		backText.setVisibility(View.VISIBLE);
		noUser = (TextView) findViewById(R.id.coupons_no);
		usered = (TextView) findViewById(R.id.coupons_usered);
		dated = (TextView) findViewById(R.id.coupons_dated);
		ll_no_network = (LinearLayout) findViewById(R.id.ll_no_network);
		ll_has_network = (RelativeLayout) findViewById(R.id.ll_has_network);
		couponslistView = (ListView) findViewById(R.id.coupons_list);
		setListener();
	}
	
	private void setListener(){
		noUser.setOnClickListener(this);
		backText.setOnClickListener(this);
		usered.setOnClickListener(this);
		dated.setOnClickListener(this);
	}
	
	/**
	 * Reading the name and loading here means that each return to this screen, such as from the
	 * login screen, reloads the first tab.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		userInfo = getSharedPreferences("userinfo", MODE_PRIVATE); //获取userinfo
		username = userInfo.getString("userName", "20");
		loadData();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text:
			finish();
			break;
		case R.id.coupons_no:
			downloadData(getUrl(0));
			break;
		case R.id.coupons_usered:
			downloadData(getUrl(1));
			break;
		case R.id.coupons_dated:
			downloadData(getUrl(2));
			break;
		}
	}
	
	private void loadData(){//先判断是否已经登录
		// "20" is the default when no "userName" is stored, so it marks a user who is not logged
		// in; the login screen opens and this one finishes.
		if(username.equals("20")){
			IntentUtil.start_activity(this, LoginActivity.class);
			 finish();
		}
		else{
			// Passing true shows ll_no_network and hides the list until a load succeeds.
			showHasNetView(true);
			downloadData(getUrl(0));
		}
	}
	
	
	private void showHasNetView(boolean isNoData) {//显示加载中或者加载成功的视图
		if(isNoData){
			ll_has_network.setVisibility(View.GONE);
			ll_no_network.setVisibility(View.VISIBLE);
		}else {
			ll_has_network.setVisibility(View.VISIBLE);
			ll_no_network.setVisibility(View.GONE);
		}
	}
	
	private void initListview(List<CouponslistInfo> coupons){
		showHasNetView(false);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footView =inflater.inflate(R.layout.ender_view ,null, false);
		mycouponsAdapter = new mycouponsAdapter(this, coupons);
		if (isAddView) {
			couponslistView.addFooterView(footView);
		}
		couponslistView.setAdapter(mycouponsAdapter);
	}
	
	private String getUrl(int position){
		// All three tabs are reset to the unselected background first, so after a call for
		// position 0 to 2 exactly one tab looks selected; any other position leaves all three
		// unselected and returns an empty URL.
		noUser.setBackgroundResource(R.drawable.app_tab_u_up);
		usered.setBackgroundResource(R.drawable.app_tab_u_up);
		dated.setBackgroundResource(R.drawable.app_tab_u_up);
		String url ="";
		switch (position) {
		case 0:
			noUser.setBackgroundResource(R.drawable.app_tab_u_dp_down);
			HttpUrl.getInstance(this);
			// The last path segment is the status code sent to the server: position 0 sends 0,
			// position 1 sends 2 and position 2 sends 1, e.g. URL_coupon + "/" + name + "/2" for
			// the second tab.
			url =HttpUrl.URL_coupon+"/"+username+"/"+0; //未使用
			break;
		case 1:
			usered.setBackgroundResource(R.drawable.app_tab_u_dp_down);
			HttpUrl.getInstance(this);
			url =HttpUrl.URL_coupon+"/"+username+"/"+2; //已使用
			break;
		case 2:
			dated.setBackgroundResource(R.drawable.app_tab_u_dp_down);
			HttpUrl.getInstance(this);
			url =HttpUrl.URL_coupon+"/"+username+"/"+1; // 已过期
			break;
		}
		return url;
	}
	
	private void downloadData(final String url ){
		new AsyncTask<Integer, Integer, List<CouponslistInfo>>() {

			@Override
			protected List<CouponslistInfo> doInBackground(Integer... params) {
				List<CouponslistInfo> list = null;
				try {
					com.altatro.data.Message message = new com.altatro.data.Message(url, new HashMap<String, String>(){
						private static final long serialVersionUID = 1L;
					});
					// The shared field is assigned before list, so an exception leaves coupons
					// with its earlier list and the task returns null.
					coupons = (List<CouponslistInfo>) DataService.getInstance().sendMessage(message, new TypeToken<List<CouponslistInfo>>(){}.getType());
					list = coupons;
				} catch ( Exception e ) {
					e.printStackTrace();
				}
				return list;
			}

			@Override
			protected void onPostExecute(List<CouponslistInfo> result) {
				// On failure the previously shown list stays and a connection failure toast shows.
				if(null != result) {
					// Message 0 carries no data; the handler reads the coupons field instead.
					handler.obtainMessage(0).sendToTarget();
				} else {
					MyToast.showToast(MyCouponsActivity.this, R.string.string_tv_label_conn_failed);
				}
			}
    	}.execute();
	}
	/**
	 * 接受消息，更新数据
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Builds a new adapter for the current coupons and switches to the list view; clearing
			// isAddView afterwards makes later calls skip addFooterView.
			initListview(coupons);
			isAddView = false;
		};
	};
}
