/*
 * Declares the roles for a pet question detail page with its answers, replies and a reply dialog.
 * The detail and answer requests use HttpCallback, while posting a reply uses NotLoginCallback.
 * The view has separate showSuccess and showError signals and opens the reply dialog with a parent
 * item, a sub-item and two flags.
 */
package com.dp.chongpet.home.contract;

import android.content.Context;

import com.dp.chongpet.base.BaseMarker;
import com.dp.chongpet.base.DataHolder;
import com.dp.chongpet.base.PageView;
import com.dp.chongpet.common.httpsutil.callback.HttpCallback;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.home.obj.PetAskDetailObj;
import com.dp.chongpet.home.obj.PetAskExpandListObj;

import java.util.List;

public interface PetAskDetailContract {

    interface PetAskDetailView extends PageView {
        void showDetail(List<PetAskDetailObj.ObjBean> objList);

        void showExpandList(List<PetAskExpandListObj.ObjBean> objList);

        void showSuccess();

        void showError();

        void showReplyDialog(Context context, String title, PetAskExpandListObj.ObjBean item, PetAskExpandListObj.ObjBean.ReplyListBosBean subItem, boolean isReply, boolean isNeedRefresh);
    }

    interface PetAskDetailModel extends BaseMarker {
        void requestDetail(String id, String userId, HttpCallback callback);

        void requestDetailPage(String id, String userId,int page, HttpCallback callback);

        /**
         * Takes a size but no page; the presenter method with this same shape is loadAnswers,
         * while loadAnswersPage has the page-and-size shape of requestAnswers.
         */
        void requestAnswersPage(int id, int userId, String size, HttpCallback callback);

        void requestAnswers(int id, int userId, String page, int size, HttpCallback callback);

        void requestReplyPetAsk(int id, String content, int type, int userId, NotLoginCallback callback);
    }

    abstract class PetAskDetailPresenter extends DataHolder<PetAskDetailView, PetAskDetailModel> {
        public abstract void loadDetail(String petAskId, String id);

        public abstract void loadDetailPage(String petAskId, String id,int page);

        public abstract void loadAnswers(int petAskId, int id, String size);

        public abstract void loadAnswersPage(int petAskId, int id, String page, int size);


        public abstract void replyPetAsk(int id, String content, int type, int userId);
    }

}
