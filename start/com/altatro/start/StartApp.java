package com.altatro.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.altatro.firsthelp.Viewpager;
import com.altatro.redbaby.activity.WelcomeActivity;
import com.altatro.ui.GxkMainActivity;
import com.altatro.ui.HomeActivity;
import com.altatro.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Supplier;

import shopserver.ShopServer;

/**
 * The start command (README): starts the stub shop server and runs the app under Robolectric from
 * WelcomeActivity, twice: the first launch goes to the guide and on to the tab host, a later launch
 * loads the URL table, checks the version and opens the tab host. Each screen shown is saved as a
 * PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    static {
        ShopServer.startOnce();
    }

    private int shot;

    @Test
    public void start() throws Exception {
        // Robolectric reports no free memory and no SD card, where HomeActivity would refuse to cache.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 512L << 20;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setMemoryInfo(memory);
        // First launch: the guide, whose start button opens the tab host.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        save(welcome, "welcome");
        Intent next = waitFor(() -> shadowOf(welcome).getNextStartedActivity());
        System.out.println("first launch opens " + next.getComponent().getClassName());
        Activity guide = Robolectric.buildActivity(Viewpager.class, next).setup().get();
        save(guide, "guide");
        guide.findViewById(R.id.start).performClick();
        openTabHost(shadowOf(guide).getNextStartedActivity());

        // A later launch: the version check, then the tab host after 2.5 s.
        Activity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        save(again, "welcome-again");
        Intent home = waitFor(() -> shadowOf(again).getNextStartedActivity());
        System.out.println("later launch opens " + home.getComponent().getClassName());
        openTabHost(home);
    }

    /** The tab host, and its first tab's screen (a TabHost makes no child activity under Robolectric). */
    private void openTabHost(Intent intent) throws Exception {
        save(Robolectric.buildActivity(GxkMainActivity.class, intent).setup().get(), "tabhost");
        Activity tab = Robolectric.buildActivity(HomeActivity.class).setup().get();
        long end = System.currentTimeMillis() + 5000;
        waitFor(() -> System.currentTimeMillis() > end ? tab : null);
        save(tab, "home-tab");
    }

    /** Runs the main looper and real time until the supplier gives a value (or 15 s pass). */
    static <T> T waitFor(Supplier<T> what) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        T value;
        while ((value = what.get()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return value;
    }

    private void save(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + file);
    }
}
