/*
 * Declares the roles for a daily sign-in and points exchange screen. Reading the sign-in status
 * and the goods list uses HttpCallback, while signing in and exchanging use NotLoginCallback. The
 * presenter has both signIn and loadSignIn against a single requestSignIn, and showExchangeResult
 * reports back with an int id.
 */
package com.dp.chongpet.home.contract;

import com.dp.chongpet.base.BaseMarker;
import com.dp.chongpet.base.DataHolder;
import com.dp.chongpet.base.PageView;
import com.dp.chongpet.common.httpsutil.callback.HttpCallback;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.home.obj.IntegralGoods;
import com.dp.chongpet.home.obj.SignInObj;

import java.util.List;

public interface SignInContract {

    interface SignInView extends PageView {
        void showSignIn(SignInObj.ObjBean obj);

        void showIntegralGoods(List<IntegralGoods.ObjBean> objList);

        void showExchangeResult(int id);
    }

    interface SignInModel extends BaseMarker {
        void requestSignInStatus(HttpCallback callback);

        void requestSignIn(NotLoginCallback callback);

        void requestIntegralGoods(HttpCallback callback);

        void requestExchange(int id, NotLoginCallback callback);
    }

    abstract class SignInPresenter extends DataHolder<SignInView, SignInModel> {
        public abstract void loadSignInStatus();

        public abstract void signIn();

        public abstract void loadSignIn();

        public abstract void exchangeGoods(int id);
    }

}
