/*
 * Holds a response whose obj is a list of Data entries, each describing one post. A post has the
 * author's id, head image and nickname, a long createTime, title, content, a label name and id, an
 * int type, like and comment counts, an ifLike flag, an image list, and a video address and cover.
 * ifLike is the only field with a setter.
 */
package com.dp.chongpet.petcircle.obj;

import java.util.List;

public class FollowShowDynamicObj {
    private int code;
    private String desc;
    private List<Data> obj;

    public int getCode() { return code; }
    public List<Data> getObj() { return obj; }

    public static class Data {
        private int sid;
        private int userId;
        private String userHeadImg;
        private String userNickName;
        private long createTime;
        private String title;
        private String content;
        private String label;
        private int labelId;
        private int type;
        private int likeNum;
        private int commentNum;
        private boolean ifLike;
        private List<ImgsListBean> imgsList;
        private String videoUrl;
        private String videoImg;

        public int getSid() { return sid; }
        public int getUserId() { return userId; }
        public String getUserHeadImg() { return userHeadImg; }
        public String getUserNickName() { return userNickName; }
        public long getCreateTime() { return createTime; }
        public String getTitle() { return title; }
        public String getContent() { return content; }
        public String getLabel() { return label; }
        public int getLabelId() { return labelId; }
        public int getType() { return type; }
        public int getLikeNum() { return likeNum; }
        public int getCommentNum() { return commentNum; }
        /**
         * Unlike the other beans, which use isIfLike, this boolean getter uses the get prefix, so
         * calling code has to use getIfLike for this class.
         */
        public boolean getIfLike() { return ifLike; }
        public void setIfLike(boolean ifLike) { this.ifLike = ifLike; }
        public List<ImgsListBean> getImgsList() { return imgsList; }
        public String getVideoUrl() { return videoUrl; }
        public String getVideoImg() { return videoImg; }
    }

    /**
     * ImgsListBean is nested directly in the outer class rather than in Data, so it is named
     * FollowShowDynamicObj.ImgsListBean.
     */
    public static class ImgsListBean {
        private String photo;

        public String getPhoto() { return photo; }
    }
}
