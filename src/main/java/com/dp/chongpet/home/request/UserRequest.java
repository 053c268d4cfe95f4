/*
 * Posts the home screen's data requests through HttpRequest, each with a fresh form map and the
 * caller's callback. requestHomeData, requestHomeJson and requestVersion send no fields at all.
 */
package com.dp.chongpet.home.request;

import api.ApiUrls;

import com.dp.chongpet.common.httpsutil.callback.HttpCallback;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.contract.HomeContract;

import java.util.HashMap;
import java.util.Map;

public class UserRequest implements HomeContract.HomeModel{


    public UserRequest(){}


    @Override
    public void requestHomeData(HttpCallback callback) {
        Map<String,String> map =new HashMap<String,String>(16);

        HttpRequest.post(ApiUrls.HOME_PET_LIST,map,callback);
    }

    /**
     * Sends one field, type set to "1", to GET_VERSION.
     */
    @Override
    public void requestOtherPets(String userId, HttpCallback callback) {
        Map<String,String> mm =new HashMap<String,String>(16);
        mm.put("type","1");
        HttpRequest.post(ApiUrls.GET_VERSION,mm,callback);
    }

    /**
     * userId is the only field, sent to INFORMATION_NUM.
     */
    @Override
    public void requestOtherPetsJson(String userId, NotLoginCallback callback) {
        Map<String,String> mm =new HashMap<String,String>(16);
        mm.put("userId",userId);
        HttpRequest.post(ApiUrls.INFORMATION_NUM,mm,callback);
    }

    @Override
    public void requestHomeJson(NotLoginCallback callback) {
        Map<String,String> mm =new HashMap<String,String>(16);
        HttpRequest.post(ApiUrls.HOME_BACKGROUND_DEFAULT,mm,callback);
    }

    /**
     * Posts an empty map to MY_SIGN, the endpoint MessageRequest.requestSignInStatus also uses.
     */
    @Override
    public void requestVersion(HttpCallback callback) {
        Map<String,String> mm =new HashMap<String,String>(16);
        HttpRequest.post(ApiUrls.MY_SIGN,mm,callback);
    }

    /**
     * Page values arrive as strings and are sent unchanged; tag goes under the key type to
     * ACTIVITY_LIST.
     */
    @Override
    public void requestActions(String pageNum, String pageSize, String tag, HttpCallback callback) {
        Map<String, String> map = new HashMap<>(16);
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        map.put("type", tag);
        HttpRequest.post(ApiUrls.ACTIVITY_LIST, map, callback);
    }
}
