package com.dp.chongpet;

import android.content.Context;

import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.PreferenceUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import device.Phone;
import device.TextToastShadow;
import stubserver.StubServer;

/** Base of the job tests: a fresh backend stand-in per test class, the app on the phone stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TextToastShadow.class)
public abstract class AppTest {
    protected static StubServer server;
    protected Phone phone;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        System.setProperty("chongpet.server", server.origin());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void newPhone() {
        phone = new Phone();
    }

    /** The app keeps its preferences in a static; the next test's app must start with its own. */
    @After
    public void forgetPreferences() throws ReflectiveOperationException {
        java.lang.reflect.Field f = PreferenceUtil.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The phone has this user's saved login, as after an earlier sign-in. */
    protected void signedIn(int userId) {
        String token = "test-token-" + userId;
        server.state().sessions.put(token, userId);
        phone.app().getSharedPreferences(phone.app().getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putString("token", token).putString("userId", String.valueOf(userId)).putString("isLogin", "1").commit();
        AppConfig.token = token;
        AppConfig.userId = String.valueOf(userId);
        AppConfig.loginState = "1";
    }
}
