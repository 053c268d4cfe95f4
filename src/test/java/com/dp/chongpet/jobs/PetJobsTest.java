/*
 * Runs the pet screens end to end through the `phone` and `server` from AppTest. Each test signs
 * in as one user, reaches the home screen through `home`, and taps views by id name or by visible
 * text. It then checks three things: the toast, the top activity's simple class name, and the
 * texts shown. Finally it reads `server.state()` to confirm that the change reached the backend
 * data.
 */
package com.dp.chongpet.jobs;

import com.dp.chongpet.AppTest;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;

import device.Phone;
import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My pets, the home pet, adding, editing, deleting, labels, someone else's pets. */
@Config(qualifiers = "w360dp-h1600dp")
public class PetJobsTest extends AppTest {

    /**
     * Waits 3500 ms so the launcher's welcome screen gives way to MainActivity, as StartTest
     * shows. The `tv_cancel` tap then fails the test if that view is not on the screen.
     */
    private void home(int userId) {
        signedIn(userId);
        phone.start();
        phone.waitFor(3500);
        phone.tap("tv_cancel").waitFor(1000);
    }

    /**
     * Simple names let the assertions compare short strings such as "MyPetListActivity" instead of
     * full package names.
     */
    private String top() {
        return phone.top().getClass().getSimpleName();
    }

    /**
     * Gives null when no pet has this name, so a later field read fails with a
     * NullPointerException.
     */
    private State.Pet pet(String name) {
        return server.state().pets.stream().filter(p -> name.equals(p.name)).findFirst().orElse(null);
    }

    /**
     * Each call overwrites the same 8x8 black PNG in the temp folder and returns its path for
     * `pick`.
     */
    private static String image() throws Exception {
        File f = new File(System.getProperty("java.io.tmpdir"), "pet-head.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", f);
        return f.getPath();
    }

    @Test
    public void myPetsChooseHomePetAndFromPage() {
        home(3);
        assertTrue(phone.texts(), phone.texts().contains("咪咪"));
        phone.tap("home_head").waitFor(1000);
        assertEquals("MyPetListActivity", top());
        String list = phone.texts();
        // The row of the current home pet, "咪咪", shows "当前", and the other row, "花花", shows "切换".
        // Each name must come before its own marker in the dump.
        assertTrue(list, list.indexOf("咪咪") < list.indexOf("当前") && list.indexOf("花花") < list.indexOf("切换"));
        // Tapping the current pet's marker keeps the list open.
        phone.tap("当前");
        assertEquals("MyPetListActivity", top());
        phone.tap("切换").waitFor(1000);
        assertEquals("切换成功", phone.toast());
        assertEquals("MainActivity", top());
        assertTrue(phone.texts(), phone.texts().contains("花花"));
        // "花花" is pet 3 (setPetLabels reads it as `pet(3)`), so switching stores 3 as user 3's
        // home pet.
        assertEquals(3, server.state().user(3).homePetId);

        // From a web page, the same list is opened through the bridge. The handler's answer is
        // written into a one-element array because the lambda cannot assign a local variable.
        phone.open(".webview.activity.WebViewMobileActivity", "web_url=" + server.origin() + "/shop/detail/1");
        String[] answer = new String[1];
        Phone.first(phone.top().getWindow().getDecorView(), BridgeWebView.class).callHandler("actionOpen",
                "{\"type\":\"view\",\"pageName\":\"selectPet\",\"object\":{\"sourceType\":\"1\"}}", a -> answer[0] = a);
        // `settle` launches the activity that the handler started before the clock moves on.
        phone.settle();
        phone.waitFor(1000);
        assertEquals("MyPetListActivity", top());
        // Opened for a page, the list shows no "当前" marker.
        assertFalse(phone.texts(), phone.texts().contains("当前"));
        phone.tap("切换").waitFor(300);
        assertEquals("WebViewMobileActivity", top());
        // Here choosing a pet returns to the web page and answers it with the pet's nickname. The
        // home pet stays 3.
        assertTrue(answer[0], answer[0].contains("\"petNickName\":\"花花\""));
        assertEquals(3, server.state().user(3).homePetId);
    }

    @Test
    public void addPetWithEveryField() throws Exception {
        home(2);
        // Reaches "我的宠物" through the mine tab instead of the home avatar.
        phone.tap("btn_main_my").waitFor(500).tap("tv_mypet").waitFor(1000);
        assertTrue(phone.texts(), phone.texts().contains("我的宠物"));
        // Saving the empty form gives the "all fields required" toast.
        phone.tap("pet_add").tap("btn_save");
        assertEquals("所有信息必须填写完毕才可添加哦", phone.toast());
        // Tapping `iv_icon` opens the picture picker, which `pick` answers with the PNG.
        phone.tap("iv_icon").pick(image()).waitFor(1000);
        // `rb_two` sets the sex asserted below as 2, and `tv_cat` then "布偶" picks the breed.
        phone.type("et_name", "小白").tap("rb_two").tap("tv_type").waitFor(500).tap("tv_cat").tap("布偶");
        // Accepts the birthday dialog's preset date.
        phone.tap("tv_birthday").tap("确定");
        // A signature of only spaces is refused, so the check runs on the trimmed text.
        phone.tap("tv_signature").type("report_resour", "   ").tap("tv_save");
        assertEquals("签名不能为空", phone.toast());
        phone.type("report_resour", "爱睡觉的小猫").tap("tv_save");
        assertTrue(phone.texts(), phone.texts().contains("布偶") && phone.texts().contains("爱睡觉的小猫"));
        phone.tap("btn_save").waitFor(1000);
        assertEquals("添加成功", phone.toast());
        // After adding, the app shows OtherPetActivity and not the list it came from.
        assertEquals("OtherPetActivity", top());
        assertTrue(phone.texts(), phone.texts().contains("小白"));
        State.Pet p = pet("小白");
        assertEquals(2, p.userId);
        assertEquals(2, p.sex);
        assertEquals("爱睡觉的小猫", p.signature);
        // The head image was uploaded, and the server stored a URL on its own origin.
        assertTrue(p.headImg, p.headImg.startsWith(server.origin()));
        // The stored breed id is resolved through the server's breed table. `get()` throws if no
        // breed has that id.
        assertEquals("布偶", server.state().breeds.stream().filter(b -> b.id == p.breedId).findFirst().get().name);
    }

    @Test
    public void editPet() throws Exception {
        home(4);
        // "旺财" is user 4's pet with id 4, which is read back below.
        phone.tap("home_head").waitFor(1000).tap("旺财").waitFor(1000);
        assertEquals("UpdatePetActivity", top());
        // As the owner, user 4 sees the existing label "聪明" and the delete button.
        assertTrue(phone.texts(), phone.texts().contains("聪明") && phone.texts().contains("删除宠物"));
        // A name of a single space is refused with "请输入昵称".
        phone.type("et_name", " ").tap("tv_save");
        assertEquals("请输入昵称", phone.toast());
        // On this screen `fl_head`, not `iv_icon`, opens the picker.
        phone.type("et_name", "阿旺").tap("fl_head").pick(image()).waitFor(1000);
        phone.tap("rb_two").tap("tv_type").waitFor(500).tap("金毛");
        // The first `tv_save` closes the signature dialog. The second, next line, saves the pet,
        // because `find` searches the top-most window first.
        phone.tap("tv_signature").type("report_resour", "改过的签名").tap("tv_save");
        phone.tap("tv_save").waitFor(1000);
        assertEquals("修改成功", phone.toast());
        assertEquals("MyPetListActivity", top());
        // Back on the list, the new name and breed are shown.
        assertTrue(phone.texts(), phone.texts().contains("阿旺") && phone.texts().contains("金毛"));
        State.Pet p = server.state().pet(4);
        assertEquals("阿旺", p.name);
        assertEquals(2, p.sex);
        assertEquals("改过的签名", p.signature);
        assertTrue(p.headImg, p.headImg.startsWith(server.origin()));
    }

    @Test
    public void deletePet() {
        home(2);
        // "豆豆" is user 2's pet with id 1.
        phone.tap("home_head").waitFor(1000).tap("豆豆").waitFor(1000);
        phone.tap("btn_delete").waitFor(1000);
        assertEquals("删除成功", phone.toast());
        assertEquals("MyPetListActivity", top());
        assertFalse(phone.texts(), phone.texts().contains("豆豆"));
        assertNull(server.state().pet(1));
        // After the delete, user 2's `homePetId` reads 0.
        assertEquals(0, server.state().user(2).homePetId);
    }

    @Test
    public void setPetLabels() {
        home(3);
        phone.tap("home_head").waitFor(1000).tap("花花").waitFor(1000).tap("tv_add_label").waitFor(1000);
        assertEquals("CustomLabelActivity", top());
        // The saved labels lack "粘人" while the five tapped next are kept, so this tap leaves "粘人"
        // unselected.
        phone.tap("粘人");
        phone.tap("活泼").tap("胆小").tap("贪吃").tap("聪明").tap("爱叫");
        // An empty custom label is refused.
        phone.tap("btn_addlabel").tap("btn_save");
        assertEquals("内容不能为空", phone.toast());
        phone.type("dialog_content", "活泼").tap("btn_save");
        // A custom label equal to an existing one is refused.
        assertEquals("不可添加重复标签", phone.toast());
        // Five chosen labels plus "爱撒娇" make six.
        phone.type("dialog_content", "爱撒娇").tap("btn_save");
        phone.tap("高冷");
        // A seventh choice is refused at six.
        assertEquals("最多添加6个标签", phone.toast());
        phone.tap("btn_addlabel");
        // Opening the add dialog at six is refused with a different toast.
        assertEquals("最多可选择6个标签", phone.toast());
        phone.tap("tv_save").waitFor(1000);
        assertEquals("保存成功", phone.toast());
        assertEquals("UpdatePetActivity", top());
        String shown = phone.texts();
        assertTrue(shown, shown.contains("爱撒娇") && shown.contains("爱叫") && !shown.contains("粘人"));
        // Labels are saved in the order chosen, with the custom label last.
        assertEquals(java.util.List.of("活泼", "胆小", "贪吃", "聪明", "爱叫", "爱撒娇"), server.state().pet(3).labels);
    }

    @Test
    public void viewSomeoneElsesPets() {
        home(2);
        // From user 2's followed list, "猫小姐" (user 3) opens that user's profile.
        phone.tap("btn_main_my").waitFor(1000).tap("linear_attention").waitFor(1000).tap("猫小姐").waitFor(1000);
        phone.tap("tv_mypet").waitFor(1000);
        // The heading changes to "ta的宠物" and lists user 3's two pets.
        assertTrue(phone.texts(), phone.texts().contains("ta的宠物") && phone.texts().contains("咪咪") && phone.texts().contains("花花"));
        phone.tap("咪咪").waitFor(1000);
        assertEquals("UpdatePetActivity", top());
        String shown = phone.texts();
        assertTrue(shown, shown.contains("宠物标签") && shown.contains("高冷") && shown.contains("英短"));
        // A visitor gets no delete button and no add-label action.
        assertFalse(shown, shown.contains("删除宠物") || shown.contains("添加标签"));
        phone.tap("tv_type").tap("tv_birthday");
        // Type and birthday taps open nothing, so the top activity keeps its single window.
        assertEquals(1, phone.windows().size());
    }
}
