/*
 * Holds a response whose obj is a list of Data entries. Each entry is a createTime string plus a
 * nested userBo holding an id, a nickname and a head image.
 */
package com.dp.chongpet.mine.obj;

import java.util.List;

public class MyListObj {
    private int code;
    private String desc;
    private List<Data> obj;

    public int getCode() { return code; }
    public List<Data> getObj() { return obj; }

    public static class Data {
        private String createTime;
        /**
         * userBo is null when absent from the data, so check it before reading its fields.
         */
        private UserBoBean userBo;

        public String getCreateTime() { return createTime; }
        public UserBoBean getUserBo() { return userBo; }

        public static class UserBoBean {
            private int userId;
            private String userNickName;
            private String userHeadImg;

            public int getUserId() { return userId; }
            public String getUserNickName() { return userNickName; }
            public String getUserHeadImg() { return userHeadImg; }
        }
    }
}
