/*
 * Shows the splash layout, starts a background POST whose successful reply stores a value in
 * AppConfig.appType, and after a fixed delay opens MainActivity and finishes itself. onCreate
 * starts the request and the timer together. The delayed runnable lives on splashHandler, and
 * onDestroy clears that handler, so a splash closed early never opens the main screen.
 */
package com.dp.chongpet.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import api.ApiUrls;

import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.obj.APPKeyObj;
import com.dp.chongpet.main.MainActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 类注释：启动页
 */
public class WelcomeActivity extends BaseActivity{
    /**
     * Wait in milliseconds before navigating: 3000 ms is three seconds. It is static and not
     * final, so it is shared by every instance.
     */
    private static int splashDelay = 3000;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * posted runnable runs on that same thread.
     */
    private final Handler splashHandler = new Handler();

    @Override
    protected void initContent() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // This runs alongside the timer and never delays navigation. A late reply still sets
        // AppConfig.appType.
        requestShareStatus();
        splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent mainIntent = new Intent(WelcomeActivity.this, MainActivity.class);
                // With SINGLE_TOP, a MainActivity already at the top of the task receives this
                // intent instead of a second copy being created.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(mainIntent);
                // Finishing removes the splash from the back stack, so Back from MainActivity does
                // not return here.
                finish();
            }
        }, splashDelay);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending runnable and message on this handler, including the
        // delayed navigation.
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void requestShareStatus() {
        // The parameter map is left empty, so the request carries no fields.
        Map<String, String> params = new HashMap<>(16);
        HttpRequest.post(ApiUrls.IS_PRODUCT_MAP, params, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    APPKeyObj appKeyObj = GsonUtil.getGson().fromJson(t, APPKeyObj.class);
                    // A parse error, a non-success code or a null obj leaves appType unchanged.
                    if (appKeyObj.getCode() == AppConfig.SUCCESS_CODE && appKeyObj.getObj() != null) {
                        AppConfig.appType = appKeyObj.getObj().getXIAOMI();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }
        });
    }


}
