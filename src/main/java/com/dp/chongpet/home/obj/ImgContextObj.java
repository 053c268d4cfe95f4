/*
 * Holds one imgContext string behind a getter and setter; it stays null until set.
 */
package com.dp.chongpet.home.obj;

public class ImgContextObj {
    private String imgContext;

    public String getImgContext() {
        return imgContext;
    }

    public void setImgContext(String imgContext) {
        this.imgContext = imgContext;
    }
}
