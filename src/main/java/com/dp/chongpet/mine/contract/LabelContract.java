/*
 * Declares the presenter, view and model roles for loading the pet label list and saving a label
 * for a pet. The presenter is a DataHolder typed with the view and the model. The view gets the
 * parsed label list and a signal when saving succeeds.
 */
package com.dp.chongpet.mine.contract;

import com.dp.chongpet.base.BaseMarker;
import com.dp.chongpet.base.DataHolder;
import com.dp.chongpet.base.PageView;
import com.dp.chongpet.common.httpsutil.callback.HttpCallback;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.mine.obj.LabelObj;

import java.util.List;

/**
 * 类注释：宠物标签契约
 */
public interface LabelContract {

    abstract class LabelPresenter extends DataHolder<LabelView, LabelModel> {
        public abstract void loadLabels();

        public abstract void setPetLabel(String label, String petId);
    }

    interface LabelView extends PageView {
        void showLabels(List<LabelObj.ObjBean> labelList);

        void onSetLabelSuccess();
    }

    interface LabelModel extends BaseMarker {
        /**
         * Unlike setPetLabel, listing labels takes a plain HttpCallback rather than a
         * NotLoginCallback.
         */
        void loadLabels(HttpCallback callback);

        void setPetLabel(String label,String petID, NotLoginCallback notLoginCallback);
    }
}
