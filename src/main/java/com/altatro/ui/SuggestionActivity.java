/*
 * Feedback screen: one button reveals the input panel, and the send button checks the stored user
 * name before posting the trimmed content, contact and user name as a JSON body from a background
 * thread. The worker thread does not touch views. It reports through mHandler with what 0 when the
 * reply body is exactly "1", and with what 1 for any other reply or any exception. The handler
 * then shows a toast and changes panel visibility on the UI thread. A separate confirm dialog
 * clears the stored user info on OK, or closes the screen on cancel.
 */
package com.altatro.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.altatro.data.HttpUrl;
import com.altatro.dialog.CustomDialog;
import com.altatro.model.User;
import com.altatro.redbaby.activity.LoginActivity;
import com.altatro.util.IntentUtil;
import com.altatro.util.MyToast;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 建议反馈
 */
public class SuggestionActivity extends OActivity {
	private Button go_suggestion, sent_suggestion;
	private EditText suggestion, suggestion2 ;
	private String Add_Content, Add_Contact, username;
	/**
	 * Holds the activity itself; the dialog uses it to build a User.
	 */
	private Context mContext = this;
	/**
	 * The "userinfo" preferences, read again on every send to get the current user name.
	 */
	private SharedPreferences sp ;
	private User user ;
	ImageButton userHome;
	private Handler mHandler;
    // Called when the activity is first created  
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
    	super.onCreate(savedInstanceState);  
        setContentView(R.layout.coupleback);
        user = new User(this);
        sp = this.getSharedPreferences("userinfo", MODE_PRIVATE);
        go_suggestion = (Button) findViewById(R.id.go_sentsuggestion);
        sent_suggestion = (Button) findViewById(R.id.sentsuggestion);
        suggestion = (EditText) findViewById(R.id.suggestion);
        suggestion2 = (EditText) findViewById(R.id.suggestion2);  
        userHome = (ImageButton) findViewById(R.id.suggest_userhome);
        userHome.setOnClickListener(new View.OnClickListener(){

			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) {
				IntentUtil.start_activity(SuggestionActivity.this, MiLaucherActivity.class);
			}
        	
        });
        // Created on the UI thread in onCreate, so messages sent from the upload thread are
        // handled where views may be changed; returning false also passes each message on to the
        // Handler's own handleMessage.
        mHandler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {

				switch (msg.what) {
				// On success the input panel is hidden and the prompt button is shown again.
				case 0:
					MyToast.showToast(SuggestionActivity.this, "提交意见成功");			
					findViewById(R.id.sentsuggestion_button).setVisibility(RelativeLayout.INVISIBLE);
					findViewById(R.id.sentsuggestion_layout).setVisibility(RelativeLayout.INVISIBLE);
					findViewById(R.id.sentsuggestion_button).setVisibility(RelativeLayout.VISIBLE);
					break;
				case 1:
					MyToast.showToast(SuggestionActivity.this, "提交意见失败");
					break;
				}
				return false;
			}
		});
        go_suggestion.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Swaps the prompt button for the input panel.
				findViewById(R.id.sentsuggestion_button).setVisibility(RelativeLayout.INVISIBLE);
				findViewById(R.id.sentsuggestion_layout).setVisibility(RelativeLayout.VISIBLE);
			}
		});
        sent_suggestion.setOnClickListener(new Button.OnClickListener() {  
			@Override
			public void onClick(View v) {
			      // "20" is the default when no userName is stored, and the branch below treats it
			      // as not logged in and opens the login screen.
			      username = sp.getString("userName","20");
					if (username == "20") {
						MyToast.showToast(SuggestionActivity.this,"请先登录");
						IntentUtil.start_activity(SuggestionActivity.this, LoginActivity.class);
					} else {
						// Both texts are trimmed, so input of only spaces counts as empty and gets
						// the prompt toast below.
						Add_Content = suggestion.getText().toString().trim();
						Add_Contact = suggestion2.getText().toString().trim();
	
						if (Add_Content.length() > 0) {
							Thread thread = new Thread() {
	
								@Override
								public void run() {
									HttpResponse httpResponse = null;
									// A new client is made for each send, and its connection
									// manager is shut down in finally whatever the outcome.
									HttpClient client = new DefaultHttpClient();
									try {
										HttpPost request = new HttpPost(HttpUrl.getInstance(SuggestionActivity.this).URL_suggest);
	
										JSONObject data = new JSONObject();
										data.put ("AddContent", Add_Content);
										data.put ("AddContact", Add_Contact);
										data.put ("AddCreateUser", username);
										Log.e("username!!!",username);
										// The body is encoded as UTF-8 so Chinese text is kept,
										// and the header below declares it as text/json.
										HttpEntity entity = new StringEntity(data.toString(),"UTF-8");
										request.setEntity(entity);
										request.setHeader("Content-Type", "text/json");
										httpResponse = client.execute(request);
										String result = EntityUtils.toString(httpResponse.getEntity());
										Log.d("1555",result);
										// Only a body equal to "1" counts as success; any other
										// reply, even "1" with surrounding whitespace, is reported
										// as failure.
										if(result.equals("1")){
											mHandler.obtainMessage(0).sendToTarget();
										}else {
											mHandler.obtainMessage(1).sendToTarget();
										}
									} catch (Exception e) {
										e.printStackTrace();
										// Network or JSON errors also send message 1, so the user
										// sees the failure toast.
										mHandler.obtainMessage(1).sendToTarget();
									} finally {
										client.getConnectionManager().shutdown();
									}
	
									super.run();
								}
	
							};
							thread.start();
					} else {
						MyToast.showToast(SuggestionActivity.this,"请输入您的反馈信息！");
					}
				}
			}
		});
    }
	/**
	 * Builds a two-button dialog from string resources: OK clears the stored user info through a
	 * new User, dismisses and toasts; cancel dismisses and finishes the activity.
	 */
	private void tologinAPKDialog() {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		customBuilder
				.setTitle(getResources().getString(R.string.install_pm_login_apk_dg_title));
		customBuilder.setMessage(getResources().getString(
				R.string.label_download_status_suggestion_login));
		customBuilder.setPositiveButton(getResources().getString(R.string.install_pm_delete_apk_dg_ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					   
						User cxfUser = new User(mContext);				
						cxfUser.clearUserInfo();
	                    dialog.dismiss();
					    MyToast.showToast(SuggestionActivity.this,"提交成功！");
					}

					
				});
		customBuilder.setNegativeButton(getResources().getString(R.string.label_download_status_comment_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						SuggestionActivity.this.finish();						
					}
				});
		customBuilder.create().show();
	}
  
}
