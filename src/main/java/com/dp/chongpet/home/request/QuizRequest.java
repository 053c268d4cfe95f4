/*
 * Posts the question and quiz detail requests: paged answer lists, new comments and replies. Each
 * method fills a fresh form map and hands it, with the caller's callback, to HttpRequest.post.
 * Questions are keyed by qId and quizzes by quizId, and each kind has its own list and comment
 * endpoint.
 */
package com.dp.chongpet.home.request;

import api.ApiUrls;

import com.dp.chongpet.common.httpsutil.callback.HttpCallback;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.contract.PetAskDetailContract;

import java.util.HashMap;
import java.util.Map;

public class QuizRequest implements PetAskDetailContract.PetAskDetailModel {

    public QuizRequest() {
    }

    /**
     * type is sent as a decimal string with qId and the page fields to QUESTION_DETAIL.
     */
    @Override
    public void requestAnswers(int pageNum, int pageSize, String qId, int type, HttpCallback callback) {
        Map<String, String> map = new HashMap<String, String>(16);
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("qId", qId);
        map.put("type", String.valueOf(type));

        HttpRequest.post(ApiUrls.QUESTION_DETAIL, map, callback);
    }

    /**
     * Quiz answers carry no type; only quizId and the page fields go to GET_QUIZ.
     */
    @Override
    public void requestAnswersPage(int pageNum, int pageSize, String quizId, HttpCallback callback) {
        Map<String, String> map = new HashMap<String, String>(16);
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("quizId", quizId);

        HttpRequest.post(ApiUrls.GET_QUIZ, map, callback);
    }

    /**
     * The comment text goes under the key context, with qId and type, to SET_QUESTION_COMMENT.
     */
    @Override
    public void requestDetailPage(String qId, String context, int type, HttpCallback callback) {
        Map<String, String> map = new HashMap<String, String>(16);
        map.put("qId", qId);
        map.put("context", context);
        map.put("type", String.valueOf(type));
        HttpRequest.post(ApiUrls.SET_QUESTION_COMMENT, map, callback);
    }

    /**
     * Works like requestDetailPage but for a quiz and without type; a null quizId is sent as the
     * text "null".
     */
    @Override
    public void requestDetail(String quizId, String context, HttpCallback callback) {
        Map<String, String> map = new HashMap<String, String>(16);
        map.put("quizId", String.valueOf(quizId));
        map.put("context", context);

        HttpRequest.post(ApiUrls.SET_QUIZ_COMMENT, map, callback);
    }

    /**
     * Posts the reply fields to SAVE_REPLY, the endpoint QuestionRequest.requestSubReply uses with
     * the same keys.
     */
    @Override
    public void requestReplyPetAsk(int commentId, String replyContent, int toUserId, int type, NotLoginCallback callback) {

        Map<String, String> map = new HashMap<String, String>(16);
        map.put("commentId", String.valueOf(commentId));
        map.put("replyContent", replyContent);
        map.put("type", String.valueOf(type));
        map.put("toUserId", String.valueOf(toUserId));
        HttpRequest.post(ApiUrls.SAVE_REPLY, map, callback);
    }
}
