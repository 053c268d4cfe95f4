/*
 * Sends pet-question detail requests and a reply post, parsing each answer with Gson and reporting
 * to the inherited model. Every callback is a NotLoginCallback whose base onSuccess runs before
 * parsing, and each parse sits in a try block. Only replyPetAsk gives feedback through toasts. In
 * the loaders, the catch discards the error. The loaders call a model method on a success code and
 * otherwise stay silent, and two of them report only that the call succeeded.
 */
package com.dp.chongpet.home.presenter;

import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.home.contract.PetAskDetailContract;
import com.dp.chongpet.home.obj.PetAskDetailObj;
import com.dp.chongpet.home.obj.PetAskExpandListObj;
import com.dp.chongpet.home.obj.SuccessObj;

import org.json.JSONObject;

public class PetAskDetailPresenter extends PetAskDetailContract.PetAskDetailPresenter {

    @Override
    public void loadAnswersPage(int typeKey, int boardId, final String token, final int type) {
        // type selects the reply shape. A type of 1 reads the body as an expandable list for
        // showExpandList, and any other value reads it as a detail object for showDetail.
        data.requestAnswers(typeKey, boardId, token, type, new NotLoginCallback(context) {
            @Override
            public void onSuccess(String backInfo) {
                super.onSuccess(backInfo);
                try {
                    if (1 == type) {
                        PetAskExpandListObj obj = GsonUtil.getGson().fromJson(backInfo, PetAskExpandListObj.class);
                        // On a success code a null list is skipped rather than passed on. A null
                        // parse result throws on getCode and is swallowed by the empty catch.
                        if (AppConfig.SUCCESS_CODE == obj.getCode() && obj.getObj() != null) {
                            model.showExpandList(obj.getObj());
                        }
                    } else {
                        PetAskDetailObj obj = GsonUtil.getGson().fromJson(backInfo, PetAskDetailObj.class);
                        if (obj.getCode() == AppConfig.SUCCESS_CODE && obj != null) {
                            model.showDetail(obj.getObj());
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
    public void loadAnswers(int boardId, int typeKey, final String token) {
        // The reply is parsed as a detail object, as in the non-1 branch of loadAnswersPage, and
        // boardId, typeKey and token are forwarded unchanged.
        data.requestAnswersPage(boardId, typeKey, token, new NotLoginCallback(context) {
            @Override
            public void onSuccess(String backInfo) {
                super.onSuccess(backInfo);
                try {
                    PetAskDetailObj obj = GsonUtil.getGson().fromJson(backInfo, PetAskDetailObj.class);
                    if (obj.getCode() == AppConfig.SUCCESS_CODE && obj != null) {
                        model.showDetail(obj.getObj());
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
    public void loadDetailPage(String token, String typeKey, int boardId) {
        // The reply carries only a status. A success code calls showSuccess with no payload, and
        // anything else, including a parse error, does nothing.
        data.requestDetailPage(token, typeKey, boardId, new NotLoginCallback(context) {
            @Override
            public void onSuccess(String backInfo) {
                super.onSuccess(backInfo);
                try {
                    SuccessObj obj = GsonUtil.getGson().fromJson(backInfo, SuccessObj.class);
                    if (obj.getCode() == AppConfig.SUCCESS_CODE) {
                        model.showSuccess();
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
    public void loadDetail(String token, String addressID) {

        // Handles the reply for the token and addressID pair by status only, in the same way as
        // loadDetailPage.
        data.requestDetail(token, addressID, new NotLoginCallback(context) {
            @Override
            public void onSuccess(String backInfo) {
                super.onSuccess(backInfo);
                try {
                    SuccessObj obj = GsonUtil.getGson().fromJson(backInfo, SuccessObj.class);
                    if (obj.getCode() == AppConfig.SUCCESS_CODE) {
                        model.showSuccess();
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
    public void replyPetAsk(int boardId, String sic, int typeKey, int accountId) {
        data.requestReplyPetAsk(boardId, sic, typeKey, accountId, new NotLoginCallback(context) {
            @Override
            public void onSuccess(String backInfo) {
                super.onSuccess(backInfo);
                try {
                    JSONObject object = new JSONObject(backInfo);
                    // A success code with obj equal to 1 calls showError. The desc toast then
                    // follows on every reply that parses as JSON, whether it succeeded or not.
                    if (AppConfig.SUCCESS_CODE == object.optInt("code") &&
                            1 == object.optInt("obj")) {
                        model.showError();
                    }
                    ToastUtil.showToast(context, object.optString("desc"));
                } catch (Exception e) {
                    // A body that is not JSON shows the same fixed reply-failed toast as a network
                    // failure.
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

}
