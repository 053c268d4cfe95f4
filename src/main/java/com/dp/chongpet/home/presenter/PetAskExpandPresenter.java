/*
 * Submits a request that returns an expandable answer list and posts sub-replies, sending results
 * to the inherited model and feedback to toasts. submitReply uses a plain HttpCallback, so no base
 * onSuccess runs first. submitSubReply uses a NotLoginCallback whose base onSuccess runs before
 * the JSON is read. Both methods toast a fixed message on a parse error or a network failure.
 */
package com.dp.chongpet.home.presenter;

import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.httpsutil.callback.HttpCallback;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.home.contract.PetAskExpandContract;
import com.dp.chongpet.home.obj.PetAskExpandListObj;

import org.json.JSONObject;

public class PetAskExpandPresenter extends PetAskExpandContract.PetAskExpandPresenter {

    @Override
    public void submitReply(int type, int paId, String idType, String token) {
        data.requestReply(type, paId, idType, token, new HttpCallback() {
            @Override
            public void onSuccess(String backInfo) {
                try {
                    PetAskExpandListObj obj = GsonUtil.getGson().fromJson(backInfo, PetAskExpandListObj.class);
                    // On a non-success code or a null list, the server's desc is shown instead. A
                    // null parse result throws on getCode and ends at the fixed toast.
                    if (AppConfig.SUCCESS_CODE == obj.getCode() && obj.getObj() != null) {
                        model.showExpandList(obj.getObj());
                    } else {
                        ToastUtil.showToast(context, obj.getDesc());
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(context, "数据请求失败");
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                ToastUtil.showToast(context, "数据请求失败");
            }
        });
    }

    @Override
    public void submitSubReply(int type, String content, int paId, int accountId) {
        data.requestSubReply(type, content, paId, accountId, new NotLoginCallback(context) {
            @Override
            public void onSuccess(String backInfo) {
                super.onSuccess(backInfo);
                try {
                    JSONObject object = new JSONObject(backInfo);
                    if (AppConfig.SUCCESS_CODE == object.optInt("code") &&
                            1 == object.optInt("obj")) {
                        // The model is told before the success toast is shown.
                        model.showSuccess();
                        ToastUtil.showToast(context, "评论成功");
                    } else {
                        // optString with a fallback uses the fixed failure text when "desc" is
                        // absent from the reply.
                        ToastUtil.showToast(context, object.optString("desc", "回复评论失败，请重试！"));
                    }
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
}
