/*
 * Covers start-up. The first launch fills the local URL table and opens the guide, later launches
 * open the tab host, and the tab host adds pending item counts to its badge. The other tests call
 * HttpUrlSQL directly: adding and deleting rows, a value that fails to decrypt, and a dropped
 * table.
 */
package com.altatro.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;

import com.altatro.AppTest;
import com.altatro.dao.HttpUrlSQL;
import com.altatro.dao.SQLConnection;
import com.altatro.data.HttpUrl;
import com.altatro.firsthelp.Viewpager;
import com.altatro.redbaby.activity.WelcomeActivity;
import com.altatro.ui.GxkMainActivity;
import com.altatro.ui.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;

public class LaunchTest extends AppTest {

    @Test
    public void firstLaunchStoresTheUrlTableAndOpensTheGuideLaterLaunchesOpenTheTabHost() {
        HttpUrlSQL sql = new HttpUrlSQL(app);
        // Emptying the table and clearing the static HttpUrl instance makes the welcome screen
        // take the first-launch path.
        sql.delete();
        HttpUrl.httpUrl = null;

        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The next screen is started later, not during setup, so the intent is awaited.
        Intent guide = waitFor(() -> shadowOf(welcome).getNextStartedActivity());
        assertEquals(Viewpager.class.getName(), guide.getComponent().getClassName());
        // The table is filled again with at least 41 rows, and the login address is built from the
        // gxk.server property.
        assertTrue(waitUntil(() -> sql.findUrlByKey().size() >= 41));
        assertEquals(System.getProperty("gxk.server") + "/selUser/Loguser", HttpUrl.getInstance(app).URL_logo);

        Activity pager = Robolectric.buildActivity(Viewpager.class, guide).setup().get();
        click(pager, R.id.start);
        assertEquals(GxkMainActivity.class.getName(),
                shadowOf(pager).getNextStartedActivity().getComponent().getClassName());

        // With the table filled and the guide shown, the next launch goes straight to the tab
        // host.
        Activity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent home = waitFor(() -> shadowOf(again).getNextStartedActivity());
        assertEquals(GxkMainActivity.class.getName(), home.getComponent().getClassName());
        Activity tabs = Robolectric.buildActivity(GxkMainActivity.class, home).setup().get();
        click(tabs, R.id.main_tab_more);
        // tabHost is a static field, so the current tab is read from the class.
        assertEquals("more", GxkMainActivity.tabHost.getCurrentTabTag());
    }

    @Test
    public void tabHostAddsPendingItemsToTheBadgeAndAsksBeforeBackExits() {
        // 2 basket items plus 3 pending additions make the badge 5, and the pending count is reset
        // to 0 once it has been added.
        app.getSharedPreferences("car_number", Context.MODE_PRIVATE).edit().putString("shopcar_number", "2").commit();
        app.getSharedPreferences("Add_number", Context.MODE_PRIVATE).edit().putString("add_number", "3").commit();
        Activity tabs = Robolectric.buildActivity(GxkMainActivity.class).setup().get();
        assertEquals("5", GxkMainActivity.textShopCarNum.getText().toString());
        assertEquals("0", app.getSharedPreferences("Add_number", Context.MODE_PRIVATE).getString("add_number", null));

        // The first back press only warns with a toast and keeps the tab host open.
        tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(toastShown("再按一次退出干洗客"));
        assertFalse(tabs.isFinishing());
    }

    @Test
    public void deleteEmptiesTheUrlTableThatAddFills() {
        HttpUrlSQL sql = new HttpUrlSQL(app);
        // The test row is added on top of the stored rows, so the table holds it among at least 41
        // rows in all.
        sql.addUrl("URL_Test_Key", "ABC");
        HashMap<String, String> rows = sql.findUrlByKey();
        assertEquals("ABC", rows.get("URL_Test_Key"));
        assertTrue(rows.size() >= 41);

        sql.delete();
        assertEquals(0, sql.findUrlByKey().size());
    }

    @Test
    public void aValueThatFailsToDecryptLeavesTheOtherAddressesRight() {
        // An undecryptable value in one row must not stop the other addresses from being read.
        new HttpUrlSQL(app).addUrl("URL_Activity_Focus", "00");
        assertEquals(System.getProperty("gxk.server") + "/selUser/Loguser", HttpUrl.getInstance(app).URL_logo);
    }

    @Test
    public void readingAMissingUrlTableGivesNull() {
        SQLiteDatabase db = new SQLConnection(app).getWritableDatabase();
        db.execSQL("drop table http_url");
        db.close();
        // With the table gone the read returns null, not an empty map.
        assertNull(new HttpUrlSQL(app).findUrlByKey());
    }
}
