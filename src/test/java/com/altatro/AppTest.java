package com.altatro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.altatro.dao.HttpUrlSQL;
import com.altatro.data.DataService;
import com.altatro.data.HttpUrl;
import com.altatro.data.Message;
import com.altatro.model.DownloadurlInfo;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import shopserver.ShopServer;

/**
 * Base of the app's tests: the stub shop server runs, and each test starts with the URL table
 * stored the way WelcomeActivity stores it, so HttpUrl decrypts real addresses of the server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static {
        ShopServer.startOnce();
    }

    protected Context app;

    @Before
    @SuppressWarnings("unchecked")
    public void storeUrlTable() throws Exception {
        app = RuntimeEnvironment.getApplication();
        HttpUrl.httpUrl = null;
        List<DownloadurlInfo> rows = (List<DownloadurlInfo>) DataService.getInstance().sendMessage(
                new Message(HttpUrl.HTTP_URL_DOWNLOAD, new HashMap<String, String>()),
                new TypeToken<List<DownloadurlInfo>>() {
                }.getType());
        HttpUrlSQL sql = new HttpUrlSQL(app);
        for (DownloadurlInfo row : rows) {
            sql.addUrl(row.getInterfaceKey(), row.getInterfaceUrl());
        }
    }

    /** Logs in as the server's user by storing its id where LoginActivity stores it. */
    protected void login(String userId) {
        app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("userName", userId).commit();
    }

    /** Runs the main looper and real time until the supplier gives a non-null value, at most 10 s. */
    protected static <T> T waitFor(Supplier<T> what) {
        long end = System.currentTimeMillis() + 10000;
        T value;
        while ((value = what.get()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return value;
    }

    protected static boolean waitUntil(BooleanSupplier condition) {
        return waitFor(() -> condition.getAsBoolean() ? Boolean.TRUE : null) != null;
    }

    /** Waits until a toast with this text was shown. */
    protected static boolean toastShown(String text) {
        return waitUntil(() -> ShadowToast.showedToast(text));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The screen the activity started last, null when none. */
    protected static Class<?> started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : shadowOf(next).getIntentClass();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
