package com.dp.chongpet.jobs;

import com.dp.chongpet.AppTest;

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
    }
}
