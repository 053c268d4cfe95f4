/*
 * Holds a response whose obj is a plain list of strings; desc is also readable through getDesc.
 */
package com.dp.chongpet.mine.obj;

import java.util.List;

public class MinePhotoObj {
    private int code;
    private String desc;
    private List<String> obj;

    public int getCode() { return code; }
    public String getDesc() { return desc; }
    public List<String> getObj() { return obj; }
}
