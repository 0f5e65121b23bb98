/*
 * Shows the details of one activity, picked by the "act_id" intent extra, and lets the user sign
 * up for it. onCreate binds the views and starts an AsyncTask that loads the details list. A
 * single main-thread Handler then fills the screen from that list, and it also shows every toast
 * and result dialog that the background work asks for by message code. activityJoin either opens
 * the login dialog from checkLogin or posts a sign-up request on a plain thread. That login stores
 * the server's user id in the "userinfo" preferences, so the next tap on the join button goes
 * straight to sign-up.
 */
package com.altatro.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.altatro.data.DataService;
import com.altatro.data.HttpUrl;
import com.altatro.dialog.ActivityDialog;
import com.altatro.dialog.ActivityLoginDialog;
import com.altatro.fragment.ProductMenuActivity;
import com.altatro.listener.BitmapCompleteListener;
import com.altatro.model.ActdetailInfo;
import com.altatro.redbaby.activity.BaseActivity;
import com.altatro.redbaby.activity.RegisterActivity;
import com.altatro.util.AES;
import com.altatro.util.IntentUtil;
import com.altatro.util.MD5;
import com.altatro.util.MyToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Activitydetails extends BaseActivity {
	protected Context context;
	private Button canjia;
	private ImageView back_text;
	private ImageButton userhome;
	/**
	 * Replaced by the list that the AsyncTask receives, and read only through element 0 by handler
	 * case 1, which runs only after onPostExecute has seen a non-empty result.
	 */
	private List<ActdetailInfo> mDisplayList = new ArrayList<ActdetailInfo>();
	public String acttitle;
	private TextView act_dizhi;
	private TextView act_content;
	private TextView act_time;
	public String actid;
	protected static final String TAG = "huodongdetailsActivity";
	ProgressDialog p_dialog;
	private Handler mHandler;
	private ActivityDialog dialog;
	private TextView apply_number;
	private TextView apply_sumbit;
	private ImageView actdetail_image;
	private TextView act_title;
	private TextView Act_Type;
	private TextView act_money;
	private TextView act_people;
	private TextView act_Intro;
	/**
	 * Set to the newest instance in onCreate so that other code can reach this screen statically.
	 */
	public static Activitydetails instance;
	String shoppingurl = "http://www.taobao.com/";
	private SharedPreferences sp;
	private ActivityLoginDialog logdin_dialog;
	private EditText name;
	private EditText psw;
	private Button login_btn;
	private Button cancel_btn;
	private TextView register;
	private String username;
	String userName = "";
	String passWord = "";
	private ProgressDialog pd;
	/**
	 * Holds the login response with its double quotes removed; when it is not "0" it is stored as
	 * the preference "userName", which activityJoin later sends as RegId.
	 */
	private String userId;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huodong_details);
		instance = this;
		sp = getSharedPreferences("userinfo", MODE_PRIVATE);
		actdetail_image = (ImageView) findViewById(R.id.actdetail_image);
		act_title = (TextView) findViewById(R.id.act_title);
		Act_Type = (TextView) findViewById(R.id.Act_Type);
		act_people = (TextView) findViewById(R.id.act_people);
		act_time = (TextView) findViewById(R.id.act_time);
		act_money = (TextView) findViewById(R.id.act_money);
		act_dizhi = (TextView) findViewById(R.id.act_dizhi);
		act_content = (TextView) findViewById(R.id.act_content);
		act_Intro = (TextView) findViewById(R.id.act_Intro);
		/**
		 * 获取选中活动的ID
		 */
		actid = getIntent().getStringExtra("act_id");
		acttitle = getIntent().getStringExtra("act_title");
		// Created on the main thread with no Looper argument, so it runs on the main looper; the
		// worker threads post codes here because they cannot touch views themselves.
		mHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				switch (msg.what) {

				// Sign-up succeeded with a number (for example a reply of "12" after quote
				// stripping); the number is shown in a dialog that the user must close with its
				// own button.
				case 0:
					String number = msg.obj.toString();
					dialog = new ActivityDialog(Activitydetails.this);
					dialog.setCancelable(false);
					dialog.show();
					apply_number = (TextView) dialog.findViewById(R.id.apply_succed_number);
					apply_number.setText(number);
					apply_sumbit = (TextView) dialog.findViewById(R.id.apply_sumbit_number);
					apply_sumbit.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.cancel();
						}
					});
					break;
				// Sent only by onPostExecute after a non-empty result, so get(0) has an element
				// here.
				case 1:
					/*************************************************************
					 * 填充数据
					 */
					Act_Type.setText(mDisplayList.get(0).getActType());
					act_people.setText(mDisplayList.get(0).getActPnumber() + "人");
					act_time.setText(mDisplayList.get(0).getActStime());
					act_dizhi.setText(mDisplayList.get(0).getActAddr());
					act_content.setText(mDisplayList.get(0).getActContent());
					act_Intro.setText(mDisplayList.get(0).getActIntro());
					act_title.setText(mDisplayList.get(0).getActTitle());
					// A null fee shows the free label; any other value, even "0", is shown
					// followed by the yuan unit.
					if (mDisplayList.get(0).getActNeedMoney() == null) {
						act_money.setText("免费");
					} else {
						act_money.setText(mDisplayList.get(0).getActNeedMoney() + "元");
					}
					/*************************************************************
					 * 网络加载图片
					 */
					String appIconPath = null;
					// The cached file is tried first; if loadCacheFile throws, appIconPath stays
					// null and the code falls through to the network fetch below.
					try {
						appIconPath = DataService.getInstance().loadCacheFile(mDisplayList.get(0).getActPicUrl1());
						Log.e("2PPPPPPP", mDisplayList.get(0).getActPicUrl1());

					} catch (Exception e) {
						e.printStackTrace();
					}
					if (appIconPath != null && new File(appIconPath).exists()) {
						actdetail_image.setImageBitmap(BitmapFactory.decodeFile(appIconPath));
					} else {
						// With no cached file, a network fetch starts only when the picture URL is
						// non-empty; otherwise the image view keeps its layout default.
						if (mDisplayList.get(0).getActPicUrl1() != null
								&& mDisplayList.get(0).getActPicUrl1().length() > 0) {
							DataService.getInstance().getHttpBitmapByThread(mDisplayList.get(0).getActPicUrl1(),
									new BitmapCompleteListener() {
										@Override
										public void complete(Bitmap bitmap) {
											// A null bitmap from the fetch puts the placeholder
											// drawable in place of the picture.
											if (bitmap != null) {
												actdetail_image.setImageBitmap(bitmap);
											} else {
												actdetail_image.setImageResource(R.drawable.lodin_180);
											}
										}
									}, true);
						}
					}
					break;
				case 2:
					MyToast.showToast(Activitydetails.this,"报名失败");
					break;
				case 3:
					MyToast.showToast(Activitydetails.this,"活动不可以重复参加");
					break;
				case 4:
					MyToast.showToast(Activitydetails.this,"登陆成功");
					break;
				case 5:
					MyToast.showToast(Activitydetails.this,"用户名或是 密码错误");
					break;
					case 6:
						MyToast.showToast(Activitydetails.this,"报名成功，暂无优惠劵");
						break;
					case 7:
						MyToast.showToast(Activitydetails.this, R.string.string_tv_label_conn_failed);
						break;
				}
				return false;
			}
		});
		back_text = (ImageView) findViewById(R.id.back_text);
		back_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		userhome = (ImageButton) findViewById(R.id.userhome);
		userhome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				IntentUtil.start_activity(Activitydetails.this, MiLaucherActivity.class);
			}
		});
		canjia = (Button) findViewById(R.id.canjia);
		canjia.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				activityJoin();
			}
		});
		// The loading dialog is closed in onPostExecute on a non-null result, or in the catch when
		// the request throws.
		pd = ProgressDialog.show(this, null, "正在加载，请稍后...");
		pd.setCancelable(true);
		new AsyncTask<Integer, Integer, List<ActdetailInfo>>() {

			@Override
			protected List<ActdetailInfo> doInBackground(Integer... params) {
				try {
					// The detail URL is the base URL_actdetail with the activity id appended, and
					// the parameter map is empty.
					com.altatro.data.Message displayMsg = new com.altatro.data.Message(HttpUrl.getInstance(Activitydetails.this).URL_actdetail + actid,
							new HashMap<String, String>() {

								private static final long serialVersionUID = 1L;
							});
					mDisplayList.clear();
					mDisplayList = (List<ActdetailInfo>) DataService.getInstance().sendMessage(displayMsg,
							new TypeToken<List<ActdetailInfo>>() {
							}.getType());
					mDisplayList.size();
					return mDisplayList;
				} catch (Exception e) {
					pd.dismiss();
					e.printStackTrace();
				}
				return null;

			}

			@Override
			public void onPostExecute(List<ActdetailInfo> result) {
				// A null result means the request threw; an empty list sends no message, so the
				// fields stay as the layout left them.
				if (result != null) {
					pd.dismiss();
					if (!result.isEmpty()) {
						Log.d("90999", String.valueOf(mDisplayList.get(0).getActPicUrl1()));

						mHandler.obtainMessage(1).sendToTarget();
					}
				}
			}
		}.execute();
	}

	public void activityJoin() {
		// "20" is the default when no user id has been stored, and it is treated as "not logged
		// in".
		username = sp.getString("userName", "20");
		if (username.equals("20")) {

			checkLogin();
		} else {
			// Activity id "1" does not post a sign-up; it opens the product menu with the extra
			// yxy=yes.
			if (actid.equals("1")) {

				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("yxy", "yes");
				IntentUtil.start_activity(this, ProductMenuActivity.class, map);
			}else{
			p_dialog = ProgressDialog.show(this, "请等待", "正在提交您的报名信息", true);
			Thread th = new Thread() {
				@Override
				public void run() {
					try {
						DefaultHttpClient httpClient = new DefaultHttpClient();
						HttpPost httppost = new HttpPost(HttpUrl.getInstance(Activitydetails.this).URL_regAct);
						Log.i("-------", "---------活动报名----");
						JSONObject params = new JSONObject();
						// Both the activity id and the stored user id are AES-encrypted before
						// going into the JSON body.
						params.put("RegActId", AES.Encrypt(actid));
						params.put("RegId", AES.Encrypt(username));

						StringEntity se = new StringEntity(params.toString(), "UTF-8");
						// 发送请求实体
						httppost.setEntity(se);
						// 设置请求头
						httppost.setHeader("Content-Type", "text/json");
						HttpResponse response = httpClient.execute(httppost);
						String re = EntityUtils.toString(response.getEntity()).trim();
						// Drops the first and last characters of the trimmed reply, which strips
						// the surrounding quotes: "\"4\"" becomes "4". A reply shorter than two
						// characters throws here and only closes the progress dialog.
						String result = re.substring(1, re.length() - 1);
						Log.i(TAG, "re:" + re);
						Log.i(TAG, "result:" + result);
						// The codes map as follows: "-1" and "3" show the failure toast (case 2),
						// "4" shows the already-joined toast (case 3), and "1" shows success
						// without a coupon (case 6). Any other text is handled as the success
						// number for case 0.
						if (result.equals("-1")||result.equals("3")) {
							p_dialog.dismiss();
							mHandler.obtainMessage(2).sendToTarget();
						} else if (result.equals("4")) {
							p_dialog.dismiss();
							p_dialog.dismiss();
							mHandler.obtainMessage(3).sendToTarget();
						}else if (result.equals("1")) {
							p_dialog.dismiss();
							p_dialog.dismiss();
							mHandler.obtainMessage(6).sendToTarget();
						} else {
							// 报名成功
							p_dialog.dismiss();
							// The result string rides in msg.obj, and case 0 turns it back into
							// text for the dialog.
							Message msg = Message.obtain();
							msg.obj = result;
							msg.what = 0;
							mHandler.sendMessage(msg);

						}
					} catch (Exception e) {
						p_dialog.dismiss();
						e.printStackTrace();
					}
					super.run();
				}
			};
			th.start();
			
			}
		}
	}

	/**
	 * Builds the login dialog and wires its buttons. Choosing register opens registration and also
	 * finishes this screen, so the user comes back to the activity list rather than here.
	 */
	private void checkLogin() {
		logdin_dialog = new ActivityLoginDialog(this);
		logdin_dialog.show();
		logdin_dialog.setCancelable(false);
		name = (EditText) logdin_dialog.findViewById(R.id.dialog_login_name_edit);
		psw = (EditText) logdin_dialog.findViewById(R.id.dialog_login_pwd_edit);
		login_btn = (Button) logdin_dialog.findViewById(R.id.dialog_login_text);
		cancel_btn = (Button) logdin_dialog.findViewById(R.id.dialog_cancel_text);
		register = (TextView) logdin_dialog.findViewById(R.id.dialog_loginl_re);
		register.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				IntentUtil.start_activity(Activitydetails.this, RegisterActivity.class);
				logdin_dialog.cancel();
				finish();
			}
		});
		// 登录
		login_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				userName = name.getText().toString().trim();
				passWord = psw.getText().toString().trim();
				// Both fields are checked for emptiness after trimming, so input made only of
				// spaces gets the matching toast and no request is sent.
				if (userName != null && !"".equals(userName)) {
					if (passWord != null && !"".equals(passWord)) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									DefaultHttpClient httpClient = new DefaultHttpClient();
									HttpPost httppost = new HttpPost(HttpUrl.getInstance(Activitydetails.this).URL_logo);

									JSONObject params = new JSONObject();
									params.put("LogUserId", AES.Encrypt(userName));
									// The user name is AES-encrypted, but the password is sent
									// only as an MD5 digest, so the plain password never goes into
									// the body.
									params.put("LogPassword", MD5.digest(passWord));

									StringEntity se = new StringEntity(params.toString());

									// 发送请求实体
									httppost.setEntity(se);
									// 设置请求头
									httppost.setHeader("Content-Type", "text/json");
									HttpResponse response = httpClient.execute(httppost);
									String re = EntityUtils.toString(response.getEntity());
									Log.i("------------", "re----" + re);
									// Removes every double quote, so a reply of "\"0\"" becomes
									// "0", which means wrong credentials (case 5).
									userId = re.replaceAll("\"", "");
									Log.i("------------", "re----" + userId);

									if (userId.equals("0")) {

										mHandler.obtainMessage(5).sendToTarget();
									} else {
										// Any id other than "0" replaces the stored "userName" and
										// removes "userPwd". The user still has to press join
										// again; login alone does not sign them up.
										SharedPreferences.Editor ed = sp.edit();
										ed.putString("userName", userId);
										ed.remove("userPwd");
										ed.commit();
										mHandler.obtainMessage(4).sendToTarget();
									}
								}

								catch (Exception e) {
									e.printStackTrace();
									// Any network or JSON failure shows the connection-failed
									// string (case 7), and nothing is stored.
									mHandler.obtainMessage(7).sendToTarget();
								}
							}
						}).start();
						// The dialog closes as soon as the thread starts, before the reply
						// arrives; the outcome is reported only by the toast from cases 4, 5 or 7.
						logdin_dialog.cancel();
					}else{
						MyToast.showToast(Activitydetails.this,"密码不能为空");
					}
				}else{
					MyToast.showToast(Activitydetails.this,"用户名不能为空");
				}
			}
		});
		cancel_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				logdin_dialog.cancel();
			}
		});
	}
}
