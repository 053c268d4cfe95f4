package com.dp.chongpet.common.commonutil;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下各留 offset 个空行，选中项的序号从 offset 开始
 */
public class WheelView extends ScrollView {

    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    private LinearLayout views;
    private List<String> items = new ArrayList<>();
    private int offset = 1;
    private int selectedIndex = 1;
    private int itemHeight;
    private int initialY;
    private OnWheelViewListener onWheelViewListener;

    private final Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            int newY = getScrollY();
            if (initialY != newY) {
                initialY = newY;
                postDelayed(this, 50);
                return;
            }
            if (itemHeight == 0) {
                return;
            }
            int divided = initialY / itemHeight;
            int remainder = initialY % itemHeight;
            if (remainder > itemHeight / 2) {
                divided++;
            }
            smoothScrollTo(0, divided * itemHeight);
            selectedIndex = divided + offset;
            onSelectedCallBack();
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        items.addAll(list);
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        views.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            views.addView(createView(i));
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight * (offset * 2 + 1)));
        } else {
            lp.height = itemHeight * (offset * 2 + 1);
            setLayoutParams(lp);
        }
        refreshItemView(0);
    }

    private TextView createView(final int index) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setText(items.get(index));
        tv.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dp2px(getContext(), 15);
        tv.setPadding(padding, padding, padding, padding);
        if (itemHeight == 0) {
            tv.measure(0, 0);
            itemHeight = Math.max(tv.getMeasuredHeight(), DensityUtil.dp2px(getContext(), 40));
        }
        tv.setHeight(itemHeight);
        if (index >= offset && index < items.size() - offset) {
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSeletion(index - offset);
                    onSelectedCallBack();
                }
            });
        }
        return tv;
    }

    private void refreshItemView(int y) {
        int position = (itemHeight == 0 ? 0 : (y + itemHeight / 2) / itemHeight) + offset;
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView tv = (TextView) views.getChildAt(i);
            tv.setTextColor(i == position ? Color.parseColor("#333333") : Color.parseColor("#bbbbbb"));
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItemView(t);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            initialY = getScrollY();
            postDelayed(scrollerTask, 50);
        }
        return super.onTouchEvent(ev);
    }

    public void setSeletion(int position) {
        selectedIndex = position + offset;
        final int y = position * itemHeight;
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, y);
            }
        });
        refreshItemView(y);
    }

    private void onSelectedCallBack() {
        if (onWheelViewListener != null && selectedIndex < items.size()) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }
}
