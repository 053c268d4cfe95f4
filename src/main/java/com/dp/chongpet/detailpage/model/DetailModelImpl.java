/*
 * Turns each detail-page action into one HTTP request by putting its arguments into a new string
 * map under the keys the server expects, then passing the map to HttpRequest.send with the
 * caller's callback. The two comment-posting methods instead build a multipart body that carries
 * images and send it with the stored token. No state is kept between calls.
 */
package com.dp.chongpet.detailpage.model;

import api.ApiUrls;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.MultipartUtil;
import com.dp.chongpet.common.httpsutil.callback.HttpCallback;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.detailpage.contract.DetailContract;

import java.io.File;
import java.util.HashMap;

import okhttp3.MultipartBody;

public class DetailModelImpl implements DetailContract.DetailModel {

    @Override
    public void loadUserInfo(String userId, NotLoginCallback callback) {
        // Every method starts from a new map with room for 16 entries, and every value is a
        // String, so the int arguments are converted first.
        HashMap<String, String> map = new HashMap<>(16);
        map.put("userId", userId);
        HttpRequest.send(ApiUrls.USER_INFO_LEGACY, map, callback);
    }

    @Override
    public void followUser(String URL, NotLoginCallback callback) {
        HashMap<String, String> map = new HashMap<>(16);
        // The argument named URL is sent as the followUserId value.
        map.put("followUserId", URL);
        HttpRequest.send(ApiUrls.PAY_ATTENTION, map, callback);
    }

    @Override
    public void loadCommentPage(String sid, int pageNum, int pageSize, int type, NotLoginCallback callback) {
        HashMap<String, String> map = new HashMap<>(16);
        map.put("sid", sid);
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        // For example, page 2 with 10 per page and type 1 sends pageNum=2, pageSize=10, type=1.
        map.put("type", String.valueOf(type));
        HttpRequest.send(ApiUrls.COMMENT_LIST, map, callback);
    }

    @Override
    public void sendComment(int sid, String commentContent, int type, String[] imgArray, File[] imgUrls, NotLoginCallback callback) {
        HashMap<String, String> map = new HashMap<>(16);
        map.put("sid", String.valueOf(sid));
        map.put("commentContent", commentContent);
        map.put("type", String.valueOf(type));
        // The text fields and both image arrays are combined into one multipart body by
        // MultipartUtil.
        MultipartBody.Builder builder = MultipartUtil.buildMultipart(map, imgArray, imgUrls);
        // This overload takes AppConfig.token and a built body, unlike the map-based requests
        // elsewhere in this class.
        HttpRequest.send(AppConfig.token, ApiUrls.SAVE_COMMENT, builder.build(), callback);
    }

    @Override
    public void replyComment(int commentId, String replyContent, int toUserId, int type, String[] imgArray, File[] imgUrls, NotLoginCallback callback) {
        HashMap<String, String> map = new HashMap<>(16);
        map.put("commentId", String.valueOf(commentId));
        map.put("replyContent", replyContent);
        map.put("type", String.valueOf(type));
        // toUserId is filled from the fourth parameter, matching this interface's order
        // (commentId, replyContent, toUserId, type).
        map.put("toUserId", String.valueOf(toUserId));
        MultipartBody.Builder builder = MultipartUtil.buildMultipart(map, imgArray, imgUrls);
        HttpRequest.send(AppConfig.token, ApiUrls.SAVE_REPLY, builder.build(), callback);
    }

    @Override
    public void likeComment(int sid, int commentType, int pid, int type, NotLoginCallback callback) {
        HashMap<String, String> map = new HashMap<>(16);
        map.put("sid", String.valueOf(sid));
        map.put("commentType", String.valueOf(commentType));
        map.put("type", String.valueOf(type));
        map.put("pid", String.valueOf(pid));
        HttpRequest.send(ApiUrls.COMMENT_LIKE, map, callback);
    }

    @Override
    public void likeDetail(String sid, int detailType, int likeFlag, NotLoginCallback callback) {
        HashMap<String, String> map = new HashMap<>(16);
        map.put("sid", sid);
        map.put("detailType", String.valueOf(detailType));
        // The like flag is sent under the key "type".
        map.put("type", String.valueOf(likeFlag));
        HttpRequest.send(ApiUrls.DETAIL_LIKE, map, callback);
    }

    @Override
    public void submitActivityDetail(String URL, String sid, String status, HttpCallback callback) {
        HashMap<String, String> params = new HashMap<>(16);
        // The arguments shift keys: URL becomes activityId, sid becomes dType and status becomes
        // sid. For example, ("7", "2", "5") sends activityId=7, dType=2, sid=5 to DETAIL_MESSAGE.
        params.put("activityId", URL);
        params.put("dType", sid);
        params.put("sid", status);
        HttpRequest.send(ApiUrls.DETAIL_MESSAGE, params, callback);
    }

}
