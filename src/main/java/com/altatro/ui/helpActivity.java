/*
 * Lists the help guides. onCreate wires the back button and starts loadHelpData, whose background
 * task fills mHelpList from the server. Only when that returns a list does onPostExecute hide the
 * loading layout and call initHelpData, which binds the list to bibleAdapter and opens
 * bddetailsActivity for a tapped row.
 */
package com.altatro.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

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

/**
 * 帮助中心：列出用户指南，点击进入详情。
 */
public class helpActivity extends BaseActivity {
	private ImageView back_text;
	private ListView mHelpListView;
	private LinearLayout proLayout;
	private List<bibleInfo> mHelpList = new ArrayList<bibleInfo>();
	private bibleAdapter mHelpAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_activity);
		proLayout = (LinearLayout) findViewById(R.id.help_pro);
		mHelpListView = (ListView) findViewById(R.id.help_list);
		back_text = (ImageView) findViewById(R.id.back_text);
		back_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The request URL is the type URL with 2 appended. No adapter exists until the reply
		// arrives, so initHelpData must follow a successful load.
		loadHelpData(HttpUrl.getInstance(this).URL_bible_type + "2");
	}

	private void initHelpData() {
		mHelpAdapter = new bibleAdapter(this, mHelpList);
		mHelpListView.setAdapter(mHelpAdapter);
		mHelpListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
				// The row's id and title become the bib_id and bib_title extras that
				// bddetailsActivity reads in onCreate.
				bibleInfo info = mHelpAdapter.getItem(pos);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("bib_id", info.getKID());
				map.put("bib_title", info.getKTitle());
				IntentUtil.start_activity(helpActivity.this, bddetailsActivity.class, map);
			}
		});
	}

	private void loadHelpData(final String url) {
		new AsyncTask<Integer, Integer, List<bibleInfo>>() {
			@SuppressWarnings("unchecked")
			@Override
			protected List<bibleInfo> doInBackground(Integer... params) {
				try {
					com.altatro.data.Message msg = new com.altatro.data.Message(url,
							new HashMap<String, String>() {
								private static final long serialVersionUID = 1L;
							});
					// The field is replaced here so that initHelpData, called later on the main
					// thread, builds its adapter from this list.
					mHelpList = (List<bibleInfo>) DataService.getInstance().sendMessage(msg,
							new TypeToken<List<bibleInfo>>() {}.getType());
					return mHelpList;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(List<bibleInfo> result) {
				// An empty list counts as success and shows an empty list view; on null the
				// loading layout stays visible under the toast.
				if (result == null) {
					LocalUtils.showToast(helpActivity.this, R.string.toast_server_is_ko);
				} else {
					proLayout.setVisibility(View.GONE);
					initHelpData();
				}
			}
		}.execute();
	}
}
