/*
 * Shows one order's details and the items in it, and lets the user cancel the order or resume
 * payment. processLogic sends the user to LoginActivity when no user name is stored. Otherwise it
 * reads the order id from the intent, binds the paged item list and fetches the order detail on an
 * AsyncTask. Background work reports back only through mHandler: message 4 fills the detail views,
 * and messages 1 and 2 report the cancel request started in onClick. initTopicData uses
 * mTopicListView, which initView sets inside findViewById, so views must be bound before
 * processLogic runs.
 */
package com.altatro.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.taobao.AlixActivity;
import com.google.gson.reflect.TypeToken;
import com.altatro.adapter.MyorderlistAdapter;
import com.altatro.data.DataService;
import com.altatro.data.HttpUrl;
import com.altatro.data.Message;
import com.altatro.model.MyboxInfo;
import com.altatro.model.Myorderdetail;
import com.altatro.model.MyorderdetaillistInfo;
import com.altatro.redbaby.activity.BaseWapperActivity;
import com.altatro.redbaby.activity.LoginActivity;
import com.altatro.ui.view.ListViewContral;
import com.altatro.util.IntentUtil;
import com.altatro.util.LocalUtils;
import com.altatro.util.MyToast;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class MyorderdetailActivity extends BaseWapperActivity{
	private static final String TAG = "==>MyorderdetailActivity";
	private TextView textAdress2;
	private TextView textAdress3;
	private TextView textAdress4;
	private TextView textDetail1;
	private TextView textDetail2;	
	private TextView  textDetail3;
	private TextView textDetail4;
	private TextView  textDetail5;
	private TextView textDetail6;
	private TextView textDetail7;
	private TextView textPrice3;
	private TextView textPrice6;
	private TextView textProdToCollect;
	private TextView textPutIntoShopcar;
	private TextView shopcar_total_buycount_text;
	private RelativeLayout button;
	/**
	 * Holds the total price of the last loaded order, written when message 4 is handled; static so
	 * it outlives this instance.
	 */
	public static String Tmoney;
	/**
	 * Read only by message 0, which shows the money and product totals from its first entry.
	 */
	private List<MyboxInfo> mDisplayList = new ArrayList<MyboxInfo>();
	/**
	 * Order detail list from the server; index 0 is the order shown, and the background task
	 * replaces the whole list.
	 */
	private List<Myorderdetail> mDisplayList2 = new ArrayList<Myorderdetail>();
	private TextView shopcar_total_money_text;
	private SharedPreferences sp;
	private String username;
	private ProgressDialog pd;//定义一个进程对话框 
	/**
	 * Static, unlike the other detail views, so this view and textPrice2 are reachable without an
	 * instance of this activity.
	 */
	public static TextView textAdress1;
	public static TextView textPrice2;
	private TextView total;
	private String orderid;
	private Handler mHandler;// 定义一个handler对象
	/**
	 * Raw response body of the most recent cancel request.
	 */
	private String cancelResult;
	private ImageView back_text ;
	private ImageButton userhome;
	/**
	 * Preferences file "money1", where message 4 stores the order total under key "moneyy1".
	 */
	private SharedPreferences spm;

	// //////////////////////////////////////////////
	// 底部刷新页面初始化///
	// /////////////////////////////////////////////

	private ListView mTopicListView;
	private View footView;
	private MyorderlistAdapter mTopicAdapter;
	/**
	 * Backing list of mTopicAdapter; each loaded page is appended to it.
	 */
	private List<MyorderdetaillistInfo> mTopicList = new ArrayList<MyorderdetaillistInfo>();
	private ListViewContral contral;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.my_order_detail_activity);
		sp = getSharedPreferences("userinfo", MODE_PRIVATE);
		spm = getSharedPreferences("money1", 0);
		// Runs on the main thread, so background code changes views only by sending a message
		// number here.
		mHandler = new Handler(new Handler.Callback() {// 创建一个handler对象

			@Override
			public boolean handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 0: {
					shopcar_total_money_text.setText(mDisplayList.get(0).getViewMoneyTotal()+ "元");
					shopcar_total_buycount_text.setText(mDisplayList.get(0).getViewProductTotal() + "件");
				}
					break;		
				case 4: {
					textAdress1.setText(mDisplayList2.get(0).getDetOrderId());
					textAdress2.setText(mDisplayList2.get(0).getDetOrderRecName());
					textAdress3.setText(mDisplayList2.get(0).getDetOrderAddress());
					textDetail1.setText(mDisplayList2.get(0).getDetOrderStatus());
					textDetail2.setText(mDisplayList2.get(0).getDetOrderPayStatus());
					textDetail3.setText(mDisplayList2.get(0).getDetOrderPayMethod());
					textDetail4.setText(mDisplayList2.get(0).getDetOrderCreatDate());
					textDetail5.setText(mDisplayList2.get(0).getDetOrderCollDate());
					textDetail6.setText(mDisplayList2.get(0).getDetOrderDeliDate());
					textDetail7.setText(mDisplayList2.get(0).getDetOrderRemark());
					textAdress4.setText(mDisplayList2.get(0).getDetOrderMobile());
					textPrice6.setText(mDisplayList2.get(0).getDetOrderProNumber());
					textPrice2.setText(mDisplayList2.get(0).getDetOrderTotalPrice());
					SharedPreferences.Editor editorm = spm.edit(); 
					editorm.putString("moneyy1", mDisplayList2.get(0).getDetOrderTotalPrice());
					editorm.commit();
				

					textPrice3.setText(mDisplayList2.get(0).getDetOrderCouponPrice());
					// The total is parsed as a number to pick the label: "25.5" gives 25.5, below
					// 31, so the label mentions the 6 yuan shipping fee; "31" or more gives the
					// free shipping label. Text that is not numeric makes parseDouble throw.
					if(Double.parseDouble(String.valueOf(mDisplayList2.get(0).getDetOrderTotalPrice()))<31){
						total.setText("实付金额（含运费6元）");					
					}else{
						total.setText("实付金额（免运费）");
					}
					Tmoney = mDisplayList2.get(0).getDetOrderTotalPrice();					
					
					// The action bar is hidden when the order status is one of two final states,
					// or, below, when the pay status says it is paid.
					if(mDisplayList2.get(0).getDetOrderStatus().equals("已取消") || mDisplayList2.get(0).getDetOrderStatus().equals("订单完成")){
						button.setVisibility(View.GONE);						
					}
					
					if (mDisplayList2.get(0).getDetOrderPayStatus().equals("已付款")) {
						button.setVisibility(View.GONE);
					}
				}
					break;
				case 1:
					finish();
					MyToast.showToast(MyorderdetailActivity.this, "取消成功");
					break;
				case 2:
					MyToast.showToast(MyorderdetailActivity.this, "取消订单失败");
					break;
				default:
					break;
				}
				// Returning false lets Handler also run its own handleMessage, which does nothing
				// for a plain Handler.
				return false;
			}  
			});
	}

	

	@Override
	protected void processLogic() {	
		// When no name is stored, the default "20" comes back, and that value routes to the login
		// screen instead of loading the order.
		username = sp.getString("userName", "20");
		if (username == "20") {
			IntentUtil.start_activity(this, LoginActivity.class);
		} else {
			orderid = this.getIntent()
			.getStringExtra("act_id");
			initTopicData();

		// Cancelable so the user can back out; it is dismissed when a result arrives.
		pd = ProgressDialog.show(MyorderdetailActivity.this,"温馨提示", "请耐心等待数据正在加载中");
		pd.setCancelable(true); 
		new AsyncTask<Integer, Integer, List<Myorderdetail>>() {
			@Override
			protected List<Myorderdetail> doInBackground(Integer... params) {
				try {
					// The detail request URL is URL_order2 followed by the order id, with an empty
					// parameter map.
					Message displayMsg = new Message(
							HttpUrl.getInstance(
									MyorderdetailActivity.this).URL_order2
									+ orderid,
							new HashMap<String, String>() {

								private static final long serialVersionUID = 1L;

							});
					mDisplayList2.clear();
					// TypeToken keeps the generic element type so DataService can parse the
					// response into a list of Myorderdetail.
					Type type = new TypeToken<List<Myorderdetail>>() {
					}.getType();
					// This sends the request once to log its raw result; the next statement sends
					// it again to parse it.
					Log.i("000000000", "1111"+DataService.getInstance().sendMessage(displayMsg)
					.toString());
			mDisplayList2 = (List<Myorderdetail>) DataService.getInstance().sendMessage(
					displayMsg, type);
			mDisplayList2.size();
			return mDisplayList2;
				} catch (Exception e) {
					pd.dismiss();
					e.printStackTrace();
				}
				return null;
			}

			@Override
			public void onPostExecute(List<Myorderdetail> result) {
				// Only a non-null result dismisses the dialog and posts message 4; a failure shows a toast.
				if (result != null) {
					pd.dismiss();
					mHandler.obtainMessage(4).sendToTarget();
				} else {
					LocalUtils.showToast(MyorderdetailActivity.this, R.string.toast_server_is_ko);
				}
			}
		}.execute();
		}
	}

	@Override
	protected void setListener() {
		// The cancel control is handled by this activity's onClick(View), under its view id.
		textPutIntoShopcar.setOnClickListener(this);
		back_text.setOnClickListener(new View.OnClickListener() {//设置返回订单列表的监听
			
			@Override
			public void onClick(View v) {
				// Opens the order list before finishing, so back returns there and not to this
				// detail screen.
				IntentUtil.start_activity(MyorderdetailActivity.this,MyorderActivity.class);
				finish();
			}
		});
		userhome.setOnClickListener(new View.OnClickListener() {//设置用户中心的监听
			
			@Override
			public void onClick(View v) {
				IntentUtil.start_activity(MyorderdetailActivity.this,MiLaucherActivity.class);
			}
		});
		textProdToCollect.setOnClickListener(new View.OnClickListener()//继续付款的方法
		{
			@Override
			public void onClick(View v) 
			{	
				AlixActivity alixPay = new AlixActivity(MyorderdetailActivity.this);
				alixPay.pay();
				 		
			}
		
		});
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {	
		case R.id.textPutIntoShopcar:
			// The cancel request runs on its own thread because the HTTP call blocks. Results
			// return only through mHandler. If an exception is thrown, the failure message is sent.
			new Thread() {
				@Override
				public void run() {
					try {
						HttpClient httpClient = new DefaultHttpClient();

						HttpPost httpPost = new HttpPost(
								HttpUrl.getInstance(
										MyorderdetailActivity.this).URL_order4);		
						JSONObject jsonObject = new JSONObject();
						// Needs the detail list to be loaded. If it is not, get(0) throws and the
						// catch below reports the failure.
						jsonObject.put("OrderId", mDisplayList2.get(0).getDetOrderId());	
						
						StringEntity postingString = new StringEntity(jsonObject
								.toString(), "UTF-8");
						httpPost.setEntity(postingString);
						// The body is a JSON object holding only OrderId, for example
						// {"OrderId":"123"}. A response body of exactly "1" counts as cancelled,
						// and message 1 closes this screen; any other body sends message 2.
						httpPost.setHeader("Content-Type", "text/json");					
						HttpResponse response = httpClient.execute(httpPost);
						String re = EntityUtils.toString(response.getEntity());
						Log.d("1555", re);
						cancelResult = re;			

						if (re.equals("1")) {

							mHandler.obtainMessage(1).sendToTarget();
						} else {

							mHandler.obtainMessage(2).sendToTarget();
						}
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.obtainMessage(2).sendToTarget();
					}
					// Runs after the request; a Thread built with no Runnable does nothing here.
					super.run();
				}
			}.start();
			break;

		case R.id.select_address:
			IntentUtil.start_activity(this, MyaddressActivity.class);

			break;
		}
	}

	@Override
	protected void findViewById() {
		textAdress1 = (TextView) findViewById(R.id.textAdress1);
		textAdress2 = (TextView) findViewById(R.id.textAdress2);
		textAdress3 = (TextView) findViewById(R.id.textAdress3);	
		// textAdress4 is bound to the view id textAdress5; message 4 shows the mobile number in
		// it.
		textAdress4 = (TextView) findViewById(R.id.textAdress5);
		total = (TextView) findViewById(R.id.money_total);
		textDetail1 = (TextView) findViewById(R.id.textDetail1);
		textDetail2 = (TextView) findViewById(R.id.textDetail2);	
		textDetail3 = (TextView) findViewById(R.id.textDetail3);
		textDetail4 = (TextView) findViewById(R.id.textDetail4);
		textDetail5 = (TextView) findViewById(R.id.textDetail5);
		textDetail6 = (TextView) findViewById(R.id.textDetail6);
		textDetail7 = (TextView) findViewById(R.id.textDetail7);
		textPrice6 = (TextView) findViewById(R.id.textPrice6);
		textPrice2 = (TextView) findViewById(R.id.textPrice2);
		textPrice3 = (TextView) findViewById(R.id.textPrice3);
		button = (RelativeLayout) findViewById(R.id.button);
		back_text = (ImageView) findViewById(R.id.back_text);
		userhome = (ImageButton) findViewById(R.id.userhome);
		// Called here so the list and its footer exist before processLogic binds the adapter in
		// initTopicData.
		initView();
		
		textProdToCollect =  (TextView) findViewById(R.id.textProdToCollect);	
		textPutIntoShopcar = (TextView) findViewById(R.id.textPutIntoShopcar);
		shopcar_total_money_text = (TextView) findViewById(R.id.shopcar_total_money_text);
	}
	
	// ///////////////////////////////////////////////////////////////////
	// 底部刷新的方法///
	// ///////////////////////////////////////////////////////////////////
	private ListViewContral.ScrollInterface face = new ListViewContral.ScrollInterface() {

		@Override
		public Object doInBackground(Integer pageIndex) {
			Object result = "Faild";
			try {
				Message topicMsg = new Message(
						HttpUrl.getInstance(MyorderdetailActivity.this).URL_order3 + orderid
						,
				new HashMap<String, String>() {

					private static final long serialVersionUID = 1L;

				});

				Type type = new TypeToken<List<MyorderdetaillistInfo>>() {
				}.getType();
				result = (List<MyorderdetaillistInfo>) DataService.getInstance().sendMessage(topicMsg,
						type);

			} catch (Exception e) {
			}

			return result;
		}

		@Override
		public void onPostExecute(Object result) {

			// Three outcomes: null or "Faild" shows a server error toast, and anything else is
			// taken as a page of items.
			if (result == null) {
				LocalUtils.showToast(MyorderdetailActivity.this,
						R.string.toast_server_is_ko);
			} else  if (result.equals("Faild")) {
				LocalUtils.showToast(MyorderdetailActivity.this,
						R.string.toast_server_is_ko);
			}else {

				List<MyorderdetaillistInfo> proDatasTemp = (List<MyorderdetaillistInfo>) result;
				if (proDatasTemp.size() > 0) {
					mTopicList.addAll(proDatasTemp);
					mTopicAdapter.notifyDataSetChanged();
				}

				// A page shorter than PAGE_SIZE_ means the server has no more data. An empty list,
				// for example, adds nothing, stops further loading and swaps the loading footer
				// for the end footer.
				if (proDatasTemp.size() < ListViewContral.PAGE_SIZE_) {

					contral.setHasDataServer(false);
					mTopicListView.removeFooterView(footView);							
					LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					footView = mInflater.inflate(R.layout.ender_view, null,
								false);
					mTopicListView.addFooterView(footView);
					footView.setOnClickListener(null);
				} else {
					// A full page keeps the loading footer visible so the controller can fetch the
					// next one.
					footView.setVisibility(View.VISIBLE);
				}

			}


		}

	};

	private void initView() {

		mTopicListView = (ListView) findViewById(R.id.topics_list);

		// 添加更多按钮
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer is added before the adapter is set in initTopicData, the order in which
		// ListView accepts it.
		footView = mInflater.inflate(R.layout.footer_view, null, false);


		footView.setOnClickListener(null);
		mTopicListView.addFooterView(footView);


	}

	private void initTopicData() {
		mTopicAdapter = new MyorderlistAdapter(this, mTopicList);

		mTopicListView.setAdapter(mTopicAdapter);
		contral = new ListViewContral();
		contral.bind(mTopicListView, face);

		mTopicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				MyorderdetaillistInfo info = (MyorderdetaillistInfo) mTopicAdapter
				.getItem((int) id);
			}

		});

	}
	
	/**
	 * Opens Activitydetails with act_id and act_title extras; act_id is the same key this screen
	 * reads its order id from.
	 */
	private void gotoTopicAppList(final String topicId, String topicTitle) {

		HashMap<String, Object> map = new HashMap<String, Object>();
	    map.put("act_id", topicId);
		map.put("act_title", topicTitle);
		IntentUtil.start_activity(this, Activitydetails.class, map);
	}

}
