/*
 * Shows a product search screen that first fills its list with a fixed default query and then runs
 * whatever the user types. loadClassData shows the loading state, fetches a product list on a
 * background task and hands the outcome to the handler as message 0 (non-empty list) or 1 (null,
 * empty or failed fetch). The handler picks a screen state through showPro and rebuilds the list
 * in getSearchResult. Two flags carry state across loads: isSearch decides whether results are
 * labelled as recommendations or as a search, and isAddView makes the footer get added only once.
 */
package com.altatro.redbaby.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.altatro.adapter.SeacherAdapter;
import com.altatro.data.DataService;
import com.altatro.data.HttpUrl;
import com.altatro.model.HotcategoryInfo;
import com.altatro.ui.ProductdetailsActivity;
import com.altatro.ui.R;
import com.altatro.util.IntentUtil;
import com.altatro.util.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchProductListActivity extends BaseActivity implements View.OnClickListener {
	private EditText searchBody;
	private ImageView back_text;
	private TextView searchBtn;
	private TextView result_tv, resultNum, resultText;
	private RelativeLayout pro;
	private LinearLayout showText, havaData, searchResult;
	private ListView searchView;
	private ArrayList<HotcategoryInfo> lists = new ArrayList<HotcategoryInfo>();
	private SeacherAdapter seacherAdapter;
	private View footView;
	private boolean isAddView = true;
	/**
	 * Stays false until showPro(3) runs on the first successful load, so only that load is
	 * labelled as recommended products.
	 */
	private boolean isSearch = false;
	private String searchStr = "套";
	/**
	 * Runs on the main thread, so the views can be changed from here after the background fetch
	 * ends.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		// what 0: results loaded, what 1: no results
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				lists = new ArrayList<HotcategoryInfo>();
				lists = (ArrayList<HotcategoryInfo>) msg.obj;
				// First success: isSearch is false, so state 3 runs and sets it true. Every later
				// success uses state 2, which shows the count and the query.
				if (isSearch) {
					showPro(2);
				} else {
					showPro(3);
				}
				getSearchResult();
				// Cleared only after getSearchResult has used it, so the footer is added on the
				// first successful load and never again.
				isAddView = false;
				break;
			case 1:
				showPro(1);
				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_product_list);
		findViewById();
		// The first request uses the fixed searchStr rather than anything typed, which is why its
		// results are shown as recommendations.
		loadClassData(searchStr);
	}

	protected void findViewById() {
		searchBody = (EditText) findViewById(R.id.editSearchInfo);
		back_text = (ImageView) findViewById(R.id.back_text);
		searchBtn = (TextView) findViewById(R.id.search_btn);
		result_tv = (TextView) findViewById(R.id.search_body);
		resultNum = (TextView) findViewById(R.id.search_num);
		resultText = (TextView) findViewById(R.id.search_text);
		searchView = (ListView) findViewById(R.id.search_list);
		pro = (RelativeLayout) findViewById(R.id.pro_jindu);
		searchResult = (LinearLayout) findViewById(R.id.search_result);
		havaData = (LinearLayout) findViewById(R.id.has_data);
		showText = (LinearLayout) findViewById(R.id.search_context);
		setOnClickLister();
	}

	private void setOnClickLister() {
		back_text.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text:
			finish();
			break;
		case R.id.search_btn:
			String str = searchBody.getText().toString();
			// Blank input only shows a toast and sends no request, so the current list stays on
			// screen.
			if (str == null || "".equals(str)) {
				MyToast.showToast(SearchProductListActivity.this, "搜索内容不可为空");
			} else {
				loadClassData(str);
			}
			break;
		default:
			break;
		}
	}

	// 0: loading, 1: no results, 3: recommended products, otherwise: search results
	private void showPro(int state) {
		if (state == 0) {
			searchResult.setVisibility(View.GONE);
			pro.setVisibility(View.VISIBLE);
			havaData.setVisibility(View.GONE);
			showText.setVisibility(View.GONE);
		} else if (state == 1) {
			// Hiding havaData here hides the list area, even if an earlier load had filled it.
			pro.setVisibility(View.GONE);
			havaData.setVisibility(View.GONE);
			searchResult.setVisibility(View.VISIBLE);
			showText.setVisibility(View.GONE);
			result_tv.setText("搜索无结果");
		} else if (state == 3) {
			pro.setVisibility(View.GONE);
			havaData.setVisibility(View.VISIBLE);
			searchResult.setVisibility(View.VISIBLE);
			showText.setVisibility(View.GONE);
			result_tv.setText("推荐商品");
			isSearch = true;
		} else {
			pro.setVisibility(View.GONE);
			searchResult.setVisibility(View.VISIBLE);
			havaData.setVisibility(View.VISIBLE);
			showText.setVisibility(View.VISIBLE);
			result_tv.setText("共搜索到");
		}
	}

	private void getSearchResult() {
		// Counts only products. The footer row is not in lists, so it is never counted.
		resultNum.setText(lists.size() + "");
		// Echoes the edit box text. After the first default load, the box can still be empty.
		resultText.setText(searchBody.getText().toString());
		seacherAdapter = new SeacherAdapter(this, lists);

		// The footer is added before setAdapter. Older ListView versions reject addFooterView
		// after an adapter is set.
		if (isAddView) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			footView = inflater.inflate(R.layout.ender_view, null);
			searchView.addFooterView(footView);
		}

		searchView.setAdapter(seacherAdapter);
		searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the footer view has no product behind it
				if (position >= lists.size()) {
					return;
				}
				Map<String, Object> map = new HashMap<String, Object>();
				// Reads the lists field at click time, so a click always uses the most recent
				// results.
				map.put("product_id", lists.get(position).getPIItemCode());
				map.put("product_title", lists.get(position).getPIItemName());
				IntentUtil.start_activity(SearchProductListActivity.this, ProductdetailsActivity.class, map);
			}
		});

	}

	public void loadClassData(final String body) {
		showPro(0);
		new AsyncTask<Integer, Integer, List<HotcategoryInfo>>() {

			@Override
			protected List<HotcategoryInfo> doInBackground(Integer... params) {
				List<HotcategoryInfo> static_lists = null;
				try {
					// The query goes into the URL path after a slash, and the parameter map is
					// empty. For example, the body "abc" requests URL_search + "/abc".
					com.altatro.data.Message msg = new com.altatro.data.Message(HttpUrl.getInstance(SearchProductListActivity.this).URL_search + "/" + body, new HashMap<String, String>() {
						private static final long serialVersionUID = 1L;
					});
					static_lists = (List<HotcategoryInfo>) DataService.getInstance().sendMessage(msg, new TypeToken<List<HotcategoryInfo>>() {
					}.getType());
				} catch (Exception e) {
					// A failure leaves static_lists null, which onPostExecute reports as no
					// results.
					e.printStackTrace();
				}
				return static_lists;
			}

			protected void onPostExecute(List<HotcategoryInfo> result) {
				// Null and empty results are both treated as no results (message 1).
				if (result != null && result.size() > 0) {
					handler.obtainMessage(0, result).sendToTarget();
					Log.i("====", "=====0");
				} else {
					handler.obtainMessage(1).sendToTarget();
					Log.i("====", "=====1");
				}
				super.onPostExecute(result);
			}

		}.execute();
	}

}
