package com.dp.chongpet.detailpage.obj;

import java.util.List;

public class CommentListObj {
    private int code;
    private String desc;
    private List<Data> obj;

    public int getCode() { return code; }
    public List<Data> getObj() { return obj; }

    public static class Data {
        private int sid;
        private int fromUserId;
        private String fromUserName;
        private String fromUserHeadImg;
        private String commentTime;
        private String commentContent;
        private String smallImg;
        private String bigImg;
        private int likeNum;
        private boolean ifLike;
        private List<Item> replyListBoArrayList;

        public int getSid() { return sid; }
        public int getFromUserId() { return fromUserId; }
        public String getFromUserName() { return fromUserName; }
        public String getFromUserHeadImg() { return fromUserHeadImg; }
        public String getCommentTime() { return commentTime; }
        public String getCommentContent() { return commentContent; }
        public String getSmallImg() { return smallImg; }
        public String getBigImg() { return bigImg; }
        public int getLikeNum() { return likeNum; }
        public boolean isIfLike() { return ifLike; }
        public void setIfLike(boolean ifLike) { this.ifLike = ifLike; }
        public List<Item> getReplyListBoArrayList() { return replyListBoArrayList; }

        public static class Item {
            private int fromUserId;
            private String fromUserName;
            private String toUserName;
            private String replyContent;
            private String smallImg;
            private String bigImg;

            public int getFromUserId() { return fromUserId; }
            public String getFromUserName() { return fromUserName; }
            public String getToUserName() { return toUserName; }
            public String getReplyContent() { return replyContent; }
            public String getSmallImg() { return smallImg; }
            public String getBigImg() { return bigImg; }
        }
    }
}
