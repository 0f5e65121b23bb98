/*
 * Runs the password-recovery screen, where the user asks for an SMS check code by user id and then
 * submits that code. getNumber posts the AES-encrypted user id, and sumbit posts the encrypted id
 * plus code, both through HttpUtils. Replies come back to mHandler as message 2 (code request), 3
 * (submit) or 99 (request failed). Each code request also starts a worker thread that counts num
 * down once per second, posting ticks to mHandler. When the count runs out, the "get again" layout
 * is enabled. The state flag and the worker reference decide whether that thread keeps running,
 * and server replies or onDestroy can clear the flag to stop it.
 */
package com.altatro.redbaby.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altatro.data.HttpUrl;
import com.altatro.ui.R;
import com.altatro.util.AES;
import com.altatro.util.CommonUtil;
import com.altatro.util.HttpUtils;
import com.altatro.util.IntentUtil;
import com.altatro.util.LogUtil;
import com.altatro.util.MyToast;

import org.json.JSONObject;

public class FindPasswordActivity extends BaseActivity implements
		View.OnClickListener, Runnable {
	private EditText phone_number, check_code, user_id;
	private TextView get_code, time_show, show_tishi, sumbit;
	private LinearLayout get_aigain;
	private ImageView back;
	/**
	 * Seconds left in the countdown, shared between the UI thread and the worker. It is reset to
	 * 59 before each start, so ticks 59 down to 0 are shown over about 60 seconds before the
	 * finish message.
	 */
	private int num = 59;
	/**
	 * Loop condition for the countdown thread; clearing it makes the thread exit at its next
	 * check, after at most one sleep.
	 */
	private boolean state = false;
	/**
	 * run() only loops while it is this thread, so assigning a new thread here makes any older
	 * countdown thread stop instead of both decrementing num.
	 */
	private Thread worker;
	/**
	 * Inputs captured at each button press; userID from the first code request is what a later
	 * retry is compared against and what getNumber sends.
	 */
	private String phoneNumber, userID, checkCode, retryPhoneNumber, retryUserID,
			submitPhoneNumber, submitUserID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_password);
		findById();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown thread so it no longer posts ticks for views of a destroyed
		// activity.
		state = false;
	}

	private void findById() {
		phone_number = (EditText) findViewById(R.id.find_phone_et);
		phone_number.setSelection(phone_number.length());
		check_code = (EditText) findViewById(R.id.find_input_number);
		check_code.setSelection(phone_number.length());
		user_id = (EditText) findViewById(R.id.find_user_id);
		user_id.setSelection(phone_number.length());
		get_code = (TextView) findViewById(R.id.find_get_number);
		time_show = (TextView) findViewById(R.id.find_shou_time);
		sumbit = (TextView) findViewById(R.id.find_sumbit);
		get_aigain = (LinearLayout) findViewById(R.id.find_get_again);
		back = (ImageView) findViewById(R.id.back_text2);
		show_tishi = (TextView) findViewById(R.id.find_show_tsy);

		back.setOnClickListener(this);
		get_code.setOnClickListener(this);
		sumbit.setOnClickListener(this);
		get_aigain.setOnClickListener(this);
		// Retry stays disabled until mHandler receives the finish message (0) or a failed code
		// request enables it.
		get_aigain.setEnabled((false));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text2:
			this.finish();
			break;
		case R.id.find_get_number:
			phoneNumber = phone_number.getText().toString().trim();

			userID = user_id.getText().toString().trim();
			if (userID == null || "".equals(userID)) {
				CommonUtil.showInfoDialog(FindPasswordActivity.this, "用户名不可为空");
			} else {
				// state must be true before the thread starts, or its while condition fails at
				// once and no countdown is shown.
				state = true;
				num = 59;
				get_code.setEnabled(false);
				get_code.setVisibility(View.GONE);
				show_tishi.setVisibility(View.VISIBLE);
				time_show.setVisibility(View.VISIBLE);
				time_show.setText("(" + num + ")");
				worker = new Thread(this);
				worker.start();
				// Sends the request asynchronously; the countdown runs regardless of the reply,
				// which arrives later as message 2 or 99.
				getNumber();
			}
			break;
		case R.id.find_get_again:
			retryUserID = user_id.getText().toString().trim();
			if (retryUserID == null || "".equals(retryUserID)) {
				CommonUtil.showInfoDialog(FindPasswordActivity.this, "用户名不可为空");
			} else {
				// userID is always set here, because retry is only enabled after a first request
				// has run getNumber; a different id resets the screen to its initial state.
				if (checkStr(userID, retryUserID)) {
					state = true;
					num = 59;
					time_show.setVisibility(View.VISIBLE);
					time_show.setText("(" + num + ")");
					worker = new Thread(this);
					worker.start();
					getNumber();
				} else {
					CommonUtil.showInfoDialog(FindPasswordActivity.this,
							"用户名或手机与第一次输入不一致请重新确认");
					get_aigain.setEnabled(false);
					get_code.setEnabled(true);
					get_code.setVisibility(View.VISIBLE);
					show_tishi.setVisibility(View.GONE);
					time_show.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.find_sumbit:
			submitPhoneNumber = phone_number.getText().toString().trim();
			submitUserID = user_id.getText().toString().trim();
			checkCode = check_code.getText().toString().trim();
			if (submitUserID == null || "".equals(submitUserID)) {
				CommonUtil.showInfoDialog(FindPasswordActivity.this, "用户名不可为空");
			} else {
				if (checkCode == null || "".equals(checkCode)) {
					CommonUtil
							.showInfoDialog(FindPasswordActivity.this, "验证不可为空");
				} else {
					// Only the length is checked, so any six characters reach sumbit.
					if (checkCode.length() == 6) {
						sumbit();
					} else {
						CommonUtil.showInfoDialog(FindPasswordActivity.this,
								"验证码由6位数字组成");
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void run() {
		try {
			while (state && worker == Thread.currentThread()) {
				// After the tick for 0 is posted, num becomes -1, so the next pass sends message 0
				// and ends the thread.
				if (num < 0) {
					Message msg = Message.obtain();
					msg.what = 0;
					mHandler.sendMessage(msg);
					break;
				}
				Message msg = Message.obtain();
				msg.what = 1;
				// num is boxed into the message; case 1 of mHandler turns it into the "(n)" label.
				msg.obj = num;
				mHandler.sendMessage(msg);
				num--;
				Thread.sleep(1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created with the no-argument constructor while the activity is built, so messages from the
	 * worker and HttpUtils are handled on that thread's looper, where views may be changed.
	 */
	private Handler mHandler = new Handler() {

		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				state = false;
				// 显示重新获取
				time_show.setVisibility(View.GONE);
				get_aigain.setEnabled(true);
				get_aigain.setBackgroundResource(R.drawable.btn_angain);
				break;
			case 1:
				get_aigain.setEnabled(false);
				time_show.setText("(" + msg.obj + ")");
				break;
			case 2:
				getNumResult(msg.obj.toString());
				// "1成功"
				// "2手机有误"
				// "3用户未绑定手机"
				// "0失败"
				break;
			case 3:
				getSumbitResult(msg.obj.toString());
				break;
			case 99:
				MyToast.showToast(FindPasswordActivity.this, "服务请求失败，请检查网络");
				break;
			default:
			}
		}
	};

	/**
	 * Handles the code-request reply. "2" stops the countdown and restores the initial buttons.
	 * "3" only shows a dialog and leaves the countdown running. Any other value besides "1" stops
	 * the countdown and enables retry at once.
	 */
	private void getNumResult(String result) {
		if (result != null || !"".equals(result)) {
			if ("1".equals(result)) {
				MyToast.showToast(FindPasswordActivity.this, "请注意查看手机短信");
			} else if ("2".equals(result)) {
				state = false;
				CommonUtil.showInfoDialog(FindPasswordActivity.this,
						"输入手机号码有误,请核对后重新输入");
				get_aigain.setEnabled(false);
				get_code.setEnabled(true);
				get_code.setVisibility(View.VISIBLE);
				show_tishi.setVisibility(View.GONE);
				time_show.setVisibility(View.GONE);
			} else if ("3".equals(result)) {
				CommonUtil.showInfoDialog(FindPasswordActivity.this, "该用户未绑定手机号码");
			} else {
				state = false;
				get_aigain.setEnabled(true);
				time_show.setVisibility(View.GONE);
				get_aigain.setBackgroundResource(R.drawable.btn_angain);
				MyToast.showToast(FindPasswordActivity.this, "获取失败,请重新获取");
			}
		}
	}

	/**
	 * Any exception while building or sending the request is only logged, so no reply message
	 * arrives and the countdown simply runs out.
	 */
	private void getNumber() {
		String url = HttpUrl.URL_ip + "/selUser/ReCode";
		try {
			JSONObject params = new JSONObject();
			params.put("UserId", AES.Encrypt(userID));
			HttpUtils.getHttpResult(url, 2, 99, mHandler, params);
		} catch (Exception e) {
			LogUtil.e(FindPasswordActivity.this, e.getMessage());
		}

	}

	/**
	 * Handles the submit reply. "1" opens the login screen and closes this one, while "-1" stops
	 * any countdown and returns to the initial code-request state.
	 */
	private void getSumbitResult(String result) {
		if (result != null || !"".equals(result)) {
			if ("1".equals(result)) {
				IntentUtil.start_activity(FindPasswordActivity.this,
						LoginActivity.class);
				MyToast.showToast(FindPasswordActivity.this, "登录后请及时修改密码");
				FindPasswordActivity.this.finish();
				// "1成功"
				// "-1验证失败"
				// "0失败"
			} else if ("-1".equals(result)) {
				CommonUtil.showInfoDialog(FindPasswordActivity.this,
						"输入效验码有误，请重新获取");
				state = false;
				get_aigain.setEnabled(false);
				get_code.setEnabled(true);
				get_code.setVisibility(View.VISIBLE);
				show_tishi.setVisibility(View.GONE);
				time_show.setVisibility(View.GONE);
			} else {
				MyToast.showToast(FindPasswordActivity.this, "找回密码失败");
			}
		}
	}

	private void sumbit() {
		// Uses the user id read at submit time, which may differ from the one the code was
		// requested for.
		String url = HttpUrl.URL_ip + "/selUser/CheckCode";
		try {
			JSONObject params = new JSONObject();
			params.put("UserId", AES.Encrypt(submitUserID));
			params.put("CheckCode", AES.Encrypt(checkCode));
			HttpUtils.getHttpResult(url, 3, 99, mHandler, params);
		} catch (Exception e) {
			LogUtil.e(FindPasswordActivity.this, e.getMessage());
		}

	}

	/**
	 * 判断两个字符串是否相等
	 */
	public boolean checkStr(String str1, String str2) {
		// Throws NullPointerException if str1 is null; str2 may be null and then yields false.
		return str1.equals(str2);
	}
}
