/*
 * Holds one response made of a code, a desc and a list of priced entries. Each entry has a title,
 * a subcontext string, an image address and an integer price.
 */
package com.dp.chongpet.home.obj;

import java.util.List;

public class InsuranceObj {
    private int code;
    private String desc;
    private List<ObjBean> obj;

    public int getCode() { return code; }
    public List<ObjBean> getObj() { return obj; }

    public static class ObjBean {
        private String title;
        private String subcontext;
        private String imgUrl;
        private int price;

        public String getTitle() { return title; }
        public String getSubcontext() { return subcontext; }
        public String getImgUrl() { return imgUrl; }
        public int getPrice() { return price; }
    }
}
