/*
 * Checks the home tab online and offline with Robolectric. The home screen is opened after the tab
 * host, with free memory faked so pictures get a cache directory, and each test waits until the
 * header, banner and hot-product pictures have loaded. opened() clicks a view, runs the main
 * looper and checks which screen was started. One offline test first opens the home online twice
 * so its content is cached, then clears the network and checks what the home shows from that
 * cache. The last test checks that a failed picture download is not recorded.
 */
package com.altatro.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.altatro.AppTest;
import com.altatro.data.HttpUrl;
import com.altatro.fragment.ProductMenuActivity;
import com.altatro.redbaby.activity.SearchProductListActivity;
import com.altatro.ui.AcActivity;
import com.altatro.ui.Activitydetails;
import com.altatro.ui.GxkMainActivity;
import com.altatro.ui.HomeActivity;
import com.altatro.ui.MyorderActivity;
import com.altatro.ui.ProductdetailsActivity;
import com.altatro.ui.R;
import com.altatro.ui.bddetailsActivity;
import com.altatro.ui.helpActivity;
import com.altatro.util.ImageUrlUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;

public class HomeTest extends AppTest {

    /** A device with free memory: SDCard.chick() picks the app cache dir (Robolectric reports 0). */
    private void freeMemory() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 512L << 20 is 512 × 1,048,576 = 536,870,912 bytes.
        memory.availMem = 512L << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    }

    /** Starts the home tab in the tab host the way the program does, on a device with free memory. */
    private HomeActivity openHome() {
        freeMemory();
        Robolectric.buildActivity(GxkMainActivity.class).setup();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertFalse(home.isFinishing());
        // The text and the two picture strips load separately, so all are awaited, and at least
        // three hot products are needed for the later checks.
        assertTrue(waitUntil(() -> text(home, R.id.header).length() > 0 && pages(home, R.id.simage) > 0
                && pages(home, R.id.myImageScrollView1) >= 3));
        return home;
    }

    /** The pictures of the banner (R.id.simage) or of the hot products (R.id.myImageScrollView1). */
    private static ViewGroup pictures(Activity a, int id) {
        View v = a.findViewById(id);
        // The banner keeps its pictures inside its first child while the hot-product strip holds
        // them directly, so the id decides which level to return.
        return (ViewGroup) (id == R.id.simage ? ((ViewGroup) v).getChildAt(0) : v);
    }

    private static int pages(Activity a, int id) {
        return pictures(a, id).getChildCount();
    }

    private static Intent opened(Activity a, View v, Class<?> screen) {
        v.performClick();
        // Running the main looper first lets any work the click posts happen before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void homeShowsHotProductsBannersAndTipAndOpensScreens() {
        HomeActivity home = openHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_has_network).getVisibility());
        assertTrue(pages(home, R.id.myImageScrollView1) >= 3);
        assertEquals("    服务价格￥ 15", ((TextView) ((ViewGroup) home.findViewById(R.id.titles)).getChildAt(0)).getText());
        assertEquals("羊毛衫宜低温手洗，平铺晾干，切忌拧绞和暴晒。", text(home, R.id.body));
        assertTrue(waitUntil(() -> ((ImageView) home.findViewById(R.id.topic_image)).getDrawable()
                instanceof BitmapDrawable));

        // A click on the strip itself opens the first hot product, item 1001.
        Intent product = opened(home, pictures(home, R.id.myImageScrollView1), ProductdetailsActivity.class);
        assertEquals("1001", product.getStringExtra("product_id"));
        assertEquals("衬衫", product.getStringExtra("product_title"));

        View banner = pictures(home, R.id.simage);
        // One 3000 ms auto-scroll step moves the banner from the first picture to the second, so
        // its click opens activity 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000)); // auto-scroll to the second banner
        assertEquals("2", opened(home, banner, Activitydetails.class).getStringExtra("act_id"));

        Intent tip = opened(home, home.findViewById(R.id.topic_image), bddetailsActivity.class);
        assertEquals("1", tip.getStringExtra("bib_id"));
        assertEquals("羊毛衫的洗涤方法", tip.getStringExtra("bib_title"));
        opened(home, home.findViewById(R.id.home_search), SearchProductListActivity.class);
        opened(home, home.findViewById(R.id.buttonimage2), helpActivity.class);
        opened(home, home.findViewById(R.id.buttonimage3), MyorderActivity.class);
        opened(home, home.findViewById(R.id.buttonimage4), AcActivity.class);
        assertEquals("yes", opened(home, home.findViewById(R.id.yxy), ProductMenuActivity.class).getStringExtra("yxy"));

        // The first button shows a dialog instead of starting a screen, and the dialog's OK button
        // dismisses it.
        click(home, R.id.buttonimage1);
        Dialog who = ShadowDialog.getLatestDialog();
        assertTrue(who instanceof com.altatro.dialog.ActivityWhoDialog && who.isShowing());
        who.findViewById(R.id.whos_ok).performClick();
        assertFalse(who.isShowing());
    }

    @Test
    public void offlineHomeShowsNoNetworkDialogAndWhatItCached() {
        openHome();
        openHome(); // a later launch keeps the saved cache root
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the home takes its offline path, which shows the dialog checked
        // next.
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("系统检测到您的手机未连接网络", ((TextView) dialog.findViewById(R.id.custom_dialog_message)).getText());
        // Both strips are filled from the cache with decoded bitmaps and no network.
        assertTrue(waitUntil(() -> pages(home, R.id.myImageScrollView1) >= 3 && pages(home, R.id.simage) >= 3));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_has_network).getVisibility());
        assertTrue(((ImageView) pictures(home, R.id.myImageScrollView1).getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        // The cached price text puts the space before the currency sign, unlike the online text.
        assertEquals("    服务价格 ￥15", ((TextView) ((ViewGroup) home.findViewById(R.id.titles)).getChildAt(0)).getText());
        assertTrue(waitUntil(() -> text(home, R.id.header).equals("羊毛衫的洗涤方法")));
        // With scroll steps at 3000 and 6000 ms, 7500 ms of idling moves the banner twice, from
        // the first picture to the third.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7500)); // auto-scroll (every 3 s) to the third banner
        assertEquals("3", opened(home, pictures(home, R.id.simage), Activitydetails.class).getStringExtra("act_id"));
    }

    @Test
    public void offlineFirstLaunchShowsTheHomeWithNothingCached() {
        // Offline with nothing cached, the home must still open and show its content area rather
        // than finish.
        freeMemory();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertFalse(home.isFinishing());
        assertTrue(waitUntil(() -> home.findViewById(R.id.ll_has_network).getVisibility() == View.VISIBLE));
    }

    @Test
    public void aPictureThatFailsToDownloadIsNotRecordedAsCached() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        String dir = app.getCacheDir() + "/Cache2/";
        // The URL points at a missing picture on the server, and the name "one" with index 0 makes
        // up the cache key checked below.
        ImageUrlUtil.foring(0, new URL(HttpUrl.URL_ip + "/none.png"), dir, dir, "one", new ArrayList<Bitmap>(), a);
        // A failed download must not add the key to the "url" preferences.
        assertFalse(app.getSharedPreferences("url", Context.MODE_PRIVATE).contains("one0"));
    }
}
