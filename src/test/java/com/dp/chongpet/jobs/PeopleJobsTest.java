/*
 * Tests sharing, share pictures, reporting, following, profiles and blocking, mostly starting from
 * openCatPost. That helper signs in user 2 and opens user 3's post 6 from the feed. Intents sent
 * to other apps are collected in phone.outside. Installed packages are faked through the
 * Robolectric package manager shadow, and results are checked against server state: records,
 * reports, shares, follows and the blocked list.
 */
package com.dp.chongpet.jobs;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import com.dp.chongpet.AppTest;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Share, share picture, report, follow, profile, block, blacklist. */
@Config(qualifiers = "w360dp-h800dp")
public class PeopleJobsTest extends AppTest {
    /**
     * Compared with the full class name, because openCatPost must land exactly on this detail
     * screen.
     */
    private static final String DETAIL = "com.dp.chongpet.detailpage.activity.DetailPageActivity";

    /** 豆豆妈 signed in opens 猫小姐's post "花花会握手了" (id 6) from the featured feed. */
    private void openCatPost() {
        signedIn(2);
        phone.start();
        phone.waitFor(3500);
        phone.tap("tv_cancel").waitFor(1000);
        phone.tap("花花会握手了").waitFor(1000);
        assertEquals(DETAIL, phone.top().getClass().getName());
    }

    @Test
    public void shareAPost() {
        openCatPost();
        // The record count before sharing; a successful share must add exactly one.
        int records = server.state().records.size();
        phone.tap("share_img");
        for (String b : new String[]{"QQ", "QQ空间", "微信", "微信朋友圈", "生成分享图", "复制链接", "举报"}) {
            // Each label is matched with a trailing newline, so "QQ" does not also match "QQ空间".
            assertTrue(b, phone.texts().contains(b + "\n"));
        }
        phone.tap("复制链接");
        assertEquals("复制成功", phone.toast());
        ClipboardManager clip = (ClipboardManager) phone.app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is stored as a URI item and must point at post 6's dynamic template
        // page.
        String link = String.valueOf(clip.getPrimaryClip().getItemAt(0).getUri());
        assertTrue(link, link.endsWith("/template/dynamic/6"));
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Only the QQ package is installed. WeChat sharing must then fail with a toast, and no
        // intent may be added to phone.outside.
        shadowOf(phone.app().getPackageManager()).installPackage(qq); // only QQ on the phone
        int handed = phone.outside.size();
        phone.tap("share_img").tap("微信").waitFor(500);
        assertEquals("没有安装微信客户端", phone.toast());
        assertEquals(handed, phone.outside.size());
        phone.tap("share_img").tap("QQ").waitFor(500);
        assertEquals("分享成功", phone.toast());
        // The last intent handed out targets QQ and carries the copied link as EXTRA_TEXT.
        Intent sent = phone.outside.get(phone.outside.size() - 1);
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        assertEquals(link, sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(records + 1, server.state().records.size());
        // The new record is the one added at index records, and its type is 6.
        assertEquals(6, server.state().records.get(records).type);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // MediaStore decodes the saved picture
    public void makeASharePictureThenShareAndSaveIt() {
        openCatPost();
        phone.tap("share_img").tap("生成分享图").waitFor(500);
        assertTrue(phone.texts(), phone.texts().contains("[tv_name2] 猫小姐") && phone.texts().contains("教了一周终于学会了"));
        phone.tap("tv_share");
        assertTrue(phone.texts(), phone.texts().contains("分享给小派") && phone.texts().contains("保存到相册"));
        // "分享给小派" shares inside the app, which raises post 6's share count on the server from 0 to
        // 1.
        phone.tap("分享给小派").waitFor(500);
        assertEquals("分享成功", phone.toast());
        assertEquals(1, server.state().post(6).shares);
        phone.tap("tv_share").tap("保存到相册").waitFor(3000);
        assertEquals("图片保存成功", phone.toast());
        // The saved picture is named after the post id, in DCIM/Camera.
        File png = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/6.png");
        assertTrue(png.length() > 0);
    }

    @Test
    public void reportAPost() {
        openCatPost();
        phone.tap("share_img").tap("举报").waitFor(500);
        for (String t : new String[]{"垃圾广告", "色情低俗", "人身攻击", "虐待动物", "其他"}) {
            assertTrue(t, phone.texts().contains(t));
        }
        // Empty and whitespace-only reasons are both refused, and no report reaches the server.
        phone.tap("report_commit").waitFor(300);
        assertEquals("举报内容不能全为空！", phone.toast());
        phone.type("report_resour", "   ").tap("report_commit").waitFor(300);
        assertEquals("举报内容不能全为空！", phone.toast());
        assertEquals(0, server.state().reports.size());
        // 51 characters are over the 50 limit, and four characters give "4/50字".
        phone.type("report_resour", "广".repeat(51));
        assertEquals("输入文字数已达上限！", phone.toast());
        phone.type("report_resour", "发小广告");
        assertTrue(phone.texts().contains("4/50字"));
        phone.tap("垃圾广告").tap("report_commit").waitFor(500);
        assertEquals("举报成功！", phone.toast());
        assertEquals(DETAIL, phone.top().getClass().getName());
        assertEquals(1, server.state().reports.size());
        Map<String, String> r = server.state().reports.get(0);
        // Post report: cid 6 is the post, rid 1 matches "垃圾广告", type 1, the typed reason, and
        // userId 2 is the reporter.
        assertEquals("6 1 1 发小广告 2", r.get("cid") + " " + r.get("rid") + " " + r.get("type") + " " + r.get("reportReason") + " " + r.get("userId"));
        phone.tap("item_add_friend_image").waitFor(1000); // and the post's author, from the profile
        phone.tap("share_black").tap("举报").waitFor(500);
        phone.tap("人身攻击").tap("report_commit").waitFor(500);
        assertEquals("举报成功！", phone.toast());
        r = server.state().reports.get(1);
        // A report from a profile uses the user id as cid and type 0.
        assertEquals("3 0", r.get("cid") + " " + r.get("type"));
    }

    @Test
    public void followAndUnfollowFromTheProfile() {
        openCatPost();
        phone.tap("item_add_friend_image").waitFor(1000);
        // User 2 already follows user 3 in the seed, so the profile opens with "已关注".
        assertTrue(phone.texts().contains("[tv_payattention] 已关注"));
        phone.tap("tv_payattention");
        assertTrue(phone.texts().contains("确认不在关注？"));
        // Cancelling the confirm dialog must leave the follow on the server.
        phone.tap("取消").waitFor(300);
        assertTrue(server.state().user(2).follows.contains(3));
        phone.tap("tv_payattention").tap("确定").waitFor(500);
        assertEquals("取消关注", phone.toast());
        assertTrue(phone.texts().contains("[tv_payattention] 关注"));
        assertFalse(server.state().user(2).follows.contains(3));
        phone.tap("tv_payattention").waitFor(500);
        assertEquals("关注成功", phone.toast());
        assertTrue(phone.texts().contains("[tv_payattention] 已关注"));
        assertTrue(server.state().user(2).follows.contains(3));
    }

    @Test
    public void viewAnotherUsersProfile() {
        openCatPost();
        phone.tap("item_add_friend_image").waitFor(1000);
        String page = phone.texts();
        for (String t : new String[]{"[tv_name] 猫小姐", "北京市", "两只猫的家", "[tv_fans] 1", "[tv_attention] 1", "[tv_dynamic] 2", "花花会握手了"}) {
            assertTrue(t + "\n" + page, page.contains(t));
        }
        // The post list holds two items, matching the "[tv_dynamic] 2" counter above.
        assertEquals(2, ((RecyclerView) phone.find("recycler_home")).getAdapter().getItemCount());
        phone.tap("linear_photo").waitFor(500);
        assertEquals(2, ((RecyclerView) phone.find("recycler_photo")).getAdapter().getItemCount());
        phone.tap("linear_fans").waitFor(500);
        assertTrue(phone.texts().contains("豆豆妈"));
        phone.back().tap("linear_attention").waitFor(500);
        assertTrue(phone.texts().contains("豆豆妈"));
        phone.back().tap("tv_mypet").waitFor(500);
        assertTrue(phone.texts(), phone.texts().contains("咪咪") && phone.texts().contains("花花"));
    }

    @Test
    public void blockAUser() {
        openCatPost();
        phone.tap("item_add_friend_image").waitFor(1000);
        phone.tap("share_black").tap("拉黑");
        assertTrue(phone.texts().contains("TA将无法看到你的内容，确定要拉黑么?"));
        // Cancel leaves the blocked list empty, and only "确定" stores the block.
        phone.tap("取消").waitFor(300);
        assertTrue(server.state().user(2).blocked.isEmpty());
        phone.tap("share_black").tap("拉黑").tap("确定").waitFor(500);
        assertEquals("拉黑成功！", phone.toast());
        assertEquals("[3]", server.state().user(2).blocked.toString());
    }

    @Test
    public void seeMyBlacklistAndUnblock() {
        signedIn(2);
        // Users 3 and 4 are put on the blocked list directly on the server before the app starts.
        server.state().user(2).blocked.add(3);
        server.state().user(2).blocked.add(4);
        phone.start();
        phone.waitFor(3500);
        phone.tap("tv_cancel").tap("btn_main_my").waitFor(1000);
        phone.tap("tv_myset").tap("tv_set_black").waitFor(1000);
        assertTrue(phone.texts(), phone.texts().contains("猫小姐") && phone.texts().contains("王医生"));
        // Tapping a row unblocks that user at once, without confirmation. Once both are gone, the
        // empty-list text is shown.
        phone.tap("猫小姐").waitFor(500);
        assertFalse(phone.texts().contains("猫小姐"));
        assertEquals("[4]", server.state().user(2).blocked.toString());
        phone.tap("王医生").waitFor(500);
        assertTrue(phone.texts().contains("暂无拉黑用户"));
        assertTrue(server.state().user(2).blocked.isEmpty());
    }

}
