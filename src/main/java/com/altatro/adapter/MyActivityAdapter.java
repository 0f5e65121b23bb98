/*
 * Lists the user's joined activities, each row with a delete control. Rows are built once per
 * position and cached in topicHashMap. A delete tap posts the activity id as JSON on a new thread
 * and turns the reply into message 0 or 1 for mHandler. On 0, mHandler reopens MyActivity and
 * finishes the current screen; on 1, it shows a failure toast.
 */
package com.altatro.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altatro.data.DataService;
import com.altatro.data.HttpUrl;
import com.altatro.listener.BitmapCompleteListener;
import com.altatro.model.MyActivityInfo;
import com.altatro.ui.MyActivity;
import com.altatro.ui.R;
import com.altatro.util.IntentUtil;
import com.altatro.util.MyToast;

import java.io.File;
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

public class MyActivityAdapter extends BaseAdapter {

	private List<MyActivityInfo> mTopicsList = new ArrayList<MyActivityInfo>();
	private Context mContext;
	/**
	 * Keyed by position; each row is inflated and bound once, and convertView is never used.
	 */
	private HashMap<Integer, View> topicHashMap = new HashMap<Integer, View>();
	private LayoutInflater layoutInflater;
	private String inflater = Context.LAYOUT_INFLATER_SERVICE;

	public MyActivityAdapter(Context context, List<MyActivityInfo> datas) {

		this.mContext = context;
		this.mTopicsList = datas;
		// 根据自定义的Item布局加载布局
		layoutInflater = (LayoutInflater) context.getSystemService(inflater);
	}

	public int getCount() {
		return mTopicsList.size();
	}

	public Object getItem(int pos) {
		return mTopicsList.get(pos);
	}

	public long getItemId(int pos) {
		return pos;
	}
	 private String myactid;
	public View getView(final int pos, View v, ViewGroup vg) {
		// A cached row is returned as is, without rebinding to the current list contents.
		View mView = topicHashMap.get(pos);
		if (mView == null) {
        mView = (RelativeLayout) layoutInflater.inflate(R.layout.myactivity_item, null);
			
			TextView header = (TextView) mView.findViewById(R.id.header);
			
			TextView delete = (TextView) mView.findViewById(R.id.delete);
			final ImageView image = (ImageView) mView.findViewById(R.id.topic_image);
			
			topicHashMap.put(pos, mView);
			final MyActivityInfo myActivityInfo = mTopicsList
					.get(pos);
			header.setText(myActivityInfo.getMyActTitle());
			myactid = myActivityInfo.getMyActId();
			delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The request runs on its own thread because Android does not allow network
					// calls on the main thread; the result goes back through mHandler.
					new Thread(){
						public void run() {
							try {
								HttpClient connection = new DefaultHttpClient();
								HttpPost request = new HttpPost(HttpUrl.getInstance(mContext).URL_deletemyact);
								JSONObject params = new JSONObject();
								// The id is taken from the captured myActivityInfo, so each row
								// deletes its own entry, and it is sent unencrypted.
								params.put("MyActId", myActivityInfo.getMyActId());
								request.setEntity(new StringEntity(params.toString()));
								request.setHeader("Content-Type", "text/json");
								HttpResponse response = connection.execute(request);
								String result = EntityUtils.toString(response.getEntity());
								Log.d("1555", result);
								// Only a body of exactly "1" counts as success. Any other text,
								// including extra whitespace, is a failure. An exception is only
								// logged and sends no message, so the user sees no toast.
								if(result.equals("1")){
									mHandler.obtainMessage(0).sendToTarget();
								}else{
							
									mHandler.obtainMessage(1).sendToTarget();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							super.run();
						}
					}.start();
				}
			});
			// Replaced every time a new row is built; the delete thread reads the field when its
			// reply arrives, so the most recently created handler is the one used.
			mHandler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					switch(msg.what){
					case 0:
                        // Success reloads the list by starting MyActivity again and finishing this
                        // screen, which requires mContext to be an Activity.
                        IntentUtil.start_activity(mContext, MyActivity.class);
                        ((Activity) mContext).finish();
						MyToast.showToast(mContext, "删除成功");
						break;
					case 1:
						MyToast.showToast(mContext, "删除失败");
						break;
						default:break;
					}
					// Returning false lets Handler's own handleMessage run after the callback as
					// well.
					return false;
				}
			});
			// A cached file is used only if loadCacheFile returns a path that exists; otherwise
			// the picture is downloaded, and the placeholder is shown when the download yields
			// null.
			String appIconPath = null;
			try {
				appIconPath = DataService.getInstance().loadCacheFile(
						myActivityInfo.getMyActPicUri());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (appIconPath != null && new File(appIconPath).exists()) {
				image.setImageBitmap(BitmapFactory.decodeFile(appIconPath));
			} else {
				if (myActivityInfo.getMyActPicUri() != null
						&& myActivityInfo.getMyActPicUri().length() > 0) {
					DataService.getInstance().getHttpBitmapByThread(
							myActivityInfo.getMyActPicUri(),
							new BitmapCompleteListener() {
								public void complete(Bitmap bitmap) {
									if (bitmap != null) {
										image.setImageBitmap(bitmap);
									} else {
										image.setImageResource(R.drawable.topic_default);
									}
								}
							}, true);

				}
			}
		}
		return mView;
	}
	/**
	 * Stays null until the first row is built; delete controls only exist on built rows, so a
	 * click always finds it set.
	 */
	private Handler mHandler;
	
}
