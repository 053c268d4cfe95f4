/*
 * Runs a two-step password change screen. Step one sends the current password to the check
 * endpoint, and only a success code there hides the first layout, shows the second and changes the
 * commit button's label from "下一步" to "完成". Step two checks the new and confirm entries locally,
 * then posts the new password together with the phone number stored in preferences. The button
 * label is the state shared between the click handler and the verify callback, so one button runs
 * either step depending on its text. Text watchers keep the button clickable only while the
 * relevant fields hold at least six characters, and three eye icons toggle masking for their own
 * fields.
 */
package com.dp.chongpet.set;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.PreferenceUtil;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.obj.SuccessObj;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 修改密码
 */
public class UpdateWordActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleText,phoneText;
    private EditText oldPassword,newPassword,confirmPassword;
    private Button commitButton;
    /**
     * Each flag records whether its field was last switched to plain text. onClick flips the flag
     * and picks the matching transformation, so the first tap on an eye masks its field.
     */
    private boolean oldVisible=true, newVisible=true, confirmVisible=true;
    /**
     * step1Layout stays visible until the old password is verified, and then step2Layout replaces
     * it.
     */
    private LinearLayout step1Layout,step2Layout;
    private ImageView  oldEyeButton,newEyeButton,confirmEyeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_word);
        // Views must be bound before initListeners runs, because it attaches watchers and a click
        // handler to the fields found there. Swapping these two calls would dereference null
        // fields.
        requestShareStatus();
        initListeners();
    }

    @Override
    protected void initContent() {

    }

    /**
     * Looks up every view, wires the three eye icons to this activity's onClick, fills in the
     * phone from preferences and sets up the back arrow and title. It makes no network call.
     */
    private void requestShareStatus() {
        step1Layout = (LinearLayout)findViewById(R.id.linear1);
        step2Layout = (LinearLayout)findViewById(R.id.linear2);

        phoneText = (TextView)findViewById(R.id.tv_phone);
        oldPassword = (EditText)findViewById(R.id.et_old);
        newPassword = (EditText)findViewById(R.id.et_new);
        confirmPassword = (EditText)findViewById(R.id.et_new2);
        titleText     = (TextView)findViewById(R.id.toolbar_title);

        commitButton = (Button)findViewById(R.id.btn_commit);

        oldEyeButton = (ImageView)findViewById(R.id.code_show_hide);
        newEyeButton = (ImageView)findViewById(R.id.code_show_hide2);
        confirmEyeButton = (ImageView)findViewById(R.id.code_show_hide3);

        oldEyeButton.setOnClickListener(this);
        newEyeButton.setOnClickListener(this);
        confirmEyeButton.setOnClickListener(this);

        // The phone label is set only when preferences hold a non-empty phone; otherwise the label
        // keeps whatever the layout supplies.
        if(!AppUtil.isNullOrEmpty(PreferenceUtil.getInstance(this).getString("phone"))){
            phoneText.setText(PreferenceUtil.getInstance(this).getString("phone"));
        }

        backButton = (ImageView)findViewById(R.id.toolbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleText.setText("修改密码");
    }

    private void initListeners(){
        oldPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Step one: with five characters the button stays greyed and unclickable, and the
                // sixth character enables it. There is no upper bound here.
                if (s.toString().length() >= 6) {
                    commitButton.setBackgroundResource(R.drawable.button_click);
                    commitButton.setClickable(true);
                } else {
                    commitButton.setBackgroundResource(R.drawable.button_noclick);
                    commitButton.setClickable(false);
                }
            }
        });

        newPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Step two needs both new entries at six or more characters. For example, "abc123"
                // here with three characters in the confirm field keeps the button disabled. The
                // confirm watcher below mirrors this check from its side, so an edit to either
                // field re-evaluates the pair.
                if (s.toString().length() >= 6 && confirmPassword.getText().length() >= 6) {
                    commitButton.setBackgroundResource(R.drawable.button_click);
                    commitButton.setClickable(true);
                } else {
                    commitButton.setBackgroundResource(R.drawable.button_noclick);
                    commitButton.setClickable(false);
                }
            }
        });

        confirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() >= 6 && newPassword.getText().length() >= 6) {
                    commitButton.setBackgroundResource(R.drawable.button_click);
                    commitButton.setClickable(true);
                } else {
                    commitButton.setBackgroundResource(R.drawable.button_noclick);
                    commitButton.setClickable(false);
                }
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label decides the step. It is compared with "下一步" and is changed to "完成"
                // only on verifyOldPassword's success path, so any other text runs step two.
                if (commitButton.getText().toString().equals("下一步")) {
                    if (AppUtil.isNullOrEmpty(oldPassword.getText().toString())) {
                        ToastUtil.showToast(UpdateWordActivity.this, "密码不能为空");
                        return;
                    }
                    // The layout switch does not happen here; it waits for the server's answer in
                    // verifyOldPassword.
                    verifyOldPassword(oldPassword.getText().toString());
                } else {
                    if (AppUtil.isNullOrEmpty(newPassword.getText().toString())) {
                        ToastUtil.showToast(UpdateWordActivity.this, "密码不能为空");
                        return;
                    }

                    if (AppUtil.isNullOrEmpty(confirmPassword.getText().toString())) {
                        ToastUtil.showToast(UpdateWordActivity.this, "密码不能为空");
                        return;
                    }

                    // Checks run in this order: emptiness, then equality, then length. Mismatched
                    // entries therefore report the mismatch before any length message.
                    if (!newPassword.getText().toString().equals(confirmPassword.getText().toString())) {
                        ToastUtil.showToast(UpdateWordActivity.this, "两次密码输入不一致");
                        return;
                    }

                    // Accepted lengths are 6 to 16 inclusive. Five or seventeen characters give
                    // the rule message, and sixteen passes.
                    if (newPassword.getText().toString().length() < 6 || newPassword.getText().toString().length() > 16) {
                        ToastUtil.showToast(UpdateWordActivity.this, "密码不符合规范");
                        return;
                    }

                    if (confirmPassword.getText().toString().length() < 6 || newPassword.getText().toString().length() > 16) {
                        ToastUtil.showToast(UpdateWordActivity.this, "密码不符合规范");
                        return;
                    }

                    // The phone sent here is read from preferences, not from the label on screen.
                    updatePassword(PreferenceUtil.getInstance(UpdateWordActivity.this).getString("phone"), newPassword.getText().toString());
                }
            }
        });

    }

    /**
     * Posts the new password together with the phone. 2 << 3 is 16, which becomes the map's
     * initial capacity.
     */
    private void updatePassword(final String phone, String password) {
        HashMap<String, String> requestMap = new HashMap<>(2 << 3);
        requestMap.put("password", password);
        requestMap.put("phoneNumber", phone);
        HttpRequest.post(ApiUrls.UPDATE_PASSWORD, requestMap, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject object = new JSONObject(response);
                    // Success needs the success code and an "obj" object with a non-empty
                    // userId.
                    if (AppConfig.SUCCESS_CODE == object.optInt("code")) {
                        if (object.optJSONObject("obj") != null
                                && !AppUtil.isNullOrEmpty(object.optJSONObject("obj").optString("userId"))) {
                            // On success the phone is stored again and the returned obj is passed
                            // to AppUtils.saveLoginInfo, before the toast shows and the screen
                            // closes.
                            PreferenceUtil.getInstance(UpdateWordActivity.this).putString("phone",phone);
                            AppUtils.saveLoginInfo(UpdateWordActivity.this,object.optJSONObject("obj"));
                            ToastUtil.showToast(UpdateWordActivity.this, "修改成功");
                            UpdateWordActivity.this.finish();
                        } else {
                            // A missing obj or empty userId shows the server's desc. optString
                            // falls back to the fixed text only when desc is absent.
                            ToastUtil.showToast(UpdateWordActivity.this, object.optString("desc", "修改成功，请重试！"));
                        }
                    } else {
                        // Any code other than the success code takes the same message path as a
                        // missing userId.
                        ToastUtil.showToast(UpdateWordActivity.this, object.optString("desc", "修改成功，请重试！"));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

        });
    }

    /**
     * Sends only the password to the check endpoint, with no phone number.
     */
    private void verifyOldPassword(final String pwd) {
        HashMap<String, String> requestMap = new HashMap<>(2 << 3);
        requestMap.put("password", String.valueOf(pwd));

        HttpRequest.post(ApiUrls.CHECK_PASSWORD, requestMap, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    // The reply is read as SuccessObj. A parse error lands in the empty catch,
                    // which leaves the screen on step one with no message.
                    SuccessObj bean = GsonUtil.getGson().fromJson(response, SuccessObj.class);
                    if (bean.getCode() == AppConfig.SUCCESS_CODE) {
                        step1Layout.setVisibility(View.GONE);
                        step2Layout.setVisibility(View.VISIBLE);
                        commitButton.setText("完成");
                        // Entering step two disables the button again, so the new and confirm
                        // watchers must both see six characters before it can be pressed.
                        commitButton.setClickable(false);
                        commitButton.setBackgroundResource(R.drawable.button_noclick);
                    } else {
                        ToastUtil.showToast(UpdateWordActivity.this, bean.getDesc());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }


        });

    }

    /**
     * Handles the three eye icons. Each case flips only its own flag and switches its field
     * between PasswordTransformationMethod, which masks the text, and
     * HideReturnsTransformationMethod, which shows it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.code_show_hide:
                if (oldVisible) {
                    oldVisible = false;
                    oldEyeButton.setImageDrawable(getResources().getDrawable(R.mipmap.icon_eye_nor));
                    oldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    oldVisible = true;
                    oldEyeButton.setImageDrawable(getResources().getDrawable(R.mipmap.icon_eye_hig));
                    oldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;

            case R.id.code_show_hide2:
                if (newVisible) {
                    newVisible = false;
                    newEyeButton.setImageDrawable(getResources().getDrawable(R.mipmap.icon_eye_nor));
                    newPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    newVisible = true;
                    newEyeButton.setImageDrawable(getResources().getDrawable(R.mipmap.icon_eye_hig));
                    newPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;

            case R.id.code_show_hide3:
                if (confirmVisible) {
                    confirmVisible = false;
                    confirmEyeButton.setImageDrawable(getResources().getDrawable(R.mipmap.icon_eye_nor));
                    confirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    confirmVisible = true;
                    confirmEyeButton.setImageDrawable(getResources().getDrawable(R.mipmap.icon_eye_hig));
                    confirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }

                break;
        }
    }
}
