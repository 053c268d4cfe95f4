/*
 * Checks the in-app web pages by opening each from Home and then acting as the page script.
 * phone.js plays a bridge call and returns the app's answer; call() uses callHandler for answers
 * that only arrive after a later user action. page() and url() look up the first BridgeWebView on
 * the top activity each time, so every assertion sees whichever web screen is on top at that
 * moment. Beyond the page, the tests check AppConfig fields, server tracking entries, dial intents
 * and which activity ends up on top.
 */
package com.dp.chongpet.jobs;

import android.content.Intent;
import android.util.Base64;
import android.webkit.WebView;

import com.dp.chongpet.common.commonutil.AppConfig;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import device.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app web pages (insurance, consultations, relation, contact) and their JsBridge handlers. */
public class AskClassHospitalWebJobsTest extends AskClassHospitalBase {

    private BridgeWebView page() {
        return Phone.first(phone.top().getWindow().getDecorView(), BridgeWebView.class);
    }

    private String url() {
        return shadowOf((WebView) page()).getLastLoadedUrl();
    }

    /** The page calls a handler and keeps its callback, which may answer later. */
    private String[] call(String handler, String data) {
        // A one-element array lets the lambda store the answer. settle() runs pending work, but
        // answer[0] stays null until the app responds, which for choosePhoto and selectPet comes
        // only after a pick.
        String[] answer = new String[1];
        page().callHandler(handler, data, a -> answer[0] = a);
        phone.settle();
        return answer;
    }

    @Test
    public void insurancePages() {
        signedIn(2);
        home(1);
        phone.tap("tv_insurance");
        assertEquals("WebViewMobileActivity", top());
        assertEquals(server.origin() + "/product", url());
        // getUserInfo answers with the signed-in user 2's token and id, both as JSON strings.
        assertEquals("{\"token\":\"test-token-2\",\"userId\":\"2\"}", phone.js("getUserInfo", ""));
        phone.js("setControllerTitle", "宠物保险");
        assertTrue(phone.texts().contains("[toolbar_title] 宠物保险"));
        // shareToMyFriend only fills the AppConfig share fields, as the two asserts read back.
        phone.js("shareToMyFriend", "{\"shareTitle\":\"宠物医疗险\",\"shareUrlPath\":\"http://m.appserver.example/product/1\",\"shareIconPath\":\"http://m.appserver.example/i.png\",\"shareContent\":\"门诊住院都能报\"}");
        assertEquals("宠物医疗险", AppConfig.shareTitle);
        assertEquals("http://m.appserver.example/product/1", AppConfig.shareUrl);
        assertNull(phone.find("share_img")); // the page only stores the share; no board opens
        phone.back().waitFor(500);
        // Leaving the insurance page must log a LOOK_INSURANCE start and end to the server. The
        // loop scans every tracking entry for each order value.
        boolean start = false, end = false;
        for (Map<String, String> t : server.state().tracking) {
            start |= "LOOK_INSURANCE".equals(t.get("evenId")) && "start".equals(t.get("order"));
            end |= "LOOK_INSURANCE".equals(t.get("evenId")) && "end".equals(t.get("order"));
        }
        assertTrue(server.state().tracking.toString(), start && end);
        // The hospital's insured button loads the product detail page for product 1 with an empty
        // pid.
        phone.tap("tv_hospital").waitFor(800).tap("派宠动物医院").tap("quick_Insured");
        assertEquals(server.origin() + "/product/detail/1?pid=", url());
    }

    @Test
    public void consultationRecords() throws Exception {
        home(1);
        // Without a login, the consultation entry leads to login. After the code login,
        // MainActivity returns and the same tap loads the doctor consultation page.
        phone.tap("btn_main_my").tap("tv_myrefer");
        assertEquals("LoginActivity", top());
        phone.type("et_phone", "13800000001").tap("tv_lg_word").type("code_et", "123456").tap("btn_next").waitFor(1500);
        assertEquals("MainActivity", top());
        phone.tap("tv_myrefer");
        assertEquals(server.origin() + "/interlocution/doctor", url());
        File picture = File.createTempFile("record", ".png");
        Files.write(picture.toPath(), Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0));
        // choosePhoto answers only after the pick, with imagesString pointing at the stub server's
        // /files/ path.
        String[] photos = call("choosePhoto", "{\"maxcount\":2}");
        phone.pick(picture.getPath()).waitFor(1500);
        assertTrue(photos[0], new org.json.JSONObject(photos[0]).getString("imagesString").startsWith(server.origin() + "/files/"));
        // lookPicture with index 1 opens the viewer on the second of two images, shown as 2 / 2
        // and as pager item 1.
        phone.js("lookPicture", "{\"imgList\":[\"" + server.origin() + "/img/a.png\",\"" + server.origin() + "/img/b.png\"],\"index\":1}");
        assertEquals("WebViewLookImgActivity", top());
        assertTrue(phone.texts(), phone.texts().contains("2 / 2"));
        assertEquals(1, ((android.support.v4.view.ViewPager) phone.top().findViewById(com.dp.chongpet.R.id.img_vp)).getCurrentItem());
        phone.back().back().tap("more").tap("my_request");
        assertEquals(server.origin() + "/interlocution/doctor", url());
    }

    @Test
    public void relationPage() {
        signedIn(3);
        home(1);
        phone.tap("btn_main_my").waitFor(800).tap("tv_myrelation");
        assertEquals(server.origin() + "/relation", url());
        // A webView actionOpen loads the given path on the stub origin, not on the host in the
        // message. POPOne then returns to the previous page.
        phone.js("actionOpen", "{\"type\":\"webView\",\"pageName\":\"http://m.appserver.example/relation/3\"}");
        assertEquals(server.origin() + "/relation/3", url());
        phone.js("popViewController", "POPOne");
        assertEquals(server.origin() + "/relation", url());
        // selectPet opens the pet list. Choosing a pet returns to the web screen and answers the
        // kept callback with that pet.
        String[] pet = call("actionOpen", "{\"type\":\"view\",\"pageName\":\"selectPet\",\"object\":{\"sourceType\":\"1\"}}");
        phone.waitFor(1000);
        assertEquals("MyPetListActivity", top());
        phone.tap("tv_change").waitFor(500);
        assertEquals("WebViewMobileActivity", top());
        assertTrue(pet[0], pet[0].contains("咪咪"));
        // LoginOrLoginOFF signs out: it empties AppConfig.token and opens login.
        phone.js("actionOpen", "{\"type\":\"view\",\"pageName\":\"LoginOrLoginOFF\"}");
        assertEquals("LoginActivity", top());
        assertEquals("", AppConfig.token);
    }

    @Test
    public void contactPage() {
        home(0);
        // Under home(0), tv_class opens the contact page, which has no call button until
        // customerService supplies the number to dial.
        phone.tap("tv_class");
        assertEquals(server.origin() + "/contact", url());
        assertNull(phone.find("tel"));
        phone.js("customerService", "021-60000000");
        phone.tap("tel");
        Intent dial = phone.outside.get(phone.outside.size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-60000000", dial.getDataString());
        // POPRoot leaves the web screen entirely and returns to MainActivity.
        phone.js("popViewController", "POPRoot");
        assertEquals("MainActivity", top());
    }
}
