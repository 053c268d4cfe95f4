/*
 * Holds a response whose obj groups four lists: comments, likes, follows and system messages.
 * CommentBean and LikesBean share thirteen fields, and CommentBean adds info, qid and status, so
 * code handling both can rely only on the shared ones. followOrUnfollow in FollowBean is the only
 * field in this file with a setter. SystemMessageBean is also the element type of MsgObj's system
 * message list, so one shape serves both responses.
 */
package com.dp.chongpet.home.obj;

import java.util.List;

public class TMsgObj {
    private int code;
    private String desc;
    private ObjBean obj;

    public int getCode() { return code; }
    public ObjBean getObj() { return obj; }

    public static class ObjBean {
        /**
         * Each of these four lists is null when absent from the loaded data, so check it before
         * iterating.
         */
        private List<CommentBean> comment;
        private List<LikesBean> likes;
        private List<FollowBean> follow;
        private List<SystemMessageBean> systemMessage;

        public List<CommentBean> getComment() { return comment; }
        public List<LikesBean> getLikes() { return likes; }
        public List<FollowBean> getFollow() { return follow; }
        public List<SystemMessageBean> getSystemMessage() { return systemMessage; }

        /**
         * One comment notice; it keeps content and context as two separate strings and holds
         * updateTime as text rather than a number.
         */
        public static class CommentBean {
            private int userId;
            private String photo;
            private String title;
            private String info;
            private String content;
            private String updateTime;
            /**
             * active is a plain boolean, so a missing value reads as false.
             */
            private boolean active;
            private String afterDeleteInfo;
            private int type;
            private int parentSid;
            private int parentUserId;
            private int activityID;
            /**
             * qid and status are strings and appear only here, not in LikesBean.
             */
            private String qid;
            private String status;
            private String context;
            /**
             * The two petCommentNum fields, here and in LikesBean, are the only long fields in
             * this file.
             */
            private long petCommentNum;

            public int getUserId() { return userId; }
            public String getPhoto() { return photo; }
            public String getTitle() { return title; }
            public String getInfo() { return info; }
            public String getContent() { return content; }
            public String getUpdateTime() { return updateTime; }
            public boolean isActive() { return active; }
            public String getAfterDeleteInfo() { return afterDeleteInfo; }
            public int getType() { return type; }
            public int getParentSid() { return parentSid; }
            public int getParentUserId() { return parentUserId; }
            public int getActivityID() { return activityID; }
            public String getQid() { return qid; }
            public String getStatus() { return status; }
            public String getContext() { return context; }
            public long getPetCommentNum() { return petCommentNum; }
        }

        /**
         * Has the same fields as CommentBean except info, qid and status. The two are separate
         * types, so any change to one shape has to be repeated in the other by hand.
         */
        public static class LikesBean {
            private int userId;
            private String photo;
            private String title;
            private String content;
            private String updateTime;
            private boolean active;
            private String afterDeleteInfo;
            private int type;
            private int parentSid;
            private int parentUserId;
            private int activityID;
            private String context;
            private long petCommentNum;

            public int getUserId() { return userId; }
            public String getPhoto() { return photo; }
            public String getTitle() { return title; }
            public String getContent() { return content; }
            public String getUpdateTime() { return updateTime; }
            public boolean isActive() { return active; }
            public String getAfterDeleteInfo() { return afterDeleteInfo; }
            public int getType() { return type; }
            public int getParentSid() { return parentSid; }
            public int getParentUserId() { return parentUserId; }
            public int getActivityID() { return activityID; }
            public String getContext() { return context; }
            public long getPetCommentNum() { return petCommentNum; }
        }

        /**
         * A follow notice with an int followOrUnfollow code.
         */
        public static class FollowBean {
            private int userId;
            private String photo;
            private String title;
            private String content;
            private int followOrUnfollow;

            public int getUserId() { return userId; }
            public String getPhoto() { return photo; }
            public String getTitle() { return title; }
            public String getContent() { return content; }
            public int getFollowOrUnfollow() { return followOrUnfollow; }
            /**
             * This setter lets a caller overwrite the loaded code in place; it is the only
             * writable field in this file.
             */
            public void setFollowOrUnfollow(int followOrUnfollow) { this.followOrUnfollow = followOrUnfollow; }
        }

        /**
         * MsgObj.ObjBean.getSystemMessage returns this same type, so renaming or retyping a field
         * here also changes how that response is read.
         */
        public static class SystemMessageBean {
            private String updateTime;
            private String content;
            private String linkUrl;

            public String getUpdateTime() { return updateTime; }
            public String getContent() { return content; }
            public String getLinkUrl() { return linkUrl; }
        }
    }
}
