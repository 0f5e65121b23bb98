/*
 * Collects a new delivery address and sends it to the server. onCreate reads the user name from
 * the "userinfo" preferences and wires the form. On save, checkChar validates the input, and
 * sumbitData encrypts each value with AES.Encrypt into a JSON object and posts it through
 * HttpUtils. The reply comes back through the Handler, and getResult turns it into a toast and, on
 * success, opens the address list.
 */
package com.altatro.redbaby.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altatro.data.HttpUrl;
import com.altatro.ui.MyaddressActivity;
import com.altatro.ui.R;
import com.altatro.util.AES;
import com.altatro.util.HttpUtils;
import com.altatro.util.IntentUtil;
import com.altatro.util.LogUtil;
import com.altatro.util.MyToast;
import com.altatro.util.StringUtil;

import java.util.List;

import org.json.JSONObject;

public class AddAddressActivity extends BaseActivity implements
		View.OnClickListener {
	public static final String TAG = "AddAddressActivity";
	private boolean isEdit;

	private LinearLayout linerout;
	private EditText mNameEdit, mMobileEdit, mTelEdit, mDetailEdit;
	private TextView areaTex;
	private String username;

	private SharedPreferences userInfo;
	private List<String> areas;
	private boolean isAreaFirst = true;

	private ImageButton userhome;

	private ImageView back_text;

	private TextView title;

	private String mMobile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_addre);
		// This is a different preferences file from the "user" file that User writes. A missing
		// "userName" gives an empty string, which is still encrypted and sent as UserId.
		userInfo = getSharedPreferences("userinfo", MODE_PRIVATE);
		username = userInfo.getString("userName", "");
		findViewById();
	}

	private void findViewById() {
		mNameEdit = (EditText) this.findViewById(R.id.add_address_name_edit);
		mMobileEdit = (EditText) this
				.findViewById(R.id.add_address_mobile_edit);
		mTelEdit = (EditText) this.findViewById(R.id.add_address_tel_edit);
		mDetailEdit = (EditText) this.findViewById(R.id.add_address_detail_edit);
		areaTex = (TextView) this.findViewById(R.id.add_address_area_edit);
		userhome = (ImageButton) findViewById(R.id.userhome);
		// INVISIBLE keeps the button's space in the title bar, unlike GONE.
		userhome.setVisibility(View.INVISIBLE);
		back_text = (ImageView) findViewById(R.id.back_text);
		back_text.setVisibility(View.VISIBLE);
		title = (TextView) findViewById(R.id.title_text);
		title.setText("新增地址");
		linerout = (LinearLayout) findViewById(R.id.add_address_province_ly);
		setOnClickLisenter();
	}

	private void setOnClickLisenter() {
		back_text.setOnClickListener(this);
		linerout.setOnClickListener(this);
		findViewById(R.id.save_address_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_address_button:
			sumbitData();
			break;
		// The area row only shows a toast; province and city are fixed to 上海市 in sumbitData.
		case R.id.add_address_province_ly:
			MyToast.showToast(AddAddressActivity.this, "目前仅限上海市");
			break;
		case R.id.back_text:
			finish();

		default:
			break;
		}
	}

	/**
	 * Nothing is sent unless checkChar passes. Any exception while encrypting or building the JSON
	 * is logged and shown as a failure toast, with no request made.
	 */
	private void sumbitData() {
		String url = HttpUrl.getInstance(this).URL_useraddr_add;
		if (checkChar()) {
			try {
				JSONObject params = new JSONObject();
				params.put("UserId", AES.Encrypt(username));
				params.put("ProvinceID", AES.Encrypt("上海市"));
				params.put("CityID", AES.Encrypt("上海市"));
				// AreaID takes whatever text the area view currently holds; this class never
				// writes to it.
				params.put("AreaID", AES.Encrypt(areaTex.getText().toString()));
				params.put("ReceiveName",
						AES.Encrypt(mNameEdit.getText().toString()));
				params.put("Mobile",
						AES.Encrypt(mMobileEdit.getText().toString()));
				params.put("TelePhone",
						AES.Encrypt(mTelEdit.getText().toString()));
				params.put("Address",
						AES.Encrypt(mDetailEdit.getText().toString()));
				params.put("PostCode", AES.Encrypt(" "));
				// The 0 and 99 match the what values that handleMessage treats as a server reply
				// and a connection failure.
				HttpUtils.getHttpResult(url, 0, 99, handler, params);
			} catch (Exception e) {
				LogUtil.e(TAG, e.getMessage());
				MyToast.showToast(AddAddressActivity.this, "保存失败");
			}
		}
	}

	/**
	 * Checks run in order, and the first failure shows its toast and stops. Only the mobile number
	 * is trimmed before the isCellphone check, so a name or address of only spaces passes isEmpty.
	 * The telephone field is optional.
	 */
	private boolean checkChar() {
		mMobile = mMobileEdit.getText().toString().trim();// 手机号码
		if (TextUtils.isEmpty(mNameEdit.getText())) {
			MyToast.showToast(this, "请输入名字");
			return false;
		} else if (TextUtils.isEmpty(mMobileEdit.getText())) {
			MyToast.showToast(this, "请输入电话号码");
			return false;
		} else if (!StringUtil.isCellphone(mMobile)) {
			MyToast.showToast(this, "请输入正确的手机号码");
			return false;
		} else if (TextUtils.isEmpty(mDetailEdit.getText())) {
			MyToast.showToast(this, "请输入详细地址");
			return false;
		}
		return true;
	}

	/**
	 * The Handler is created while the activity is built, so its messages run on the UI thread,
	 * where showing toasts is allowed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				getResult(msg.obj.toString());
				break;
			}
			case 99: {
				MyToast.showToast(AddAddressActivity.this,
						R.string.string_tv_label_conn_failed);
				break;
			}
			}
		}

	};

	/**
	 * Only the exact string "1" counts as success. Any other reply, such as "0" or error text,
	 * shows the failure toast and stays on this screen.
	 */
	private void getResult(String result) {

		if (result.equals("1")) {
			MyToast.showToast(AddAddressActivity.this, "保存成功");
			IntentUtil.start_activity(AddAddressActivity.this,
					MyaddressActivity.class);
		} else {
			MyToast.showToast(AddAddressActivity.this, "保存失败，请检查网络");
		}
	}

}
