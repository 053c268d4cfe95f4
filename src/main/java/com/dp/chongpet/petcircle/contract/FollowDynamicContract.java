/*
 * Groups the model, view and presenter for a paged list of dynamics topped by a recommendation
 * list. The model loads friend pages, dynamic lists and follow requests, reporting through
 * NotLoginCallback. The view receives both lists with a refresh flag, plus follow-state changes by
 * position. The presenter extends DataHolder typed with this view and model.
 */
package com.dp.chongpet.petcircle.contract;

import com.dp.chongpet.base.BaseMarker;
import com.dp.chongpet.base.DataHolder;
import com.dp.chongpet.base.PageView;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.petcircle.obj.FollowShowDynamicObj;
import com.dp.chongpet.petcircle.obj.FollowTopRecommendObj;

import java.util.List;

public interface FollowDynamicContract {
    interface FollowDynamicModel extends BaseMarker {
        void loadFriendPage(int page, NotLoginCallback callback);
        void loadDynamicList(int type, int probability, int page, String recommendation, NotLoginCallback callback);
        void followUser(int userId, NotLoginCallback callback);
    }

    interface FollowDynamicView extends PageView {
        void showTopRecommend(List<FollowTopRecommendObj.Item> list, boolean isRefresh);
        void showFollowDynamics(List<FollowShowDynamicObj.Data> list, boolean isRefresh);
        void onFollowChanged(int position, int followStatus);
    }

    abstract class FollowDynamicPresenter extends DataHolder<FollowDynamicView, FollowDynamicModel> {
        public abstract void loadTopRecommend(int page, boolean isRefresh);
        public abstract void loadDynamicList(int type, int probability, int page, String recommendation, boolean isRefresh);
        public abstract void toggleFollow(int userId);
    }
}
