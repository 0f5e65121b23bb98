/*
 * Checks the seed user's orders by tab, an order's tracking records, coupons by tab and the order
 * detail screen. Each list row is flattened to its TextView texts joined by "|", and rows are
 * matched by prefix. Methods run in name order, because f cancels order 10003, which a expects to
 * find still in progress.
 */
package com.altatro.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.altatro.AppTest;
import com.altatro.redbaby.activity.LogisticsTracking;
import com.altatro.ui.MyCouponsActivity;
import com.altatro.ui.MyorderActivity;
import com.altatro.ui.MyorderdetailActivity;
import com.altatro.ui.R;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The seed user's orders 10001 (cancelled), 10002 (done, paid), 10003 (in progress); 10003 is cancelled last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OrdersTest extends AppTest {

    /** The texts of each row the list's adapter shows, joined by "|", once the list shows at least one row. */
    private static List<String> rows(Activity activity, int listId) {
        ListView list = activity.findViewById(listId);
        // The result of the wait is ignored. After a timeout the rows present so far are returned,
        // possibly none, and the callers' prefix checks then fail.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getFooterViewsCount()
                && list.getChildCount() > 0);
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Footers are assumed to sit at the end of the adapter, so they are dropped by count. Each
        // row view is built fresh from the adapter, not taken from the screen.
        for (int i = 0; i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            rows.add(texts(adapter.getView(i, null, list)));
        }
        return rows;
    }

    /** Clicks a tab and gives the rows of the list it loads. */
    private static List<String> tab(Activity activity, int tabId, int listId) {
        ListView list = activity.findViewById(listId);
        ListAdapter before = list.getAdapter();
        click(activity, tabId);
        // A tab counts as loaded once the list holds a different adapter object, so this relies on
        // each tab setting a new one.
        waitUntil(() -> list.getAdapter() != before);
        return rows(activity, listId);
    }

    private static boolean has(List<String> rows, String prefix) {
        return rows.stream().anyMatch(r -> r.startsWith(prefix));
    }

    private static String texts(View view) {
        // Walks depth-first. A row holding "A" and a group with "B" gives "A|B|", and button
        // labels count too, since a Button is a TextView.
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder s = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) s.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return s.toString();
    }

    private static Intent detail(String orderId) {
        // The intent has no component; buildActivity supplies the class. The order id travels
        // under the key "act_id".
        return new Intent().putExtra("act_id", orderId);
    }

    @Test
    public void a_ordersByTabAndOpeningOne() {
        login("test");
        Activity orders = Robolectric.buildActivity(MyorderActivity.class).setup().get();
        assertTrue(has(rows(orders, R.id.order_list), "订单号：10002|订单完成|下单时间：2024-04-20 09:00:00|订单金额：45.00元|支付方式：支付宝|"));
        assertTrue(has(tab(orders, R.id.order_being, R.id.order_list), "订单号：10003|处理中|"));
        assertTrue(has(tab(orders, R.id.order_ok, R.id.order_list), "订单号：10002|订单完成|"));
        List<String> cancelled = tab(orders, R.id.order_cancel, R.id.order_list);
        assertTrue(has(cancelled, "订单号：10001|已取消|") && !has(cancelled, "订单号：10002"));

        ListView list = orders.findViewById(R.id.order_list);
        // The row's index in the cancelled list is also used as its child index on screen, which
        // assumes no header and no scrolling.
        int row = cancelled.indexOf(cancelled.stream().filter(r -> r.startsWith("订单号：10001|")).findFirst().get());
        list.performItemClick(list.getChildAt(row), row, row);
        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals(MyorderdetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10001", next.getStringExtra("act_id"));
    }

    @Test
    public void c_logisticsListsTheTrackingRecords() {
        Activity tracking = Robolectric.buildActivity(LogisticsTracking.class,
                new Intent().putExtra("order_number", "10002")).setup().get();
        assertEquals("10002", text(tracking, R.id.order_number));
        assertEquals("[2024-04-20 09:00:00|订单已提交|, 2024-04-22 16:00:00|衣物已送达，订单完成|]",
                rows(tracking, R.id.order_number_list_query).toString());
    }

    @Test
    public void d_couponsByTab() {
        login("test");
        Activity coupons = Robolectric.buildActivity(MyCouponsActivity.class).setup().get();
        assertTrue(has(rows(coupons, R.id.coupons_list), "优惠券号：GXK50|50元|有效期：2024-01-01至2030-12-31|全场通用|"));
        assertTrue(has(tab(coupons, R.id.coupons_usered, R.id.coupons_list), "优惠券号：GXK20|20元|"));
        List<String> expired = tab(coupons, R.id.coupons_dated, R.id.coupons_list);
        assertTrue(has(expired, "优惠券号：GXK05|5元|有效期：2023-01-01至2023-12-31|") && !has(expired, "优惠券号：GXK50"));
    }

    @Test
    public void e_cancelledOrderHidesTheActionBar() {
        login("test");
        Activity detail = Robolectric.buildActivity(MyorderdetailActivity.class, detail("10001")).setup().get();
        // The screen fills its status field only after loading, so the wait comes first.
        waitUntil(() -> text(detail, R.id.textDetail1).length() > 0);
        assertEquals("已取消", text(detail, R.id.textDetail1));
        assertEquals(View.GONE, detail.findViewById(R.id.button).getVisibility());
    }

    @Test
    public void f_detailShowsAnOrderAndCancelsIt() {
        login("test");
        Activity detail = Robolectric.buildActivity(MyorderdetailActivity.class, detail("10003")).setup().get();
        waitUntil(() -> text(detail, R.id.textAdress1).length() > 0);
        assertEquals("10003", text(detail, R.id.textAdress1));
        assertEquals("张三", text(detail, R.id.textAdress2));
        assertEquals("处理中", text(detail, R.id.textDetail1));
        assertEquals("实付金额（含运费6元）", text(detail, R.id.money_total));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.button).getVisibility());
        assertEquals("[衬衫||数量：|2|金额：|30.00元|删除|]", rows(detail, R.id.topics_list).toString());

        // The view with id textProdToCollect reports that payment is not complete. The one with id
        // textPutIntoShopcar cancels the order and finishes the screen.
        click(detail, R.id.textProdToCollect);
        assertTrue(toastShown("支付未完成"));
        click(detail, R.id.textPutIntoShopcar);
        assertTrue(toastShown("取消成功"));
        assertTrue(detail.isFinishing());
    }
}
