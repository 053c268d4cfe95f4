/*
 * Lazy-loading fragment base that inflates getLayoutId without attaching it, binds the view with
 * data binding, and then calls initContent.
 */
package com.dp.chongpet.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseBindingFragment<VDB extends ViewDataBinding> extends BaseLazyFragment {

    /**
     * 布局Binding对象
     */
    protected VDB binding;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // binding is assigned before initContent runs, so subclasses can use it there.
        binding = DataBindingUtil.bind(contentView);
        initContent();
        return contentView;
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false; the fragment system places the returned view in the container
        // itself.
        return inflater.inflate(this.getLayoutId(), container, false);
    }

    public abstract int getLayoutId();

    protected abstract void initContent();

    @Override
    public boolean lazyLoad(boolean isLoadData) {
        // 此处什么都不加，只是为了实现BaseLazyFragment的lazyLoad()
        return false;
    }

}
