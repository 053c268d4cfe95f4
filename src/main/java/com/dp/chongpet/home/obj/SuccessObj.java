/*
 * Holds only a code and a desc, with no obj payload.
 */
package com.dp.chongpet.home.obj;

public class SuccessObj {
    private int code;
    private String desc;

    public int getCode() { return code; }
    public String getDesc() { return desc; }
}
