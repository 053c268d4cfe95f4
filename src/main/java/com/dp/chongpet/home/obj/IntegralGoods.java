/*
 * Holds a response whose obj is a list of goods. Each item has a sid, a name, an image address, an
 * integer integral amount and a price.
 */
package com.dp.chongpet.home.obj;

import java.util.List;

public class IntegralGoods {
    private int code;
    private String desc;
    private List<ObjBean> obj;

    public int getCode() { return code; }
    public List<ObjBean> getObj() { return obj; }

    public static class ObjBean {
        private int sid;
        private String goodsName;
        private String imgUrl;
        private int integral;
        /**
         * price is a String while integral is an int, so callers must parse the price themselves
         * before doing arithmetic with it.
         */
        private String price;

        public int getSid() { return sid; }
        public String getGoodsName() { return goodsName; }
        public String getImgUrl() { return imgUrl; }
        public int getIntegral() { return integral; }
        public String getPrice() { return price; }
    }
}
