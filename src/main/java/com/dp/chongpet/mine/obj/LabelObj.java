/*
 * Holds a response whose obj is a list of labels, each with a name and a flag that callers can
 * toggle through setFlag.
 */
package com.dp.chongpet.mine.obj;

import java.util.List;

public class LabelObj {
    private int code;
    private String desc;
    private List<ObjBean> obj;

    public int getCode() { return code; }
    public List<ObjBean> getObj() { return obj; }

    public static class ObjBean {
        private String labelName;
        private boolean flag;

        public String getLabelName() { return labelName; }
        public boolean isFlag() { return flag; }
        public void setFlag(boolean flag) { this.flag = flag; }
    }
}
