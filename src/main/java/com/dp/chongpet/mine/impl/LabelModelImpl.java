/*
 * Turns the label calls into HTTP POSTs with string field maps. The list request sends no fields.
 * The save request sends the label and the pet id. Each reply goes straight to the callback given.
 */
package com.dp.chongpet.mine.impl;

import api.ApiUrls;

import com.dp.chongpet.common.httpsutil.callback.HttpCallback;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.mine.contract.LabelContract;

import java.util.HashMap;
import java.util.Map;

public class LabelModelImpl implements LabelContract.LabelModel {

    @Override
    public void loadLabels(HttpCallback callback) {
        Map<String, String> params = new HashMap<>(16);
        HttpRequest.post(ApiUrls.PET_LABEL_LIST, params, callback);
    }

    @Override
    public void setPetLabel(String label, String petId, NotLoginCallback notLoginCallback) {
        Map<String, String> params = new HashMap<>(16);
        // The server key is spelled "petLable" exactly as here, and the request depends on that
        // exact spelling.
        params.put("petLable", label);
        params.put("petId", petId);
        HttpRequest.post(ApiUrls.SAVE_PET_LABEL, params, notLoginCallback);
    }
}
