package com.dp.chongpet.home.page;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.ielse.imagewatcher.ImageWatcher;

/**
 * An image loading implementation class for the image viewer.
 */
public class WatcherImageLoader implements ImageWatcher.Loader {

    /**
     * Glide hands the loaded image to this target, and each load event is forwarded to the
     * viewer's callback: onResourceReady on success, onLoadFailed on failure, onLoadStarted on
     * start.
     */
    @Override
    public void load(Context context, Uri uri, final ImageWatcher.LoadCallback callback) {
        Glide.with(context).load(uri).into(new SimpleTarget() {

            @Override
            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                // The raw SimpleTarget receives an Object. A plain load(uri) in Glide yields a
                // Drawable, so the cast holds.
                onDrawableReady((Drawable)resource, transition);
            }

            public void onDrawableReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                callback.onResourceReady(drawable);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.onLoadFailed(errorDrawable);
            }

            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                // The placeholder may be null. It is forwarded as-is.
                callback.onLoadStarted(placeholder);
            }
        });
    }
}
