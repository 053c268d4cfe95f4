/*
 * Declares the roles for an expert list screen, where loadExperts and followExpert take the same
 * arguments as requestExperts and requestFollow, and both requests report through a plain
 * HttpCallback. The view receives a list of ExpertObj.ObjBean entries and, for follows, an int
 * viewId.
 */
package com.dp.chongpet.home.contract;

import com.dp.chongpet.base.BaseMarker;
import com.dp.chongpet.base.DataHolder;
import com.dp.chongpet.base.PageView;
import com.dp.chongpet.common.httpsutil.callback.HttpCallback;
import com.dp.chongpet.home.obj.ExpertObj;

import java.util.List;

public interface ExpertContract {

    interface ExpertView extends PageView {
        void showExperts(List<ExpertObj.ObjBean> objList);

        void showFollowState(int viewId);
    }

    interface ExpertModel extends BaseMarker {
        void requestExperts(int userId, int page, HttpCallback callback);

        void requestFollow(String id, HttpCallback callback);
    }

    abstract class ExpertPresenter extends DataHolder<ExpertView, ExpertModel> {
        public abstract void loadExperts(int userId, int page);

        public abstract void followExpert(String id);
    }
}
