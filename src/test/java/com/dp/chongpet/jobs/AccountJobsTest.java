/*
 * Drives the app through its account tasks by tapping view ids or texts, typing, and waiting for
 * requests to answer. The tasks are sign-up and log-in by SMS code, password and QQ, the agreement
 * page, update prompts, sharing, password change, log-out, feedback, clearing the cache, the about
 * page, the hotline, leaving the app and a lost session. Each test checks toasts, the top activity
 * and the visible texts, and, where a request should change data, the server's state. Tests that
 * need a user call signedIn before home; settings reaches the settings screen from the mine tab.
 */
package com.dp.chongpet.jobs;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.dp.chongpet.AppTest;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import device.Phone;
import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, account and settings, and a lost login. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest extends AppTest {
    /**
     * Starts the app and waits 3.5 s before tapping tv_cancel, so every test begins from the same
     * screen. Tests that need a login call signedIn before this, so the login is in place when the
     * app starts.
     */
    private void home() {
        phone.start();
        phone.waitFor(3500);
        phone.tap("tv_cancel");
    }

    /**
     * Registers a package with Robolectric's package manager so the app sees it as installed; the
     * QQ tests use it to make QQ options appear.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(phone.app().getPackageManager()).installPackage(info);
    }

    /**
     * Simple class name of the top activity, compared against the expected screen names.
     */
    private String top() {
        return phone.top().getClass().getSimpleName();
    }

    /**
     * Opens the mine tab and waits 2 s for its data before opening the menu and its settings
     * entry.
     */
    private void settings() {
        phone.tap("btn_main_my").waitFor(2000).tap("more").tap("设置");
    }

    @Test
    public void signUpWithPhoneAndSmsCode() {
        home();
        phone.tap("btn_min_issue").tap("btn_next");
        assertEquals("请输入手机号", phone.toast());
        phone.type("et_phone", "12345").tap("btn_next");
        assertEquals("请输入正确的手机号码！", phone.toast());
        assertTrue(phone.texts().contains("请输入手机号"));
        // The 2 s wait lets the SMS request answer; the number then shows on the code screen.
        phone.type("et_phone", "13900000009").tap("btn_next").waitFor(2000);
        assertTrue(phone.texts().contains("13900000009"));
        phone.tap("btn_confirm");
        assertEquals("验证码不能为空！", phone.toast());
        phone.type("code_write", "000000").tap("btn_confirm").waitFor(2000);
        assertEquals("验证码错误", phone.toast());
        // Reads the code the server issued for this number, so the test needs no fixed code.
        phone.type("code_write", server.state().smsCodes.get("13900000009")).tap("btn_confirm").waitFor(2000);
        assertEquals("SetOrResetCodeActivity", top());
        assertTrue(phone.texts().contains("设置密码"));
        phone.type("code_et", "abcdef").type("code_et_again", "abcdeg").tap("btn_next");
        assertTrue(phone.texts().contains("两次输入的密码不一致"));
        phone.type("code_et_again", "abcdef").tap("btn_next").waitFor(2000);
        assertEquals("注册成功", phone.toast());
        assertEquals("MainActivity", top());
        // Checks that the password reached the server, not only that the screen moved on.
        assertEquals("abcdef", server.state().userByPhone("13900000009").password);
        phone.tap("btn_main_my").waitFor(2000);
        // The new user's name ends in the number's last four digits, 0009.
        assertTrue(phone.texts(), phone.texts().contains("用户0009"));
    }

    @Test
    public void logInWithPhoneAndPassword() {
        home();
        phone.tap("btn_min_issue").type("et_phone", "13800000002").tap("tv_lg_word");
        assertTrue(phone.texts().contains("13800000002"));
        phone.tap("btn_next");
        assertEquals("请输入密码", phone.toast());
        // The checks run in order: empty, then shorter than 6, then a wrong password answered by
        // the server, which leaves the user on WordLoginActivity.
        phone.type("code_et", "12345").tap("btn_next");
        assertEquals("密码不得小于6位", phone.toast());
        phone.type("code_et", "1234567").tap("btn_next").waitFor(2000);
        assertEquals("密码错误", phone.toast());
        assertEquals("WordLoginActivity", top());
        phone.type("code_et", "123456").tap("btn_next").waitFor(2000);
        assertEquals("登录成功", phone.toast());
        assertTrue(phone.texts(), phone.texts().contains("咪咪"));
        phone.tap("btn_main_my").waitFor(2000);
        assertTrue(phone.texts().contains("猫小姐"));
        // Passes only if the server recorded a session for user 3, the account behind this number.
        assertTrue(server.state().sessions.containsValue(3));
    }

    @Test
    public void logInWithQq() {
        home();
        phone.tap("btn_min_issue");
        // Without QQ installed the QQ button is absent; after install, login_alibaba leads back to
        // LoginActivity, where login_qq is present.
        assertNull(phone.find("login_qq"));
        phone.back();
        install("com.tencent.mobileqq");
        phone.tap("btn_min_issue").tap("login_alibaba");
        assertEquals("LoginActivity", top());
        phone.tap("login_qq").waitFor(2000);
        assertEquals("登录成功", phone.toast());
        assertEquals("MainActivity", top());
        // The QQ login must append a new user, last in the server's list, with its qq field set.
        State.User qq = server.state().users.get(server.state().users.size() - 1);
        assertNotNull(qq.qq);
        phone.tap("btn_main_my").waitFor(2000);
        assertTrue(phone.texts(), phone.texts().contains(qq.name));
    }

    @Test
    public void readTheServiceAgreement() {
        home();
        phone.tap("btn_min_issue");
        ConnectivityManager cm = (ConnectivityManager) phone.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo net = cm.getActiveNetworkInfo();
        // With no active network the agreement link only shows the network error toast and stays
        // on LoginActivity; the saved info is restored so the page can then open.
        shadowOf(cm).setActiveNetworkInfo(null);
        phone.tap("protocol");
        assertEquals("网络异常，请稍后再试！", phone.toast());
        assertEquals("LoginActivity", top());
        shadowOf(cm).setActiveNetworkInfo(net);
        phone.tap("protocol");
        assertEquals("WebViewMobileActivity", top());
        WebView web = Phone.first(phone.top().getWindow().getDecorView(), WebView.class);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/img/service.html"));
        phone.back();
        assertEquals("LoginActivity", top());
    }

    @Test
    public void updateCheckOnHome() {
        // Puts a newer version on the server and restores the old one in finally, because the
        // server lives for the whole class and later tests expect the usual version.
        State.Item current = server.state().version, newer = new State.Item();
        newer.num = 2;
        newer.name = "1.1";
        newer.text = "修复若干问题";
        // With extra "0" the prompt can be closed and is not shown again on the next home visit;
        // with "1" below it has no close button and stays after up_data is tapped.
        newer.extra = "0";
        server.state().version = newer;
        try {
            home();
            assertTrue(phone.texts(), phone.texts().contains("发现新版本 1.1"));
            phone.tap("up_close");
            assertFalse(phone.texts().contains("发现新版本"));
            phone.tap("btn_main_my").waitFor(1000).tap("btn_main_home").waitFor(2000);
            assertFalse("optional update: once a day", phone.texts().contains("发现新版本"));
            newer.extra = "1";
            phone.tap("btn_main_my").waitFor(1000).tap("btn_main_home").waitFor(2000);
            assertTrue(phone.texts().contains("修复若干问题"));
            assertNull(phone.find("up_close"));
            phone.back();
            phone.tap("up_data");
            assertTrue("forced update stays", phone.texts().contains("发现新版本 1.1"));
            // The update button sends an intent for the app's market page, which the phone records
            // in outside.
            assertEquals("market://details?id=com.dp.chongpet", phone.outside.get(phone.outside.size() - 1).getDataString());
        } finally {
            server.state().version = current;
        }
    }

    @Test
    public void recommendTheAppToFriends() {
        signedIn(3);
        home();
        settings();
        phone.tap("tv_set_friend");
        // With no share app installed the tap opens no extra window; once QQ is installed the
        // share board appears.
        assertEquals("no share app on the phone: no board", 1, phone.windows().size());
        install("com.tencent.mobileqq");
        phone.tap("tv_set_friend");
        assertTrue(phone.texts().contains("QQ空间"));
        phone.tap("QQ").waitFor(2000);
        assertEquals("分享成功", phone.toast());
        // The share must leave user 3 with 82 points and add a type 6 record for that user as the
        // last record.
        assertEquals(82, server.state().user(3).points);
        State.Record last = server.state().records.get(server.state().records.size() - 1);
        assertEquals(3, last.userId);
        assertEquals(6, last.type);
    }

    @Test
    public void changeThePassword() {
        signedIn(2);
        home();
        settings();
        phone.tap("tv_update").tap("btn_commit");
        assertEquals("密码不能为空", phone.toast());
        phone.type("et_old", "654321").tap("btn_commit").waitFor(2000);
        assertEquals("原密码错误", phone.toast());
        // A wrong old password keeps the new-password fields hidden; the right one shows them and
        // relabels the button 完成.
        assertNull(phone.find("et_new"));
        phone.type("et_old", "123456").tap("btn_commit").waitFor(2000);
        assertEquals("完成", ((android.widget.TextView) phone.find("btn_commit")).getText().toString());
        phone.type("et_new", "abcdefg").type("et_new2", "abcdefh").tap("btn_commit");
        assertEquals("两次密码输入不一致", phone.toast());
        phone.type("et_new2", "abcdefg").tap("btn_commit").waitFor(2000);
        assertEquals("修改成功", phone.toast());
        assertEquals("SetActivity", top());
        assertEquals("abcdefg", server.state().user(2).password);
    }

    @Test
    public void logOut() {
        signedIn(2);
        home();
        settings();
        phone.tap("tv_set_account").tap("btn_logout").waitFor(2000);
        assertEquals("退出成功", phone.toast());
        assertEquals("MainActivity", top());
        assertTrue(phone.texts().contains("未登录"));
        // The server must have dropped the token; with no login, the more button now leads to
        // LoginActivity.
        assertFalse(server.state().sessions.containsKey("test-token-2"));
        phone.tap("more");
        assertEquals("LoginActivity", top());
    }

    @Test
    public void helpAndFeedback() {
        signedIn(4);
        home();
        settings();
        phone.tap("tv_set_help").tap("adv");
        assertEquals("OpinionActivity", top());
        // Input of spaces alone counts as empty.
        phone.type("et_opinion", "   ").tap("btn_commit");
        assertEquals("反馈内容不能为空", phone.toast());
        phone.type("et_opinion", "希望增加夜间模式").tap("btn_commit").waitFor(2000);
        assertEquals("感谢您的反馈!", phone.toast());
        assertEquals("WebViewMobileActivity", top());
        // The server stored both the text and the user id as strings.
        assertEquals("希望增加夜间模式", server.state().feedbacks.get(0).get("reason"));
        assertEquals("4", server.state().feedbacks.get(0).get("userId"));
    }

    @Test
    public void clearCache() {
        signedIn(2);
        home();
        settings();
        phone.tap("tv_set_clear");
        assertTrue(phone.texts().contains("确定清理缓存吗？"));
        // Cancel closes the dialog without clearing anything; tapping the clear entry again and
        // confirming shows the success toast.
        phone.tap("取消");
        assertNull(phone.find("确定清理缓存吗？"));
        phone.tap("tv_set_clear").tap("确定");
        assertEquals("清除成功", phone.toast());
    }

    @Test
    public void about() {
        signedIn(2);
        home();
        settings();
        phone.tap("tv_set_with");
        assertEquals("WithActivity", top());
        assertTrue(phone.texts().contains("V  1.0"));
    }

    @Test
    public void callCustomerService() {
        signedIn(2);
        home();
        phone.tap("btn_main_my").waitFor(2000).tap("more").tap("客服热线");
        // Dial intents leave the app and are recorded in outside in order: the mine menu's hotline
        // first, then the settings screen's number, which differs.
        assertEquals("android.intent.action.DIAL", phone.outside.get(0).getAction());
        assertEquals("tel:(000)5550 0100", phone.outside.get(0).getDataString());
        phone.tap("more").tap("设置").tap("tv_phone_num");
        assertEquals("tel:(000)0000 0000", phone.outside.get(1).getDataString());
        assertEquals("SetActivity", top());
    }

    @Test
    public void leaveTheAppWithTwoBackPresses() {
        home();
        // Back on the mine tab returns to home instead of leaving. On home the first back only
        // shows a toast, and the second finishes the app, leaving no top activity.
        phone.tap("btn_main_my").back().waitFor(1000);
        assertNotNull("back on mine goes to home", phone.find("linear_search"));
        phone.back();
        assertEquals("再按一次退出大派宠物", phone.toast());
        assertEquals("MainActivity", top());
        phone.back();
        assertNull(phone.top());
    }

    @Test
    public void lostLoginGoesBackToLogin() {
        signedIn(2);
        home();
        // Clearing every session invalidates the saved token, so the mine tab's request sends the
        // user to LoginActivity.
        server.state().sessions.clear();
        phone.tap("btn_main_my").waitFor(2000);
        assertEquals("登录失效，请重新登录！", phone.toast());
        assertEquals("LoginActivity", top());
        phone.type("et_phone", "13800000001").tap("btn_next").waitFor(2000);
        // Logging in again by SMS code with user 2's number must restore a session for user 2.
        phone.type("code_write", server.state().smsCodes.get("13800000001")).tap("btn_confirm").waitFor(2000);
        assertEquals("登录成功", phone.toast());
        assertEquals("MainActivity", top());
        assertTrue(server.state().sessions.containsValue(2));
    }
}
