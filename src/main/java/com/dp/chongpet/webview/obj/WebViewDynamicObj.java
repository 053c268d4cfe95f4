/*
 * Holds one object with an int sid, an int user id and an activity id kept as a string; unfilled
 * fields stay null or 0.
 */
package com.dp.chongpet.webview.obj;

public class WebViewDynamicObj {
    private ObjectBean object;

    public ObjectBean getObject() { return object; }

    public static class ObjectBean {
        private int sid;
        private int userId;
        private String activityId;

        public int getSid() { return sid; }
        public int getUserId() { return userId; }
        public String getActivityId() { return activityId; }
    }
}
