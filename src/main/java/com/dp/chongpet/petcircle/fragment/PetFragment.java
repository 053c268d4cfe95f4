/*
 * Hosts the pet circle screen through a PetCircleView, PetCirclePresenterImpl and
 * PetCircleRequesterImpl that initData creates and links. The view gets this fragment's child
 * FragmentManager, so any fragments it adds are nested in this one. The root view comes from that
 * view, and lazyLoad does no loading of its own.
 */
package com.dp.chongpet.petcircle.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dp.chongpet.base.BaseFragment;
import com.dp.chongpet.petcircle.presenter.PetCirclePresenterImpl;
import com.dp.chongpet.petcircle.request.PetCircleRequesterImpl;
import com.dp.chongpet.petcircle.view.PetCircleView;

public class PetFragment extends BaseFragment {

    private PetCircleView view;
    private PetCirclePresenterImpl presenter;
    private PetCircleRequesterImpl model;

    @Override
    protected void initData() {
        FragmentManager fm = getChildFragmentManager();
        view = new PetCircleView(activity, fm);
        model = new PetCircleRequesterImpl();
        presenter = new PetCirclePresenterImpl();
        presenter.setModelAndData(view, model);
        presenter.setContext(activity);
        view.setPresenter(presenter);
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = view.getContentView();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Adds nothing beyond the base class behaviour.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public boolean lazyLoad(boolean resume) {
        return false;
    }
}
