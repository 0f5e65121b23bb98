/*
 * Shows an order-success summary parsed from the JSON array in the "order" extra, using the same
 * hook order as the other summary screens. loadViewLayout sets the layout, findViewById binds the
 * views, processLogic parses the JSON into the views, and setListener wires back and home. The
 * "shoufu" extra equal to "yes" reveals tv1. Unlike OrderOkActivity, the JSON is not written to
 * preferences. If an entry's pay method is "支付宝", parseJson relabels the continue-shopping text
 * and makes it start a pay1 payment instead.
 */
package com.altatro.redbaby.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.taobao.pay1;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.altatro.model.orderokInfo;
import com.altatro.ui.GxkMainActivity;
import com.altatro.ui.MiLaucherActivity;
import com.altatro.ui.MyorderActivity;
import com.altatro.ui.MyorderdetailActivity;
import com.altatro.ui.R;
import com.altatro.util.IntentUtil;
import com.altatro.util.MyToast;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.LinkedList;

public class OrderSeccess extends BaseWapperActivity {

	/**
	 * Static, so any class can reach it without an instance. onClick reads its current text as the
	 * order id.
	 */
	public static TextView orderid_value_text;
	private TextView paymoney_value_text;
	private TextView paytype_value_text;
	private TextView continue_shoping_text;
	private TextView to_ordr_detail_text;

	private ImageView back_text;
	private String orderJson;
	private TextView paymoney_couponCode;
	private TextView orderid_people;
	private SharedPreferences orderPrefs;

	private TextView orderid_tell;
	private TextView orderid_add;
	private ImageButton userhome;
	private String flag;
	private TextView tv1;
	private TextView tv2;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.to_ordr_detail_text:
			finish();
			Intent intent = new Intent(OrderSeccess.this,
					MyorderdetailActivity.class);
			intent.putExtra("act_id", orderid_value_text.getText().toString()
					.trim());
			Log.i("---------",
					"----act_id-->>"
							+ orderid_value_text.getText().toString().trim());

			startActivity(intent);

			break;
		// This case runs only while the activity is still this view's click listener. parseJson
		// replaces that listener when the pay method is "支付宝".
		case R.id.continue_shoping_text:
			finish();
			Intent homeIntent = new Intent(OrderSeccess.this,
					GxkMainActivity.class);
			startActivity(homeIntent);
			break;
		default:
			break;
		}

	}

	@Override
	protected void findViewById() {
		orderid_value_text = (TextView) findViewById(R.id.orderid_value_text);
		paymoney_value_text = (TextView) findViewById(R.id.paymoney_value_text);
		paytype_value_text = (TextView) findViewById(R.id.paytype_value_text);
		continue_shoping_text = (TextView) findViewById(R.id.continue_shoping_text);
		to_ordr_detail_text = (TextView) findViewById(R.id.to_ordr_detail_text);
		paymoney_couponCode = (TextView) findViewById(R.id.paymoney_couponCode1);
		orderid_people = (TextView) findViewById(R.id.orderid_people);
		orderid_tell = (TextView) findViewById(R.id.orderid_tell);
		orderid_add = (TextView) findViewById(R.id.orderid_add);

		continue_shoping_text.setOnClickListener(this);
		to_ordr_detail_text.setOnClickListener(this);
		back_text = (ImageView) findViewById(R.id.back_text);
		userhome = (ImageButton) findViewById(R.id.userhome);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		flag = getIntent().getStringExtra("shoufu");
		// Calling equals on the constant handles a missing extra, which gives null, without an
		// exception. Resetting flag to "no" changes only this field and leaves the intent extra as
		// it was.
		if ("yes".equals(flag)) {
			tv1.setVisibility(View.VISIBLE);
			flag = "no";
		}
		orderPrefs = getSharedPreferences("order", MODE_PRIVATE);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.ordersc);
	}

	@Override
	protected void processLogic() {
		// The parsed JSON only fills the views here. Nothing is saved to orderPrefs.
		orderJson = getIntent().getStringExtra("order");
		parseJson(orderJson);
	}

	@Override
	protected void setListener() {
		back_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(OrderSeccess.this,
						MyorderActivity.class));
				finish();
			}
		});

		userhome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtil.start_activity(OrderSeccess.this,
						MiLaucherActivity.class);
			}
		});
	}

	public void parseJson(String json) {

		Type listType = new TypeToken<LinkedList<orderokInfo>>() {
		}.getType();

		Gson gson = new Gson();

		LinkedList<orderokInfo> staffs = gson.fromJson(json, listType);

		// Each element overwrites the same views, so the last element's values remain on screen.
		Iterator<orderokInfo> iterator = staffs.iterator();
		while (iterator.hasNext()) {
			orderokInfo ProductdetailsInfos = iterator.next();
			// A failure while filling one entry shows a toast, and the pay-method check below
			// still runs for that entry.
			try {
				orderid_value_text.setText(ProductdetailsInfos
						.getSubRetOrderID());
				paymoney_value_text.setText("￥"
						+ ProductdetailsInfos.getSubRetPayPrice() + "元");
				paytype_value_text.setText(ProductdetailsInfos
						.getSubRetPayMethod());
				paymoney_couponCode.setText("￥"
						+ ProductdetailsInfos.getSubRetCouponPrice() + "元");
				orderid_add.setText((ProductdetailsInfos
						.getSubRetOrderAddress()));
				orderid_people.setText((ProductdetailsInfos
						.getSubRetOrderRecName()));
				orderid_tell.setText((ProductdetailsInfos.getSubRetOrderTel()));

			} catch (Exception e) {
				MyToast.showToast(OrderSeccess.this, "获取信息失败");
			}
			// This is checked for every entry. Once any entry matches, the button stays switched,
			// because later non-matching entries never restore the original text or listener.
			String payMethod = ProductdetailsInfos.getSubRetPayMethod();
			if (payMethod.equals("支付宝")) {
				continue_shoping_text.setText("立即支付");
				// Setting a new listener replaces the activity as this view's listener. From then
				// on, a click starts payment and no longer opens GxkMainActivity.
				continue_shoping_text.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A new pay1 is created on each click, with this activity passed in, and
						// pay() is called on it.
						pay1 alixPay = new pay1(OrderSeccess.this);
						alixPay.pay();
					}
				});

			}

		}
	}

}
