package com.dp.chongpet.detailpage.obj;

import java.util.List;

public class DetailMessageObj {
    private int code;
    private String desc;
    private ObjBean obj;

    public int getCode() { return code; }
    public String getDesc() { return desc; }
    public ObjBean getObj() { return obj; }

    public static class ObjBean {
        private int type;
        private String title;
        private String content;
        private String createTime;
        private int likeNumber;
        private int commentNum;
        private boolean like;
        private String videoUrl;
        private String videoImg;
        private List<ImgsListBean> imgList;

        public int getType() { return type; }
        public String getTitle() { return title; }
        public String getContent() { return content; }
        public String getCreateTime() { return createTime; }
        public int getLikeNumber() { return likeNumber; }
        public int getCommentNum() { return commentNum; }
        public boolean isLike() { return like; }
        public String getVideoUrl() { return videoUrl; }
        public String getVideoImg() { return videoImg; }
        public List<ImgsListBean> getImgList() { return imgList; }

        public static class ImgsListBean {
            private String photo;

            public String getPhoto() { return photo; }
        }
    }
}
