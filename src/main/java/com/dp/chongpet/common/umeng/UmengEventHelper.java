/*
 * Reports analytics events through the Umeng MobclickAgent SDK, each method building a small
 * attribute map. The Context argument is not used; every call takes the application context from
 * SjyyApplication instead.
 */
package com.dp.chongpet.common.umeng;

import android.content.Context;

import com.dp.chongpet.application.SjyyApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UmengEventHelper {
    /**
     * @param key     当前事件的唯一id
     */
    public static void onEventUser(Context context, String key, String userid) {
        Map<String, String> map = new HashMap<>(16);
        map.put("userId", userid);
        MobclickAgent.onEvent(SjyyApplication.getInstance().getAppContext(), key, map);
    }

    /**
     * 统计类型和标题的点击次数
     */
    public static void onEventTypeTitle(Context context, String key, String type, String sid, String title) {
        Map<String, String> map = new HashMap<>(16);
        map.put("type", type);
        map.put("sId", sid);
        map.put("title", title);
        MobclickAgent.onEvent(SjyyApplication.getInstance().getAppContext(), key, map);
    }

    /**
     * 添加banner点击统计
     */
    public static void onEventName(Context context, String key, String type, String title) {
        Map<String, String> map = new HashMap<>(16);
        // The banner's type goes under 'name' and its title under 'sId', in the order the
        // parameters arrive.
        map.put("name", type);
        map.put("sId", title);
        MobclickAgent.onEvent(SjyyApplication.getInstance().getAppContext(), key, map);
    }

    /**
     * @param id    当前事件的唯一id
     * @param value time
     */
    public static void onEventValue(Context context, String id, String sId, String title, long value) {
        try {
            Map<String, String> map = new HashMap<String, String>(16);
            map.put("sId", sId);
            map.put("title", title);

            // The duration is cast to int before abs, so a long beyond int range wraps: 3000000000
            // becomes -1294967296, then 1294967296.
            MobclickAgent.onEventValue(SjyyApplication.getInstance().getAppContext(), id, map, Math.abs((int) value));

        } catch (Exception e) {
            // The catch repeats the same call with the same arguments, so a second failure
            // propagates to the caller.
            Map<String, String> map = new HashMap<String, String>(16);
            map.put("sId", sId);
            map.put("title", title);

            MobclickAgent.onEventValue(SjyyApplication.getInstance().getAppContext(), id, map, Math.abs((int) value));
        }
    }
}
