/*
 * Holds a response whose obj is a list of Data entries. Each entry has a sid, a nickname, a head
 * image, explain text and an int relation.
 */
package com.dp.chongpet.mine.obj;

import java.util.List;

public class FenSiAttentionListObj {
    private int code;
    private String desc;
    private List<Data> obj;

    public int getCode() { return code; }
    public List<Data> getObj() { return obj; }

    public static class Data {
        private int sid;
        private String userNickName;
        private String headImgUrl;
        private String explain;
        private int relation;

        public int getSid() { return sid; }
        public String getUserNickName() { return userNickName; }
        public String getHeadImgUrl() { return headImgUrl; }
        public String getExplain() { return explain; }
        public int getRelation() { return relation; }
        /**
         * relation is the only settable field, so a caller can change one entry's relation in
         * place after loading without fetching the list again.
         */
        public void setRelation(int relation) { this.relation = relation; }
    }
}
