/*
 * Hosts a user profile screen built from OthersPage, UserProfilePresenter and FansRequest, keyed
 * by the "userId" extra. initContent creates the three objects and links page and presenter both
 * ways. othersView is assigned only there, so initContent must have run before onCreate reaches
 * setContentView.
 */
package com.dp.chongpet.home.activity;

import android.os.Bundle;

import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.home.page.OthersPage;
import com.dp.chongpet.home.presenter.UserProfilePresenter;
import com.dp.chongpet.home.request.FansRequest;

public class OthersActivity extends BaseActivity {
    private OthersPage othersView;
    private UserProfilePresenter othersPresenter;

    private FansRequest dataSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(othersView.getContentView());
        setContentFitsSystemWindows(false);
        setTransparentStatusBar();
    }

    @Override
    protected void initContent() {
        othersView = new OthersPage(this, getIntent().getStringExtra("userId"));
        dataSource = new FansRequest();
        othersPresenter = new UserProfilePresenter();
        // The presenter gets both the page and the request object, and the page gets the presenter
        // back.
        othersPresenter.setModelAndData(othersView, dataSource);
        othersPresenter.setContext(this);
        othersView.setPresenter(othersPresenter);
    }

}
