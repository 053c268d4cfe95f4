/*
 * Holds a status code, a description text and a nested ObjBean payload, each reached through a
 * plain getter and setter pair. ObjBean is a flat set of int fields named after keys, and its
 * accessors only read and write the matching field.
 */
package com.dp.chongpet.home.obj;

import java.io.Serializable;

public class APPKeyObj implements Serializable {
    /**
     * The code and desc values are stored as given; nothing in this class checks them, so callers
     * decide which code means success.
     */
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
     * Static nested class, so an ObjBean can be created on its own without an enclosing APPKeyObj
     * instance.
     */
    public static class ObjBean {
        /**
         * Every key field is a primitive int, so a key that is never set reads back as 0, never
         * null.
         */
        private int HUAWEI;
        private int OPPO;
        private int TESTKEY;
        private int VIVO;
        private int VIVO2;
        private int YINGYONGBAO;

        public int getXIAOMI2() {
            return XIAOMI2;
        }

        public void setXIAOMI2(int XIAOMI2) {
            this.XIAOMI2 = XIAOMI2;
        }

        private int XIAOMI2;
        private int HUAWEI2;

        public int getHUAWEI2() {
            return HUAWEI2;
        }

        public void setHUAWEI2(int HUAWEI2) {
            this.HUAWEI2 = HUAWEI2;
        }

        public int getHUAWEI1() {
            return HUAWEI1;
        }

        public void setHUAWEI1(int HUAWEI1) {
            this.HUAWEI1 = HUAWEI1;
        }

        private int HUAWEI1;

        public int getXIAOMI1() {
            return XIAOMI1;
        }

        public void setXIAOMI1(int XIAOMI1) {
            this.XIAOMI1 = XIAOMI1;
        }

        private int XIAOMI1;

        public int getTESTKEY() {
            return TESTKEY;
        }

        public void setTESTKEY(int TESTKEY) {
            this.TESTKEY = TESTKEY;
        }

        public int getHUAWEI() {
            return HUAWEI;
        }

        public void setHUAWEI(int HUAWEI) {
            this.HUAWEI = HUAWEI;
        }

        public int getXIAOMI() {
            return XIAOMI;
        }

        public void setXIAOMI(int XIAOMI) {
            this.XIAOMI = XIAOMI;
        }

        private int XIAOMI;
    }
}
