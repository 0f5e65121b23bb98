/*
 * Stands in for the Alipay payment step (no payment SDK can be had here), called by
 * OrdrSubmitOkActivity and OrderSeccess as new pay1(activity).pay(). The same billing stand-in as
 * AlixActivity (answers unpaid unless a test called AlixActivity.setAnswerPaid(true)); only the
 * order id and the amount come from what these screens publish.
 */
package com.alipay.taobao;

import android.app.Activity;

import com.altatro.redbaby.activity.OrderSeccess;
import com.altatro.redbaby.activity.OrdrSubmitOkActivity;

public class pay1 extends AlixActivity {
	public pay1(Activity activity) {
		super(activity);
	}

	/** The order id the calling screen shows. */
	protected String orderId() {
		return (activity instanceof OrderSeccess ? OrderSeccess.orderid_value_text
				: OrdrSubmitOkActivity.orderid_value_text).getText().toString().trim();
	}

	/** The amount the order submitted screen stored. */
	protected String money() {
		return activity.getSharedPreferences("money", 0).getString("moneyy", "");
	}
}
