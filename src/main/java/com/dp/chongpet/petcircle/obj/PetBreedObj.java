/*
 * Holds a status code, a description and a list of wrappers, each holding its own list of breeds
 * with an int id and a name. Reading every breed therefore takes two nested loops.
 */
package com.dp.chongpet.petcircle.obj;

import java.util.List;

public class PetBreedObj {
    private int code;
    private String desc;
    private List<ObjBean> obj;

    public int getCode() { return code; }
    public List<ObjBean> getObj() { return obj; }

    public static class ObjBean {
        private List<PetBreedListBean> petBreedList;

        public List<PetBreedListBean> getPetBreedList() { return petBreedList; }

        public static class PetBreedListBean {
            private int sid;
            private String breedName;

            public int getSid() { return sid; }
            public String getBreedName() { return breedName; }
        }
    }
}
