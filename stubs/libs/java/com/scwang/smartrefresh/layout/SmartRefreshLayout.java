// Stand-in for SmartRefreshLayout 1.x SmartRefreshLayout: content frame whose pull/autoRefresh/autoLoadMore starts a state that a finish call ends;
// a pull leaves the finger to a view under it that still scrolls that way.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int NONE = 0, REFRESHING = 1, LOADING = 2;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private boolean enableRefresh = true, enableLoadMore = true;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private int state = NONE;
    private float downY, dragY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    /**
     * Only changes the state and calls the listener at once, and no header is shown or animated,
     * unlike SmartRefreshLayout.
     */
    public boolean autoRefresh() {
        if (!enableRefresh || state != NONE) {
            return false;
        }
        state = REFRESHING;
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        return true;
    }

    /**
     * Here, loading more starts only from autoLoadMore or a pull-up, and not when the list reaches
     * its end as the library does by default.
     */
    public boolean autoLoadMore() {
        if (!enableLoadMore || state != NONE) {
            return false;
        }
        state = LOADING;
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
        return true;
    }

    private RefreshLayout finish(final int which, int delay) {
        Runnable end = new Runnable() {
            @Override
            public void run() {
                if (state == which) {
                    state = NONE;
                }
            }
        };
        if (delay > 0) {
            MAIN.postDelayed(end, delay);
        } else {
            end.run();
        }
        return this;
    }

    public RefreshLayout finishRefresh(int delayed) {
        return finish(REFRESHING, delayed);
    }

    public RefreshLayout finishLoadMore(int delayed) {
        return finish(LOADING, delayed);
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finish(REFRESHING, 0);
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finish(LOADING, 0);
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && state == NONE && content() != null) {
            float dy = ev.getY() - downY;
            View content = content();
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            float x = ev.getX() - content.getLeft(), y = ev.getY() - content.getTop();
            if (dy > slop && enableRefresh && !scrolls(content, x, y, -1)
                    || dy < -slop && enableLoadMore && !scrolls(content, x, y, 1)) {
                return true;
            }
        }
        return false;
    }

    /** Whether a view under the finger (x, y in v) scrolls that way, or is a refresh layout that pulls that way itself. */
    private static boolean scrolls(View v, float x, float y, int direction) {
        if (v.canScrollVertically(direction) || v instanceof SmartRefreshLayout && ((SmartRefreshLayout) v).state == NONE
                && (direction < 0 ? ((SmartRefreshLayout) v).enableRefresh : ((SmartRefreshLayout) v).enableLoadMore)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                float cx = x + v.getScrollX() - c.getLeft(), cy = y + v.getScrollY() - c.getTop();
                if (c.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < c.getWidth() && cy < c.getHeight()
                        && scrolls(c, cx, cy, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only measures the drag: the content never follows the finger and no header or footer
     * appears, unlike the library.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dragY = ev.getY() - downY;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float threshold = 60 * getResources().getDisplayMetrics().density;
            if (dragY > threshold) {
                autoRefresh();
            } else if (dragY < -threshold) {
                autoLoadMore();
            }
            dragY = 0;
        }
        return true;
    }
}
