/*
 * Hosts a detail screen built from a view, a presenter and a request object, which initContent
 * creates and links. The presenter receives the view and the request, and the view receives the
 * presenter back. Back presses release video playback, and picture results go to the view.
 */
package com.dp.chongpet.home.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.home.page.ExclusiveDetailView;
import com.dp.chongpet.home.presenter.CommentPresenter;
import com.dp.chongpet.home.request.PetCommentRequest;

public class ExclusiveDetailActivity extends BaseActivity {
    private ExclusiveDetailView detailView;
    private CommentPresenter detailPresenter;
    private PetCommentRequest detailModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on super.onCreate having run initContent; otherwise detailView is still null at
        // this point.
        setContentView(detailView.getContentView());
    }

    @Override
    protected void initContent() {
        detailView = new ExclusiveDetailView(this, this);
        detailModel = new PetCommentRequest();
        detailPresenter = new CommentPresenter();
        detailPresenter.setModelAndData(detailView, detailModel);
        detailPresenter.setContext(this);
        detailView.setModel(detailPresenter);
    }


    @Override
    public void onBackPressed() {
        // Video players are released before the default back handling closes the screen.
        Jzvd.releaseAllVideos();
        JzvdStd.backPress();
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 188 reach the view, and data is passed as received, even
        // when it is null.
        if (requestCode == 188) {
            detailView.onPictureResult(data);
        }
    }
}
