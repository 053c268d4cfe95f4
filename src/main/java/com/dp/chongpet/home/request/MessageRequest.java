/*
 * Posts the sign-in status, sign-in, exchange and goods-list requests through HttpRequest. Only
 * requestExchange sends a field; the others post an empty map, so the endpoint alone selects the
 * action.
 */
package com.dp.chongpet.home.request;

import api.ApiUrls;

import com.dp.chongpet.common.httpsutil.callback.HttpCallback;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.contract.SignInContract;

import java.util.HashMap;
import java.util.Map;

public class MessageRequest implements SignInContract.SignInModel {
    public MessageRequest() {
    }


    @Override
    public void requestSignInStatus(HttpCallback callback) {
        Map<String, String> map = new HashMap<>(16);
        HttpRequest.post(ApiUrls.MY_SIGN, map, callback);
    }


    /**
     * Takes a NotLoginCallback rather than an HttpCallback, as requestExchange also does, and
     * posts no parameters to GET_INTEGRAL.
     */
    @Override
    public void requestSignIn(NotLoginCallback callback) {
        Map<String, String> map = new HashMap<>(16);
        HttpRequest.post(ApiUrls.GET_INTEGRAL, map, callback);
    }


    /**
     * type is the only field, sent as its decimal string to SET_INTEGRAL.
     */
    @Override
    public void requestExchange(int type, NotLoginCallback callback) {
        Map<String, String> map = new HashMap<>(16);
        map.put("type", String.valueOf(type));
        HttpRequest.post(ApiUrls.SET_INTEGRAL, map, callback);
    }

    @Override
    public void requestIntegralGoods(HttpCallback callback) {
        Map<String, String> map = new HashMap<>(16);
        HttpRequest.post(ApiUrls.SIGN_GOODS_LIST, map, callback);
    }
}
