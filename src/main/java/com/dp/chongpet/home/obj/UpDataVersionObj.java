/*
 * Holds a response whose obj describes one version: a version string, an int versionCode, a title,
 * paragraph text and an int ifUpdate.
 */
package com.dp.chongpet.home.obj;

public class UpDataVersionObj {
    private int code;
    private String desc;
    private ObjBean obj;

    public int getCode() { return code; }
    public ObjBean getObj() { return obj; }

    public static class ObjBean {
        private String version;
        private int versionCode;
        private String title;
        private String paragraph;
        /**
         * ifUpdate is an int code rather than a boolean, so a missing value reads as 0.
         */
        private int ifUpdate;

        public String getVersion() { return version; }
        public int getVersionCode() { return versionCode; }
        public String getTitle() { return title; }
        public String getParagraph() { return paragraph; }
        public int getIfUpdate() { return ifUpdate; }
    }
}
