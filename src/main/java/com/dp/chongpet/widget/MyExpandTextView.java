/*
 * A plain TextView subclass that only passes its two constructors through to TextView and adds no
 * behaviour of its own.
 */
package com.dp.chongpet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView of the feed's text rows.
 */
public class MyExpandTextView extends TextView {

    public MyExpandTextView(Context context) {
        super(context);
    }

    public MyExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
