/*
 * Password login screen: it pre-fills the phone field from the launching intent, checks the phone
 * and password when next is tapped, and posts them to the password-login endpoint. A successful
 * reply that carries a user id saves the login, stores the phone in preferences, posts a "success"
 * MainEvents message, sets result 153 and finishes. Every other outcome calls clearLoginInfo. The
 * eye icon switches the password field between masked and plain text, and passwordVisible records
 * which state was applied last.
 */
package com.dp.chongpet.login;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import api.ApiUrls;

import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.AppUtils;
import com.dp.chongpet.common.commonutil.LoadingDialog;
import com.dp.chongpet.common.commonutil.PreferenceUtil;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.httpsutil.callback.HttpCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.main.MainEvents;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class WordLoginActivity extends BaseActivity implements View.OnClickListener {
    private ImageView codeShowHideView;
    private TextView phoneExpendView;
    private EditText phoneEdit;
    private EditText codeEdit;
    private Button nextButton;
    /**
     * Starts true, so the first tap on the eye icon takes the masking branch in onClick; each
     * later tap flips it.
     */
    private boolean passwordVisible = true;
    private String statusText;
    private TextView forgetCodeView;
    private ImageView backButton;

    @Override
    protected void initContent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_login);
        requestShareStatus();
    }

    /**
     * Despite its name, it only looks up the views and sets this activity as their click listener;
     * it makes no request. It must run after setContentView, since every findViewById here reads
     * the inflated layout.
     */
    private void requestShareStatus() {
        phoneExpendView = (TextView) findViewById(R.id.phone_expend);
        phoneEdit = (EditText) findViewById(R.id.phone_et);
        codeEdit = (EditText) findViewById(R.id.code_et);
        codeShowHideView = (ImageView) findViewById(R.id.code_show_hide);
        nextButton = (Button) findViewById(R.id.btn_next);
        backButton = (ImageView) findViewById(R.id.toolbar_back);
        backButton.setOnClickListener(this);

        forgetCodeView = (TextView) findViewById(R.id.forget_code);
        forgetCodeView.setOnClickListener(this);
        // An absent or empty "phone" extra leaves the field as the layout defines it.
        String phone = getIntent().getStringExtra("phone");
        if (!AppUtil.isNullOrEmpty(phone)) {
            phoneEdit.setText(phone);
        }
        phoneExpendView.setOnClickListener(this);
        codeShowHideView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that AppUtil reports as too quick are dropped before the switch, for every button
        // here including back and next.
        if (AppUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.code_show_hide:
                // The icon and the transformation method are swapped together, so the icon always
                // matches the mode last applied to the field.
                if (passwordVisible) {
                    passwordVisible = false;
                    codeShowHideView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_eye_nor));
                    codeEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    passwordVisible = true;
                    codeShowHideView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_eye_hig));
                    codeEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.btn_next:
                // Checks run in order and stop at the first failure with a toast: empty phone,
                // empty password, password shorter than six characters, then no network. For
                // example, a password of "12345" (length 5) shows the length toast and sends
                // nothing. Only the phone's emptiness is checked, not its format.
                if (AppUtil.isNullOrEmpty(phoneEdit.getText().toString())) {
                    ToastUtil.showToast(WordLoginActivity.this, "请输入手机号");
                    break;
                }
                if (AppUtil.isNullOrEmpty(codeEdit.getText().toString())) {
                    ToastUtil.showToast(WordLoginActivity.this, "请输入密码");
                    break;
                }
                if(codeEdit.getText().toString().length()<6){
                    ToastUtil.showToast(WordLoginActivity.this, "密码不得小于6位");
                    break;
                }
                if (AppUtils.isNetworkAvailable(this)) {
                    login();
                } else {
                    ToastUtil.showToast(this, getResources().getString(R.string.no_net_work));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 手机号密码登录
     */
    private void login() {
        // The loading dialog opened here is dismissed on every callback path: in the finally block
        // of onSuccess and in onFailure.
        LoadingDialog.showLoadingDialog(WordLoginActivity.this, "");
        // Both fields are read as they stand when next is tapped. phoneType is always sent as the
        // string "1", and deviceId comes from the shared AppConfig value.
        HashMap<String, String> params = new HashMap<>(16);
        params.put("phoneNumber", phoneEdit.getText().toString());
        params.put("password", codeEdit.getText().toString());
        params.put("phoneType", String.valueOf(1));
        params.put("deviceId", AppConfig.deviceId);
        HttpRequest.post(ApiUrls.PASSWORD_LOGIN, params, new HttpCallback() {
            @Override
            public void onSuccess(String BaseCallModel) {
                try {
                    // A body that is not valid JSON throws here and lands in the catch, which
                    // clears login info without showing any toast.
                    JSONObject response = new JSONObject(BaseCallModel);
                    if (AppConfig.SUCCESS_CODE == response.optInt("code")) {
                        // Success needs both the server's success code and a non-empty userId
                        // inside obj. A success code with a missing obj or a blank userId is
                        // handled like a failure.
                        if ((null != response.optJSONObject("obj"))
                                && !AppUtil.isNullOrEmpty(response.optJSONObject("obj").optString("userId"))) {
                            // The event is posted before the login info is saved, so a subscriber
                            // that reacts at once may run before saveLoginInfo.
                            EventBus.getDefault().post(new MainEvents.MessageEvent("success"));
                            //保存登录成功后的手机号
                            PreferenceUtil.getInstance(WordLoginActivity.this).putString("phone",phoneEdit.getText().toString());
                            AppUtils.saveLoginInfo(WordLoginActivity.this, response.optJSONObject("obj"));
                            ToastUtil.showToast(WordLoginActivity.this, "登录成功");
                            // Result code 153 is set only on this path; no failure path sets a
                            // result.
                            setResult(153);
                            finish();
                        } else {
                            // Each failure path calls clearLoginInfo. The toast shows the server's
                            // desc, or the default retry text when desc is absent.
                            AppUtils.clearLoginInfo(WordLoginActivity.this);
                            ToastUtil.showToast(WordLoginActivity.this, response.optString("desc", "登录失败，请重试！"));
                        }
                    } else {
                        AppUtils.clearLoginInfo(WordLoginActivity.this);
                        ToastUtil.showToast(WordLoginActivity.this, response.optString("desc", "登录失败，请重试！"));
                    }
                } catch (Exception e) {
                    AppUtils.clearLoginInfo(WordLoginActivity.this);
                } finally {
                    LoadingDialog.dismissLoadingDialog();
                }

            }

            @Override
            public void onFailure(Throwable throwable) {
                // On a network-level failure, unlike an unparsable body, the default retry toast
                // is shown as well.
                super.onFailure(throwable);
                LoadingDialog.dismissLoadingDialog();
                AppUtils.clearLoginInfo(WordLoginActivity.this);
                ToastUtil.showToast(WordLoginActivity.this, "登录失败，请重试！");
            }
        });
    }

}
