/*
 * Hosts a tab whose view, loading and picker results are all handed to MineTabView, which initData
 * wires together with UserModelImpl and UserPresenterImpl. tabPresenter is assigned only in
 * initData, so createContentView, lazyLoad and onActivityResult depend on initData having run
 * first. openGallery starts a single-image picker.
 */
package com.dp.chongpet.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dp.chongpet.base.BaseFragment;
import com.dp.chongpet.mine.impl.UserModelImpl;
import com.dp.chongpet.mine.presenter.UserPresenterImpl;
import com.dp.chongpet.mine.expert.MineTabView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * @description 我的最新界面
 */
public class MyNewFragment extends BaseFragment {

    private UserModelImpl headerPresenter;

    private MineTabView tabPresenter;

    private UserPresenterImpl listPresenter;

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container,
                                  @Nullable Bundle savedInstanceState) {
        return tabPresenter.getContentView();
    }

    @Override
    public boolean lazyLoad(boolean isVisibleToUser) {
        tabPresenter.loadData(isVisibleToUser);
        return true;
    }

    @Override
    protected void initData() {
        FragmentManager fragmentManager = getChildFragmentManager();
        headerPresenter = new UserModelImpl();
        tabPresenter = new MineTabView(this, activity, fragmentManager);
        listPresenter = new UserPresenterImpl();

        // The presenter receives both the tab view and the model, and the view receives the
        // presenter back, so calls can go in both directions between them.
        listPresenter.setModelAndData(tabPresenter, headerPresenter);
        listPresenter.setContext(getContext());
        tabPresenter.setPresenter(listPresenter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results from openGallery arrive here under CHOOSE_REQUEST and are passed on to
        // tabPresenter.
        tabPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 调用相册多选
     */
    public void openGallery() {
        // Restricted to still images with GIFs excluded. At most one image can be picked even in
        // MULTIPLE mode; the picker includes a camera entry and has compression turned on.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .imageSpanCount(3)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .cropCompressQuality(60)
                .minimumCompressSize(100)
                .sizeMultiplier(0.5f)
                .compress(true)
                .synOrAsy(false)
                .isGif(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
