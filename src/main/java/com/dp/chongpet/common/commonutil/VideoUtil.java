/*
 * Sets up video cells for the Jzvd player library. setupVideoItem sizes the cell, loads the cover
 * and prepares an inline JzvdStd whose full-screen class is MyFullscreenPlayer. Its progress and
 * time views are shown only while in full screen. setupPortraitVideoItem sizes the cell the same
 * way but plays nothing inline: its start button opens VideoPlayActivity with the URLs and title.
 * exitFullscreen acts through Jzvd's static state, which every player shares.
 */
package com.dp.chongpet.common.commonutil;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.dp.chongpet.R;
import com.dp.chongpet.home.activity.VideoPlayActivity;
import com.dp.chongpet.widget.video.MyFullscreenPlayer;
import com.dp.chongpet.widget.videoview.MyScreenFullscreenPortrait;

public class VideoUtil {
    /**
     * 设置视频item
     * @param context
     * @param videoTitle
     * @param videoUrl
     * @param imgUrl
     * @param player
     * @param screen
     */
    public static void setupVideoItem(Context context, final String videoTitle, final String videoUrl, String imgUrl, final JzvdStd player, int screen, LinearLayout videoLayout){
        // The cast requires videoLayout to sit inside a LinearLayout parent.
        LinearLayout.LayoutParams vLayoutParams = (LinearLayout.LayoutParams)videoLayout.getLayoutParams();
        // The width is two fifths of AppConfig.screenWidth, and the height is 4/3 of that width, a
        // 3:4 portrait box. With a screenWidth of 1080, the width is 432 and the height 576.
        // Integer division truncates at each step.
        vLayoutParams.width = (AppConfig.screenWidth *2)/5;
        vLayoutParams.height = ((AppConfig.screenWidth *2)/5 * 4) / 3;
        videoLayout.setLayoutParams(vLayoutParams);
        videoLayout.setVisibility(View.VISIBLE);

        ImageLoader2.loadImage(context,imgUrl,null,R.mipmap.icon_perch2,R.mipmap.icon_perch2,player.thumbImageView);

        player.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        player.setUp(videoUrl, videoTitle, screen, MyFullscreenPlayer.class);
        player.backButton.setImageResource(R.mipmap.topic_back);
        player.backButton.setPadding(10,0,30,0);



        // The progress and time views start hidden. They become visible only after entering full
        // screen through the button below.
        player.progressBar.setVisibility(View.INVISIBLE);
        player.currentTimeTextView.setVisibility(View.INVISIBLE);
        player.totalTimeTextView.setVisibility(View.INVISIBLE);

        // The display type is a static Jzvd setting, so it affects every player. The full-screen
        // handler below switches it between 2 and 0.
        Jzvd.setVideoImageDisplayType(2);

        player.fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener acts only while Jzvd.CURRENT_JZVD is set. It switches between hiding
                // the three views with display type 2 and showing them with display type 0.
                if (player != null && Jzvd.CURRENT_JZVD != null){
                    // In state 6 the button is ignored, so a tap neither enters nor leaves full
                    // screen.
                    if (player.state == 6) {
                        return;
                    }

                    if (player.screen == 1) {
                        Jzvd.setVideoImageDisplayType(2);
                        Jzvd.backPress();
                        player.progressBar.setVisibility(View.INVISIBLE);
                        player.currentTimeTextView.setVisibility(View.INVISIBLE);
                        player.totalTimeTextView.setVisibility(View.INVISIBLE);
                    } else {
                        Jzvd.setVideoImageDisplayType(0);
                        player.gotoScreenFullscreen();
                        player.progressBar.setVisibility(View.VISIBLE);
                        player.currentTimeTextView.setVisibility(View.VISIBLE);
                        player.totalTimeTextView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        player.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only when player.screen is 1. Otherwise the tap does nothing.
                if (player.screen == 1) {
                    // Unlike the full-screen button, back does not reset the display type, so it
                    // stays 0 after leaving this way.
                    Jzvd.backPress();
                    player.progressBar.setVisibility(View.INVISIBLE);
                    player.currentTimeTextView.setVisibility(View.INVISIBLE);
                    player.totalTimeTextView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * 退出全屏
     */
    public static void exitFullscreen(){
        try {
            // Does nothing unless Jzvd.CURRENT_JZVD is set and its screen is not 1. Exceptions are
            // swallowed.
            if(Jzvd.CURRENT_JZVD != null){
                if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != 1) {
                    // releaseAllVideos is a static Jzvd call that acts on the library's global
                    // state, not on one given player.
                    Jzvd.releaseAllVideos();
                }
            }
        }
        catch (Exception e){

        }
    }

    /**
     * 设置短视频
     * @param context
     * @param videoTitle
     * @param videoUrl
     * @param imgUrl
     * @param player
     * @param screen
     * @param videoLayout
     */
    public static void setupPortraitVideoItem(final Context context, final String videoTitle, final String videoUrl, final String imgUrl, final MyScreenFullscreenPortrait player, int screen, LinearLayout videoLayout){
        // This is the same 2/5-width, 3:4 box as in setupVideoItem.
        LinearLayout.LayoutParams vLayoutParams = (LinearLayout.LayoutParams)videoLayout.getLayoutParams();
        vLayoutParams.width = (AppConfig.screenWidth *2)/5;
        vLayoutParams.height = ((AppConfig.screenWidth *2)/5 * 4) / 3;
        videoLayout.setLayoutParams(vLayoutParams);
        videoLayout.setVisibility(View.VISIBLE);

        ImageLoader2.loadImage(context,imgUrl,null,R.mipmap.icon_perch2,R.mipmap.icon_perch2,player.thumbImageView);

        player.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // setUp is never called here, so the cell shows only the cover and icons and does not play
        // inline.
        player.backButton.setImageResource(R.mipmap.topic_back);

        // Replaces the start button's click handler. The new handler passes videoUrl, imgUrl and
        // title as string extras under those keys to VideoPlayActivity.
        player.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("videoUrl", videoUrl);
                intent.putExtra("imgUrl", imgUrl);
                intent.putExtra("title",videoTitle);
                intent.setClass(context, VideoPlayActivity.class);
                context.startActivity(intent);
            }
        });
    }
}
