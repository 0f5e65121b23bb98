/*
 * Tests the catalogue, product detail, search and basket screens against the shop server. Helpers
 * build activities, then poll with waitFor until a list shows the expected first row, a price
 * finishes loading or a screen is started. Rows are produced by calling the adapter's getView
 * directly and are clicked there. Some tests post straight to the server with HttpUtils or
 * DataService to set up or read the basket. Others point HttpUrl fields at an unreachable local
 * address to force the failure path. The shared badge GxkMainActivity.textShopCarNum is checked
 * after basket changes.
 */
package com.altatro.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.altatro.AppTest;
import com.altatro.adapter.MyboxAdapter;
import com.altatro.data.DataService;
import com.altatro.data.HttpUrl;
import com.altatro.data.Message;
import com.altatro.dialog.MyBoxDialog;
import com.altatro.fragment.ProductMenuActivity;
import com.altatro.model.MyboxlistInfo;
import com.altatro.redbaby.activity.LoginActivity;
import com.altatro.redbaby.activity.SearchProductListActivity;
import com.altatro.redbaby.activity.ToPayMoneyActivity;
import com.altatro.ui.GxkMainActivity;
import com.altatro.ui.MyboxActivity;
import com.altatro.ui.ProductdetailsActivity;
import com.altatro.ui.R;
import com.altatro.util.HttpUtils;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;

public class CatalogueTest extends AppTest {

    /** The list once it shows `count` rows, the first named `first` (in its row view `nameId`). */
    private static ListView listOf(Activity a, int id, int nameId, int count, String first) {
        // Polls for up to 10 s and returns null if the list never reaches count rows with the
        // expected first name; each poll builds row 0 anew.
        return waitFor(() -> {
            ListView list = (ListView) a.findViewById(id);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() >= count
                    && first.equals(((TextView) row(list, 0).findViewById(nameId)).getText().toString())
                    ? list : null;
        });
    }

    private static View row(ListView list, int pos) {
        // Returns a fresh row from the adapter, not a view attached to the list, so a click on it
        // runs whatever handlers the adapter gave that row.
        return list.getAdapter().getView(pos, null, list);
    }

    private static String startedProduct(Activity a) {
        Intent next = waitFor(() -> shadowOf(a).getNextStartedActivity());
        // Joins the class name and product_id; a missing extra prints as "null", for example
        // LoginActivity's name followed by " null".
        return next.getComponent().getClassName() + " " + next.getStringExtra("product_id");
    }

    private Activity detail(String id, String title) {
        Intent intent = new Intent(app, ProductdetailsActivity.class)
                .putExtra("product_id", id).putExtra("product_title", title);
        Activity a = Robolectric.buildActivity(ProductdetailsActivity.class, intent).setup().get();
        // Loaded prices end in ".00" here, so this helper only suits products without cents.
        assertTrue(waitUntil(() -> text(a, R.id.product_money).endsWith(".00")));
        return a;
    }

    @Test
    public void aCategoryListsItsProductsOpensOneAndAddsOneToTheBasket() {
        // Builds the tab host first; the basket badge checked below is its static
        // GxkMainActivity.textShopCarNum.
        Robolectric.buildActivity(GxkMainActivity.class).setup();
        login("test");
        Activity menu = Robolectric.buildActivity(ProductMenuActivity.class).setup().get();
        ListView list = listOf(menu, R.id.data_list, R.id.data_item_name, 3, "衬衫");

        row(list, 0).performClick();
        assertEquals(ProductdetailsActivity.class.getName() + " 1001", startedProduct(menu));
        // The second row's add button adds that product, and the badge then shows 1.
        row(list, 1).findViewById(R.id.data_item_add).performClick();
        assertTrue(toastShown("加入干洗蓝成功"));
        assertEquals("1", GxkMainActivity.textShopCarNum.getText().toString());

        assertEquals("裤装洗护", text(menu, R.id.title_tv2));
        click(menu, R.id.title_tv2);
        // The second tab lists two products, the first being "西裤".
        assertEquals(2, listOf(menu, R.id.data_list, R.id.data_item_name, 2, "西裤").getAdapter().getCount());
        click(menu, R.id.back_text);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.left_frame).getVisibility());
    }

    @Test
    public void loggedOutTheAddButtonAsksToLogIn() {
        Activity menu = Robolectric.buildActivity(ProductMenuActivity.class).setup().get();
        row(listOf(menu, R.id.data_list, R.id.data_item_name, 3, "衬衫"), 0).findViewById(R.id.data_item_add).performClick();
        assertTrue(toastShown("请先登录"));
        assertEquals(LoginActivity.class.getName() + " null", startedProduct(menu));
    }

    @Test
    public void aFailedCategoryLoadShowsTheConnectionMessage() {
        // Points the category URL at a local address the test expects to fail, so the screen shows
        // its no-network view.
        HttpUrl.getInstance(app).URL_Category = "http://127.0.0.1:1/selProduct/ProI/";
        Activity menu = Robolectric.buildActivity(ProductMenuActivity.class).setup().get();
        assertTrue(waitUntil(() -> menu.findViewById(R.id.ll_no_network).getVisibility() == View.VISIBLE));
        assertEquals(app.getString(R.string.string_tv_label_conn_failed), text(menu, R.id.connection_info));
    }

    @Test
    public void aFailedAddToTheBasketShowsTheConnectionMessage() {
        login("test");
        Activity a = detail("1001", "衬衫");
        // The URL is changed after the detail has loaded, so only the add-to-basket request fails.
        HttpUrl.getInstance(app).URL_addbox = "http://127.0.0.1:1/selUser/AddBasket";
        click(a, R.id.put_to_shopcar);
        assertTrue(toastShown(app.getString(R.string.string_tv_label_conn_failed)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void requestsCarryChineseTextAndQueryValuesWithSpaces() throws Exception {
        // Empties vip's basket first, so the line read back is the one added here.
        HttpUtils.doPost(HttpUrl.URL_ip + "/selLaundryBasket/ClearBasket", json("UserId", "vip"));
        HttpUtils.doPost(HttpUrl.getInstance(app).URL_addbox,
                json("UserId", "vip", "ItemCode", "1001", "ProductNumber", "1", "ProductExDes", "长袖"));
        HashMap<String, String> query = new HashMap<String, String>();
        // The lookup carries a query value with a space and Chinese text; the line's description
        // must still come back as "长袖".
        query.put("note", "长袖 衬衫");
        List<MyboxlistInfo> lines = (List<MyboxlistInfo>) DataService.getInstance().sendMessage(
                new Message(HttpUrl.getInstance(app).URL_box2 + "vip", query),
                new TypeToken<List<MyboxlistInfo>>() {
                }.getType());
        assertEquals("长袖", lines.get(0).getProDetProDes());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theDetailPricesTheChosenOptionsAndAddsThemToTheBasket() throws Exception {
        login("test");
        ActivityController<GxkMainActivity> main = Robolectric.buildActivity(GxkMainActivity.class).setup();
        Activity a = detail("1001", "衬衫");
        assertEquals("衬衫", text(a, R.id.product_name));
        assertEquals("￥15.00", text(a, R.id.product_money));
        // Worked price: the base is 15, suspended delivery adds 5 to make 20, and a non-woven bag
        // adds 2 to make 22.
        click(a, R.id.m_distribution_suspend);
        assertEquals("￥20.00", text(a, R.id.product_money));
        click(a, R.id.p_distribution_nonwovens);
        assertEquals("￥22.00", text(a, R.id.product_money));

        click(a, R.id.put_to_shopcar);
        // Waits for a MyBoxDialog in particular, since another dialog could be the latest one at
        // first.
        Dialog dialog = waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyBoxDialog ? ShadowDialog.getLatestDialog() : null);
        assertNotNull(dialog);
        dialog.findViewById(R.id.enter_mycar_btn).performClick();
        Intent box = shadowOf(a).getNextStartedActivity();
        assertEquals(MyboxActivity.class.getName(), box.getComponent().getClassName());
        // The added quantity is stored under Add_number, and the detail screen finishes.
        assertEquals("1", app.getSharedPreferences("Add_number", Context.MODE_PRIVATE).getString("add_number", null));
        assertTrue(a.isFinishing());
        Activity basket = Robolectric.buildActivity(MyboxActivity.class, box).setup().get();
        assertTrue(waitUntil(() -> text(basket, R.id.shopcar_number_total).endsWith("件")));
        main.pause().stop().restart().start().resume(); // back on the tab host, the badge is the basket's count
        assertEquals(text(basket, R.id.shopcar_number_total), GxkMainActivity.textShopCarNum.getText() + "件");

        List<MyboxlistInfo> lines = (List<MyboxlistInfo>) DataService.getInstance().sendMessage(
                new Message(HttpUrl.getInstance(app).URL_box2 + "test", new HashMap<String, String>()),
                new TypeToken<List<MyboxlistInfo>>() {
                }.getType());
        // The chosen options are stored as one comma-joined description with the unit price 22.00.
        assertTrue(lines.stream().anyMatch(l -> "长袖,悬挂配送,无纺布袋".equals(l.getProDetProDes())
                && "22.00".equals(l.getProDetUnitPrice())));
    }

    @Test
    public void aPriceWithCentsIsShownToTheCent() {
        Activity a = Robolectric.buildActivity(ProductdetailsActivity.class,
                new Intent().putExtra("product_id", "1202")).setup().get();
        // This product's price has cents, so loading is detected by its style field instead of
        // ".00".
        assertTrue(waitUntil(() -> "布艺".equals(text(a, R.id.k1_clothes_style))));
        assertEquals("￥12.25", text(a, R.id.product_money));
        click(a, R.id.m_distribution_suspend);
        // The same surcharge of 5 for suspended delivery applies: 12.25 becomes 17.25.
        assertEquals("￥17.25", text(a, R.id.product_money));
    }

    @Test
    public void theQuantityStaysBetween0And99AndBuyNowOpensPayment() {
        ActivityController<ProductdetailsActivity> c = Robolectric.buildActivity(ProductdetailsActivity.class,
                new Intent().putExtra("product_id", "2001")).setup();
        Activity a = c.get();
        assertTrue(waitUntil(() -> text(a, R.id.product_money).endsWith(".00")));
        // While logged out, adding to the basket opens LoginActivity instead.
        click(a, R.id.put_to_shopcar);
        assertEquals(LoginActivity.class.getName() + " null", startedProduct(a));
        login("test");
        // The activity is paused and resumed after the login is stored, before the quantity
        // checks.
        c.pause().resume();

        type(a, R.id.product_input_num, ""); // an emptied field counts as 0
        click(a, R.id.product_add_num);
        assertEquals("1", text(a, R.id.product_input_num));
        // Minus at 1 gives 0; minus again at 0 only shows a toast.
        click(a, R.id.product_min_mun);
        assertEquals("0", text(a, R.id.product_input_num));
        click(a, R.id.product_min_mun);
        assertTrue(toastShown("数量最少为0"));
        type(a, R.id.product_input_num, "");
        click(a, R.id.product_min_mun);
        assertEquals("0", text(a, R.id.product_input_num));
        // A zero quantity is refused before anything is added.
        click(a, R.id.put_to_shopcar);
        assertTrue(toastShown("数量不可为0"));
        ((EditText) a.findViewById(R.id.product_input_num)).setText("99");
        // The range is 0 to 99: plus at 99 shows a toast and keeps 99.
        click(a, R.id.product_add_num);
        assertTrue(toastShown("数量最多为99"));
        assertEquals("99", text(a, R.id.product_input_num));

        click(a, R.id.pay_to_order);
        // Buy now opens payment without a product_id extra and finishes the detail screen.
        assertEquals(ToPayMoneyActivity.class.getName() + " null", startedProduct(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void searchShowsTheDefaultKeywordFindsWhatIsTypedAndRefusesAnEmptyBox() {
        // Counts loader threads before the screen exists, so the later check measures only what
        // the searches started.
        long loaders = imageLoaders();
        Activity a = Robolectric.buildActivity(SearchProductListActivity.class).setup().get();
        listOf(a, R.id.search_list, R.id.product_name, 2, "西装套装");
        // Before any search, the list shows two recommended products under the default heading.
        assertEquals("推荐商品", text(a, R.id.search_body));

        click(a, R.id.search_btn);
        assertTrue(toastShown("搜索内容不可为空"));
        ((EditText) a.findViewById(R.id.editSearchInfo)).setText("衬衫");
        click(a, R.id.search_btn);
        ListView list = listOf(a, R.id.search_list, R.id.product_name, 1, "衬衫");
        assertEquals("共搜索到 1", text(a, R.id.search_body) + " " + text(a, R.id.search_num));
        // The click passes the built row as the view for position 0.
        list.performItemClick(row(list, 0), 0, 0);
        assertEquals(ProductdetailsActivity.class.getName() + " 1001", startedProduct(a));

        ((EditText) a.findViewById(R.id.editSearchInfo)).setText("毛毯");
        click(a, R.id.search_btn);
        assertTrue(waitUntil(() -> "搜索无结果".equals(text(a, R.id.search_body))));
        assertTrue(imageLoaders() <= loaders + 1); // the two result lists share one picture loader
    }

    private static long imageLoaders() {
        // Counts the live threads named "loadImage" in the whole JVM.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> "loadImage".equals(t.getName())).count();
    }

    @Test
    public void theBasketListsItsLinesDeletesOneClearsAndOffersLoginWhenLoggedOut() {
        Robolectric.buildActivity(GxkMainActivity.class).setup();
        Activity out = Robolectric.buildActivity(MyboxActivity.class).setup().get();
        // While logged out, the pay button is labelled to log in and opens LoginActivity.
        assertEquals("立即登录", text(out, R.id.shopcar_toBuy));
        click(out, R.id.shopcar_toBuy);
        assertEquals(LoginActivity.class.getName() + " null", startedProduct(out));

        login("vip");
        HttpUtils.doPost(HttpUrl.URL_ip + "/selLaundryBasket/ClearBasket", json("UserId", "vip"));
        // Server set-up: vip's basket is emptied, then products 1001 and 2001 are added with
        // quantity "1".
        HttpUtils.doPost(HttpUrl.URL_ip + "/selUser/AddBasketMore",
                json("UserId", "vip", "ItemCodes", "1001,2001", "ProductNumbers", "1"));
        Activity a = Robolectric.buildActivity(MyboxActivity.class).setup().get();
        ListView list = listOf(a, R.id.shopCar_list, R.id.proudct_name, 2, "衬衫");
        // Two items total 33.0, and the badge mirrors the count of 2.
        assertEquals("实付金额（免运费） 33.0元 2件 33", text(a, R.id.shopcar_money_total_title) + " "
                + text(a, R.id.shopcar_money_total) + " " + text(a, R.id.shopcar_number_total) + " "
                + text(a, R.id.shopcar_bonus_total));
        assertEquals("2", GxkMainActivity.textShopCarNum.getText().toString());

        row(list, 1).findViewById(R.id.delete).performClick();
        assertTrue(waitUntil(() -> text(a, R.id.shopcar_number_total).equals("1件")));
        // Deleting the second row leaves one item at 15.0 and switches the heading to the wording
        // with a delivery charge of 6 yuan.
        assertEquals("实付金额（含6元运费） 15.0元", text(a, R.id.shopcar_money_total_title) + " "
                + text(a, R.id.shopcar_money_total));

        click(a, R.id.shopcar_toPay);
        assertEquals(ToPayMoneyActivity.class.getName() + " null", startedProduct(a));
        click(a, R.id.clearbox);
        assertTrue(toastShown("清空完成"));
        assertTrue(waitUntil(() -> a.findViewById(R.id.shop_null).getVisibility() == View.VISIBLE));
        // Clearing empties the basket, shows the empty view and resets both counts to 0.
        assertEquals("0件 0", text(a, R.id.shopcar_number_total) + " " + GxkMainActivity.textShopCarNum.getText());
    }

    @Test
    public void aReusedBasketRowKeepsThePictureOfItsNewLine() {
        // Unique names come from nanoTime, with late made after pic, so the two pictures are
        // distinct.
        String pic = System.nanoTime() + ".png", late = System.nanoTime() + "b.png"; // pictures not yet loaded
        // Position 0 holds late and position 1 holds pic.
        MyboxAdapter adapter = new MyboxAdapter(app, List.of(line(late), line(pic)), null);
        ImageView first = (ImageView) adapter.getView(1, null, null).findViewById(R.id.topic_image);
        Drawable placeholder = first.getDrawable();
        // Waits until pic replaces the placeholder in a row built fresh for position 1.
        assertTrue(waitUntil(() -> first.getDrawable() != placeholder)); // pic is loaded and kept
        View row = adapter.getView(0, null, null);
        // The row made for position 0 starts loading late and is then reused for position 1; shown
        // records what it displays right after reuse.
        ImageView image = (ImageView) adapter.getView(1, row, null).findViewById(R.id.topic_image);
        Drawable shown = image.getDrawable();
        assertTrue(waitUntil(() -> !shadowOf(Looper.getMainLooper()).isIdle())); // late arrives
        // Once late's load completes, the reused row must still show what it showed for position
        // 1.
        assertSame(shown, image.getDrawable());
    }

    private static MyboxlistInfo line(String pic) {
        MyboxlistInfo line = new MyboxlistInfo();
        line.setProDetPicUrl(pic);
        line.setProDetProDes("");
        return line;
    }

    private static JSONObject json(String... kv) {
        try {
            JSONObject o = new JSONObject();
            // Keys and values alternate: json("UserId", "vip") gives {"UserId":"vip"}. An odd
            // count overruns kv and, like a JSONException, is rethrown as a RuntimeException.
            for (int i = 0; i < kv.length; i += 2) o.put(kv[i], kv[i + 1]);
            return o;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
