// Stand-in for JiaoZiVideoPlayer 7.x Jzvd: keeps url/title/screen and controls, decodes nothing.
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

/**
 * Lays out a play button and a bottom bar but plays nothing, unlike the library: clicking play
 * only sets state to 3 and makes this view CURRENT_JZVD, which backPress and releaseAllVideos
 * reset. gotoScreenFullscreen sets screen to 1 and, when fullscreenClass is an Activity, starts it
 * with url and title extras.
 */
public class Jzvd extends FrameLayout {
    public static Jzvd CURRENT_JZVD;
    public int state = -1;
    public int screen;
    public String url;
    public String title;
    public Class fullscreenClass;
    public ImageView startButton;
    public SeekBar progressBar;
    public ImageView fullscreenButton;
    public TextView currentTimeTextView;
    public TextView totalTimeTextView;

    public Jzvd(Context context) {
        super(context);
        init(context);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                state = 3;
                CURRENT_JZVD = Jzvd.this;
            }
        });
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        LinearLayout bottom = new LinearLayout(context);
        currentTimeTextView = new TextView(context);
        currentTimeTextView.setText("00:00");
        progressBar = new SeekBar(context);
        totalTimeTextView = new TextView(context);
        totalTimeTextView.setText("00:00");
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        bottom.addView(currentTimeTextView);
        bottom.addView(progressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bottom.addView(totalTimeTextView);
        bottom.addView(fullscreenButton);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setUp(String url, String title, int screen, Class cls) {
        this.url = url;
        this.title = title;
        this.screen = screen;
        this.fullscreenClass = cls;
        this.state = 0;
    }

    public void gotoScreenFullscreen() {
        screen = 1;
        CURRENT_JZVD = this;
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
        if (CURRENT_JZVD != null) {
            CURRENT_JZVD.state = 0;
            CURRENT_JZVD.screen = 0;
            CURRENT_JZVD = null;
        }
    }

    public static boolean backPress() {
        if (CURRENT_JZVD != null && CURRENT_JZVD.screen == 1) {
            CURRENT_JZVD.screen = 0;
            return true;
        }
        return false;
    }
}
