/*
 * Turns the expert comment calls into HTTP POSTs. Each method builds a map of string fields and
 * hands it to HttpRequest.post, along with the caller's NotLoginCallback. Parsing of the reply is
 * left to that callback.
 */
package com.dp.chongpet.mine.impl;

import java.util.HashMap;
import java.util.Map;

import api.ApiUrls;

import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.mine.contract.ExpertCommentContract;

public class ExpertCommentModelImpl implements ExpertCommentContract.ExpertCommentModel {

    @Override
    public void loadComments(int pageNum, int pageSize, NotLoginCallback notLoginCallback) {
        Map<String, String> params = new HashMap<>(16);
        // Page values are sent as decimal strings, for example pageNum 2 becomes "2".
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        HttpRequest.post(ApiUrls.SPECIALIST_COMMENT_LIST, params, notLoginCallback);
    }

    @Override
    public void deleteComment(int commentId, NotLoginCallback notLoginCallback) {
        Map<String, String> params = new HashMap<>(16);
        params.put("commentId", String.valueOf(commentId));
        // Deleting sends only commentId and posts it to the DELETE_DYNAMIC_COMMENT endpoint.
        HttpRequest.post(ApiUrls.DELETE_DYNAMIC_COMMENT, params, notLoginCallback);
    }
}
