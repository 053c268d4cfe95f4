/*
 * Holds a response whose obj is one pet record: a sid, nickname, head image, signature text, breed
 * id and name, an int sex, a long birthday and a list of labels.
 */
package com.dp.chongpet.mine.obj;

import java.io.Serializable;
import java.util.List;

public class UpdatePetObj {
    private int code;
    private String desc;
    private ObjBean obj;

    public int getCode() { return code; }
    public ObjBean getObj() { return obj; }

    public static class ObjBean {
        private int sid;
        private String petNickName;
        private String petHeadImgUrl;
        private String petSignautre;
        private int petBreedpageId;
        private String breedName;
        private int sex;
        /**
         * petBirthday is a raw long number, so turning it into a date is left to the caller.
         */
        private long petBirthday;
        private List<LableListBean> lableList;

        public int getSid() { return sid; }
        public String getPetNickName() { return petNickName; }
        public String getPetHeadImgUrl() { return petHeadImgUrl; }
        public String getPetSignautre() { return petSignautre; }
        public int getPetBreedpageId() { return petBreedpageId; }
        public String getBreedName() { return breedName; }
        public int getSex() { return sex; }
        public long getPetBirthday() { return petBirthday; }
        public List<LableListBean> getLableList() { return lableList; }

        /**
         * Only this nested bean implements Serializable and has a setter. Label entries can
         * therefore be edited and passed through Java serialization, while the outer beans cannot
         * be serialized that way.
         */
        public static class LableListBean implements Serializable {
            private String labelName;

            public String getLabelName() { return labelName; }
            public void setLabelName(String labelName) { this.labelName = labelName; }
        }
    }
}
