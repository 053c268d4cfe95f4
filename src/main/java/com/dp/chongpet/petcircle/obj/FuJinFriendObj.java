/*
 * Read-only holder of a status code, a description and a list of user entries, each with an id,
 * nick name, photo, explain text and an attention flag.
 */
package com.dp.chongpet.petcircle.obj;

import java.util.List;

public class FuJinFriendObj {
    private int code;
    private String desc;
    private List<Data> obj;

    public int getCode() { return code; }
    public List<Data> getObj() { return obj; }

    public static class Data {
        private int sid;
        private String nickName;
        private String photo;
        private String explain;
        private boolean attention;

        public int getSid() { return sid; }
        public String getNickName() { return nickName; }
        public String getPhoto() { return photo; }
        public String getExplain() { return explain; }
        public boolean isAttention() { return attention; }
        /**
         * The only setter in this file: lets a caller change the attention flag of an entry
         * already in the list, while every other field stays as filled.
         */
        public void setAttention(boolean attention) { this.attention = attention; }
    }
}
