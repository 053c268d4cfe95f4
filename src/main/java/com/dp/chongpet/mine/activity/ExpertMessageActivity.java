/*
 * Links an expert message page, a comment model and a comment presenter, with this activity as the
 * presenter's context. It then shows the page's content view as the layout.
 */
package com.dp.chongpet.mine.activity;

import android.os.Bundle;

import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.mine.expert.ExpertMessagePage;
import com.dp.chongpet.mine.impl.ExpertCommentModelImpl;
import com.dp.chongpet.mine.presenter.ExpertCommentPresenterImpl;

/**
 * 专家消息
 */
public class ExpertMessageActivity extends BaseActivity {
    private ExpertMessagePage view;
    private ExpertCommentModelImpl model;
    private ExpertCommentPresenterImpl presenter;


    @Override
    protected void initContent() {
        view = new ExpertMessagePage(this);
        model = new ExpertCommentModelImpl();
        presenter = new ExpertCommentPresenterImpl();

        presenter.setModelAndData(view, model);
        presenter.setContext(this);
        view.setPresenter(presenter);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This depends on initContent having already created the view. If it has not, the call is
        // made on a null field.
        setContentView(view.getContentView());
    }
}
