package com.dp.chongpet.home.obj;

public class HomeBackObj {
    private int code;
    private String desc;
    private ObjBean obj;

    public int getCode() { return code; }
    public ObjBean getObj() { return obj; }

    public static class ObjBean {
        private String color;
        private String backgroundUrl;

        public String getColor() { return color; }
        public String getBackgroundUrl() { return backgroundUrl; }
    }
}
