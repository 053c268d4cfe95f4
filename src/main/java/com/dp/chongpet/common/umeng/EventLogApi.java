/*
 * Sends tracking events to the app's own server: each method packs the event key, item id, title
 * and push device id into a form map and posts it with a null callback, so results and failures go
 * unobserved.
 */
package com.dp.chongpet.common.umeng;

import android.content.Context;

import api.ApiUrls;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点接口
 */

public class EventLogApi {

    /**
     * 统计浏览时长
     */
    public static void reportOrderClick(Context context, String key, String sid, String title, String orderNum) {
        Map<String, String> map = new HashMap<>(16);
        map.put("sId", sid);
        map.put("title", title);
        // The event key goes under the field name 'evenId' in both methods.
        map.put("evenId", key);
        map.put("deviceId", AppConfig.deviceId);
        map.put("order", orderNum);
        HttpRequest.post(ApiUrls.BURYING_DURATION, map, null);
    }

    /**
     * Counts clicks rather than duration, and adds AppConfig.userId, which is empty after a
     * logout.
     */
    public static void reportUserClick(Context context, String key, String type, String sid, String title) {

            Map<String, String> map = new HashMap<>(16);

            map.put("type", type);
            map.put("sId", sid);
            map.put("deviceId", AppConfig.deviceId);
            map.put("userId", AppConfig.userId);
            map.put("evenId", key);
            map.put("name", title);
            HttpRequest.post(ApiUrls.BURYING_FREQUENCY, map, null);
        }

}
