/*
 * Hosts the main screen in a model-view-presenter split. initContent builds MainView, MainModel
 * and MainPresenter and links them, and onCreate installs the view's layout. A later intent can
 * jump back to the home tab. Back-key presses go either to the video player or to MainView's tab
 * and exit logic. On destruction, MainView is told to stop location updates.
 */
package com.dp.chongpet.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.jzvd.Jzvd;

import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;

public class MainActivity extends BaseActivity {

    private MainModel mainModel;
    private MainPresenter mainPresenter;
    private MainView mainView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mainView is created only in initContent, so initContent must have run before this line;
        // otherwise getContentView would be called on null.
        setContentView(mainView.getContentView());
    }

    @Override
    protected void initContent() {
        // The "type" extra is handed to the view and is null when the launching intent lacks it.
        mainView = new MainView(this, getSupportFragmentManager(), getIntent().getStringExtra("type"));
        mainModel = new MainModel();
        mainPresenter = new MainPresenter();
        mainPresenter.setModelAndData(mainView, mainModel);
        mainPresenter.setContext(this);
        mainView.setPresenter(mainPresenter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // Only a "key" extra equal to "3" acts; any other value is ignored, and any exception
            // thrown while reading the extras is swallowed.
            if (!AppUtil.isNullOrEmpty(intent.getStringExtra("key"))) {
                if(intent.getStringExtra("key").equals("3")){//返回首页
                    mainView.returnToHome();
                }
            }
        }catch (Exception e){
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        // Called before super, so the location client inside MainView is stopped while the
        // activity is still alive.
        mainView.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // A pending exit flag is used once: it is cleared and the key goes to default
            // handling, skipping the video and tab logic.
            if (AppConfig.exitPending) {
                AppConfig.exitPending = false;
                return super.onKeyDown(keyCode, event);
            }
            // Jzvd.CURRENT_JZVD must be non-null before its screen field is read.
            if (Jzvd.CURRENT_JZVD!= null && Jzvd.CURRENT_JZVD.screen== 1) {
                // When a player's screen is 1, its progress bar and time labels are hidden and the
                // key goes to default handling instead of MainView.
                Jzvd.CURRENT_JZVD.progressBar.setVisibility(4);
                Jzvd.CURRENT_JZVD.currentTimeTextView.setVisibility(4);
                Jzvd.CURRENT_JZVD.totalTimeTextView.setVisibility(4);
                Jzvd.setVideoImageDisplayType(2);
                return super.onKeyDown(keyCode, event);
            } else {
                // MainView.handleBack always returns false, so on this path the key is reported as
                // not consumed and super is never called.
                return mainView.handleBack(keyCode, event);
            }
        }

        return super.onKeyDown(keyCode, event);
    }



}
