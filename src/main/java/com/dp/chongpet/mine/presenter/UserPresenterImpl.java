/*
 * Serves the user screen through three separate requests. It sends them through the inherited data
 * field and reports to the view held in the inherited model field. Profile data and message status
 * update the view only on a good reply and otherwise stay silent. The follow feed always answers:
 * showFollowDynamics receives either a non-empty list or null. It also shows a loading dialog
 * around its request and closes it on every path.
 */
package com.dp.chongpet.mine.presenter;

import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.LoadingDialog;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.home.obj.MsgObj;
import com.dp.chongpet.mine.contract.UserContract;
import com.dp.chongpet.mine.obj.UserDataObj;
import com.dp.chongpet.petcircle.obj.FollowShowDynamicObj;

public class UserPresenterImpl extends UserContract.UserPresenter {

    @Override
    public void loadUserData(String userId) {
        data.loadUserData(userId, new NotLoginCallback(context) {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    UserDataObj userDataObj = GsonUtil.getGson().fromJson(t, UserDataObj.class);
                    // A wrong code or a null obj skips showUserData, so the view keeps whatever it
                    // showed before.
                    if (AppConfig.SUCCESS_CODE == userDataObj.getCode() && userDataObj.getObj() != null) {
                        model.showUserData(userDataObj.getObj());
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
    public void loadMessageStatus(String userId) {
        data.loadMessageStatus(userId, new NotLoginCallback(context) {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    MsgObj msgObj = GsonUtil.getGson().fromJson(t, MsgObj.class);
                    if (msgObj.getCode() == AppConfig.SUCCESS_CODE) {
                        // The unread total is the sum of four counts, for example 0 likes + 2
                        // comments + 0 follows + 0 system = 2, which gives true. A null obj throws
                        // here, and the catch then drops the update.
                        int msgNum = msgObj.getObj().getLikeNum() + msgObj.getObj().getCommentNum()
                                + msgObj.getObj().getFollowNum() + msgObj.getObj().getSystemMessageNum();
                        if (msgNum != 0) {
                            model.showMessageStatus(true);
                        } else {
                            model.showMessageStatus(false);
                        }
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
    public void loadFollowDynamics(int currentPage, int pageSize, String dynamicId, int type) {
        // The dialog opens before the request. Each outcome below dismisses it.
        LoadingDialog.showLoadingDialog(context, "");
        data.loadFollowDynamics(currentPage, pageSize, dynamicId, type, new NotLoginCallback(context) {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Dismissing before parsing closes the dialog even if parsing throws. The catch
                // then calls dismiss a second time.
                LoadingDialog.dismissLoadingDialog();
                try {
                    FollowShowDynamicObj followShowDynamicObj = GsonUtil.getGson().fromJson(t, FollowShowDynamicObj.class);
                    // obj is not null-checked. A null obj throws inside the try, and the catch
                    // turns that into showFollowDynamics(null), the same as an empty list.
                    if (followShowDynamicObj.getCode() == AppConfig.SUCCESS_CODE && followShowDynamicObj.getObj().size() > 0) {
                        model.showFollowDynamics(followShowDynamicObj.getObj());
                    } else {
                        model.showFollowDynamics(null);
                    }
                } catch (Exception e) {
                    model.showFollowDynamics(null);
                    LoadingDialog.dismissLoadingDialog();
                }

            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                // On a network failure the dialog closes first, and then the view gets null, as it
                // does for an empty reply.
                LoadingDialog.dismissLoadingDialog();
                model.showFollowDynamics(null);
            }
        });
    }
}
