/*
 * Defines the three roles of the detail page. The model sends requests and reports each result to
 * a callback; the view displays users, comments, like states and detail data; and an abstract
 * presenter, holding one view and one model through DataHolder, exposes a matching action for each
 * model request. Presenter actions take only the request values, while the model methods also take
 * the callback that handles the reply.
 */
package com.dp.chongpet.detailpage.contract;

import android.content.Context;

import com.dp.chongpet.base.BaseMarker;
import com.dp.chongpet.base.DataHolder;
import com.dp.chongpet.base.PageView;
import com.dp.chongpet.common.httpsutil.callback.HttpCallback;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.detailpage.obj.CommentListObj;
import com.dp.chongpet.detailpage.obj.DetailMessageObj;
import com.dp.chongpet.mine.obj.UserDataObj;

import java.io.File;
import java.util.List;

public interface DetailContract {

    /**
     * Each method only starts a request; its result arrives through the supplied callback.
     */
    interface DetailModel extends BaseMarker {

        /**
         * 获取用户信息
         */
        void loadUserInfo(String userId, NotLoginCallback callback);

        /**
         * 关注或者取消关注
         */
        void followUser(String URL, NotLoginCallback callback);

        /**
         * 获取评论分页数据
         */
        void loadCommentPage(String sid, int pageNum, int pageSize, int type, NotLoginCallback callback);

        /**
         * 提交新的评论
         */
        void sendComment(int sid, String commentContent, int type, String[] imgArray, File[] imgFiles, NotLoginCallback callback);

        /**
         * 提交评论回复
         */
        void replyComment(int commentId, String replyContent, int toUserId, int type, String[] imgArray, File[] imgFiles, NotLoginCallback callback);

        /**
         * 点赞评论
         */
        void likeComment(int sid, int commentType, int pid, int type, NotLoginCallback callback);

        /**
         * 加载详情点赞信息
         */
        void likeDetail(String sid, int detailType, int likeFlag, NotLoginCallback callback);

        /**
         * 是否参与活动
         */
        void submitActivityDetail(String URL, String sid, String status, HttpCallback callback);

    }

    interface DetailView extends PageView {

        /**
         * 评论点赞结果
         */
        void showCommentLike(int position, int likeFlag);

        void showCount(int count);

        /**
         * 点赞评论
         */
        void showCommentList(List<CommentListObj.Data> mList);

        /**
         * 加载用户信息
         */
        void showUserInfo(UserDataObj.Data data);

        /**
         * 展示回复对话框
         */
        void showReplyDialog(Context context, String content, CommentListObj.Data data, CommentListObj.Data.Item item, boolean isShowReply, boolean isReplyToUser);

        /**
         * 详情数据
         */
        void showDetailMessage(DetailMessageObj.ObjBean data);

        void showDeleted(String msg);

        void reloadComments();

        void showDetailLike();

    }

    /**
     * Concrete presenters get their view and model from DataHolder and turn each call into a model
     * request whose callback updates the view.
     */
    abstract class DetailPresenter extends DataHolder<DetailView, DetailModel> {

        /**
         * 获取用户信息
         */
        public abstract void loadUserInfo(String userId);

        public abstract void followUser(String URL);

        public abstract void loadCommentPage(String sid, int pageNum, int pageSize, int type);

        public abstract void sendComment(int sid, String commentContent, int type, String[] imgArray, File[] imgUrls);

        /**
         * type and toUserId come in the reverse order from DetailModel.replyComment, so an
         * implementation must swap them when forwarding.
         */
        public abstract void replyComment(int commentId, String replyContent, int type, int toUserId, String[] imgArray, File[] imgUrls);

        /**
         * groupPosition has no model counterpart: it comes back to showCommentLike.
         */
        public abstract void likeComment(int groupPosition, int commentId, int detailType, int postId, int likeFlag);

        public abstract void likeDetail(String sid, int detailType, int likeFlag);

        public abstract void submitActivityDetail(String URL, String sid, String status);

    }
}
