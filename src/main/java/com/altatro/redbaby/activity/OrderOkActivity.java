/*
 * Shows the confirmation for a submitted order from the JSON array passed in the "order" extra.
 * The base-class hooks depend on each other in order. loadViewLayout sets the layout. findViewById
 * then binds the views and opens the "order" preferences. processLogic stores the raw JSON there
 * and parses it into the views. setListener wires the back and home buttons, which are bound in
 * findViewById. onClick handles opening the order detail and continuing to shop.
 */
package com.altatro.redbaby.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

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

public class OrderOkActivity extends BaseWapperActivity {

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
	private SharedPreferences shoufuPrefs;
	private TextView tv1;
	private TextView tv2;
	private String usertye;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// The detail screen receives the order id exactly as parseJson displayed it. With several
		// entries, that is the id of the last entry.
		case R.id.to_ordr_detail_text:
			finish();
			Intent intent = new Intent(OrderOkActivity.this,
					MyorderdetailActivity.class);
			intent.putExtra("act_id", orderid_value_text.getText().toString()
					.trim());
			Log.i("---------",
					"----act_id-->>"
							+ orderid_value_text.getText().toString().trim());

			startActivity(intent);

			break;
		case R.id.continue_shoping_text:
			finish();
			IntentUtil.start_activity(OrderOkActivity.this,
					GxkMainActivity.class);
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
		orderPrefs = getSharedPreferences("order", MODE_PRIVATE);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.order_ok);
		shoufuPrefs = getSharedPreferences("shoufuu", MODE_PRIVATE);
		// The default "20" means only a stored value of exactly "1" reveals tv1. A missing key
		// leaves tv1 at its layout visibility.
		usertye = shoufuPrefs.getString("shoufu", "20");
		Log.e("33334", usertye);
		if (usertye.equals("1")) {
			// The view is looked up directly because the tv1 field is only assigned later, in
			// findViewById().
			findViewById(R.id.tv1).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void processLogic() {
		orderJson = getIntent().getStringExtra("order");
		// Saves the raw JSON under key "order" in the "order" preferences. orderPrefs must already
		// be set by findViewById(). commit() writes synchronously before parsing begins.
		SharedPreferences.Editor editor = orderPrefs.edit();
		editor.putString("order", orderJson);
		editor.commit();

		parseJson(orderJson);
	}

	@Override
	protected void setListener() {
		back_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(OrderOkActivity.this,
						MyorderActivity.class));
				finish();
			}
		});

		userhome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the back button, this click does not call finish(), so this screen stays
				// on the back stack.
				IntentUtil.start_activity(OrderOkActivity.this,
						MiLaucherActivity.class);
			}
		});
	}

	/**
	 * Expects a JSON array of orderokInfo objects. Each element writes into the same views, so the
	 * last element's values are the ones left showing. For example, with two orders the second
	 * order's id and price remain.
	 */
	public void parseJson(String json) {

		Type listType = new TypeToken<LinkedList<orderokInfo>>() {
		}.getType();

		Gson gson = new Gson();

		LinkedList<orderokInfo> orders = gson.fromJson(json, listType);

		Iterator<orderokInfo> iterator = orders.iterator();
		while (iterator.hasNext()) {
			orderokInfo orderInfo = iterator.next();
			// A failure while filling one entry shows a toast for that entry only, and the loop
			// continues with the next entry.
			try {
				orderid_value_text.setText(orderInfo
						.getSubRetOrderID());
				// Amounts are shown as "￥" + value + "元". For example, a price of 12.5 displays as
				// "￥12.5元".
				paymoney_value_text.setText("￥"
						+ orderInfo.getSubRetPayPrice() + "元");
				paytype_value_text.setText(orderInfo
						.getSubRetPayMethod());
				paymoney_couponCode.setText("￥"
						+ orderInfo.getSubRetCouponPrice() + "元");
				orderid_add
						.setText(orderInfo.getSubRetOrderAddress());
				orderid_people.setText(orderInfo
						.getSubRetOrderRecName());
				orderid_tell.setText(orderInfo.getSubRetOrderTel());

			} catch (Exception e) {
				MyToast.showToast(OrderOkActivity.this, "获取信息失败");
			}

		}
	}
}
