// Stand-in for BaseRecyclerViewAdapterHelper 2.x com.chad.library.adapter.base.BaseQuickAdapter (real-name listeners).
package com.chad.library.adapter.base;

import android.view.View;

import java.util.List;

public abstract class BaseQuickAdapter<T, K extends e_2> extends c_2<T, K> {

    public interface d {
        void a(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public void a(d listener) {
        a((c_2.d) (adapter, view, position) -> listener.a(this, view, position));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        a((d) listener::onItemClick);
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        a((c_2.b_2) (adapter, view, position) -> listener.onItemChildClick(this, view, position));
    }
}
