// Stand-in for BaseRecyclerViewAdapterHelper 2.x obfuscated BaseViewHolder: a(int, String) = setText.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class e_2 extends RecyclerView.ViewHolder {
    public e_2(View view) {
        super(view);
    }

    public e_2 a(int viewId, String text) {
        ((TextView) itemView.findViewById(viewId)).setText(text);
        return this;
    }
}
