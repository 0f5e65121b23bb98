/*
 * Runs the login screen with three paths: user name and password, QQ through the Tencent SDK, and
 * Weibo single sign-on. Each path posts JSON to a server endpoint from HttpUrl on a new background
 * thread. Results reach mHandler as 0 (success: close screen), 1 (rejected) or 2 (connection
 * failure). On success the server's reply, with its quotes removed, is stored as "userName" in the
 * "userinfo" preferences. The QQ and Weibo flows finish through onActivityResult, which passes
 * activity results to both SDKs.
 */
package com.altatro.redbaby.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.altatro.data.HttpUrl;
import com.altatro.ui.R;
import com.altatro.util.AES;
import com.altatro.util.CommonUtil;
import com.altatro.util.IntentUtil;
import com.altatro.util.MD5;
import com.altatro.util.MyToast;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.sso.SsoHandler;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LoginActivity extends BaseWapperActivity {
	private TextView register_text, login_text, findPassword;
	private EditText login_name_edit, login_pwd_edit;
	private ImageView back_text;
	private String userName, userPwd, result = "", userId;
	private SharedPreferences sp;
	private boolean autoLogin, isnotLogin;
	private Handler mHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mTencent is static, so each new login screen replaces the instance that qqLogin,
		// getUserInfoInThread and onActivityResult use.
		mTencent = Tencent.createInstance(APP_ID, this.getApplicationContext());
		mWeibo = Weibo.getInstance("YOUR_WEIBO_APP_KEY", "http://www.sina.com",
				"email,direct_messages_read,direct_messages_write,"
						+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
						+ "follow_app_official_microblog,invitation_write");
	}

	@Override
	protected void findViewById() {
		back_text = (ImageView) findViewById(R.id.back_text);
		back_text.setVisibility(View.VISIBLE);
		login_name_edit = (EditText) findViewById(R.id.login_name_edit);
		login_pwd_edit = (EditText) findViewById(R.id.login_pwd_edit);
		login_text = (TextView) findViewById(R.id.login_text);
		register_text = (TextView) findViewById(R.id.register_text);
		mBtnQQ = (Button) findViewById(R.id.qq);
		mBtnWeiBo = (Button) findViewById(R.id.weibo);
		findPassword = (TextView) findViewById(R.id.find_pssword);

		// Only changes the link colour while pressed and returns false, so the click listener set
		// in setListener still receives the tap.
		findPassword.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					findPassword.setTextColor(getResources().getColor(
							R.color.danlan));
					break;
				case MotionEvent.ACTION_UP:
					findPassword.setTextColor(getResources().getColor(
							R.color.lan));
					break;
				}
				return false;
			}
		});
	}

	@Override
	protected void loadViewLayout() {
		// The network threads write through sp and processLogic reads it, so it is opened here
		// with the layout.
		sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		setContentView(R.layout.login_new3);
		// The Handler binds to the looper of the thread that creates it, which lets background
		// threads post results that are then handled there; the callback returns false, so nothing
		// else is suppressed.
		mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					LoginActivity.this.finish();
					MyToast.showToast(LoginActivity.this, "登录成功");
					break;
				case 1:
					MyToast.showToast(LoginActivity.this, "用户名或是 密码错误");
					break;
				case 2:
					showShortToast(R.string.string_tv_label_conn_failed);
					break;
				}
				return false;
			}
		});
	}

	@Override
	protected void processLogic() {
		// Any value of the "notlogin" extra, even empty, sets the flag; autoLogin defaults to true
		// when the preference was never written.
		if (getIntent().getStringExtra("notlogin") != null) {
			isnotLogin = true;
		}
		autoLogin = sp.getBoolean("autoLogin", true);
	}

	@Override
	protected void setListener() {
		findPassword.setOnClickListener(this);
		mBtnQQ.setOnClickListener(this);
		mBtnWeiBo.setOnClickListener(this);
		login_text.setOnClickListener(this);
		register_text.setOnClickListener(this);
		back_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LoginActivity.this.finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_pssword:
			IntentUtil.start_activity(LoginActivity.this,
					FindPasswordActivity.class);
			break;
		case R.id.register_text:
			IntentUtil.start_activity(this, RegisterActivity.class);
			// Registering closes the login screen, whereas finding a password opens on top of it
			// so back returns here.
			finish();
			break;
		case R.id.login_text:
			userName = login_name_edit.getText().toString().trim();
			userPwd = login_pwd_edit.getText().toString().trim();
			if (userName != null && !"".equals(userName)) {
				if (userPwd != null && !"".equals(userPwd)) {
					// The HTTP call runs off the main thread because Android rejects network
					// access there; empty fields never start a request.
					new Thread() {
						@Override
						public void run() {
							HttpClient client;
							try {
								client = new DefaultHttpClient();
								HttpPost request = new HttpPost(HttpUrl
										.getInstance(LoginActivity.this).URL_logo);
								JSONObject params = new JSONObject();
								// The user name is AES-encrypted and the password sent as an MD5
								// digest, so the password itself never leaves the device in plain
								// form.
								params.put("LogUserId", AES.Encrypt(userName));
								params.put("LogPassword", MD5.digest(userPwd));
								StringEntity s = new StringEntity(
										params.toString());
								request.setEntity(s);
								request.setHeader("Content-Type", "text/json");

								HttpResponse response = client.execute(request);
								String re = EntityUtils.toString(response
										.getEntity());
								// The body is a quoted JSON string; stripping quotes turns "\"0\""
								// into 0, meaning bad credentials, while e.g. "\"1234\"" yields
								// 1234, stored as the logged-in user.
								userId = re.replaceAll("\"", "");
								Log.i("-------", "==re2===" + userId);
								if (userId.equals("0")) {
									mHandler.obtainMessage(1).sendToTarget();
								} else {
									SharedPreferences.Editor ed = sp.edit();
									ed.putString("userName", userId);
									// Removes any stored password once login succeeds; only the
									// returned id is kept.
									ed.remove("userPwd");
									ed.commit();
									mHandler.obtainMessage(0).sendToTarget();
								}
							} catch (Exception e) {
								// Any failure, including a non-OK reply whose body cannot be read,
								// is reported to the user as a connection failure (message 2).
								e.printStackTrace();
								mHandler.obtainMessage(2).sendToTarget();
							}
							super.run();
						}
					}.start();
				} else {
					CommonUtil.showInfoDialog(this, "密码不能为空");
				}
			} else {
				CommonUtil.showInfoDialog(this, "用户名不能为空");
			}
			break;

		case R.id.qq:
			qqLogin();
			break;
		case R.id.weibo:
			weipoLogin();
			break;
		default:
			break;
		}
	}

	public void qqLogin() {
		// With no valid session, any stale one is cleared and the QQ login UI is shown; otherwise
		// the user info request goes ahead with the existing session.
		if (!mTencent.isSessionValid()) {
			mTencent.logout(this.getApplicationContext());
			String scope = "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,upload_photo,add_share,"
					+ "add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,"
					+ "get_intimate_friends_weibo,match_nick_tips_weibo";
			// 这个调用相当于是登录
			mTencent.login(LoginActivity.this, scope, new IUiListener() {

				@Override
				public void onError(UiError uiError) {
					MyToast.showToast(LoginActivity.this, "登录失败");
				}

				@Override
				public void onComplete(JSONObject json) {
					// 下面的代码用来解析json，取得openid
					jsonopenid = json.toString();
					JSONTokener jsonParser = new JSONTokener(jsonopenid);
					JSONObject js;
					try {
						js = (JSONObject) jsonParser.nextValue();
						openid = js.getString("openid");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					MyToast.showToast(LoginActivity.this, "授权成功正在验证");
					getUserInfoInThread();
				}

				@Override
				public void onCancel() {
					Log.i("onCancel", "onCancel");
				}
			});
		} else {
			getUserInfoInThread();
		}
	}

	public static Tencent mTencent;

	private String jsonopenid;
	private String openid;

	/**
	 * mTencent.request blocks, so it runs on its own thread. Nickname and gender are read from the
	 * reply, and a second thread then posts Nickname, OpenId and LoginType "QQ". A server reply of
	 * "-1" is reported as a rejection; any other value is stored as the user id.
	 */
	public void getUserInfoInThread() {
		new Thread() {
			public void run() {
				JSONObject json = mTencent.request(
						"user/get_simple_userinfo", null, "GET");
				System.out.println(json);
				try {
					Log.i("LogingActivity-----",
							"status的值是：" + json.getString("nickname"));
					Log.i("LogingActivity-----",
							"message的值是：" + json.getString("gender"));
					qqname = json.getString("nickname");
					qqsex = json.getString("gender");
					new Thread() {
						@Override
						public void run() {
							HttpClient client;
							try {
								client = new DefaultHttpClient();
								HttpPost request = new HttpPost(HttpUrl
										.getInstance(LoginActivity.this).URL_QQlogo);
								JSONObject params = new JSONObject();
								params.put("Nickname", qqname);
								params.put("OpenId", openid);
								params.put("LoginType", "QQ");
								StringEntity s = new StringEntity(
										params.toString(), "UTF-8");
								request.setEntity(s);
								request.setHeader("Content-Type", "text/json");

								HttpResponse response = client.execute(request);
								String re = EntityUtils.toString(response
										.getEntity());
								Log.i("LogingActivity-----", "--------->re:"
										+ re);
								String newStr = re.replaceAll("\"", "");
								Log.e("11111", newStr);
								if (newStr.equals("-1")) {
									mHandler.obtainMessage(1).sendToTarget();
								} else {
									SharedPreferences.Editor ed = sp.edit();
									ed.putString("userName", newStr);
									ed.commit();
									mHandler.obtainMessage(0).sendToTarget();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							super.run();
						}
					}.start();
				} catch (JSONException e) {
				}
			}
		}.start();
	}

	private Weibo mWeibo;
	private Oauth2AccessToken mAccessToken;
	private SsoHandler mSsoHandler;
	private String weiboUid;
	private String token = "";
	private String expires_in = "";
	private String uid = "";
	private String qqname;
	private String qqsex;

	/**
	 * Starts Weibo SSO. The SDK hands its result back through onActivityResult, and on completion
	 * the uid from the bundle is posted to the same endpoint as QQ, with a fixed nickname and
	 * LoginType "sina".
	 */
	private void weipoLogin() {
		mSsoHandler = new SsoHandler(LoginActivity.this, mWeibo);
		mSsoHandler.authorize(new WeiboAuthListener() {

			@Override
			public void onWeiboException(WeiboException e) {

			}

			@Override
			public void onError(WeiboDialogError e) {
				MyToast.showToast(LoginActivity.this, "登录失败");
			}

			@Override
			public void onComplete(Bundle values) {
				weiboUid = values.getString("uid");
				Log.e("3333", String.valueOf(weiboUid));
				// A null uid means authorisation gave no account, so no server request is made.
				if (weiboUid != null) {
					new Thread(new Runnable() {

						@Override
						public void run() {
							HttpClient client;
							try {
								client = new DefaultHttpClient();
								HttpPost request = new HttpPost(HttpUrl
										.getInstance(LoginActivity.this).URL_QQlogo);
								JSONObject params = new JSONObject();
								params.put("Nickname", "sina.weibo");
								params.put("OpenId", weiboUid);
								params.put("LoginType", "sina");
								StringEntity s = new StringEntity(
										params.toString(), "UTF-8");
								request.setEntity(s);
								request.setHeader("Content-Type", "text/json");

								HttpResponse response = client.execute(request);
								String re = EntityUtils.toString(response
										.getEntity());
								Log.i("LogingActivity-----", "--------->re:"
										+ re);
								String newStr = re.replaceAll("\"", "");
								Log.e("11111", newStr);
								if (newStr.equals("-1")) {
									mHandler.obtainMessage(1).sendToTarget();
								} else {
									SharedPreferences.Editor ed = sp.edit();
									ed.putString("userName", newStr);
									ed.commit();
									mHandler.obtainMessage(0).sendToTarget();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
				} else {
					MyToast.showToast(LoginActivity.this, "认证失败");
				}
			}

			@Override
			public void onCancel() {
				MyToast.showToast(LoginActivity.this, "认证取消");
			}

		}, null);
	}

	/**
	 * Both SDKs deliver their login results here; mSsoHandler exists only after a Weibo login has
	 * started, hence the null check.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mTencent.onActivityResult(requestCode, resultCode, data);
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	protected void showShortToast(int id) {
		MyToast.showToast(this, getString(id));
	}

	/**
	 * Passed to Tencent.createInstance in onCreate.
	 */
	public static final String APP_ID = "YOUR_QQ_APP_ID";

	public static final String API_SERVER = "https://api.weibo.com/oauth2/access_token";
	/**
	 * Same permission list that qqLogin builds locally for mTencent.login.
	 */
	public static final String SCOPE = "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,upload_photo,add_share,"
			+ "add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,"
			+ "get_intimate_friends_weibo,match_nick_tips_weibo";
	/**
	 * Assigned in findViewById and wired to this activity's onClick in setListener.
	 */
	protected Button mBtnQQ;

	protected Button mBtnWeiBo;
}
