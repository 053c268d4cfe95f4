/*
 * Presenter for the friends tab of the pet circle. It forwards each load to the inherited data
 * requester and delivers the parsed lists to the inherited model view. The recommend and nearby
 * loads open a loading dialog before sending and close it first thing in both callbacks, ahead of
 * the superclass handling, so the dialog is gone even if parsing fails. Those two loads pass null
 * to the view when the request fails, the code is not a success code, the list is empty or parsing
 * throws. Search and location reporting neither open a dialog nor call the view.
 */
package com.dp.chongpet.petcircle.presenter;

import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.LoadingDialog;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.petcircle.contract.NearbyFriendContract;
import com.dp.chongpet.petcircle.obj.FuJinFriendObj;
import com.dp.chongpet.petcircle.obj.TuiJianFriendObj;

/**
 * 宠物圈 - 好友 - 数据处理器
 */

public class FriendListPresenter extends NearbyFriendContract.NearbyFriendPresenter {

    @Override
    public void loadRecommendFriends(int size) {
        // The dialog is opened before sending, and each callback below closes it.
        LoadingDialog.showLoadingDialog(context, "");

        data.loadRecommendFriends(size, new NotLoginCallback(context) {
            /**
             * 处理http请求成功回调
             *
             * @param responseBody 返回对象
             */
            @Override
            public void onSuccess(String responseBody) {
                LoadingDialog.dismissLoadingDialog();
                super.onSuccess(responseBody);
                try {
                    TuiJianFriendObj response = GsonUtil.getGson().fromJson(responseBody, TuiJianFriendObj.class);
                    // An empty list counts as no result. A null obj makes size() throw, and the
                    // catch below turns that into the same null delivery.
                    if (response != null && AppConfig.SUCCESS_CODE == response.getCode() && response.getObj().size() > 0) {
                        model.showRecommendFriends(response.getObj());
                    } else {
                        model.showRecommendFriends((null));
                    }
                } catch (Exception e) {
                    model.showRecommendFriends((null));
                }

            }

            /**
             * 处理http请求失败的回调
             *
             * @param error 错误异常
             */
            @Override
            public void onFailure(Throwable error) {
                LoadingDialog.dismissLoadingDialog();
                super.onFailure(error);
                model.showRecommendFriends((null));
            }
        });
    }

    @Override
    public void loadNearbyFriends(int num, int size, double longitude, double latitude) {
        LoadingDialog.showLoadingDialog(context, "");
        // num and size are forwarded to the requester as the page number and page size.
        data.loadNearbyFriends(num, size, longitude, latitude, new NotLoginCallback(context) {

            /**
             * 处理http请求成功回调
             *
             * @param responseBody 返回对象
             */
            @Override
            public void onSuccess(String responseBody) {
                LoadingDialog.dismissLoadingDialog();
                super.onSuccess(responseBody);
                try {
                    FuJinFriendObj response = GsonUtil.getGson().fromJson(responseBody, FuJinFriendObj.class);
                    // The same rule as the recommend list applies: only a non-empty list under the
                    // success code reaches the view.
                    if (response != null && AppConfig.SUCCESS_CODE == response.getCode() && response.getObj().size() > 0) {
                        model.showNearbyFriends(response.getObj());
                    } else {
                        model.showNearbyFriends((null));
                    }
                } catch (Exception e) {
                    model.showNearbyFriends((null));
                }

            }

            /**
             * 处理http请求失败的回调
             *
             * @param error 错误异常
             */
            @Override
            public void onFailure(Throwable error) {
                LoadingDialog.dismissLoadingDialog();
                super.onFailure(error);
                model.showNearbyFriends((null));
            }
        });
    }

    @Override
    public void searchFriends(int num, int size, String content) {
        // Both callbacks only run the superclass handling, so no result reaches the view and no
        // dialog is shown.
        data.searchFriends(num, size, content, new NotLoginCallback(context) {

            /**
             * 处理http请求成功回调
             *
             * @param responseBody 返回对象
             */
            @Override
            public void onSuccess(String responseBody) {
                super.onSuccess(responseBody);
            }

            /**
             * 处理http请求失败的回调
             *
             * @param error 错误异常
             */
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }
        });
    }

    @Override
    public void reportLocation(double longitude, double latitude) {
        // Only onSuccess is overridden, so a failure gets just the superclass behaviour and no
        // message from here.
        data.reportLocation(longitude, latitude, new NotLoginCallback(context) {

            /**
             * 处理http请求成功回调
             *
             * @param responseBody 返回对象
             */
            @Override
            public void onSuccess(String responseBody) {
                super.onSuccess(responseBody);
            }
        });
    }


}
