package com.dp.chongpet.widget.video;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * Player that the list players use for their fullscreen mode.
 */
public class MyFullscreenPlayer extends JzvdStd {

    public MyFullscreenPlayer(Context context) {
        super(context);
    }

    public MyFullscreenPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
