/*
 * Backs a detail screen with network calls and their outcomes: each public method hands its
 * arguments to the inherited data object together with an anonymous callback, and that callback
 * parses the JSON reply and drives the inherited model or shows a toast. Replies are read in two
 * ways: they are either mapped by Gson into a response class or probed field by field with
 * JSONObject's opt methods, which return defaults instead of throwing on missing keys. The code
 * 610053 is handled the same way in five methods, by passing desc to model.showDeleted. Every
 * callback except the one in submitActivityDetail is a NotLoginCallback built on the inherited
 * context.
 */
package com.dp.chongpet.detailpage.presenter;

import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.LoadingDialog;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.httpsutil.callback.HttpCallback;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.detailpage.contract.DetailContract;
import com.dp.chongpet.detailpage.obj.CommentListObj;
import com.dp.chongpet.detailpage.obj.DetailMessageObj;
import com.dp.chongpet.mine.obj.UserDataObj;

import java.io.File;

import org.json.JSONObject;

/**
 * Holds no state of its own; data, model and context, which every method here uses, are not
 * declared in this class and come from the superclass.
 */
public class DetailPresenter extends DetailContract.DetailPresenter {
    @Override
    public void loadUserInfo(String userId) {
        data.loadUserInfo(userId, new NotLoginCallback(context) {
            @Override
            public void onSuccess(String result) {
                // The base callback's onSuccess runs before any parsing, and every
                // NotLoginCallback in this class follows the same order.
                super.onSuccess(result);

                try {
                    UserDataObj userDataObj = GsonUtil.getGson().fromJson(result, UserDataObj.class);
                    // The model is called only when code equals AppConfig.SUCCESS_CODE and obj is
                    // present; any other reply, and any exception while parsing, leaves the screen
                    // unchanged and shows no message.
                    if (AppConfig.SUCCESS_CODE == userDataObj.getCode()) {
                        if (userDataObj.getObj() != null) {
                            model.showUserInfo(userDataObj.getObj());
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Throwable ex) {
                // Failure handling is left entirely to the base callback; nothing is shown here.
                super.onFailure(ex);
            }
        });
    }

    @Override
    public void followUser(String userId) {
        data.followUser(userId, new NotLoginCallback(context) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // obj carries the new state. 1 or 3 give the followed state with showCount(0),
                    // and 0 or 2 give the unfollowed state with showCount(1). A missing or
                    // non-numeric obj reads as -1 and falls through to the desc text.
                    if (1 == jsonObject.optInt("obj") || 3 == jsonObject.optInt("obj")) {
                        model.showCount(0);
                        ToastUtil.showToast(context, "关注成功");
                    } else if (0 == jsonObject.optInt("obj", -1) || 2 == jsonObject.optInt("obj")) {
                        model.showCount(1);
                        ToastUtil.showToast(context, "取消关注");
                    } else {
                        ToastUtil.showToast(context, jsonObject.optString("desc"));
                    }

                } catch (Exception e) {
                    // A reply that is not valid JSON lands here and gets the generic failure
                    // toast.
                    ToastUtil.showToast(context, "数据请求失败，请重试！");
                }

            }

            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);
                ToastUtil.showToast(context, "数据请求失败，请重试！");
            }
        });
    }

    @Override
    public void loadCommentPage(String id, int page, int pageSize, int type) {
        data.loadCommentPage(id, page, pageSize, type, new NotLoginCallback(context) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                try {
                    // The reply's code is never consulted, so only a non-null result with a
                    // non-empty obj list decides whether showCommentList is called.
                    CommentListObj commentListObj = GsonUtil.getGson().fromJson(result, CommentListObj.class);
                    if (null != commentListObj) {
                        // An empty page makes no model call, and a null obj throws into the empty
                        // catch block.
                        if (commentListObj.getObj().size() > 0) {
                            model.showCommentList(commentListObj.getObj());
                        }
                    }
                } catch (Exception e) {

                }

                // Because the dismissal sits after the try block, the loading dialog closes
                // whether parsing succeeded, found an empty list or threw.
                LoadingDialog.dismissLoadingDialog();
            }

            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);
                // The failure path closes the dialog as well, so both outcomes of the request end
                // the loading state.
                LoadingDialog.dismissLoadingDialog();

            }
        });
    }

    @Override
    public void sendComment(int userId,String content, int dynamicId,String[] spaceName, File[] file) {
        data.sendComment(userId,content, dynamicId,spaceName, file, new NotLoginCallback(context) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On success with obj 1 the view gets reloadComments, and the desc toast below
                    // still runs.
                    if (AppConfig.SUCCESS_CODE == jsonObject.optInt("code") && 1 == jsonObject.optInt("obj")) {
                        model.reloadComments();
                    } else if (610053 == jsonObject.optInt("code")) {
                        model.showDeleted(jsonObject.optString("desc"));
                        return;
                    }
                    ToastUtil.showToast(context, jsonObject.optString("desc"));
                } catch (Exception e) {
                    // Covers replies that are not valid JSON.
                    ToastUtil.showToast(context, "添加评论失败，请重试！");
                }
            }

            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);

                ToastUtil.showToast(context, "添加评论失败，请重试！");
            }
        });
    }

    @Override
    public void replyComment(int userId,String content, int replyId,int dynamicId,String[] spaceName, File[] file) {
        data.replyComment(userId, content, replyId, dynamicId,spaceName, file, new NotLoginCallback(context) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Same handling as sendComment: success with obj 1 reloads the comments and
                    // then toasts desc, 610053 goes to showDeleted alone, and anything else only
                    // toasts desc.
                    if (AppConfig.SUCCESS_CODE == jsonObject.optInt("code") && 1 == jsonObject.optInt("obj")) {
                        model.reloadComments();
                    } else if (610053 == jsonObject.optInt("code")) {
                        model.showDeleted(jsonObject.optString("desc"));
                        return;
                    }
                    ToastUtil.showToast(context, jsonObject.optString("desc"));
                } catch (Exception e) {
                    ToastUtil.showToast(context, "回复评论失败，请重试！");
                }
            }

            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);

                ToastUtil.showToast(context, "回复评论失败，请重试！");
            }
        });
    }

    @Override
    public void likeComment(int groupPosition,int commentId,int detailType,int postId,int likeFlag) {
        // groupPosition is not sent with the request. It is only passed back to showCommentLike
        // along with likeFlag.
        data.likeComment(commentId,detailType, postId, likeFlag, new NotLoginCallback(context) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The row is updated only for code SUCCESS_CODE with obj 1, and the update
                    // uses the likeFlag that was sent rather than a value read from the reply.
                    if (AppConfig.SUCCESS_CODE == jsonObject.optInt("code") && 1 == jsonObject.optInt("obj")) {
                        model.showCommentLike(groupPosition,likeFlag);
                        // likeFlag picks the toast: 1 reads as a like, and any other value as an
                        // unlike.
                        if(1==likeFlag){
                            ToastUtil.showToast(context, "点赞成功！");
                        }else{
                            ToastUtil.showToast(context, "取消点赞");
                        }
                    } else if (610053 == jsonObject.optInt("code")) {
                        model.showDeleted(jsonObject.optString("desc"));
                        return;
                    }
                    else{
                        // Other replies, for example a success code with obj 0, toast the server's
                        // desc.
                        ToastUtil.showToast(context, jsonObject.optString("desc"));
                    }

                } catch (Exception e) {
                    ToastUtil.showToast(context, "点赞失败，请重试！");
                }
            }

            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);

                ToastUtil.showToast(context, "点赞失败，请重试！");
            }
        });
    }

    @Override
    public void likeDetail(String sid, int detailType,int likeFlag) {
        data.likeDetail(sid, detailType,likeFlag, new NotLoginCallback(context) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Same three-way split as likeComment, but showDetailLike takes no arguments,
                    // so no position or flag is passed to the model.
                    if (AppConfig.SUCCESS_CODE == jsonObject.optInt("code") && 1 == jsonObject.optInt("obj")) {
                        model.showDetailLike();
                        // After showDetailLike, a likeFlag of 1 shows the like toast and any other value
                        // the unlike toast.
                        if(1==likeFlag){
                            ToastUtil.showToast(context, "点赞成功！");
                        }else{
                            ToastUtil.showToast(context, "取消点赞");
                        }
                    } else if (610053 == jsonObject.optInt("code")) {
                        model.showDeleted(jsonObject.optString("desc"));
                        return;
                    }
                    else{
                        ToastUtil.showToast(context, jsonObject.optString("desc"));
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(context, "点赞失败，请重试！");
                }
            }

            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);

                ToastUtil.showToast(context, "点赞失败，请重试！");
            }

        });
    }

    @Override
    public void submitActivityDetail(String activitySetId, String signUpId,String langCode) {
        // Uses a plain HttpCallback, so unlike the other methods there is no NotLoginCallback
        // built on context and no super.onSuccess call before parsing.
        data.submitActivityDetail(activitySetId, signUpId,langCode, new HttpCallback() {
            @Override
            public void onSuccess(String result) {

                try {
                    DetailMessageObj detailMessageObj = GsonUtil.getGson().fromJson(result, DetailMessageObj.class);
                    // A success code with a null obj, or any code other than SUCCESS_CODE and
                    // 610053, makes no model call at all.
                    if (AppConfig.SUCCESS_CODE == detailMessageObj.getCode() && detailMessageObj.getObj() != null) {
                        model.showDetailMessage(detailMessageObj.getObj());
                    } else if (610053 == detailMessageObj.getCode()) {
                        model.showDeleted(detailMessageObj.getDesc());
                    }
                } catch (Exception e) {
                    // A parse failure reports null to showDetailMessage, the same signal that
                    // onFailure sends.
                    model.showDetailMessage((DetailMessageObj.ObjBean) null);
                }
            }

            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);
                // Only this failure path dismisses the loading dialog; the success path does not
                // touch it.
                LoadingDialog.dismissLoadingDialog();
                model.showDetailMessage((DetailMessageObj.ObjBean) null);
            }
        });
    }
}
