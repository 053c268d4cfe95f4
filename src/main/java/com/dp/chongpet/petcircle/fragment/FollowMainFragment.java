/*
 * Hosts the follow screen by wiring a FollowRequester model, a FollowView and a FollowPresenter
 * together in initData, then handing the view's content over as the fragment's root.
 * createContentView uses the view built in initData, so initData has to have run first. Lazy loads
 * are passed straight to the view along with the resume flag.
 */
package com.dp.chongpet.petcircle.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dp.chongpet.base.BaseFragment;
import com.dp.chongpet.petcircle.presenter.FollowPresenter;
import com.dp.chongpet.petcircle.request.FollowRequester;
import com.dp.chongpet.petcircle.view.FollowView;

public class FollowMainFragment extends BaseFragment {
    private FollowPresenter presenter;
    private FollowRequester model;
    private FollowView view;

    @Override
    public boolean lazyLoad(boolean resume) {
        view.loadData(resume);
        return true;
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = view.getContentView();
        return rootView;
    }

    @Override
    protected void initData() {
        model = new FollowRequester();
        view = new FollowView(getContext());
        presenter = new FollowPresenter();
        presenter.setModelAndData(view, model);
        presenter.setContext(getContext());
        view.setPresenter(presenter);
    }
}
