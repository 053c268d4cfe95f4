/*
 * Sign-in entry screen offering SMS, password and QQ/WeChat login. A valid phone number triggers
 * SEND_VERIFY_CODE, then InputCodeActivity opens with request 257. The password link opens
 * WordLoginActivity with request 256. The QQ and WeChat entries appear only when those apps are
 * installed and authorize through UMShareAPI; a QQ access token is then sent to THIRD_PART_LOGIN.
 * The screen closes when a child returns result 153, or when AppConfig.loginState is "1" on a
 * child result or on restart.
 */
package com.dp.chongpet.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dp.chongpet.webview.activity.WebViewMobileActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private Button nextButton;
    private EditText phoneInput;
    private ImageView backButton;
    private TextView wordLoginText;
    private LinearLayout alibabaLoginLayout, qqLoginLayout, weixinLoginLayout;
    /**
     * Html.fromHtml renders this markup into protocolText. The whole TextView carries the click
     * listener, not just the bracketed title.
     */
    private String protocolHtml = "<font color='#9c9c9c'> 注册即意味着同意示例平台的</font><font color= 'blue'>《服务协议》</font>";
    private TextView protocolText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Finds the views, sets the agreement text and attaches listeners. It must follow
        // setContentView.
        requestShareStatus();
    }

    private void requestShareStatus() {
        phoneInput = (EditText) findViewById(R.id.et_phone);
        backButton = (ImageView) findViewById(R.id.back);
        wordLoginText = (TextView) findViewById(R.id.tv_lg_word);
        alibabaLoginLayout = (LinearLayout) findViewById(R.id.login_alibaba);
        qqLoginLayout = (LinearLayout) findViewById(R.id.login_qq);
        weixinLoginLayout = (LinearLayout) findViewById(R.id.login_wei_xin);
        nextButton = (Button) findViewById(R.id.btn_next);
        protocolText = (TextView) findViewById(R.id.protocol);

        protocolText.setText(Html.fromHtml(protocolHtml));
        // Install state is checked once here; installing QQ or WeChat later has no effect until
        // the activity is created again.
        if (AppUtils.isQQInstalled(this)) {
            qqLoginLayout.setVisibility(View.VISIBLE);
        } else {
            qqLoginLayout.setVisibility(View.GONE);
        }
        if (AppUtils.isWeChatInstalled(this)) {
            weixinLoginLayout.setVisibility(View.VISIBLE);
        } else {
            weixinLoginLayout.setVisibility(View.GONE);
        }

        // Listeners are attached even to layouts set to GONE; such views receive no taps while
        // hidden.
        weixinLoginLayout.setOnClickListener(this);
        qqLoginLayout.setOnClickListener(this);
        alibabaLoginLayout.setOnClickListener(this);
        wordLoginText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        protocolText.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_next:
                // Checks run in order: empty input, then network, then number format. Only a
                // failed format check clears the field.
                if (AppUtil.isNullOrEmpty(phoneInput.getText().toString())) {
                    ToastUtil.showToast(this, "请输入手机号");
                    return;
                }
                if (!AppUtils.isNetworkAvailable(this)) {
                    ToastUtil.showToast(this, getResources().getString(R.string.no_net_work));
                    return;
                }
                if (AppUtils.isMobileNumber(phoneInput.getText().toString())) {
                    requestSmsCode();
                } else {
                    ToastUtil.showToast(this, "请输入正确的手机号码！");
                    // Clearing the field forces the user to retype the number rather than edit it.
                    phoneInput.setText("");
                }
                break;
            case R.id.protocol://服务协议
                if (!AppUtils.isNetworkAvailable(this)) {
                    ToastUtil.showToast(this, "网络异常，请稍后再试！");
                    return;
                }
                Intent protocolIntent = new Intent();
                protocolIntent.setClass(this, WebViewMobileActivity.class);
                // Opens the service agreement page by passing its address in the "web_url" extra.
                protocolIntent.putExtra("web_url", "http://203.0.113.10:8088/img/service.html");
                startActivity(protocolIntent);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.tv_lg_word://密码登录
                Intent intent = new Intent(LoginActivity.this, WordLoginActivity.class);
                // The extra is always set, an empty string when nothing was typed, so
                // WordLoginActivity never gets a missing "phone".
                if (!AppUtil.isNullOrEmpty(phoneInput.getText().toString())) {
                    intent.putExtra("phone", phoneInput.getText().toString());
                } else {
                    intent.putExtra("phone", "");
                }
                // onActivityResult ignores the request code, so this reply is handled like any
                // other.
                startActivityForResult(intent, 256);
                break;
            case R.id.login_wei_xin://微信
                authorizeThirdParty(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.login_qq://qq
                authorizeThirdParty(SHARE_MEDIA.QQ);
                break;
        }
    }

    private void requestSmsCode() {
        LoadingDialog.showLoadingDialog(this, "");
        HashMap<String, String> params = new HashMap<String, String>(16);
        params.put("phoneNumber", phoneInput.getText().toString());
        HttpRequest.send(ApiUrls.SEND_VERIFY_CODE, params, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                // The dialog is dismissed before parsing, so it closes on every outcome of this
                // request.
                LoadingDialog.dismissLoadingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // A default of -1 makes a missing "code" fail here, unless SUCCESS_CODE is -1.
                    int code = jsonObject.optInt("code", -1);
                    if (AppConfig.SUCCESS_CODE == code) {
                        Intent intent = new Intent(LoginActivity.this, InputCodeActivity.class);
                        // The field is read when the response arrives, so edits made during the
                        // request change the number passed on.
                        intent.putExtra("phone", phoneInput.getText().toString());
                        startActivityForResult(intent, 257);
                    } else {
                        // When the body has no "desc", the fixed SMS-failure message is shown
                        // instead.
                        ToastUtil.showToast(LoginActivity.this, jsonObject.optString("desc", "短信验证码获取失败，请重新获取"));
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(LoginActivity.this, "短信验证码获取失败，请重新获取");
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                LoadingDialog.dismissLoadingDialog();
                ToastUtil.showToast(LoginActivity.this, "短信验证码获取失败，请重新获取");
            }
        });
    }

    @Override
    protected void initContent() {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 153 comes from InputCodeActivity after a code login. The loginState check covers the
        // other routes. For example, when registration finishes InputCodeActivity without a
        // result, this screen receives RESULT_CANCELED.
        if (resultCode == 153) {
            this.finish();
        }
        if ("1".equals(AppConfig.loginState)) {
            this.finish();
        }
    }


    private void authorizeThirdParty(final SHARE_MEDIA platform) {
        // The config asking for authorization when fetching user info is reapplied to the shared
        // UMShareAPI instance before each request.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);

        UMShareAPI.get(this).getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                try {

                    //授权用户的token
                    String access_token = data.get("access_token");

                    switch (platform) {
                        case QQ://QQ登录
                            // QQ is sent with loginType 3.
                            thirdPartyLogin(3, access_token);
                            break;
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                ToastUtil.showToast(LoginActivity.this, "授权失败！");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                ToastUtil.showToast(LoginActivity.this, "取消授权！");
            }
        });
    }

    /**
     * 三方授权登录
     *
     * @param loginType 登录类型
     * @param code      授权码
     */
    private void thirdPartyLogin(int loginType, String code) {
        // Sends the platform access token under the "code" key, with phoneType 1 and the device
        // id.
        HashMap<String, String> params = new HashMap<String, String>(16);
        params.put("loginType", String.valueOf(loginType));
        params.put("code", code);
        params.put("phoneType", String.valueOf(1));
        params.put("deviceId", AppConfig.deviceId);
        HttpRequest.send(ApiUrls.THIRD_PART_LOGIN, params, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    if (AppConfig.SUCCESS_CODE == jsonObject.optInt("code")) {
                        // On success, "obj" is read without a null check. If it is missing, the
                        // resulting NullPointerException lands in the catch and shows the failure
                        // toast.
                        PreferenceUtil.getInstance(LoginActivity.this).putString("phone", jsonObject.optJSONObject("obj").optString("phoneNumber"));
                        AppUtils.saveLoginInfo(LoginActivity.this, jsonObject.optJSONObject("obj"));
                        ToastUtil.showToast(LoginActivity.this, jsonObject.optString("desc"));
                        // Finishes without setResult, unlike the SMS route's 153.
                        finish();
                    } else if (600008 != jsonObject.optInt("code")) {
                        ToastUtil.showToast(LoginActivity.this, jsonObject.optString("desc"));
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(LoginActivity.this, "授权登录失败，请重试！");
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                ToastUtil.showToast(LoginActivity.this, "授权登录失败，请重试！");
            }
        });
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        if ("1".equals(AppConfig.loginState)) {
            this.finish();
        }
    }

}
