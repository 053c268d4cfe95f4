/*
 * Gives every PageView feedback method an empty body and keeps the Context passed in;
 * getContentView stays abstract, so subclasses must supply it and override the rest as needed.
 */
package com.dp.chongpet.base;

import android.content.Context;

/**
 * PageView的空实现，子类按需覆盖
 */
public abstract class AbstractPageView implements PageView{

    protected Context context;

    public AbstractPageView(Context context){
        this.context = context;
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String errorMsg) {

    }

}
