/*
 * Builds the form parameters for another user's profile screen and posts each request through
 * HttpRequest to an ApiUrls endpoint, handing the reply to the caller's callback. Every method
 * makes a fresh map, so calls share no state and can run in any order.
 */
package com.dp.chongpet.home.request;

import api.ApiUrls;

import com.dp.chongpet.common.httpsutil.callback.HttpCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.contract.OthersUserContract;

import java.util.HashMap;
import java.util.Map;

public class FansRequest implements OthersUserContract.OthersUserModel {

    public FansRequest() {

    }

    @Override
    public void requestUserInfo(String userId, HttpCallback callback) {
        Map<String, String> map = new HashMap<>(16);
        map.put("userId", userId);
        HttpRequest.post(ApiUrls.USER_INFO, map, callback);
    }

    /**
     * fromUserId and type go with the page numbers; all ints are sent as decimal strings.
     */
    @Override
    public void requestDynamics(int pageNum, int pageSize, String fromUserId, int type, HttpCallback callback) {
        Map<String, String> map = new HashMap<>(16);
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("fromUserId", fromUserId);
        map.put("type", String.valueOf(type));
        HttpRequest.post(ApiUrls.SHOW_DYNAMIC, map, callback);
    }


    /**
     * Sends the same paging fields as requestDynamics, but with userId instead of fromUserId and
     * type, to USER_IMG.
     */
    @Override
    public void requestDynamicsPage(int pageNum, int pageSize, String userId, HttpCallback callback) {
        Map<String, String> map = new HashMap<>(16);
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("userId", userId);
        HttpRequest.post(ApiUrls.USER_IMG, map, callback);
    }


    /**
     * The tag is sent as followUserId to PAY_ATTENTION_ALT, the same endpoint and field
     * FollowRequest.requestFollow uses.
     */
    @Override
    public void requestFollowList(String tag, HttpCallback callback) {

        Map<String, String> map = new HashMap<>(16);
        map.put("followUserId", tag);

        HttpRequest.post(ApiUrls.PAY_ATTENTION_ALT, map, callback);
    }
}
