/*
 * Shows one product's details, loads its delivery options, and lets a logged-in user add a chosen
 * quantity to the cart or go straight to payment. onCreate reads the product id, binds the views
 * and starts downloadProductData. That result reaches the UI thread as handler message 0, whose
 * handling fills the views and starts downLoadDistributionData, which returns as message 1. Prices
 * live in shared fields: last_money is the real price plus mode_money plus pack_money, and it is
 * rebuilt whenever a delivery mode or pack radio changes. Cart and order requests report back as
 * handler messages 2 and 3, and failures as 99.
 */
package com.altatro.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.altatro.data.DataService;
import com.altatro.data.HttpUrl;
import com.altatro.dialog.MyBoxDialog;
import com.altatro.listener.BitmapCompleteListener;
import com.altatro.model.ProductdetailsInfo;
import com.altatro.model.productziInfo;
import com.altatro.redbaby.activity.BaseActivity;
import com.altatro.redbaby.activity.LoginActivity;
import com.altatro.redbaby.activity.ToPayMoneyActivity;
import com.altatro.util.HttpUtils;
import com.altatro.util.IntentUtil;
import com.altatro.util.LogUtil;
import com.altatro.util.MyToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Acts as its own click listener for the back, home, quantity and cart buttons, while the two
 * radio groups get separate listeners.
 */
public class ProductdetailsActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView back_text;
	private ImageButton userhome;
	private TextView PutShopcar;
	private TextView payOrder;
	private EditText inputNumber;
	private ImageButton addNumber;
	private ImageButton lesNumber;
	private ImageView product_image;
	private TextView product_name;
	private TextView moneyTitle;
	private TextView product_money;
	private TextView product_content;
	private TextView danwei;
	private TextView packPrice;
	private TextView modePrice;
	private TextView serviceMoney;
	private LinearLayout serviceLayout;
	/**
	 * Surcharge of the selected delivery mode, parsed from its ExFloatPrice; it stays 0 until the
	 * options arrive or when the group is hidden.
	 */
	private double mode_money = 0;
	private double pack_money = 0;
	/**
	 * Displayed total: real price plus mode_money plus pack_money. getProductResult seeds it with
	 * the real price and getDistributionReslt adds the surcharges.
	 */
	private double last_money = 0;
	/**
	 * Texts of the chosen options, filled by getDistribution; style keeps its earlier value, or
	 * stays empty, when the style button is not checked.
	 */
	private String pack = "";
	private String style = "";
	private String mode = "";
	private RadioGroup distributionMode;
	private RadioGroup distributionPack;
	private RadioGroup clothesStyle;
	private RadioButton styleBtn;
	private RadioButton m_foldBtn;
	private RadioButton m_suspendBtn;
	private RadioButton p_pvcBtn;
	private RadioButton p_nonwovensBtn;
	private MyBoxDialog dialog;
	/**
	 * Filled on a background thread by downloadProductData and read on the UI thread through
	 * handler message 0; only entry 0 is used.
	 */
	private List<ProductdetailsInfo> productLists = new ArrayList<ProductdetailsInfo>();
	private List<productziInfo> distributionLists = new ArrayList<productziInfo>();
	/**
	 * Subsets of distributionLists by ExKey, built by checkState; index 0 feeds the first radio
	 * button of a group and index 1 the second.
	 */
	private ArrayList<productziInfo> index_mode;
	private ArrayList<productziInfo> index_pack;
	private ArrayList<productziInfo> index_style;
	private ProgressDialog pd;
	private SharedPreferences addnumber;
	private SharedPreferences userInfo;
	private String productid,producttitle;
	private String productimage;
	private String username;
	/**
	 * Quantity sent with a cart request; it is refreshed from the text field before each use, so
	 * the field is the real source.
	 */
	private int num = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.porduct_details);
		// Both download URLs append this id, so it must be present in the launching intent.
		productid = getIntent().getStringExtra("product_id");

		// Views are bound before any download starts, because the handler and the AsyncTask
		// callbacks write into them.
		findViewById();
		getUserinfo();
		downloadProductData();
	}

	private void findViewById() {
		back_text = (ImageView) findViewById(R.id.back_text);
		back_text.setVisibility(View.VISIBLE);
		userhome = (ImageButton) findViewById(R.id.userhome);
		PutShopcar = (TextView) findViewById(R.id.put_to_shopcar);
		payOrder = (TextView) findViewById(R.id.pay_to_order);
		inputNumber = (EditText) findViewById(R.id.product_input_num);
		addNumber = (ImageButton) findViewById(R.id.product_add_num);
		lesNumber = (ImageButton) findViewById(R.id.product_min_mun);
		product_image = (ImageView) findViewById(R.id.product_image);
		product_name = (TextView) findViewById(R.id.product_name);
		product_money = (TextView) findViewById(R.id.product_money);
		product_content = (TextView) findViewById(R.id.product_content);
		danwei = (TextView) findViewById(R.id.shuliang);
		clothesStyle = (RadioGroup) findViewById(R.id.radioGroup_clothes_style);
		distributionMode = (RadioGroup) findViewById(R.id.radioGroup_distribution_mode);
		distributionPack = (RadioGroup) findViewById(R.id.radioGroup_distribution_pack);
		styleBtn = (RadioButton) findViewById(R.id.k1_clothes_style);
		m_foldBtn = (RadioButton) findViewById(R.id.m_distribution_fold);
		m_suspendBtn = (RadioButton) findViewById(R.id.m_distribution_suspend);
		p_pvcBtn = (RadioButton) findViewById(R.id.p_distribution_pvc);
		p_nonwovensBtn = (RadioButton) findViewById(R.id.p_distribution_nonwovens);
		modePrice = (TextView) findViewById(R.id.p3_distribution_mode);
		packPrice = (TextView) findViewById(R.id.b3_distribution_pack);
		serviceMoney = (TextView) findViewById(R.id.service_money);
		serviceLayout = (LinearLayout) findViewById(R.id.product_service);
		moneyTitle = (TextView) findViewById(R.id.product_act);

		// One progress dialog spans both downloads: it is shown in downloadProductData and
		// dismissed when the options arrive or a download fails.
		pd = new ProgressDialog(this);
		setOnClickLister();
	}

	private void setOnClickLister() {
		back_text.setOnClickListener(this);
		userhome.setOnClickListener(this);
		PutShopcar.setOnClickListener(this);
		payOrder.setOnClickListener(this);
		addNumber.setOnClickListener(this);
		lesNumber.setOnClickListener(this);

		// Radio changes re-price at once; modeChange and packChange rely on both downloads having
		// finished.
		distributionMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				modeChange(checkedId);
			}
		});
		distributionPack.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				packChange(checkedId);
			}
		});

	}

	@Override
	public void onClick(View v) {
		// The cart and order buttons pass 2 and 3 to checkLogin; the same numbers come back as
		// handler message codes and decide what happens after a successful request.
		switch (v.getId()) {
		case R.id.back_text:
			finish();
			break;
		case R.id.userhome:
			IntentUtil.start_activity(this, MiLaucherActivity.class);
			break;
		case R.id.product_min_mun:
			lessProductNumber();
			break;
		case R.id.product_add_num:
			addPrductNumber();
			break;
		case R.id.put_to_shopcar:
			checkLogin(2);
			break;
		case R.id.pay_to_order:
			checkLogin(3);
			break;
		}

	}

	@Override
	protected void onResume() {
		// Re-read on every resume, so a user returning from LoginActivity is seen as logged in.
		getUserinfo();
		super.onResume();
	}

	private boolean isLogin() {
		// The default "20" from getUserinfo, returned when no userName is stored, means nobody is
		// logged in.
		return !username.equals("20");
	}

	private void getUserinfo() {
		userInfo = getSharedPreferences("userinfo", MODE_PRIVATE);
		username = userInfo.getString("userName",
				"20");
	}

	/** The count typed in the quantity field; an emptied field counts as 0. */
	private int typedNumber() {
		String input = inputNumber.getText().toString().trim();
		// Surrounding spaces are trimmed, so " 7 " gives 7; text that is not a whole number makes
		// parseInt throw NumberFormatException to the caller.
		return input.length() == 0 ? 0 : Integer.parseInt(input);
	}

	private void addPrductNumber() {
		// The count is re-read from the text field because the user can type into it directly; an
		// emptied field counts as 0. Stepping up stops at 99.
		num = typedNumber();
		// A typed 150 also lands in the else branch and is reset to 99.
		if (num < 99) {
			num = num + 1;
		} else {
			num = 99;
			MyToast.showToast(this, "数量最多为99");
		}
		inputNumber.setText(num + "");
	}

	private void lessProductNumber() {
		// Stepping down stops at 0, and an emptied field counts as 0. checkParam still refuses to
		// send 0.
		num = typedNumber();
		// A typed -3 lands in the else branch and becomes 0.
		if (num > 0) {
			num = num - 1;
		} else {
			MyToast.showToast(this, "数量最少为0");
			num = 0;
		}
		inputNumber.setText(num + "");
	}

	private void modeChange(int checkedId) {
		// The base price is re-parsed each time instead of subtracting the old surcharge, so
		// repeated changes cannot pile up.
		last_money = Double.parseDouble(productLists.get(0).getPRealPrice());
		// Any id other than the fold button is treated as the suspend button, which reads
		// index_mode entry 1.
		if (checkedId == m_foldBtn.getId()) {
			if (m_foldBtn.isChecked()) {
				mode_money = Double.parseDouble(index_mode.get(0)
						.getExFloatPrice());
			}
		} else {
			if (m_suspendBtn.isChecked()) {
				mode_money = Double.parseDouble(index_mode.get(1)
						.getExFloatPrice());
			}
		}
		// Example: real price 20, fold surcharge 3 and pack surcharge 1.5 give 24.5.
		last_money = last_money + mode_money + pack_money;
		// Always two decimals, rounded to the cent: 24.5 shows as "￥24.50" and 12.25 as "￥12.25".
		product_money.setText(String.format(Locale.US, "￥%.2f", last_money));
		// The surcharge is shown by plain double concatenation, so 3 appears as "3.0元" while the
		// total uses two decimals.
		modePrice.setText(mode_money + "元");
	}

	private void packChange(int checkedId) {
		// Same rule as modeChange: base price plus mode surcharge (mode_money) plus pack surcharge
		// (pack_money), rebuilt on every change.
		last_money = Double.parseDouble(productLists.get(0).getPRealPrice());
		// As in modeChange, any other id stands for the nonwovens button and reads index_pack
		// entry 1.
		if (checkedId == p_pvcBtn.getId()) {
			if (p_pvcBtn.isChecked()) {
				pack_money = Double.parseDouble(index_pack.get(0)
						.getExFloatPrice());
			}
		} else {
			if (p_nonwovensBtn.isChecked()) {
				pack_money = Double.parseDouble(index_pack.get(1)
						.getExFloatPrice());
			}
		}
		last_money = last_money + mode_money + pack_money;
		product_money.setText(String.format(Locale.US, "￥%.2f", last_money));
		packPrice.setText(pack_money + "元");
	}

	private void checkLogin(int what) {
		// When not logged in, LoginActivity opens and nothing is sent; onResume picks up the new
		// username when the user returns.
		if (isLogin()) {
			putShopCar(what);
		} else {
			IntentUtil.start_activity(this, LoginActivity.class);
		}
	}

	private void putShopCar(int what) {
		// The parameters go as JSON; ProductExDes is the comma-joined option text from
		// getDistribution.
		String url = HttpUrl.getInstance(this).URL_addbox;
		try {
			if (checkParam()) {
				JSONObject params = new JSONObject();
			    params.put("UserId", username);
			    params.put("ItemCode", productid);
				params.put("ProductNumber", num);
				params.put("ProductExDes", getDistribution());
				// what serves as the success message code and 99 as the failure code, both
				// delivered to handler. No request is sent when checkParam refuses.
				HttpUtils.getHttpResult(url, what, 99,
						handler, params);
			}
		} catch (Exception e) {
			// Any exception here, including a non-numeric quantity from typedNumber or a JSON
			// error, is only logged.
			LogUtil.e(this, e.getMessage());
		}
	}

	private void getPutShopCarResult(String result, int what) {
		// Only the exact reply "1" counts as success; anything else shows a failure toast.
		if (result.equals("1")) {
			chooseState(what);
		} else {
			MyToast.showToast(this, "操作失败");
		}
	}

	private void chooseState(int what) {
		// Code 2 (cart) asks through a dialog whether to view the cart or keep shopping; any other
		// code (the order button sends 3) opens ToPayMoneyActivity and closes this screen.
		if (what == 2) {
			showDialog();
		} else {
			IntentUtil
					.start_activity(this, ToPayMoneyActivity.class);
			finish();
		}
	}

	private boolean checkParam() {
		boolean result = true;
		// num is refreshed here so the request sends what is currently typed, not the last stepped
		// value. An emptied field counts as 0, so it is refused with the toast below.
		num = typedNumber();
		if (num <= 0) {
			MyToast.showToast(this, "数量不可为0");
			result = false;
		}
		return result;
	}

	private String getDistribution() {
		// Option texts come from the button labels, which DistributionHand set from Exvalue,
		// except the second mode and pack, which are read from the lists directly.
		if (styleBtn.isChecked()) {
			style = styleBtn.getText().toString().trim();
		}
		if (m_foldBtn.isChecked()) {
			mode = m_foldBtn.getText().toString().trim();
		} else {
			mode = index_mode.get(1).getExvalue();
		}
		if (p_pvcBtn.isChecked()) {
			pack = p_pvcBtn.getText().toString().trim();
		} else {
			pack = index_pack.get(1).getExvalue();
		}
		return fromaotStr(style, mode, pack);
	}

	// Joins the options with commas and drops leading commas left by empty values
	private String fromaotStr(String style, String mode, String pack) {
		// Example: style "", mode "A", pack "B" give ",A,B"; the loop finds the first non-comma at
		// index 1, so "A,B" is returned. Only leading commas go: an empty mode gives "S,,B".
		String temp = style + "," + mode + "," + pack;
		int end = 0;
		char[] c = new char[temp.length()];
		for (int i = 0; i < c.length; i++) {
			c[i] = temp.charAt(i);
			if (!String.valueOf(c[i]).equals(",")) {
				end = i;
				break;
			}
		}
		return temp.substring(end, temp.length());
	}

	/*
	 * 展示获取的数据
	 */
	private void getProductResult(List<ProductdetailsInfo> productLists) {
		// The title comes from the intent, not from the downloaded record.
		producttitle = getIntent().getStringExtra("product_title");
		product_name.setText(producttitle);

		// The picture path is the record's PPicUrl1 appended to a fixed image host.
		productimage = "http://image.shop.example/appimg/" + productLists.get(0).getPPicUrl1();

		product_money.setText("￥" + productLists.get(0).getPRealPrice());

		// checkUnit is false only when PComputeUnit is "2", and then the quantity label changes.
		if (!checkUnit(productLists)) {
			danwei.setText("平方数目：");
		}
		// When the unit price and real price differ as strings, the unit price is shown in the
		// service row and the price title changes.
		if (!checkUnitToReal(productLists.get(0).getPUnitPrice(), productLists
				.get(0).getPRealPrice())) {
			serviceLayout.setVisibility(View.VISIBLE);
			serviceMoney.setText("￥"
					+ productLists.get(0).getPUnitPrice());
			moneyTitle.setText("活动价格：");
		}
		// Seeds the total with the real price before the distribution result adds the surcharges.
		last_money = Double.parseDouble(productLists.get(0).getPRealPrice());

		product_content.setText(productLists.get(0).getPContent());

		downLoadProductPic(productimage);

		// Started only after the product record is shown, so last_money already holds the base
		// price when message 1 arrives.
		downLoadDistributionData();

	}

	private boolean checkUnitToReal(String unit, String real) {
		return unit.equals(real);
	}

	private boolean checkUnit(List<ProductdetailsInfo> productLists) {
		return !productLists.get(0).getPComputeUnit().equals("2");
	}

	private void showDialog() {
		dialog = new MyBoxDialog(this);
		dialog.show();
		// The buttons are looked up after show(), inside the dialog's own layout.
		Button enter_mybox = (Button) dialog.findViewById(R.id.enter_mycar_btn);
		enter_mybox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves the count and closes this screen, then starts MyboxActivity with isBack
				// set to "yes".
				addNumber();
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("isBack", "yes");
				IntentUtil.start_activity(
						ProductdetailsActivity.this, MyboxActivity.class, map);

			}
		});
		Button continue_shopping = (Button) dialog
				.findViewById(R.id.continue_select_btn);
		continue_shopping.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addNumber();
			}
		});
	}

	private void addNumber() {
		// Stores the typed count as a string in the "Add_number" preferences; commit writes it
		// synchronously before finish closes the screen. dialog must already exist, which
		// showDialog ensures.
		num = typedNumber();
		dialog.cancel();
		addnumber = getSharedPreferences("Add_number", MODE_PRIVATE);
		SharedPreferences.Editor editor = addnumber.edit();
		editor.putString("add_number", num + "");
		editor.commit();
		finish();
	}

	private void downLoadProductPic(String path) {
		String appIconPath = null;
		// A cached file for the URL is used first; an exception during the lookup just falls
		// through to the download.
		try {
			appIconPath = DataService.getInstance().loadCacheFile(
					path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (appIconPath != null && new File(appIconPath).exists()) {
			product_image
					.setImageBitmap(BitmapFactory.decodeFile(appIconPath));
		} else {
			if (productimage != null && productimage.length() > 0) {
				// Downloads from the productimage field, which getProductResult set to the same
				// path; a null bitmap shows the lodin_180 drawable.
				DataService.getInstance()
						.getHttpBitmapByThread(productimage,
								new BitmapCompleteListener() {

									@Override
									public void complete(Bitmap bitmap) {
										if (null != bitmap)
											product_image
													.setImageBitmap(bitmap);
										else {
											product_image
													.setImageResource(R.drawable.lodin_180);
										}
									}
								}, true);
			}
		}
	}

	private void getDistributionReslt(List<productziInfo> distributionLists) {
		// An empty option list leaves every group as laid out and the total at the real price.
		if (distributionLists.size() > 0) {
			index_mode = checkState("配送方式", distributionLists);
			// Each surcharge is added onto last_money, which still holds the real price from
			// getProductResult, and the total is shown again after each addition.
			mode_money = DistributionHand(index_mode, distributionMode,
					m_foldBtn, m_suspendBtn);
			last_money += mode_money;
			product_money.setText(String.format(Locale.US, "￥%.2f", last_money));
			modePrice.setText(mode_money + "元");
			index_pack = checkState("包装材料", distributionLists);
			pack_money = DistributionHand(index_pack, distributionPack,
					p_pvcBtn, p_nonwovensBtn);
			last_money = last_money + pack_money;
			product_money.setText(String.format(Locale.US, "￥%.2f", last_money));
			packPrice.setText(pack_money + "元");
			index_style = checkState("款式", distributionLists);
			// Only the first style entry is used, and its button is checked; with no entry the
			// style group is hidden.
			if (index_style.size() > 0) {
				clothesStyle.setVisibility(View.VISIBLE);
				styleBtn.setChecked(true);
				styleBtn.setText(index_style.get(0).getExvalue());
			} else {
				clothesStyle.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Hides the group when there are no options. With one, it shows only btn1 and returns that
	 * surcharge whatever is checked. With two, it labels both and returns btn1's surcharge if
	 * checked, else btn2's. Any other size leaves the group as it is and returns 0.
	 */
	private Double DistributionHand(ArrayList<productziInfo> list,
			RadioGroup group, RadioButton btn1, RadioButton btn2) {
		Double money = 0d;
		switch (list.size()) {
		case 0:
			group.setVisibility(View.GONE);
			break;
		case 1:
			group.setVisibility(View.VISIBLE);
			btn1.setText(list.get(0).getExvalue());
			if (btn2 != null) {
				btn2.setVisibility(View.GONE);
			}
			money = Double.parseDouble(list.get(0).getExFloatPrice());
			break;
		case 2:
			group.setVisibility(View.VISIBLE);
			btn1.setText(list.get(0).getExvalue());
			btn2.setText(list.get(1).getExvalue());
			if (btn1.isChecked()) {
				money = Double.parseDouble(list.get(0).getExFloatPrice());
			} else {
				money = Double.parseDouble(list.get(1).getExFloatPrice());
			}
			break;
		}

		return money;
	}

	private ArrayList<productziInfo> checkState(String key,
			List<productziInfo> list) {
		// Keeps the list order, so the first matching entry becomes index 0 and feeds the first
		// radio button.
		ArrayList<productziInfo> templist = new ArrayList<productziInfo>();
		for (int i = 0; i < list.size(); i++) {
			if (key.equals(list.get(i).getExKey())) {
				templist.add(list.get(i));
			}
		}
		return templist;
	}

	private void downloadProductData() {
		pd.setMessage("正在加载...");
		pd.show();
		// Runs the request off the UI thread and hands the parsed list back through the
		// productLists field, so handler message 0 carries no payload.
		new AsyncTask<Integer, Integer, List<ProductdetailsInfo>>() {
			@Override
			protected List<ProductdetailsInfo> doInBackground(Integer... params) {
				try {

					com.altatro.data.Message displayMsg = new com.altatro.data.Message(
							HttpUrl.getInstance(ProductdetailsActivity.this).URL_productdetails
									+ productid,
							new HashMap<String, String>() {
								private static final long serialVersionUID = 1L;
							});
					productLists.clear();
					productLists = (List<ProductdetailsInfo>) DataService.getInstance().sendMessage(
							displayMsg,
							new TypeToken<List<ProductdetailsInfo>>() {
							}.getType());
					return productLists;
				} catch (Exception e) {
					pd.dismiss();
					// A failure posts 99 for the connection-failed toast and returns null, which
					// onPostExecute ignores.
					handler.obtainMessage(99)
							.sendToTarget();
					e.printStackTrace();
				}
				return null;
			}

			@Override
			public void onPostExecute(List<ProductdetailsInfo> result) {
				if (result != null) {
					handler.obtainMessage(0)
							.sendToTarget();
				}
			}
		}.execute(new Integer[] {});
	}

	private void downLoadDistributionData() {
		// Same pattern as downloadProductData, with the option list in distributionLists and
		// success reported as message 1; the progress dialog is dismissed here.
		new AsyncTask<Integer, Integer, List<productziInfo>>() {
			@Override
			protected List<productziInfo> doInBackground(Integer... params) {
				try {

					com.altatro.data.Message displayMsg = new com.altatro.data.Message(
							HttpUrl.getInstance(ProductdetailsActivity.this).URL_prouducttyp
									+ productid,
							new HashMap<String, String>() {
								private static final long serialVersionUID = 1L;
							});
					distributionLists.clear();
					distributionLists = (List<productziInfo>) DataService.getInstance()
							.sendMessage(
									displayMsg,
									new TypeToken<List<productziInfo>>() {
									}.getType());
					return distributionLists;
				} catch (Exception e) {
					pd.dismiss();
					handler.obtainMessage(99)
							.sendToTarget();
					e.printStackTrace();
				}
				return null;
			}

			@Override
			public void onPostExecute(List<productziInfo> result) {
				if (result != null) {
					handler.obtainMessage(1)
							.sendToTarget();
					pd.dismiss();
				}
			}
		}.execute(new Integer[] {});
	}

	/**
	 * Created during field initialization on the UI thread, so the download results are applied to
	 * the views here.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				getProductResult(productLists);
				break;
			case 1:
				getDistributionReslt(distributionLists);
				break;
			case 2:
				// For 2 and 3, msg.obj holds the server reply as text, and the code is passed on
				// to choose the next step.
				getPutShopCarResult(msg.obj.toString(),2);
				break;
			case 3:
				getPutShopCarResult(msg.obj.toString(),3);
				break;
			case 99:
				MyToast.showToast(ProductdetailsActivity.this,
						R.string.string_tv_label_conn_failed);
				break;
			}
			super.handleMessage(msg);
		}
	};
}
