/*
 * Holds a response whose obj is one label record: its name, content text and two int counts,
 * activeNumber and onlookersNumber.
 */
package com.dp.chongpet.home.obj;

public class TopicDetailObj {
    private int code;
    private String desc;
    private ObjBean obj;

    public int getCode() { return code; }
    public ObjBean getObj() { return obj; }

    public static class ObjBean {
        private String labelName;
        private String labelContent;
        /**
         * Both counts read as 0 when absent.
         */
        private int activeNumber;
        private int onlookersNumber;

        public String getLabelName() { return labelName; }
        public String getLabelContent() { return labelContent; }
        public int getActiveNumber() { return activeNumber; }
        public int getOnlookersNumber() { return onlookersNumber; }
    }
}
