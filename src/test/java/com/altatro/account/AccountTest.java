/*
 * Exercises login, registration, password recovery, the user centre and the about screen by
 * building activities with Robolectric, typing into their fields, clicking, and then checking for
 * the toast, dialog, stored preference or started screen that the action should produce. Server
 * replies arrive asynchronously, so most checks poll through waitUntil, toastShown or dialogShown
 * instead of asserting at once. Only input validation, which answers within the click, is asserted
 * directly. Login state is read from the userinfo preferences that AppTest.login writes.
 */
package com.altatro.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.altatro.AppTest;
import com.altatro.data.HttpUrl;
import com.altatro.model.User;
import com.altatro.redbaby.activity.AboutActivity;
import com.altatro.redbaby.activity.FindPasswordActivity;
import com.altatro.redbaby.activity.LoginActivity;
import com.altatro.redbaby.activity.RegisterActivity;
import com.altatro.ui.MiLaucherActivity;
import com.altatro.ui.MyActivity;
import com.altatro.ui.MyCouponsActivity;
import com.altatro.ui.MyaddressActivity;
import com.altatro.ui.MyboxActivity;
import com.altatro.ui.MyorderActivity;
import com.altatro.ui.R;
import com.altatro.ui.SuggestionActivity;
import com.altatro.view.girdView.ScrollLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

/** Login, register, find password, user centre and about, against the stub shop server. */
public class AccountTest extends AppTest {

    /** The message of the latest dialog shown (CommonUtil.showInfoDialog), null when none. */
    private static String dialogMessage() {
        // Only the most recent alert dialog is read, so a message shown earlier in the same test
        // is no longer visible once another dialog appears.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? null : shadowOf(d).getMessage().toString();
    }

    private static boolean dialogShown(String message) {
        // Calling equals on the expected message keeps a null result, when no dialog exists yet,
        // from throwing while the wait polls.
        return waitUntil(() -> message.equals(dialogMessage()));
    }

    private String userName() {
        // Falls back to "20" when the key is absent, so the checks against "20" hold both when
        // nothing was stored and when "20" itself was stored.
        return app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userName", "20");
    }

    private void logIn(String name, String pwd) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_name_edit, name);
        type(login, R.id.login_pwd_edit, pwd);
        // click only idles the main looper; the login reply may come later, so callers wait for
        // its effect.
        click(login, R.id.login_text);
    }

    @Test
    public void loginWrongThenRight() {
        logIn("test", "wrong");
        assertTrue(toastShown("用户名或是 密码错误"));
        // A rejected login leaves the stored user id unchanged.
        assertEquals("20", userName());
        logIn("test", "123456");
        assertTrue(toastShown("登录成功"));
        assertEquals("test", userName());
        // A successful login stores the name but no password entry.
        assertFalse(app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).contains("userPwd"));
    }

    @Test
    public void loginRefusesEmptyFields() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_text);
        // The name is checked before the password: the second click, with a name but still no
        // password, gets the password message.
        assertTrue(dialogShown("用户名不能为空"));
        type(login, R.id.login_name_edit, "test");
        click(login, R.id.login_text);
        assertTrue(dialogShown("密码不能为空"));
    }

    @Test
    public void qqAndWeiboLogInThroughTheStandIns() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.qq);
        assertTrue(toastShown("授权成功正在验证"));
        // QQ logins store an id starting with "QQ_", and Weibo logins one starting with "sina_".
        assertTrue(waitUntil(() -> userName().startsWith("QQ_")));
        assertTrue(toastShown("登录成功"));
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.weibo);
        assertTrue(waitUntil(() -> userName().startsWith("sina_")));
    }

    @Test
    public void qqLoginRefusedThenTappedAgainWithItsSessionValid() {
        String url = HttpUrl.getInstance(app).URL_QQlogo;
        // The HttpUrl instance is shared, so the swap reaches the activity. AppTest clears
        // HttpUrl.httpUrl before each test, and the URL is also put back here before the second
        // tap on the same activity.
        HttpUrl.getInstance(app).URL_QQlogo = HttpUrl.getInstance(app).URL_regAct; // refuses this login: "-1"
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.qq);
        assertTrue(toastShown("用户名或是 密码错误"));
        HttpUrl.getInstance(app).URL_QQlogo = url;
        click(login, R.id.qq);
        assertTrue(waitUntil(() -> userName().startsWith("QQ_")));
    }

    @Test
    public void storedUserKeepsNoPasswordAndLogsOut() throws Exception {
        User user = new User(app);
        user.setUid("test");
        user.setPassword("123456");
        user.saveUserInfo();
        assertFalse(app.getSharedPreferences("user", Context.MODE_PRIVATE).contains("user_pwd"));
        // Writing the user to a throwaway stream fails the test with an exception if User cannot
        // be serialised.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(user);
        user.clearUserInfo();
        // A fresh User reads the stored state, so this shows that clearUserInfo removed it.
        assertFalse(new User(app).isLogin());
    }

    @Test
    public void loginLinksOpenFindPasswordAndRegister() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.find_pssword);
        // started pops the next started intent, so each assertion sees the screen opened by the
        // click just before it.
        assertEquals(FindPasswordActivity.class, started(login));
        click(login, R.id.register_text);
        assertEquals(RegisterActivity.class, started(login));
        assertTrue(login.isFinishing());
    }

    private RegisterActivity register(String name, String pwd, String pwd2, String mobile) {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.reg_name_edit, name);
        type(reg, R.id.reg_pwd_edit, pwd);
        type(reg, R.id.reg_pwd_again_edit, pwd2);
        type(reg, R.id.reg_mobile_edit, mobile);
        click(reg, R.id.reg_sumbit);
        return reg;
    }

    @Test
    public void registerThenLogIn() {
        RegisterActivity reg = register("acct_new", "abc123", "abc123", "13912345678");
        assertTrue(toastShown("注册成功"));
        assertEquals(LoginActivity.class, started(reg));
        register("acct_new", "abc123", "abc123", "13912345678");
        // Registering the same name a second time is refused with a dialog.
        assertTrue(dialogShown("该用户名已被注册"));
        logIn("acct_new", "abc123");
        assertTrue(waitUntil(() -> "acct_new".equals(userName())));
    }

    @Test
    public void registerRefusesEmptyMismatchedAndBadMobile() {
        // These checks read the dialog without waiting because validation answers within the
        // click; each call builds a new RegisterActivity.
        register("", "a", "a", "13912345678");
        assertEquals("用户名不能为空", dialogMessage());
        register("x", "", "", "13912345678");
        assertEquals("密码不能为空", dialogMessage());
        register("x", "a", "b", "13912345678");
        assertEquals("两次输入的密码不一致", dialogMessage());
        register("x", "a", "a", "12345");
        assertEquals("请输入正确的手机号码", dialogMessage());
    }

    @Test
    public void findPasswordCodeRoundTrip() {
        register("acct_forget", "old123", "old123", "13700001111");
        assertTrue(toastShown("注册成功"));
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        type(find, R.id.find_user_id, "acct_forget");
        // The property is cleared first, so the value read after the request is the code sent for
        // this account.
        System.clearProperty("gxk.stub.sms");
        click(find, R.id.find_get_number);
        // Right after the click, the countdown label shows a two-digit number from 50 to 59 in
        // parentheses.
        assertTrue(text(find, R.id.find_shou_time).matches("\\(5\\d\\)"));
        assertTrue(toastShown("请注意查看手机短信"));
        String code = System.getProperty("gxk.stub.sms");
        // Picks a wrong code that surely differs from the real one: "111111" if the real code is
        // "000000", otherwise "000000".
        type(find, R.id.find_input_number, "000000".equals(code) ? "111111" : "000000");
        click(find, R.id.find_sumbit);
        assertTrue(dialogShown("输入效验码有误，请重新获取"));
        type(find, R.id.find_input_number, code);
        click(find, R.id.find_sumbit);
        assertTrue(toastShown("登录后请及时修改密码"));
        assertEquals(LoginActivity.class, started(find));
        // After recovery, the received code works as the password.
        logIn("acct_forget", code);
        assertTrue(waitUntil(() -> "acct_forget".equals(userName())));
    }

    @Test
    public void findPasswordAnswersNoMobileAndUnknownUser() {
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        type(find, R.id.find_user_id, "vip");
        click(find, R.id.find_get_number);
        // "vip" gets the no-bound-mobile message, while "nobody" gets the wrong-number message.
        assertTrue(dialogShown("该用户未绑定手机号码"));
        type(find, R.id.find_user_id, "nobody");
        click(find, R.id.find_get_number);
        assertTrue(dialogShown("输入手机号码有误,请核对后重新输入"));
    }

    /**
     * The user centre's picture drifts for ever (runAnimation); Robolectric draws each next frame at once,
     * so idling would never end: the drift is stopped before the window shows.
     */
    private static MiLaucherActivity userCentre() {
        ActivityController<MiLaucherActivity> c = Robolectric.buildActivity(MiLaucherActivity.class).create().start()
                .postCreate(null).resume();
        c.get().findViewById(R.id.run_image).clearAnimation();
        return c.visible().get();
    }

    @Test
    public void userCentreGridAndLogout() {
        login("test");
        // Seeds a basket count so the logout check can see it removed.
        app.getSharedPreferences("car_number", Context.MODE_PRIVATE).edit().putString("shopcar_number", "2").commit();
        MiLaucherActivity user = userCentre();
        // The grid is the first child of the first page inside the ScrollLayout.
        GridView grid = (GridView) ((LinearLayout) ((ScrollLayout) user.findViewById(R.id.views))
                .getChildAt(0)).getChildAt(0);
        Class<?>[] cells = {MyorderActivity.class, MyaddressActivity.class, MyCouponsActivity.class,
                MyActivity.class, MyboxActivity.class, SuggestionActivity.class};
        assertEquals(6, grid.getCount());
        for (int i = 0; i < cells.length; i++) {
            // Cells are clicked by position with no view; their order matches DateAdapter's names
            // "0" to "5".
            grid.performItemClick(null, i, i);
            assertEquals(cells[i], started(user));
        }
        click(user, R.id.uabout);
        assertEquals(AboutActivity.class, started(user));
        assertEquals("注销", text(user, R.id.userhome));
        // While logged in the button reads "注销"; tapping it clears the user id and the basket
        // count and restarts the user centre.
        click(user, R.id.userhome);
        assertTrue(toastShown("注销成功"));
        assertEquals("20", userName());
        assertEquals(null, app.getSharedPreferences("car_number", Context.MODE_PRIVATE).getString("shopcar_number", null));
        assertEquals(MiLaucherActivity.class, started(user));
        user = userCentre();
        // A freshly built centre now offers login, and its button opens LoginActivity.
        assertEquals("登录", text(user, R.id.userhome));
        click(user, R.id.userhome);
        assertEquals(LoginActivity.class, started(user));
    }

    @Test
    public void userCentreShares() {
        MiLaucherActivity user = userCentre();
        click(user, R.id.my_share_ibtn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView share = (GridView) dialog.findViewById(R.id.share_gird);
        // Position 2 answers with a not-supported toast; position 0 reports success and the dialog
        // closes.
        share.performItemClick(null, 2, 2);
        assertTrue(toastShown("目前暂不支持此功能"));
        share.performItemClick(null, 0, 0);
        assertTrue(toastShown("分享成功"));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("关于我们", text(about, R.id.title_text));
        assertEquals("版本号:1.0", text(about, R.id.textVersion));
        // The SDK line follows the running platform's release string.
        assertEquals("Android SDK:" + Build.VERSION.RELEASE, text(about, R.id.about_sdk));
    }
}
