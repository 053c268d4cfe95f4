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
        // A null context skips loading entirely.
        if (context == null) {
            return;
        }

        // Null or empty URLs become "" so endsWith and Uri.parse always get a string.
        imageUrl = TextUtils.isEmpty(imageUrl) ? "" : imageUrl;

        RequestOptions options = new RequestOptions()
                .m()
                .diskCacheStrategy(DiskCacheStrategy.c)
                .f(loadingImage)
                .h(errorImage);

        // 非法参数时忽略加载
        try {
            // The four branches differ only in the .gif test and in whether listener is attached.
            if (listener != null) {
                // The suffix test is case-sensitive, so ".GIF" takes the other chain.
                if (imageUrl.endsWith(".gif")) {
                    Glide.c(context)
                            .h()
                            .b(Uri.parse(imageUrl))
                            .a(options)
                            .a(listener)
                            .a(imageview);

                } else {
                    Glide.c(context)
                            .g()
                            .b(Uri.parse(imageUrl))
                            .a(options)
                            .a(listener)
                            .a(imageview);
                }
            }else {
                if (imageUrl.endsWith(".gif")) {
                    Glide.c(context)
                            .h()
                            .b(Uri.parse(imageUrl))
                            .a(options)
                            .a(imageview);

                } else {
                    Glide.c(context)
                            .g()
                            .b(Uri.parse(imageUrl))
                            .a(options)
                            .a(imageview);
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
            Glide.c(context)
                    .b(Integer.valueOf(res))
                    .a(imageview);
        } catch (IllegalArgumentException e){

        }
    }

    /**
     * 获取木桩icon的Options
     * @return
     */
    public static RequestOptions getPerchOptions(){
        // A new options object is built on every call, so a caller may change it freely. The same
        // icon_perch resource goes to both f and h, with HIGH priority.
        RequestOptions options = new RequestOptions()
                .m()
                .f(R.mipmap.icon_perch)
                .h(R.mipmap.icon_perch)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.b);

        return options;
    }

    /**
     * 获取头像占位图的Options
     * @return
     */
    public static RequestOptions getHeadOptions(){
        // Same as getPerchOptions, but with icon_head.
        RequestOptions options = new RequestOptions()
                .m()
                .f(R.mipmap.icon_head)
                .h(R.mipmap.icon_head)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.b);

        return options;
    }
}
