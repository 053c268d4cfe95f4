/*
 * Hosts a question-detail screen built from AskDetailPage, PetAskDetailPresenter and QuizRequest,
 * set up from the "context", "qId", "status" and "type" extras. initContent creates and links
 * them, and askView must be set before onCreate's setContentView and before onResume.
 */
package com.dp.chongpet.home.activity;

import android.os.Bundle;

import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.home.page.AskDetailPage;
import com.dp.chongpet.home.presenter.PetAskDetailPresenter;
import com.dp.chongpet.home.request.QuizRequest;

public class PetAskDetailActivity extends BaseActivity {
    private AskDetailPage askView;
    private PetAskDetailPresenter presenter;

    private QuizRequest dataSource;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(askView.getContentView());
    }

    @Override
    protected void initContent() {
        try {

            askView = new AskDetailPage(this, getIntent().getStringExtra("context")
                    , getIntent().getStringExtra("qId")
                    , getIntent().getStringExtra("status")
                    , getIntent().getStringExtra("type"));
            dataSource = new QuizRequest();
            presenter = new PetAskDetailPresenter();
            presenter.setModelAndData(askView, dataSource);
            presenter.setContext(this);
            askView.setPresenter(presenter);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the answers are reloaded each time the screen becomes visible
        // again, including after returning from another screen.
        askView.loadAnswers(false);
    }
}
