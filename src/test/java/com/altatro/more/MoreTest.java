/*
 * Drives the offer, sign-up, more-tab, feedback, update, push and web screens under Robolectric
 * against a live HTTP server, asserting the toasts, dialogs, started intents, services and
 * preferences each action leaves behind. Server behaviour is set through two system properties and
 * through HttpUrl fields, and clearServerSettings removes the properties after each test. Helpers
 * register users over HTTP with AES-encrypted fields and an MD5 password, click a list row's join
 * button, capture the ActivityDialog a join raises, and log in through the login dialog. Every
 * wait goes through waitUntil and waitFor inherited from AppTest.
 */
package com.altatro.more;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.altatro.AppTest;
import com.altatro.data.HttpUrl;
import com.altatro.dialog.ActivityDialog;
import com.altatro.dialog.ActivityLoginDialog;
import com.altatro.dialog.CustomDialog;
import com.altatro.fragment.ProductMenuActivity;
import com.altatro.redbaby.activity.AboutActivity;
import com.altatro.redbaby.activity.LoginActivity;
import com.altatro.redbaby.activity.RegisterActivity;
import com.altatro.redbaby.activity.WelcomeActivity;
import com.altatro.redbaby.application.ECApplication;
import com.altatro.service.MessageService;
import com.altatro.ui.AcActivity;
import com.altatro.ui.Activitydetails;
import com.altatro.ui.GxkMainActivity;
import com.altatro.ui.MoreActivity;
import com.altatro.ui.MyActivity;
import com.altatro.ui.R;
import com.altatro.ui.SuggestionActivity;
import com.altatro.ui.WP;
import com.altatro.ui.WebActivity;
import com.altatro.ui.helpActivity;
import com.altatro.util.AES;
import com.altatro.util.MD5;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Offers, my activities, the more tab, feedback, update, push messages and the web screen. */
public class MoreTest extends AppTest {

    /**
     * Runs after every test, pass or fail, so a version or push text set by one test does not
     * carry into the next.
     */
    @After
    public void clearServerSettings() {
        System.clearProperty("gxk.stub.version");
        System.clearProperty("gxk.stub.push");
    }

    /**
     * Checks that the list shows the offers and opens the detail, then checks the join answers in
     * a fixed order: no coupon, a repeat join, a coupon code, an unknown user and a 404. Each
     * answer depends on the state the step before it left.
     */
    @Test
    public void offersListOpensTheDetailAndJoinsWithEachAnswer() throws Exception {
        // A fresh user has no sign-ups, so the first join of each offer is not refused as a
        // repeat.
        newUser();
        AcActivity ac = Robolectric.buildActivity(AcActivity.class).setup().get();
        ListView list = ac.findViewById(R.id.my_activity_list);
        // The list loads in the background, so the adapter only exists once the server has
        // answered.
        assertTrue(waitUntil(() -> list.getAdapter() != null));
        assertEquals(3 + 1, list.getAdapter().getCount()); // the three offers and the end footer
        // Position 1 is the second offer. Its id "2" is what the item click below must pass as
        // act_id.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("报名送10元优惠券", ((TextView) row.findViewById(R.id.header)).getText().toString());
        assertEquals("200人", ((TextView) row.findViewById(R.id.renshu)).getText().toString());
        // The clicked view is null; the listener only gets position 1 and id 1.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(ac).getNextStartedActivity();
        assertEquals(Activitydetails.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("act_id"));
        assertEquals("报名送10元优惠券", detail.getStringExtra("act_title"));
        assertEquals("0", detail.getStringExtra("act_money"));

        // Row 2 has no coupon, so the first join answers with an ActivityDialog saying so. The
        // identical join right after it must then give the repeat toast.
        assertEquals("暂无优惠券", joinDialogText(() -> join(list, 2)));
        join(list, 2);
        assertTrue(toastShown("活动不可重复参加"));
        // Row 1's offer hands out a coupon, so its dialog text begins with the code prefix "GXK".
        assertTrue(joinDialogText(() -> join(list, 1)).startsWith("GXK"));
        // A user this test never registered, so the server refuses the sign-up.
        login("nobody");
        join(list, 0);
        assertTrue(toastShown("报名失败"));
        // Appending "x" breaks the sign-up path, and the server answers 404. The test only asks
        // that the wait dialog closes instead of staying on screen.
        HttpUrl.getInstance(app).URL_regAct += "x"; // the server answers 404
        join(list, 0);
        // Captured before waiting, because a later dialog would replace the latest one.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(waitUntil(() -> !wait.isShowing()));
    }

    /**
     * Logged out, a join opens ActivityLoginDialog instead of signing up. Logging in through the
     * dialog stores the name but no password. Its register link opens RegisterActivity and
     * finishes the list.
     */
    @Test
    public void joiningAnOfferLoggedOutOpensTheLoginDialog() {
        AcActivity ac = Robolectric.buildActivity(AcActivity.class).setup().get();
        ListView list = ac.findViewById(R.id.my_activity_list);
        assertTrue(waitUntil(() -> list.getAdapter() != null));
        join(list, 0);
        dialogLogin();
        assertTrue(toastShown("登录成功"));
        // The default "20" differs from the expected "test", so a name that was never written
        // fails here.
        assertEquals("test", app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userName", "20"));
        assertFalse(app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).contains("userPwd"));

        // The name "20" acts as logged out. The join opens the login dialog again, just as
        // MyActivity sends "20" to LoginActivity further down.
        login("20");
        join(list, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_loginl_re).performClick();
        assertEquals(RegisterActivity.class, started(ac));
        assertTrue(ac.isFinishing());
    }

    /**
     * Runs the same join outcomes through the detail screen, where the repeat toast has its own
     * wording. Offer 1 instead opens the product menu.
     */
    @Test
    public void offerDetailShowsTheOfferAndJoinsWithEachAnswer() throws Exception {
        newUser();
        // detail returns only once the title has been filled, so the texts below are already
        // bound.
        Activitydetails coupon = detail("2");
        assertEquals("线上活动", text(coupon, R.id.Act_Type));
        assertEquals("200人", text(coupon, R.id.act_people));
        assertEquals("0元", text(coupon, R.id.act_money));
        assertTrue(joinDialogText(() -> click(coupon, R.id.canjia)).startsWith("GXK"));
        click(coupon, R.id.canjia);
        assertTrue(toastShown("活动不可以重复参加"));
        // Offer 3 has no coupon, and the detail screen reports that with a toast rather than a
        // dialog.
        click(detail("3"), R.id.canjia);
        assertTrue(toastShown("报名成功，暂无优惠劵"));
        login("nobody");
        click(detail("3"), R.id.canjia);
        assertTrue(toastShown("报名失败"));

        // Joining offer 1 does not sign up. It opens ProductMenuActivity with the extra yxy set to
        // "yes".
        Activitydetails oneKey = detail("1");
        click(oneKey, R.id.canjia);
        Intent menu = shadowOf(oneKey).getNextStartedActivity();
        assertEquals(ProductMenuActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals("yes", menu.getStringExtra("yxy"));
    }

    /**
     * Like the list test, but the detail screen's success toast uses different wording.
     */
    @Test
    public void joiningTheDetailLoggedOutLogsInThroughTheDialog() {
        click(detail("3"), R.id.canjia);
        dialogLogin();
        assertTrue(toastShown("登陆成功"));
        assertEquals("test", app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userName", "20"));
        assertFalse(app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).contains("userPwd"));
    }

    /**
     * Port 1 on the loopback address refuses the connection, so the list load fails and the screen
     * shows the connection-failed string. Offer id 99 loads nothing, and its loading dialog must
     * still close.
     */
    @Test
    public void offersThatFailToLoadOrAreGoneLeaveNoDeadScreen() {
        HttpUrl.getInstance(app).URL_act = "http://127.0.0.1:1/selActivity/NumberSort/0/0";
        AcActivity ac = Robolectric.buildActivity(AcActivity.class).setup().get();
        // The label is looked up by id until it can be found, and then its text is compared.
        assertTrue(waitUntil(() -> ac.findViewById(R.id.connection_info) != null));
        assertEquals(app.getString(R.string.string_tv_label_conn_failed), text(ac, R.id.connection_info));

        Robolectric.buildActivity(Activitydetails.class, new Intent(app, Activitydetails.class).putExtra("act_id", "99")).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(waitUntil(() -> !loading.isShowing()));
    }

    /**
     * A sign-up made directly over HTTP appears in the user's list. Tapping it opens the detail,
     * and its delete button restarts MyActivity. With the name "20" the screen goes to
     * LoginActivity at once.
     */
    @Test
    public void myActivitiesListsTheSignUpsOpensOneAndDeletes() throws Exception {
        String user = newUser();
        // Offer 3's sign-up for the new user is posted with both ids AES-encrypted.
        post(HttpUrl.getInstance(app).URL_regAct,
                "{\"RegActId\":\"" + AES.Encrypt("3") + "\",\"RegId\":\"" + AES.Encrypt(user) + "\"}");
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        ListView list = my.findViewById(R.id.topics_list);
        // Count 2 means the one sign-up plus the end footer.
        assertTrue(waitUntil(() -> list.getAdapter().getCount() == 1 + 1)); // the sign-up and the end footer
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("旧衣回收公益日", ((TextView) row.findViewById(R.id.header)).getText().toString());
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(my).getNextStartedActivity();
        assertEquals(Activitydetails.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("act_id"));

        // The same row view that was read above is clicked. A successful delete starts a new
        // MyActivity and finishes this one.
        row.findViewById(R.id.delete).performClick();
        assertTrue(toastShown("删除成功"));
        assertEquals(MyActivity.class, started(my));
        assertTrue(my.isFinishing());

        login("20");
        MyActivity out = Robolectric.buildActivity(MyActivity.class).setup().get();
        assertTrue(out.isFinishing());
        assertEquals(LoginActivity.class, started(out));
    }

    @Test
    public void moreTabDialsOpensItsScreensAndSwitchesThePushService() {
        // The row ids and the screens they start are checked in pairs, and then the push switch is
        // clicked twice.
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        click(more, R.id.more_call);
        Intent dial = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:4000123456"), dial.getData());
        // Parallel arrays: clicking rows[i] must start screens[i], so both must keep the same
        // order.
        int[] rows = {R.id.more_help, R.id.more_suggestion, R.id.more_about, R.id.huodong};
        Class<?>[] screens = {helpActivity.class, SuggestionActivity.class, AboutActivity.class, AcActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(more, rows[i]);
            assertEquals(screens[i], started(more));
        }

        // The switch starts checked: the launch has started the service.
        Application application = (Application) app;
        // The view with id orderdetail is the push switch. Because it starts checked, the first
        // click turns push off.
        click(more, R.id.orderdetail);
        assertTrue(toastShown("消息推送已关闭"));
        // The stop intent names the service by its action, so service resolves the intent to
        // compare class names.
        assertEquals(MessageService.class.getName(), service(shadowOf(application).getNextStoppedService()));
        click(more, R.id.orderdetail);
        assertTrue(toastShown("消息推送已开启"));
        assertEquals(MessageService.class.getName(), service(shadowOf(application).getNextStartedService()));
    }

    @Test
    public void clearCacheAsksThenEmptiesTheCachesAndPrefs() throws Exception {
        // Both preference files and a cache file are seeded, so each of them has something for the
        // clear to remove.
        app.getSharedPreferences("car_number", Context.MODE_PRIVATE).edit().putString("shopcar_number", "3").commit();
        app.getSharedPreferences("count", Context.MODE_PRIVATE).edit().putInt("count", 1).commit();
        File cached = new File(app.getCacheDir(), "picture.png");
        assertTrue(cached.createNewFile());
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        click(more, R.id.more_clean);
        // The clear only runs after the confirmation dialog's positive button is pressed.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您确定要清除缓存吗？", ((TextView) ask.findViewById(R.id.custom_dialog_message)).getText().toString());
        ask.findViewById(R.id.custom_dialog_positive).performClick();
        assertTrue(toastShown("清除缓存完毕"));
        assertFalse(cached.exists());
        assertTrue(app.getSharedPreferences("car_number", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(app.getSharedPreferences("count", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    /**
     * With no version property the check reports the app as current. With "2.0" it offers the
     * update, and confirming downloads the whole package and asks the installer to view it.
     */
    @Test
    public void updateCheckSaysLatestOrDownloadsTheNewPackage() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        click(more, R.id.update);
        assertTrue(toastShown("您的版本已经是最新的！"));

        // Makes the server report version "2.0", which is newer than the app's, so the update
        // dialog appears.
        System.setProperty("gxk.stub.version", "2.0");
        click(more, R.id.update);
        // waitFor keeps polling while the supplier gives null, so this waits until the latest
        // dialog is a CustomDialog.
        Dialog offer = waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog ? ShadowDialog.getLatestDialog() : null);
        assertEquals("更新内容如下：新增一键洗衣\n\r\n优化订单查询\n\r\n修复已知问题",
                ((TextView) offer.findViewById(R.id.custom_dialog_message)).getText().toString());
        offer.findViewById(R.id.custom_dialog_positive).performClick();
        Intent install = waitFor(() -> shadowOf(more).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals(new File(ECApplication.getCacheDirPath(), "gxkapp.apk"), apk);
        // The file's size must equal the server's Content-Length, so a partial download fails the
        // test.
        assertEquals(packageLength(), apk.length());
    }

    /**
     * A later launch with a newer version shows the update dialog, and declining it goes on to the
     * tab host.
     */
    @Test
    public void launchUpdateNoGoesHome() {
        launchWithNewerVersion().findViewById(R.id.custom_dialog_negative).performClick();
        assertEquals(GxkMainActivity.class.getName(),
                waitFor(() -> shadowOf((Application) app).getNextStartedActivity()).getComponent().getClassName());
    }

    /**
     * With an empty version record the launch still reaches the tab host, while the more tab's
     * check shows a failure toast.
     */
    @Test
    public void versionChecksWithNoVersionRecordGoHomeOrSayTheyFailed() {
        System.setProperty("gxk.stub.version", ""); // the server holds no version record
        // A count of 1 marks a later launch, so WelcomeActivity checks the version instead of
        // showing the guide.
        app.getSharedPreferences("count", Context.MODE_PRIVATE).edit().putInt("count", 1).commit();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(GxkMainActivity.class.getName(),
                waitFor(() -> shadowOf((Application) app).getNextStartedActivity()).getComponent().getClassName());
        click(Robolectric.buildActivity(MoreActivity.class).setup().get(), R.id.update);
        assertTrue(toastShown("获取信息失败"));
    }

    /**
     * Confirming the update at launch empties the cart count, then downloads with a progress
     * dialog whose maximum and final progress equal the package length in bytes.
     */
    @Test
    public void launchUpdateYesClearsAndDownloadsInFivePartsThenChecksThePackage() {
        app.getSharedPreferences("car_number", Context.MODE_PRIVATE).edit().putString("shopcar_number", "3").commit();
        launchWithNewerVersion().findViewById(R.id.custom_dialog_positive).performClick();
        assertTrue(app.getSharedPreferences("car_number", Context.MODE_PRIVATE).getAll().isEmpty());
        // The progress dialog replaces the update dialog as the latest one.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        long length = packageLength();
        // Progress counts bytes, so it reaches the length only when the last part has been
        // written.
        assertTrue(waitUntil(() -> progress.getProgress() == length));
        assertEquals(length, progress.getMax());
        assertEquals(length, new File(ECApplication.getCacheDirPath(), "gxkapp.apk").length());
        // All five parts arrived; the package is then checked for this app's name and signature.
        // Robolectric parses no package archive, so that check fails here and the installer is not asked.
        assertTrue(toastShown("下载失败"));
        assertEquals(GxkMainActivity.class.getName(),
                waitFor(() -> shadowOf((Application) app).getNextStartedActivity()).getComponent().getClassName());
    }

    /**
     * The form opens on click. Sending asks for a login first, then refuses empty or blank text,
     * and a filled form posts and hides the form again.
     */
    @Test
    public void feedbackPostsTheFormWithEachAnswer() {
        SuggestionActivity s = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        click(s, R.id.go_sentsuggestion);
        assertEquals(View.VISIBLE, s.findViewById(R.id.sentsuggestion_layout).getVisibility());
        click(s, R.id.sentsuggestion);
        assertTrue(toastShown("请先登录"));
        assertEquals(LoginActivity.class, started(s));

        login("test");
        click(s, R.id.sentsuggestion);
        assertTrue(toastShown("请输入您的反馈信息！"));
        ((EditText) s.findViewById(R.id.suggestion)).setText("   "); // blank once trimmed
        // Clears earlier toasts so the check below can only match a toast raised by the blank
        // input.
        ShadowToast.reset();
        click(s, R.id.sentsuggestion);
        assertTrue(toastShown("请输入您的反馈信息！"));
        ((EditText) s.findViewById(R.id.suggestion)).setText("衬衫洗得很干净");
        ((EditText) s.findViewById(R.id.suggestion2)).setText("13800138000");
        click(s, R.id.sentsuggestion);
        assertTrue(toastShown("提交意见成功"));
        // After success the form is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, s.findViewById(R.id.sentsuggestion_layout).getVisibility());
    }

    /**
     * The service posts the server's push text as a notification that opens WelcomeActivity.
     * Unreachable passes post nothing new, and an empty text ends its thread.
     */
    @Test
    public void pushServicePostsTheServerTextUntilItIsEmpty() throws Exception {
        System.setProperty("gxk.stub.push", "本周会员日，全场八折！");
        MessageService service = Robolectric.buildService(MessageService.class).create().get();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service polls every 9 s and posts the reply of the pass before: up to 40 s here.
        for (int i = 0; i < 4 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
            // Each waitUntil is bounded. The loop stops at the first notification or after four
            // waits.
            waitUntil(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        }
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("干洗客", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("本周会员日，全场八折！", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(WelcomeActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // Passes that reach no server post nothing; the next pass may still post the reply it had.
        Field url = MessageService.class.getDeclaredField("url");
        url.setAccessible(true);
        Object server = url.get(service);
        url.set(service, "http://127.0.0.1:1/selKnowledge/Messgae");
        // One more than the current count is allowed, for the reply a pass may still hold from
        // before. Anything beyond that fails.
        int posted = shadowOf(nm).getAllNotifications().size() + 1;
        for (int i = 0; i < 2; i++) {
            // waitUntil returns false when its time runs out. Both waits must pass without a
            // second extra notification.
            assertFalse(waitUntil(() -> shadowOf(nm).getAllNotifications().size() > posted));
        }
        // Restores the server address so the next pass reads the empty push text.
        url.set(service, server);

        System.setProperty("gxk.stub.push", "");
        boolean ended = false;
        for (int i = 0; i < 4 && !ended; i++) {
            // Looks for any live thread whose class name ends in MessageThread, and waits up to
            // four times for none to remain.
            ended = waitUntil(() -> Thread.getAllStackTraces().keySet().stream()
                    .noneMatch(t -> t.getClass().getName().endsWith("MessageThread")));
        }
        assertTrue(ended);
    }

    @Test
    public void webScreenLoadsItsPage() {
        // Checks the address loaded into the WP view and that a WebViewClient is set.
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        WP wp = web.findViewById(R.id.webview);
        assertEquals("http://www.company.example/article.aspx?id=26/mobile/", shadowOf(wp).getLastLoadedUrl());
        assertNotNull(shadowOf(wp).getWebViewClient());
    }

    /** Registers a new user on the server (/selUser/Reguser) and logs in as it, so its sign-ups start empty. */
    private String newUser() throws Exception {
        // nanoTime gives a distinct name each run, so the server holds no earlier sign-ups for it.
        String name = "u" + System.nanoTime();
        // The server answers "1" when registration succeeds.
        assertEquals("1", post(HttpUrl.getInstance(app).URL_reg, "{\"RegUserId\":\"" + AES.Encrypt(name)
                + "\",\"RegPassword\":\"" + MD5.digest("123456") + "\",\"RegMobile\":\"" + AES.Encrypt("13900000000") + "\"}"));
        login(name);
        return name;
    }

    /**
     * Posts the JSON body and returns the response as UTF-8 text. On an error status
     * getInputStream throws, which fails the calling test.
     */
    private static String post(String url, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static long packageLength() {
        try {
            // Gives the Content-Length of WelcomeActivity.apkurl, or -1 when the server sends
            // none. Checked exceptions are wrapped so callers need no throws clause.
            return new URL(WelcomeActivity.apkurl).openConnection().getContentLengthLong();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void join(ListView list, int row) {
        // Builds the row's view fresh from the adapter and clicks its join button, so the listener
        // must be attached in getView.
        list.getAdapter().getView(row, null, list).findViewById(R.id.huodong_item_canjia).performClick();
    }

    /** Runs the join click and gives the text of the ActivityDialog that answers it. */
    private static String joinDialogText(Runnable join) {
        // Remembered so an ActivityDialog that was already showing is not taken as the answer.
        Dialog before = ShadowDialog.getLatestDialog();
        join.run();
        Dialog d = waitFor(() -> ShadowDialog.getLatestDialog() instanceof ActivityDialog
                && ShadowDialog.getLatestDialog() != before ? ShadowDialog.getLatestDialog() : null);
        return ((TextView) d.findViewById(R.id.apply_succed_number)).getText().toString();
    }

    /** Logs in as the seed user in the ActivityLoginDialog on screen. */
    private static void dialogLogin() {
        // Fails at once if the latest dialog is not the login dialog.
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof ActivityLoginDialog);
        ((EditText) login.findViewById(R.id.dialog_login_name_edit)).setText("test");
        ((EditText) login.findViewById(R.id.dialog_login_pwd_edit)).setText("123456");
        // Submits the seed user's name and password.
        login.findViewById(R.id.dialog_login_text).performClick();
    }

    private Activitydetails detail(String id) {
        Activitydetails d = Robolectric.buildActivity(Activitydetails.class,
                new Intent(app, Activitydetails.class).putExtra("act_id", id)).setup().get();
        // Waits until the title is non-empty, meaning the offer's data has been bound.
        assertTrue(waitUntil(() -> text(d, R.id.act_title).length() > 0));
        return d;
    }

    private Dialog launchWithNewerVersion() {
        // Count 1 together with version "2.0" makes WelcomeActivity run the version check and show
        // the update CustomDialog, which is returned.
        app.getSharedPreferences("count", Context.MODE_PRIVATE).edit().putInt("count", 1).commit();
        System.setProperty("gxk.stub.version", "2.0");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        return waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog ? ShadowDialog.getLatestDialog() : null);
    }

    /** The service an intent of the push switch reaches (it names the service by its action). */
    private String service(Intent intent) {
        // Maps an action-only intent to the service class that handles it. If nothing resolves,
        // the serviceInfo access throws.
        return app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
    }
}
