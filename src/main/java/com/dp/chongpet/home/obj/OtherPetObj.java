/*
 * Holds a response whose obj is a list of ChangePetObj entries.
 */
package com.dp.chongpet.home.obj;

import java.util.List;

public class OtherPetObj {
    private int code;
    private String desc;
    private List<ChangePetObj> obj;

    public int getCode() { return code; }
    public List<ChangePetObj> getObj() { return obj; }
}
