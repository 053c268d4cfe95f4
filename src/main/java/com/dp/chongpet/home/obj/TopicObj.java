/*
 * Holds a response whose obj is a list of label entries. Each entry has a sid, a labelImg address
 * and the same two counts that TopicDetailObj uses.
 */
package com.dp.chongpet.home.obj;

import java.util.List;

public class TopicObj {
    private int code;
    private String desc;
    private List<ObjBean> obj;

    public int getCode() { return code; }
    public List<ObjBean> getObj() { return obj; }

    public static class ObjBean {
        /**
         * Unlike TopicDetailObj, these entries carry a sid but no name or content text.
         */
        private int sid;
        private String labelImg;
        private int activeNumber;
        private int onlookersNumber;

        public int getSid() { return sid; }
        public String getLabelImg() { return labelImg; }
        public int getActiveNumber() { return activeNumber; }
        public int getOnlookersNumber() { return onlookersNumber; }
    }
}
