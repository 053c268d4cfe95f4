/*
 * Declares the presenter, view and model roles for the user screen. The screen has three
 * independent requests: profile data, the follow dynamics feed, and whether there are unread
 * messages. The presenter methods take plain arguments and report to the view. The matching model
 * methods take the same arguments plus a NotLoginCallback that receives the raw reply.
 */
package com.dp.chongpet.mine.contract;

import com.dp.chongpet.base.BaseMarker;
import com.dp.chongpet.base.DataHolder;
import com.dp.chongpet.base.PageView;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.mine.obj.UserDataObj;
import com.dp.chongpet.petcircle.obj.FollowShowDynamicObj;

import java.util.List;

/**
 * 类注释：用户信息的契约
 */
public interface UserContract {

    abstract class UserPresenter extends DataHolder<UserView, UserModel> {
        public abstract void loadFollowDynamics(int currentPage, int pageSize, String dynamicId, int type);

        public abstract void loadUserData(String userId);

        public abstract void loadMessageStatus(String userId);
    }

    interface UserView extends PageView {
        void showUserData(UserDataObj.Data dataObj);

        void showFollowDynamics(List<FollowShowDynamicObj.Data> followShowDynamicObjList);

        /**
         * The implementation reports only a yes or no here, not the message count.
         */
        void showMessageStatus(boolean hasMsg);
    }

    interface UserModel extends BaseMarker {
        /**
         * Implementations are free to ignore some of these arguments; the model shown here does
         * not send dynamicId or type.
         */
        void loadFollowDynamics(int currentPage, int pageSize, String dynamicId, int type, NotLoginCallback notLoginCallback);

        void loadUserData(String userId, NotLoginCallback notLoginCallback);

        void loadMessageStatus(String userId, NotLoginCallback notLoginCallback);
    }
}
