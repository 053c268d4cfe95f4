/*
 * Treats a server reply containing the not-logged-in text as an expired session: it shows a toast,
 * blanks the stored userId, token and isLogin flag in both preferences and AppConfig, and opens
 * the login screen unless it is already on top. Any other reply is ignored. Subclasses that
 * override onSuccess keep this handling only if they call super.
 */
package com.dp.chongpet.common.httpsutil.callback;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dp.chongpet.application.SjyyApplication;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.PreferenceUtil;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.login.LoginActivity;

public class NotLoginCallback extends HttpCallback {
    private Context context;
    PreferenceUtil prefs;

    public NotLoginCallback(Context context) {
        // Only the application context is kept, but preferences are looked up with the context
        // passed in.
        this.context = context.getApplicationContext();
        prefs = PreferenceUtil.getInstance(context);
    }

    @Override
    public void onSuccess(String response) {
        // Falls back to the application-wide context; if that is also null, the reply is dropped
        // without logging out.
        if (context==null){
            context=SjyyApplication.getInstance().getAppContext();
        }
        if (context==null){
            return;
        }
        if (!(response == null)) {
            // Only this server message triggers logout; any other body, including an error, leaves
            // the login state untouched.
            if (response.contains("用户未登录")) {
                ToastUtil.showToast(context, "登录失效，请重新登录！");
                prefs.putString("userId", "");
                prefs.putString("token", "");
                prefs.putString("isLogin", "0");
                AppConfig.token = "";
                AppConfig.userId = "";
                AppConfig.loginState = "0";
                if (!isActivityOnTop("LoginActivity")) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    // NEW_TASK is needed because an application context, not an activity, starts
                    // the login screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }
    }
    public boolean isActivityOnTop(String name) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Looks only at the top activity of the most recent task, and matches by substring, so any
        // class name containing the given text counts.
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        if (cn == null) {
            return false;
        }
        if (cn.getClassName().contains(name)) {
            return true;
        }
        return false;
    }
}
