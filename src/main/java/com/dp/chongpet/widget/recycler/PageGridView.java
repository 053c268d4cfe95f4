/*
 * Uses a horizontal grid with 3 rows, so adapter positions fill each column downward; dataIndex
 * remaps every position so the data reads row by row within each 3 x 3 page. The item count is
 * padded to whole pages with invisible cells. Each cell takes a third of the width, and an idle
 * scroll snaps to the nearest page boundary.
 */
package com.dp.chongpet.widget.recycler;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dp.chongpet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of labels in horizontal pages of 3 x 3 cells, filled row by row; a swipe settles on a page.
 * Selected cells (state "1") are drawn highlighted; a tap reports the label's index and its cell.
 */
public class PageGridView<T extends LabelItem> extends RecyclerView {
    private static final int ROWS = 3;
    private static final int COLUMNS = 3;
    private static final int PAGE_SIZE = ROWS * COLUMNS;

    /**
     * The list the adapter reads; setData replaces its contents, and taps report indexes into it.
     */
    private final List<T> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public PageGridView(Context context) {
        this(context, null);
    }

    public PageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Span count 3 on a horizontal grid means 3 rows, with positions running down each column
        // first.
        setLayoutManager(new GridLayoutManager(context, ROWS, GridLayoutManager.HORIZONTAL, false));
        setAdapter(new PageAdapter());
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int width = getWidth();
                // Snaps only once scrolling has stopped, and skips the zero width seen before
                // layout, which would divide by zero.
                if (newState != SCROLL_STATE_IDLE || width == 0) {
                    return;
                }
                int offset = computeHorizontalScrollOffset();
                // Rounds the offset to the nearest multiple of the width: with width 300 and
                // offset 470, (470 + 150) / 300 = 2, so the target is 600 and dx is 130.
                int dx = (offset + width / 2) / width * width - offset;
                if (dx != 0) {
                    // The smooth scroll ends in another idle state where dx is 0, so the snap does
                    // not repeat.
                    smoothScrollBy(dx, 0);
                }
            }
        });
    }

    /**
     * Copies data into items and redraws every cell; the highlight comes from each item's own
     * state.
     */
    public void setData(List<T> data, List<?> selected) {
        items.clear();
        items.addAll(data);
        getAdapter().notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Index in the data of the cell at adapter position p (cells run down the columns). */
    private static int dataIndex(int p) {
        // Maps a column-first position to a row-first data index: position 1 (row 1, column 0)
        // gives 3, position 3 (row 0, column 1) gives 1, and position 10 on the second page gives
        // 9 + 3 + 0 = 12.
        int inPage = p % PAGE_SIZE;
        return p - inPage + (inPage % ROWS) * COLUMNS + inPage / ROWS;
    }

    private class PageAdapter extends Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_page_grid, parent, false);
            return new ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final int index = dataIndex(position);
            // A third of the inner width per cell makes three columns fill one page; before layout
            // the width is 0, so the cell falls back to wrap content.
            int width = (getLayoutManager().getWidth() - getPaddingLeft() - getPaddingRight()) / COLUMNS;
            holder.itemView.getLayoutParams().width = width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT;
            // Padding cells past the end of the data stay INVISIBLE, keeping their grid slot, and
            // drop any click listener left on a recycled holder.
            if (index >= items.size()) {
                holder.itemView.setVisibility(INVISIBLE);
                holder.itemView.setOnClickListener(null);
                return;
            }
            holder.itemView.setVisibility(VISIBLE);
            TextView nameView = holder.itemView.findViewById(R.id.tv_item_name);
            T item = items.get(index);
            nameView.setText(item.getName());
            // Only the exact string "1" counts as selected; null or any other state draws the
            // unselected style.
            boolean selected = "1".equals(item.getState());
            nameView.setBackgroundResource(selected ? R.drawable.label_background : R.drawable.label_nobackground);
            nameView.setTextColor(getResources().getColor(selected ? R.color.colorWhite : R.color.colorHomeType));
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Reports the data index, not the adapter position.
                        onItemClickListener.onItemClick(index, holder.itemView);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Rounds up to whole pages: 10 items give 18 cells, and 0 items give 0.
            return (items.size() + PAGE_SIZE - 1) / PAGE_SIZE * PAGE_SIZE;
        }
    }
}
