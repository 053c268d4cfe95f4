/*
 * Posts the paged answer list for a question and a reply to an answer through HttpRequest, with a
 * fresh form map per call.
 */
package com.dp.chongpet.home.request;

import api.ApiUrls;

import com.dp.chongpet.common.httpsutil.callback.HttpCallback;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.contract.PetAskExpandContract;

import java.util.HashMap;
import java.util.Map;

public class QuestionRequest implements PetAskExpandContract.PetAskExpandModel {

    public QuestionRequest() {
    }

    /**
     * type is a String here and passed as is, while QuizRequest.requestAnswers sends an int type
     * to the same QUESTION_DETAIL endpoint.
     */
    @Override
    public void requestReply(int pageNum, int pageSize, String qId, String type, HttpCallback callback) {
        Map<String, String> map = new HashMap<String, String>(16);
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("qId", qId);
        map.put("type", type);
        HttpRequest.post(ApiUrls.QUESTION_DETAIL, map, callback);

    }

    /**
     * Sends the same four fields as PetCommentRequest.requestReply, but as a plain form post
     * without files or the explicit token.
     */
    @Override
    public void requestSubReply(int commentId, String replyContent, int toUserId, int type, NotLoginCallback callback) {

        Map<String, String> map = new HashMap<String, String>(16);
        map.put("commentId", String.valueOf(commentId));
        map.put("replyContent", replyContent);
        map.put("type", String.valueOf(type));
        map.put("toUserId", String.valueOf(toUserId));

        HttpRequest.post(ApiUrls.SAVE_REPLY, map, callback);
    }
}
