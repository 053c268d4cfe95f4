/*
 * Builds the label page, its model and its presenter, and links them so that the presenter holds
 * the view, the model and this activity as context, and the view holds the presenter. The page's
 * content view then becomes the activity layout.
 */
package com.dp.chongpet.mine.activity;

import android.os.Bundle;

import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.mine.expert.CustomLabelPage;
import com.dp.chongpet.mine.impl.LabelModelImpl;
import com.dp.chongpet.mine.presenter.LabelPresenterImpl;

/**
 * 标签页
 */
public class CustomLabelActivity extends BaseActivity {
    private CustomLabelPage view;
    private LabelModelImpl model;
    private LabelPresenterImpl presenter;


    @Override
    protected void initContent() {
        view = new CustomLabelPage(this);
        model = new LabelModelImpl();
        presenter = new LabelPresenterImpl();

        presenter.setModelAndData(view, model);
        presenter.setContext(this);
        view.setPresenter(presenter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view field is set in initContent, so it must already be filled when this line runs;
        // otherwise getContentView would be called on null.
        setContentView(view.getContentView());
    }
}
