/*
 * Loads one page of pet questions for an account and passes the list to the model when the reply
 * code is success. The NotLoginCallback's base onSuccess runs first. A non-success code, a parse
 * error or a network failure leaves the model uncalled, so the view gets no empty-result signal
 * from this class.
 */
package com.dp.chongpet.home.presenter;

import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.home.contract.PetAskContract;
import com.dp.chongpet.home.obj.PetAskObj;

public class PetAskPresenter extends PetAskContract.PetAskPresenter {
    @Override
    public void loadPetAsk(int otherAccountId, int fromId, int pageNum) {
        data.requestPetAsk(otherAccountId, fromId, pageNum, new NotLoginCallback(context) {
            @Override
            public void onSuccess(String backInfo) {
                super.onSuccess(backInfo);
                try {
                    PetAskObj obj = GsonUtil.getGson().fromJson(backInfo, PetAskObj.class);
                    // A null parse result throws on getCode and is swallowed by the empty catch.
                    if (AppConfig.SUCCESS_CODE == obj.getCode()) {
                        model.showPetAsk(obj.getObj());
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
