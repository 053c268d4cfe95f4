/*
 * Holds one object with an int activity id, which stays 0 when unfilled.
 */
package com.dp.chongpet.webview.obj;

public class WebViewWriterDynamicObj {
    private ObjectBean object;

    public ObjectBean getObject() { return object; }

    public static class ObjectBean {
        private int activityId;

        public int getActivityId() { return activityId; }
    }
}
