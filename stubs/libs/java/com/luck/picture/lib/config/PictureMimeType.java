// Stand-in for PictureSelector 2.x PictureMimeType: kinds 1 image, 2 video, 3 audio, and MIME string to kind.
package com.luck.picture.lib.config;

/**
 * Null and any type not starting with video or audio count as image (1).
 */
public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static int ofAudio() {
        return 3;
    }

    public static int pictureToVideo(String pictureType) {
        if (pictureType != null && pictureType.startsWith("video")) {
            return ofVideo();
        }
        if (pictureType != null && pictureType.startsWith("audio")) {
            return ofAudio();
        }
        return ofImage();
    }

    public static int isPictureType(String pictureType) {
        return pictureToVideo(pictureType);
    }
}
