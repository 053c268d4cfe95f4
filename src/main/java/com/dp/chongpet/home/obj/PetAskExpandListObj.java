/*
 * Holds a response whose obj is a list of entries. Each entry has user details, context text, a
 * followNum count, an ifLike flag and a nested list of replies. ifLike is the only field with a
 * setter, so it is the one value a caller can change after the data is loaded.
 */
package com.dp.chongpet.home.obj;

import java.util.List;

public class PetAskExpandListObj {
    private int code;
    private String desc;
    private List<ObjBean> obj;

    public int getCode() { return code; }
    public String getDesc() { return desc; }
    public List<ObjBean> getObj() { return obj; }

    public static class ObjBean {
        private int sid;
        private int userId;
        private String userNickName;
        private String headImgUrl;
        private String distanceTime;
        private String context;
        private int followNum;
        private boolean ifLike;
        private List<ReplyListBosBean> replyListBos;

        public int getSid() { return sid; }
        public int getUserId() { return userId; }
        public String getUserNickName() { return userNickName; }
        public String getHeadImgUrl() { return headImgUrl; }
        public String getDistanceTime() { return distanceTime; }
        public String getContext() { return context; }
        public int getFollowNum() { return followNum; }
        public boolean isIfLike() { return ifLike; }
        /**
         * followNum has no setter and stays as received, so a caller that flips ifLike must track
         * any change to the count separately.
         */
        public void setIfLike(boolean ifLike) { this.ifLike = ifLike; }
        public List<ReplyListBosBean> getReplyListBos() { return replyListBos; }

        /**
         * Each reply holds the sender's id and name, the receiving user's name and the reply text,
         * all exactly as received.
         */
        public static class ReplyListBosBean {
            private int fromUserId;
            private String fromUserName;
            private String toUserName;
            private String replyContent;

            public int getFromUserId() { return fromUserId; }
            public String getFromUserName() { return fromUserName; }
            public String getToUserName() { return toUserName; }
            public String getReplyContent() { return replyContent; }
        }
    }
}
