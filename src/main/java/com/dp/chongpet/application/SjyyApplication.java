/*
 * Application that stores itself as a process-wide instance when it starts, copies the screen size
 * and saved login data into shared AppConfig fields, and sets up Umeng analytics, share platforms
 * and push. Other code reaches it through getInstance, and gets a context from getAppContext,
 * which returns the application itself until setAppContext stores a different one.
 */
package com.dp.chongpet.application;

import android.content.Context;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.view.WindowManager;

import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.PreferenceUtil;
import com.dp.chongpet.common.umeng.PushHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

public class SjyyApplication extends MultiDexApplication {


    //单例模式中获取唯一的SjyyApplication实例
    private static SjyyApplication instance;
    //上下文
    private Context appContext;
    private Handler handler;

    /**
     * Null until onCreate has run for this process.
     */
    public static SjyyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            instance = this;
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // Screen size is read once here in pixels and kept in AppConfig for other code to use.
            AppConfig.screenWidth = windowManager.getDefaultDisplay().getWidth();
            AppConfig.screenHeight = windowManager.getDefaultDisplay().getHeight();
            PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(getApplicationContext());
            //获取状态登录状态数据
            AppConfig.token = preferenceUtil.getString("token");
            AppConfig.userId = preferenceUtil.getString("userId");
            //如果token不为空，则是登录状态
            if (!AppUtil.isNullOrEmpty(AppConfig.token)) {
                preferenceUtil.putString("isLogin", "1");
            }
            AppConfig.loginState = preferenceUtil.getString("isLogin");
            // Umeng is initialised first, ahead of the share platform keys, statistics mode and
            // push setup that follow.
            UMConfigure.init(this,"YOUR_UMENG_APP_KEY","umeng",UMConfigure.DEVICE_TYPE_PHONE,"YOUR_UMENG_PUSH_SECRET");
            PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
            PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET","http://sns.whalecloud.com");
            PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
            /*********** 开启友盟统计 ***********/
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            UMConfigure.setProcessEvent(true);
            PushHelper.init(getApplicationContext());
        } catch (Exception ignored) {
        }
    }

    public synchronized Context getAppContext() {
        // Synchronized with the setter so a context stored on one thread is seen on others; a null
        // value, including one set explicitly, falls back to the application.
        if (appContext == null) {
            return this;
        }
        return appContext;
    }

    public synchronized void setAppContext(Context appContext) {
        this.appContext = appContext;
    }

}
