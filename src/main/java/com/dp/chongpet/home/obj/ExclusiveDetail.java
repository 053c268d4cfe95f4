package com.dp.chongpet.home.obj;

public class ExclusiveDetail {
    private int code;
    private String desc;
    private ObjBean obj;

    public int getCode() { return code; }
    public ObjBean getObj() { return obj; }

    public static class ObjBean {
        private int sid;
        private int userId;
        private String nickName;
        private String headImg;
        private String title;
        private String videoUrl;
        private String videoImg;
        private int likeNum;
        private int commentNum;
        private int relation;
        private boolean ifLike;

        public int getSid() { return sid; }
        public int getUserId() { return userId; }
        public String getNickName() { return nickName; }
        public String getHeadImg() { return headImg; }
        public String getTitle() { return title; }
        public String getVideoUrl() { return videoUrl; }
        public String getVideoImg() { return videoImg; }
        public int getLikeNum() { return likeNum; }
        public int getCommentNum() { return commentNum; }
        public int getRelation() { return relation; }
        public boolean isIfLike() { return ifLike; }
    }
}
