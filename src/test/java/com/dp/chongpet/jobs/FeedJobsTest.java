/*
 * Covers reading and reacting to posts on the simulated phone: the featured, follow and topic
 * feeds, the detail page for each entry type, likes, comments with and without a photo, replies,
 * hiding and deleting posts, saving pictures and full-screen video. Before each test the server is
 * restarted from its seed data, and its new origin is published as the chongpet.server system
 * property. Tests change the server's State directly, adding, deleting or flagging posts. They
 * then wait through see, shows and toast, which advance simulated time in 50 ms steps for up to
 * 300 rounds until the screen catches up.
 */
package com.dp.chongpet.jobs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dp.chongpet.AppTest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import cn.jzvd.Jzvd;
import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feeds, the detail page, likes, comments, pictures and videos. */
@Config(qualifiers = "w360dp-h3000dp")
public class FeedJobsTest extends AppTest {
    /**
     * Holds the full class name, because top() in this class returns getName rather than the
     * simple name.
     */
    private static final String DETAIL = "com.dp.chongpet.detailpage.activity.DetailPageActivity";

    /** Each job starts from the seed: a fresh backend stand-in per test. */
    @Before
    public void freshServer() {
        // The running server is stopped before a new one starts. The property can only be set
        // after start, because only then is the new origin known.
        server.stop();
        server = StubServer.start(0);
        System.setProperty("chongpet.server", server.origin());
    }

    /** The launcher, then Home with its 精选 tab; userId 0 = logged out. */
    private void home(int userId) {
        // An id of zero or below skips signing in, so the app starts logged out.
        if (userId > 0) {
            signedIn(userId);
        }
        phone.start();
        // Gives the start screen 3.5 s of simulated time before tv_cancel is tapped.
        phone.waitFor(3500);
        phone.tap("tv_cancel").waitFor(1000);
    }

    private String top() {
        return phone.top().getClass().getName();
    }

    /** Lets the backend stand-in answer until all the texts are on the screen. */
    private void see(String... texts) {
        // Waits up to 300 × 50 ms = 15 s of simulated time. On failure the assertion message is
        // the phone's dump, so the screen content shows in the report.
        for (int i = 0; i < 300 && !showsAll(texts); i++) {
            phone.waitFor(50);
        }
        assertTrue(phone.dump(), showsAll(texts));
    }

    private boolean showsAll(String... texts) {
        // Checks every text against one snapshot of the screen; an empty list of texts passes.
        String screen = phone.texts();
        for (String t : texts) {
            if (!screen.contains(t)) {
                return false;
            }
        }
        return true;
    }

    /** Lets the backend stand-in answer until the view shows this text. */
    private void shows(String id, String text) {
        // Looks the view up again each round, within the same 15 s budget; the view must be a
        // TextView or the cast fails.
        for (int i = 0; i < 300 && !text.equals(((TextView) phone.find(id)).getText().toString()); i++) {
            phone.waitFor(50);
        }
        assertEquals(text, ((TextView) phone.find(id)).getText().toString());
    }

    private void toast(String text) {
        // Polls what phone.toast() returns until it equals the expected text, within the same 15 s
        // budget.
        for (int i = 0; i < 300 && !text.equals(phone.toast()); i++) {
            phone.waitFor(50);
        }
        assertEquals(text, phone.toast());
    }

    private void post(int id, int userId, String title, long hoursAgo) {
        State.Post p = new State.Post();
        p.id = id;
        p.userId = userId;
        p.title = title;
        p.content = title;
        // Content repeats the title. The time is set hoursAgo hours back: 1001 gives 1001 ×
        // 3,600,000 = 3,603,600,000 ms before now.
        p.time = System.currentTimeMillis() - hoursAgo * 3600_000L;
        // The post goes into server state only, so the app sees it at its next fetch.
        server.state().posts.add(p);
    }

    @Test
    public void featuredFeedOpensDetail() {
        // Adds eleven posts, ids 901–911, aged 1001 to 1011 hours, so they sort after the seed
        // posts and push the feed past its first page of 10.
        for (int i = 1; i <= 11; i++) {
            post(900 + i, 3, "旧动态" + i, 1000 + i);
        }
        home(0);
        see("夏季中暑的急救", "春季驱虫指南");
        phone.tap("春季驱虫指南");
        see("春季驱虫指南", "驱虫药要选正规的");
        assertEquals(DETAIL, top());
        phone.back().tap("花花会握手了");
        see("教了一周终于学会了", "发布时间");
        phone.back();
        RecyclerView list = (RecyclerView) phone.find("recycler_select");
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollToPosition(9);
        ((SmartRefreshLayout) phone.find("action_refresh")).autoLoadMore(); // the user pulls up at the end
        // Waits until the adapter grows beyond its first ten items, which means the next page has
        // arrived.
        for (int i = 0; i < 300 && list.getAdapter().getItemCount() == 10; i++) {
            phone.waitFor(50);
        }
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The oldest added post, 1011 hours back, is expected at the very end of the list.
        see("旧动态11");
        list.scrollToPosition(0);
        // A post timed now is added after the load, so only the pull-down refresh can bring it in.
        post(950, 2, "刚刚发布的动态", 0);
        ((SmartRefreshLayout) phone.find("action_refresh")).autoRefresh(); // the user pulls down
        see("刚刚发布的动态");
    }

    @Test
    public void followFeedShowsFollowedPosts() throws Exception {
        home(0);
        phone.tap("关注");
        // Logged out, the follow tab shows its empty text.
        see("暂无动态");
        signedIn(3); // 猫小姐 follows 豆豆妈 only
        // The tab is left and entered again after signing in; the feed then lists followed users'
        // posts and not others.
        phone.tap("精选").tap("关注");
        see("#遛狗日记#雨后遛豆豆", "豆豆的萌照", "花花会握手了");
        assertFalse(phone.texts().contains("带旺财去公园"));
        phone.tap("豆豆的萌照");
        see("ta已发布", "发布时间");
        assertEquals(DETAIL, top());
        phone.back().tap("firend_head").waitFor(500);
        assertEquals("com.dp.chongpet.home.activity.OthersActivity", top());
        // The activities are kept so the push below can be checked to close those above
        // MainActivity and keep that same instance on top.
        android.app.Activity others = phone.top();
        phone.back();
        android.app.Activity main = phone.top();
        phone.tap("精选").tap("花花会握手了");
        see("发布时间");
        android.app.Activity detail = phone.top();
        phone.push("{\"key\":\"3\"}"); // back to Home's 关注 tab, the same MainActivity
        assertTrue(others.isDestroyed() && detail.isDestroyed());
        assertEquals(main, phone.top());
        see("豆豆的萌照");
        assertFalse(phone.texts().contains("带旺财去公园"));
    }

    @Test
    public void topicsAndATopicsPosts() {
        ConnectivityManager cm = (ConnectivityManager) phone.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        home(0);
        // The original network info is kept for restoring. With null the app sees no active
        // network, so opening topics must toast and show no topic.
        shadowOf(cm).setActiveNetworkInfo(null);
        phone.tap("话题").waitFor(500);
        assertEquals("网络异常，请稍后再试！", phone.toast());
        assertFalse(phone.texts().contains("人正在围观"));
        shadowOf(cm).setActiveNetworkInfo(network);
        phone.tap("精选").tap("话题");
        see("1人正在讨论，320人正在围观");
        // Opening a topic raises its onlooker count on the server from 320 to 321, and the page
        // shows the new count.
        phone.tap("1人正在讨论，320人正在围观");
        see("#晒猫#", "晒出你家的猫主子", "1人正在讨论，321人正在围观", "#晒猫#周末的咪咪");
        assertEquals(321, server.state().topic(1).onlookers);
        // The second topic lists only its own posts.
        phone.back().tap("1人正在讨论，210人正在围观");
        see("每天遛狗的小故事", "#遛狗日记#雨后遛豆豆");
        assertFalse(phone.texts().contains("#晒猫#周末的咪咪"));
    }

    @Test
    public void detailOfEachType() throws Exception {
        home(3);
        phone.tap("春季驱虫指南"); // article, type 3
        see("春季驱虫指南", "1  评论", "驱虫药要选正规的");
        phone.back().tap("带旺财去公园"); // post with a video, type 1
        see("旺财第一次见到这么多小伙伴", "发布时间");
        assertTrue(phone.find("jz_video").isShown());
        // A push with key 0 opens a detail page, and its type field picks which page; a push
        // without a type still ends on the detail activity.
        phone.back().push("{\"key\":\"0\",\"type\":\"classroom\",\"sid\":\"9\",\"userID\":\"4\"}");
        see("狗狗洗澡的正确方法", "学到了");
        phone.back().push("{\"key\":\"0\",\"type\":\"webviewDynamic\",\"sid\":\"8\",\"userID\":\"2\",\"activityID\":\"1\"}");
        see("豆豆的萌照", "已关注");
        phone.back().push("{\"key\":\"0\",\"sid\":\"6\",\"userID\":\"3\"}"); // no type
        see("花花会握手了");
        assertEquals(DETAIL, top());
        phone.back();
        server.state().post(6).deleted = true; // deleted while the feed still shows it
        phone.tap("花花会握手了");
        // Opening a post the server has since deleted shows a toast, and 1.5 s later the app is
        // back on MainActivity.
        toast("该动态已被删除");
        phone.waitFor(1500);
        assertEquals("com.dp.chongpet.main.MainActivity", top());
    }

    @Test
    public void likeAndUnlikeAPost() {
        home(0);
        see("夏季中暑的急救");
        phone.tap("select_like"); // logged out: the server refuses, the login screen opens
        // Polls up to 15 s for an activity whose name ends with LoginActivity.
        for (int i = 0; i < 300 && !top().endsWith("LoginActivity"); i++) {
            phone.waitFor(50);
        }
        assertEquals("com.dp.chongpet.login.LoginActivity", top());
        // Post 7's likes stay exactly [2], so the refused request changed nothing.
        assertEquals("[2]", server.state().post(7).likes.toString());
        phone.back();
        signedIn(3);
        phone.tap("select_like"); // 夏季中暑的急救, liked by 豆豆妈
        // Signed in as user 3, the count goes 1 → 2; the second tap takes it back 2 → 1.
        shows("like_num", "2");
        assertEquals("点赞成功！", phone.toast());
        assertTrue(server.state().post(7).likes.contains(3));
        phone.tap("select_like");
        shows("like_num", "1");
        assertEquals("取消点赞", phone.toast());
        phone.tap("春季驱虫指南");
        see("驱虫药要选正规的");
        phone.tap("detail_like_contain"); // liked by 猫小姐
        // Post 1 is already liked by user 3, so the first tap unlikes (2 → 1) and the second likes
        // again (1 → 2).
        shows("num_one", "1");
        assertEquals("取消点赞", phone.toast());
        assertFalse(server.state().post(1).likes.contains(3));
        phone.tap("detail_like_contain");
        shows("num_one", "2");
        assertEquals("点赞成功！", phone.toast());
        phone.back().tap("关注");
        see("豆豆的萌照");
        phone.tap("dynamic_like"); // 豆豆的萌照 by 豆豆妈
        shows("friend_like_num", "1");
        assertEquals("点赞成功！", phone.toast());
        assertTrue(server.state().post(8).likes.contains(3));
    }

    @Test
    public void commentWithAndWithoutAPhoto() throws Exception {
        File photo = File.createTempFile("dog", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a 40×30 JPEG to a temp file, so the picker gets a real image.
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Baseline count: new comments land at indexes comments, comments+1, and so on, in send
        // order.
        int comments = server.state().comments.size();
        home(2);
        phone.tap("花花会握手了");
        see("0  评论");
        // Blank input is refused, and the server stores nothing.
        phone.tap("comment_contain").type("et_comment", "   ");
        phone.send("et_comment");
        toast("评论内容不能为空");
        assertEquals(comments, server.state().comments.size());
        phone.type("et_comment", "花花真聪明"); // the input stays open
        phone.send("et_comment");
        see("花花真聪明", "1  评论");
        assertEquals("评论成功", phone.toast());
        // Picking two photos is refused with a one-photo limit. Picking one shows iv_del, and the
        // photo may be sent without text.
        phone.tap("comment_contain").tap("add_img").pick(photo.getPath(), photo.getPath());
        assertEquals("最多可以选择1张", phone.toast());
        phone.tap("add_img").pick(photo.getPath()); // a photo alone may be sent
        assertTrue(phone.find("iv_del").isShown());
        phone.send("et_comment");
        see("2  评论");
        assertTrue(phone.find("comment_father_img").isShown());
        // The photo comment is stored on post 6 with empty text and an image path under files/.
        // The first text comment, at index comments, has no image.
        State.Comment c = server.state().comments.get(server.state().comments.size() - 1);
        assertEquals("", c.content);
        assertEquals(6, c.postId);
        assertTrue(c.img, c.img.startsWith("files/"));
        assertEquals("", server.state().comments.get(comments).img);
        phone.tap("comment_contain").type("et_comment", "还会坐下").send("et_comment"); // no photo this time
        see("3  评论");
        phone.tap("item_commment_talk").type("et_comment", "真棒").tap("btn_confirm");
        toast("回复成功");
        // Index comments+2 is the second text comment and comments+3 is the reply. Both must have
        // an empty img, so the earlier photo is not carried over.
        assertEquals("", server.state().comments.get(comments + 2).img);
        assertEquals("", server.state().comments.get(comments + 3).img);
    }

    /** 王医生 opens 猫小姐's #晒猫# post from the topic page: 豆豆妈's comment and 猫小姐's reply. */
    private void openCatTopicPost(int userId) {
        home(userId);
        phone.tap("话题");
        see("1人正在讨论，320人正在围观");
        phone.tap("1人正在讨论，320人正在围观");
        see("#晒猫#周末的咪咪");
        phone.tap("friend_name");
        see("好可爱的咪咪", "谢谢夸奖");
    }

    @Test
    public void replyToACommentAndToAReply() {
        openCatTopicPost(4);
        // User 4 answers the top comment first; the input's hint names that comment's author.
        phone.tap("item_commment_talk");
        assertEquals("回复@豆豆妈", String.valueOf(((TextView) phone.find("et_comment")).getHint()));
        phone.tap("btn_confirm");
        assertEquals("评论内容不能为空", phone.toast());
        phone.type("et_comment", "记得防晒").tap("btn_confirm");
        see("王医生 回复 豆豆妈: 记得防晒");
        assertEquals("回复成功", phone.toast());
        phone.tap("猫小姐 回复 豆豆妈: 谢谢夸奖").type("et_comment", "不客气").tap("btn_confirm");
        see("王医生 回复 猫小姐: 不客气");
        // A reply to a reply is stored under top comment 1 (parentId), addressed to the reply's
        // author 3 (toUserId), and written by user 4.
        State.Comment last = server.state().comments.get(server.state().comments.size() - 1);
        assertEquals(1, last.parentId);
        assertEquals(3, last.toUserId);
        assertEquals(4, last.userId);
    }

    @Test
    public void likeAComment() {
        openCatTopicPost(2);
        phone.tap("item_comment_like"); // 好可爱的咪咪, liked by 猫小姐
        // User 2 likes comment 1 (1 → 2), then unlikes it (back to 1), leaving only user 3 in its
        // likes.
        shows("item_like_number", "2");
        assertEquals("点赞成功！", phone.toast());
        assertTrue(server.state().comment(1).likes.contains(2));
        phone.tap("item_comment_like");
        shows("item_like_number", "1");
        assertEquals("取消点赞", phone.toast());
        assertEquals("[3]", server.state().comment(1).likes.toString());
    }

    @Test
    public void hideAPost() {
        home(2);
        phone.tap("关注");
        see("夏季中暑的急救");
        phone.tap("friend_del"); // 夏季中暑的急救 by 王医生
        see("对此条内容不感兴趣？");
        phone.tap("取消");
        // Cancel keeps the post on screen.
        assertTrue(phone.texts().contains("夏季中暑的急救"));
        phone.tap("friend_del").tap("确定");
        toast("已为你屏蔽此条内容");
        assertFalse(phone.texts().contains("夏季中暑的急救"));
        // The hidden post id is kept per user on the server.
        assertTrue(server.state().user(2).hiddenPosts.contains(7));
        phone.tap("话题");
        see("1人正在讨论，320人正在围观");
        phone.tap("1人正在讨论，320人正在围观");
        see("#晒猫#周末的咪咪");
        phone.tap("friend_del").tap("确定");
        // Hiding the topic's only post leaves its list empty.
        see("暂无动态");
        assertFalse(phone.texts().contains("#晒猫#周末的咪咪"));
        assertTrue(server.state().user(2).hiddenPosts.contains(3));
    }

    @Test
    public void deleteMyOwnPost() {
        home(2);
        phone.tap("关注");
        see("豆豆的萌照");
        phone.tap("dynamic_del"); // 豆豆的萌照
        see("确定删除此条动态？");
        phone.tap("取消");
        // Cancel leaves post 8 on the server; confirming removes it entirely, so post(8) returns
        // null.
        assertTrue(server.state().post(8) != null);
        phone.tap("dynamic_del").tap("确定");
        toast("删除成功");
        assertEquals(null, server.state().post(8));
        assertFalse(phone.texts().contains("豆豆的萌照"));
        phone.tap("dynamic_del").tap("确定"); // #遛狗日记#雨后遛豆豆
        // No toast is awaited for the second delete, so the loop polls server state for up to 15 s
        // until post 5 is gone.
        for (int i = 0; i < 300 && server.state().post(5) != null; i++) {
            phone.waitFor(50);
        }
        assertEquals(null, server.state().post(5));
        assertFalse(phone.texts().contains("雨后遛豆豆"));
    }

    @Test
    public void viewPicturesFullScreenAndSaveOne() {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // The folder must exist up front, because folder.list() returns null for a missing
        // directory and waitForSaved would then fail with a NullPointerException.
        camera.mkdirs(); // the phone's camera folder
        // Gives comment 1 a picture, so its row shows comment_father_img for the second save.
        server.state().comment(1).img = "img/comment1.png";
        openCatTopicPost(2);
        phone.tap("item_image").waitFor(500); // the first of the post's two pictures
        assertTrue(phone.find("vDownload").isShown());
        phone.tap("vDownload");
        waitForSaved(camera, 1);
        assertEquals("下载成功！", phone.toast());
        phone.back();
        // After going back, the full-screen viewer and its download button are gone.
        assertEquals(null, phone.find("vDownload"));
        phone.tap("comment_father_img").waitFor(500);
        assertEquals("com.dp.chongpet.webview.activity.WebViewLookImgActivity", top());
        // The comment's image viewer holds a single picture, labelled 1 / 1.
        assertTrue(phone.texts().contains("1 / 1"));
        phone.tap("down_load");
        waitForSaved(camera, 2);
    }

    /** The picture is saved off the main thread. */
    private void waitForSaved(File folder, int count) {
        // Each round advances the simulated clock 100 ms and also sleeps 100 ms of real time, for
        // at most 50 rounds. The final count must be exact, so the second save must add a second
        // file (1 → 2).
        for (int i = 0; i < 50 && folder.list().length < count; i++) {
            phone.waitFor(100);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        phone.waitFor(200);
        assertEquals(count, folder.list().length);
    }

    @Test
    public void playAVideoFullScreen() throws Exception {
        home(3);
        see("带旺财去公园");
        // Uses touch rather than tap on the feed's player. The full-screen activity's Jzvd url
        // must point at the seed video on the server.
        phone.touch("jz_video"); // the play button of 带旺财去公园 in the featured feed
        assertEquals("com.dp.chongpet.home.activity.VideoPlayActivity", top());
        assertEquals(server.origin() + "/files/seed_walk.mp4", ((Jzvd) phone.find("video")).url);
        phone.back();
        assertEquals("com.dp.chongpet.main.MainActivity", top());
        phone.push("{\"key\":\"0\",\"type\":\"classroom\",\"sid\":\"10\",\"userID\":\"4\"}");
        see("如何给猫咪剪指甲");
        phone.touch("jz_video");
        // The classroom page for sid 10 plays its own seed file in the same way; going back
        // returns to the detail activity.
        assertEquals(server.origin() + "/files/seed_class2.mp4", ((Jzvd) phone.find("video")).url);
        phone.back();
        assertEquals(DETAIL, top());
    }
}
