/*
 * Screen that shows an AddFriendView driven by a FriendListPresenter and FriendListRequester.
 * initContent builds all three, hands the view and requester to the presenter along with this
 * activity as context, and gives the view its presenter; onCreate then shows the view's own
 * content view.
 */
package com.dp.chongpet.petcircle.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.petcircle.presenter.FriendListPresenter;
import com.dp.chongpet.petcircle.request.FriendListRequester;
import com.dp.chongpet.petcircle.view.AddFriendView;

public class AddFriendActivity extends BaseActivity{
    private AddFriendView addFriendView;
    private FriendListRequester addFriendModel;
    private FriendListPresenter addFriendPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on initContent having already built addFriendView; until it runs, the field is
        // null.
        setContentView(addFriendView.getContentView());
    }

    @Override
    protected void initContent() {
        addFriendView = new AddFriendView(this);
        addFriendModel = new FriendListRequester();
        addFriendPresenter = new FriendListPresenter();
        addFriendPresenter.setModelAndData(addFriendView, addFriendModel);
        addFriendPresenter.setContext(this);
        addFriendView.setPresenter(addFriendPresenter);

    }

}
