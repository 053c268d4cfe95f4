/*
 * Groups the model, view and presenter for nearby and recommended friends. The model pages nearby
 * friends by coordinates, pages recommended friends, searches by user id and keyword, and reports
 * location, each through an HttpCallback. The view shows both lists, and the presenter extends
 * DataHolder typed with this view and model.
 */
package com.dp.chongpet.petcircle.contract;

import com.dp.chongpet.base.BaseMarker;
import com.dp.chongpet.base.DataHolder;
import com.dp.chongpet.base.PageView;
import com.dp.chongpet.common.httpsutil.callback.HttpCallback;
import com.dp.chongpet.petcircle.obj.FuJinFriendObj;
import com.dp.chongpet.petcircle.obj.TuiJianFriendObj;

import java.util.List;

public interface NearbyFriendContract {
    interface NearbyFriendModel extends BaseMarker {

        void loadNearbyFriends(int page, int size, double latitude, double longitude, HttpCallback callback);
        void loadRecommendFriends(int page, HttpCallback callback);

        void searchFriends(int userId, int page, String keyword, HttpCallback callback);

        /**
         * Takes longitude before latitude, while loadNearbyFriends takes latitude first, so
         * callers must not swap them.
         */
        void reportLocation(double longitude, double latitude, HttpCallback callback);
    }

    interface NearbyFriendView extends PageView {
        void showNearbyFriends(List<FuJinFriendObj.Data> nearbyList);
        void showRecommendFriends(List<TuiJianFriendObj.Data> followedList);

    }

    abstract class NearbyFriendPresenter extends DataHolder<NearbyFriendView, NearbyFriendModel> {
        public abstract void reportLocation(double longitude, double latitude);
        public abstract void loadRecommendFriends(int page);
        public abstract void loadNearbyFriends(int page, int size, double latitude, double longitude);
        public abstract void searchFriends(int userId, int page, String keyword);
    }
}
