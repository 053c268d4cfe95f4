/*
 * Shows a shareable card, either for a post with a cover image or for an article, and turns the
 * visible card into a bitmap for sharing. onCreate binds the views, loadShareContent picks the
 * layout from the intent extras, and setupListeners wires back and share. A share tap checks login
 * and captures the visible layout once. It keeps that bitmap in shareBitmap and passes it with
 * dynamicId to the base class's showImageShareBoard. shareState records whether the capture has
 * already happened, so later taps reuse the same bitmap.
 */
package com.dp.chongpet.mine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.ImageLoader2;

public class ShareImgActivity extends BaseActivity {

    private LinearLayout dynamicLayout;
    private ImageView headImage;
    private TextView nameText;
    private TextView titleText;
    private TextView contentText;
    private TextView shareText;

    private ImageView backImage;
    private TextView contentText2;
    private LinearLayout articleLayout;
    private ImageView headImage2;
    private TextView nameText2;
    private ImageView toolbarBack;

    /**
     * Filled by the first logged-in share tap and reused afterwards; it stays null until then.
     */
    private Bitmap shareBitmap;
    /**
     * Read from the intent in loadShareContent and passed along on each share.
     */
    private String dynamicId;

    private int shareState = 0;    // 为 0 时分享前重新截取布局生成图片

    @Override
    protected void initContent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_img);

        requestShareStatus();

        loadShareContent();

        setupListeners();
    }

    private void requestShareStatus() {

        articleLayout = (LinearLayout) findViewById(R.id.linear_article);
        dynamicLayout = (LinearLayout) findViewById(R.id.linear_dynamic);
        // 大封面背景
        backImage = (ImageView) findViewById(R.id.iv_back);
        // 动态头像
        headImage = (ImageView) findViewById(R.id.iv_head);
        // 文章头像
        headImage2 = (ImageView) findViewById(R.id.iv_head2);
        // 动态用户名
        nameText = (TextView) findViewById(R.id.tv_name);
        // 文章 用户名
        nameText2 = (TextView) findViewById(R.id.tv_name2);
        // 标题
        titleText = (TextView) findViewById(R.id.tv_title);
        // 动态内容
        contentText = (TextView) findViewById(R.id.tv_content);
        // 文章内容
        contentText2 = (TextView) findViewById(R.id.tv_content2);
        // 返回
        toolbarBack = (ImageView) findViewById(R.id.toolbar_back);
        // 分享按钮
        shareText = (TextView) findViewById(R.id.tv_share);
    }

    private void loadShareContent() {

        String mShareImg = getIntent().getStringExtra("mShareImg");
        String mShareUserHead = getIntent().getStringExtra("mShareUserHead");
        String mShareUserName = getIntent().getStringExtra("mShareUserName");
        String mShareTitle = getIntent().getStringExtra("mShareTitle");
        String mShareContent = getIntent().getStringExtra("mShareContent");
        dynamicId = getIntent().getStringExtra("dynamicId");

        // A non-empty cover image URL selects the dynamic card; without it the article card is
        // shown instead. The same extra is checked again on share to choose which layout to
        // capture.
        if (!AppUtil.isNullOrEmpty(mShareImg)) {
            articleLayout.setVisibility(View.GONE);
            dynamicLayout.setVisibility(View.VISIBLE);

            // 封面图片
            Glide.with(ShareImgActivity.this).load(mShareImg)
                    .apply(ImageLoader2.getPerchOptions())
                    .into(backImage);

            // 头像
            if (!AppUtil.isNullOrEmpty(mShareUserHead)) {
                Glide.with(ShareImgActivity.this).load(mShareUserHead)
                        .apply(ImageLoader2.getHeadOptions())
                        .into(headImage);
            }

            // 用户名
            if (!AppUtil.isNullOrEmpty(mShareUserName)) {
                nameText.setText(mShareUserName);
            }

            // 标题
            if (!AppUtil.isNullOrEmpty(mShareTitle)) {
                // In the dynamic card, title and content are exclusive. A title hides the content,
                // and the content, rendered as HTML, shows only when there is no title; with
                // neither, both stay hidden.
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(mShareTitle);
                contentText.setVisibility(View.GONE);
            } else {
                titleText.setVisibility(View.GONE);
                if (!AppUtil.isNullOrEmpty(mShareContent)) {
                    contentText.setVisibility(View.VISIBLE);
                    contentText.setText(Html.fromHtml(mShareContent));
                } else {
                    contentText.setVisibility(View.GONE);
                }
            }
        } else {
            articleLayout.setVisibility(View.VISIBLE);
            dynamicLayout.setVisibility(View.GONE);

            // 头像
            if (!AppUtil.isNullOrEmpty(mShareUserHead)) {
                Glide.with(ShareImgActivity.this).load(mShareUserHead)
                        .apply(ImageLoader2.getHeadOptions())
                        .into(headImage2);
            }
            // 用户名
            if (!AppUtil.isNullOrEmpty(mShareUserName)) {
                nameText2.setText(mShareUserName);
            }

            // 动态内容 标题
            if (!AppUtil.isNullOrEmpty(mShareContent)) {
                // The article card prefers the content, rendered as HTML, and falls back to the
                // title, also as HTML, only when the content is empty; with neither, the text view
                // stays hidden.
                contentText2.setVisibility(View.VISIBLE);
                contentText2.setText(Html.fromHtml(mShareContent));
            } else {
                contentText2.setVisibility(View.GONE);
                if (!AppUtil.isNullOrEmpty(mShareTitle)) {
                    contentText2.setVisibility(View.VISIBLE);
                    contentText2.setText(Html.fromHtml(mShareTitle));
                }
            }
        }
    }

    private void setupListeners() {

        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareState = 0;
                finish();
            }
        });

        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty token or a login state of "0" sends the user to login and skips sharing
                // entirely, leaving shareState unchanged.
                if((AppUtil.isNullOrEmpty(AppConfig.token)) || "0".equals(AppConfig.loginState)) {
                    AppUtil.goToLogin(ShareImgActivity.this);
                    return;
                }

                Intent i = getIntent();
                String isImg = i.getStringExtra("mShareImg");
                if (!AppUtil.isNullOrEmpty(isImg)) {
                    // Capture happens only while shareState is 0. After the first capture
                    // shareState becomes 1 and later taps reuse shareBitmap, so layout changes
                    // made after the first share are not reflected.
                    if (shareState == 0) {
                        // 把ViewGroup里所有控件生成一个bitmap.
                        dynamicLayout.setDrawingCacheEnabled(true);
                        // The drawing cache is enabled just before reading it, and getDrawingCache
                        // then renders the layout as it currently appears on screen.
                        Bitmap temBitmap = dynamicLayout.getDrawingCache();

                        // createBitmap builds a separate bitmap from the cache, so shareBitmap
                        // does not depend on the cache that is turned off on the next line.
                        shareBitmap = Bitmap.createBitmap(temBitmap);

                        dynamicLayout.setDrawingCacheEnabled(false);
                        shareState++;
                    }
                } else {
                    if (shareState == 0) {
                        // 把ViewGroup里所有控件生成一个bitmap.
                        articleLayout.setDrawingCacheEnabled(true);
                        Bitmap temBitmap = articleLayout.getDrawingCache();

                        shareBitmap = Bitmap.createBitmap(temBitmap);

                        articleLayout.setDrawingCacheEnabled(false);
                        shareState++;
                    }
                }

                // Runs on every logged-in tap, using the cached bitmap once shareState is already
                // 1.
                showImageShareBoard(shareBitmap, dynamicId);
            }
        });
    }
}
