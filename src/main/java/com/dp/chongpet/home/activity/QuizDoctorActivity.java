/*
 * Sends a typed question to the same question endpoint as the categorised quiz screen, with type 2
 * and no categories, and shows a 50-character counter under the input. onCreate sets the layout,
 * then binds the views and handlers in a single step. The watcher refreshes the counter on every
 * edit, and submit sends the trimmed text.
 */
package com.dp.chongpet.home.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import api.ApiUrls;

import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.obj.SuccessObj;

import java.util.HashMap;
import java.util.Map;

public class QuizDoctorActivity extends BaseActivity {
    private TextView submitView;
    private EditText questionInput;
    private TextView textSizeView;
    private ImageView backView;

    @Override
    protected void initContent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_doctor);
        requestShareStatus();
    }

    /**
     * Must run after setContentView, because every lookup here reads that layout. The watcher is
     * attached before any typing can happen.
     */
    private void requestShareStatus() {
        submitView = (TextView) findViewById(R.id.tv_comment);
        questionInput = (EditText) findViewById(R.id.report_resour);
        backView = (ImageView) findViewById(R.id.iv_back);
        textSizeView = (TextView) findViewById(R.id.text_size);

        questionInput.addTextChangedListener(textWatcher);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input is rejected. The text is trimmed again when passed on, so
                // no leading or trailing spaces are sent.
                if (AppUtil.isNullOrEmpty(questionInput.getText().toString().trim())) {
                    ToastUtil.showToast(QuizDoctorActivity.this, "问题不能为空");
                } else {
                    submitDoctorQuestion(questionInput.getText().toString().trim());
                }
            }
        });
    }

    //提交问题
    private void submitDoctorQuestion(String quiz) {
        Map<String, String> params = new HashMap<>(16);
        // Unlike the categorised screen, line breaks are kept and no pet or question type is sent.
        params.put("context", quiz);
        params.put("type", String.valueOf(2));

        HttpRequest.send(ApiUrls.SET_QUESTION, params, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // A parse error is swallowed without a toast and the screen stays open. A
                // non-success code shows the failure message.
                try {
                    SuccessObj successObj = GsonUtil.getGson().fromJson(t, SuccessObj.class);
                    if (successObj.getCode() == AppConfig.SUCCESS_CODE) {
                        if (AppConfig.AUDIT_MODE == 0) {
                            ToastUtil.showToast(QuizDoctorActivity.this, "提问成功,审核通过将显示在您的动态中");
                        } else {
                            ToastUtil.showToast(QuizDoctorActivity.this, "提交成功");
                        }

                        // Closes without calling setResult, so no data goes back to the caller.
                        finish();
                    } else {
                        ToastUtil.showToast(QuizDoctorActivity.this, "提交失败");
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                ToastUtil.showToast(QuizDoctorActivity.this, "提交失败");
            }
        });
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counts the characters of the whole text. At 50 or fewer the counter shows, for
            // example, '12/50字'. Above 50, each edit shows the limit toast and the counter keeps
            // the value from the last edit that was within the limit.
            int textSize = s.toString().length();
            if (textSize <= 50) {
                textSizeView.setText(textSize + "/50字");
            } else {
                ToastUtil.showToast(QuizDoctorActivity.this, "输入文字数已达上限！");
            }
        }
    };
}
