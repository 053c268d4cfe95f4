// Stand-in for PictureSelector 2.x PictureSelectionModel: each option becomes an extra (named after the method) of the picker Intent.
package com.luck.picture.lib;

import android.content.Intent;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final Intent intent;

    /**
     * Options are stored as intent extras named after the methods, while the library keeps them in
     * its shared selection config, where the picker reads them.
     */
    PictureSelectionModel(PictureSelector selector, Intent intent) {
        this.selector = selector;
        this.intent = intent;
    }

    public PictureSelectionModel maxSelectNum(int value) {
        intent.putExtra("maxSelectNum", value);
        return this;
    }

    public PictureSelectionModel imageSpanCount(int value) {
        intent.putExtra("imageSpanCount", value);
        return this;
    }

    public PictureSelectionModel selectionMode(int value) {
        intent.putExtra("selectionMode", value);
        return this;
    }

    public PictureSelectionModel previewImage(boolean value) {
        intent.putExtra("previewImage", value);
        return this;
    }

    public PictureSelectionModel isCamera(boolean value) {
        intent.putExtra("isCamera", value);
        return this;
    }

    public PictureSelectionModel sizeMultiplier(float value) {
        intent.putExtra("sizeMultiplier", value);
        return this;
    }

    public PictureSelectionModel enableCrop(boolean value) {
        intent.putExtra("enableCrop", value);
        return this;
    }

    public PictureSelectionModel compress(boolean value) {
        intent.putExtra("compress", value);
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        intent.putExtra("aspectRatioX", x).putExtra("aspectRatioY", y);
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean value) {
        intent.putExtra("freeStyleCropEnabled", value);
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean value) {
        intent.putExtra("showCropFrame", value);
        return this;
    }

    public PictureSelectionModel isDragFrame(boolean value) {
        intent.putExtra("isDragFrame", value);
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean value) {
        intent.putExtra("showCropGrid", value);
        return this;
    }

    public PictureSelectionModel cropCompressQuality(int value) {
        intent.putExtra("cropCompressQuality", value);
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean value) {
        intent.putExtra("scaleEnabled", value);
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean value) {
        intent.putExtra("rotateEnabled", value);
        return this;
    }

    public PictureSelectionModel openClickSound(boolean value) {
        intent.putExtra("openClickSound", value);
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int value) {
        intent.putExtra("minimumCompressSize", value);
        return this;
    }

    public PictureSelectionModel videoMaxSecond(int value) {
        intent.putExtra("videoMaxSecond", value);
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean value) {
        intent.putExtra("synOrAsy", value);
        return this;
    }

    public PictureSelectionModel isGif(boolean value) {
        intent.putExtra("isGif", value);
        return this;
    }

    /**
     * Starts the stub's picker activity with these extras, through the fragment when one was
     * given.
     */
    public void forResult(int requestCode) {
        selector.startForResult(intent, requestCode);
    }
}
