/*
 * Presenter for the followed-dynamics screen. Each method starts a request through the inherited
 * data requester and answers through the inherited model view once the callback fires. A
 * non-success code, a missing obj, a parse exception or a network failure all collapse to passing
 * null to the same view method, so the view must treat null as a failed or empty load. The
 * caller's boolean flags are passed back unchanged to the view.
 */
package com.dp.chongpet.petcircle.presenter;

import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.LoadingDialog;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.petcircle.contract.FollowDynamicContract;
import com.dp.chongpet.petcircle.obj.FollowShowDynamicObj;
import com.dp.chongpet.petcircle.obj.FollowTopRecommendObj;

import org.json.JSONObject;

/**
 * 关注动态
 */

public class FollowPresenter extends FollowDynamicContract.FollowDynamicPresenter {


    @Override
    public void loadTopRecommend(int size, boolean isRecommend) {
        data.loadFriendPage(size, new NotLoginCallback(context) {

            /**
             * 处理http请求成功回调
             *
             * @param responseBody 返回对象
             */
            @Override
            public void onSuccess(String responseBody) {
                super.onSuccess(responseBody);
                try {
                    FollowTopRecommendObj response = GsonUtil.getGson().fromJson(responseBody, FollowTopRecommendObj.class);
                    // All three checks must hold, so a success code with a null obj still reaches
                    // the view as null.
                    if (response != null && AppConfig.SUCCESS_CODE == response.getCode() && response.getObj()!=null) {
                        model.showTopRecommend(response.getObj(), isRecommend);
                    } else {
                        model.showTopRecommend(null, isRecommend);
                    }
                } catch (Exception e) {
                    model.showTopRecommend(null, isRecommend);
                }

            }

            /**
             * 处理http请求失败的回调
             *
             * @param error 错误异常
             */
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                model.showTopRecommend(null, isRecommend);
            }
        });
    }

    @Override
    public void loadDynamicList(int type, int from, int size, String userId, boolean isRefresh) {
        // No loading dialog is opened here, yet both callbacks dismiss one, so a dialog opened by
        // the caller before this call is closed whichever way the request ends.
        data.loadDynamicList(type, from, size, userId, new NotLoginCallback(context) {

            /**
             * 处理http请求成功回调
             *
             * @param responseBody 返回对象
             */
            @Override
            public void onSuccess(String responseBody) {
                super.onSuccess(responseBody);
                try {
                    FollowShowDynamicObj response = GsonUtil.getGson().fromJson(responseBody, FollowShowDynamicObj.class);
                    if (response != null && AppConfig.SUCCESS_CODE == response.getCode() && response.getObj()!=null) {
                        model.showFollowDynamics(response.getObj(), isRefresh);
                    } else {
                        model.showFollowDynamics(null, isRefresh);
                    }
                } catch (Exception e) {
                    model.showFollowDynamics(null, isRefresh);
                }
                // This runs after the try/catch, so the dialog closes even when parsing throws.
                LoadingDialog.dismissLoadingDialog();

            }

            /**
             * 处理http请求失败的回调
             *
             * @param error 错误异常
             */
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                model.showFollowDynamics(null, isRefresh);
                LoadingDialog.dismissLoadingDialog();
            }
        });
    }

    @Override
    public void toggleFollow(int userId) {
        data.followUser(userId, new NotLoginCallback(context) {

            /**
             * 处理http请求成功回调
             *
             * @param responseBody 返回对象
             */
            @Override
            public void onSuccess(String responseBody) {
                super.onSuccess(responseBody);
                try {
                    // The reply is read as raw JSON rather than through Gson, because only the
                    // numeric obj code and the desc text are used.
                    JSONObject json = new JSONObject(responseBody);
                    // Codes 1 and 3 report state 0 to onFollowChanged. A missing or non-numeric
                    // obj reads as -1, matches neither branch and falls through to the desc text.
                    if (1 == json.optInt("obj")
                            || 3 == json.optInt("obj")) {
                        // Example: {"obj":3} hits this branch, marks userId with state 0 and shows
                        // the follow-succeeded toast.
                        model.onFollowChanged(0, userId);
                        ToastUtil.showToast(context, "关注成功");
                    } else if (0 == json.optInt("obj", -1)
                            || 2 == json.optInt("obj")) {
                        // Reached for obj 0 or 2. For example, {"obj":2} fails the first test,
                        // reads as 2 rather than 0 under the -1 default, then matches 2, so userId
                        // gets state 1 and the unfollow toast shows.
                        model.onFollowChanged(1, userId);
                        ToastUtil.showToast(context, "取消关注");
                    } else {
                        ToastUtil.showToast(context, json.optString("desc"));
                    }
                } catch (Exception e) {
                    // A body that is not valid JSON lands here and shows the same retry toast as a
                    // network failure.
                    ToastUtil.showToast(context, "关注失败，请重试！");
                }
            }

            /**
             * 处理http请求失败的回调
             *
             * @param error 错误异常
             */
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                ToastUtil.showToast(context, "关注失败，请重试！");
            }
        });
    }
}
