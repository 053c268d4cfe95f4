/*
 * Holds a response whose obj is a plain list of strings.
 */
package com.dp.chongpet.home.obj;

import java.util.List;

public class SearchHotObj {
    private int code;
    private String desc;
    private List<String> obj;

    public int getCode() { return code; }
    public List<String> getObj() { return obj; }
}
