/*
 * Holds a response whose obj is one object with four int counters and a list of system messages.
 */
package com.dp.chongpet.home.obj;

import java.util.List;

public class MsgObj {
    private int code;
    private String desc;
    private ObjBean obj;

    public int getCode() { return code; }
    public ObjBean getObj() { return obj; }

    public static class ObjBean {
        private int likeNum;
        private int commentNum;
        private int followNum;
        private int systemMessageNum;
        /**
         * The element type comes from TMsgObj, so both responses share one system message shape,
         * and a change there changes how this list is read.
         */
        private List<TMsgObj.ObjBean.SystemMessageBean> systemMessage;

        public int getLikeNum() { return likeNum; }
        public int getCommentNum() { return commentNum; }
        public int getFollowNum() { return followNum; }
        public int getSystemMessageNum() { return systemMessageNum; }
        public List<TMsgObj.ObjBean.SystemMessageBean> getSystemMessage() { return systemMessage; }
    }
}
