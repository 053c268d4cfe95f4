/*
 * Read-only holder of a status code, a description and a list of user items (int id, nick name,
 * photo string). With no setters, any field left unfilled keeps its Java default of 0 or null.
 */
package com.dp.chongpet.petcircle.obj;

import java.util.List;

public class FollowTopRecommendObj {
    private int code;
    private String desc;
    private List<Item> obj;

    public int getCode() { return code; }
    public List<Item> getObj() { return obj; }

    public static class Item {
        private int sid;
        private String nickName;
        private String photo;

        public int getSid() { return sid; }
        public String getNickName() { return nickName; }
        public String getPhoto() { return photo; }
    }
}
