/*
 * Lists the signed-in user's orders under four tabs and opens an order's detail on tap. Each
 * resume rereads the stored user name: when none is stored it sends the user to login, otherwise
 * it loads the first tab. Each tab click goes through getOderData. That method shows the loading
 * layout, builds the URL and highlights the tab through getURl, then requests the orders. The
 * reply reaches the handler as what 0 or 99.
 */
package com.altatro.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.altatro.adapter.myorderAdapter;
import com.altatro.data.HttpUrl;
import com.altatro.model.OrderlistInfo;
import com.altatro.redbaby.activity.BaseActivity;
import com.altatro.redbaby.activity.LoginActivity;
import com.altatro.util.AsynTaskUntls;
import com.altatro.util.IntentUtil;
import com.altatro.util.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的订单
 */
public class MyorderActivity extends BaseActivity implements View.OnClickListener{

	private TextView allBtn;
	private TextView beingBtn;
	private TextView okBtn;
	private TextView cancelBtn;
	private ListView listView;
	private ImageView back;
	private TextView tiltle;
	private ImageButton userhome;
	private SharedPreferences userInfo;
	private String username;
	private myorderAdapter myorderAdapter;
	private List<OrderlistInfo> orderList = new ArrayList<OrderlistInfo>();
	private LinearLayout no_network;
	private LinearLayout haslayout;
	/**
	 * Cleared after the first successful load, so the footer is added to listView only once.
	 */
	private boolean isAddView = true;
	private View footView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_orderlist);
		findViewById();
	}
	
	/**初始化各个控件
	 * 
	 */
	private void findViewById(){
		userhome = (ImageButton)findViewById(R.id.userhome);
		userhome.setVisibility(View.GONE);
		tiltle = (TextView)findViewById(R.id.title_text);
		tiltle.setText("我的订单");
		back = (ImageView)findViewById(R.id.back_text);
		back.setVisibility(View.VISIBLE);
		allBtn = (TextView)findViewById(R.id.order_all);
		beingBtn = (TextView)findViewById(R.id.order_being);
		cancelBtn = (TextView)findViewById(R.id.order_cancel);
		okBtn = (TextView)findViewById(R.id.order_ok);
		no_network = (LinearLayout)findViewById(R.id.order_pro);
		haslayout = (LinearLayout)findViewById(R.id.order_body);
		listView = (ListView)findViewById(R.id.order_list);
		setOnclickLinser();
	}
	
	/**初始化onclick事件
	 * 
	 */
	private void setOnclickLinser(){
		back.setOnClickListener(this);
		allBtn.setOnClickListener(this);
		beingBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
	}
	
	/**获取订单状态参数
	 * @param index
	 */
	private String getURl(int index){
		// All four tabs are reset first, so only the selected one ends up highlighted.
		allBtn.setBackgroundResource(R.drawable.app_tab_u_up);
		beingBtn.setBackgroundResource(R.drawable.app_tab_u_up);
		okBtn.setBackgroundResource(R.drawable.app_tab_u_up);
		cancelBtn.setBackgroundResource(R.drawable.app_tab_u_up);
		String url = null;
		// Suffix per tab: 0 adds none, 1 adds "/5", 2 adds "/10", 3 adds "/12". For example, user
		// "u1" on tab 2 gives URL_order + "u1/10". Any other index leaves url null.
		switch (index) {
		case 0:
			allBtn.setBackgroundResource(R.drawable.app_tab_u_dp_down);
			url = HttpUrl.getInstance(this).URL_order + username ;
			break;
		case 1:
			beingBtn.setBackgroundResource(R.drawable.app_tab_u_dp_down);
			url = HttpUrl.getInstance(this).URL_order + username + "/" + 5;
			break;
		case 2:
			okBtn.setBackgroundResource(R.drawable.app_tab_u_dp_down);
			url = HttpUrl.getInstance(this).URL_order + username + "/" + 10;
			break;
		case 3:
			cancelBtn.setBackgroundResource(R.drawable.app_tab_u_dp_down);
			url = HttpUrl.getInstance(this).URL_order + username + "/" + 12;
			break;
		default:
			break;
		}
		return url;
	}
	
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
			case 0:
				orderList = (List<OrderlistInfo>)msg.obj;
				getOrderDataResult(orderList);
				isAddView = false;
				break;
			case 99:
				// showHasNetView(false) runs only on success, so after a failure the loading
				// layout stays visible.
				MyToast.showToast(MyorderActivity.this, R.string.string_tv_label_conn_failed);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text:
			finish();
			break;
		case R.id.order_all:
			getOderData(0);
			break;
		case R.id.order_being:
			getOderData(1);
			break;
		case R.id.order_ok:
			getOderData(2);
			break;
		case R.id.order_cancel:
			getOderData(3);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		// Runs on every resume, so returning to this screen always reloads the "all" tab,
		// whichever tab was selected before.
		isLogining();
		super.onResume();
		
	}
	
	/**判断用户是否登录
	 * 
	 */
	private void isLogining(){
		//获取用户名
		userInfo=getSharedPreferences("userinfo",MODE_PRIVATE); 
		username=userInfo.getString("userName", "20");
		// The default "20" is how this code marks that no user is stored; login then replaces this
		// screen.
		if (username.equals("20")) {
			IntentUtil.start_activity(this, LoginActivity.class);
			finish();
		} else {
			getOderData(0);
		}
	}
	
	/**是否显示加载和无内容
	 * @param state
	 */
	private void showHasNetView(boolean state){
		if (state) {
			no_network.setVisibility(View.VISIBLE);
			haslayout.setVisibility(View.GONE);
		} else {
			no_network.setVisibility(View.GONE);
			haslayout.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**获取订单信息
	 * @param index
	 */
	private void getOderData(int index){
		orderList = new ArrayList<OrderlistInfo>();
		// The loading layout shows until a what 0 reply switches back to the list.
		showHasNetView(true);
		String url = getURl(index);
		AsynTaskUntls.getOrdersData(handler, url, 0, 99);
	}
	
	/**显示listview
	 * @param result
	 */
	private void getOrderDataResult(final List<OrderlistInfo> result){
		
		myorderAdapter = new myorderAdapter(this, result);
		if (isAddView) {
			footView=LayoutInflater.from(this).inflate(R.layout.ender_view, null);
			listView.addFooterView(footView);
		}
		showHasNetView(false);
		listView.setAdapter(myorderAdapter);
		// The listener is rebound on each load, so it captures that load's result list.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点击底部的 footer 时不跳转
				if (position >= result.size()) {
					return;
				}
				// Positions map straight to result indices because no header views are added.
				gotoOrderdetail(result.get(position).getViewOrderID().toString());
			}
		});
	}
	
	/**根据 订单 id 进行跳转页面
	 * @param id
	 */
	private void gotoOrderdetail(String id) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("act_id", id);
		IntentUtil.start_activity(this, MyorderdetailActivity.class,map);
	}
}
