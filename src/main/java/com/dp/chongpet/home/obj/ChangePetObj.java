/*
 * Plain data holder for one pet entry: a flag, age, breed page, head image URL and nickname as
 * strings plus an int sid, each with a getter and setter.
 */
package com.dp.chongpet.home.obj;

public class ChangePetObj {
    /**
     * The string fields stay null until set, while sid starts at 0, so a missing sid cannot be
     * told apart from an sid of 0.
     */
    private String flag;
    private String petAge;
    private String petBreedpage;
    private String petHeadImgUrl;
    private String petNickName;
    private int sid;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getPetAge() {
        return petAge;
    }

    public void setPetAge(String petAge) {
        this.petAge = petAge;
    }

    public String getPetBreedpage() {
        return petBreedpage;
    }

    public void setPetBreedpage(String petBreedpage) {
        this.petBreedpage = petBreedpage;
    }

    public String getPetHeadImgUrl() {
        return petHeadImgUrl;
    }

    public void setPetHeadImgUrl(String petHeadImgUrl) {
        this.petHeadImgUrl = petHeadImgUrl;
    }

    public String getPetNickName() {
        return petNickName;
    }

    public void setPetNickName(String petNickName) {
        this.petNickName = petNickName;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }
}
