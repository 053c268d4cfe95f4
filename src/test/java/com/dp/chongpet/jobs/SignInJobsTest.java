/*
 * Drives the sign-in screen, its point tasks, the point shop, the monthly ranking and the points
 * record. Each test enters through `signInPage` and checks `phone.texts()`, whose lines read "[id
 * name] text", against the server's users and point records. Records of type 1 are daily sign-ins
 * (`record` builds them), and sharing adds type 7.
 */
package com.dp.chongpet.jobs;

import android.view.View;
import android.webkit.WebView;

import com.dp.chongpet.AppTest;
import com.dp.chongpet.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import device.Phone;
import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Daily sign-in and the point tasks, the point shop, the monthly ranking, the points record. */
@Config(qualifiers = "w360dp-h1600dp")
public class SignInJobsTest extends AppTest {

    private void signInPage(int userId) {
        signedIn(userId);
        phone.start();
        phone.waitFor(3500);
        // The home screen shows either `iv_sign` or `iv_sign2`. `find` gives null for the one that
        // is absent, so the other is tapped.
        phone.tap("tv_cancel").waitFor(1000).tap(phone.find("iv_sign") != null ? "iv_sign" : "iv_sign2").waitFor(2500);
        assertEquals("SignInActivity", top());
    }

    private String top() {
        return phone.top().getClass().getSimpleName();
    }

    /**
     * Counts server records of one type for one user, for example two type-1 rows for user 3 after
     * signing in.
     */
    private long records(int userId, int type) {
        return server.state().records.stream().filter(r -> r.userId == userId && r.type == type).count();
    }

    /** Taps the action of the task row named so (several rows show the same "去完成"). */
    private void tapTask(String name) {
        ((View) phone.find(name).getParent().getParent()).findViewById(R.id.tv_typename).performClick();
        // `performClick` bypasses `Phone.tap`, so nothing settles until this wait runs the looper
        // and launches the screen the click started.
        phone.waitFor(500);
    }

    /**
     * `Calendar.add` rolls across years, so one month back from January gives December of the year
     * before. Each record is worth `points` in that month's ranking.
     */
    private void record(int userId, int points, int monthsBack) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -monthsBack);
        State.Record r = new State.Record();
        r.userId = userId;
        r.type = 1;
        r.points = points;
        r.item = "每日签到";
        r.time = c.getTimeInMillis();
        server.state().records.add(r);
    }

    @After
    public void noOtherApps() {
        // `Phone.start` reads this property to install other apps. Clearing it keeps QQ from
        // reaching later tests.
        System.clearProperty("chongpet.installed");
    }

    @Test
    public void signInAndPointTasks() {
        // With QQ installed, the share task offers a "QQ" target.
        System.setProperty("chongpet.installed", "com.tencent.mobileqq");
        signInPage(3);
        String page = phone.texts();
        assertTrue(page, page.contains("[tv_name] 猫小姐") && page.contains("[tv_integral] 80") && page.contains("分享APP"));
        phone.tap("guize");
        assertTrue(phone.texts(), phone.texts().contains("规则说明"));
        // Closes the rules dialog, then signs in. Points go from 80 to 85 and the task shows
        // "已完成".
        phone.tap("iv_close").tap("签到").waitFor(500);
        assertEquals("签到成功", phone.toast());
        assertTrue(phone.texts(), phone.texts().contains("[tv_integral] 85") && phone.texts().contains("[tv_typename] 已完成"));
        // Tapping the finished task again adds nothing: two sign-in records remain and 85 points.
        phone.tap("已完成").waitFor(500);
        assertEquals(2, records(3, 1));
        assertEquals(85, server.state().user(3).points);

        tapTask("分享APP");
        // Sharing to QQ adds 10 points (85 to 95) and one type-7 record.
        phone.tap("QQ").waitFor(500);
        assertEquals("分享成功", phone.toast());
        assertEquals(1, records(3, 7));
        assertTrue(phone.texts(), phone.texts().contains("[tv_integral] 95"));
        // The other task rows open their screens. `back` returns to the sign-in page between them.
        tapTask("发布动态");
        assertEquals("WriteDynamicActivity", top());
        phone.back();
        tapTask("宠物提问");
        assertEquals("QuizActivity", top());
        phone.back();
        tapTask("回答问题");
        assertEquals("PetAskActivity", top());
    }

    @Test
    public void pointShopGoods() {
        signInPage(2);
        String page = phone.texts();
        assertTrue(page, page.contains("猫抓板") && page.contains("300积分"));
        // Goods open a web view on their detail page. Item 2's URL is checked before returning to
        // tap item 1.
        phone.tap("狗狗零食礼包").waitFor(500);
        assertEquals("WebViewMobileActivity", top());
        String url = Phone.first(phone.top().getWindow().getDecorView(), WebView.class).getUrl();
        assertTrue(url, url.endsWith("/shop/detail/2"));
        phone.back().tap("猫抓板").waitFor(1500);
        url = Phone.first(phone.top().getWindow().getDecorView(), WebView.class).getUrl();
        assertTrue(url, url.endsWith("/shop/detail/1"));
        // After 1500 ms the toolbar carries the good's name and the loading text is gone.
        assertTrue(phone.texts(), phone.texts().contains("[toolbar_title] 猫抓板") && !phone.texts().contains("加载中…"));
    }

    @Test
    public void monthlyRankingThisAndLastMonth() {
        // Last month: user 4 has 40, user 1 has 30, user 2 has 20. This month user 1 has 100,
        // which puts "大派小编" first in "本月排行榜".
        record(4, 40, 1);
        record(1, 30, 1);
        record(2, 20, 1);
        record(1, 100, 0);
        signInPage(2);
        phone.tap("tv_look").waitFor(1000);
        assertEquals("SignInLisActivity", top());
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        // `Calendar.MONTH` counts from 0, so in March last month is 1 and the tab reads "2月排行榜".
        String lastTab = (last.get(Calendar.MONTH) + 1) + "月排行榜";
        String month = phone.texts();
        assertTrue(month, month.contains("本月排行榜") && month.contains(lastTab)
                && month.contains("[tv_nickname1] 大派小编") && month.contains("[tv_day1] 100"));
        phone.tap(lastTab).waitFor(1000);
        String lastMonth = phone.texts();
        assertTrue(lastMonth, lastMonth.contains("[tv_nickname1] 王医生") && lastMonth.contains("[tv_day1] 40")
                && lastMonth.contains("[tv_nickname2] 大派小编") && lastMonth.contains("[tv_nickname3] 豆豆妈"));
        phone.tap("王医生").waitFor(1000);
        assertEquals("OthersActivity", top());
        // The ranking passes the user id to OthersActivity as a string extra.
        assertEquals("4", phone.top().getIntent().getStringExtra("userId"));
    }

    @Test
    public void pointsRecord() {
        signInPage(2);
        phone.tap("签到").waitFor(500).tap("tv_record").waitFor(1000);
        assertEquals("SignInRecordActivity", top());
        String shown = phone.texts();
        // Each sign-in row shows "+5g".
        assertTrue(shown, shown.contains("喂养记录") && shown.contains("[tv_number] +5g"));
        long rows = records(2, 1);
        assertTrue(rows >= 2);
        // `split` gives one more piece than matches; the piece after the last match ends in a
        // newline, so it is not dropped. For example, two rows give three pieces.
        assertEquals(rows, shown.split("\\[tv_type\\] 每日签到").length - 1);
    }
}
