/*
 * Hosts the detail page by building a model, a view and a presenter in initContent and linking
 * them, so the presenter holds this activity as context plus the view and model, and the view
 * holds the presenter back. The activity then shows the view's content view and forwards resume,
 * pause and matching image results to it.
 */
package com.dp.chongpet.detailpage.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.detailpage.model.DetailModelImpl;
import com.dp.chongpet.detailpage.presenter.DetailPresenter;
import com.dp.chongpet.detailpage.view.DetailPageView;

/**
 * @Description : 详情页面入口
 */
public class DetailPageActivity extends BaseActivity {

    private DetailPresenter presenter;
    private DetailModelImpl model;
    private DetailPageView view;

    @Override
    protected void initContent() {
        model = new DetailModelImpl();
        view = new DetailPageView(this);
        presenter = new DetailPresenter();

        presenter.setContext(this);
        // The view and model go to the presenter before the view receives the presenter, so both
        // halves are linked before any page callbacks run.
        presenter.setModelAndData(view, model);
        view.setPresenter(presenter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // view is read here, so initContent must already have run; if it has not, view is still
        // null at this point.
        setContentView(view.getContentView());
    }

    @Override
    protected void onResume() {
        super.onResume();
        view.onPageStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        view.onPageStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying this request code reach the view; every other result stops at the
        // superclass.
        if (requestCode == 0xbc) {
            view.onImageResult(data);
        }
    }

}
