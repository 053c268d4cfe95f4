package com.dp.chongpet.home.obj;

import java.util.List;

public class ExclusiveObj {
    private int code;
    private String desc;
    private ObjBean obj;

    public int getCode() { return code; }
    public ObjBean getObj() { return obj; }

    public static class ObjBean {
        private InfoBean info;
        private List<ListBean> list;

        public InfoBean getInfo() { return info; }
        public List<ListBean> getList() { return list; }

        public static class InfoBean {
            private int userId;
            private String nickName;
            private String realName;
            private String headImg;
            private String info;
            private String expertType;
            private int relation;
            private int borrow;
            private int fansNum;
            private int totalNum;

            public int getUserId() { return userId; }
            public String getNickName() { return nickName; }
            public String getRealName() { return realName; }
            public String getHeadImg() { return headImg; }
            public String getInfo() { return info; }
            public String getExpertType() { return expertType; }
            public int getRelation() { return relation; }
            public int getBorrow() { return borrow; }
            public int getFansNum() { return fansNum; }
            public int getTotalNum() { return totalNum; }
        }

        public static class ListBean {
            private int sid;
            private String nickName;
            private String headImg;
            private String title;
            private String videoImg;
            private int likeNum;
            private boolean ifLike;

            public int getSid() { return sid; }
            public String getNickName() { return nickName; }
            public String getHeadImg() { return headImg; }
            public String getTitle() { return title; }
            public String getVideoImg() { return videoImg; }
            public int getLikeNum() { return likeNum; }
            public boolean isIfLike() { return ifLike; }
            public void setIfLike(boolean ifLike) { this.ifLike = ifLike; }
        }
    }
}
