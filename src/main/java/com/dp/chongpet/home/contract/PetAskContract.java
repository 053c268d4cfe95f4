/*
 * Declares the roles for a paged pet question list, where loadPetAsk takes the same page, pageSize
 * and type as requestPetAsk and the view receives a list of PetAskObj.ObjBean.
 */
package com.dp.chongpet.home.contract;

import com.dp.chongpet.base.BaseMarker;
import com.dp.chongpet.base.DataHolder;
import com.dp.chongpet.base.PageView;
import com.dp.chongpet.common.httpsutil.callback.HttpCallback;
import com.dp.chongpet.home.obj.PetAskObj;

import java.util.List;

public interface PetAskContract {

    interface PetAskView extends PageView {
        void showPetAsk(List<PetAskObj.ObjBean> objList);
    }

    interface PetAskModel extends BaseMarker {
        void requestPetAsk(int page, int pageSize, int type, HttpCallback callback);

    }

    abstract class PetAskPresenter extends DataHolder<PetAskView, PetAskModel> {
        public abstract void loadPetAsk(int page, int pageSize, int type);

    }
}
