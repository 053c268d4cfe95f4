/*
 * Turns the user screen calls into HTTP POSTs. Each method fills a string map and passes it, with
 * the caller's callback, to HttpRequest.post. The follow feed request also reads AppConfig.userId.
 */
package com.dp.chongpet.mine.impl;

import java.util.HashMap;
import java.util.Map;

import api.ApiUrls;

import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.mine.contract.UserContract;

public class UserModelImpl implements UserContract.UserModel {

    @Override
    public void loadUserData(String userId, NotLoginCallback notLoginCallback) {
        Map<String, String> params = new HashMap<>(16);
        params.put("userId", userId);
        // The userId argument is sent as given, with no null check, to the USER_INFO_LEGACY
        // endpoint.
        HttpRequest.post(ApiUrls.USER_INFO_LEGACY, params, notLoginCallback);
    }

    @Override
    public void loadMessageStatus(String userId, NotLoginCallback notLoginCallback) {
        Map<String, String> params = new HashMap<>(16);
        params.put("userId", userId);
        HttpRequest.post(ApiUrls.INFORMATION_NUM, params, notLoginCallback);
    }

    @Override
    public void loadFollowDynamics(int currentPage, int pageSize, String dynamicId, int type, NotLoginCallback notLoginCallback) {
        Map<String, String> params = new HashMap<>(16);
        // Of the caller's arguments, only the page number and page size are sent. The dynamicId
        // and type parameters are not placed in the map.
        params.put("pageNum", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(pageSize));
        // The fromUserId field comes from the shared AppConfig.userId, not from an argument.
        params.put("fromUserId", AppConfig.userId);
        // The type field is always the string "2", whatever type value is passed in.
        params.put("type", String.valueOf(2));
        HttpRequest.post(ApiUrls.SHOW_DYNAMIC, params, notLoginCallback);
    }
}
