/*
 * Declares the three roles of the expert comment list screen. The presenter is a DataHolder typed
 * with the view and the model. It takes plain page and id arguments. The model sends each request
 * with a NotLoginCallback. The view receives the parsed comment list, or the list position of a
 * deleted comment.
 */
package com.dp.chongpet.mine.contract;

import com.dp.chongpet.base.BaseMarker;
import com.dp.chongpet.base.DataHolder;
import com.dp.chongpet.base.PageView;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.mine.obj.ExpertCommentListObj;

import java.util.List;

/**
 * 类注释：专家评论列表的契约
 */
public interface ExpertCommentContract {

    abstract class ExpertCommentPresenter extends DataHolder<ExpertCommentView, ExpertCommentModel> {
        public abstract void loadComments(int pageNum, int pageSize);

        /**
         * position is not sent to the server. The implementation hands it back unchanged through
         * onDeleteSuccess, so the view knows which row to remove.
         */
        public abstract void deleteComment(int commentId, int position);
    }

    interface ExpertCommentView extends PageView {
        void showComments(List<ExpertCommentListObj.ObjBean> commentList);

        void onDeleteSuccess(int position);
    }

    interface ExpertCommentModel extends BaseMarker {
        void loadComments(int pageNum, int pageSize, NotLoginCallback notLoginCallback);

        void deleteComment(int commentId, NotLoginCallback notLoginCallback);
    }
}
