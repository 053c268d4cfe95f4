// Stand-in for Umeng analytics' MobclickAgent (com.umeng.analytics): events and page times go nowhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Every method here is empty, so nothing is recorded or sent to Umeng analytics.
 */
public class MobclickAgent {
    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
    }
}
