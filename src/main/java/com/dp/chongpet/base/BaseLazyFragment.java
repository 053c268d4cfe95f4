/*
 * Defers a fragment's data load until its view exists and the fragment is visible to the user, as
 * reported through setUserVisibleHint. onCreateView stores the subclass's view as rootView and
 * marks it created. The hint and onActivityCreated each call lazyLoad once both conditions hold,
 * keeping its result in dataLoaded. Later onStart calls reload while visible, and onDestroyView
 * clears both flags so a recreated view loads again.
 */
package com.dp.chongpet.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jzvd.Jzvd;

/**
 * 懒加载Fragment
 *
 */

public abstract class BaseLazyFragment extends IbaseFragment {

    protected boolean viewCreated;
    protected boolean dataLoaded;
    protected boolean userVisible = false;
    private boolean firstStart = true;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = createContentView(inflater, container, savedInstanceState);
        rootView = view;
        viewCreated = true;
        return view;
    }

    public abstract View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        if (isVisibleToUser && viewCreated) {
            // The current dataLoaded is passed in so the subclass can decide whether to skip a
            // repeat load.
            dataLoaded = lazyLoad(dataLoaded);
        }
    }

    /**
     * 可见且尚未加载时加载数据
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a hint that arrived before the view existed: a true hint first does nothing
        // because viewCreated is false, then this call runs lazyLoad(false).
        if (this.userVisible && !dataLoaded) {
            dataLoaded = lazyLoad(dataLoaded);
        }
    }

    /**
     * 非首次启动且可见时重新加载数据
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!firstStart) {
            if (this.userVisible) {
                // The result is ignored here, so dataLoaded keeps its earlier value.
                lazyLoad(dataLoaded);
            }
        }
        firstStart = false;
    }

    /**
     * 加载数据，返回是否已加载
     */
    public abstract boolean lazyLoad(boolean load);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        this.dataLoaded = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }
}
