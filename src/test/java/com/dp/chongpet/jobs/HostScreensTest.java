/*
 * Drives screens that are opened directly by class name, with "key=value" intent extras, through
 * the inherited phone driver, and checks them against the inherited test server. Each test works
 * the same way. It may sign in with signedIn(id) first. It then opens a screen and calls waitFor
 * so the server replies can land. It reads the visible texts, toasts and top activity, taps by
 * visible text or by view id name, and checks what the server state recorded. Two tests change
 * static AppConfig fields, which all tests share. searchMode is reset in a finally block; the
 * latitude and longitude set in the friend test are left in place.
 */
package com.dp.chongpet.jobs;

import android.view.View;
import android.webkit.WebView;

import com.dp.chongpet.AppTest;
import com.dp.chongpet.common.commonutil.AppConfig;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Set;

import device.Phone;
import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens that only the host starts, opened with the extras their code reads. */
@Config(qualifiers = "w360dp-h760dp")
public class HostScreensTest extends AppTest {
    /**
     * Compares by simple class name so assertions do not depend on the activity's package; it
     * throws if no activity is open, which is why closed-screen checks call phone.top() directly.
     */
    private String screen() {
        return phone.top().getClass().getSimpleName();
    }

    /**
     * WebView pages are not rendered in Robolectric, so the checked result of a web screen is the
     * last URL its first WebView was asked to load.
     */
    private String webUrl() {
        return shadowOf(Phone.first(phone.top().getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
    }

    @Test
    public void insuranceIntroBuysTheGivenProduct() {
        // With type=1 and a numeric sid, the intro shows the buy button, and that button opens the
        // product page for that sid (sid=2 gives /product/detail/2).
        phone.open("home.activity.InsuranceActivity", "type=1", "sid=2");
        phone.tap("立即投保");
        assertEquals("WebViewMobileActivity", screen());
        assertTrue(webUrl(), webUrl().endsWith("/product/detail/2"));
        // The two back steps leave the web page and then the first intro screen before the next
        // variant is opened.
        phone.back().back();
        // A non-numeric sid hides the buy button, and the iv_img picture is shown instead.
        phone.open("home.activity.InsuranceActivity", "type=1", "sid=无");
        assertFalse(phone.texts(), phone.texts().contains("立即投保"));
        assertEquals(View.VISIBLE, phone.top().findViewById(com.dp.chongpet.R.id.iv_img).getVisibility());
        // type=0 uses the other layout: iv_img2 is visible and there is no buy button, even with a
        // numeric sid.
        phone.open("home.activity.InsuranceActivity", "type=0", "sid=1");
        assertFalse(phone.texts().contains("立即投保"));
        assertEquals(View.VISIBLE, phone.top().findViewById(com.dp.chongpet.R.id.iv_img2).getVisibility());
    }

    @Test
    public void insuranceListOpensProductPage() {
        phone.open("home.activity.HInsuranceActivity");
        // The insurance list comes from the server, so the test waits before reading the rows.
        phone.waitFor(300);
        assertTrue(phone.texts(), phone.texts().contains("宠物医疗险基础款") && phone.texts().contains("宠物责任险"));
        android.view.ViewGroup list = phone.top().findViewById(com.dp.chongpet.R.id.recycler_insurance);
        assertEquals(list.getWidth(), list.getChildAt(0).getWidth()); // the header spans the list
        // No one is signed in here, so the claims entry answers with the login toast instead of
        // opening a page.
        phone.tap("理赔服务");
        assertEquals("请登录", phone.toast());
        phone.tap("宠物责任险");
        assertEquals("WebViewMobileActivity", screen());
        assertTrue(webUrl(), webUrl().endsWith("/product/detail/2"));
        // From the list, the "了解保险" entry opens the intro screen, and its buy button leads to
        // product 1.
        phone.back().tap("了解保险");
        assertEquals("InsuranceActivity", screen());
        phone.tap("立即投保");
        assertTrue(webUrl(), webUrl().endsWith("/product/detail/1"));
    }

    @Test
    public void knowInsuranceShowsItsPage() {
        phone.open("insurance.activity.KnowInsuranceActivity");
        assertTrue(phone.texts(), phone.texts().contains("了解宠物保险"));
    }

    @Test
    public void topLineRowsOpenNewsDetail() {
        phone.open("home.activity.TopLineActivity");
        phone.waitFor(300);
        // All four seeded headlines must be listed before any row is touched.
        for (String title : new String[]{"城市养犬新规出台", "流浪猫救助站开放日", "夏季宠物防暑指南", "宠物医院年检开始"}) {
            assertTrue(phone.texts(), phone.texts().contains(title));
        }
        phone.touch("流浪猫救助站开放日");
        assertEquals("WebViewMobileActivity", screen());
        // Each row opens the shared news template, with sid taken from the row: the second
        // headline gives sid=2 and the fourth gives sid=4.
        assertTrue(webUrl(), webUrl().endsWith("template/detail?type=PetNews&sid=2"));
        phone.back();
        phone.touch("宠物医院年检开始");
        assertTrue(webUrl(), webUrl().endsWith("type=PetNews&sid=4"));
    }

    @Test
    public void askDoctorListsDoctorQuestions() {
        // Adds a kind 2 question from user 3. The list must show it and a seeded question, but not
        // the seeded "猫咪吐毛球正常吗？", so the screen filters the questions it shows.
        State.Question q = new State.Question();
        q.id = 50;
        q.userId = 3;
        q.kind = 2;
        q.text = "猫咪不吃饭怎么办";
        q.time = System.currentTimeMillis();
        server.state().questions.add(q);
        phone.open("home.activity.AskDoctorActivity");
        phone.waitFor(300);
        String texts = phone.texts();
        assertTrue(texts, texts.contains("猫咪不吃饭怎么办") && texts.contains("狗狗打疫苗后没精神"));
        assertFalse(texts.contains("猫咪吐毛球正常吗？"));
        phone.tap("猫咪不吃饭怎么办");
        assertEquals("PetAskDetailActivity", screen());
        // tap also accepts a view id name, here the ask button that opens the question form.
        phone.back().tap("tv_quiz");
        assertEquals("QuizDoctorActivity", screen());
    }

    @Test
    public void quizDoctorPostsQuestion() {
        // Signing in first makes the posted question belong to user 2, which the last assertion
        // checks.
        signedIn(2);
        phone.open("home.activity.QuizDoctorActivity");
        phone.tap("tv_comment");
        assertEquals("问题不能为空", phone.toast());
        // 51 characters are one more than the 50 shown in the counter, so the input is refused
        // with the limit toast.
        phone.type("report_resour", "很".repeat(51));
        assertEquals("输入文字数已达上限！", phone.toast());
        phone.type("report_resour", "狗狗耳朵发红");
        // Six characters give the counter "6/50字".
        assertTrue(phone.texts(), phone.texts().contains("6/50字"));
        phone.tap("tv_comment").waitFor(300);
        // Either success toast is accepted, as long as the screen then closes itself, leaving no
        // top activity.
        assertTrue(phone.toast(), phone.toast().startsWith("提问成功") || phone.toast().equals("提交成功"));
        assertEquals(null, phone.top());
        assertTrue(server.state().questions.stream().anyMatch(x -> x.kind == 2 && x.userId == 2 && x.text.equals("狗狗耳朵发红")));
    }

    @Test
    public void expertListFollowsExpert() {
        phone.open("home.activity.ExpertActivity");
        phone.waitFor(300);
        // A guest who taps follow gets the login toast, and nothing is sent to the server.
        phone.tap("tv_attention");
        assertEquals("请登录", phone.toast());
        phone.back();
        signedIn(2);
        phone.open("home.activity.ExpertActivity");
        phone.waitFor(300);
        assertTrue(phone.texts(), phone.texts().contains("大派小编") && phone.texts().contains("已关注")); // 王医生, followed in the seed
        // The first follow button belongs to the expert who is not yet followed, user 1.
        phone.tap("tv_attention").waitFor(300);
        assertEquals("关注成功", phone.toast());
        assertTrue(server.state().user(2).follows.contains(1));
        // On a followed row, the same button asks for confirmation, and "确定" sends the unfollow.
        phone.tap("tv_attention").tap("确定").waitFor(300);
        assertEquals("取消关注", phone.toast());
        assertFalse(server.state().user(2).follows.contains(1));
    }

    /**
     * Adds a type 1 sign-in record worth the given points for the given user, stamped with the
     * current time, so ranking tests can set totals.
     */
    private void record(int userId, int points) {
        State.Record r = new State.Record();
        r.userId = userId;
        r.type = 1;
        r.points = points;
        r.item = "每日签到";
        r.time = System.currentTimeMillis();
        server.state().records.add(r);
    }

    @Test
    public void signInRankingShowsTopThree() {
        // Users 4, 1 and 3 get 500, 400 and 300 points. Slots 1 to 3 must show them in that order,
        // so the ranking is by points, highest first.
        record(4, 500);
        record(1, 400);
        record(3, 300);
        phone.open("home.activity.SignInListActivity");
        phone.waitFor(300);
        String texts = phone.texts();
        assertTrue(texts, texts.contains("[tv_nickname1] 王医生") && texts.contains("[tv_nickname2] 大派小编")
                && texts.contains("[tv_nickname3] 猫小姐"));
        // linear2 is the second slot. It opens that user's profile and passes the id as the string
        // extra "userId", here "1".
        phone.tap("linear2");
        assertEquals("OthersActivity", screen());
        assertEquals("1", phone.top().getIntent().getStringExtra("userId"));
    }

    @Test
    public void searchDetailByStatus() {
        signedIn(3);
        // status picks what is searched. status=2 finds users and status=1 finds questions, each
        // matched against the content extra.
        phone.open("home.activity.SearchDetailActivity", "status=2", "content=医生");
        phone.waitFor(300);
        assertTrue(phone.texts(), phone.texts().contains("王医生"));
        phone.open("home.activity.SearchDetailActivity", "status=1", "content=疫苗");
        phone.waitFor(300);
        assertTrue(phone.texts(), phone.texts().contains("狗狗打疫苗后没精神"));
        // With searchMode 1, a status=0 search also lists hospital results. The field is static,
        // so it is reset in finally even when an assertion fails.
        AppConfig.searchMode = 1;
        try {
            phone.open("home.activity.SearchDetailActivity", "status=0", "content=宠物");
            phone.waitFor(300);
            assertTrue(phone.texts(), phone.texts().contains("医院结果") && phone.texts().contains("京城宠物医院")
                    && phone.texts().contains("爱心宠物诊所"));
        } finally {
            AppConfig.searchMode = 0;
        }
        // An empty query must show the empty-result text rather than every entry.
        phone.open("home.activity.SearchDetailActivity", "status=0", "content=");
        phone.waitFor(300);
        assertTrue(phone.texts(), phone.texts().contains("暂无搜索结果"));
    }

    @Test
    public void questDetailShowsItsScreen() {
        phone.open("home.activity.QuestDetailActivity", "sid=3");
        phone.waitFor(300);
        assertTrue(phone.texts(), phone.texts().contains("问题详情"));
        // The back button finishes the screen, so no activity remains.
        phone.tap("iv_back");
        assertEquals(null, phone.top());
    }

    @Test
    public void integralScreenBackCloses() {
        phone.open("home.activity.IntegralActivity");
        assertTrue(phone.texts(), phone.texts().contains("我的积分"));
        phone.tap("iv_back");
        assertEquals(null, phone.top());
    }

    @Test
    public void integralRecordListsPoints() {
        // Opening the points record list while signed out gives the session-expired toast and
        // jumps to the login screen.
        phone.open("home.activity.IntegralRecordActivity");
        phone.waitFor(300);
        assertEquals("登录失效，请重新登录！", phone.toast());
        assertEquals("LoginActivity", screen());
        signedIn(2);
        // Adds a type 2 record worth 10 points for user 2, which must be listed next to the seeded
        // 5-point sign-in.
        State.Record r = new State.Record();
        r.userId = 2;
        r.type = 2;
        r.points = 10;
        r.item = "发布动态";
        r.time = System.currentTimeMillis();
        server.state().records.add(r);
        phone.open("home.activity.IntegralRecordActivity");
        phone.waitFor(300);
        String texts = phone.texts();
        assertTrue(texts, texts.contains("发布动态") && texts.contains("+10") && texts.contains("每日签到") && texts.contains("+5"));
    }

    @Test
    public void myDynamicPostsAndPhotos() {
        signedIn(3);
        phone.open("mine.activity.MyDynamicActivity");
        phone.waitFor(300);
        String texts = phone.texts();
        // Only user 3's own posts are listed. The assertFalse below checks that another user's
        // post is left out.
        assertTrue(texts, texts.contains("教了一周终于学会了") && texts.contains("#晒猫#咪咪今天晒了一下午太阳"));
        assertFalse(texts.contains("小短腿全是泥"));
        // The photo tab shows the second fragment, whose grid must hold user 3's two photos and be
        // on screen.
        phone.tap("photo_page").waitFor(300);
        android.widget.GridView grid = ((android.support.v4.app.FragmentActivity) phone.top()).getSupportFragmentManager()
                .getFragments().get(1).getView().findViewById(com.dp.chongpet.R.id.contain_list); // the photo page's grid
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(grid.isShown());
    }

    @Test
    public void myLikeListShowsWhoLikedMyPosts() {
        phone.open("mine.activity.MyLikeListActivity");
        phone.waitFor(300);
        assertEquals("登录失效，请重新登录！", phone.toast());
        assertEquals("LoginActivity", screen());
        signedIn(3);
        // User 4 likes user 3's post 6. That newer like must be listed above the seeded liker, and
        // users who liked nothing stay out.
        server.state().post(6).likes.add(4);
        phone.open("mine.activity.MyLikeListActivity");
        phone.waitFor(300);
        String texts = phone.texts();
        assertTrue(texts, texts.contains("王医生") && texts.indexOf("王医生") < texts.indexOf("豆豆妈"));
        assertFalse(texts.contains("猫小姐") || texts.contains("大派小编"));
    }

    @Test
    public void labelsOneToFour() {
        signedIn(3);
        phone.open("mine.activity.LabelActivity", "sid=2");
        phone.waitFor(300);
        // Saving with nothing selected is refused.
        phone.tap("tv_save");
        assertEquals("最少选择一个", phone.toast());
        // Selecting five labels is allowed, but saving them is refused because the limit is four.
        for (String label : new String[]{"活泼", "贪吃", "粘人", "聪明", "温顺"}) {
            phone.tap(label);
        }
        phone.tap("tv_save");
        assertEquals("最多只能选择4个标签", phone.toast());
        // Deselecting "贪吃" leaves four. These are saved in the order they were selected, and the
        // screen then closes.
        phone.tap("贪吃").tap("tv_save").waitFor(300);
        assertEquals("保存成功", phone.toast());
        assertEquals(null, phone.top());
        assertEquals(List.of("活泼", "粘人", "聪明", "温顺"), server.state().pet(2).labels);
    }

    @Test
    public void msgScreenBackCloses() {
        phone.open("set.MsgActivity");
        assertTrue(phone.texts(), phone.texts().contains("新消息通知请在手机的系统设置中开启或关闭"));
        phone.tap("iv_back");
        assertEquals(null, phone.top());
    }

    @Test
    public void privacyScreen() {
        phone.open("set.ProvatyActivity");
        assertTrue(phone.texts(), phone.texts().contains("隐私政策"));
        phone.tap("iv_back");
        assertEquals(null, phone.top());
    }

    @Test
    public void addFriendFollowsRecommendedAndNearby() {
        signedIn(3);
        phone.open("petcircle.activity.AddFriendActivity");
        phone.waitFor(300);
        String texts = phone.texts();
        assertTrue(texts, texts.contains("柯基豆豆的铲屎官") && texts.contains("已关注") && texts.contains("大派小编"));
        phone.tap("关注"); // the first row not followed: 王医生
        phone.waitFor(300);
        // User 3 now follows users 2 and 4, so only the tapped row changed on the server.
        assertEquals(Set.of(2, 4), server.state().user(3).follows);
        // The rows are bound again from the adapter. Split on "已关注" into 3 parts means two
        // followed rows, so the new follow survives rebinding.
        rebind("tui_jian_list");
        assertEquals(3, phone.texts().split("已关注").length);
        AppConfig.latitude = 31.21; // by 王医生 (31.20, 121.44), then 豆豆妈, then 大派小编
        AppConfig.longitude = 121.44;
        // The nearby tab orders users by distance from the coordinates set above.
        phone.tap("fu_jin_friend");
        phone.waitFor(300);
        String near = phone.texts();
        assertTrue(near, near.indexOf("宠物医生，十年临床") >= 0 && near.indexOf("宠物医生，十年临床") < near.indexOf("柯基豆豆的铲屎官")
                && near.indexOf("柯基豆豆的铲屎官") < near.indexOf("每天分享养宠知识"));
        // One user is expected to be missing from the nearby list.
        assertFalse(near.contains("两只猫的家"));
        phone.tap("关注").waitFor(300); // 大派小编
        rebind("fu_jin_list");
        // After rebinding, no row shows a plain "关注" button, so every nearby user is followed.
        assertFalse(phone.texts(), phone.texts().contains("] 关注"));
    }
}
