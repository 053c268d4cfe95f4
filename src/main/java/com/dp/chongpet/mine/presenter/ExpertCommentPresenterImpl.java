/*
 * Loads and deletes expert comments. It sends requests through the inherited data field, which
 * holds the model, and sends results to the inherited model field, which holds the view, using
 * context for callbacks and toasts. Every load outcome reaches showComments once, either with a
 * non-empty list or with null. Delete outcomes are shown as toasts, and only a confirmed delete
 * calls onDeleteSuccess.
 */
package com.dp.chongpet.mine.presenter;

import org.json.JSONObject;

import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.LoadingDialog;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.mine.contract.ExpertCommentContract;
import com.dp.chongpet.mine.obj.ExpertCommentListObj;

public class ExpertCommentPresenterImpl extends ExpertCommentContract.ExpertCommentPresenter {

    @Override
    public void loadComments(int pageNum, int pageSize) {

        data.loadComments(pageNum, pageSize, new NotLoginCallback(context) {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    ExpertCommentListObj expertCommentListObj = GsonUtil.getGson().fromJson(t, ExpertCommentListObj.class);
                    // The list goes through only when the code matches, obj is non-null, and obj
                    // has at least one item. A successful reply with an empty list therefore
                    // reaches the view as null.
                    if (AppConfig.SUCCESS_CODE == expertCommentListObj.getCode() && expertCommentListObj.getObj() != null && expertCommentListObj.getObj().size() > 0) {
                        model.showComments(expertCommentListObj.getObj());
                    } else {
                        model.showComments(null);
                    }
                } catch (Exception e) {
                    // A parse error also ends in showComments(null), so the view hears back even
                    // when the reply is malformed.
                    model.showComments(null);
                }

            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                model.showComments(null);
            }
        });
    }

    @Override
    public void deleteComment(int commentId, final int position) {
        data.deleteComment(commentId, new NotLoginCallback(context) {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    // Both checks must hold: the success code, and obj equal to 1. optInt returns
                    // 0 for a missing key, so a reply without obj counts as a failure.
                    if (AppConfig.SUCCESS_CODE == jsonObject.optInt("code") && 1 == jsonObject.optInt("obj")) {
                        ToastUtil.showToast(context, "删除评论成功");
                        model.onDeleteSuccess(position);
                    } else {
                        // When the server does not confirm, its desc text is shown as the toast.
                        ToastUtil.showToast(context, jsonObject.optString("desc"));
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(context, "删除评论失败，请重试！");
                }

                // This method dismisses the loading dialog on every success path and on failure,
                // but never shows one itself.
                LoadingDialog.dismissLoadingDialog();
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                ToastUtil.showToast(context, "删除评论失败，请重试！");
                LoadingDialog.dismissLoadingDialog();
            }
        });
    }
}
