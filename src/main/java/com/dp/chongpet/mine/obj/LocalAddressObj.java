/*
 * Serializable holder of four strings: mPhoneName, mPhoneno, mPhotoUrl and mPinYin. Each is read
 * and written through a plain getter and setter with no checks, and each stays null until its
 * setter runs. Being Serializable lets instances pass through Java serialization, such as Intent
 * extras.
 */
package com.dp.chongpet.mine.obj;

import java.io.Serializable;

public class LocalAddressObj implements Serializable {
    private String mPhoneName;
    private String mPhoneno;
    private String mPhotoUrl;

    private String mPinYin;

    public String getmPinYin() {
        return mPinYin;
    }

    public void setmPinYin(String mPinYin) {
        this.mPinYin = mPinYin;
    }

    public String getmPhoneName() {
        return mPhoneName;
    }

    public void setmPhoneName(String mPhoneName) {
        this.mPhoneName = mPhoneName;
    }


    public String getmPhoneno() {
        return mPhoneno;
    }

    public void setmPhoneno(String mPhoneno) {
        this.mPhoneno = mPhoneno;
    }


    public String getmPhotoUrl() {
        return mPhotoUrl;
    }

    public void setmPhotoUrl(String mPhotoUrl) {
        this.mPhotoUrl = mPhotoUrl;
    }
}
