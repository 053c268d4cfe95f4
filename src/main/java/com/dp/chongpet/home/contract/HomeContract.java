/*
 * Declares the roles for the home screen: a presenter with six load and action methods, a model of
 * request methods, and a view with one show method per kind of result. Home data and other pets
 * each have two model requests, one taking an HttpCallback and a Json variant taking a
 * NotLoginCallback. The presenter's signIn, loadSignInRecord and checkVersion pair with the view's
 * showSignInResult, showSignInRecord and showVersion.
 */
package com.dp.chongpet.home.contract;

import com.dp.chongpet.base.BaseMarker;
import com.dp.chongpet.base.DataHolder;
import com.dp.chongpet.base.PageView;
import com.dp.chongpet.common.httpsutil.callback.HttpCallback;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.home.obj.HomeBackObj;
import com.dp.chongpet.home.obj.ChangePetObj;
import com.dp.chongpet.home.obj.SignInRecordObj;
import com.dp.chongpet.home.obj.UpDataVersionObj;
import com.dp.chongpet.petcircle.obj.ActionObj;

import java.util.List;

public interface HomeContract {

    interface HomeView extends PageView {
        void showHomeData(HomeBackObj.ObjBean obj);

        void showSignInResult(boolean result);

        void showSignInRecord(SignInRecordObj.ObjBean obj);

        void showVersion(UpDataVersionObj.ObjBean obj);

        void showOtherPets(List<ChangePetObj> objList);

        void showActions(List<ActionObj.Data> dataList);
    }

    interface HomeModel extends BaseMarker {
        void requestHomeData(HttpCallback callback);

        void requestHomeJson(NotLoginCallback callback);

        void requestOtherPets(String userId,HttpCallback callback);

        void requestOtherPetsJson(String userId,NotLoginCallback callback);

        void requestActions(String userId, String companyId, String page, HttpCallback callback);

        /**
         * Takes no version, unlike checkVersion, which receives the current one as a string.
         */
        void requestVersion(HttpCallback callback);
    }

    abstract class HomePresenter extends DataHolder<HomeView, HomeModel> {
        public abstract void loadHomeData();

        public abstract void loadOtherPets(String userId);

        public abstract void loadActions(String userId, String companyId, String page);

        public abstract void loadSignInRecord();

        public abstract void checkVersion(String version);

        public abstract void signIn();
    }
}
