/*
 * Returns an empty placeholder drawable at once for each image source and fills it when Glide
 * delivers the bitmap. The image is sized to the TextView's content width, and the same text is
 * then set again so the layout is rebuilt with the new bounds. Until then the placeholder has zero
 * bounds, so the text flows as if there were no image.
 */
package com.dp.chongpet.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Html.ImageGetter for a TextView: each &lt;img&gt; is loaded with Glide, scaled to the text width,
 * and the text is set again so the lines make room for it.
 */
public class HtmlImageGetter implements Html.ImageGetter {
    private final Context context;
    private final TextView textView;

    public HtmlImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        // Returned before the load ends; the callback later changes this same object, which the
        // text keeps a reference to.
        final ImageHolder holder = new ImageHolder();
        Glide.with(context).asBitmap().load(source).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                // Falls back to the bitmap's own width when the view is not laid out yet or its
                // padding takes all of its width.
                if (width <= 0) {
                    width = resource.getWidth();
                }
                // Keeps the aspect ratio, and Math.max guards against a zero width. Example: an
                // 800 x 600 bitmap in a 400 px wide text gets height 300.
                int height = resource.getHeight() * width / Math.max(1, resource.getWidth());
                holder.image = new BitmapDrawable(context.getResources(), resource);
                holder.image.setBounds(0, 0, width, height);
                holder.setBounds(0, 0, width, height);
                // Setting the text again makes the TextView measure its images anew, so the new
                // bounds take effect.
                textView.setText(textView.getText());
            }
        });
        return holder;
    }

    /**
     * Draws nothing until image is set; alpha and color filter calls are ignored.
     */
    private static class ImageHolder extends Drawable {
        Drawable image;

        @Override
        public void draw(Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
