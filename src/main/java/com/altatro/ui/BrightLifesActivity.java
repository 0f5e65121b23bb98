/*
 * Shows a list of bibleInfo entries fetched from the server under four filter tabs, and opens a
 * detail screen for a tapped entry. A tab click goes through updateData, which shows the progress
 * layout and calls getURl to highlight the tab and pick the URL. It then starts loadBrighData,
 * whose AsyncTask fetches the list into mTopicList off the main thread. onPostExecute either runs
 * the no-network handling or signals handler, which binds the list through initTopicData. On
 * resume, the shared cart badge in GxkMainActivity is refreshed when a user is logged in.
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
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.altatro.adapter.bibleAdapter;
import com.altatro.data.DataService;
import com.altatro.data.HttpUrl;
import com.altatro.model.bibleInfo;
import com.altatro.redbaby.activity.BaseActivity;
import com.altatro.util.IntentUtil;
import com.altatro.util.LocalUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BrightLifesActivity extends BaseActivity implements View.OnClickListener {
	private TextView tiltle,brighAll,brighUsually,lisfes,washing;
	private ListView mTopicListView;
    private LinearLayout proLayout,dataLayout;
	private List<bibleInfo> mTopicList = new ArrayList<bibleInfo>();
	private bibleAdapter mTopicAdapter;
	private ImageButton enterHome;
	private View footView = null;
	/**
	 * True until the first non-empty list is shown; clearing it keeps the footer from being added
	 * again on later tab loads.
	 */
	private boolean isAddVeiw=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brigh_lifes);
		initView();
		updateData(0);
		
	}
	
	@Override
	protected void onResume() {
		// Only logged-in users get the cart badge refreshed; otherwise it keeps what
		// GxkMainActivity last showed.
		if (islogin()) {
			changeCarNum();
		}
		super.onResume();
	}
	
	private void changeCarNum() {//显示购物车的数量
		SharedPreferences numSp = getSharedPreferences("car_number", MODE_PRIVATE);
		// Writes to the static badge view assigned in GxkMainActivity.init, so that activity must
		// have been created first; a missing count shows as "0".
		GxkMainActivity.textShopCarNum.setText( numSp.getString("shopcar_number", "0"));
	}	
	
	private boolean islogin() {//判断用户是否登陆
		SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
		// A missing userName returns the default "20", so an absent key and a stored "20" both
		// count as logged out.
		String userString=sp.getString("userName", "20");
		if (userString.equals("20")) {
			return false;
		}else {
			return true;
		}
	}
	
	private void updateData(int caseNum) {
		// The progress layout stays visible until handler sees a non-empty list, so an empty
		// result leaves it showing.
		dataLayout.setVisibility(View.GONE);
		proLayout.setVisibility(View.VISIBLE);
		String path=getURl(caseNum);
		loadBrighData(path);
	}
	
	private void showNoNetView(){
		// A toast shows in either branch; with no network the whole layout is also replaced, so
		// the tab views and list found in initView leave the screen.
		if (!LocalUtils.isNetworkAvailable(this)) {
			LocalUtils.showToast(this,R.string.toast_server_is_ko);
			setContentView(R.layout.connection_no_network);
		}else{
			LocalUtils.showToast(this,R.string.toast_server_is_ko);
		}
	}
	
	private void initView() {
		tiltle=(TextView)findViewById(R.id.title_text);
		tiltle.setText("慧生活");
		
		proLayout=(LinearLayout)findViewById(R.id.brigh_pro);
		dataLayout=(LinearLayout)findViewById(R.id.brigh_body);
		brighAll=(TextView)findViewById(R.id.brigh_all);
		brighUsually=(TextView)findViewById(R.id.brigh_usually);
		lisfes=(TextView)findViewById(R.id.brigh_lifes);
		washing=(TextView)findViewById(R.id.brigh_washing);
		brighAll.setOnClickListener(this);
		brighUsually.setOnClickListener(this);
		lisfes.setOnClickListener(this);
		washing.setOnClickListener(this);
		enterHome=(ImageButton)findViewById(R.id.userhome);
		enterHome.setOnClickListener(this);
		//商品列表
		mTopicListView = (ListView) findViewById(R.id.topics_list);
	}

	private String getURl(int caseINT){
		// All four tabs are reset first so only the chosen one keeps the pressed background. For
		// example, caseINT 2 highlights lisfes and returns URL_bible_type followed by 4; a value
		// outside 0–3 highlights nothing and returns URL_bible.
		brighAll.setBackgroundResource(R.drawable.app_tab_u_up);
		brighUsually.setBackgroundResource(R.drawable.app_tab_u_up);
		lisfes.setBackgroundResource(R.drawable.app_tab_u_up);
		washing.setBackgroundResource(R.drawable.app_tab_u_up);
	   String url=HttpUrl.getInstance(this).URL_bible;
		switch (caseINT) {
		case 0:
			brighAll.setBackgroundResource(R.drawable.app_tab_u_dp_down);
			 url=HttpUrl.getInstance(this).URL_bible;
			break;
			 case 1:
				 brighUsually.setBackgroundResource(R.drawable.app_tab_u_dp_down);
					 url=HttpUrl.getInstance(this).URL_bible_type+3;
					 break;
			 case 2:
				 lisfes.setBackgroundResource(R.drawable.app_tab_u_dp_down);
					 url=HttpUrl.getInstance(this).URL_bible_type+4;
					 break;
			 case 3:
				 washing.setBackgroundResource(R.drawable.app_tab_u_dp_down);
					 url=HttpUrl.getInstance(this).URL_bible_type+1;
					 break;
		default:
			break;
		}
		return url;
	}
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Runs on the main thread after onPostExecute posts message 0; an empty list changes
			// nothing on screen.
			if (mTopicList.size()>0) {
				dataLayout.setVisibility(View.VISIBLE);
			    proLayout.setVisibility(View.GONE);
				initTopicData();
				isAddVeiw=false;
			}
		}
	};
	
	private void initTopicData() {
		// A new adapter is built on every load, replacing the previous tab's list.
		mTopicAdapter = new  bibleAdapter(this, mTopicList);
		mTopicListView.setAdapter(mTopicAdapter);
		//增加FootView
		if (isAddVeiw) {
			footView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.ender_view, null);
			// The footer is added as not selectable.
			mTopicListView.addFooterView(footView, null, false);
		}
		mTopicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
				// pos indexes the adapter's items; the tapped entry's id and title go to the
				// detail screen.
				bibleInfo bibleInfo = (bibleInfo) mTopicAdapter.getItem(pos);
				gotoTopicAppList(bibleInfo.getKID(), bibleInfo.getKTitle());
			}
		});

	}
	
	private void gotoTopicAppList(String topicId, String title) {
		//goto topic activity
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The detail activity receives these under the keys bib_id and bib_title through
		// IntentUtil.
		map.put("bib_id", topicId);
		map.put("bib_title", title);
		IntentUtil.start_activity(this, bddetailsActivity.class, map);
	}	
	
	private void loadBrighData(final String url ) {
		
		new AsyncTask<Integer, Integer, List<bibleInfo>>(){
		
		
			@SuppressWarnings("unchecked")
			@Override
			protected List<bibleInfo> doInBackground(Integer... params) {
				try {
			 		// The request carries an empty parameter map; DataService parses the response
			 		// into a List<bibleInfo> using the Gson TypeToken type.
			 		com.altatro.data.Message msg = new com.altatro.data.Message( url,
							new HashMap<String, String>() {
								private static final long serialVersionUID = 1L;
							});
			 		mTopicList = (List<bibleInfo>) DataService.getInstance().sendMessage(msg,
							new TypeToken<List<bibleInfo>>() {}.getType());
			 		
			 		// The list is also stored in mTopicList, which handler and initTopicData read
			 		// later.
			 		return mTopicList;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Any exception yields null, which onPostExecute treats as a failed load.
				return null;
			}
		
			protected void onPostExecute(List<bibleInfo> result) {
				if (result == null) {
					showNoNetView();
				} else {
					handler.obtainMessage(0).sendToTarget();
				}
				
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		// Each filter tab passes its index 0–3 to updateData, matching the cases in getURl;
		// userhome opens MiLaucherActivity instead.
		switch (v.getId()) {
		case R.id.userhome:
			IntentUtil.start_activity(this, MiLaucherActivity.class);
			break;
		case R.id.brigh_all:
			updateData(0);
			break;
		case R.id.brigh_usually:
			updateData(1);
			break;
		case R.id.brigh_lifes:
			updateData(2);
			break;
		case R.id.brigh_washing:
			updateData(3);
			break;
		default:
			break;
		}
	}
}
