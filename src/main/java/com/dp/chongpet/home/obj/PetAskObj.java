/*
 * Holds a response whose obj is a list of entries. Each entry has a sid, context text, a long
 * createTime, int petType and questionType codes, a replyNum count and a nested list of comment
 * beans.
 */
package com.dp.chongpet.home.obj;

import java.util.List;

public class PetAskObj {
    private int code;
    private String desc;
    private List<ObjBean> obj;

    public int getCode() { return code; }
    public List<ObjBean> getObj() { return obj; }

    public static class ObjBean {
        private int sid;
        private String context;
        /**
         * createTime is kept as a raw long number, so any formatting into readable text is left to
         * the caller.
         */
        private long createTime;
        private int petType;
        private int questionType;
        /**
         * replyNum is stored on its own and is never computed from the size of petQuestionComment,
         * so the two can differ.
         */
        private int replyNum;
        private List<PetQuestionCommentBean> petQuestionComment;

        public int getSid() { return sid; }
        public String getContext() { return context; }
        public long getCreateTime() { return createTime; }
        public int getPetType() { return petType; }
        public int getQuestionType() { return questionType; }
        public int getReplyNum() { return replyNum; }
        public List<PetQuestionCommentBean> getPetQuestionComment() { return petQuestionComment; }

        public static class PetQuestionCommentBean {
            private int userId;
            private String userNickName;
            private String headImgUrl;
            private String context;

            public int getUserId() { return userId; }
            public String getUserNickName() { return userNickName; }
            public String getHeadImgUrl() { return headImgUrl; }
            public String getContext() { return context; }
        }
    }
}
