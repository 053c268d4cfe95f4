/*
 * Drives the expert features end to end on the simulated phone. Each test signs a seeded user in
 * through mine(), then steers the UI by view ids and visible texts. It checks the top activity,
 * toasts, outgoing intents, the URL a WebView last loaded, and the records the stub server kept.
 * Server state is read and sometimes changed mid-test, so the app's next request sees the new
 * value. Contacts answers the contact queries the invite screen makes, once a test has registered
 * it under the contacts authority.
 */
package com.dp.chongpet.jobs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.webkit.WebView;

import com.dp.chongpet.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import device.Phone;
import stubserver.State;

import static com.dp.chongpet.jobs.MineJobsTest.as;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The expert tools. */
@Config(qualifiers = "w360dp-h1600dp")
public class ExpertJobsTest extends AppTest {
    /** The phone's contacts: name and number rows of the Phone table. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded, so Robolectric can hand queries to it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection as its columns, and every row carries
            // exactly four values, so a projection of any other width makes addRow throw. The uri,
            // selection, args and order are ignored, and the same four rows come back on every
            // query.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{"张伟", "138 0000 0003", 1, null});
            c.addRow(new Object[]{"李娜", "+86 139-0000-0001", 2, null});
            c.addRow(new Object[]{"阿强", "13700000002", 3, null});
            // The invite test expects this fourth row never to be listed, while the formatted
            // numbers above are shown stripped: the second row's number appears as 13900000001.
            c.addRow(new Object[]{"座机", "021-6000", 4, null});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Only reads are needed: there is no MIME type, insert returns null, and delete and
            // update report zero rows.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Signs the user in before launch, gives the start screen 3.5 s of simulated time, taps
     * tv_cancel and opens the btn_main_my tab; every test here starts this way.
     */
    private void mine(int userId) {
        signedIn(userId);
        phone.start().waitFor(3500);
        phone.tap("tv_cancel").tap("btn_main_my").waitFor(1000);
    }

    private String top() {
        // Returns only the simple class name, so checks compare against bare names such as
        // MainActivity.
        return phone.top().getClass().getSimpleName();
    }

    private String webUrl() {
        // Takes the first WebView in the top activity's view tree and asks its Robolectric shadow
        // for the URL it last loaded.
        return shadowOf(Phone.first(phone.top().getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
    }

    private void search(String key) {
        // Types into edit_text and fires its send action, then waits 1 s of simulated time for the
        // results.
        phone.type("edit_text", key).send("edit_text").waitFor(1000);
    }

    @Test
    public void applyForCertificationThenSeeItsStatus() {
        mine(2);
        assertTrue(phone.texts().contains("[my_expert] 专家认证"));
        phone.tap("my_expert");
        assertEquals(server.origin() + "/authentication/", webUrl());
        // Changing the user's expert status on the server while the form page is open checks the
        // next step: returning to MainActivity and tapping again must lead to the result page
        // instead of the form.
        server.state().user(2).expert = 2;
        phone.back().waitFor(1000);
        assertEquals("MainActivity", top());
        phone.tap("my_expert");
        assertEquals("WebViewMobileActivity", top());
        assertEquals(server.origin() + "/authentication/result/2", webUrl());
    }

    @Test
    public void expertHomeFromMineAndFromAPage() {
        mine(4);
        phone.tap("特权查看").waitFor(1000);
        assertEquals("ExpertStatusActivity", top());
        String texts = phone.texts();
        assertTrue(texts, texts.contains("[write_tv] 上传文章") && texts.contains("[video] 发布视频")
                && texts.contains("[message_tv] 消息") && texts.contains("[invite_friend] 邀请粉丝"));
        phone.tap("iv_back").tap("tv_myrefer");
        // A page's JavaScript call with pageName expertPage must open the same
        // ExpertStatusActivity as the button does.
        phone.js("actionOpen", "{\"type\":\"view\",\"pageName\":\"expertPage\"}");
        assertEquals("ExpertStatusActivity", top());
    }

    @Test
    public void expertRepliesToAndDeletesCommentsOnHisPosts() throws Exception {
        // Users 2 and 3 post comments through the server API before launch, so the expert's
        // message list has entries to answer.
        as(2, "comment/saveComment", "sid=7&type=1&commentContent=收藏了");
        as(3, "comment/saveComment", "sid=4&type=1&commentContent=旺财好帅");
        mine(4);
        phone.tap("特权查看").tap("message_tv").waitFor(1000);
        String texts = phone.texts();
        assertTrue(texts, texts.contains("[from_user_name] 猫小姐") && texts.contains("[from_content] 旺财好帅")
                && texts.contains("[detail_title] 带旺财去公园") && texts.contains("[from_content] 学到了"));
        // Confirming with nothing typed only shows a toast.
        phone.tap("reply").tap("btn_confirm");
        assertEquals("请输入评论内容", phone.toast());
        phone.type("et_discuss", "谢谢喜欢").tap("btn_confirm").waitFor(1000);
        assertEquals("回复评论成功", phone.toast());
        // The reply is the newest stored comment, and its parentId leads back to the answered
        // comment. Joining four fields checks text, author 4, addressee 3 and the answered text in
        // one assertion.
        State.Comment reply = server.state().comments.get(server.state().comments.size() - 1);
        State.Comment asked = server.state().comment(reply.parentId);
        assertEquals("谢谢喜欢|4|3|旺财好帅", reply.content + "|" + reply.userId + "|" + reply.toUserId + "|" + asked.content);
        // Deleting sets the comment's deleted flag on the server rather than removing the record,
        // and the row leaves the list.
        phone.tap("share_img").tap("del").waitFor(1000);
        assertEquals("删除评论成功", phone.toast());
        assertTrue(asked.deleted);
        assertFalse(phone.texts().contains("旺财好帅"));
        phone.tap("detail_content").waitFor(1500);
        assertEquals("DetailPageActivity", top());
        assertTrue(phone.texts().contains("夏季中暑的急救"));
    }

    @Test
    public void inviteContactsAndFollowSearchedUsers() {
        // Must run before the invite screen opens, so that its contact query reaches Contacts.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        mine(4);
        phone.tap("特权查看").tap("invite_friend").waitFor(1000);
        String texts = phone.texts();
        // The list is expected in the reverse of the cursor's row order: third row, then second,
        // then first.
        assertTrue(texts, texts.indexOf("阿强") < texts.indexOf("李娜") && texts.indexOf("李娜") < texts.indexOf("张伟"));
        assertTrue(texts.contains("[phone_number] 13900000001") && !texts.contains("座机"));
        phone.tap("邀请").waitFor(1000);
        // phone.outside collects the intents the app sends out of itself; the last entry is the
        // newest.
        Intent sms = phone.outside.get(phone.outside.size() - 1);
        assertEquals("smsto:13700000002", sms.getDataString());
        // The SMS body must end with a download link carrying the inviter's id 4 and the chosen
        // number.
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").endsWith("/download?inviter=4&phone=13700000002"));
        phone.tap("message").waitFor(1000);
        // The message button opens an SMS screen with no recipient.
        assertEquals("smsto:", phone.outside.get(phone.outside.size() - 1).getDataString());
        phone.tap("weixin").waitFor(500);
        assertEquals("没有安装微信客户端", phone.toast());
        // Until a package with this name is installed in the shadow package manager, the share
        // only toasts. Afterwards it goes out addressed to that package, and the server records a
        // type 6 entry for user 4.
        PackageInfo mm = new PackageInfo();
        mm.packageName = "com.tencent.mm";
        shadowOf(phone.app().getPackageManager()).installPackage(mm);
        phone.tap("weixin").waitFor(500);
        assertEquals("分享成功", phone.toast());
        assertEquals("com.tencent.mm", phone.outside.get(phone.outside.size() - 1).getPackage());
        assertTrue(server.state().records.stream().anyMatch(r -> r.userId == 4 && r.type == 6));
        phone.tap("more");
        assertEquals(Intent.ACTION_CHOOSER, phone.outside.get(phone.outside.size() - 1).getAction());
        phone.tap("title_2").waitFor(1000);
        // A blank search key is refused with a toast.
        search(" ");
        assertEquals("请输入搜索内容", phone.toast());
        search("猫");
        assertTrue(phone.texts().contains("[item_add_name] 猫小姐"));
        phone.tap("item_add_attention").waitFor(1000);
        assertTrue(phone.texts().contains("[item_add_attention] 已关注"));
        assertTrue(server.state().user(4).follows.contains(3));
        // After the result list is rebound, the follow label must still read as followed.
        rebind("friend_result");
        assertTrue(phone.texts().contains("[item_add_attention] 已关注"));
    }

    @Test
    public void publishAnArticleLinkAfterItsTwoChecks() {
        mine(1);
        phone.tap("特权查看").tap("write_tv");
        // A link without a scheme is refused first; with a valid link, a blank title is refused
        // next.
        phone.type("link_url", "example.org/cat").type("link_title", "猫咪驱虫").tap("commit");
        assertEquals("请输入正确的文章链接", phone.toast());
        phone.type("link_url", "https://example.org/cat").type("link_title", " ").tap("commit");
        assertEquals("请输入文章标题", phone.toast());
        phone.tap("look_message");
        // The preview is expected to load the path /cat on the server's own origin.
        assertEquals(server.origin() + "/cat", webUrl());
        phone.back();
        // Only the title is retyped, because the valid link typed earlier is still in its field
        // after the preview.
        phone.type("link_title", "猫咪驱虫").tap("commit").waitFor(1000);
        assertTrue(phone.toast(), phone.toast().startsWith("文章发布成功"));
        State.Post p = server.state().posts.get(server.state().posts.size() - 1);
        // The article is stored as type 1, with the URL as its content.
        assertEquals("1|1|猫咪驱虫|https://example.org/cat", p.userId + "|" + p.type + "|" + p.title + "|" + p.content);
        // link_url shows its hint again, so the form was cleared after publishing.
        assertTrue(phone.texts().contains("[link_url] (hint"));
    }

    @Test
    public void publishAVideoNeedsTitleAndVideo() throws Exception {
        // Writes a small fixed file named walk.mp4 into the temp folder for the picker.
        File mp4 = new File(System.getProperty("java.io.tmpdir"), "walk.mp4");
        Files.write(mp4.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        mine(4);
        phone.tap("特权查看").tap("video");
        assertEquals("WriteDynamicActivity", top());
        // A title alone is refused; a video must be attached too.
        phone.type("et_title", "旺财学握手").tap("commit");
        assertEquals("发布内容不能为空", phone.toast());
        phone.tap("fiv").pick(mp4.getPath()).waitFor(500);
        phone.tap("commit").waitFor(2000);
        assertEquals("ExpertStatusActivity", top());
        State.Post p = server.state().posts.get(server.state().posts.size() - 1);
        // The published video is stored as type 10 by user 4, with a non-null video reference.
        assertEquals("4|10|旺财学握手", p.userId + "|" + p.type + "|" + p.title);
        assertNotNull(p.video);
    }
}
