/*
 * Empty model, view and presenter types for the pet circle screen; the presenter extends
 * DataHolder with no type arguments.
 */
package com.dp.chongpet.petcircle.contract;

import com.dp.chongpet.base.BaseMarker;
import com.dp.chongpet.base.DataHolder;
import com.dp.chongpet.base.PageView;

public interface PetCircleContract {
    public interface PetCircleModel extends BaseMarker {
    }

    public interface PetCircleView extends PageView {
    }

    public static abstract class PetCirclePresenter extends DataHolder {
    }
}
