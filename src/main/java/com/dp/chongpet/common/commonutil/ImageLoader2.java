/*
 * Wraps Glide to load images into ImageViews with centre cropping and placeholder or error
 * drawables. loadImage picks GIF or bitmap decoding from the URL suffix and attaches an optional
 * listener, and loadImageRes loads a drawable resource; both return without loading when context
 * is null and swallow IllegalArgumentException from Glide. getPerchOptions and getHeadOptions only
 * build RequestOptions for callers to apply to their own requests.
 */
package com.dp.chongpet.common.commonutil;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.dp.chongpet.R;

/**
 * 图片加载
 */

public class ImageLoader2 {

    /**
     * 加载图片
     * @param context
     * @param imageUrl
     * @param listener
     * @param loadingImage
     * @param errorImage
     * @param imageview
     */
    public static void loadImage(final Context context, String imageUrl, RequestListener listener, final int loadingImage, final int errorImage, ImageView imageview) {
        if (context == null) {
            return;
        }

        // null becomes an empty string so the endsWith check and Uri.parse below never see null.
        imageUrl = TextUtils.isEmpty(imageUrl) ? "" : imageUrl;

        // DATA caching stores the fetched source bytes on disk rather than the decoded, resized
        // result.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(loadingImage)
                .error(errorImage);

        // 非法参数时忽略加载
        try {
            // The four branches differ only in asGif versus asBitmap and whether the listener is
            // attached.
            if (listener != null) {
                // Only a lower-case ".gif" ending selects GIF decoding; anything else, including a
                // query string after .gif, is decoded as a bitmap.
                if (imageUrl.endsWith(".gif")) {
                    Glide.with(context)
                            .asGif()
                            .load(Uri.parse(imageUrl))
                            .apply(options)
                            .listener(listener)
                            .into(imageview);

                } else {
                    Glide.with(context)
                            .asBitmap()
                            .load(Uri.parse(imageUrl))
                            .apply(options)
                            .listener(listener)
                            .into(imageview);
                }
            }else {
                if (imageUrl.endsWith(".gif")) {
                    Glide.with(context)
                            .asGif()
                            .load(Uri.parse(imageUrl))
                            .apply(options)
                            .into(imageview);

                } else {
                    Glide.with(context)
                            .asBitmap()
                            .load(Uri.parse(imageUrl))
                            .apply(options)
                            .into(imageview);
                }
            }

        } catch (IllegalArgumentException e){

        }
    }

    /**
     * 加载资源图片
     * @param context
     * @param imageview
     * @param res
     */
    public static void loadImageRes(final Context context, ImageView imageview, final int res){
        if (context == null) {
            return;
        }
        try {
            // The int is boxed so Glide treats it as a resource id.
            Glide.with(context)
                    .load(Integer.valueOf(res))
                    .into(imageview);
        } catch (IllegalArgumentException e){

        }
    }

    /**
     * 获取木桩icon的Options
     * @return
     */
    public static RequestOptions getPerchOptions(){
        // A new options object is built on every call, so a caller may change it freely. The same
        // icon_perch resource goes to both placeholder and error, with HIGH priority.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_perch)
                .error(R.mipmap.icon_perch)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        return options;
    }

    /**
     * 获取头像占位图的Options
     * @return
     */
    public static RequestOptions getHeadOptions(){
        // Same settings as getPerchOptions with icon_head in place of icon_perch; disk caching is
        // off, so only Glide's memory cache can spare a reload.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_head)
                .error(R.mipmap.icon_head)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        return options;
    }
}
