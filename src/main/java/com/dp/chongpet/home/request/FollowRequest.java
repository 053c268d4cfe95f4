/*
 * Posts the pet-expert list and follow requests through HttpRequest, each with a fresh form map
 * and the caller's callback.
 */
package com.dp.chongpet.home.request;

import api.ApiUrls;

import com.dp.chongpet.common.httpsutil.callback.HttpCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.contract.ExpertContract;

import java.util.HashMap;
import java.util.Map;

/***
 * 宠物达人的接口
 */
public class FollowRequest implements ExpertContract.ExpertModel {

    public FollowRequest() {
    }

    /**
     * Page number and size travel as decimal strings; no other filter is sent.
     */
    @Override
    public void requestExperts(int pageNum, int pageSize, HttpCallback callback) {
        Map<String, String> map = new HashMap<String, String>(16);
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        HttpRequest.post(ApiUrls.PET_EXPERT_LIST, map, callback);
    }


    /**
     * num is sent as followUserId to PAY_ATTENTION_ALT.
     */
    @Override
    public void requestFollow(String num, HttpCallback callback) {
        Map<String, String> map = new HashMap<>(16);
        map.put("followUserId", num);
        HttpRequest.post(ApiUrls.PAY_ATTENTION_ALT, map, callback);
    }
}
