// Stand-in for BaseRecyclerViewAdapterHelper 2.x com.chad.library.adapter.base.BaseQuickAdapter: an adapter of one item layout with header views and item/child click listeners.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int HEADER_TYPE = 0x10000;
    protected Context mContext;
    protected List<T> mData;
    private final int layoutResId;
    private final List<View> headers = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private OnItemChildClickListener itemChildClickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        itemChildClickListener = listener;
    }

    /**
     * Each header becomes a list item of its own in this stub, while the library nests every
     * header in a single header layout.
     */
    public int addHeaderView(View header) {
        if (header.getLayoutParams() == null) { // the list's full width, as in the library's header layout
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headers.add(header);
        notifyDataSetChanged();
        return headers.size() - 1;
    }

    /**
     * Counts every header view, because each one is a separate item here; the library reports 1
     * once its shared header layout exists, and 0 before that.
     */
    public int getHeaderLayoutCount() {
        return headers.size();
    }

    @Override
    public int getItemCount() {
        return headers.size() + mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < headers.size() ? HEADER_TYPE + position : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) { // a header takes a whole row
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position < headers.size() ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType >= HEADER_TYPE) {
            // Always a plain BaseViewHolder cast to K, while the library builds the adapter's own
            // K subclass by reflection.
            return (K) new BaseViewHolder(headers.get(viewType - HEADER_TYPE));
        }
        final BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(mContext).inflate(layoutResId, parent, false));
        holder.adapter = this;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(BaseQuickAdapter.this, v, position - headers.size());
                }
            }
        });
        return (K) holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (position >= headers.size()) {
            T item = mData.get(position - headers.size());
            convert(holder, item);
        }
    }

    void fireChildClick(BaseViewHolder holder, View view) {
        int position = holder.getAdapterPosition();
        if (itemChildClickListener != null && position != RecyclerView.NO_POSITION) {
            itemChildClickListener.onItemChildClick(this, view, position - headers.size());
        }
    }
}
