/*
 * Verifies an SMS code for a phone number, then logs in with that number. The number arrives in
 * the "phone" extra and is kept only in phoneText, which both requests read back. Confirm posts
 * the number and code to CODE_VERIFY. On success the loading dialog stays open while login() asks
 * JUDGE_LOGIN. A returned userId stores the session, sets result 153 and closes the screen. When
 * the server answers that the user does not exist, the screen opens SetOrResetCodeActivity with
 * request 257 and finishes once that returns. Failure paths end in hideLoading, which also clears
 * any saved login info.
 */
package com.dp.chongpet.login;

import android.content.Intent;
import android.os.Bundle;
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
import com.dp.chongpet.main.MainEvents.MessageEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 短信验证码
 */
public class InputCodeActivity extends BaseActivity implements View.OnClickListener {

    private EditText codeInput;
    private Button confirmButton;
    /**
     * The phone number lives only in phoneText, so whatever text that view shows is what both
     * requests send.
     */
    private TextView phoneText, wrongMessage;
    private ImageView backView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_code);
        // Finds the views, shows the phone and wires the clicks; it must run after setContentView
        // or findViewById returns null.
        requestShareStatus();
    }

    private void requestShareStatus() {
        String phone = getIntent().getStringExtra("phone");
        phoneText = (TextView) findViewById(R.id.code_phone);
        codeInput = (EditText) findViewById(R.id.code_write);
        wrongMessage = (TextView) findViewById(R.id.code_wrong);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        backView = (ImageView) findViewById(R.id.toolbar_back);

        backView.setOnClickListener(this);
        // With a null or empty extra, the label keeps its layout text, and that text is what gets
        // sent as phoneNumber.
        if (!AppUtil.isNullOrEmpty(phone)) {
            phoneText.setText(phone);
        }
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void initContent() {

    }

    @Override
    public void onClick(View v) {
        // When AppUtil.isFastClick() reports true, the tap is dropped before any case runs,
        // including back.
        if (AppUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.btn_confirm:
                // Only confirm needs the network check; back always closes the screen.
                if (!AppUtils.isNetworkAvailable(this)) {
                    ToastUtil.showToast(this, "网络异常，请稍后再试！");
                    return;
                }
                verifyCode();
                break;
        }
    }

    private void verifyCode() {
        // An empty code is rejected before the dialog is shown, so this path has nothing to
        // dismiss.
        if (AppUtil.isNullOrEmpty(codeInput.getText().toString())) {
            ToastUtil.showToast(this, "验证码不能为空！");
            return;
        }
        // The dialog is not dismissed after a verify success; it stays up across login() and is
        // closed by that request's outcome.
        LoadingDialog.showLoadingDialog(this, "");
        HashMap<String, String> params = new HashMap<>();
        params.put("phoneNumber", phoneText.getText().toString());
        params.put("code", codeInput.getText().toString());
        HttpRequest.send(ApiUrls.CODE_VERIFY, params, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // optInt returns 0 when "code" is missing or not a number, so such a body
                    // counts as success only if SUCCESS_CODE is 0.
                    if (AppConfig.SUCCESS_CODE == jsonObject.optInt("code")) {
                        login();
                    } else {
                        ToastUtil.showToast(InputCodeActivity.this, jsonObject.optString("desc"));
                        hideLoading();
                    }
                }catch (Exception e){
                    ToastUtil.showToast(InputCodeActivity.this, "数据请求失败，请重试！");
                    hideLoading();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                ToastUtil.showToast(InputCodeActivity.this, "数据请求失败，请重试！");
                hideLoading();
            }
        });
    }

    /**
     * Second step, reached only after a verified code: it asks the server to log in this phone
     * number on this device.
     */
    private void login() {
        HashMap<String, String> params = new HashMap<String, String>(16);
        params.put("phoneNumber", phoneText.getText().toString());
        params.put("deviceId", AppConfig.deviceId);
        HttpRequest.send(ApiUrls.JUDGE_LOGIN, params, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    if (AppConfig.SUCCESS_CODE == jsonObject.optInt("code")) {
                        // A success code alone does not count as a login. Without an "obj" that
                        // has a non-empty userId, the dialog is closed and saved info cleared,
                        // with no toast.
                        if (jsonObject.optJSONObject("obj") == null || AppUtil.isNullOrEmpty(jsonObject.optJSONObject("obj").optString("userId"))) {
                            hideLoading();
                        } else {
                            EventBus.getDefault().post(new MessageEvent("success"));
                            PreferenceUtil.getInstance(InputCodeActivity.this).putString("phone", phoneText.getText().toString());
                            AppUtils.saveLoginInfo(InputCodeActivity.this, jsonObject.optJSONObject("obj"));
                            ToastUtil.showToast(InputCodeActivity.this, jsonObject.optString("desc"));
                            // LoginActivity finishes itself on result 153, so a successful login
                            // closes both screens.
                            setResult(153);
                            finish();
                        }
                    } else {
                        // The desc text is compared exactly; any other wording takes the toast
                        // branch instead of registration.
                        if ("用户不存在".equals(jsonObject.optString("desc"))) {
                            // Only the dialog is dismissed here, not hideLoading, so saved login
                            // info is left as is before registering.
                            LoadingDialog.dismissLoadingDialog();
                            Intent intent = new Intent();
                            intent.setClass(InputCodeActivity.this, SetOrResetCodeActivity.class);
                            intent.putExtra("title", "设置密码");
                            intent.putExtra("phone", phoneText.getText().toString());
                            startActivityForResult(intent, 257);
                        } else {
                            ToastUtil.showToast(InputCodeActivity.this, jsonObject.optString("desc"));
                            hideLoading();
                        }
                    }
                }catch (Exception e){
                    ToastUtil.showToast(InputCodeActivity.this, "数据请求失败，请重试！");
                    hideLoading();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                ToastUtil.showToast(InputCodeActivity.this, "数据请求失败，请重试！");
                hideLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from request 257 closes this screen, whatever the result code.
        // SetOrResetCodeActivity finishes on every outcome without setting a result.
        if (requestCode == 257) {
            this.finish();
        }
    }

    private void hideLoading() {

        // Clearing login info is part of every path through this helper, not just dismissing the
        // dialog.
        AppUtils.clearLoginInfo(InputCodeActivity.this);
        LoadingDialog.dismissLoadingDialog();

    }

}
