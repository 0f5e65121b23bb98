/*
 * Lets the user edit one saved delivery address. onCreate reads the user name from the "userinfo"
 * preferences and fills the spinners: the province spinner holds one fixed entry, and the city and
 * area spinners get lists that HttpUrlSQL looks up by code. While `id` is still null, onResume
 * requests the user's address list, and handler case 0 fills the form from the entry at
 * MyaddressActivity.index, decrypting each field with AES. Saving checks the trimmed inputs, then
 * posts every field AES-encrypted, with the loaded `id`, as JSON. Handler case 1 reads the reply:
 * "1" closes the screen, and any other reply leaves it open.
 */
package com.altatro.redbaby.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.altatro.dao.HttpUrlSQL;
import com.altatro.data.HttpUrl;
import com.altatro.model.myadressInfo;
import com.altatro.ui.MyaddressActivity;
import com.altatro.ui.R;
import com.altatro.util.AES;
import com.altatro.util.AsynTaskUntls;
import com.altatro.util.HttpUtils;
import com.altatro.util.LogUtil;
import com.altatro.util.MyToast;
import com.altatro.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 修改地址
 */
public class UPdateAddressActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener{
	/**
	 * The only province offered; setAdapter disables its spinner, and sumbitData sends its own
	 * literal rather than reading this spinner.
	 */
	private String[] province = {"上海"};
	private Spinner mProvinceSpinner;
	private Spinner mCitySpinner; 
	private Spinner mAreaSpinner;
	private HttpUrlSQL sql;
	private SharedPreferences userInfo;
	private String username;
	private ArrayAdapter<String> mProvinceAdapter;
	private ArrayAdapter<String> mCityAdapter;
	private ArrayAdapter<String> mAreaAdapter;
	private TextView tiltle;
	private ImageButton userhome;
	private ImageView back_text;
	/**
	 * Trimmed copies of the inputs, filled by sumbitData for checkFormoat; `id` is set only by
	 * getAddressResult and is sent as "Id".
	 */
	String addName,addProvince,addCity,addArea,phone,tellPhone,addStreet,addZipcode,id;
	private EditText mNameEdit;
	private EditText mMobileEdit;
	private EditText mTelEdit;
	private EditText mDetailEdit;
	private EditText mZipcodeEdit;
	/**
	 * Replaced by each handler case 0 message; the form shows the element at
	 * MyaddressActivity.index.
	 */
	private List<myadressInfo> myAddresss = new ArrayList<myadressInfo>();
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_address);
		// Must come before findViewById, whose setAdapter call reads from `sql`.
		getbaseData();
		findViewById();
	}

	@Override
	protected void onResume() {
		// Resumes reload the address only until it has arrived (id is set then), since handler
		// case 0 rewrites the edit fields with the loaded values and would drop unsaved edits.
		if (id == null) {
			loadData();
		}
		super.onResume();
	}

	private void findViewById() {
		tiltle = (TextView) findViewById(R.id.title_text);
		tiltle.setText("地址修改");
		userhome = (ImageButton) findViewById(R.id.userhome);
		userhome.setVisibility(View.GONE);
		back_text = (ImageView) findViewById(R.id.back_text);
		back_text.setVisibility(View.VISIBLE);
		back_text.setOnClickListener(this);
		mNameEdit = (EditText) findViewById(R.id.add_address_name_edit);
		mMobileEdit = (EditText) findViewById(R.id.add_address_mobile_edit);
		mTelEdit = (EditText) findViewById( R.id.add_address_tel_edit);
		mDetailEdit = (EditText) findViewById(R.id.add_address_detail_edit);
		mZipcodeEdit = (EditText) findViewById(R.id.add_address_zipcode_edit);
		findViewById( R.id.save_address_button).setOnClickListener(
				this);
		setAdapter();	
	 
	}

	private void getbaseData() {
		sql = new HttpUrlSQL(this);
		userInfo = this.getSharedPreferences("userinfo", MODE_PRIVATE);
		username = userInfo.getString("userName", "");
	}

	private void setAdapter() {
			// Area and city lists come from the local database under these fixed codes;
			// setSpinnerDefaultValue looks up the same area code, so positions line up.
			mAreaAdapter  =new ArrayAdapter<String>(this,R.layout.address_spinner_item,R.id.address_tv,sql.getAddress("310100"));
			mCityAdapter  =new ArrayAdapter<String>(this,R.layout.address_spinner_item,R.id.address_tv, sql.getAddress("310000"));
			mProvinceAdapter =new ArrayAdapter<String>(this,R.layout.address_spinner_item,R.id.address_tv, province);
			// 将适配器添加到下拉列表上
			 mProvinceSpinner = (Spinner) findViewById(R.id.address_add_spinner_province);
			 mProvinceSpinner.setEnabled(false);
			 mProvinceSpinner.setAdapter(mProvinceAdapter);
			 
			 mCitySpinner = (Spinner) findViewById(R.id.address_add_spinner_city);
			 mCitySpinner.setAdapter(mCityAdapter); 
			 
			 mAreaSpinner = (Spinner) findViewById(R.id.address_add_spinner_area);
			 mAreaSpinner.setAdapter(mAreaAdapter);			
	}

	/**
	 * Selects every position whose entry equals `value`, so the last match wins, and no match
	 * leaves the selection as it was. A null `value` throws, and getAddressResult's catch turns
	 * that into its error toast.
	 */
	public void setSpinnerDefaultValue(Spinner spiner,String value,String code){
		for(int i=0;i<sql.getAddress(code).size();i++){
			if(value.equals(sql.getAddress(code).get(i))){
				spiner.setSelection(i);//设置默认选中项
			}
		}
	}

	@Override
	public void onClick(View v) {
	 
		switch (v.getId()) {
		case R.id.save_address_button:
			sumbitData();
			break;
		case R.id.back_text:
			finish();
			break;
		default:
			break;
		}
	}

	private void sumbitResult(String code){
		// Only the exact reply "1" counts as success; any other text shows the failure toast and
		// keeps the form open.
		if(code.equals("1")){
			MyToast.showToast(this, "修改成功");
			finish();
		}else{
			MyToast.showToast(this, "修改失败");
		}
	}
	private void sumbitData() {
		addName = mNameEdit.getText().toString().trim();
		addProvince = "上海";
		// Concatenating with "" turns a missing selection into the text "null" instead of
		// throwing.
		addCity = mCitySpinner.getSelectedItem()+"";
		addArea = mAreaSpinner.getSelectedItem()+"";
		phone = mMobileEdit.getText().toString().trim();
		tellPhone = mTelEdit.getText().toString().trim();
		addStreet = mDetailEdit.getText().toString().trim();
		addZipcode = mZipcodeEdit.getText().toString().trim();
		try {
			// checkFormoat shows its own toast for the first bad field, so nothing is sent in that
			// case.
			if(checkFormoat()){
				String url = HttpUrl.getInstance(UPdateAddressActivity.this).URL_useraddr_mod;
				JSONObject json = new JSONObject();
				// Every value is encrypted separately. The text fields are read again from the
				// views untrimmed, while the checks used the trimmed copies.
				json.put("Id", AES.Encrypt(id));
				json.put("UserId",AES.Encrypt(username));
				json.put("ProvinceID",AES.Encrypt("上海市"));
				json.put("CityID",AES.Encrypt(mCitySpinner.getSelectedItem()+""));
				json.put("AreaID",AES.Encrypt(mAreaSpinner.getSelectedItem()+""));
				json.put("ReceiveName",AES.Encrypt(mNameEdit.getText().toString()));
				json.put("Mobile",AES.Encrypt(mMobileEdit.getText().toString()));
				json.put("TelePhone",AES.Encrypt(mTelEdit.getText().toString()));
				json.put("Address",AES.Encrypt(mDetailEdit.getText().toString()));
				json.put("PostCode", AES.Encrypt(mZipcodeEdit.getText().toString()));
				HttpUtils.getHttpResult(url,  1, 99, handler, json);			 
			}
		} catch (Exception e) {
			// Any JSON or encryption failure is logged and reported with a toast, with nothing
			// sent.
			LogUtil.e(this, e.getMessage());
			MyToast.showToast(this, "获取数据有误，请重新提交");
		}	 
	}
	/**
	 * Checks name, mobile presence, mobile format and street, in that order, stopping at the first
	 * failure; telephone and zip code are not checked.
	 */
	private boolean checkFormoat(){
		boolean valid = false;
		if(addName==null || "".equals(addName)){
			MyToast.showToast(this, "请输入姓名");
		}else if(phone==null || "".equals(phone)){
			MyToast.showToast(this, "请输入手机号码");
		}else if (!StringUtil.isCellphone(phone)){
			MyToast.showToast(this, "手机号码输入有误");
		}else if(addStreet==null || "".equals(addStreet)){
			MyToast.showToast(this, "请输入详细地址");
		}else{
			valid = true;
		}
		return valid;
	}
	private void getAddressResult(List<myadressInfo> myAddresss){
		try {
			// Relies on MyaddressActivity.index pointing into the loaded list; an index outside it
			// throws and is caught below.
			mNameEdit.setText(AES.Decrypt(myAddresss.get(MyaddressActivity.index).getAddrRecName()));
			mMobileEdit.setText(AES.Decrypt(myAddresss.get(MyaddressActivity.index).getAddrRecMobile()));
			mTelEdit.setText(AES.Decrypt(myAddresss.get(MyaddressActivity.index).getAddrTel()));
			mDetailEdit.setText(AES.Decrypt(myAddresss.get(MyaddressActivity.index).getAddrDetAddr()));
			mZipcodeEdit.setText(AES.Decrypt(myAddresss.get(MyaddressActivity.index).getAddrPostCode()));
			// Only the area spinner is restored from the loaded address; the city spinner keeps
			// its first entry.
			setSpinnerDefaultValue(mAreaSpinner, AES.Decrypt(myAddresss.get(MyaddressActivity.index).getAddrArea()), "310100");
			// Set last, so a failure in any earlier step leaves `id` null, and the next onResume
			// loads again.
			id=myAddresss.get(MyaddressActivity.index).getAddrId();
		} catch (Exception e) {
			LogUtil.e(this, e.getMessage());
			MyToast.showToast(this, "获取数据有误，请重新获取");
		}
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	private void loadData() {
		// The address list URL is the configured base followed directly by the user name.
		String  url = HttpUrl.getInstance(UPdateAddressActivity.this).URL_useraddr+ username;
		// The result comes back to `handler` as message 0, which getAddressResult then handles.
		AsynTaskUntls.getAddressData(handler, url, 0, 99);
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				myAddresss = (List<myadressInfo>) msg.obj;
				getAddressResult(myAddresss);
				break;
			case 1:
				sumbitResult(msg.obj.toString().trim());
				break;
			default:
				break;
			}
		}
	};
}
