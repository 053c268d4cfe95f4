// Stand-in for BaseRecyclerViewAdapterHelper 2.x com.chad.library.adapter.base.listener.SimpleClickListener: taps on registered child views call onItemChildClick.
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {
    private float downX, downY;

    /**
     * A no-op default in this stub, with no onItemClick or onItemLongClick callbacks at all; in
     * the library these callbacks are abstract and item taps are reported too.
     */
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    /**
     * Never called in this stub, while the library calls it on long presses of registered child
     * views.
     */
    public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(rv.getContext()).getScaledTouchSlop();
            View item = rv.findChildViewUnder(e.getX(), e.getY());
            if (item == null || Math.abs(e.getX() - downX) > slop || Math.abs(e.getY() - downY) > slop
                    || !(rv.getAdapter() instanceof BaseQuickAdapter) || !(rv.getChildViewHolder(item) instanceof BaseViewHolder)) {
                return false;
            }
            BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
            BaseViewHolder holder = (BaseViewHolder) rv.getChildViewHolder(item);
            int[] rvAt = new int[2];
            rv.getLocationInWindow(rvAt);
            int x = rvAt[0] + (int) e.getX(), y = rvAt[1] + (int) e.getY();
            for (int id : holder.getChildClickViewIds()) {
                View child = item.findViewById(id);
                Rect rect = new Rect();
                if (child != null && child.isShown() && child.getGlobalVisibleRect(rect) && rect.contains(x, y)) {
                    onItemChildClick(adapter, child, holder.getLayoutPosition() - adapter.getHeaderLayoutCount());
                    break;
                }
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
