/*
 * Wires a view–presenter pair for sign-in. initContent creates SignInView, a MessageRequest model
 * and SignInPresenter, and links them both ways. onCreate then installs the view's content view,
 * and onResume asks the view to load data. view is assigned only in initContent, so it must have
 * run before setContentView reads it.
 */
package com.dp.chongpet.home.activity;

import android.os.Bundle;

import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.home.page.SignInView;
import com.dp.chongpet.home.presenter.SignInPresenter;
import com.dp.chongpet.home.request.MessageRequest;

public class SignInActivity extends BaseActivity{

    private SignInView view ;
    private MessageRequest model ;
    private SignInPresenter presenter ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view.getContentView());
    }

    @Override
    protected void initContent() {
        view = new SignInView(this) ;
        model = new MessageRequest() ;
        presenter = new SignInPresenter() ;
        presenter.setModelAndData(view, model);
        presenter.setContext(this);
        view.setPresenter(presenter);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first display and returns from other screens, so the
        // data is loaded again each time.
        view.loadData(false);
    }
}
