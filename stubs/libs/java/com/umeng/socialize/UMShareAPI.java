// Stand-in for Umeng share's UMShareAPI (com.umeng.socialize): platform login gives this device's stable account on that platform.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void setShareConfig(UMShareConfig config) {
    }

    /**
     * No platform login takes place: the uid is a random value kept per platform, with a made-up
     * name, an empty iconurl and a fixed gender, unlike Umeng.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        SharedPreferences prefs = activity.getSharedPreferences("umeng_share", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid_" + platform.name(), null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            prefs.edit().putString("uid_" + platform.name(), uid).apply();
        }
        Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("openid", uid);
        data.put("access_token", platform.toSnsPlatform().mKeyword + "_" + uid);
        data.put("name", platform.toSnsPlatform().mShowWord + "用户" + uid.substring(0, 6));
        data.put("iconurl", "");
        data.put("gender", "男");
        listener.onComplete(platform, 2, data);
    }
}
