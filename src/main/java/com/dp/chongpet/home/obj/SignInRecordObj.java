/*
 * Holds a response whose obj wraps a single ifSignIn flag; getObj returns null when obj was never
 * filled.
 */
package com.dp.chongpet.home.obj;

public class SignInRecordObj {
    private int code;
    private String desc;
    private ObjBean obj;

    public int getCode() { return code; }
    public ObjBean getObj() { return obj; }

    public static class ObjBean {
        private boolean ifSignIn;

        public boolean isIfSignIn() { return ifSignIn; }
    }
}
