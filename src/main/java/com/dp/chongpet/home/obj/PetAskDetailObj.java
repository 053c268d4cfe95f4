/*
 * Holds a response whose obj is a list of entries. Each entry has a user id, a nickname, a head
 * image, a distanceTime string and context text.
 */
package com.dp.chongpet.home.obj;

import java.util.List;

public class PetAskDetailObj {
    private int code;
    private String desc;
    private List<ObjBean> obj;

    public int getCode() { return code; }
    public List<ObjBean> getObj() { return obj; }

    public static class ObjBean {
        private int userId;
        private String userNickName;
        private String headImgUrl;
        /**
         * distanceTime arrives as finished text, and no time arithmetic happens here.
         */
        private String distanceTime;
        private String context;

        public int getUserId() { return userId; }
        public String getUserNickName() { return userNickName; }
        public String getHeadImgUrl() { return headImgUrl; }
        public String getDistanceTime() { return distanceTime; }
        public String getContext() { return context; }
    }
}
