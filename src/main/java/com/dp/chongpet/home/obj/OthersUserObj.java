/*
 * Holds a response whose obj is one user profile: name, photo, background, explain text, city, a
 * relation code and three counts. Every field is private and has no setter, so any value not
 * filled in stays null or 0.
 */
package com.dp.chongpet.home.obj;

public class OthersUserObj {
    private int code;
    private String desc;
    private ObjBean obj;

    public int getCode() { return code; }
    public ObjBean getObj() { return obj; }

    public static class ObjBean {
        private String name;
        private String photo;
        private String backGround;
        private String explain;
        private String city;
        /**
         * relation is a bare int, so a missing value reads as 0 and cannot be told apart from a
         * real 0.
         */
        private int relation;
        private int fansCount;
        private int attentionCount;
        private int dynamicCount;

        public String getName() { return name; }
        public String getPhoto() { return photo; }
        public String getBackGround() { return backGround; }
        public String getExplain() { return explain; }
        public String getCity() { return city; }
        public int getRelation() { return relation; }
        public int getFansCount() { return fansCount; }
        public int getAttentionCount() { return attentionCount; }
        public int getDynamicCount() { return dynamicCount; }
    }
}
