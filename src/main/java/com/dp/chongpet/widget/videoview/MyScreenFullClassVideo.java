/*
 * Subclass of the Jzvd standard player whose bindVideo passes the cover, video address and title
 * to MyScreenFullscreenPortrait.setupVideo for a given player.
 */
package com.dp.chongpet.widget.videoview;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * Video player of a class detail page.
 */
public class MyScreenFullClassVideo extends JzvdStd {

    public MyScreenFullClassVideo(Context context) {
        super(context);
    }

    public MyScreenFullClassVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets up the player passed in, which need not be this instance.
     */
    public void bindVideo(Context context, String imgUrl, String videoUrl, String title, MyScreenFullClassVideo player) {
        MyScreenFullscreenPortrait.setupVideo(context, imgUrl, videoUrl, title, player);
    }
}
