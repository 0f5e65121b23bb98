package com.altatro.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.altatro.AppTest;
import com.altatro.dao.HttpUrlSQL;
import com.altatro.data.HttpUrl;
import com.altatro.dialog.CustomDialog;
import com.altatro.firsthelp.Viewpager;
import com.altatro.redbaby.activity.WelcomeActivity;
import com.altatro.ui.GxkMainActivity;
import com.altatro.ui.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

public class LaunchTest extends AppTest {

    @After
    public void serverVersion() {
        System.clearProperty("gxk.stub.version");
    }

    @Test
    public void firstLaunchStoresTheUrlTableAndOpensTheGuideLaterLaunchesOpenTheTabHost() {
        HttpUrlSQL sql = new HttpUrlSQL(app);
        sql.delete();
        HttpUrl.httpUrl = null;

        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent guide = waitFor(() -> shadowOf(welcome).getNextStartedActivity());
        assertEquals(Viewpager.class.getName(), guide.getComponent().getClassName());
        assertTrue(waitUntil(() -> sql.findUrlByKey().size() >= 41));
        assertEquals(System.getProperty("gxk.server") + "/selUser/Loguser", HttpUrl.getInstance(app).URL_logo);

        Activity pager = Robolectric.buildActivity(Viewpager.class, guide).setup().get();
        click(pager, R.id.start);
        assertEquals(GxkMainActivity.class.getName(),
                shadowOf(pager).getNextStartedActivity().getComponent().getClassName());

        Activity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent home = waitFor(() -> shadowOf(again).getNextStartedActivity());
        assertEquals(GxkMainActivity.class.getName(), home.getComponent().getClassName());
        Activity tabs = Robolectric.buildActivity(GxkMainActivity.class, home).setup().get();
        click(tabs, R.id.main_tab_more);
        assertEquals("more", GxkMainActivity.tabHost.getCurrentTabTag());
    }

    @Test
    public void aDifferentServerVersionOffersTheUpdateInsteadOfGoingHome() {
        app.getSharedPreferences("count", 0).edit().putInt("count", 1).commit();
        System.setProperty("gxk.stub.version", "2.0");

        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog dialog = waitFor(ShadowDialog::getLatestDialog);
        assertTrue(dialog instanceof CustomDialog && dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.custom_dialog_message)).getText().toString()
                .startsWith("更新内容如下："));
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void deleteEmptiesTheUrlTableThatAddFills() {
        HttpUrlSQL sql = new HttpUrlSQL(app);
        sql.addUrl("URL_Test_Key", "ABC");
        HashMap<String, String> rows = sql.findUrlByKey();
        assertEquals("ABC", rows.get("URL_Test_Key"));
        assertTrue(rows.size() >= 41);

        sql.delete();
        assertEquals(0, sql.findUrlByKey().size());
    }
}
