package com.dp.chongpet.home.obj;

import java.util.List;

public class HospitalObj {
    private int code;
    private String desc;
    private List<ObjBean> obj;

    public int getCode() { return code; }
    public List<ObjBean> getObj() { return obj; }

    public static class ObjBean {
        private String shopName;
        private List<String> shopPic;
        private String shopAddress;
        private String detailAddress;
        private String cityName;
        private String distance;
        private String shopPhone;
        private String reting;
        private int price;
        private String openTime;
        private String intro;
        private String equipment;
        private String institutionCode;
        private boolean ifCooperation;
        private boolean ifInsured;

        public String getShopName() { return shopName; }
        public List<String> getShopPic() { return shopPic; }
        public String getShopAddress() { return shopAddress; }
        public String getDetailAddress() { return detailAddress; }
        public String getCityName() { return cityName; }
        public String getDistance() { return distance; }
        public String getShopPhone() { return shopPhone; }
        public String getReting() { return reting; }
        public int getPrice() { return price; }
        public String getOpenTime() { return openTime; }
        public String getIntro() { return intro; }
        public String getEquipment() { return equipment; }
        public String getInstitutionCode() { return institutionCode; }
        public boolean isIfCooperation() { return ifCooperation; }
        public boolean isIfInsured() { return ifInsured; }
    }
}
