/*
 * Fetches another user's profile, their dynamics in two forms and a follow request, mapping each
 * Gson-parsed reply to one model method. The profile and loadDynamicsPage use a NotLoginCallback,
 * whose base onSuccess runs before parsing. The photo list and the follow request use a plain
 * HttpCallback. The follow request toasts the server's desc on a non-success code, and otherwise
 * failures and parse errors are dropped without telling the model.
 */
package com.dp.chongpet.home.presenter;

import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.httpsutil.callback.HttpCallback;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.home.contract.OthersUserContract;
import com.dp.chongpet.mine.obj.MinePhotoObj;
import com.dp.chongpet.home.obj.OthersUserObj;
import com.dp.chongpet.home.obj.PayAttentionObj;
import com.dp.chongpet.petcircle.obj.FollowShowDynamicObj;

public class UserProfilePresenter extends OthersUserContract.OthersUserPresenter {
    @Override
    public void loadUserInfo(String otherAccountId) {
        data.requestUserInfo(otherAccountId, new NotLoginCallback(context) {
            @Override
            public void onSuccess(String backInfo) {
                super.onSuccess(backInfo);
                try {
                    OthersUserObj othersUserObj = GsonUtil.getGson().fromJson(backInfo, OthersUserObj.class);
                    // The null check covers an empty body, for which Gson returns null. Other
                    // errors end in the empty catch.
                    if (othersUserObj != null && othersUserObj.getCode() == AppConfig.SUCCESS_CODE) {
                        model.showUserInfo(othersUserObj.getObj());
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }
        });
    }

    @Override
    public void loadDynamicsPage(int pageIndex, int pageNo, String otherAccountId, int from) {
        // The from value goes only to requestDynamics, and the reply is parsed as a
        // followed-dynamics object for showDynamics.
        data.requestDynamics(pageIndex, pageNo, otherAccountId, from, new NotLoginCallback(context) {
            @Override
            public void onSuccess(String backInfo) {
                super.onSuccess(backInfo);
                try {
                    FollowShowDynamicObj obj = GsonUtil.getGson().fromJson(backInfo, FollowShowDynamicObj.class);
                    if (obj.getCode() == AppConfig.SUCCESS_CODE) {
                        model.showDynamics(obj.getObj());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }
        });
    }

    @Override
    public void loadDynamics(int pageIndex, int pageNo, String otherAccountId) {
        // Unlike loadDynamicsPage, this path calls requestDynamicsPage and reads the reply as a
        // MinePhotoObj for showFollowList.
        data.requestDynamicsPage(pageIndex, pageNo, otherAccountId, new HttpCallback() {
            @Override
            public void onSuccess(String backInfo) {
                try {
                    MinePhotoObj obj = GsonUtil.getGson().fromJson(backInfo, MinePhotoObj.class);
                    if (obj.getCode() == AppConfig.SUCCESS_CODE) {
                        model.showFollowList(obj.getObj());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }
        });
    }

    @Override
    public void loadFollowList(String focusPetOwnerId) {
        data.requestFollowList(focusPetOwnerId, new HttpCallback() {
            @Override
            public void onSuccess(String backInfo) {
                try {
                    PayAttentionObj obj = GsonUtil.getGson().fromJson(backInfo, PayAttentionObj.class);
                    if (obj.getCode() == AppConfig.SUCCESS_CODE) {
                        // The second argument is a fixed 1 on every successful reply.
                        // focusPetOwnerId is not passed back to the model.
                        model.onFollowChanged(obj.getObj(), 1);
                    } else {
                        // A non-success code shows the server's desc, while a parse error shows
                        // nothing.
                        ToastUtil.showToast(context, obj.getDesc());
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }
        });

    }
}
