/*
 * Holds a response whose obj has two lists: banner entries that carry only an image address, and
 * priced entries with a sid, title, image address and int price. Its simple name matches
 * com.dp.chongpet.home.obj.InsuranceObj, whose obj is a list rather than an object, so imports
 * must name the right package.
 */
package com.dp.chongpet.insurance.obj;

import java.util.List;

public class InsuranceObj {
    private int code;
    private String desc;
    private ObjBean obj;

    public int getCode() { return code; }
    public ObjBean getObj() { return obj; }

    public static class ObjBean {
        private List<HomeBannerListBean> homeBannerList;
        private List<PetInsuranceListBean> petInsuranceList;

        public List<HomeBannerListBean> getHomeBannerList() { return homeBannerList; }
        public List<PetInsuranceListBean> getPetInsuranceList() { return petInsuranceList; }

        public static class HomeBannerListBean {
            private String imgUrl;

            public String getImgUrl() { return imgUrl; }
        }

        public static class PetInsuranceListBean {
            private int sid;
            private String title;
            private String imgUrl;
            private int price;

            public int getSid() { return sid; }
            public String getTitle() { return title; }
            public String getImgUrl() { return imgUrl; }
            public int getPrice() { return price; }
        }
    }
}
