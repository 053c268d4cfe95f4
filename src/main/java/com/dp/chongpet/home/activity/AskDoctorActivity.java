/*
 * Shows a doctor list page: initContent builds a DoctorListView, a TypeListRequest model and a
 * PetAskPresenter and links them, and onCreate sets the view's content as the layout.
 */
package com.dp.chongpet.home.activity;

import android.os.Bundle;

import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.home.page.DoctorListView;
import com.dp.chongpet.home.presenter.PetAskPresenter;
import com.dp.chongpet.home.request.TypeListRequest;

public class AskDoctorActivity extends BaseActivity {
    private DoctorListView askView;
    private TypeListRequest askModel;
    private PetAskPresenter askPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(askView.getContentView());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so the list is asked
        // to load each time the screen returns to the foreground.
        askView.lazyLoad(false);
    }

    @Override
    protected void initContent() {
        askView = new DoctorListView(this);
        askModel = new TypeListRequest();
        askPresenter = new PetAskPresenter();
        askPresenter.setModelAndData(askView, askModel);
        askPresenter.setContext(this);
        askView.setPresenter(askPresenter);
    }
}
