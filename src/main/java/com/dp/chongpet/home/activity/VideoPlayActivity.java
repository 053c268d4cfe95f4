/*
 * Plays one video in a portrait fullscreen player. onCreate reads the "videoUrl", "imgUrl" and
 * "title" extras, then requestShareStatus finds the player, passes those three values to
 * MyScreenFullscreenPortrait.setupVideo and makes the back button finish the screen. The back key
 * releases every Jzvd player and lets JzvdStd handle back before the activity closes.
 */
package com.dp.chongpet.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.widget.videoview.MyScreenFullscreenPortrait;

/**
 * 视频播放
 */

public class VideoPlayActivity extends BaseActivity {
    private String videoUrl, title, imgUrl;
    private MyScreenFullscreenPortrait videoPlayer;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);

        try {
            videoUrl = getIntent().getStringExtra("videoUrl");
            imgUrl = getIntent().getStringExtra("imgUrl");
            title = getIntent().getStringExtra("title");
        }catch (Exception e){

        }
        // Must follow setContentView and the extras, because it looks up views and uses the three
        // fields just read. Missing extras leave them null.
        requestShareStatus();
    }

    private void requestShareStatus(){
        videoPlayer = (MyScreenFullscreenPortrait) this.findViewById(R.id.video);
        backButton = findViewById(R.id.back);

        MyScreenFullscreenPortrait.setupVideo(this, imgUrl,
                videoUrl, title, videoPlayer);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initContent() {

    }

    @Override
    public void onBackPressed() {
        // Every player is released before the default back handling, so playback does not continue
        // once the screen is gone.
        Jzvd.releaseAllVideos();
        JzvdStd.backPress();
        super.onBackPressed();
        finish();
    }
}
