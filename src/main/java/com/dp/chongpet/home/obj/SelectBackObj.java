/*
 * Holds a response whose obj is a list of options. Each option has a sid, a combination string, a
 * background image address, a color string and an ifCheck flag.
 */
package com.dp.chongpet.home.obj;

import java.util.List;

public class SelectBackObj {
    private int code;
    private String desc;
    private List<ObjBean> obj;

    public int getCode() { return code; }
    public List<ObjBean> getObj() { return obj; }

    public static class ObjBean {
        private int sid;
        private String combination;
        private String backgroundUrl;
        private String color;
        private boolean ifCheck;

        public int getSid() { return sid; }
        public String getCombination() { return combination; }
        public String getBackgroundUrl() { return backgroundUrl; }
        public String getColor() { return color; }
        public boolean isIfCheck() { return ifCheck; }
        /**
         * ifCheck is the only settable field, so a caller can mark the chosen option in place
         * without reloading.
         */
        public void setIfCheck(boolean ifCheck) { this.ifCheck = ifCheck; }
    }
}
