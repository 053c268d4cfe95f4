/*
 * Tests the message centre and the profile screens, starting each time from the full app launch in
 * home. Actions by other users are first posted straight to the server with as, which creates a
 * session token for that user. The screen the signed-in user opens must then show the results:
 * badges, lists, toasts and server records. badge reads a count from the view layout, so it
 * returns "" for a dot without a number and "-" for a hidden badge.
 */
package com.dp.chongpet.jobs;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dp.chongpet.AppTest;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import device.Phone;
import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages and my profile. */
@Config(qualifiers = "w360dp-h1600dp")
public class MineJobsTest extends AppTest {
    /** Another user does something in the backend stand-in (a form POST to api1/path with that user's session). */
    static String as(int userId, String path, String form) throws Exception {
        // Creates a session "other-<id>" for the user, so the server treats the POST as coming
        // from that user and not from the signed-in phone user.
        server.state().sessions.put("other-" + userId, userId);
        HttpURLConnection c = (HttpURLConnection) new URL(server.origin() + "/api1/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("token", "other-" + userId);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        // The form is sent as UTF-8, so Chinese comment text reaches the server as written.
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // Reading the input stream runs the request and returns the response body; an error status
        // makes getInputStream throw and fails the test.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    static String picture(String name) throws Exception {
        // Writes an 8x8 black PNG to the temp directory and returns its path, for phone.pick to
        // hand to a picker.
        File f = new File(System.getProperty("java.io.tmpdir"), name);
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", f);
        return f.getPath();
    }

    private void home(int userId) {
        // Waits out the app start, then dismisses the first prompt with tv_cancel, so every test
        // starts on the main screen.
        signedIn(userId);
        phone.start().waitFor(3500);
        phone.tap("tv_cancel").waitFor(1000);
    }

    private String badge(String icon) {
        // Takes the view itself if it is a group, otherwise its parent. The badge is that group's
        // last child, and its content description is its count.
        View target = phone.find(icon);
        ViewGroup box = target instanceof ViewGroup ? (ViewGroup) target : (ViewGroup) target.getParent();
        View b = box.getChildAt(box.getChildCount() - 1);
        return b.getVisibility() == View.VISIBLE ? String.valueOf(b.getContentDescription()) : "-";
    }

    private String top() {
        return phone.top().getClass().getSimpleName();
    }

    private String webUrl() {
        return shadowOf(Phone.first(phone.top().getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
    }

    @Test
    public void messageSummaryShowsBadgesPerCategory() throws Exception {
        // User 1 gets one like, one new follower and two comments. The expected badges are
        // therefore praise 1, attention 1 and comment 2.
        as(4, "likeList/detailLike", "sid=1&type=1");
        as(3, "userAttention/payAttention", "followUserId=1");
        as(3, "comment/saveComment", "sid=2&type=3&commentContent=讲得真好");
        as(2, "comment/saveComment", "sid=1&type=3&commentContent=收藏了");
        home(1);
        // On the main screen, the message tab shows a badge with an empty description, meaning a
        // dot without a number.
        assertEquals("", badge("message"));
        phone.tap("message").waitFor(1000);
        assertEquals("SystemMsgActivity", top());
        assertEquals("1", badge("iv_praise"));
        assertEquals("1", badge("iv_attention"));
        assertEquals("2", badge("iv_comment"));
        // The notice row shows its own unread count, 2, apart from the three category badges.
        assertTrue(phone.texts(), phone.texts().contains("[tv_number] 2"));
        // Opening the comment list and coming back hides that badge, and the server marks all of
        // user 1's typeNum 2 messages as read.
        phone.tap("linear_comment").waitFor(1000).back();
        assertEquals("-", badge("iv_comment"));
        assertTrue(server.state().messages.stream().filter(m -> m.toUserId == 1 && m.typeNum == 2).allMatch(m -> m.read));
    }

    @Test
    public void likesOpenTheLikedPostOrSayItWasDeleted() throws Exception {
        // Two likes on user 3's posts 6 and 3. Post 6 is then deleted, so one like points at a
        // missing post.
        as(2, "likeList/detailLike", "sid=6&type=1");
        as(4, "likeList/detailLike", "sid=3&type=1");
        as(3, "userDynamic/deleteDynamic", "dynamicId=6");
        home(3);
        phone.tap("message").waitFor(1000).tap("linear_praise").waitFor(1000);
        assertEquals("PraiseActivity", top());
        String texts = phone.texts();
        // Split count minus one is the number of "赞了你的作品" lines, one for each like.
        assertEquals(texts, 2, texts.split("赞了你的作品").length - 1);
        phone.tap("王医生").waitFor(1500);
        assertEquals("DetailPageActivity", top());
        assertTrue(phone.texts().contains("#晒猫#周末的咪咪"));
        phone.back();
        // The like on the deleted post shows a toast and stays on the list instead of opening a
        // detail page.
        phone.tap("豆豆妈");
        assertEquals("PraiseActivity", top());
        assertEquals("该内容已被删除", phone.toast());
    }

    @Test
    public void newFollowersCanBeFollowedBackAndUnfollowed() throws Exception {
        // Users 1 and 3 follow user 4. User 4 follows neither back, so both rows show the follow
        // button.
        as(1, "userAttention/payAttention", "followUserId=4");
        as(3, "userAttention/payAttention", "followUserId=4");
        home(4);
        phone.tap("message").waitFor(1000).tap("linear_attention").waitFor(1000);
        assertEquals("AddAttentionActivity", top());
        assertTrue(phone.texts().contains("[tv_name] 猫小姐"));
        assertEquals(2, phone.texts().split("\\[btn_attention\\] 关注").length - 1);
        // The first button follows back user 3, which the server follow set confirms.
        phone.tap("btn_attention").waitFor(1000);
        assertEquals("关注成功", phone.toast());
        assertTrue(server.state().user(4).follows.contains(3));
        // A second tap on the now-followed button opens the confirm dialog, and tv_clear sends the
        // unfollow.
        phone.tap("btn_attention");
        assertTrue(phone.texts().contains("确认不再关注？"));
        phone.tap("tv_clear").waitFor(1000);
        assertEquals("取消关注", phone.toast());
        assertFalse(server.state().user(4).follows.contains(3));
    }

    @Test
    public void commentsReceivedOpenThePostOrTheQuestion() throws Exception {
        // One comment on post 3 and one answer to question 2. The post comment opens the post
        // detail and the answer opens the question screen.
        as(2, "comment/saveComment", "sid=3&type=1&commentContent=咪咪好胖");
        as(4, "petQuestion/setQuestionComment", "qId=2&context=定期喂化毛膏");
        home(3);
        phone.tap("message").waitFor(1000).tap("linear_comment").waitFor(1000);
        assertEquals("AddCommentActivity", top());
        assertTrue(phone.texts(), phone.texts().contains("[tv_comment] 咪咪好胖"));
        phone.tap("咪咪好胖").waitFor(1500);
        assertEquals("DetailPageActivity", top());
        phone.back();
        phone.tap("定期喂化毛膏").waitFor(1500);
        assertEquals("AnswerPetQuestNewActivity", top());
        assertTrue(phone.texts(), phone.texts().contains("猫咪吐毛球正常吗？"));
    }

    @Test
    public void systemNoticesOpenTheirPage() {
        home(4);
        phone.tap("message").waitFor(1000);
        assertTrue(phone.texts().contains("[tv_number] 2"));
        phone.tap("rl_msg").waitFor(1000);
        assertEquals("MsgActivity", top());
        assertTrue(phone.texts().contains("欢迎来到大派宠物：发布动态、参与话题，一起分享养宠的快乐。"));
        // Opening the notice list records both notices as seen on the server, so the unread count
        // disappears after going back.
        assertEquals(2, server.state().user(4).noticesSeen);
        phone.tap("签到积分规则更新：每日签到得5积分，积分可兑换好物。").waitFor(500);
        assertEquals("WebViewMobileActivity", top());
        // A notice opens the server page /notice/<id>; the second notice gives /notice/2.
        assertEquals(server.origin() + "/notice/2", webUrl());
        phone.back().back();
        assertFalse(phone.texts().contains("[tv_number]"));
    }

    @Test
    public void guestSignsInAndSeesProfileAndOwnPosts() {
        phone.start().waitFor(3500);
        phone.tap("tv_cancel").tap("btn_main_my").waitFor(1000);
        assertTrue(phone.texts().contains("[my_name] 未登录"));
        phone.tap("tv_gologin");
        assertEquals("LoginActivity", top());
        // btn_next asks the server for an SMS code. The server keeps it in smsCodes under the
        // phone number, so the test can type it back.
        phone.type("et_phone", "13800000001").tap("btn_next").waitFor(1000);
        phone.type("code_write", server.state().smsCodes.get("13800000001")).tap("btn_confirm").waitFor(2000);
        assertEquals("MainActivity", top());
        String texts = phone.texts();
        // This phone number signs in as user 2, whose name, pet and own posts must show, but not
        // another user's post.
        assertTrue(texts, texts.contains("[my_name] 豆豆妈") && texts.contains("[my_pet] 豆豆 柯基"));
        assertTrue(texts.contains("[tv_title] #遛狗日记#雨后遛豆豆") && texts.contains("[tv_title] 豆豆的萌照"));
        assertFalse(texts.contains("花花会握手了"));
    }

    @Test
    public void coverPictureIsUploaded() throws Exception {
        home(1);
        phone.tap("btn_main_my").waitFor(1000).touch("my_bg");
        phone.pick(picture("cover.png")).waitFor(1500);
        assertEquals("修改成功！", phone.toast());
        assertTrue(server.state().user(1).backGround, server.state().user(1).backGround.matches("files/\\d+_cover.*"));
    }

    @Test
    public void editProfileSavesEveryField() throws Exception {
        // The chongpet.location property is cleared in finally so it cannot carry over to later
        // tests.
        System.setProperty("chongpet.location", "22.5,114.05,深圳市");
        try {
            home(1);
            phone.tap("btn_main_my").waitFor(1000).tap("my_writer_message");
            String texts = phone.texts();
            assertTrue(texts, texts.contains("[birthday] 1990-01-01") && texts.contains("[city] 上海市"));
            phone.tap("user_img_change").pick(picture("face.png")).waitFor(1000);
            phone.type("user_name", "派派编辑");
            // Thirty-one characters are refused with the limit toast.
            phone.tap("writer_change").type("et", "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一");
            assertEquals("输入文字数已达上限！", phone.toast());
            phone.type("et", "爱猫也爱狗").tap("ok");
            phone.tap("sex_change").tap("tv_comment");
            // Confirming the date picker without changes saves today's date, which is compared
            // below in the same yyyy-MM-dd format.
            phone.tap("birthday_change").tap("确定");
            phone.tap("city_change").waitFor(500).tap("深圳市");
            assertTrue(phone.texts().contains("[city] 深圳市"));
            phone.tap("save_message").waitFor(1500);
            assertEquals("保存成功！", phone.toast());
            State.User u = server.state().user(1);
            String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
            // All fields are joined into one string, so a failure shows every saved value at once.
            assertEquals("派派编辑|爱猫也爱狗|男|" + today + "|深圳市", u.name + "|" + u.explain + "|" + u.sex + "|" + u.birthday + "|" + u.city);
            assertTrue(u.photo, u.photo.matches("files/\\d+_face.*"));
            assertTrue(phone.texts().contains("[my_name] 派派编辑"));
        } finally {
            System.clearProperty("chongpet.location");
        }
    }

    @Test
    public void myFansCanBeUnfollowedAndFollowedAgain() {
        home(2);
        phone.tap("btn_main_my").waitFor(1000).tap("linear_fens").waitFor(1000);
        assertEquals("FensListActivity", top());
        String texts = phone.texts();
        assertTrue(texts, texts.contains("[item_add_name] 猫小姐") && texts.contains("[item_add_name] 王医生"));
        // The first follow button is the row for user 3, whom user 2 follows.
        phone.tap("item_add_attention");
        assertTrue(phone.texts().contains("确认不在关注？"));
        phone.tap("tv_clear").waitFor(1000);
        assertEquals("取消关注", phone.toast());
        assertFalse(server.state().user(2).follows.contains(3));
        // The number of followed rows is counted before and after rebinding the list, so the
        // unfollow must stick in the adapter data and not only in the view.
        int followed = phone.texts().split("\\[item_add_attention\\] 已关注").length;
        rebind("contain_list");
        assertEquals(followed, phone.texts().split("\\[item_add_attention\\] 已关注").length);
        // Tapping a button that is not followed follows again at once, without a dialog.
        phone.tap("item_add_attention").waitFor(1000);
        assertEquals("关注成功", phone.toast());
        assertTrue(server.state().user(2).follows.contains(3));
    }

    @Test
    public void whomIFollowOpensTheirPage() {
        home(2);
        phone.tap("btn_main_my").waitFor(1000).tap("linear_attention").waitFor(1000);
        assertEquals("AttentionActivity", top());
        String texts = phone.texts();
        assertTrue(texts, texts.contains("[item_add_name] 猫小姐") && texts.contains("[item_add_name] 王医生"));
        // Split count minus one: both users listed are followed.
        assertEquals(2, texts.split("\\[item_add_attention\\] 已关注").length - 1);
        phone.tap("王医生").waitFor(1500);
        assertEquals("OthersActivity", top());
        assertTrue(phone.texts().contains("王医生"));
    }
}
