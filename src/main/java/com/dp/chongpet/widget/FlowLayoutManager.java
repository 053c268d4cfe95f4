/*
 * Lays out every adapter item in one pass per layout call, wrapping rows by measured width, then
 * reapplies the remembered scroll offset. Scrolling shifts all attached children and clamps the
 * offset against the content height found in layout.
 */
package com.dp.chongpet.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView layout that places items left to right and wraps to a new line when a row is
 * full; scrolls vertically.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Scroll distance from the top in pixels, kept within [0, maxScroll()] and reapplied after
     * each layout.
     */
    private int offsetY;
    /**
     * Height of all rows without padding, set by onLayoutChildren; until the first layout it is 0,
     * so maxScroll is 0 too.
     */
    private int contentHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Detaches every child so all items are placed again from an unscrolled top.
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // Wraps only when the row already holds an item, so an item wider than the row gets a
            // row of its own. Example: with width 300 and items of 120, 120 and 100, the third
            // starts at x 0 on the next row, since 240 + 100 > 300.
            if (x > 0 && x + w > width) {
                x = 0;
                y += lineHeight;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            layoutDecoratedWithMargins(child, left, top, left + w, top + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
        contentHeight = y + lineHeight;
        // Children were just placed unscrolled, so the old offset is clamped to the new content
        // height and then applied again.
        int scroll = Math.min(offsetY, maxScroll());
        offsetY = 0;
        if (scroll > 0) {
            offsetChildrenVertical(-scroll);
            offsetY = scroll;
        }
    }

    private int maxScroll() {
        return Math.max(0, contentHeight - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Clamps the new offset to [0, maxScroll()] and returns the distance actually moved.
        // Example: offset 50 with dy -80 gives target 0 and returns -50.
        int target = Math.max(0, Math.min(offsetY + dy, maxScroll()));
        int scrolled = target - offsetY;
        offsetY = target;
        offsetChildrenVertical(-scrolled);
        return scrolled;
    }
}
