/*
 * Lists the logged-in user's activities in a paged ListView driven by ListViewContral. The base
 * class's hooks set the layout and preferences, find the views, and in processLogic either send
 * the user to login or bind the adapter and controller. The controller calls face.doInBackground
 * for a page and face.onPostExecute with its result. That callback appends items to mTopicList and
 * swaps the loading footer for an end footer once a page comes back short. Tapping an item opens
 * Activitydetails with that item's id and title.
 */
package com.altatro.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.altatro.adapter.MyActivityAdapter;
import com.altatro.data.DataService;
import com.altatro.data.HttpUrl;
import com.altatro.data.Message;
import com.altatro.model.MyActivityInfo;
import com.altatro.redbaby.activity.BaseWapperActivity;
import com.altatro.redbaby.activity.LoginActivity;
import com.altatro.ui.view.ListViewContral;
import com.altatro.ui.view.ScrollImage;
import com.altatro.util.IntentUtil;
import com.altatro.util.LocalUtils;
import com.altatro.util.MyToast;
import com.altatro.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyActivity extends BaseWapperActivity {
	private static final String TAG = "peopledataActivity";
	private TableRow ADRESS;
	private TableRow MOBILE;
	private TableRow EMAIL;
	private TableRow CALL;
	private TableRow SEX;
	private ImageButton userhome;
	private TextView my_name_text;
	private ImageView back_text;
	private SharedPreferences sp;
	private String username;
	private User info;
	private ProgressDialog pd;
	ScrollImage scrollImage;
	/**
	 *整合
	 */
	TextView connection_info;
	private RelativeLayout ll_has_network;
	private LinearLayout ll_no_network;
	private View footView;
	
//数据相关定义
	private ListView mTopicListView;
	private List<MyActivityInfo> mTopicList = new ArrayList<MyActivityInfo>(); // 数据
	private MyActivityAdapter mTopicAdapter;
	private ListViewContral contral;
	private Handler mHandler = null;	
	
	/**
	 * Callback shared by the initial bind and by the retry tap in the no-network view.
	 */
	private ListViewContral.ScrollInterface face = new ListViewContral.ScrollInterface(){

		@Override
		public Object doInBackground(Integer nextNum) {
			// "Faild" is a sentinel that stays the result whenever the request throws, and
			// onPostExecute checks for it by string equality.
			final String FAILD = "Faild";
			
			Object feedback = FAILD; 
			try{
				HttpUrl.getInstance(MyActivity.this);
				// The URL is URL_myact with the stored user name appended, and the request carries
				// an empty parameter map.
				String strUrl = HttpUrl.URL_myact+username;
				Message message = new Message(strUrl, new HashMap<String, String>(){
					private static final long serialVersionUID = 1L;
				
				});
				feedback = (List<MyActivityInfo>)DataService.getInstance().sendMessage(message, new TypeToken<List<MyActivityInfo>>(){}.getType());
					

				
			}catch(Exception e){

			}
			
			return feedback;
		}

		@Override
		public void onPostExecute(Object result) {
			// A null result and the "Faild" sentinel both end in the same server error toast,
			// leaving the list and footer as they were.
			if(null == result){
				LocalUtils.showToast(MyActivity.this, R.string.toast_server_is_ko);
			}else{
				if(result.equals("Faild")){
					//加载失败时，对应处理
				   LocalUtils.showToast(MyActivity.this, R.string.toast_server_is_ko);
				}else{
					
					showHasNetView();
					List<MyActivityInfo>  list = (List<MyActivityInfo> )result;
					if(list.size() > 0){
				  
				        // Pages are appended, not replaced, so mTopicList grows with each
				        // successful load.
				        mTopicList.addAll(list);
						mTopicAdapter.notifyDataSetChanged();
				    }
					// A page shorter than PAGE_SIZE_ is taken as the last one: the controller is
					// told the server has no more data, and the loading footer is replaced by the
					// end view with its click listener cleared. A page of 3 items when PAGE_SIZE_
					// is larger ends loading.
					if(list.size()<ListViewContral.PAGE_SIZE_){
						   contral.setHasDataServer(false);
						   mTopicListView.removeFooterView(footView);
						   LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						   footView=inflater.inflate(R.layout.ender_view, null,false);
						   mTopicListView.addFooterView(footView);
						   footView.setOnClickListener(null);
						  }else{
						  // A full page keeps the loading footer visible for the next load.
						  footView.setVisibility(View.VISIBLE);
					}

	
				}
				
			}
		}
		
	};
	
	


	@Override
	protected void findViewById() {
		userhome = (ImageButton) findViewById(R.id.userhome);
		back_text = (ImageView) findViewById(R.id.back_text);
		initView();
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.my_activity);
		// processLogic reads the user name from this preferences object, so this hook must run
		// before it.
		sp = getSharedPreferences("userinfo", MODE_PRIVATE);
		// Handles what 1 and 2 with save success and failure toasts; returning false lets the
		// message fall through to the Handler's own handleMessage.
		mHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					MyToast.showToast(MyActivity.this, "保存成功");
					break;
				case 2:
					MyToast.showToast(MyActivity.this, "保存失败");
					break;
				}
				return false;
			}
		});
	}

	@Override
	protected void processLogic() {
		username = sp.getString("userName", "20");
		if (username == "20") {
			
			// Calling finish() before starting login drops this screen from the back stack, so
			// leaving login does not return here.
			finish();
			Intent intent = new Intent();
			intent.setClass(MyActivity.this, LoginActivity.class);
			startActivity(intent);

		} else {
		 
			// Only this branch creates the adapter and controller, so otherwise contral stays
			// null, which the retry tap checks.
			initTopicData();
		}
	}

	@Override
	protected void setListener() {
		
		

		
		back_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		userhome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtil.start_activity(MyActivity.this,
						MiLaucherActivity.class);
			}
		});

	}

	@Override
	public void onClick(View v) {

	}
	
	private void showHasNetView(){
		
		ll_has_network.setVisibility(View.VISIBLE);
		ll_no_network.setVisibility(View.GONE);
	}
	
	private View initNoConnView() {
		
		
		View inView = LayoutInflater.from(this).inflate(R.layout.connection_no_network, null);
	    
	    connection_info = (TextView) inView.findViewById(R.id.connection_info);
	    inView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				connection_info.setText(R.string.string_tv_label_conn_loading);
				if(null != contral){
					// Retries the page the controller is currently on, through the same face
					// callback.
					contral.loadRecommends(face,contral.getPageIndex());
				}
			}
		});
		return inView;
	}
	
	
	private void initView() {
		mTopicListView = (ListView) findViewById(R.id.topics_list);

		
	    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The loading footer is added here, before initTopicData calls setAdapter; on older
		// Android versions a footer must be added before the adapter is set.
		footView=inflater.inflate(R.layout.footer_view, null ,false);
		footView.setOnClickListener(null);
		mTopicListView.addFooterView(footView);
		
		
		ll_no_network = (LinearLayout) findViewById(R.id.ll_no_network);
		ll_has_network = (RelativeLayout) findViewById(R.id.ll_has_network);
	
		// The no-network view is built in code and placed inside ll_no_network; ll_has_network
		// only becomes visible once a page loads.
		ll_no_network.addView(initNoConnView());
	}
	private void initTopicData() {
		
		
		
		mTopicAdapter = new MyActivityAdapter(this, mTopicList);
		mTopicListView.setAdapter(mTopicAdapter);
	
		contral = new ListViewContral();
        contral.bind(mTopicListView, face);
		mTopicListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
				final MyActivityInfo info = (MyActivityInfo) (mTopicAdapter.getItem((int)id));
				// The detail screen receives the values under "act_id" and "act_title".
				gotoTopicAppList(info.getMyActSelfId(), info.getMyActTitle());
				
			}
		});
	}
	
	
	private void gotoTopicAppList(String id, String title) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("act_id", id);
		params.put("act_title", title);
		IntentUtil.start_activity(this, Activitydetails.class, params);
	}
}
