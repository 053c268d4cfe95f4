// Stand-in for PictureSelector 2.x com.luck.picture.lib.photoview.PhotoView (shown as a plain ImageView, no zoom).
package com.luck.picture.lib.photoview;

import android.content.Context;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    public PhotoView(Context context) {
        super(context);
    }
}
