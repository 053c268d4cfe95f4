/*
 * Sets a password for a phone number and registers the account. The caller passes the "title" and
 * "phone" extras. Two password fields each have a show/hide toggle. Next checks the network and
 * that both entries match, then submitRegister posts phone, password and device id to REGISTER.
 * Every response path finishes the screen: a userId in "obj" saves the phone and login info, and
 * any other outcome clears login info and shows a toast.
 */
package com.dp.chongpet.login;

import android.content.Intent;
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

import java.util.HashMap;

import org.json.JSONObject;

/***
 * 设置/重置密码界面
 */

public class SetOrResetCodeActivity extends BaseActivity implements View.OnClickListener {

    private EditText passwordInput, confirmPasswordInput;
    private Button nextButton;
    private ImageView passwordToggle, confirmPasswordToggle, backButton;
    private TextView wrongMessage, titleText;
    /**
     * Both flags start true, so the first tap on either toggle masks its field with
     * PasswordTransformationMethod, whatever the layout's input type.
     */
    private boolean passwordVisible = true, confirmPasswordVisible = true;
    /**
     * Set only from the "phone" extra; it stays null if the extra is absent, and that null is put
     * into the request map.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_or_reset_code);
        requestShareStatus();
        // setListeners must follow requestShareStatus, since it uses the views found there.
        setListeners();
    }

    private void requestShareStatus() {
        backButton = (ImageView) findViewById(R.id.toolbar_back);
        passwordToggle = (ImageView) findViewById(R.id.code_show_hide);
        confirmPasswordToggle = (ImageView) findViewById(R.id.code_show_hide_again);
        wrongMessage = (TextView) findViewById(R.id.wrong_message);
        titleText = (TextView) findViewById(R.id.toolbar_title);
        passwordInput = (EditText) findViewById(R.id.code_et);
        confirmPasswordInput = (EditText) findViewById(R.id.code_et_again);
        nextButton = (Button) findViewById(R.id.btn_next);


        try {
            Intent intent = getIntent();
            // The "reset password" fallback title is used only when there is no intent or reading
            // it throws. A missing "title" extra just passes null to setText.
            if (intent != null) {
                String title = intent.getStringExtra("title");
                phone = intent.getStringExtra("phone");
                titleText.setText(title);
            } else {
                titleText.setText("重置密码");
            }
        } catch (Exception e) {
            titleText.setText("重置密码");
        }

    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        confirmPasswordToggle.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void initContent() {

    }

    @Override
    public void onClick(View v) {
        // When AppUtil.isFastClick() reports true, every button ignores the tap, toggles included.
        if (AppUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.code_show_hide:
                // The flag records whether the text is currently readable; the icon and
                // transformation method are switched together so they never disagree.
                if (passwordVisible) {
                    passwordVisible = false;
                    passwordToggle.setImageDrawable(getResources().getDrawable(R.mipmap.icon_eye_nor));
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    passwordVisible = true;
                    passwordToggle.setImageDrawable(getResources().getDrawable(R.mipmap.icon_eye_hig));
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }

                break;
            case R.id.code_show_hide_again:
                if (confirmPasswordVisible) {
                    confirmPasswordVisible = false;
                    confirmPasswordToggle.setImageDrawable(getResources().getDrawable(R.mipmap.icon_eye_nor));
                    confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    confirmPasswordVisible = true;
                    confirmPasswordToggle.setImageDrawable(getResources().getDrawable(R.mipmap.icon_eye_hig));
                    confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.btn_next:
                if (!AppUtils.isNetworkAvailable(SetOrResetCodeActivity.this)) {
                    ToastUtil.showToast(SetOrResetCodeActivity.this, "网络异常，请稍后再试！");
                    return;
                }
                // Only equality is checked, so two empty fields pass and an empty password is
                // submitted.
                if (passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                    wrongMessage.setVisibility(View.GONE);
                    submitRegister();
                } else {
                    wrongMessage.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void submitRegister() {
        LoadingDialog.showLoadingDialog(SetOrResetCodeActivity.this, "");
        HashMap<String, String> params = new HashMap<String, String>(16);
        params.put("phoneNumber", phone);
        // The confirm field is sent; at this point it equals the first field, and String.valueOf
        // on a String leaves it unchanged.
        params.put("password", String.valueOf(confirmPasswordInput.getText().toString()));
        params.put("phoneType", String.valueOf(1));
        // The request is sent with registerType 0 and phoneType 1.
        params.put("registerType", String.valueOf(0));
        params.put("deviceId", AppConfig.deviceId);
        HttpRequest.send(ApiUrls.REGISTER, params, new HttpCallback() {
            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    if (AppConfig.SUCCESS_CODE == jsonObject.optInt("code")) {
                        // Registration counts only if "obj" exists with a non-empty userId; a
                        // success code without one is handled like a failure.
                        if (jsonObject.optJSONObject("obj") == null || AppUtil.isNullOrEmpty(jsonObject.optJSONObject("obj").optString("userId"))) {
                            AppUtils.clearLoginInfo(SetOrResetCodeActivity.this);
                            ToastUtil.showToast(SetOrResetCodeActivity.this, jsonObject.optString("desc", "注册失败，请重试！"));
                            finish();
                        } else {
                            PreferenceUtil.getInstance(SetOrResetCodeActivity.this).putString("phone", phone);
                            AppUtils.saveLoginInfo(SetOrResetCodeActivity.this, jsonObject.optJSONObject("obj"));
                            ToastUtil.showToast(SetOrResetCodeActivity.this, "注册成功");
                            finish();
                        }
                    } else {
                        AppUtils.clearLoginInfo(SetOrResetCodeActivity.this);
                        ToastUtil.showToast(SetOrResetCodeActivity.this, jsonObject.optString("desc", "注册失败，请重试！"));
                        finish();
                    }
                } catch (Exception e) {
                    AppUtils.clearLoginInfo(SetOrResetCodeActivity.this);
                    ToastUtil.showToast(SetOrResetCodeActivity.this, "注册失败，请重试！");
                    finish();
                } finally {
                    // The finally block dismisses the dialog on every onSuccess path, including
                    // the ones that have already called finish().
                    LoadingDialog.dismissLoadingDialog();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // Network failure also clears login info and closes the screen, so the caller
                // finishes in turn via its request-257 handler.
                AppUtils.clearLoginInfo(SetOrResetCodeActivity.this);
                LoadingDialog.dismissLoadingDialog();
                ToastUtil.showToast(SetOrResetCodeActivity.this, "注册失败，请重试！");
                finish();
            }
        });
    }
}
