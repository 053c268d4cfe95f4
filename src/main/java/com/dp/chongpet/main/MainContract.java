/*
 * Empty contract types that tie MainModel, MainPresenter and MainView to the shared base marker,
 * data holder and page view types; they add no members.
 */
package com.dp.chongpet.main;

import com.dp.chongpet.base.BaseMarker;
import com.dp.chongpet.base.DataHolder;
import com.dp.chongpet.base.PageView;

public interface MainContract {

    // Model层接口
    interface MainModelContract extends BaseMarker {

    }

    // Presenter基类
    abstract class MainPresenterBase extends DataHolder {

    }

    // View
    interface MainViewContract extends PageView {

    }

}
