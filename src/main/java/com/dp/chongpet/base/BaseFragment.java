/*
 * Fragment base that calls the subclass's initData in onCreate, before its view is created.
 */
package com.dp.chongpet.base;

import android.os.Bundle;

public abstract class BaseFragment extends BaseLazyFragment {

    protected abstract void initData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }
}
