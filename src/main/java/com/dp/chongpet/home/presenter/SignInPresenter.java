/*
 * Implements the sign-in presenter contract with four requests made through the inherited data
 * object. Each response is parsed with Gson into its own response type and checked against
 * AppConfig.SUCCESS_CODE. loadSignInStatus, signIn and exchangeGoods pass a successful result to
 * the inherited model cast to SignInContract.SignInView. Parse and cast exceptions are swallowed,
 * so a malformed response changes nothing on screen. signIn and exchangeGoods use NotLoginCallback
 * built with the inherited context, while the two load methods use a plain HttpCallback.
 */
package com.dp.chongpet.home.presenter;

import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.httpsutil.callback.HttpCallback;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.home.contract.SignInContract;
import com.dp.chongpet.home.obj.IntegralGoods;
import com.dp.chongpet.home.obj.SignInObj;
import com.dp.chongpet.home.obj.SignInRecordObj;
import com.dp.chongpet.home.obj.SuccessObj;

public class SignInPresenter extends SignInContract.SignInPresenter{
    @Override
    public void loadSignIn() {
        data.requestSignInStatus(new HttpCallback(){
            @Override
            public void onSuccess(String result) {
                try {
                    SignInRecordObj signInRecordObj = GsonUtil.getGson().fromJson(result, SignInRecordObj.class);
                    if (signInRecordObj.getCode() == AppConfig.SUCCESS_CODE){
                    }
                }catch (Exception e){

                }
            }
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }
        });
    }

    @Override
    public void loadSignInStatus() {
        // Requests the integral goods list, not a status. The view is called only for a success
        // code and a non-empty obj list, so an empty list leaves it untouched, while a null obj
        // throws and is swallowed.
        data.requestIntegralGoods(new HttpCallback(){
            @Override
            public void onSuccess(String result) {
                try {
                    IntegralGoods integralGoods = GsonUtil.getGson().fromJson(result, IntegralGoods.class);
                    if (integralGoods.getCode() == AppConfig.SUCCESS_CODE && integralGoods.getObj().size() > 0){
                        ((SignInContract.SignInView) model).showIntegralGoods(integralGoods.getObj());
                    }
                }catch (Exception e){

                }
            }
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }
        });
    }

    @Override
    public void signIn() {
        data.requestSignIn(new NotLoginCallback(context){
            @Override
            public void onSuccess(String result) {
                // super.onSuccess runs before parsing, so NotLoginCallback sees every response,
                // including ones that later fail to parse.
                super.onSuccess(result);
                try {
                    SignInObj signInObj = GsonUtil.getGson().fromJson(result, SignInObj.class);
                    if (signInObj.getCode() == AppConfig.SUCCESS_CODE){
                        ((SignInContract.SignInView) model).showSignIn(signInObj.getObj());
                    }

                } catch (Exception e){

                }

            }
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }
        });
    }

    @Override
    public void exchangeGoods(final int goodsId) {
        // goodsId is final so the callback can pass it to showExchangeResult, which tells the view
        // which item was exchanged.
        data.requestExchange(goodsId, new NotLoginCallback(context){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    SuccessObj obj = GsonUtil.getGson().fromJson(result, SuccessObj.class);
                    if (obj.getCode() == AppConfig.SUCCESS_CODE){
                        ((SignInContract.SignInView) model).showExchangeResult(goodsId);
                    }else {
                        // A non-success code and a transport failure show the same toast. A parse
                        // exception shows nothing.
                        ToastUtil.showToast(context, "签到失败");
                    }
                } catch (Exception e){

                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                ToastUtil.showToast(context, "签到失败");
            }
        });
    }
}
