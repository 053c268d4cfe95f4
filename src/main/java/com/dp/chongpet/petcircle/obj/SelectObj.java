/*
 * Read-only holder of a status code, a description and a list of posts. Each post carries its own
 * id, its author's and its label's ids, author display fields, a type int, title, subtitle and
 * content text, an image list, a video address and cover, like and comment counts, and a liked
 * flag.
 */
package com.dp.chongpet.petcircle.obj;

import java.util.List;

public class SelectObj {
    private int code;
    private String desc;
    private List<Data> obj;

    public int getCode() { return code; }
    public List<Data> getObj() { return obj; }

    public static class Data {
        private int sid;
        private int userId;
        private String userNickName;
        private String userHeadImg;
        private int type;
        private String title;
        private String subtitle;
        private String content;
        private String label;
        private int labelId;
        /**
         * Null when unfilled; getImgList hands out this very list, so changes through it reach the
         * post.
         */
        private List<String> imgList;
        private String videoUrl;
        private String videoImg;
        private int likeNum;
        private int commentNum;
        /**
         * The one post field with a setter, so a caller can flip it in place; likeNum has no
         * setter and stays as filled.
         */
        private boolean ifLike;

        public int getSid() { return sid; }
        public int getUserId() { return userId; }
        public String getUserNickName() { return userNickName; }
        public String getUserHeadImg() { return userHeadImg; }
        public int getType() { return type; }
        public String getTitle() { return title; }
        public String getSubtitle() { return subtitle; }
        public String getContent() { return content; }
        public String getLabel() { return label; }
        public int getLabelId() { return labelId; }
        public List<String> getImgList() { return imgList; }
        public String getVideoUrl() { return videoUrl; }
        public String getVideoImg() { return videoImg; }
        public int getLikeNum() { return likeNum; }
        public int getCommentNum() { return commentNum; }
        public boolean isIfLike() { return ifLike; }
        public void setIfLike(boolean ifLike) { this.ifLike = ifLike; }
    }
}
