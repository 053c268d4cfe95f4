/*
 * Posts one paged question-list request, filtered by type, through HttpRequest with a fresh form
 * map.
 */
package com.dp.chongpet.home.request;

import api.ApiUrls;

import com.dp.chongpet.common.httpsutil.callback.HttpCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.contract.PetAskContract;

import java.util.HashMap;
import java.util.Map;

/***
 * 宠问的接口
 */
public class TypeListRequest implements PetAskContract.PetAskModel {

    public TypeListRequest() {
    }

    /**
     * pageNumber is sent under the key pageNum, and all three ints go as decimal strings to
     * QUESTION_LIST.
     */
    @Override
    public void requestPetAsk(int pageNumber, int pageSize, int type, HttpCallback callback) {
        Map<String, String> map = new HashMap<String, String>(16);
        map.put("pageNum", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("type", String.valueOf(type));

        HttpRequest.post(ApiUrls.QUESTION_LIST, map, callback);
    }
}
