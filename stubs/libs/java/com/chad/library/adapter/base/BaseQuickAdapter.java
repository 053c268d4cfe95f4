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

    public void a(final d listener) {
        a(new c_2.d() {
            @Override
            public void a(c_2 adapter, View view, int position) {
                listener.a(BaseQuickAdapter.this, view, position);
            }
        });
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        a(new c_2.d() {
            @Override
            public void a(c_2 adapter, View view, int position) {
                listener.onItemClick(BaseQuickAdapter.this, view, position);
            }
        });
    }

    public void setOnItemChildClickListener(final OnItemChildClickListener listener) {
        a(new c_2.b_2() {
            @Override
            public void a(c_2 adapter, View view, int position) {
                listener.onItemChildClick(BaseQuickAdapter.this, view, position);
            }
        });
    }
}
