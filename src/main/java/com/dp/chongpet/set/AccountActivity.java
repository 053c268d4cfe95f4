/*
 * Shows the phone number stored in preferences for the signed-in account and lets the user log
 * out. The logout button shows a loading dialog and sends the logout request. On success or
 * failure alike, logout() runs: it returns result code 273 to the caller, closes the screen and
 * clears the stored phone and login info. SetActivity watches for that code so it closes as well.
 */
package com.dp.chongpet.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import api.ApiUrls;

import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.AppUtils;
import com.dp.chongpet.common.commonutil.LoadingDialog;
import com.dp.chongpet.common.commonutil.PreferenceUtil;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.httpsutil.callback.HttpCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;

public class AccountActivity extends BaseActivity {


    private TextView phoneText;
    private Button logoutButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_account);
        requestShareStatus();
    }

    /**
     * Wires the back icon, fills the phone field and attaches the logout handler; it runs from
     * onCreate after setContentView because findViewById needs the inflated layout.
     */
    private void requestShareStatus() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        phoneText = findViewById(R.id.tv_phone);
        logoutButton = findViewById(R.id.btn_logout);
        // The text is set only when a non-empty number is stored, so a missing or empty value
        // leaves the layout's own text in place.
        if (!AppUtil.isNullOrEmpty(PreferenceUtil.getInstance(this).getString("phone"))) {
            phoneText.setText(PreferenceUtil.getInstance(this).getString("phone"));
        }
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoadingDialog.showLoadingDialog(AccountActivity.this, "");
                HttpRequest.sendRequest(ApiUrls.LOGIN_OUT, null, new HttpCallback() {
                    @Override
                    public void onSuccess(String t) {
                        logout();
                        LoadingDialog.dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        // The local session is cleared even when the request fails, so a network
                        // error never keeps the user signed in.
                        logout();
                        LoadingDialog.dismissLoadingDialog();
                    }
                });
            }
        });
    }

    private void logout() {
        // SetActivity's onActivityResult finishes itself on 273, so logging out closes both
        // screens.
        setResult(273, new Intent());
        finish();
        ToastUtil.showToast(AccountActivity.this, "退出成功");
        PreferenceUtil.getInstance(this).putString("phone", "");
        AppUtils.clearLoginInfo(this);
    }

    @Override
    protected void initContent() {

    }


}
