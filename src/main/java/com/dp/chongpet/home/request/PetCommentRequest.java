/*
 * Posts the detail, comment list, new comment, reply and like requests for a pet class item. The
 * plain requests send a form map through HttpRequest.post. Adding a comment or a reply works
 * differently: it builds a multipart body from the text fields plus the key and file arrays via
 * MultipartUtil. It then posts that body with AppConfig.token through postWithToken, so those two
 * calls read whatever token is set at call time.
 */
package com.dp.chongpet.home.request;

import api.ApiUrls;

import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.MultipartUtil;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.contract.ExclusiveDetailContract;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;

/**
 * 宠物课堂详情，评论的接口
 */
public class PetCommentRequest implements ExclusiveDetailContract.ExclusiveDetailModel {

    public PetCommentRequest() {
    }

    /**
     * String.valueOf on the String sid returns it unchanged, and a null sid is sent as the text
     * "null".
     */
    @Override
    public void requestDetail(String sid, NotLoginCallback callback) {
        Map<String, String> map = new HashMap<String, String>(16);
        map.put("sid", String.valueOf(sid));
        HttpRequest.post(ApiUrls.PET_CLASS_DETAIL, map, callback);

    }

    /**
     * Fields sid, commentContent and type go into the multipart body with the files. The body is
     * fully built before posting, so an exception in MultipartUtil means no request is sent.
     */
    @Override
    public void requestAddComment(int sid, String content, int type, String[] key, File[] file, NotLoginCallback callback) {
        Map<String, String> map = new HashMap<String, String>(16);
        map.put("sid", String.valueOf(sid));
        map.put("commentContent", content);
        map.put("type", String.valueOf(type));
        MultipartBody.Builder builder = MultipartUtil.buildMultipart(map, key, file);
        MultipartBody body = builder.build();

        HttpRequest.postWithToken(AppConfig.token, ApiUrls.SAVE_COMMENT, body, callback);
    }

    /**
     * sid stays a string here, while requestAddComment and requestLike take it as an int; the page
     * fields are sent as pageNum and pageSize.
     */
    @Override
    public void requestComments(String sid, int pageNumber, int pageSize, int type, NotLoginCallback callback) {
        Map<String, String> map = new HashMap<>(16);
        map.put("sid", sid);
        map.put("pageNum", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("type", String.valueOf(type));
        HttpRequest.post(ApiUrls.COMMENT_LIST, map, callback);


    }

    /**
     * Takes the same multipart and token path as requestAddComment, with commentId, replyContent,
     * type and toUserId as the text fields.
     */
    @Override
    public void requestReply(int commentId, String replyContent, int toUserId, int type, String[] key, File[] file, NotLoginCallback callback) {
        Map<String, String> map = new HashMap<String, String>(16);
        map.put("commentId", String.valueOf(commentId));
        map.put("replyContent", replyContent);
        map.put("type", String.valueOf(type));
        map.put("toUserId", String.valueOf(toUserId));

        MultipartBody.Builder builder = MultipartUtil.buildMultipart(map, key, file);
        MultipartBody body = builder.build();

        HttpRequest.postWithToken(AppConfig.token, ApiUrls.SAVE_REPLY, body, callback);
    }

    /**
     * commentType, type and pid are all sent as decimal strings alongside sid to COMMENT_LIKE.
     */
    @Override
    public void requestLike(int sid, int commentType, int pid, int type, NotLoginCallback callback) {
        Map<String, String> map = new HashMap<String, String>(16);
        map.put("sid", String.valueOf(sid));
        map.put("commentType", String.valueOf(commentType));
        map.put("type", String.valueOf(type));
        map.put("pid", String.valueOf(pid));
        HttpRequest.post(ApiUrls.COMMENT_LIKE, map, callback);
    }
}
