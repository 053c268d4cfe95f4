/*
 * Starts the app from nothing. Without a saved login, the welcome screen gives way to MainActivity
 * after 3500 ms, the mine tab shows "未登录" and `btn_min_issue` opens LoginActivity. With a token
 * stored both in preferences and in the server's sessions, re-running `Application.onCreate` sets
 * `AppConfig.loginState` to "1`" and the same button opens WriteDynamicActivity.
 */
package com.dp.chongpet.jobs;

import android.content.Context;

import com.dp.chongpet.AppTest;
import com.dp.chongpet.common.commonutil.AppConfig;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {
    @Test
    public void launcherShowsWelcomeThenHomeAndMine() {
        phone.start();
        assertEquals("com.dp.chongpet.mine.activity.WelcomeActivity", phone.top().getClass().getName());
        phone.waitFor(3500);
        assertEquals("com.dp.chongpet.main.MainActivity", phone.top().getClass().getName());
        phone.tap("tv_cancel").tap("btn_main_my");
        assertTrue(phone.texts(), phone.texts().contains("未登录"));
        phone.tap("btn_min_issue");
        assertEquals("com.dp.chongpet.login.LoginActivity", phone.top().getClass().getName());
    }

    @Test
    public void savedLoginIsRestoredAtStart() {
        server.state().sessions.put("saved-token", 3);
        // This file name is the one `getDefaultSharedPreferences` uses. `commit` writes it before
        // `onCreate` reads it.
        phone.app().getSharedPreferences(phone.app().getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putString("token", "saved-token").putString("userId", "3").commit();
        phone.app().onCreate(); // the app's process starts again, with the login an earlier run saved
        assertEquals("1", AppConfig.loginState);
        phone.start();
        phone.waitFor(3500);
        phone.tap("tv_cancel");
        assertTrue(phone.texts(), phone.texts().contains("咪咪"));
        phone.tap("btn_main_my").waitFor(2000);
        assertTrue(phone.texts().contains("猫小姐"));
        phone.tap("btn_min_issue");
        assertEquals("com.dp.chongpet.petcircle.activity.WriteDynamicActivity", phone.top().getClass().getName());
    }
}
