/*
 * Holds a response whose obj is a list of Data entries. Each entry has a sid, a title, an image
 * list, like and comment counts, an ifLike flag and a nested userBo author record.
 */
package com.dp.chongpet.petcircle.obj;

import java.util.List;

public class ClassRoomObj {
    private int code;
    private String desc;
    private List<Data> obj;

    public int getCode() { return code; }
    public List<Data> getObj() { return obj; }

    public static class Data {
        private int sid;
        private String title;
        private List<String> imgList;
        private int likeNum;
        private int commentNum;
        private boolean ifLike;
        private UserBoBean userBo;

        public int getSid() { return sid; }
        public String getTitle() { return title; }
        public List<String> getImgList() { return imgList; }
        public int getLikeNum() { return likeNum; }
        public int getCommentNum() { return commentNum; }
        public boolean isIfLike() { return ifLike; }
        /**
         * ifLike has a setter but likeNum does not, so flipping the flag in place leaves the count
         * as it was loaded.
         */
        public void setIfLike(boolean ifLike) { this.ifLike = ifLike; }
        public UserBoBean getUserBo() { return userBo; }

        /**
         * Holds the same author fields as MyListObj's UserBoBean plus intro; the two are separate
         * types and do not share code.
         */
        public static class UserBoBean {
            private int userId;
            private String userNickName;
            private String userHeadImg;
            private String intro;

            public int getUserId() { return userId; }
            public String getUserNickName() { return userNickName; }
            public String getUserHeadImg() { return userHeadImg; }
            public String getIntro() { return intro; }
        }
    }
}
