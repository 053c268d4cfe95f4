/*
 * Holds one object whose only field is a source type string, null unless filled.
 */
package com.dp.chongpet.webview.obj;

public class WebViewPetObj {
    private ObjectBean object;

    public ObjectBean getObject() { return object; }

    public static class ObjectBean {
        private String sourceType;

        public String getSourceType() { return sourceType; }
    }
}
