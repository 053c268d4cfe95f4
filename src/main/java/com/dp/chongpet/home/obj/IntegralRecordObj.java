/*
 * Holds a response whose obj is a list of record entries. Each entry has a source string, a time
 * string and an int amount held in a field named integer.
 */
package com.dp.chongpet.home.obj;

import java.util.List;

public class IntegralRecordObj {
    private int code;
    private String desc;
    private List<ObjBean> obj;

    public int getCode() { return code; }
    public List<ObjBean> getObj() { return obj; }

    public static class ObjBean {
        private String integralSource;
        private String time;
        private int integer;

        public String getIntegralSource() { return integralSource; }
        public String getTime() { return time; }
        public int getInteger() { return integer; }
    }
}
