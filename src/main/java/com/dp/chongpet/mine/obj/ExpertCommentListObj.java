/*
 * Holds a response whose obj is a list of entries. Each entry pairs a comment (id, author id,
 * name, picture and content) with the dynamic it belongs to (id, content and picture) and adds a
 * userId.
 */
package com.dp.chongpet.mine.obj;

import java.util.List;

public class ExpertCommentListObj {
    private int code;
    private String desc;
    private List<ObjBean> obj;

    public int getCode() { return code; }
    public List<ObjBean> getObj() { return obj; }

    public static class ObjBean {
        private int commentId;
        private int commentUserId;
        private String commentUserName;
        private String commentPicture;
        private String commentContent;
        private int dynamicId;
        private String dynamicContent;
        private String dynamicPicture;
        /**
         * userId is a separate field from commentUserId, so the two can hold different users;
         * nothing here links them.
         */
        private int userId;

        public int getCommentId() { return commentId; }
        public int getCommentUserId() { return commentUserId; }
        public String getCommentUserName() { return commentUserName; }
        public String getCommentPicture() { return commentPicture; }
        public String getCommentContent() { return commentContent; }
        public int getDynamicId() { return dynamicId; }
        public String getDynamicContent() { return dynamicContent; }
        public String getDynamicPicture() { return dynamicPicture; }
        public int getUserId() { return userId; }
    }
}
