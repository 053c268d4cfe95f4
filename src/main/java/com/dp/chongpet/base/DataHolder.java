/*
 * Holds a model and a data value of separate generic types, plus a Context, for subclasses;
 * setModelAndData replaces both together.
 */
package com.dp.chongpet.base;

import android.content.Context;

/**
 * 作为数据模型与数据的持有者
 */
public abstract class DataHolder<T, E> {
    protected T model;
    protected E data;
    protected Context context;

    public void setModelAndData(T model, E data) {
        this.model = model;
        this.data = data;
    }


    public void setContext(Context context) {
        this.context = context;
    }
}
