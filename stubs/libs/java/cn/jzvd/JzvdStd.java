// Stand-in for JiaoZiVideoPlayer 7.x cn.jzvd.JzvdStd: adds the thumb (thumbImageView) and back button (backButton) to Jzvd.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

/**
 * Thumb sits under the Jzvd controls; backButton, unlike the library's, has no click handler.
 */
public class JzvdStd extends Jzvd {
    public ImageView thumbImageView;
    public ImageView backButton;

    public JzvdStd(Context context) {
        super(context);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        thumbImageView = new ImageView(context);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        super.init(context);
        backButton = new ImageView(context);
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }
}
