/*
 * Shows one guide article. onCreate reads the article id and title from the starting intent and
 * sets the title bar, then loadData fetches the article list for that id on a background task. The
 * result is stored in mDisplayList, and onPostExecute either shows a server-error toast or signals
 * mHandler, which fills the title, body and picture from the first entry.
 */
package com.altatro.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.altatro.data.DataService;
import com.altatro.data.HttpUrl;
import com.altatro.listener.BitmapCompleteListener;
import com.altatro.model.bibleInfo;
import com.altatro.redbaby.activity.BaseActivity;
import com.altatro.util.LocalUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 慧生活详情：按 bib_id 加载标题、图片和内容。
 */
public class bddetailsActivity extends BaseActivity {
	private ImageView back_text;
	private TextView title_text, bd_title, bd_body;
	private ImageView bd_image;
	private String bibId;
	private List<bibleInfo> mDisplayList = new ArrayList<bibleInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bddetails_activity);
		// bib_id and bib_title arrive as String extras; helpActivity puts them there through
		// IntentUtil, which converts each map value with toString.
		bibId = getIntent().getStringExtra("bib_id");
		// This no-argument helper must run before the title is set, because it is what assigns
		// title_text and the other views.
		findViewById();
		title_text.setText(getIntent().getStringExtra("bib_title"));
		loadData();
	}

	private void findViewById() {
		title_text = (TextView) findViewById(R.id.title_text);
		bd_title = (TextView) findViewById(R.id.bd_title);
		bd_body = (TextView) findViewById(R.id.bd_body);
		bd_image = (ImageView) findViewById(R.id.bd_image);
		back_text = (ImageView) findViewById(R.id.back_text);
		back_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Runs on the thread that built the activity, so the view updates happen there. It only reads
	 * mDisplayList and relies on loadData having checked that the list has at least one entry.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			bibleInfo info = mDisplayList.get(0);
			bd_title.setText(info.getKTitle());
			bd_body.setText(info.getKIntro());
			String appIconPath = null;
			try {
				// If loadCacheFile finds a cached copy of the picture, it is shown at once; a
				// failure here is only logged and falls through to the download branch.
				appIconPath = DataService.getInstance().loadCacheFile(info.getKPicUrl());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (appIconPath != null && new File(appIconPath).exists()) {
				bd_image.setImageBitmap(BitmapFactory.decodeFile(appIconPath));
			} else if (info.getKPicUrl() != null && info.getKPicUrl().length() > 0) {
				DataService.getInstance().getHttpBitmapByThread(info.getKPicUrl(),
						new BitmapCompleteListener() {
							public void complete(Bitmap bitmap) {
								if (bitmap != null) {
									bd_image.setImageBitmap(bitmap);
								} else {
									// A failed download still shows the default topic picture, so
									// the slot is not left blank after a fetch.
									bd_image.setImageResource(R.drawable.topic_default);
								}
							}
						}, true);
			}
		}
	};

	private void loadData() {
		new AsyncTask<Integer, Integer, List<bibleInfo>>() {
			@SuppressWarnings("unchecked")
			@Override
			protected List<bibleInfo> doInBackground(Integer... params) {
				try {
					com.altatro.data.Message msg = new com.altatro.data.Message(
							HttpUrl.getInstance(bddetailsActivity.this).URL_bible_detail + bibId,
							new HashMap<String, String>() {
								private static final long serialVersionUID = 1L;
							});
					// The list is stored in the field as well as returned, because mHandler reads
					// mDisplayList rather than the result; any exception makes the task return
					// null.
					mDisplayList = (List<bibleInfo>) DataService.getInstance().sendMessage(msg,
							new TypeToken<List<bibleInfo>>() {}.getType());
					return mDisplayList;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(List<bibleInfo> result) {
				// A null result and an empty one are treated alike, since the handler needs entry
				// 0.
				if (result == null || result.size() < 1) {
					LocalUtils.showToast(bddetailsActivity.this, R.string.toast_server_is_ko);
				} else {
					mHandler.obtainMessage(0).sendToTarget();
				}
			}
		}.execute();
	}
}
