// Stand-in for Umeng share's ShareAction (com.umeng.socialize): a share board dialog; a share sends the link or image to the platform's app (ACTION_SEND) and reports start and success, or an error when that app is not installed.
package com.umeng.socialize;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    private final Activity activity;
    private final List<SnsPlatform> platforms = new ArrayList<>();
    private final List<SnsPlatform> buttons = new ArrayList<>();
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private ShareBoardlistener boardListener;
    private UMWeb web;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        platforms.clear();
        for (SHARE_MEDIA media : list) {
            platforms.add(media.toSnsPlatform());
        }
        return this;
    }

    /**
     * grayIcon is ignored here.
     */
    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        SnsPlatform button = new SnsPlatform();
        button.mShowWord = showWord;
        button.mKeyword = keyword;
        button.mIcon = icon;
        buttons.add(button);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    /**
     * The image is dropped, so a later share sends an image/png intent with no picture in it,
     * unlike Umeng, which shares the image.
     */
    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public void share() {
        if (callback != null) {
            callback.onStart(platform);
        }
        try {
            activity.getPackageManager().getPackageInfo(platform.clientPackage, 0);
        } catch (PackageManager.NameNotFoundException e) { // the platform's app is not on the phone
            if (callback != null) {
                callback.onError(platform, new Throwable("没有安装应用"));
            }
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setPackage(platform.clientPackage);
        if (web != null) {
            send.setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, web.getTitle()).putExtra(Intent.EXTRA_TEXT, web.toUrl());
        } else {
            send.setType("image/png");
        }
        activity.startActivity(send);
        // Success is reported as soon as the app is launched, before anything is shared, while the
        // real ShareAction reports it only after the platform confirms the share.
        if (callback != null) {
            callback.onResult(platform);
        }
    }

    public void open() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float dp = activity.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(4);
        List<SnsPlatform> entries = new ArrayList<>(platforms);
        entries.addAll(buttons);
        for (final SnsPlatform entry : entries) {
            TextView item = new TextView(activity);
            item.setText(entry.mShowWord);
            item.setGravity(Gravity.CENTER);
            item.setPadding((int) (8 * dp), (int) (16 * dp), (int) (8 * dp), (int) (16 * dp));
            int icon = entry.mIcon == null ? 0 : activity.getResources().getIdentifier(entry.mIcon, "drawable", activity.getPackageName());
            if (icon == 0 && entry.mIcon != null) {
                icon = activity.getResources().getIdentifier(entry.mIcon, "mipmap", activity.getPackageName());
            }
            item.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (boardListener != null) {
                        boardListener.onclick(entry, entry.mPlatform);
                    } else if (entry.mPlatform != null) {
                        setPlatform(entry.mPlatform).share();
                    }
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = 0;
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            grid.addView(item, params);
        }
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView cancel = new TextView(activity);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(0, (int) (12 * dp), 0, (int) (12 * dp));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
