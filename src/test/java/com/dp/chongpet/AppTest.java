package com.dp.chongpet;

import android.content.Context;

import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.PreferenceUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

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

    /** AppConfig's fields as a fresh app process has them: read before any test's app ran. */
    private static final Map<Field, Object> FRESH_CONFIG = new HashMap<>();

    static {
        for (Field f : AppConfig.class.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                try {
                    FRESH_CONFIG.put(f, f.get(null));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @Before
    public void newPhone() {
        phone = new Phone();
    }

    /**
     * The next test's app starts as a new process would: this app's requests still under way come back to it (else
     * their callbacks run, and toast, in the next test), then the statics the app keeps are as at start: its
     * preferences, the fast-click guard's last click (wall time), and AppConfig (location, share, search, ...).
     */
    @After
    public void freshApp() throws ReflectiveOperationException {
        phone.waitFor(100);
        Field f = PreferenceUtil.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        f = AppUtil.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        f.setLong(null, 0L);
        for (Map.Entry<Field, Object> e : FRESH_CONFIG.entrySet()) {
            e.getKey().set(null, e.getValue());
        }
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

    /** The list draws its rows again from its data, as when they scroll out of sight and back. */
    protected void rebind(String list) {
        android.view.View v = phone.find(list);
        if (v instanceof android.widget.ListView) {
            ((android.widget.BaseAdapter) ((android.widget.ListView) v).getAdapter()).notifyDataSetChanged();
        } else {
            ((android.support.v7.widget.RecyclerView) v).getAdapter().notifyDataSetChanged();
        }
        phone.settle();
    }
}
