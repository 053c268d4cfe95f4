/*
 * Sends comment-screen requests through the inherited data object and turns each JSON reply into a
 * call on the inherited model, with toasts for user feedback. Every request passes an anonymous
 * callback, so the model methods run only after the matching network call has finished. The detail
 * load, the comment list and the three write actions (add, reply, like) are independent, and no
 * state is kept between calls apart from final parameters captured by the callbacks. The write
 * actions count a reply as success when its code equals AppConfig.SUCCESS_CODE and its obj value
 * is 1, and they show no toast when the code is 610053.
 */
package com.dp.chongpet.home.presenter;

import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.LoadingDialog;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.detailpage.obj.CommentListObj;
import com.dp.chongpet.home.contract.ExclusiveDetailContract;
import com.dp.chongpet.home.obj.ExclusiveDetail;

import java.io.File;

import org.json.JSONObject;

public class CommentPresenter extends ExclusiveDetailContract.ExclusiveDetailPresenter {


    @Override
    public void loadExclusiveDetail(String exclusiveId) {
        data.requestDetail(exclusiveId, new NotLoginCallback(context) {


            @Override
            public void onSuccess(String backInfo) {
                super.onSuccess(backInfo);
                // A Gson exception from this parse is caught and the response is ignored.
                ExclusiveDetail detail;
                try {
                    detail = GsonUtil.getGson().fromJson(backInfo, ExclusiveDetail.class);
                } catch (Exception e) {
                    return;
                }
                // Gson returns null for an empty body, so the null check keeps detail.getCode()
                // from throwing. A non-success code leaves the view unchanged, and the model is
                // not told.
                if (detail != null && detail.getCode() == AppConfig.SUCCESS_CODE) {
                    model.showExclusiveDetail(detail.getObj());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }

        });
    }


    @Override
    public void addComment(int from, String com, int authorId, String[] imgs, File[] file, final boolean needRefresh) {
        // needRefresh is final because the callback reads it. The success toast is shown on every
        // successful reply, but model.onCommentSuccess runs only when the caller asked for a
        // refresh.
        data.requestAddComment(from, com, authorId, imgs, file, new NotLoginCallback(context) {
            @Override
            public void onSuccess(String backInfo) {
                super.onSuccess(backInfo);
                try {
                    JSONObject object = new JSONObject(backInfo);
                    // optInt returns 0 for a missing key, so a reply without "obj" fails the
                    // success test and ends at the desc toast, or at the silent 610053 branch.
                    if (AppConfig.SUCCESS_CODE == object.optInt("code") &&
                            1 == object.optInt("obj")) {
                        ToastUtil.showToast(context, "添加评论成功");
                        if (needRefresh) {
                            model.onCommentSuccess();
                        }
                    } else if (610053 == object.optInt("code")) {
                        // For code 610053 the method ends with no toast and no model call.
                        return;
                    } else {
                        ToastUtil.showToast(context, object.optString("desc"));
                    }
                } catch (Exception e) {
                    // A body that is not JSON makes the JSONObject constructor throw and lands
                    // here. It gets the same fixed failure toast as a network failure.
                    ToastUtil.showToast(context, "添加评论失败，请重试！");
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                ToastUtil.showToast(context, "添加评论失败，请重试！");
            }

        });
    }


    @Override
    public void loadComments(String exclusiveId, int keyId, int from, int pageNum) {
        // exclusiveId, keyId, from and pageNum are forwarded unchanged. This class does no paging
        // of its own.
        data.requestComments(exclusiveId, keyId, from, pageNum, new NotLoginCallback(context) {

            @Override
            public void onSuccess(String backInfo) {
                super.onSuccess(backInfo);
                try {
                    CommentListObj obj = GsonUtil.getGson().fromJson(backInfo, CommentListObj.class);
                    // An empty list is reported as null, so showComments gets null for empty,
                    // unparseable and failed responses alike. A null list inside obj throws on
                    // size() and also ends as null, so this path never passes an empty list.
                    if (obj != null && obj.getObj().size() > 0) {
                        model.showComments(obj.getObj());
                    } else {
                        model.showComments(null);
                    }
                } catch (Exception e) {
                    model.showComments(null);
                }
                // Both callbacks dismiss the loading dialog: after the model update on success,
                // and before it on failure.
                LoadingDialog.dismissLoadingDialog();
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                LoadingDialog.dismissLoadingDialog();
                model.showComments(null);
            }
        });
    }

    @Override
    public void replyComment(int keyId, String tran, int from, int fromJd, String[] imgs, File[] file) {
        data.requestReply(keyId, tran, from, fromJd, imgs, file, new NotLoginCallback(context) {
            @Override
            public void onSuccess(String backInfo) {
                super.onSuccess(backInfo);
                try {
                    JSONObject jsonObject = new JSONObject(backInfo);
                    // Unlike addComment there is no refresh flag, so model.onCommentSuccess runs
                    // on every successful reply.
                    if (AppConfig.SUCCESS_CODE == jsonObject.optInt("code") &&
                            1 == jsonObject.optInt("obj")) {
                        model.onCommentSuccess();
                    } else if (610053 == jsonObject.optInt("code")) {
                        return;
                    }
                    // This toast is also reached on the success path, because only the 610053
                    // branch returns. A successful reply therefore shows the server's desc right
                    // after the model is notified.
                    ToastUtil.showToast(context, jsonObject.optString("desc"));

                } catch (Exception e) {
                    ToastUtil.showToast(context, "回复评论失败，请重试！");
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                ToastUtil.showToast(context, "回复评论失败，请重试！");
            }
        });
    }

    @Override
    public void likeComment(final int keyId, int accountId, int from, int likeId, final int like) {
        data.requestLike(accountId, from, likeId, like, new NotLoginCallback(context) {
            @Override
            public void onSuccess(String backInfo) {
                super.onSuccess(backInfo);
                try {
                    JSONObject jsonObject = new JSONObject(backInfo);
                    if (AppConfig.SUCCESS_CODE == jsonObject.optInt("code") &&
                            1 == jsonObject.optInt("obj")) {
                        model.onLikeChanged(keyId, like);
                        // A like value of 1 picks the liked toast and any other value picks the
                        // unliked one. The model receives the same value either way.
                        if (1 == like) {
                            ToastUtil.showToast(context, "点赞成功！");
                        } else {
                            ToastUtil.showToast(context, "取消点赞");
                        }

                    } else if (610053 != jsonObject.optInt("code")) {
                        ToastUtil.showToast(context, jsonObject.optString("desc"));
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(context, "点赞失败，请重试！");
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                ToastUtil.showToast(context, "点赞失败，请重试！");
            }
        });

    }
}
