/*
 * Robolectric job tests that drive the real account screens by typing into fields and clicking
 * buttons: personal centre, password and code login, registration, forgotten and changed
 * passwords, and logout. They then check toasts, started activities, the account stored through
 * UserConfigUtil, MainApplication's login state and the IM login held by IMManager. Most tests
 * start with registerAndLogin, whose phone later logs in with password abc123, and then call
 * loggedOut so that only the server keeps the account. click idles the main looper so posted UI
 * work runs before an assertion. Server answers arrive later, so they are polled with waitUntil,
 * waitForToast or waitForFinish.
 */
package com.lorsavel.meizhuang;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsavel.meizhuang.entity.AccountInfo;
import com.lorsavel.meizhuang.protocol.ProtocolInteractUtil;
import com.lorsavel.meizhuang.protocol.account.bean.LoginInfo;
import com.lorsavel.meizhuang.protocol.account.request.GetVertifyCodeReq;
import com.lorsavel.meizhuang.protocol.account.response.LoginResp;
import com.lorsavel.meizhuang.utils.IMManager;
import com.lorsavel.meizhuang.utils.UserConfigUtil;
import com.lorsavel.meizhuang.view.activity.ForgetPwdActivity;
import com.lorsavel.meizhuang.view.activity.MainActivity;
import com.lorsavel.meizhuang.view.activity.OrderListActivity;
import com.lorsavel.meizhuang.view.activity.PwdLoginActivity;
import com.lorsavel.meizhuang.view.activity.RegisterActivity;
import com.lorsavel.meizhuang.view.activity.SetNewPwdAcitivity;
import com.lorsavel.meizhuang.view.activity.SettingActivity;
import com.lorsavel.meizhuang.view.activity.UserInfoActivity;
import com.lorsavel.meizhuang.view.activity.VertifyCodeLoginActivity;
import com.lorsavel.meizhuang.view.activity.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Personal centre, login, registration, passwords, logout, and the "302" logout. */
public class AccountJobTest extends JobTest {

    // ---- helpers ----

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Reads the current label of any TextView, including get-code buttons whose label the
     * countdown rewrites.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * performClick runs the listener synchronously; idling the main looper afterwards also runs
     * whatever the listener posted, so the caller can assert right after.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitForFinish(final Activity a) {
        // Polls isFinishing because the screens under test finish after an asynchronous server
        // answer rather than inside the click.
        waitUntil(a.getClass().getSimpleName() + " finished", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    /** Presses the confirm button of the dialog shown last (DialogUtils' standard dialog). */
    static void confirmDialog() throws InterruptedException {
        // The dialog is fetched before the pause, so it is the one opened by the caller's previous
        // click that gets confirmed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Thread.sleep(500); // DialogUtils drops a tap within 500 ms of the previous one
        dialog.findViewById(R.id.sure_button).performClick();
    }

    /** Forgets the started activities so far, so startedActivity() gives the next one. */
    static void clearStarted() {
        // Each getNextStartedActivity call removes one recorded intent and returns null once none
        // remain, so this empty loop drains the queue.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** The app is logged out (as after a logout), the account still exists on the server. */
    static void loggedOut() {
        // Both the in-memory account and the stored one are replaced, so MainApplication and
        // saved() agree on the same empty account.
        MainApplication.accountInfo = new AccountInfo();
        UserConfigUtil.setAccountInfo(RuntimeEnvironment.getApplication(), MainApplication.accountInfo);
    }

    /** Logs in through PwdLoginActivity and waits until it has finished. */
    static void loginWithPassword(String phone, String password) {
        Activity login = launch(PwdLoginActivity.class, new Intent());
        type(login, R.id.activity_pwd_login_account_edit, phone);
        type(login, R.id.activity_pwd_login_pwd_edit, password);
        click(login, R.id.activity_pwd_login_login_btn);
        // Returning only after the screen has finished lets callers assert on the saved account
        // and IM without racing the server's answer.
        waitForFinish(login);
    }

    static void waitForIm(final String phone) {
        waitUntil("IM login of " + phone, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The IM user id is the phone prefixed with user_; requiring a non-null core as
                // well shows the IM login completed and not just that the id was set.
                return ("user_" + phone).equals(IMManager.getImUserid()) && IMManager.getImCore() != null;
            }
        });
    }

    /** A second tap on get-code before the first tick: one countdown goes on, not two. */
    static void getCodeAgain(Activity a, int button) {
        // The toast count is taken before the tap so the wait below can tell the second send's
        // toast from the first one.
        final int shown = ShadowToast.shownToastCount();
        click(a, button);
        waitUntil("second code sent", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.shownToastCount() > shown;
            }
        });
        // One second of looper time lets one countdown tick run; with a 60-second countdown the
        // label then reads 59秒.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒", text(a, button));
    }

    static AccountInfo saved() {
        // Reads what UserConfigUtil persisted, not the in-memory MainApplication.accountInfo, so
        // assertions check storage.
        return UserConfigUtil.getAccountInfo(RuntimeEnvironment.getApplication());
    }

    static Activity mineTab() {
        // MainActivity is built through its whole lifecycle and stays alive, so a test can later
        // watch the mine tab react to a logout.
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        click(main, R.id.activity_main_mine_layout);
        return main;
    }

    // ---- personal centre ----

    @Test
    public void personalCentreShowsAccountAndOpensItsScreens() {
        String phone = registerAndLogin();
        Activity main = mineTab();
        // substring(7) keeps the characters after the seventh, for example 13800001234 gives
        // 用户1234.
        waitForText(main, "用户" + phone.substring(7));
        waitForText(main, "400-800-1234");
        // A newly registered account shows an MC balance of 100.
        assertEquals("100", text(main, R.id.fragment_mine_my_mcmoney_layout_text));
        // Drops intents queued while MainActivity started, so each startedActivity below returns
        // the screen opened by the click just before it.
        clearStarted();

        click(main, R.id.fragment_mine_top_user_info_layout_icon);
        assertEquals(UserInfoActivity.class.getName(), startedActivity().getComponentName().getClassName());
        click(main, R.id.fragment_mine_setting_layout);
        assertEquals(SettingActivity.class.getName(), startedActivity().getComponentName().getClassName());
        click(main, R.id.fragment_mine_join_mcmcz_layout);
        Activity web = startedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponentName().getClassName());
        assertEquals(ShopServer.BASE + "/pages/join.html", web.getIntent().getStringExtra("data_web_url"));
        android.widget.GridView grid = (android.widget.GridView) main.findViewById(R.id.fragment_mine_order_gridview_layout);
        // Clicking the grid's first child opens the order list with order_list_type 2.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Activity orders = startedActivity();
        assertEquals(OrderListActivity.class.getName(), orders.getComponentName().getClassName());
        assertEquals(2, orders.getIntent().getIntExtra("order_list_type", 0));
    }

    @Test
    public void personalCentreLoggedOutSendsEveryEntryToLogin() {
        loggedOut();
        Activity main = mineTab();
        waitForText(main, "400-800-1234");
        // Without a login the login-or-register block is shown in the user area.
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_mine_top_user_info_login_register_layout).getVisibility());
        clearStarted();
        // Entries that need an account open PwdLoginActivity instead of their own screen; the
        // collection entry and the user block are checked as samples.
        click(main, R.id.fragment_mine_my_collection_layout);
        assertEquals(PwdLoginActivity.class.getName(), startedActivity().getComponentName().getClassName());
        click(main, R.id.fragment_mine_top_user_info_layout);
        assertEquals(PwdLoginActivity.class.getName(), startedActivity().getComponentName().getClassName());
    }

    // ---- password login ----

    @Test
    public void passwordLoginSavesAccountAndLogsIntoIm() {
        String phone = registerAndLogin();
        // Logging out first makes the next login go through PwdLoginActivity from an empty
        // account.
        loggedOut();
        loginWithPassword(phone, "abc123");
        assertEquals(phone, saved().getAccount());
        assertEquals("abc123", saved().getPassword());
        // A non-empty token shows the server's answer was stored, not just the typed fields.
        assertFalse(saved().getToken().isEmpty());
        assertTrue(MainApplication.isLogin());
        waitForIm(phone);

        // the password goes over HTTPS: login answers while plain HTTP fails
        serverFails(true);
        // The HTTPS server and its handler are read from system properties; its root context is
        // replaced with that handler so the HTTPS side answers while plain HTTP fails.
        HttpServer https = (HttpServer) System.getProperties().get("shopserver.httpsServer");
        https.removeContext("/");
        https.createContext("/", (HttpHandler) System.getProperties().get("shopserver.handler"));
        // await hands a listener to the login call and returns what that listener receives; only a
        // LoginResp proves the request succeeded.
        assertTrue(await(new Call() {
            @Override
            public void send(ProtocolInteractUtil.RequestListener listener) {
                ProtocolInteractUtil.login(RuntimeEnvironment.getApplication(), new LoginInfo(1, phone, "abc123"), listener);
            }
        }) instanceof LoginResp);
    }

    @Test
    public void loginMistakesEndInTheirMessages() {
        String phone = registerAndLogin();
        loggedOut();
        Activity login = launch(PwdLoginActivity.class, new Intent());
        // 1234567 fails the local account-format check before any request, so the toast can be
        // read right after the click without waiting.
        type(login, R.id.activity_pwd_login_account_edit, "1234567");
        type(login, R.id.activity_pwd_login_pwd_edit, "abc123");
        click(login, R.id.activity_pwd_login_login_btn);
        assertEquals("账号格式非法", ShadowToast.getTextOfLatestToast());
        type(login, R.id.activity_pwd_login_account_edit, phone);
        // With a valid account, abc fails only the local password-format check.
        type(login, R.id.activity_pwd_login_pwd_edit, "abc");
        click(login, R.id.activity_pwd_login_login_btn);
        assertEquals("密码格式非法", ShadowToast.getTextOfLatestToast());
        // abc999 passes the format checks and reaches the server, whose refusal arrives later,
        // hence waitForToast.
        type(login, R.id.activity_pwd_login_pwd_edit, "abc999");
        click(login, R.id.activity_pwd_login_login_btn);
        waitForToast("密码错误");
        // a code outside 200-299 is a failed login too, with the server's message
        serverAnswers("{\"statusCode\":\"500\",\"statusInfo\":\"系统繁忙\"}");
        click(login, R.id.activity_pwd_login_login_btn);
        waitForToast("系统繁忙");
        // The forced answer is turned off before the next screen.
        serverFails(false);
        // None of the failures finished the screen or logged in.
        assertFalse(login.isFinishing());
        assertFalse(MainApplication.isLogin());

        Activity sms = launch(VertifyCodeLoginActivity.class, new Intent());
        type(sms, R.id.activity_vertify_code_login_account_edit, phone);
        click(sms, R.id.activity_vertify_code_login_get_vertify_btn);
        waitForToast("发送验证码成功");
        // A five-digit code fails the local format check, so its toast is checked at once.
        type(sms, R.id.activity_vertify_code_login_vertify_code_edit, "12345");
        click(sms, R.id.activity_vertify_code_login_login_btn);
        assertEquals("非法的验证码格式", ShadowToast.getTextOfLatestToast());
        // Picks a six-digit code sure to differ from the issued one: 111111 when the server issued
        // 000000, otherwise 000000.
        String wrong = ShopServer.smsCode(phone, GetVertifyCodeReq.ReqType.TO_VERTIFY_CODE_LOGIN).equals("000000") ? "111111" : "000000";
        type(sms, R.id.activity_vertify_code_login_vertify_code_edit, wrong);
        click(sms, R.id.activity_vertify_code_login_login_btn);
        waitForToast("验证码错误");
        serverAnswers("{\"statusCode\":\"500\",\"statusInfo\":\"系统维护中\"}");
        click(sms, R.id.activity_vertify_code_login_login_btn);
        waitForToast("系统维护中");
        serverFails(false);
        assertFalse(MainApplication.isLogin());

        Activity register = launch(RegisterActivity.class, new Intent());
        type(register, R.id.activity_register_account_edit, phone);
        click(register, R.id.activity_register_get_vertify_btn);
        // An existing phone is refused when the code is requested, before any password or code is
        // typed.
        waitForToast("该手机号已注册");
    }

    // ---- SMS-code login ----

    @Test
    public void smsCodeLoginCountsDownAndLogsIn() {
        String phone = registerAndLogin();
        loggedOut();
        Activity sms = launch(VertifyCodeLoginActivity.class, new Intent());
        type(sms, R.id.activity_vertify_code_login_account_edit, phone);
        click(sms, R.id.activity_vertify_code_login_get_vertify_btn);
        waitForToast("发送验证码成功");
        // Kept as a TextView because the get-code button's label doubles as the countdown display.
        TextView button = (TextView) sms.findViewById(R.id.activity_vertify_code_login_get_vertify_btn);
        getCodeAgain(sms, R.id.activity_vertify_code_login_get_vertify_btn);
        // During the countdown the button ignores taps.
        assertFalse(button.isClickable());
        // Idling the remaining 59 seconds ends the countdown, which restores the 重新获取 label and
        // makes the button clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("重新获取", button.getText().toString());
        assertTrue(button.isClickable());

        // ShopServer.smsCode gives the code the server issued for this phone and purpose.
        type(sms, R.id.activity_vertify_code_login_vertify_code_edit,
                ShopServer.smsCode(phone, GetVertifyCodeReq.ReqType.TO_VERTIFY_CODE_LOGIN));
        click(sms, R.id.activity_vertify_code_login_login_btn);
        waitForFinish(sms);
        assertEquals(phone, saved().getAccount());
        // A code login stores an empty password because none was typed.
        assertEquals("", saved().getPassword());
        assertTrue(MainApplication.isLogin());
        waitForIm(phone);
    }

    // ---- register ----

    @Test
    public void registerFromLoginScreenLogsInWithIm() {
        loggedOut();
        String phone = newPhone();
        Activity login = launch(PwdLoginActivity.class, new Intent());
        // Cleared after launch so startedActivity returns the register screen opened by the title
        // bar's right button.
        clearStarted();
        click(login, R.id.common_title_bar_right);
        Activity register = startedActivity();
        type(register, R.id.activity_register_account_edit, phone);
        click(register, R.id.activity_register_get_vertify_btn);
        waitForToast("发送验证码成功");
        type(register, R.id.activity_register_pwd_edit, "pass1234");
        type(register, R.id.activity_register_vertify_code_edit,
                ShopServer.smsCode(phone, GetVertifyCodeReq.ReqType.TO_REGISTER));
        click(register, R.id.activity_register_register_btn);
        waitForFinish(register);
        // A successful registration finishes the register screen and the login screen beneath it.
        waitForFinish(login);
        assertEquals(phone, saved().getAccount());
        assertTrue(MainApplication.isLogin());
        waitForIm(phone);
    }

    // ---- forgotten password ----

    @Test
    public void forgottenPasswordIsReplaced() {
        String phone = registerAndLogin();
        loggedOut();
        Activity forget = launch(ForgetPwdActivity.class, new Intent());
        // newPhone gives an unregistered number, so the next step is refused with a toast.
        type(forget, R.id.activity_forget_pwd_account_edit, newPhone());
        click(forget, R.id.activity_forget_pwd_next_btn);
        waitForToast("该手机号未注册");
        clearStarted();
        type(forget, R.id.activity_forget_pwd_account_edit, phone);
        click(forget, R.id.activity_forget_pwd_next_btn);
        // On a registered number the screen finishes and opens SetNewPwdAcitivity.
        waitForFinish(forget);
        Activity setPwd = startedActivity();
        assertEquals(SetNewPwdAcitivity.class.getName(), setPwd.getComponentName().getClassName());
        click(setPwd, R.id.activity_set_new_pwd_get_vertify_btn);
        waitForToast("发送验证码成功");
        // Repeats the single-countdown check on this screen's get-code button.
        getCodeAgain(setPwd, R.id.activity_set_new_pwd_get_vertify_btn);
        type(setPwd, R.id.activity_set_new_pwd_pwd_edit, "newpw777");
        type(setPwd, R.id.activity_set_new_pwd_vertify_code_edit,
                ShopServer.smsCode(phone, GetVertifyCodeReq.ReqType.TO_FORGET_PWD));
        click(setPwd, R.id.activity_set_new_pwd_ensure_btn);
        waitForFinish(setPwd);
        // Setting a forgotten password does not log in; the new password is proved by a later
        // password login.
        assertFalse(MainApplication.isLogin());
        loginWithPassword(phone, "newpw777");
        assertEquals(phone, saved().getAccount());
    }

    // ---- change password ----

    @Test
    public void passwordChangedFromSettingsKeepsLogin() {
        String phone = registerAndLogin();
        // The token before the change, kept to show that the change issues a new one.
        String oldToken = MainApplication.accountInfo.getToken();
        Activity setting = launch(SettingActivity.class, new Intent());
        clearStarted();
        click(setting, R.id.activity_setting_modify_pwd_layout);
        Activity setPwd = startedActivity();
        click(setPwd, R.id.activity_set_new_pwd_get_vertify_btn);
        waitForToast("发送验证码成功");
        type(setPwd, R.id.activity_set_new_pwd_pwd_edit, "chg12345");
        type(setPwd, R.id.activity_set_new_pwd_vertify_code_edit,
                ShopServer.smsCode(phone, GetVertifyCodeReq.ReqType.TO_MODIFY_PWD));
        click(setPwd, R.id.activity_set_new_pwd_ensure_btn);
        waitForFinish(setPwd);
        // A password changed from settings is stored and the login is kept.
        assertEquals("chg12345", saved().getPassword());
        assertFalse(oldToken.equals(saved().getToken()));
        // the new token serves: the personal centre loads the account
        Activity main = mineTab();
        waitForText(main, "用户" + phone.substring(7));
    }

    // ---- log out ----

    @Test
    public void logoutClearsAccountImAndTabs() throws InterruptedException {
        String phone = registerAndLogin();
        loggedOut();
        // A password login through the screen, with IM, gives the state a real logout starts from.
        loginWithPassword(phone, "abc123");
        waitForIm(phone);
        final Activity main = mineTab();
        waitForText(main, "用户" + phone.substring(7));

        Activity setting = launch(SettingActivity.class, new Intent());
        click(setting, R.id.activity_setting_logout_btn);
        // Logout asks for confirmation first; confirming finishes the settings screen.
        confirmDialog();
        waitForFinish(setting);
        // Token, account and password are all blanked in storage.
        assertEquals("", saved().getToken());
        assertEquals("", saved().getAccount());
        assertEquals("", saved().getPassword());
        // The IM core is released too.
        assertNull(IMManager.getImCore());
        // The mine tab opened before the logout updates itself: the login-or-register block shows
        // and the name hides.
        waitUntil("mine tab logged out", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.fragment_mine_top_user_info_login_register_layout).getVisibility() == View.VISIBLE
                        && main.findViewById(R.id.fragment_mine_top_user_info_layout_name).getVisibility() == View.GONE;
            }
        });
    }

    @Test
    public void logoutWithoutImCoreStillLogsOut() throws InterruptedException {
        registerAndLogin();
        // the IM account fetch failed at login, so there is no IM core
        if (IMManager.getImCore() != null) {
            // The check keeps logoutIMServer from being called when no core exists.
            IMManager.logoutIMServer();
        }
        Activity setting = launch(SettingActivity.class, new Intent());
        click(setting, R.id.activity_setting_logout_btn);
        confirmDialog();
        waitForFinish(setting);
        // Logout still clears the stored token without an IM core.
        assertEquals("", saved().getToken());
    }

    // ---- "302": the same account logged in elsewhere ----

    @Test
    public void loginElsewhereLogsThisAppOut() {
        String phone = registerAndLogin();
        loggedOut();
        loginWithPassword(phone, "abc123");
        waitForIm(phone);
        // the same account logs in on another phone
        await(new Call() {
            @Override
            public void send(ProtocolInteractUtil.RequestListener listener) {
                // The answer is ignored; what matters is that this login, with no screen, replaces
                // the app's login on the server.
                ProtocolInteractUtil.login(RuntimeEnvironment.getApplication(), new LoginInfo(1, phone, "abc123"), listener);
            }
        });

        // Opening the mine tab makes a request with the app's old token, and the server's 302
        // answer leads to the toast and the logout checked below.
        final Activity main = mineTab();
        waitForToast("您的账号已经在其他端登录");
        assertEquals("", saved().getToken());
        assertFalse(MainApplication.isLogin());
        // The IM core is dropped as on a normal logout.
        assertNull(IMManager.getImCore());
        waitUntil("mine tab logged out", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.fragment_mine_top_user_info_login_register_layout).getVisibility() == View.VISIBLE;
            }
        });
    }
}
