/*
 * Static helpers for the pet-circle screens. Each one turns its arguments into a string-to-string
 * parameter map and hands it to HttpRequest.send, together with one fixed ApiUrls endpoint and the
 * caller's NotLoginCallback. Nothing is kept between calls. Each method returns at once, and the
 * outcome arrives only through the callback. Numeric ids and flags are converted with
 * String.valueOf, while String arguments are mostly put in as given.
 */
package com.dp.chongpet.petcircle.api;

import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;

import api.ApiUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * @apiNote 接口请求
 */
public class PetCircleApi {

    /**
     * posId goes out under the key sid, next to the type flag, to the SHIELDING endpoint.
     */
    public static void blockItem(int type, int posId, NotLoginCallback callback) {
        Map<String, String> params = new HashMap<String, String>(16);
        params.put("type", String.valueOf(type));
        params.put("sid", String.valueOf(posId));

        HttpRequest.send(ApiUrls.SHIELDING, params, callback);
    }

    /**
     * Unlike blockItem, the target is sent under userId, and the request goes to SHIELDING_USER.
     */
    public static void blockUser(int type, int userId, NotLoginCallback callback) {
        Map<String, String> params = new HashMap<String, String>(16);
        params.put("type", String.valueOf(type));
        params.put("userId", String.valueOf(userId));

        HttpRequest.send(ApiUrls.SHIELDING_USER, params, callback);
    }

    public static void deleteDynamic(int id, NotLoginCallback callback) {
        Map<String, String> params = new HashMap<String, String>(16);
        params.put("dynamicId", String.valueOf(id));

        HttpRequest.send(ApiUrls.DELETE_DYNAMIC, params, callback);
    }

    public static void likeDetail(String sid, int detailType, int type, NotLoginCallback callback) {
        Map<String, String> params = new HashMap<String, String>(16);
        params.put("sid", sid);
        params.put("detailType", String.valueOf(detailType));
        params.put("type", String.valueOf(type));

        HttpRequest.send(ApiUrls.DETAIL_LIKE, params, callback);
    }


    /**
     * posId is already a String, so String.valueOf turns a null posId into the text "null", while
     * replyId is put under pid unchanged.
     */
    public static void likeComment(String posId, int commentType, int type, String replyId, NotLoginCallback callback) {
        Map<String, String> params = new HashMap<String, String>(16);
        params.put("sid", String.valueOf(posId));
        params.put("commentType", String.valueOf(commentType));
        params.put("type", String.valueOf(type));
        params.put("pid", replyId);
        HttpRequest.send(ApiUrls.COMMENT_LIKE, params, callback);
    }

    /**
     * detailType travels under the key type, and the comment text is sent as given.
     */
    public static void postComment(int posId, String comment, int detailType, NotLoginCallback callback) {
        Map<String, String> params = new HashMap<String, String>(16);
        params.put("sid", String.valueOf(posId));
        params.put("commentContent", comment);
        params.put("type", String.valueOf(detailType));
        HttpRequest.send(ApiUrls.SAVE_COMMENT, params, callback);
    }

    public static void postReply(int commentId, String content, int toUserId, int type, NotLoginCallback callback) {
        Map<String, String> params = new HashMap<String, String>(16);
        params.put("commentId", String.valueOf(commentId));
        params.put("replyContent", content);
        params.put("type", String.valueOf(type));
        params.put("toUserId", String.valueOf(toUserId));
        HttpRequest.send(ApiUrls.SAVE_REPLY, params, callback);
    }

    /**
     * Sends the same request as FollowRequester.followUser, with the key followUserId going to
     * PAY_ATTENTION.
     */
    public static void followUser(int userId, NotLoginCallback callback) {
        Map<String, String> params = new HashMap<String, String>(16);
        params.put("followUserId", String.valueOf(userId));
        HttpRequest.send(ApiUrls.PAY_ATTENTION, params, callback);
    }
}
