/*
 * Holds a response whose obj is a list of user entries. Each entry has an id, a nickname, a head
 * image and two ints, integralSumMonth and nowDay.
 */
package com.dp.chongpet.home.obj;

import java.util.List;

public class SignInListBean {
    private int code;
    private String desc;
    private List<ObjBean> obj;

    public int getCode() { return code; }
    public List<ObjBean> getObj() { return obj; }

    public static class ObjBean {
        private int userId;
        private String userNickName;
        private String headImg;
        /**
         * Both int fields read as 0 when they are absent from the loaded data.
         */
        private int integralSumMonth;
        private int nowDay;

        public int getUserId() { return userId; }
        public String getUserNickName() { return userNickName; }
        public String getHeadImg() { return headImg; }
        public int getIntegralSumMonth() { return integralSumMonth; }
        public int getNowDay() { return nowDay; }
    }
}
