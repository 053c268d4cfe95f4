package com.dp.chongpet.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ViewFlipper;

/**
 * Vertical ticker: shows its adapter's views one at a time and flips them upwards every 3 s once
 * started. When the adapter's data change, the views are rebuilt (on the next loop turn), the
 * flipping stops and the user-present flag is cleared, so the owner can start it again.
 */
public class VerticalScrollLayout extends ViewFlipper {
    private BaseAdapter adapter;
    private boolean userPresent;
    private final Runnable rebuild = new Runnable() {
        @Override
        public void run() {
            rebuildViews();
        }
    };
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            removeCallbacks(rebuild);
            post(rebuild);
        }
    };

    public VerticalScrollLayout(Context context) {
        this(context, null);
    }

    public VerticalScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float from, float to) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
        animation.setDuration(500);
        return animation;
    }

    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        rebuildViews();
    }

    private void rebuildViews() {
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
        userPresent = false;
    }

    public void setUserPresent(boolean userPresent) {
        this.userPresent = userPresent;
    }

    public boolean getUserPresent() {
        return userPresent;
    }

    @Override
    public void startFlipping() {
        if (getChildCount() > 1) {
            super.startFlipping();
        }
    }
}
