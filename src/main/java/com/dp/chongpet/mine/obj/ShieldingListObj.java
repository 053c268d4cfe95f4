/*
 * Holds a response whose obj is a list of user entries, each with a sid, nickName, photo and
 * explain text. No setters exist, so entries cannot be changed once loaded.
 */
package com.dp.chongpet.mine.obj;

import java.util.List;

public class ShieldingListObj {
    private int code;
    private String desc;
    private List<ObjBean> obj;

    public int getCode() { return code; }
    public List<ObjBean> getObj() { return obj; }

    public static class ObjBean {
        private int sid;
        private String nickName;
        private String photo;
        private String explain;

        public int getSid() { return sid; }
        public String getNickName() { return nickName; }
        public String getPhoto() { return photo; }
        public String getExplain() { return explain; }
    }
}
