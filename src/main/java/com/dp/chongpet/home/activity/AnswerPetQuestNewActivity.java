/*
 * Hosts a question detail screen: initContent builds a QuestionDetailView, a QuestionRequest model
 * and a PetAskExpandPresenter and links them together, and the view supplies the layout.
 */
package com.dp.chongpet.home.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.home.page.QuestionDetailView;
import com.dp.chongpet.home.presenter.PetAskExpandPresenter;
import com.dp.chongpet.home.request.QuestionRequest;

public class AnswerPetQuestNewActivity extends BaseActivity {
    private QuestionDetailView answerView;
    private QuestionRequest answerModel;
    private PetAskExpandPresenter answerPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses answerView, so initContent must already have built it by this point.
        setContentView(answerView.getContentView());
    }

    @Override
    protected void initContent() {
        answerModel = new QuestionRequest();
        answerView = new QuestionDetailView(this);
        answerPresenter = new PetAskExpandPresenter();
        answerPresenter.setModelAndData(answerView, answerModel);
        answerView.setPresenter(answerPresenter);
        answerPresenter.setContext(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from screens started from here go to the view after the base class has handled
        // them.
        answerView.onResult(requestCode, resultCode, data);
    }
}
