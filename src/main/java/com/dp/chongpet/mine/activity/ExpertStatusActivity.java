package com.dp.chongpet.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import api.ApiUrls;

import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.DensityUtil;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.common.commonutil.StatusBarUtil;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.petcircle.activity.WriteDynamicActivity;

import org.json.JSONObject;

public class ExpertStatusActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Its layout params are replaced in requestShareStatus so that it sits below the status bar.
     */
    private ImageView backButton;
    /**
     * 邀请粉丝
     */
    private TextView inviteButton;
    private TextView writeButton;
    /**
     * 消息
     */
    private TextView messageButton;
    /**
     * 视频
     */
    private TextView videoButton;
    private ImageView backgroundImage;


    @Override
    protected void initContent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets a status bar tint (an error there is ignored), shows the expert status layout and
        // binds five clickable views. It moves the back button below the status bar and requests
        // the attestation message. A successful reply whose obj string is not empty is used as the
        // URL of a header image. Taps open the invite, message, video or article upload screens,
        // or close the activity. Request and parse failures are swallowed, and the screen then
        // shows its layout defaults.
        super.onCreate(savedInstanceState);
        try {
            // Any exception from the tint call is dropped, so the layout is still set.
            StatusBarUtil.setStatusBarTintAlt(this, 0);
        } catch (Exception e) {

        }
        setContentView(R.layout.activity_expert_status);
        bindViews();
        // Runs after bindViews(), since it sets layout params on backButton.
        requestShareStatus();
        loadExpertStatus();
    }

    private void requestShareStatus() {
        try {
            // The top margin is the status bar height. If it reports 0, a fixed 65 px is used
            // instead.
            int statusBar = StatusBarUtil.getStatusBarHeight(this) != 0 ? StatusBarUtil.getStatusBarHeight(ExpertStatusActivity.this) : 65;
            // New FrameLayout params replace whatever the layout gave the back button, sized to
            // wrap its content, with a 16 dp left margin.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(DensityUtil.dp2px(this, 16), statusBar, 0, 0);
            backButton.setLayoutParams(layoutParams);
        } catch (Exception e) {

        }
    }

    private void bindViews() {
        backButton = findViewById(R.id.iv_back);
        backgroundImage = (ImageView) findViewById(R.id.img_bg);
        writeButton = (TextView) findViewById(R.id.write_tv);
        messageButton = (TextView) findViewById(R.id.message_tv);
        inviteButton = (TextView) findViewById(R.id.invite_friend);
        videoButton = (TextView) findViewById(R.id.video);

        backButton.setOnClickListener(this);
        writeButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
    }

    private void loadExpertStatus() {
        // Sends no parameters. Both callbacks call the NotLoginCallback super method first.
        HttpRequest.request(ApiUrls.ATTESTATION_MSG, null, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject mObject = new JSONObject(s);
                    // The background is set only when the code equals SUCCESS_CODE and obj is not
                    // empty. Otherwise the image keeps its layout size and source.
                    if (AppConfig.SUCCESS_CODE == mObject.optInt("code")) {
                        if (!AppUtil.isNullOrEmpty(mObject.optString("obj"))) {
                            loadBackgroundImage(mObject.optString("obj"));
                        }
                    }

                } catch (Exception e) {
                }

            }

            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);
            }
        });
    }

    private void loadBackgroundImage(String url) {
        ViewGroup.LayoutParams linearParams = backgroundImage.getLayoutParams();
        // The height is 41/75 of the screen width, multiplied before dividing. For example, 1080 ×
        // 41 = 44280, and 44280 / 75 = 590 after integer division.
        linearParams.height = AppConfig.screenWidth * 41 / 75;
        backgroundImage.setLayoutParams(linearParams);
        // The same placeholder icon is shown while loading and on error.
        ImageLoader2.loadImage(this, url, null, R.mipmap.icon_perch2, R.mipmap.icon_perch2, backgroundImage);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps that come in too quickly are dropped before any navigation.
        if (AppUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.invite_friend:
                //邀请粉丝
                Intent intent2 = new Intent();
                intent2.setClass(ExpertStatusActivity.this, InviteFriendActivity.class);
                startActivity(intent2);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.message_tv:
                //消息
                Intent intent = new Intent();
                intent.setClass(ExpertStatusActivity.this, ExpertMessageActivity.class);
                startActivity(intent);
                break;
            case R.id.video:
                //视频
                Intent intent4 = new Intent();
                intent4.setClass(ExpertStatusActivity.this, WriteDynamicActivity.class);
                // Only the video entry sets "type" to true. The write entry opens the article
                // upload screen with no extras.
                intent4.putExtra("type", true);
                startActivity(intent4);
                break;
            case R.id.write_tv:
                Intent intent3 = new Intent();
                intent3.setClass(ExpertStatusActivity.this, UpLoadArticleActivity.class);
                startActivity(intent3);
                break;
        }
    }
}
