/*
 * Runs member "vip"'s checkout end to end. Each order test empties the member's server basket,
 * adds two of item 1001, opens checkout and waits for the total, the address and the item list
 * before trying coupons and submitting. Submitting leads to the order submitted screen, which
 * offers payment for a positive amount and, for a zero amount, reports the order paid and moves on
 * to the paid screen. The remaining tests start the result screens straight from an "order" extra
 * holding a JSON array, covering a missing field, a failing status report and a stored flag.
 */
package com.altatro.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.altatro.AppTest;
import com.altatro.data.HttpUrl;
import com.altatro.redbaby.activity.OrderOkActivity;
import com.altatro.redbaby.activity.OrderSeccess;
import com.altatro.redbaby.activity.OrdrSubmitOkActivity;
import com.altatro.redbaby.activity.ToPayMoneyActivity;
import com.altatro.ui.GxkMainActivity;
import com.altatro.ui.MyorderActivity;
import com.altatro.ui.MyorderdetailActivity;
import com.altatro.ui.R;
import com.altatro.util.HttpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The member "vip" (price x0.8, default address 李四, coupons VIP10 and VIP99) checks out 2 shirts of 15 each. */
public class CheckoutTest extends AppTest {

    /**
     * Set by checkout() so a test can pause and resume the same checkout screen.
     */
    private ActivityController<ToPayMoneyActivity> checkoutScreen;

    /** Logs in as vip with a basket of 2 shirts, starts checkout and waits until it shows the total and the items. */
    private Activity checkout() throws Exception {
        login("vip");
        String server = System.getProperty("gxk.server");
        // The server basket is cleared first so items left by an earlier test do not change the
        // count or the total.
        HttpUtils.doPost(server + "/selLaundryBasket/ClearBasket", new JSONObject().put("UserId", "vip"));
        HttpUtils.doPost(server + "/selUser/AddBasket", new JSONObject().put("UserId", "vip").put("ItemCode", "1001")
                .put("ProductNumber", "2").put("ProductExDes", "长袖,折叠配送,PVC袋"));
        Robolectric.buildActivity(GxkMainActivity.class).setup();
        checkoutScreen = Robolectric.buildActivity(ToPayMoneyActivity.class).setup();
        Activity pay = checkoutScreen.get();
        // 24.0 is 2 × 15 × 0.8. All three conditions are awaited together because the total, the
        // address and the items arrive separately.
        assertTrue(waitUntil(() -> text(pay, R.id.shopcar_total_money).equals("24.0元")
                && text(pay, R.id.order_name).equals("李四")
                && ((ListView) pay.findViewById(R.id.topics_list)).getAdapter() != null));
        return pay;
    }

    private static void coupon(Activity pay, String code) {
        ((TextView) pay.findViewById(R.id.pay_input_coupon)).setText(code);
        click(pay, R.id.pay_check_coupon);
    }

    /** Submits the order and starts the order submitted screen with what checkout passed it. */
    private static Activity submit(Activity pay) {
        click(pay, R.id.ordr_submit_bottom);
        // Both the success toast and the started intent are checked before the next screen is
        // built from that intent.
        assertTrue(toastShown("提交成功"));
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(OrdrSubmitOkActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(OrdrSubmitOkActivity.class, next).setup().get();
    }

    @Test
    public void checkoutWithACouponSubmitsAnAlipayOrderThatStaysUnpaid() throws Exception {
        Activity pay = checkout();
        assertEquals("实付金额(会员8折)(含运费6元)：", text(pay, R.id.my_pay_money_all));
        assertEquals("2件", text(pay, R.id.shopcar_total_buycount_text));
        coupon(pay, "NOPE");
        assertTrue(toastShown("优惠券无效"));
        coupon(pay, "VIP10");
        assertTrue(toastShown("优惠券成功抵扣10.0元"));
        // The expected totals agree with (2 × 15 − 10) × 0.8 = 16.0, against 24.0 before the
        // coupon.
        assertEquals("16.0元", text(pay, R.id.shopcar_total_money));
        ListAdapter items = ((ListView) pay.findViewById(R.id.topics_list)).getAdapter();
        checkoutScreen.pause().resume(); // back from the address screen, the reloaded total keeps the coupon
        // A resume reloads the items into a new adapter. Waiting for a different adapter instance
        // tells the test the reload has finished, so the total below is read after it.
        assertTrue(waitUntil(() -> ((ListView) pay.findViewById(R.id.topics_list)).getAdapter() != items));
        assertEquals("16.0元", text(pay, R.id.shopcar_total_money));

        Activity ok = submit(pay);
        // The submitted screen shows amounts with two decimals: 16.00 paid and 10.00 from the
        // coupon.
        assertEquals("￥16.00元", text(ok, R.id.paymoney_value_text));
        assertEquals("￥10.00元", text(ok, R.id.paymoney_couponCode1));
        assertEquals("李四", text(ok, R.id.orderid_people));
        assertEquals("立即支付", text(ok, R.id.continue_shoping_text));
        click(ok, R.id.continue_shoping_text);
        // With no payment made, the pay button shows this toast.
        assertTrue(toastShown("支付未完成"));
        click(ok, R.id.to_ordr_detail_text);
        Intent detail = shadowOf(ok).getNextStartedActivity();
        assertEquals(MyorderdetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the order id as its "act_id" extra.
        assertEquals(text(ok, R.id.orderid_value_text), detail.getStringExtra("act_id"));
        Activity shown = Robolectric.buildActivity(MyorderdetailActivity.class, detail).setup().get();
        assertTrue(waitUntil(() -> text(shown, R.id.textPrice2).length() > 0));
        // The detail screen reads the order back and shows the same paid and coupon amounts.
        assertEquals("16.00 10.00", text(shown, R.id.textPrice2) + " " + text(shown, R.id.textPrice3));
    }

    @Test
    public void aCouponCheckedBeforeTheItemsHaveLoadedAsksToCheckAgain() {
        login("vip");
        // Without the tab host or the wait for items, the coupon check runs before the item list
        // is in, so it asks the user to check again.
        Activity pay = Robolectric.buildActivity(ToPayMoneyActivity.class).setup().get();
        coupon(pay, "VIP10");
        assertTrue(toastShown("验证失败，请重新验证"));
    }

    @Test
    public void anOrderPaidInFullByCouponIsReportedAndShownAsPaid() throws Exception {
        Activity pay = checkout();
        coupon(pay, "VIP99");
        assertTrue(toastShown("优惠券成功抵扣99.0元"));
        // A coupon larger than the total brings it to 0.0, not below.
        assertEquals("0.0元", text(pay, R.id.shopcar_total_money));
        Activity submitted = submit(pay);
        String orderId = text(submitted, R.id.orderid_value_text);

        // The paid screen is started later, not during submit, so its intent is awaited rather
        // than read at once.
        Intent next = waitFor(() -> shadowOf(submitted).getNextStartedActivity());
        assertEquals(OrderOkActivity.class.getName(), next.getComponent().getClassName());
        Activity paid = Robolectric.buildActivity(OrderOkActivity.class, next).setup().get();
        assertEquals(orderId, text(paid, R.id.orderid_value_text));
        assertEquals("￥0.00元", text(paid, R.id.paymoney_value_text));
        // The server's order record, fetched by id, confirms that the status was set to paid.
        assertTrue(HttpUtils.doPost(HttpUrl.getInstance(app).URL_order2 + orderId, new JSONObject())
                .contains("\"DetOrderPayStatus\":\"已付款\""));
        // Continue shopping returns to the tab host, and back opens the order list.
        click(paid, R.id.continue_shoping_text);
        assertEquals(GxkMainActivity.class.getName(),
                shadowOf(paid).getNextStartedActivity().getComponent().getClassName());
        click(paid, R.id.back_text);
        assertEquals(MyorderActivity.class.getName(),
                shadowOf(paid).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aZeroAmountOrderWhoseStatusReportFailsSaysSo() {
        // Pointing the pay-status address at a local port with no listener makes the status report
        // fail.
        HttpUrl.getInstance(app).URL_pay = "http://127.0.0.1:1/selSalesman/ModOrderStatus";
        // A pay price of 0.00 makes the submitted screen report the status as soon as it is
        // created.
        Robolectric.buildActivity(OrdrSubmitOkActivity.class, new Intent().putExtra("order",
                "[{\"SubRetOrderID\":\"10003\",\"SubRetPayPrice\":\"0.00\",\"SubRetPayMethod\":\"支付宝\"}]")).setup();
        assertTrue(toastShown("订单状态更新失败"));
    }

    @Test
    public void anOrderWithoutItsAmountIsShownWithAMessage() {
        // Without SubRetPayPrice the screen still shows the order id, then toasts that it could
        // not get the order details.
        Activity shown = Robolectric.buildActivity(OrdrSubmitOkActivity.class, new Intent().putExtra("order",
                "[{\"SubRetOrderID\":\"10003\",\"SubRetPayMethod\":\"支付宝\"}]")).setup().get();
        assertEquals("10003", text(shown, R.id.orderid_value_text));
        assertTrue(toastShown("获取信息失败"));
    }

    @Test
    public void theOrderPaidScreenShowsTheDownPaymentLabelWhenItsFlagIsStored() {
        // The paid screen reads this stored flag, and "1" shows the down payment label.
        app.getSharedPreferences("shoufuu", Context.MODE_PRIVATE).edit().putString("shoufu", "1").commit();
        Activity paid = Robolectric.buildActivity(OrderOkActivity.class, new Intent().putExtra("order",
                "[{\"SubRetOrderID\":\"10003\",\"SubRetPayPrice\":\"0.00\"}]")).setup().get();
        assertEquals(View.VISIBLE, paid.findViewById(R.id.tv1).getVisibility());
    }

    @Test
    public void orderSeccessShowsTheOrderItIsGiven() {
        // OrderSeccess reads its order from the same "order" extra and handles the pay and detail
        // buttons like the submitted screen.
        Activity shown = Robolectric.buildActivity(OrderSeccess.class, new Intent().putExtra("order",
                "[{\"SubRetOrderID\":\"10003\",\"SubRetPayPrice\":\"50.00\",\"SubRetPayMethod\":\"支付宝\",\"SubRetCouponPrice\":\"0.00\","
                        + "\"SubRetOrderAddress\":\"上海市上海市浦东新区张江路100号\",\"SubRetOrderRecName\":\"张三\",\"SubRetOrderTel\":\"13800138000\"}]"))
                .setup().get();
        assertEquals("10003", text(shown, R.id.orderid_value_text));
        assertEquals("￥50.00元", text(shown, R.id.paymoney_value_text));
        assertEquals("上海市上海市浦东新区张江路100号", text(shown, R.id.orderid_add));
        click(shown, R.id.continue_shoping_text);
        assertTrue(toastShown("支付未完成"));
        click(shown, R.id.to_ordr_detail_text);
        assertEquals("10003", shadowOf(shown).getNextStartedActivity().getStringExtra("act_id"));
    }
}
