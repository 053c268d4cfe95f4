// Stand-in for JiaoZiVideoPlayer 7.x cn.jzvd.JzvdStd: adds the thumb (aw) and back button (as) to Jzvd.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

public class JzvdStd extends Jzvd {
    public ImageView aw;
    public ImageView as;

    public JzvdStd(Context context) {
        super(context);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        aw = new ImageView(context);
        addView(aw, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        super.init(context);
        as = new ImageView(context);
        addView(as, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }
}
