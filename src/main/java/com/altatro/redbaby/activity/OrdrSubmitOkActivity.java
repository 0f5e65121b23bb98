/*
 * Shows the confirmation screen after an order is submitted. The order JSON from the launching
 * intent is saved to the "order" preferences, parsed into orderokInfo entries and written into the
 * text views. An entry whose payable amount is below 0.01 triggers pub(), which posts the order
 * status from a worker thread and reports back through mHandler: success reopens OrderOkActivity
 * with the saved JSON, and failure shows a toast. An entry paid with "支付宝" turns the continue
 * button into a pay button. findViewById must run before processLogic because it sets orderPrefs,
 * and loadViewLayout must run before pub because it creates mHandler.
 */
package com.altatro.redbaby.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.taobao.pay1;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.altatro.data.HttpUrl;
import com.altatro.model.orderokInfo;
import com.altatro.ui.GxkMainActivity;
import com.altatro.ui.MiLaucherActivity;
import com.altatro.ui.MyorderActivity;
import com.altatro.ui.MyorderdetailActivity;
import com.altatro.ui.R;
import com.altatro.util.MyToast;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.LinkedList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class OrdrSubmitOkActivity extends BaseWapperActivity {
	private TextView to_ordr_detail_text;
	private TextView continue_shoping_text;
	/**
	 * Static, and read by onClick, so it carries the order id that parseJson last wrote.
	 */
	public static TextView orderid_value_text;
	private TextView paymoney_value_text;
	private TextView paytype_value_text;
	private SharedPreferences sp;
	private SharedPreferences orderUrlPrefs;
	private SharedPreferences orderPrefs;
	private String orderid;
	private String moneys;
	private TextView paymoney_couponCode;
	private TextView orderid_people,orderid_tell,orderid_add,tv1,tv2;
	private ImageButton userhome;
	private ImageView back_text;
	/**
	 * orderJson is the raw "order" extra; flag holds the "shoufu" extra.
	 */
	private String orderJson,flag;
	private String savedOrderJson;
	private Handler mHandler;
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		// Finishes first, then opens the detail screen keyed by the displayed, trimmed order id
		// under "act_id".
		case R.id.to_ordr_detail_text:
			finish();
			// 等于TO查看订单详情时候 ，跳转订单详情界面
			Intent intent = new Intent(this,MyorderdetailActivity.class);
			intent.putExtra("act_id", orderid_value_text.getText().toString().trim());
			Log.i("---------", "----act_id-->>"+orderid_value_text.getText().toString().trim());
			startActivity(intent);
			break;
		// Reached only while this activity is still the button's listener; parseJson replaces it
		// for Alipay orders.
		case R.id.continue_shoping_text:
			finish();
			//等于继续购物时候，跳转到首页
			Intent homeIntent = new Intent(this,GxkMainActivity.class);
			startActivity(homeIntent);
			break;
		}

	}

	@Override
	protected void findViewById() {
		orderid_value_text = (TextView)findViewById(R.id.orderid_value_text);
		paymoney_value_text = (TextView)findViewById(R.id.paymoney_value_text);
		paytype_value_text = (TextView)findViewById(R.id.paytype_value_text);
		continue_shoping_text = (TextView)findViewById(R.id.continue_shoping_text);
		to_ordr_detail_text= (TextView)findViewById(R.id.to_ordr_detail_text);
		paymoney_couponCode = (TextView)findViewById(R.id.paymoney_couponCode1);
		orderid_people = (TextView)findViewById(R.id.orderid_people);
		orderid_tell = (TextView)findViewById(R.id.orderid_tell);
		orderid_add = (TextView)findViewById(R.id.orderid_add);
		continue_shoping_text.setOnClickListener(this);
		to_ordr_detail_text.setOnClickListener(this);
		back_text = (ImageView)findViewById(R.id.back_text);
		userhome = (ImageButton)findViewById(R.id.userhome);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		flag =getIntent().getStringExtra("shoufu");
		// Only the exact value "yes" shows tv1; any other value or a missing extra leaves the
		// layout's visibility unchanged.
		if("yes".equals(flag)){
			tv1.setVisibility(View.VISIBLE);
			flag = "no";
		}
		// processLogic and the handler both read orderPrefs, so it must be assigned before either
		// of them runs.
		orderPrefs = getSharedPreferences("order", Context.MODE_PRIVATE);
	}
   @Override
	protected void loadViewLayout() {
		setContentView(R.layout.ordr_submit_ok_activity);
		sp = getSharedPreferences("money", 0);
		// A Handler built with a Callback binds to the Looper of the thread running
		// loadViewLayout, so messages sent from pub's worker thread are handled there, where
		// toasts and activity changes can run.
		mHandler = new Handler(new Handler.Callback(){

		    @Override
		    public boolean handleMessage(Message msg) {
		        switch(msg.what){
		        case 0:
		        	orderUrlPrefs = getSharedPreferences("orderurll", Context.MODE_PRIVATE); 
		        	// Reads back the JSON that processLogic stored; the value "20" is returned
		        	// only when the key is absent.
		        	savedOrderJson = orderPrefs.getString("order", "20");
		        	finish();
		        	Intent intent = new Intent();
		        	Log.e("999999","222"+savedOrderJson);
				    intent.setClass(OrdrSubmitOkActivity.this, OrderOkActivity.class);
				    intent.putExtra("order", savedOrderJson);
				    startActivity(intent);
		            break;
		        case 1:
		        	MyToast.showToast(OrdrSubmitOkActivity.this, "订单状态更新失败");
		            break;
		        }
		        return false;
		    }});
		
		
		
	}

	@Override
	protected void processLogic() 
	{
		orderJson = getIntent().getStringExtra("order");
		SharedPreferences.Editor editor = orderPrefs.edit();
		// commit writes synchronously, so the JSON is stored before parsing starts and the handler
		// can forward it later.
		editor.putString("order", orderJson);
		editor.commit();
		parseJson(orderJson);
	}

	@Override
	protected void setListener() {
		back_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 我的订单
				startActivity(new Intent(OrdrSubmitOkActivity.this, MyorderActivity.class));
				finish();
			}
		});
		userhome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 用户首界面
				startActivity(new Intent(OrdrSubmitOkActivity.this, MiLaucherActivity.class));
			}
		});
		
	}
	/**
	 * 解析json数据 显示返回信息
	 * @param jsonData
	 */
	public void parseJson(String jsonData) {
		// The anonymous TypeToken subclass keeps the generic type, so Gson builds orderokInfo
		// objects rather than maps.
		Type listType = new TypeToken<LinkedList<orderokInfo>>() {
		}.getType();
		Gson gson = new Gson();
		LinkedList<orderokInfo> staffs = gson.fromJson(jsonData, listType);
		// Every entry overwrites the same views and fields, so with several entries the screen
		// shows the last entry's values. pub and the pay listener can still run for each entry.
		for (Iterator<orderokInfo> iterator = staffs.iterator(); iterator.hasNext();) {
			orderokInfo Productdetailsinfo = iterator.next();
			try{
			    moneys =  Productdetailsinfo.getSubRetPayPrice();
			    orderid = Productdetailsinfo.getSubRetOrderID();
			    orderid_value_text.setText(Productdetailsinfo.getSubRetOrderID());
			    paymoney_value_text.setText("￥"+Productdetailsinfo.getSubRetPayPrice()+"元");
				SharedPreferences.Editor editorm = sp.edit();
				// "moneyy" in the "money" preferences ends up holding the pay price of the last
				// entry that reached this line.
				editorm.putString("moneyy", Productdetailsinfo.getSubRetPayPrice());
				editorm.commit();
              	paytype_value_text.setText(Productdetailsinfo.getSubRetPayMethod());
              	paymoney_couponCode.setText("￥"+Productdetailsinfo.getSubRetCouponPrice()+"元");
              	orderid_add.setText(Productdetailsinfo.getSubRetOrderAddress());
              	orderid_people.setText(Productdetailsinfo.getSubRetOrderRecName());
              	orderid_tell.setText(Productdetailsinfo.getSubRetOrderTel());
			}catch(Exception e){
				MyToast.showToast(this, "获取信息失败");
			}
			// 缺少应付金额时无法判断是否已付清，不再处理该订单
			if (Productdetailsinfo.getSubRetPayPrice() == null) {
				MyToast.showToast(this, "获取信息失败");
				continue;
			}
			Log.e("77877", Productdetailsinfo.getSubRetPayPrice());
			moneys = Productdetailsinfo.getSubRetPayPrice();
			double moneye = 0.00,monsy;
			// Example: "0.00" parses to 0.0, and 0.0 < 0.01 calls pub(). "0.01" gives a difference
			// of exactly 0.01, which is not below the bound, so nothing is sent. "12.50" sends
			// nothing.
			monsy = Double.parseDouble(Productdetailsinfo.getSubRetPayPrice());
			// 应付金额为零时直接上报订单状态
			if((monsy - moneye )<0.01){
				Log.e("779997", Productdetailsinfo.getSubRetPayPrice());
				pub();
			}
			// Exact string match on the pay method text.
			if("支付宝".equals(Productdetailsinfo.getSubRetPayMethod())){
            	continue_shoping_text.setText("立即支付");
            	// Replaces the listener set in findViewById, so this button no longer goes home.
            	// Each click creates a fresh pay1.
            	continue_shoping_text.setOnClickListener(new View.OnClickListener() {
        			@Override
        			public void onClick(View v) {	
        		    	pay1 alixPay = new pay1(OrdrSubmitOkActivity.this);
        		    	alixPay.pay();
        			}
        		});
    			
            }
		}
	}
	
	/**
	 * 数据上传服务器
	 */
	private void pub(){
		// 线程启动前取下本订单的编号和金额，循环处理下一个订单时不会改写
		final String id = orderid, money = moneys;
		new Thread() {
			public void run() {
				// 定义HttpClient
				HttpClient client = new DefaultHttpClient();
				try {
					// 实例化HTTP方法
					HttpPost request = new HttpPost(HttpUrl.getInstance(OrdrSubmitOkActivity.this).URL_pay);
					// The body carries the captured id, the fixed status 2 and the captured amount
					// as a string.
					JSONObject par = new JSONObject();
					par.put("OrderId", id);
					par.put("OrderStatus", 2);
					par.put("TotalPrice", money);
					

					request.setEntity(new StringEntity(par.toString()));
					request.setHeader("Content-Type", "text/json");

					HttpResponse response = client.execute(request);
					String re = EntityUtils.toString(response.getEntity());
					// 判断是否请求成功
					Log.d("1555", re);
					// Only a body exactly equal to "1" or "2" counts as success. Any other text,
					// even with surrounding whitespace, sends message 1.
					if(re.equals("1")||re.equals("2")){
						mHandler.obtainMessage(0).sendToTarget();
						
					} else {
						mHandler.obtainMessage(1).sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Network, HTTP and JSON errors are reported through the same failure message
					// as a rejected response.
					mHandler.obtainMessage(1).sendToTarget();
				} finally {
					// Runs after both success and failure and releases the client's connections.
					client.getConnectionManager().shutdown();
				}

				super.run();
			};
		}.start();
	}

	
}
