/*
 * Holds a response whose obj is one user profile. It has an id code, a name, photo and background,
 * then sex, birthday, city, explain and petMsg as strings, plus three counts, an ifNewFans flag
 * and int relation and certification codes. No field has a setter, so the profile is read-only
 * once loaded.
 */
package com.dp.chongpet.mine.obj;

public class UserDataObj {
    private int code;
    private String desc;
    private Data obj;

    public int getCode() { return code; }
    public Data getObj() { return obj; }

    public static class Data {
        private int userCode;
        private String name;
        private String photo;
        private String backGround;
        /**
         * sex and birthday are strings here, unlike the int sex and long birthday in UpdatePetObj.
         */
        private String sex;
        private String birthday;
        private String city;
        private String explain;
        private String petMsg;
        private int fansCount;
        private int attentionCount;
        private int dynamicCount;
        private boolean ifNewFans;
        private int relation;
        /**
         * certificationStatus and certificationId both read as 0 when absent.
         */
        private int certificationStatus;
        private int certificationId;

        public int getUserCode() { return userCode; }
        public String getName() { return name; }
        public String getPhoto() { return photo; }
        public String getBackGround() { return backGround; }
        public String getSex() { return sex; }
        public String getBirthday() { return birthday; }
        public String getCity() { return city; }
        public String getExplain() { return explain; }
        public String getPetMsg() { return petMsg; }
        public int getFansCount() { return fansCount; }
        public int getAttentionCount() { return attentionCount; }
        public int getDynamicCount() { return dynamicCount; }
        public boolean isIfNewFans() { return ifNewFans; }
        public int getRelation() { return relation; }
        public int getCertificationStatus() { return certificationStatus; }
        public int getCertificationId() { return certificationId; }
    }
}
