package com.dp.chongpet.widget.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.widget.video.MyFullscreenPlayer;

import cn.jzvd.JzvdStd;

/**
 * Portrait video player of the feeds, the detail page and the video page.
 */
public class MyScreenFullscreenPortrait extends JzvdStd {

    public MyScreenFullscreenPortrait(Context context) {
        super(context);
    }

    public MyScreenFullscreenPortrait(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the cover image and sets the video up in normal screen mode.
     */
    public static void setupVideo(Context context, String imgUrl, String videoUrl, String title, JzvdStd player) {
        ImageLoader2.loadImage(context, imgUrl, null, R.mipmap.icon_perch2, R.mipmap.icon_perch2, player.thumbImageView);
        player.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        player.setUp(videoUrl, title, 0, MyFullscreenPlayer.class);
    }
}
