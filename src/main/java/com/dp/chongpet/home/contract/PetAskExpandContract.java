/*
 * Declares the roles for an expanded answer view where the user posts replies. submitSubReply and
 * submitReply take the same parameters as requestSubReply and requestReply, but only the sub-reply
 * request uses NotLoginCallback. The view's onResult has the requestCode, resultCode and Intent
 * shape of Android's activity result callback.
 */
package com.dp.chongpet.home.contract;

import android.content.Intent;

import com.dp.chongpet.base.BaseMarker;
import com.dp.chongpet.base.DataHolder;
import com.dp.chongpet.base.PageView;
import com.dp.chongpet.common.httpsutil.callback.HttpCallback;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.home.obj.PetAskExpandListObj;

import java.util.List;

public interface PetAskExpandContract {

    interface PetAskExpandView extends PageView {
        void showExpandList(List<PetAskExpandListObj.ObjBean> list);
        void showSuccess();

        void onResult(int reqCode, int resultCode, Intent intent);
    }

    interface PetAskExpandModel extends BaseMarker {
        void requestSubReply(int id, String content, int type, int userId, NotLoginCallback callback);
        void requestReply(int type, int id, String content, String imgUrl, HttpCallback callback);
    }

    abstract class PetAskExpandPresenter extends DataHolder<PetAskExpandView, PetAskExpandModel> {
        public abstract void submitSubReply(int id, String content, int type, int userId);
        public abstract void submitReply(int type, int replyId, String content, String mImgUrl);
    }
}
