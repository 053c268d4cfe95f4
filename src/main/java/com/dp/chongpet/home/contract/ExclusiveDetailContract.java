/*
 * Declares the view, model and presenter roles for an exclusive detail page with likes and
 * comments. The presenter is typed by DataHolder over the view and model interfaces and exposes
 * load and submit methods. The model performs each request with a NotLoginCallback, and results
 * reach the view through its show and on methods. Parameters do not map one to one: addComment
 * carries an isHidden flag and likeComment a final position, and the matching model requests have
 * neither.
 */
package com.dp.chongpet.home.contract;

import com.dp.chongpet.base.BaseMarker;
import com.dp.chongpet.base.DataHolder;
import com.dp.chongpet.base.PageView;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.detailpage.obj.CommentListObj;
import com.dp.chongpet.home.obj.ExclusiveDetail;

import java.io.File;
import java.util.List;

public interface ExclusiveDetailContract {

    interface ExclusiveDetailView extends PageView {
        void showExclusiveDetail(ExclusiveDetail.ObjBean detailObj);

        void onLikeChanged(int position, int isLike);

        void showComments(List<CommentListObj.Data> dataList);

        void onCommentSuccess();

        void showMessage(String msg);
    }

    interface ExclusiveDetailModel extends BaseMarker {
        void requestDetail(String id, NotLoginCallback callback);

        void requestLike(int id, int userId, int isLike, int count, NotLoginCallback callback);

        void requestAddComment(int dynamicId, String content, int userId, String[] img, File[] file, NotLoginCallback callback);

        void requestReply(int replyContId, String content, int commentId, int userId, String[] img, File[] file, NotLoginCallback callback);

        void requestComments(String sign, int commentId, int pageCount, int pageNum, NotLoginCallback callback);


    }

    abstract class ExclusiveDetailPresenter extends DataHolder<ExclusiveDetailView, ExclusiveDetailModel> {
        public abstract void loadExclusiveDetail(String dynamicId);

        public abstract void likeComment(int dynamicId, int userId, int isLike, int count, final int position);

        public abstract void addComment(int dynamicId, String content, int userId, String[] img, File[] file, boolean isHidden);

        public abstract void replyComment(int replyContId, String content, int commentId, int userId, String[] img, File[] file);

        /**
         * Takes a userId and a dynamicId, while requestComments takes a commentId, a pageCount and
         * a pageNum besides sign.
         */
        public abstract void loadComments(String sign, int userId, int dynamicId, int page);
    }


}
