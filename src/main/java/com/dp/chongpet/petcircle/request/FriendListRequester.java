/*
 * Model side of the friends tab. Each method builds a parameter map of page, search or coordinate
 * values, stringified with String.valueOf, and sends it with HttpRequest to one ApiUrls endpoint.
 * It returns at once, and the supplied HttpCallback receives the outcome.
 */
package com.dp.chongpet.petcircle.request;

import com.dp.chongpet.common.httpsutil.callback.HttpCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.petcircle.contract.NearbyFriendContract;

import api.ApiUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * 宠物圈 - 好友 - 数据请求器
 */

public class FriendListRequester implements NearbyFriendContract.NearbyFriendModel {

    @Override
    public void loadRecommendFriends(int size, HttpCallback callback) {
        Map<String, String> params = new HashMap<String, String>(16);
        params.put("pageSize",String.valueOf(size)); //推荐数量
        HttpRequest.send(ApiUrls.POPULAR_PEOPLE,params, callback);
    }

    @Override
    public void loadNearbyFriends(int num, int size, double longitude, double latitude, HttpCallback callback) {
        Map<String, String> params = new HashMap<String, String>(16);
        params.put("pageSize",String.valueOf(size)); //附近人数量
        params.put("pageNum", String.valueOf(num)); //页码
        params.put("lat",String.valueOf(longitude)); //经度
        params.put("lon",String.valueOf(latitude)); //纬度
        HttpRequest.send(ApiUrls.PEOPLE_POSITION,params,callback);
    }

    @Override
    public void searchFriends(int num, int size, String content, HttpCallback callback) {
        // content goes in unchanged under key, and num and size become the paging values.
        Map<String, String> params = new HashMap<String, String>(16);
        params.put("pageSize",String.valueOf(size)); //每页数量
        params.put("pageNum", String.valueOf(num)); //页码
        params.put("key",content); //搜索内容
        HttpRequest.send(ApiUrls.SEARCH_PEOPLE,params,callback);
    }

    @Override
    public void reportLocation(double longitude, double latitude, HttpCallback callback) {
        // Sends coordinates only, with no paging, to SET_PEOPLE_POSITION.
        // FriendListPresenter.reportLocation calls it and ignores the reply apart from the
        // superclass handling.
        Map<String, String> params = new HashMap<String, String>(16);
        params.put("lat",String.valueOf(longitude)); //经度
        params.put("lon",String.valueOf(latitude)); //纬度
        HttpRequest.send(ApiUrls.SET_PEOPLE_POSITION,params,callback);
    }
}
