/*
 * Holds a status code, a description and an ObjBean payload describing a user's sign-in state.
 * ObjBean carries the user's name and photo, a list of photo strings, several sign-in counters,
 * the current and last sign-in day values, and a list of IntegralConfigurationsBean entries. Each
 * entry describes one points item with its amount, its progress numbers and a completion flag plus
 * text. The classes only store values through getters and setters and compute nothing themselves.
 */
package com.dp.chongpet.home.obj;

import java.util.List;

public class SignInObj {
    private int code;
    private String desc;
    private ObjBean obj;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    /**
     * Static nested class, so it can be created without an enclosing SignInObj; the same holds for
     * IntegralConfigurationsBean inside it.
     */
    public static class ObjBean {
        private String headPhoto;
        private String userName;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * The setter stores the given list reference and the getter returns that same reference,
         * so changes made through either are shared; the field is null until set.
         */
        private List<String> headPhotoList;
        private int itegralPeople; //今日签到人数
        private int integerSum;  //可获积分
        private int integralMonth; //月累计签到

        public String getHeadPhoto() {
            return headPhoto;
        }

        public void setHeadPhoto(String headPhoto) {
            this.headPhoto = headPhoto;
        }

        public int getItegralPeople() {
            return itegralPeople;
        }

        public void setItegralPeople(int itegralPeople) {
            this.itegralPeople = itegralPeople;
        }

        public int getIntegerSum() {
            return integerSum;
        }

        public void setIntegerSum(int integerSum) {
            this.integerSum = integerSum;
        }

        public int getIntegralMonth() {
            return integralMonth;
        }

        public void setIntegralMonth(int integralMonth) {
            this.integralMonth = integralMonth;
        }

        public int getTimeNow() {
            return timeNow;
        }

        public void setTimeNow(int timeNow) {
            this.timeNow = timeNow;
        }

        public int getTimeLast() {
            return timeLast;
        }

        public void setTimeLast(int timeLast) {
            this.timeLast = timeLast;
        }

        //当前天数 上次签到天数
        private int timeNow;
        /**
         * Both day values are independent ints; nothing here compares timeNow with timeLast or
         * keeps them in any order.
         */
        private int timeLast;

        public List<String> getHeadPhotoList() {
            return headPhotoList;
        }

        public void setHeadPhotoList(List<String> headPhotoList) {
            this.headPhotoList = headPhotoList;
        }

        public List<IntegralConfigurationsBean> getIntegralConfigurations() {
            return integralConfigurations;
        }

        public void setIntegralConfigurations(List<IntegralConfigurationsBean> integralConfigurations) {
            this.integralConfigurations = integralConfigurations;
        }

        /**
         * Null until set; each element describes one points item, and the order is whatever order
         * the list was given in.
         */
        private List<IntegralConfigurationsBean> integralConfigurations;

        /**
         * The int fields default to 0 and ifComplete defaults to false, so an unset entry reads as
         * an item worth 0 with no progress and not complete.
         */
        public static class IntegralConfigurationsBean {
            private int appKey;
            private boolean ifComplete;

            public String getIntegralItem() {
                return integralItem;
            }

            public void setIntegralItem(String integralItem) {
                this.integralItem = integralItem;
            }

            public int getIntegerNum() {
                return integerNum;
            }

            public void setIntegerNum(int integerNum) {
                this.integerNum = integerNum;
            }

            public int getIntegerProgressNum() {
                return integerProgressNum;
            }

            public void setIntegerProgressNum(int integerProgressNum) {
                this.integerProgressNum = integerProgressNum;
            }

            public int getIntegerProgress() {
                return integerProgress;
            }

            public void setIntegerProgress(int integerProgress) {
                this.integerProgress = integerProgress;
            }

            private int integerNum;
            private String integralItem;
            /**
             * integerProgressNum and integerProgress are set separately; this class derives
             * neither from the other or from integerNum.
             */
            private int integerProgressNum;
            private int integerProgress;
            /**
             * ifString is stored alongside ifComplete, but nothing in this class keeps the text
             * consistent with the boolean.
             */
            private String ifString;

            public int getAppKey() {
                return appKey;
            }

            public void setAppKey(int appKey) {
                this.appKey = appKey;
            }

            /**
             * The getter uses the is prefix, following the JavaBean convention for a primitive
             * boolean property.
             */
            public boolean isIfComplete() {
                return ifComplete;
            }

            public void setIfComplete(boolean ifComplete) {
                this.ifComplete = ifComplete;
            }

            public String getIfString() {
                return ifString;
            }

            public void setIfString(String ifString) {
                this.ifString = ifString;
            }
        }
    }
}
