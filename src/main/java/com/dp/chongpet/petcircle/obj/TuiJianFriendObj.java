/*
 * Read-only holder of a status code, a description and a list of user entries. Each entry has an
 * int id, a user code string, nick name, photo, explan text and an attention flag.
 */
package com.dp.chongpet.petcircle.obj;

import java.util.List;

public class TuiJianFriendObj {
    private int code;
    private String desc;
    private List<Data> obj;

    public int getCode() { return code; }
    public List<Data> getObj() { return obj; }

    public static class Data {
        private int sid;
        private String userCode;
        private String nickName;
        private String photo;
        private String explan;
        private boolean attention;

        public int getSid() { return sid; }
        public String getUserCode() { return userCode; }
        public String getNickName() { return nickName; }
        public String getPhoto() { return photo; }
        public String getExplan() { return explan; }
        public boolean isAttention() { return attention; }
        /**
         * The only setter here: changes the attention flag of an entry already in the list,
         * leaving its other fields as filled.
         */
        public void setAttention(boolean attention) { this.attention = attention; }
    }
}
