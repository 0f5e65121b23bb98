/*
 * Registers an account. On submit the fields are trimmed and checked in order (name, both
 * passwords, match, mobile format), and only the first failing rule is shown. The request then
 * goes out with the name and mobile AES-encrypted and the password as an MD5 digest. The reply
 * reaches mHandler, where code 0 carries the server's answer and 99 a failed request; a result of
 * 1 opens the login screen and finishes this one.
 */
package com.altatro.redbaby.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.altatro.data.HttpUrl;
import com.altatro.ui.R;
import com.altatro.util.AES;
import com.altatro.util.CommonUtil;
import com.altatro.util.HttpUtils;
import com.altatro.util.IntentUtil;
import com.altatro.util.LogUtil;
import com.altatro.util.MD5;
import com.altatro.util.MyToast;
import com.altatro.util.StringUtil;

import org.json.JSONObject;

/**
 * 注册：用户名、两次密码和手机号码，注册成功后进入登录界面。
 */
public class RegisterActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText reg_name_edit, reg_pwd_edit, reg_pwd_again_edit,
			reg_mobile_edit;
	private TextView reg_sumbit;
	private ImageView back;
	private String userName, userPwd, userPwdAgain, mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		findById();
	}

	private void findById() {
		reg_name_edit = (EditText) findViewById(R.id.reg_name_edit);
		reg_pwd_edit = (EditText) findViewById(R.id.reg_pwd_edit);
		reg_pwd_again_edit = (EditText) findViewById(R.id.reg_pwd_again_edit);
		reg_mobile_edit = (EditText) findViewById(R.id.reg_mobile_edit);
		reg_sumbit = (TextView) findViewById(R.id.reg_sumbit);
		back = (ImageView) findViewById(R.id.back_text);

		back.setOnClickListener(this);
		reg_sumbit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_text:
			this.finish();
			break;
		case R.id.reg_sumbit:
			userName = reg_name_edit.getText().toString().trim();
			// Passwords are trimmed too, so leading or trailing spaces never reach the digest: " a
			// b " is hashed as "a b".
			userPwd = reg_pwd_edit.getText().toString().trim();
			userPwdAgain = reg_pwd_again_edit.getText().toString().trim();
			mobile = reg_mobile_edit.getText().toString().trim();
			if ("".equals(userName)) {
				CommonUtil.showInfoDialog(this, "用户名不能为空");
			} else if ("".equals(userPwd) || "".equals(userPwdAgain)) {
				CommonUtil.showInfoDialog(this, "密码不能为空");
			} else if (!userPwd.equals(userPwdAgain)) {
				CommonUtil.showInfoDialog(this, "两次输入的密码不一致");
			} else if (!StringUtil.isCellphone(mobile)) {
				CommonUtil.showInfoDialog(this, "请输入正确的手机号码");
			} else {
				register();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Created with the no-argument constructor while the activity is constructed, so it handles
	 * messages on the main thread's looper.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Quotes are stripped first, so a JSON string reply "1" becomes 1 before the
				// comparison.
				getRegisterResult(msg.obj.toString().replaceAll("\"", "").trim());
				// "1成功"
				// "2用户名已存在"
				break;
			case 99:
				MyToast.showToast(RegisterActivity.this, "服务请求失败，请检查网络");
				break;
			default:
			}
		}
	};

	private void getRegisterResult(String result) {
		if ("1".equals(result)) {
			MyToast.showToast(RegisterActivity.this, "注册成功");
			IntentUtil.start_activity(RegisterActivity.this, LoginActivity.class);
			RegisterActivity.this.finish();
		} else if ("2".equals(result)) {
			CommonUtil.showInfoDialog(RegisterActivity.this, "该用户名已被注册");
		} else {
			// Any reply other than 1 or 2, including an empty one, is treated as a failed
			// registration.
			MyToast.showToast(RegisterActivity.this, "注册失败");
		}
	}

	private void register() {
		try {
			JSONObject params = new JSONObject();
			params.put("RegUserId", AES.Encrypt(userName));
			params.put("RegPassword", MD5.digest(userPwd));
			params.put("RegMobile", AES.Encrypt(mobile));
			HttpUtils.getHttpResult(HttpUrl.getInstance(this).URL_reg, 0, 99,
					mHandler, params);
		} catch (Exception e) {
			// If building the request throws, the message is only logged and the user sees
			// nothing.
			LogUtil.e(RegisterActivity.this, e.getMessage());
		}
	}
}
