/*
 * Drives the app through its Q&A, class and hospital screens against the stub server. Each test
 * starts from Home through home(), signs in with signedIn where a user is needed, navigates by
 * tapping view ids or visible text, and checks toasts and screen text. Pushed JSON messages and js
 * bridge calls can also open detail screens directly. After each action the test reads the server
 * state (questions, comments, likes, follows, sessions) to check what the app actually sent. The
 * same ids lead to different screens under home(0) and home(1): for example, tv_hospital opens the
 * class room in one and nearby hospitals in the other.
 */
package com.dp.chongpet.jobs;

import android.content.Intent;
import android.util.Base64;
import android.webkit.WebView;


import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import device.Phone;
import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pet questions and answers, doctor and insurance Q&A, classes, hospitals. */
public class AskClassHospitalJobsTest extends AskClassHospitalBase {

    /**
     * Takes the element at size() - 1 as the comment the app just posted, so callers read it right
     * after a post. If nothing is stored, the index is -1 and the call fails.
     */
    private State.Comment lastComment() {
        return server.state().comments.get(server.state().comments.size() - 1);
    }

    @Test
    public void browsePetQuestionsByDogCatOther() {
        home(0);
        // Under home(0), tv_insurance opens the pet Q&A list on the dog tab. The dog question and
        // its answer show there; the cat and doctor questions do not.
        phone.tap("tv_insurance").waitFor(800);
        assertEquals("PetAskActivity", top());
        String dogs = phone.texts();
        assertTrue(dogs, dogs.contains("狗狗最近掉毛很厉害怎么办？") && dogs.contains("可能是换季掉毛，勤梳毛，补充卵磷脂。"));
        assertFalse(dogs.contains("猫咪吐毛球正常吗？") || dogs.contains("狗狗打疫苗后没精神"));
        phone.tap("linear_cat").waitFor(800);
        String cats = phone.texts();
        assertTrue(cats, cats.contains("猫咪吐毛球正常吗？") && cats.contains("训练") && cats.contains("1  回答"));
        assertFalse(cats.contains("狗狗最近掉毛很厉害怎么办？"));
        // The other-pets tab has no matching questions, so the empty placeholder shows and no cat
        // question remains.
        phone.tap("linear_pet").waitFor(800);
        assertTrue(phone.texts().contains("暂无问题"));
        assertFalse(phone.texts().contains("猫咪吐毛球正常吗？"));
    }

    @Test
    public void askPetQuestionWithPetAndQuestionType() {
        // The taps walk through each validation in turn: empty text, then no pet type, then no
        // question type. Each toast names the first field still missing.
        signedIn(3);
        home(0);
        phone.tap("tv_insurance").waitFor(800).tap("tv_quiz").tap("tv_comment");
        assertEquals("请填写您的问题", phone.toast());
        phone.type("report_resour", "猫咪不爱喝水怎么办").tap("tv_comment");
        assertEquals("请选择宠物类型", phone.toast());
        phone.tap("linear_pettype").tap("猫猫").tap("tv_comment").tap("tv_comment");
        assertEquals("请选择问题类型", phone.toast());
        phone.tap("linear_asktype").tap("训练").tap("tv_comment");
        // Opening the pet picker again, choosing dog and then cancelling must leave the earlier
        // cat choice in place, as the next assertion checks.
        phone.tap("linear_pettype").tap("狗狗").tap("tv_cancel");
        assertTrue(phone.texts(), phone.texts().contains("猫猫") && phone.texts().contains("训练"));
        phone.tap("tv_comment").waitFor(1000);
        assertEquals("提问成功,审核通过将显示在您的动态中", phone.toast());
        assertEquals("PetAskActivity", top());
        assertTrue(phone.texts(), phone.texts().contains("猫咪不爱喝水怎么办") && phone.texts().contains("猫咪吐毛球正常吗？"));
        // The stored question shows what the app sent: user 3, kind 1, and pet type 2 and question
        // type 2 from the 猫猫 and 训练 picks. The product question below is stored with kind 3
        // instead.
        State.Question q = server.state().questions.get(server.state().questions.size() - 1);
        assertEquals("猫咪不爱喝水怎么办", q.text);
        assertEquals(3, q.userId);
        assertEquals(1, q.kind);
        assertEquals(2, q.petType);
        assertEquals(2, q.questionType);
    }

    @Test
    public void readQuestionAnswers() throws Exception {
        home(0);
        phone.tap("tv_insurance").waitFor(800).tap("狗狗最近掉毛很厉害怎么办？").waitFor(800);
        assertEquals("AnswerPetQuestNewActivity", top());
        String t = phone.texts();
        assertTrue(t, t.contains("问题详情") && t.contains("1  回答") && t.contains("王医生") && t.contains("可能是换季掉毛，勤梳毛，补充卵磷脂。"));
        phone.back().back();
        // A pushed message with type 9 and qId 2 opens the cat question's detail straight from
        // Home, without the list. The absence of the dog answer shows the screen loaded question 2
        // rather than keeping the previous one.
        phone.push("{\"key\":\"5\",\"status\":\"0\",\"type\":\"9\",\"qId\":\"2\",\"context\":\"猫咪吐毛球正常吗？\",\"petCommentNum\":\"1\"}");
        phone.waitFor(1000);
        assertEquals("AnswerPetQuestNewActivity", top());
        t = phone.texts();
        assertTrue(t, t.contains("猫咪吐毛球正常吗？") && t.contains("精神好的话先观察一天，不吃东西就来医院。"));
        assertFalse(t.contains("可能是换季掉毛"));
    }

    @Test
    public void answerQuestion() {
        signedIn(3);
        home(0);
        phone.tap("tv_insurance").waitFor(800).tap("linear_cat").waitFor(800).tap("猫咪吐毛球正常吗？").waitFor(800).tap("writer_answer");
        assertTrue(phone.texts().contains("猫咪吐毛球正常吗？"));
        phone.tap("commit");
        assertEquals("回答不能为空", phone.toast());
        // Whitespace-only text gets the same toast as empty text, so the answer is checked after
        // trimming.
        phone.type("edit_answer", "  ").tap("commit");
        assertEquals("回答不能为空", phone.toast());
        phone.type("edit_answer", "多梳毛，吃点化毛膏").tap("commit").waitFor(1000);
        assertEquals("回复成功", phone.toast());
        assertEquals("AnswerPetQuestNewActivity", top());
        String t = phone.texts();
        assertTrue(t, t.contains("2  回答") && t.contains("猫小姐") && t.contains("多梳毛，吃点化毛膏") && t.contains("精神好的话先观察一天"));
        // The saved answer is a type 9 comment on post 2, the cat question's id used in the push
        // above, written by user 3.
        State.Comment c = lastComment();
        assertEquals(9, c.type);
        assertEquals(2, c.postId);
        assertEquals(3, c.userId);
    }

    @Test
    public void replyToAnswer() {
        signedIn(2);
        home(0);
        phone.tap("tv_insurance").waitFor(800).tap("狗狗最近掉毛很厉害怎么办？").waitFor(800).tap("item_commment_talk");
        assertTrue(phone.texts().contains("回复@王医生"));
        phone.tap("btn_confirm");
        assertEquals("请输入回复内容", phone.toast());
        phone.type("et_discuss", "谢谢医生").tap("btn_confirm").waitFor(1000);
        assertEquals("评论成功", phone.toast());
        assertTrue(phone.texts(), phone.texts().contains("豆豆妈 回复 王医生: 谢谢医生"));
        // Replying to the answer records parent 5 and to-user 4. Replying to that reply keeps
        // parent 5 but targets user 2, the replier, so replies stay one level under the answer.
        assertEquals(5, lastComment().parentId);
        assertEquals(4, lastComment().toUserId);
        phone.tap("豆豆妈 回复 王医生: 谢谢医生");
        assertTrue(phone.texts().contains("回复@豆豆妈"));
        phone.type("et_discuss", "已经在梳了").tap("btn_confirm").waitFor(1000);
        assertTrue(phone.texts(), phone.texts().contains("豆豆妈 回复 豆豆妈: 已经在梳了"));
        assertEquals(5, lastComment().parentId);
        assertEquals(2, lastComment().toUserId);
    }

    @Test
    public void likeAnswer() {
        signedIn(3);
        home(0);
        // Liking toggles: the first tap adds user 3 to comment 5's likes and raises the count to
        // 2, and the second tap removes the like again.
        phone.tap("tv_insurance").waitFor(800).tap("狗狗最近掉毛很厉害怎么办？").waitFor(800).tap("item_comment_like").waitFor(500);
        assertEquals("点赞成功！", phone.toast());
        assertTrue(phone.texts(), phone.texts().contains("[item_like_number] 2"));
        assertTrue(server.state().comment(5).likes.contains(3));
        phone.tap("item_comment_like").waitFor(500);
        assertEquals("取消点赞", phone.toast());
        assertFalse(server.state().comment(5).likes.contains(3));
        server.state().sessions.clear(); // the login has run out on the server
        // Without a server session, the like request sends the app to login, and comment 5's like
        // set stays unchanged.
        phone.tap("item_comment_like").waitFor(500);
        assertEquals("LoginActivity", top());
        assertFalse(server.state().comment(5).likes.contains(3));
    }

    @Test
    public void readAndAnswerDoctorAndInsuranceQA() throws Exception {
        signedIn(2);
        home(1);
        // Status 1 with type 10 opens doctor question 3 in the detail screen. Further down, status
        // 2 with type 11 opens insurance question 4, where users may answer.
        phone.push("{\"key\":\"5\",\"status\":\"1\",\"type\":\"10\",\"qId\":\"3\",\"context\":\"狗狗打疫苗后没精神\"}");
        phone.waitFor(1000);
        assertEquals("PetAskDetailActivity", top());
        String t = phone.texts();
        assertTrue(t, t.contains("狗狗打疫苗后没精神") && t.contains("1 回答") && t.contains("疫苗反应一般一两天就好，多喝水多休息。"));
        assertNull(phone.find("et_content")); // doctor questions are answered by doctors
        phone.tap("王医生");
        assertEquals("WebViewMobileActivity", top());
        // Tapping the doctor's name loads the doctor information page for id 4 on the stub origin,
        // the same id the earlier reply targeted as 王医生.
        assertEquals(server.origin() + "/interlocution/doctor/information/4", shadowOf(Phone.first(phone.top().getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        phone.back().back();
        phone.push("{\"key\":\"5\",\"status\":\"2\",\"type\":\"11\",\"qId\":\"4\",\"context\":\"这个保险可以续保吗？\"}");
        phone.waitFor(1000);
        assertTrue(phone.texts(), phone.texts().contains("基础款每年可以续保。"));
        // Here the answer goes through et_content and then et_discuss, with its own empty-text
        // toast. It is saved as a type 9 comment on post 4, like the pet answers.
        phone.tap("et_content").tap("btn_confirm");
        assertEquals("请输入评论内容", phone.toast());
        phone.type("et_discuss", "我家的也续保了").tap("btn_confirm").waitFor(1000);
        assertEquals("发送成功", phone.toast());
        t = phone.texts();
        assertTrue(t, t.contains("2 回答") && t.contains("豆豆妈") && t.contains("我家的也续保了"));
        assertEquals(4, lastComment().postId);
        assertEquals(9, lastComment().type);
        assertEquals(2, lastComment().userId);
    }

    @Test
    public void productQuestionsAndAskAboutProduct() {
        signedIn(2);
        home(1);
        phone.tap("tv_insurance");
        // actionOpen with view UserAsk and object 2 opens the question list for product 2, which
        // does not include product 1's insurance question.
        phone.js("actionOpen", "{\"type\":\"view\",\"pageName\":\"UserAsk\",\"object\":2}");
        phone.waitFor(1000);
        assertEquals("QuestionActivity", top());
        assertFalse(phone.texts().contains("这个保险可以续保吗？"));
        phone.tap("tv_quiz").tap("tv_comment"); // the first question about product 2
        assertEquals("QuizWebActivity", top());
        assertEquals("请填写您的问题", phone.toast());
        phone.type("report_resour", "几岁的宠物可以投保");
        // The counter shows the typed length over a 50-character limit: 9 for the nine characters
        // of the question.
        assertTrue(phone.texts().contains("9/50字"));
        phone.tap("tv_comment").waitFor(1000);
        assertEquals("提问成功,审核通过将显示在您的动态中", phone.toast());
        assertEquals("QuestionActivity", top());
        // Kind 3 together with productId 2 is what marks a product question, unlike kind 1 for the
        // pet question.
        State.Question q = server.state().questions.get(server.state().questions.size() - 1);
        assertEquals("几岁的宠物可以投保", q.text);
        assertEquals(3, q.kind);
        assertEquals(2, q.productId);
        assertEquals(2, q.userId);
        phone.back();
        phone.js("actionOpen", "{\"type\":\"view\",\"pageName\":\"UserAsk\",\"object\":2}");
        phone.waitFor(1000);
        assertTrue(phone.texts(), phone.texts().contains("几岁的宠物可以投保"));
        phone.back();
        // Product 1 shows its own related question, answer count and answer, but not the new
        // product 2 question, so each product's list is filtered by product.
        phone.js("actionOpen", "{\"type\":\"view\",\"pageName\":\"UserAsk\",\"object\":1}");
        phone.waitFor(1000);
        String t = phone.texts();
        assertTrue(t, t.contains("相关问题") && t.contains("这个保险可以续保吗？") && t.contains("全部1个回答") && t.contains("基础款每年可以续保。"));
        assertFalse(t.contains("几岁的宠物可以投保"));
    }

    @Test
    public void browsePetClasses() {
        home(0);
        // Under home(0), tv_hospital opens the class room list with both classes and the teacher
        // line.
        phone.tap("tv_hospital").waitFor(800);
        assertEquals("ClassRoomActivity", top());
        String t = phone.texts();
        assertTrue(t, t.contains("课堂") && t.contains("如何给猫咪剪指甲") && t.contains("狗狗洗澡的正确方法") && t.contains("宠物医生，十年临床"));
        // Each class opens DetailPageActivity with its own body. Opening the other class after
        // going back checks that the detail reloads rather than showing the first.
        phone.tap("狗狗洗澡的正确方法").waitFor(1000);
        assertEquals("DetailPageActivity", top());
        assertTrue(phone.texts(), phone.texts().contains("水温、浴液、吹干，一步都不能少。"));
        phone.back().tap("如何给猫咪剪指甲").waitFor(1000);
        assertTrue(phone.texts(), phone.texts().contains("先让猫咪放松，再一点点剪，避开血线。"));
    }

    @Test
    public void expertClassRoomAndFollowTeacher() {
        signedIn(3);
        home(1);
        phone.tap("tv_class").waitFor(500);
        assertEquals("ExclusiveClassRoomActivity", top());
        String t = phone.texts();
        assertTrue(t, t.contains("王医生") && t.contains("认证专家") && t.contains("如何给猫咪剪指甲") && t.contains("狗狗洗澡的正确方法"));
        // texts() output includes entries of the form [id] text, so these pin the exact values of
        // those views, including the follow label before any tap.
        assertTrue(t, t.contains("[tv_borrow] 2") && t.contains("[tv_fans] 1>>") && t.contains("[tv_payattention] 关注"));
        // Follow toggles: the server's follows set for user 3 gains and then loses user 4, in step
        // with the label.
        phone.tap("tv_payattention").waitFor(500);
        assertTrue(phone.texts().contains("[tv_payattention] 已关注"));
        assertTrue(server.state().user(3).follows.contains(4));
        phone.tap("tv_payattention").waitFor(500);
        assertTrue(phone.texts().contains("[tv_payattention] 关注"));
        assertFalse(server.state().user(3).follows.contains(4));
        phone.tap("linear_like").waitFor(500);
        assertEquals("点赞成功！", phone.toast());
        assertTrue(server.state().post(10).likes.contains(3));
    }

    @Test
    public void watchClassVideoAndDiscuss() throws Exception {
        // Writes the embedded bytes to a temporary .png file so the image picker has a real file
        // path to return.
        File picture = File.createTempFile("bath", ".png");
        Files.write(picture.toPath(), Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0));
        signedIn(3);
        home(1);
        phone.tap("tv_class").waitFor(800).tap("狗狗洗澡的正确方法").waitFor(500);
        assertEquals("ExclusiveDetailActivity", top());
        assertTrue(phone.texts(), phone.texts().contains("狗狗洗澡的正确方法") && phone.texts().contains("[tv_comment] 1"));
        phone.tap("linear_talk").waitFor(500);
        assertTrue(phone.texts(), phone.texts().contains("共1条评论") && phone.texts().contains("学到了"));
        phone.tap("item_comment_like").waitFor(500);
        assertEquals("点赞成功！", phone.toast());
        assertTrue(server.state().comment(4).likes.contains(3));
        // A reply to the existing comment rejects empty text. With text, it shows as 猫小姐 replying
        // to 豆豆妈.
        phone.tap("item_commment_talk").tap("btn_confirm");
        assertEquals("评论内容不能为空", phone.toast());
        phone.type("et_comment", "同感").tap("btn_confirm").waitFor(1000);
        assertTrue(phone.texts(), phone.texts().contains("猫小姐 回复 豆豆妈: 同感"));
        int comments = server.state().comments.size();
        // Sending an empty top-level comment from the keyboard action must not reach the server,
        // which the unchanged count confirms.
        phone.tap("close").tap("linear_linear").send("et_comment");
        assertEquals("评论内容不能为空", phone.toast());
        assertEquals(comments, server.state().comments.size());
        // After one image is picked, a second add_img tap is refused because the limit is one
        // image.
        phone.tap("add_img").pick(picture.getPath()).tap("add_img");
        assertEquals("最多可以选择1张", phone.toast());
        phone.type("et_comment", "我家狗也怕洗澡").send("et_comment").waitFor(1500);
        assertEquals("添加评论成功", phone.toast());
        // The new comment lands on post 9 with a non-empty img, so the picked file was sent along
        // with the text.
        State.Comment c = lastComment();
        assertEquals("我家狗也怕洗澡", c.content);
        assertEquals(9, c.postId);
        assertFalse(c.img.isEmpty());
        phone.tap("linear_talk").waitFor(500);
        assertTrue(phone.texts(), phone.texts().contains("共2条评论") && phone.texts().contains("我家狗也怕洗澡"));
    }

    @Test
    public void nearbyHospitalDetailsAndCall() {
        // A fixed location gives 派宠动物医院 a distance of 2.5km and leaves 京城宠物医院 off the list. The
        // finally block clears it so other tests run without it.
        System.setProperty("chongpet.location", "31.2,121.45,上海市");
        try {
            // Hospital 2 gets an empty phone number so the last step can check that its call
            // button does nothing.
            State.find(server.state().hospitals, 2).phone = "";
            home(1);
            phone.tap("tv_hospital").waitFor(500);
            assertEquals("QuickRegActivity", top());
            String t = phone.texts();
            assertTrue(t, t.contains("派宠动物医院") && t.contains("徐汇区漕溪北路1号 | 2.5km") && t.contains("爱心宠物诊所") && t.contains("可投保"));
            assertFalse(t.contains("京城宠物医院"));
            phone.tap("派宠动物医院");
            assertEquals("PetHospitalActivity", top());
            t = phone.texts();
            assertTrue(t, t.contains("派宠动物医院 (09:00-21:00营业)") && t.contains("距离2.5km | 徐汇区漕溪北路1号") && t.contains("1 / 1"));
            // The call button hands an ACTION_DIAL intent to the outside world, recorded in
            // phone.outside, carrying the hospital's number.
            phone.tap("btn_phone");
            Intent dial = phone.outside.get(phone.outside.size() - 1);
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:021-60000001", dial.getDataString());
            // Tapping the banner image opens a viewer that offers 保存.
            phone.tap("bannerDefaultImage");
            assertTrue(phone.texts().contains("保存"));
            phone.back().back().tap("爱心宠物诊所");
            assertTrue(phone.texts().contains("爱心宠物诊所 (09:00-21:00营业)"));
            int calls = phone.outside.size();
            phone.tap("btn_phone");
            assertEquals(calls, phone.outside.size()); // no number, no call
        } finally {
            System.clearProperty("chongpet.location");
        }
    }

    @Test
    public void quickRegistrationPage() {
        home(1);
        phone.tap("tv_hospital").waitFor(800);
        assertEquals("QuickRegActivity", top());
        // iv_quick loads the doctor-choosing page. tv_ask leads to the same PetAskActivity that
        // tv_insurance opens under home(0).
        phone.tap("iv_quick");
        assertEquals("WebViewMobileActivity", top());
        assertEquals(server.origin() + "/interlocution/doctor/choose", shadowOf(Phone.first(phone.top().getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        phone.back().tap("tv_ask");
        assertEquals("PetAskActivity", top());
    }
}
