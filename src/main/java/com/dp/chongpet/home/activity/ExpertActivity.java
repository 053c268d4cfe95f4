/*
 * Shows the expert list through a view, presenter and request trio that initContent builds and
 * links. onCreate installs the view's content, and onResume reloads the list each time the screen
 * returns to the front.
 */
package com.dp.chongpet.home.activity;

import android.os.Bundle;

import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.home.page.ExpertListView;
import com.dp.chongpet.home.presenter.ExpertPresenter;
import com.dp.chongpet.home.request.FollowRequest;

/**
 * 专家列表
 */
public class ExpertActivity extends BaseActivity {

    private FollowRequest expertModel;
    private ExpertPresenter expertPresenter;
    private ExpertListView expertView;

    @Override
    protected void initContent() {
        expertView = new ExpertListView(this);
        expertModel = new FollowRequest();
        expertPresenter = new ExpertPresenter();
        expertPresenter.setModelAndData(expertView, expertModel);
        expertPresenter.setContext(this);
        expertView.setModel(expertPresenter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes super.onCreate already ran initContent, because expertView is created there.
        setContentView(expertView.getContentView());
    }

    @Override
    protected void onResume() {
        super.onResume();
        expertView.loadExperts(false);
    }
}
