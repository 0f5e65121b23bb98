/*
 * Shows the delivery-tracking entries for one order. onCreate reads the order number from the
 * "order_number" extra, appends it to HttpUrl.LOGISTICS and starts loadData. loadData fetches a
 * List<Logisic> off the main thread and passes any non-null result to mHandler as message 0. The
 * handler then shows either the list with a new LogisticsAdapter or the no-data text, and hides
 * the progress layout in both cases. The back and home buttons each open another activity and
 * finish this one.
 */
package com.altatro.redbaby.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.altatro.data.DataService;
import com.altatro.data.HttpUrl;
import com.altatro.redbaby.adapter.LogisticsAdapter;
import com.altatro.ui.MiLaucherActivity;
import com.altatro.ui.MyorderActivity;
import com.altatro.ui.R;
import com.altatro.util.IntentUtil;
import com.altatro.util.MyToast;
import com.altatro.vo.Logisic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LogisticsTracking extends BaseActivity {
	private final static String TAG = "--LogisticsTracking";
	private ImageView 					back_text;
	private ImageButton 				userhome;
	private View 						footView;
	/**
	 * The handler replaces this list with the fetched list, so the initial empty list is only a
	 * placeholder until message 0 arrives.
	 */
	private List<Logisic> 				datas = new ArrayList<Logisic>();
	private ListView 					lv;
	private LinearLayout 				list_layout;
	private LogisticsAdapter 			adapter;
	/**
	 * This is assigned after loadData() starts, and that order still works: onPostExecute runs on
	 * the main thread, so it cannot run until onCreate has returned and mHandler is set.
	 */
	Handler 							mHandler;
	private LinearLayout 				pro_layout;
	private TextView 					no_body, order_number;
	/**
	 * Built as HttpUrl.LOGISTICS followed by the order number. If the extra is absent, Java string
	 * concatenation appends the text "null".
	 */
	String URL = "";
	private String						orderNumbe = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logistics_tracking);
		findById();
		orderNumbe = getIntent().getStringExtra("order_number");
		order_number.setText(orderNumbe);
		Log.i(TAG, "---orderNumbe->>>" + orderNumbe);
		URL = HttpUrl.LOGISTICS + orderNumbe;
		loadData();
		
		mHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				// Code 0 is the only code sent, and only loadData's onPostExecute sends it.
				switch (msg.what) {
				 case 0:
					 
					 	datas = (ArrayList<Logisic>) msg.obj;
					 	// An empty but non-null result reaches this branch. For example, 0 entries
					 	// shows no_body, while 3 entries shows the list and hides the other two
					 	// layouts.
					 	if (datas.size() > 0) {
						 
					 	list_layout.setVisibility(View.VISIBLE);
					 	pro_layout.setVisibility(View.GONE);
					 	no_body.setVisibility(View.GONE);
					 	// A new adapter is built for each message, so the ListView always shows
					 	// the latest list.
					 	adapter = new LogisticsAdapter(getApplicationContext(), datas);
					 	lv.setAdapter(adapter);
					 	
					 	}else{
					 		pro_layout.setVisibility(View.GONE);
					 		list_layout.setVisibility(View.GONE);
					 		no_body.setVisibility(View.VISIBLE);
					 	}
					break;

				default:
					break;
				}
			}};
		
	}

	private void findById() {
		list_layout 	= (LinearLayout) findViewById(R.id.logis_list_layout);
		pro_layout 		= (LinearLayout) findViewById(R.id.logis_progressBar1_grement);
		order_number 	= (TextView) findViewById(R.id.order_number);
		no_body 		= (TextView) findViewById(R.id.logis_text_no);
		back_text 		= (ImageView) findViewById(R.id.back_text);
		userhome 		= (ImageButton)findViewById(R.id.userhome);
		userhome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IntentUtil.start_activity(getApplicationContext(), MiLaucherActivity.class);
				finish();
			}
		});
		
		back_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), MyorderActivity.class));
				finish();
			}
		});

		// The footer is added here, before any adapter is set, because older Android versions
		// require addFooterView to be called before setAdapter.
		lv 				= (ListView) findViewById(R.id.order_number_list_query);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footView 		= inflater.inflate(R.layout.ender_view, null);
		lv.addFooterView(footView);
	}
	
	/**
	 * Fetches the entries off the main thread. Any exception gives a null result, so no message is
	 * sent, the progress layout stays visible and a connection failure toast shows.
	 */
	private void loadData(){
		new AsyncTask<Integer, Integer, List<Logisic>>(){
			@Override
			protected List<Logisic> doInBackground(Integer... params) {
				List<Logisic> result = null;
				try {
					// The request carries only the URL and an empty parameter map, since the order
					// number is already part of the URL.
					com.altatro.data.Message message = new com.altatro.data.Message(URL,
							new HashMap<String, String>() {
					private static final long serialVersionUID = 1L;});
					
					// The anonymous TypeToken keeps the generic List<Logisic> type at runtime, so
					// DataService can deserialize the response into Logisic elements.
					result = (List<Logisic>) DataService.getInstance().sendMessage(message,
							new TypeToken<List<Logisic>>() {}.getType());
				}catch (Exception e) {}
				return result;
			}
			
			@Override
			protected void onPostExecute(List<Logisic> result) {
				if (result != null) {
					Message msg = Message.obtain();
					msg.what 	= 0;
					msg.obj 	= result;
					mHandler.sendMessage(msg);
				} else {
					MyToast.showToast(LogisticsTracking.this, R.string.string_tv_label_conn_failed);
				}
				super.onPostExecute(result);
			}}.execute();
	}
}
