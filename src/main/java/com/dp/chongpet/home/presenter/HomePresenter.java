/*
 * Issues the home-screen requests and maps each Gson-parsed reply onto one model method, pairing
 * each data request with a response type. Callbacks are either a plain HttpCallback or a
 * NotLoginCallback, and the latter calls its base onSuccess before parsing. loadSignInRecord,
 * signIn and loadActions report null on a non-success code, a parse exception or a network
 * failure, so the view gets one answer per request. loadHomeData, loadOtherPets and checkVersion
 * leave the model uncalled on a non-success code.
 */
package com.dp.chongpet.home.presenter;

import android.util.Log;

import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.httpsutil.callback.HttpCallback;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.home.contract.HomeContract;
import com.dp.chongpet.home.obj.HomeBackObj;
import com.dp.chongpet.home.obj.MsgObj;
import com.dp.chongpet.home.obj.OtherPetObj;
import com.dp.chongpet.home.obj.SignInRecordObj;
import com.dp.chongpet.home.obj.UpDataVersionObj;
import com.dp.chongpet.petcircle.obj.ActionObj;

/**
 * Go by the data call inside each method rather than its name. For example, loadHomeData
 * fetches other pets and loadOtherPets fetches version info.
 */
public class HomePresenter extends HomeContract.HomePresenter {
    @Override
    public void loadHomeData() {
        data.requestHomeData(new HttpCallback() {
            @Override
            public void onSuccess(String backInfo) {
                // This parse is inside a try/catch, so a Gson exception does not propagate out of
                // onSuccess.
                try {
                    OtherPetObj obj = GsonUtil.getGson().fromJson(backInfo, OtherPetObj.class);
                    if (AppConfig.SUCCESS_CODE == obj.getCode()) {
                        model.showOtherPets(obj.getObj());
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }
        });
    }

    @Override
    public void loadOtherPets(String accountId) {
        // This callback overrides only onSuccess, so a network failure goes to HttpCallback's own
        // onFailure and the model hears nothing.
        data.requestOtherPets(accountId, new HttpCallback() {
            @Override
            public void onSuccess(String backInfo) {
                try {
                    UpDataVersionObj obj = GsonUtil.getGson().fromJson(backInfo, UpDataVersionObj.class);
                    if (AppConfig.SUCCESS_CODE == obj.getCode()) {
                        model.showVersion(obj.getObj());
                    }
                } catch (Exception e) {
                }
            }
        });

    }

    @Override
    public void checkVersion(String token) {

        // The token goes to requestOtherPetsJson, and the reply is read as message counts rather
        // than a version.
        data.requestOtherPetsJson(token, new NotLoginCallback(context) {
            @Override
            public void onSuccess(String backInfo) {
                super.onSuccess(backInfo);
                try {
                    MsgObj obj = GsonUtil.getGson().fromJson(backInfo, MsgObj.class);
                    if (obj.getCode() == AppConfig.SUCCESS_CODE) {
                        // The four counts are summed. For example, 0 likes, 2 comments, 0 follows
                        // and 0 system messages gives 2, so showSignInResult(true) is called,
                        // while a total of 0 gives false. A parse error or a null obj reports
                        // false. A non-success code or a network failure calls nothing.
                        if (obj.getObj().getLikeNum() + obj.getObj().getCommentNum() +
                                obj.getObj().getFollowNum() + obj.getObj().getSystemMessageNum() != 0) {
                            model.showSignInResult(true);
                        } else {
                            model.showSignInResult(false);
                        }
                    }
                } catch (Exception e) {
                    model.showSignInResult(false);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }
        });
    }

    @Override
    public void loadSignInRecord() {
        data.requestHomeJson(new NotLoginCallback(context) {
            @Override
            public void onSuccess(String backInfo) {
                super.onSuccess(backInfo);
                // This parse is guarded. Any non-success code or parse error passes null to
                // showHomeData, the same as a network failure.
                try {
                    HomeBackObj obj = GsonUtil.getGson().fromJson(backInfo, HomeBackObj.class);
                    if (obj.getCode() == AppConfig.SUCCESS_CODE) {
                        model.showHomeData(obj.getObj());
                    } else {
                        model.showHomeData(null);
                    }
                } catch (Exception e) {
                    model.showHomeData(null);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                model.showHomeData(null);
            }
        });
    }

    @Override
    public void signIn() {
        // requestVersion's reply is parsed as sign-in records, and signIn sends nothing else.
        data.requestVersion(new HttpCallback() {
            @Override
            public void onSuccess(String backInfo) {

                try {
                    SignInRecordObj obj = GsonUtil.getGson().fromJson(backInfo, SignInRecordObj.class);
                    if (obj.getCode() == AppConfig.SUCCESS_CODE) {
                        model.showSignInRecord(obj.getObj());
                    } else {
                        // A non-success code passes null, as does a parse exception.
                        model.showSignInRecord(null);
                    }
                } catch (Exception e) {
                    model.showSignInRecord(null);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                model.showSignInRecord(null);
            }
        });
    }

    @Override
    public void loadActions(String accountId, String typ, String otherAccountId) {
        data.requestActions(accountId, typ, otherAccountId, new HttpCallback() {
            @Override
            public void onSuccess(String backInfo) {
                try {
                    ActionObj obj = GsonUtil.getGson().fromJson(backInfo, ActionObj.class);
                    // The raw reply is logged at error level under the tag "tag" for every reply
                    // that parses, before its code is checked.
                    Log.e("tag", backInfo);
                    // An empty action list is reported as null, the same as a non-success code, a
                    // parse error or a network failure. A null list throws on size() and also ends
                    // as null, so showActions never gets an empty list here.
                    if (AppConfig.SUCCESS_CODE == obj.getCode() && obj.getObj().size() > 0) {
                        model.showActions(obj.getObj());
                    } else {
                        model.showActions(null);
                    }
                } catch (Exception e) {
                    model.showActions(null);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // The base failure handling runs first, and then null tells the view that the load
                // has ended.
                super.onFailure(e);
                model.showActions(null);
            }
        });
    }
}
