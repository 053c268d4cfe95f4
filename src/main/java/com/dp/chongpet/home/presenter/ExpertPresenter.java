/*
 * Loads a page of experts and sends follow requests, parsing each reply with Gson and handing the
 * payload to the inherited model when the code is success. loadExperts uses a NotLoginCallback, so
 * its base onSuccess runs before parsing. followExpert uses a plain HttpCallback, which parses the
 * reply directly. In both callbacks a parse error is rerouted to onFailure, which only defers to
 * the base class.
 */
package com.dp.chongpet.home.presenter;

import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.httpsutil.callback.HttpCallback;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.home.contract.ExpertContract;
import com.dp.chongpet.home.obj.ExpertObj;
import com.dp.chongpet.home.obj.PayAttentionObj;

public class ExpertPresenter extends ExpertContract.ExpertPresenter {
    @Override
    public void loadExperts(int pageIndex, int pageNo) {
        // pageIndex and pageNo are forwarded as given, and this class does no paging arithmetic.
        data.requestExperts(pageIndex, pageNo, new NotLoginCallback(context) {
            @Override
            public void onSuccess(String backInfo) {
                super.onSuccess(backInfo);
                try {
                    ExpertObj obj = GsonUtil.getGson().fromJson(backInfo, ExpertObj.class);
                    // Non-success codes are ignored, and the model is not told; parse
                    // exceptions go to onFailure.
                    if (obj.getCode() == AppConfig.SUCCESS_CODE) {
                        model.showExperts(obj.getObj());
                    }
                } catch (Exception e) {
                    onFailure(e);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }
        });
    }

    @Override
    public void followExpert(String doctorAccountId) {
        data.requestFollow(doctorAccountId, new HttpCallback() {
            @Override
            public void onSuccess(String backInfo) {
                try {
                    PayAttentionObj obj = GsonUtil.getGson().fromJson(backInfo, PayAttentionObj.class);
                    // A null parse result, such as from an empty body, throws on getCode and goes
                    // to onFailure like a malformed reply. A non-success code is dropped without
                    // telling the model.
                    if (obj.getCode() == AppConfig.SUCCESS_CODE) {
                        model.showFollowState(obj.getObj());
                    }
                } catch (Exception e) {
                    onFailure(e);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }
        });
    }
}
