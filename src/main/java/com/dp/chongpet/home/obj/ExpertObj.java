package com.dp.chongpet.home.obj;

import java.util.List;

public class ExpertObj {
    private int code;
    private String desc;
    private List<ObjBean> obj;

    public int getCode() { return code; }
    public List<ObjBean> getObj() { return obj; }

    public static class ObjBean {
        private int userId;
        private String userNickName;
        private String expertTypeName;
        private String explain;
        private int articleNum;
        private int fansNum;
        private int relation;

        public int getUserId() { return userId; }
        public String getUserNickName() { return userNickName; }
        public String getExpertTypeName() { return expertTypeName; }
        public String getExplain() { return explain; }
        public int getArticleNum() { return articleNum; }
        public int getFansNum() { return fansNum; }
        public int getRelation() { return relation; }
    }
}
