/*
 * Model side of the followed-dynamics contract. Each method packs its arguments into a parameter
 * map and sends it with HttpRequest to one ApiUrls endpoint, leaving all parsing to the callback
 * the presenter supplies.
 */
package com.dp.chongpet.petcircle.request;

import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.petcircle.contract.FollowDynamicContract;

import api.ApiUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * 关注动态 – 数据请求器
 */
public class FollowRequester implements FollowDynamicContract.FollowDynamicModel {

    /**
     * Hits the same POPULAR_PEOPLE endpoint, with the same pageSize key, as
     * FriendListRequester.loadRecommendFriends.
     */
    @Override
    public void loadFriendPage(int size, NotLoginCallback callback) {
        Map<String, String> params = new HashMap<String, String>(16);
        params.put("pageSize", String.valueOf(size));
        HttpRequest.send(ApiUrls.POPULAR_PEOPLE, params, callback);
    }

    /**
     * from is sent as the page number, and userId passes through as a string under fromUserId
     * without conversion.
     */
    @Override
    public void loadDynamicList(int type, int from, int size, String userId, NotLoginCallback callback) {
        Map<String, String> params = new HashMap<String, String>(16);
        params.put("type", String.valueOf(type));
        params.put("pageNum", String.valueOf(from));
        params.put("pageSize", String.valueOf(size));
        params.put("fromUserId", userId);
        HttpRequest.send(ApiUrls.ATTENTION_DYNAMIC, params, callback);
    }

    /**
     * Uses the same key and endpoint as PetCircleApi.followUser.
     */
    @Override
    public void followUser(int userId, NotLoginCallback callback) {
        Map<String, String> params = new HashMap<String, String>(16);
        params.put("followUserId", String.valueOf(userId));
        HttpRequest.send(ApiUrls.PAY_ATTENTION, params, callback);
    }
}
