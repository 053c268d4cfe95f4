/*
 * Builds the home screen from three objects: HomePage supplies the view and loads data,
 * UserRequest is the model, and HomePresenter joins them, with HomePage calling back into the
 * presenter. The fragment itself only forwards view creation, lazy loading and activity results to
 * HomePage.
 */
package com.dp.chongpet.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dp.chongpet.base.BaseFragment;
import com.dp.chongpet.home.page.HomePage;
import com.dp.chongpet.home.presenter.HomePresenter;
import com.dp.chongpet.home.request.UserRequest;

public class HomeFragment extends BaseFragment {

    private HomePresenter presenter;
    private UserRequest model;
    private HomePage homeController;

    @Override
    protected void initData() {
        // initData must run before createContentView, because the content view comes from
        // homeController.
        homeController = new HomePage(this, activity, getActivity().getSupportFragmentManager());
        model = new UserRequest();
        presenter = new HomePresenter();

        presenter.setModelAndData(homeController, model);
        presenter.setContext(activity);

        homeController.setCallback(presenter);
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = homeController.getContentView();
        return rootView;
    }

    @Override
    public boolean lazyLoad(boolean isTrue) {

        homeController.loadData(isTrue);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 110 carries pet JSON under "petData", and 111 carries a background under
        // "back" and "color"; any other code is ignored.
        if (resultCode == 110) {
            homeController.updatePetFromJson(data.getStringExtra("petData"));

        } else if(resultCode == 111) {

            homeController.setBackgroundColorAndUrl(data.getStringExtra("back"), data.getStringExtra("color"));
        }
    }
}
