// Stand-in for JiaoZiVideoPlayer 7.x Jzvd (obfuscated names): keeps url/title/screen and controls, decodes nothing.
package cn.jzvd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class Jzvd extends FrameLayout {
    public static Jzvd b;
    public int B = -1;
    public int C;
    public String url;
    public String title;
    public Class fullscreenClass;
    public ImageView N;
    public SeekBar O;
    public ImageView P;
    public TextView Q;
    public TextView R_2;

    public Jzvd(Context context) {
        super(context);
        init(context);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        N = new ImageView(context);
        N.setImageResource(android.R.drawable.ic_media_play);
        N.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                B = 3;
                b = Jzvd.this;
            }
        });
        addView(N, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        LinearLayout bottom = new LinearLayout(context);
        Q = new TextView(context);
        Q.setText("00:00");
        O = new SeekBar(context);
        R_2 = new TextView(context);
        R_2.setText("00:00");
        P = new ImageView(context);
        P.setImageResource(android.R.drawable.ic_menu_crop);
        bottom.addView(Q);
        bottom.addView(O, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bottom.addView(R_2);
        bottom.addView(P);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void a(String url, String title, int screen, Class cls) {
        this.url = url;
        this.title = title;
        this.C = screen;
        this.fullscreenClass = cls;
        this.B = 0;
    }

    public void q() {
        C = 1;
        b = this;
        if (fullscreenClass != null && Activity.class.isAssignableFrom(fullscreenClass)) {
            Intent intent = new Intent(getContext(), fullscreenClass).putExtra("url", url).putExtra("title", title);
            if (!(getContext() instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            getContext().startActivity(intent);
        }
    }

    public static void setVideoImageDisplayType(int type) {
    }

    public static void releaseAllVideos() {
        if (b != null) {
            b.B = 0;
            b.C = 0;
            b = null;
        }
    }

    public static void D() {
        releaseAllVideos();
    }

    public static boolean backPress() {
        if (b != null && b.C == 1) {
            b.C = 0;
            return true;
        }
        return false;
    }

    public static boolean E() {
        return backPress();
    }
}
