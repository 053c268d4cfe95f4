/*
 * Loads the pet label list and saves a label for a pet. It sends each request through the
 * inherited data field and reports to the view held in the inherited model field. Only replies
 * carrying the success code reach the view. Other codes, parse errors and network failures all end
 * silently, with no call to the view.
 */
package com.dp.chongpet.mine.presenter;

import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.httpsutil.callback.HttpCallback;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.home.obj.SuccessObj;
import com.dp.chongpet.mine.contract.LabelContract;
import com.dp.chongpet.mine.obj.LabelObj;

/**
 * 类注释：LabelPresenter
 */
public class LabelPresenterImpl extends LabelContract.LabelPresenter {
    @Override
    public void loadLabels() {
        // A plain HttpCallback is used here, and no onFailure is overridden, so a failed list
        // request leaves the view untouched.
        data.loadLabels(new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                try {
                    LabelObj labelObj = GsonUtil.getGson().fromJson(t, LabelObj.class);
                    if (labelObj.getCode() == AppConfig.SUCCESS_CODE) {
                        // The parsed list is passed as is, with no null or size check, so the view
                        // may receive null or an empty list.
                        model.showLabels(labelObj.getObj());
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void setPetLabel(String label,String petId) {
        data.setPetLabel(label,petId, new NotLoginCallback(context) {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    SuccessObj successObj = GsonUtil.getGson().fromJson(t, SuccessObj.class);
                    // onSetLabelSuccess fires only for the success code. The view is not told
                    // about any other code or a parse error.
                    if (successObj.getCode() == AppConfig.SUCCESS_CODE) {
                        model.onSetLabelSuccess();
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
