/*
 * Stands in for the Alipay payment step (no payment SDK can be had here), called by
 * MyorderdetailActivity as new AlixActivity(activity).pay(), and by pay1. A billing stand-in: it
 * takes no money and answers unpaid ("支付未完成"), changing nothing. Only a test's own call of
 * setAnswerPaid(true) makes it answer paid; it then reports the order paid to the shop server the
 * way OrdrSubmitOkActivity.pub() does for a zero-amount order.
 */
package com.alipay.taobao;

import android.app.Activity;
import android.widget.Toast;

import com.altatro.data.HttpUrl;
import com.altatro.ui.MyorderdetailActivity;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class AlixActivity {
	private static boolean answerPaid;

	/** Only tests call this: true makes pay() answer paid. */
	public static void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	protected final Activity activity;

	public AlixActivity(Activity activity) {
		this.activity = activity;
	}

	public void pay() {
		if (!answerPaid) {
			Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
			return;
		}
		final String orderId = orderId();
		final String money = money();
		new Thread() {
			public void run() {
				String re = "";
				try {
					HttpClient client = new DefaultHttpClient();
					HttpPost request = new HttpPost(HttpUrl.getInstance(activity).URL_pay);
					JSONObject par = new JSONObject();
					par.put("OrderId", orderId);
					par.put("OrderStatus", 2);
					par.put("TotalPrice", money);
					request.setEntity(new StringEntity(par.toString()));
					request.setHeader("Content-Type", "text/json");
					HttpResponse response = client.execute(request);
					re = EntityUtils.toString(response.getEntity());
				} catch (Exception e) {
					e.printStackTrace();
				}
				final boolean paid = re.equals("1") || re.equals("2");
				activity.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(activity, paid ? "支付成功" : "支付未完成", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}.start();
	}

	/** The order id the order detail screen shows. */
	protected String orderId() {
		return MyorderdetailActivity.textAdress1.getText().toString().trim();
	}

	/** The total the order detail screen stored. */
	protected String money() {
		return activity.getSharedPreferences("money1", 0).getString("moneyy1", "");
	}
}
