/*
 * Declares the roles for another user's profile page: user info, a paged list of dynamics, follow
 * changes reported by list position, and a follow list of strings. The type argument sits on
 * different sides for the two dynamics calls: requestDynamics takes a type that loadDynamics
 * lacks, while loadDynamicsPage takes one that requestDynamicsPage lacks.
 */
package com.dp.chongpet.home.contract;

import com.dp.chongpet.base.BaseMarker;
import com.dp.chongpet.base.DataHolder;
import com.dp.chongpet.base.PageView;
import com.dp.chongpet.common.httpsutil.callback.HttpCallback;
import com.dp.chongpet.home.obj.OthersUserObj;
import com.dp.chongpet.petcircle.obj.FollowShowDynamicObj;

import java.util.List;

public interface OthersUserContract {

    interface OthersUserView extends PageView {
        void showUserInfo(OthersUserObj.ObjBean obj);

        void showDynamics(List<FollowShowDynamicObj.Data> dataList);

        void onFollowChanged(int position, int isFollow);

        void showFollowList(List<String> dataList);
    }

    interface OthersUserModel extends BaseMarker {
        void requestUserInfo(String userId, HttpCallback callback);

        /**
         * The id here is a String, whereas requestDynamicsPage takes its id as an int and its page
         * as a String.
         */
        void requestDynamics(int userId, int page, String id, int type, HttpCallback callback);

        void requestDynamicsPage(int userId, int id,String page, HttpCallback callback);

        void requestFollowList(String id, HttpCallback callback);
    }

    abstract class OthersUserPresenter extends DataHolder<OthersUserView, OthersUserModel> {
        public abstract void loadUserInfo(String userId);

        public abstract void loadDynamics(int userId, int page, String id);

        public abstract void loadDynamicsPage(int userId,int id, String page, int type);

        public abstract void loadFollowList(String id);
    }

}
