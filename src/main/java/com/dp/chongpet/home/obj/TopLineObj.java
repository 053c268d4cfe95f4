/*
 * Holds a response whose obj is a list of groups. Each group has a dateTime string and a nested
 * list of items carrying a sid, a title and a newsPic address.
 */
package com.dp.chongpet.home.obj;

import java.util.List;

public class TopLineObj {
    private int code;
    private String desc;
    private List<ObjBean> obj;

    public int getCode() { return code; }
    public List<ObjBean> getObj() { return obj; }

    public static class ObjBean {
        private String dateTime;
        /**
         * Items stay grouped under their dateTime exactly as received; nothing here sorts or
         * merges them.
         */
        private List<PetFrontPageBoListBean> petFrontPageBoList;

        public String getDateTime() { return dateTime; }
        public List<PetFrontPageBoListBean> getPetFrontPageBoList() { return petFrontPageBoList; }

        public static class PetFrontPageBoListBean {
            private int sid;
            private String title;
            private String newsPic;

            public int getSid() { return sid; }
            public String getTitle() { return title; }
            public String getNewsPic() { return newsPic; }
        }
    }
}
