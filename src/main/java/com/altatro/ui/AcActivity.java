/*
 * Shows the list of discount activities fetched from the server, with a retry panel when the
 * network is down or the request fails. downloadData first hides the list, then fetches in an
 * AsyncTask that stores the parsed list in lsits. On success it posts message 0 to the handler,
 * whose initView builds the adapter from lsits and reveals the list. On failure it shows the retry
 * view, and tapping that view calls downloadData again, so the cycle can repeat.
 */
package com.altatro.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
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

import com.google.gson.reflect.TypeToken;
import com.altatro.adapter.HuodongAdapter;
import com.altatro.data.DataService;
import com.altatro.data.HttpUrl;
import com.altatro.model.ActivInfo;
import com.altatro.redbaby.activity.BaseActivity;
import com.altatro.ui.view.ScrollImage;
import com.altatro.util.IntentUtil;
import com.altatro.util.LocalUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 优惠活动
 *
 */
public class AcActivity extends BaseActivity implements View.OnClickListener{

    private TextView tiltle;
    private ImageButton userHome;
    private ImageView backText;
    private ListView listView;
    ScrollImage scrollImage;
    private LinearLayout no_network;
    private LinearLayout has_network;
    private HuodongAdapter huodongAdapter;
    private View footView;//分页的加载布局
    TextView connection_info;
    /**
     * The background load replaces this list as a whole, and the adapter is built from it only
     * after a successful fetch.
     */
    private List<ActivInfo> lsits=new ArrayList<ActivInfo>();
    /**
     * This is cleared after the first initView, so a reload does not add a second footer to the
     * list.
     */
    private boolean isAddView=true;
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    initView();
                    isAddView=false;
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        findViewById();
        downloadData();
    }

    private void findViewById(){
    	tiltle=(TextView) findViewById(R.id.title_text);
    	tiltle.setText("优惠活动");
    	userHome=(ImageButton) findViewById(R.id.userhome);
        backText=(ImageView) findViewById(R.id.back_text);
        backText.setVisibility(View.VISIBLE);
        no_network = (LinearLayout) findViewById(R.id.ll_no_network);
        has_network = (LinearLayout) findViewById(R.id.have_nerwork);
        listView=(ListView) findViewById(R.id.my_activity_list);
        setOnClickLister();
    }
    //给事件设置事件监听
    private void setOnClickLister(){
    	userHome.setOnClickListener(this);
    	backText.setOnClickListener(this);
    }
    //无网络连接内容
    private void showNoNetView() {
        // Each call inflates a fresh retry view and drops the old one. connection_info is rebound
        // to the new view's label before its text is set.
        no_network.removeAllViews();
        no_network.addView(initNoConnView());
        // Offline shows the not-connected text, while being online means the request itself
        // failed.
        if (!isNetWork()) {
            connection_info
                    .setText(R.string.string_tv_label_conn_unconnect);
        } else {
            connection_info
                    .setText(R.string.string_tv_label_conn_failed);
        }

    }
    //有无网络的判断
    private void showHasNetView(boolean tag) {
        // Starts from the hidden-list state. With tag false, or when offline, the list stays
        // hidden, and only tag true with a live network swaps the two panels. Being offline also
        // refills the retry panel.
        has_network.setVisibility(View.GONE);
        no_network.setVisibility(View.VISIBLE);

        if (isNetWork()) {
            if (tag) {
                has_network.setVisibility(View.VISIBLE);
                no_network.setVisibility(View.GONE);
            }
        } else {
            showNoNetView();
        }
    }

    private boolean isNetWork() {
        return LocalUtils.isNetworkAvailable(AcActivity.this);
    }
    //无网络时的提示布局，点击后重新加载
    private View initNoConnView() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.connection_no_network, null);
        connection_info = (TextView) view
                .findViewById(R.id.connection_info);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connection_info
                        .setText(R.string.string_tv_label_conn_loading);
                downloadData();
            }
        });
        return view;
    }

    private void initView(){
    	LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A footer is inflated on every call but attached only the first time. It sits at position
        // lsits.size(), which the click guard below skips.
        footView = inflater.inflate(R.layout.ender_view, null, false);
        if(isAddView)
        	listView.addFooterView(footView);
        huodongAdapter=new HuodongAdapter(AcActivity.this, lsits);
        listView.setAdapter(huodongAdapter);
        showHasNetView(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				// 点击底部视图时不跳转
				if(position>=lsits.size())
					return;
				ActivInfo activInfo=lsits.get(position);
				gotoTopicAppList(activInfo.getActId(), activInfo.getActTitle(), activInfo.getActNeedMoney());
			}
		});
    }
    /**
     * 跳转到活动详情
     */
    private void gotoTopicAppList(String actId,String actTitle,String actMoney){
    	// The three values travel as string extras under these keys.
    	Intent intent=new Intent(this,Activitydetails.class);
    	intent.putExtra("act_id", actId);
    	intent.putExtra("act_title", actTitle);
    	intent.putExtra("act_money", actMoney);
    	startActivity(intent);
    }

	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.back_text:
			finish();
			break;
		case R.id.userhome:
			IntentUtil.start_activity(AcActivity.this,MiLaucherActivity.class);
			break;
		default:
			break;
		}
	}

	private void downloadData(){
		// Hides the list before fetching. When offline this also fills in the retry panel at once,
		// but the request still runs.
		showHasNetView(false);
        new AsyncTask<Integer, Integer, List<ActivInfo>>(){
			@Override
			protected List<ActivInfo> doInBackground(Integer... params) {
				try {
					//获取数据
			    	com.altatro.data.Message message=new com.altatro.data.Message(HttpUrl.getInstance(AcActivity.this).URL_act,
					        new HashMap<String, String>(){
					          private static final long serialVersionUID = 1L;
					        });
			        // The Gson type token gives the parser the element type. Any exception leaves
			        // lsits as it was and makes the task return null.
			        lsits=(List<ActivInfo>) DataService.getInstance().sendMessage(message, new TypeToken<List<ActivInfo>>() {
			              }.getType());
					return lsits;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(List<ActivInfo> result) {
				// A failed request returns null: the retry view then says why.
				if(result!=null){
					// initView then runs on the main thread through the handler, which also clears
					// isAddView.
					handler.obtainMessage(0).sendToTarget();
				}else{
					showNoNetView();
				}
			}
		}.execute();
    }

}
