package com.dp.chongpet.jobs;

import com.dp.chongpet.AppTest;

import org.junit.Before;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** Base of the Q&A, class, hospital and in-app page jobs: each starts from the seed, on a tall screen. */
@Config(qualifiers = "w360dp-h1200dp")
abstract class AskClassHospitalBase extends AppTest {

    @Before
    public void freshServer() {
        server.stop();
        server = StubServer.start(0);
        System.setProperty("chongpet.server", server.origin());
    }

    /** The launcher, then Home; xiaomi is the product-map answer that WelcomeActivity turns into AppConfig.appType. */
    protected void home(int xiaomi) {
        server.state().storeKeys.put("XIAOMI", xiaomi);
        phone.start();
        phone.waitFor(3500);
        phone.tap("tv_cancel");
    }

    protected String top() {
        return phone.top().getClass().getSimpleName();
    }
}
