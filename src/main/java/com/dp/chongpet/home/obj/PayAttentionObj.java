/*
 * Holds a response whose obj is a single int rather than a nested object.
 */
package com.dp.chongpet.home.obj;

public class PayAttentionObj {
    private int code;
    private String desc;
    private int obj;

    public int getCode() { return code; }
    public String getDesc() { return desc; }
    public int getObj() { return obj; }
}
