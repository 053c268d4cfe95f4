/*
 * Exercises the home screen on the simulated phone: search with its local history, city picking,
 * the header background, the header's pet, sign-in state and badge, the quick icons, events, and
 * publishing posts with photos. Tests reach the screen through home(), which does not sign in, so
 * a test that needs a user calls signedIn first. Some tests change values that outlive a test:
 * AppConfig's static city and location, the chongpet.location property and the server's store key.
 * They put them back in finally blocks, because this class neither restarts the server nor resets
 * those values between tests.
 */
package com.dp.chongpet.jobs;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dp.chongpet.AppTest;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.db.SearchHistoryDao;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;

import device.Phone;
import q.rorbin.badgeview.QBadgeView;
import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search, city, header background, home header, events, publishing. */
public class HomeJobsTest extends AppTest {

    /**
     * Starts the app, waits 3.5 s of simulated time for the start screen and taps tv_cancel,
     * without signing in.
     */
    private void home() {
        phone.start();
        phone.waitFor(3500);
        phone.tap("tv_cancel");
    }

    private String top() {
        return phone.top().getClass().getSimpleName();
    }

    private String text(String id) {
        // The view must be a TextView, or the cast fails.
        return ((TextView) phone.find(id)).getText().toString();
    }

    private String webUrl() {
        return shadowOf(Phone.first(phone.top().getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
    }

    private void search(String text) {
        phone.type("et_search", text);
        ((EditText) phone.find("et_search")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        phone.waitFor(1000);
    }

    private static String image(String name) throws Exception {
        File f = new File(System.getProperty("java.io.tmpdir"), name);
        // Writes an 8×8 RGB PNG with desktop Java's ImageIO into the temp folder and returns its
        // path for the picker. The same name is overwritten on each call.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", f);
        return f.getPath();
    }

    private State.Post lastPost() {
        // The newest post is the last in the server's list.
        return server.state().posts.get(server.state().posts.size() - 1);
    }

    @Test
    public void searchUsersAndHospitalsKeepsLocalHistory() {
        home();
        phone.tap("linear_search").waitFor(500);
        assertTrue(phone.texts(), phone.texts().contains("柯基") && phone.texts().contains("宠物医院"));
        // No history exists yet, so tv_history is not on screen.
        assertNull(phone.find("tv_history"));
        search("猫");
        assertEquals("SearchNewResultActivity", top());
        assertTrue(phone.texts(), phone.texts().contains("猫小姐") && !phone.texts().contains("豆豆妈"));
        // The hospital tab swaps the user results for hospital results.
        phone.tap("医院").waitFor(1000);
        assertTrue(phone.texts(), phone.texts().contains("爱心宠物诊所") && !phone.texts().contains("猫小姐"));
        phone.back();
        phone.tap("驱虫").waitFor(1000);
        assertEquals("SearchNewResultActivity", top());
        phone.back();
        // An empty search still runs and lists users, but it is not stored: afterwards the history
        // holds only the two earlier terms.
        search("");
        assertTrue("empty text still searches", phone.texts().contains("豆豆妈") && phone.texts().contains("王医生"));
        phone.back();
        assertTrue(phone.texts(), phone.texts().contains("[tv_name] 猫") && phone.texts().contains("[tv_name] 驱虫"));
        SearchHistoryDao history = new SearchHistoryDao(phone.app());
        // queryRecords with an empty string is expected to return every entry, in search order.
        assertEquals(Arrays.asList("猫", "驱虫"), history.queryRecords(""));
        // iv_close removes the first row, leaving only the second term.
        phone.tap("iv_close");
        assertEquals(Arrays.asList("驱虫"), history.queryRecords(""));
        phone.tap("tv_name").waitFor(500);
        assertEquals("SearchNewResultActivity", top());
        phone.back();
        phone.tap("tv_clearhistory");
        assertTrue(history.queryRecords("").isEmpty());
        assertNull(phone.find("tv_history"));
    }

    @Test
    public void pickMyCityFromHotCitiesOrTheLocation() {
        // Saves the static AppConfig city and coordinates so finally can restore them. The
        // property gives the location as latitude, longitude and city name.
        String city = AppConfig.city;
        double lat = AppConfig.latitude, lon = AppConfig.longitude;
        System.setProperty("chongpet.location", "22.54,114.05,深圳市");
        try {
            home();
            phone.tap("tv_location").waitFor(200);
            assertTrue(phone.texts(), phone.texts().contains("当前定位城市") && phone.texts().contains("热门城市"));
            // Picking a hot city shows its short name in the header, but AppConfig.city stores the
            // full name with its suffix.
            phone.tap("武汉");
            assertEquals("武汉", text("tv_location"));
            assertEquals("武汉市", AppConfig.city);
            phone.tap("tv_location").waitFor(200);
            phone.tap("深圳"); // the located city heads the list
            assertEquals("深圳", text("tv_location"));
            assertEquals("深圳市", AppConfig.city);
            // Without the property no location arrives. The picker keeps showing its locating
            // text, and after going back the header shows the failure text.
            System.clearProperty("chongpet.location");
            phone.tap("tv_location").waitFor(200);
            assertTrue(phone.texts(), phone.texts().contains("正在定位…"));
            phone.back();
            assertEquals("定位失败", text("tv_location"));
        } finally {
            // Cleared again here in case an assertion failed before the clear above.
            System.clearProperty("chongpet.location");
            AppConfig.city = city;
            AppConfig.latitude = lat;
            AppConfig.longitude = lon;
        }
    }

    @Test
    public void changeTheHomeHeaderBackground() {
        signedIn(2);
        home();
        phone.tap("linear_select").waitFor(500);
        RecyclerView list = (RecyclerView) phone.find("recycler");
        assertEquals(3, list.getAdapter().getItemCount());
        // Three backgrounds are offered. Clicking the third, at position 2, is expected to store
        // backgroundId 3 for user 2 and paint linear_back in that colour.
        list.getChildAt(2).performClick();
        phone.tap("tv_change").waitFor(500);
        assertEquals("切换成功", phone.toast());
        assertEquals("MainActivity", top());
        assertEquals(3, server.state().user(2).backgroundId);
        assertEquals(0xFF2196F3, ((ColorDrawable) phone.find("linear_back").getBackground()).getColor());
    }

    @Test
    public void homeHeaderShowsPetSignStateBadgeAndEvents() {
        signedIn(3);
        home();
        String texts = phone.texts();
        assertTrue(texts, texts.contains("咪咪") && texts.contains("萌宠摄影大赛") && !texts.contains("花花"));
        // User 3 has not signed in today, so only iv_sign is present.
        assertTrue("not signed in today", phone.find("iv_sign") != null && phone.find("iv_sign2") == null);
        QBadgeView badge = Phone.first(phone.top().getWindow().getDecorView(), QBadgeView.class);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(1, AppConfig.appType); // the product map answers XIAOMI 1
        phone.tap("tv_insurance");
        // With appType 1 the three quick icons lead to a product web page, QuickRegActivity and
        // ExclusiveClassRoomActivity.
        assertTrue(webUrl(), "WebViewMobileActivity".equals(top()) && webUrl().contains("product"));
        phone.back();
        phone.tap("tv_hospital").waitFor(300);
        assertEquals("QuickRegActivity", top());
        phone.back();
        phone.tap("tv_class").waitFor(300);
        assertEquals("ExclusiveClassRoomActivity", top());
    }

    @Test
    public void quickIconsFollowTheProductMapAnswer() {
        // A store key of 0 makes the app report appType 0, and the icons lead elsewhere. finally
        // puts 1 back, because the server is not restarted between tests here.
        server.state().storeKeys.put("XIAOMI", 0);
        try {
            home();
            assertTrue("pets only when logged in", phone.texts().contains("登录/注册"));
            // Logged out, no badge view is added to the screen.
            assertNull(Phone.first(phone.top().getWindow().getDecorView(), QBadgeView.class));
            assertEquals(0, AppConfig.appType);
            phone.tap("tv_insurance").waitFor(300);
            assertEquals("PetAskActivity", top());
            phone.back();
            phone.tap("tv_hospital").waitFor(300);
            assertEquals("ClassRoomActivity", top());
            phone.back();
            phone.tap("tv_class");
            assertTrue(webUrl(), webUrl().endsWith("/contact"));
        } finally {
            server.state().storeKeys.put("XIAOMI", 1);
        }
    }

    @Test
    public void openAnEventFromTheHomeTicker() {
        home();
        phone.tap("text");
        // Logged out, the ticker opens the login screen.
        assertEquals("logged out", "LoginActivity", top());
        phone.back();
        signedIn(2);
        // The shown event is read first because the ticker alternates; the expected URL is
        // /activity/2 for one event and /activity/1 otherwise.
        String shown = text("text"); // the ticker flips between the events
        phone.tap("text");
        assertEquals("WebViewMobileActivity", top());
        assertEquals(server.origin() + ("领养日".equals(shown) ? "/activity/2" : "/activity/1"), webUrl());
    }

    @Test
    public void browseTheEventsListAndOpenOne() {
        signedIn(4);
        home();
        phone.tap("btn_main_my").waitFor(500).tap("my_action").waitFor(500);
        assertTrue(phone.texts(), phone.texts().contains("萌宠摄影大赛") && phone.texts().contains("晒出你家宠物最萌的一面"));
        phone.tap("领养日");
        assertEquals("WebViewMobileActivity", top());
        assertEquals(server.origin() + "/activity/2", webUrl());
    }

    @Test
    public void joinAnEventFromItsPage() throws Exception {
        signedIn(3);
        home();
        phone.tap("text");
        // A page's bridge call carrying activityId 1 opens the publish screen bound to that event.
        // The post is then stored as type 8 with eventId 1 and both pictures.
        phone.js("actionOpen", "{\"type\":\"view\",\"pageName\":\"PublishDaynamic\",\"object\":{\"activityId\":1}}");
        assertEquals("WriteDynamicActivity", top());
        phone.tap("fiv").pick(image("entry1.png"), image("entry2.png")).waitFor(500);
        phone.type("et_title", "咪咪的参赛照");
        phone.tap("commit").waitFor(1000);
        assertEquals("WebViewMobileActivity", top());
        State.Post p = lastPost();
        assertEquals(3, p.userId);
        assertEquals(1, p.eventId);
        assertEquals(8, p.type);
        assertEquals("咪咪的参赛照", p.title);
        assertEquals(2, p.imgs.size());
    }

    @Test
    public void publishAPostWithPhotosAndCaptions() throws Exception {
        signedIn(2);
        home();
        int before = server.state().posts.size();
        // Committing with nothing entered is refused.
        phone.tap("btn_min_issue").tap("commit");
        assertEquals("发布内容不能为空", phone.toast());
        String[] ten = new String[10];
        for (int i = 0; i < 10; i++) {
            ten[i] = image("p" + i + ".png");
        }
        // Ten images exceed the limit of nine and are refused. The post ends with 2 images (3
        // picked, 1 deleted), so none of the ten were kept.
        phone.tap("fiv").pick(ten);
        assertEquals("最多可以选择9张", phone.toast());
        phone.type("et_title", "周末遛狗");
        phone.type("content", "豆豆在公园跑了一下午");
        phone.tap("fiv").pick(image("a.png"), image("b.png"), image("c.png")).waitFor(500);
        // The caption entry opens LookImageActivity, and the caption typed there lands on the
        // first image as imgs[0][1].
        phone.tap("添加描述");
        assertEquals("LookImageActivity", top());
        phone.type("et_content", "草地上的豆豆").tap("commit");
        RecyclerView grid = (RecyclerView) phone.find("recycler_view");
        // Opens and deletes the third photo, leaving a.png and b.png. settle lets the opened
        // screen come up before iv_delete is tapped.
        grid.getChildAt(2).performClick(); // the third photo
        phone.settle();
        phone.tap("iv_delete").waitFor(500);
        phone.tap("commit").waitFor(1000);
        assertEquals("发布成功,审核通过将显示在您的动态中", phone.toast());
        assertEquals("MainActivity", top());
        assertEquals(before + 1, server.state().posts.size());
        State.Post p = lastPost();
        assertEquals(2, p.userId);
        // Type 0 is a plain post; each image entry is a pair of path and caption.
        assertEquals(0, p.type);
        assertEquals("周末遛狗", p.title);
        assertEquals("豆豆在公园跑了一下午", p.content);
        assertEquals(2, p.imgs.size());
        assertEquals("草地上的豆豆", p.imgs.get(0)[1]);
        assertTrue(p.imgs.get(1)[0], p.imgs.get(1)[0].endsWith("b.png"));
    }
}
