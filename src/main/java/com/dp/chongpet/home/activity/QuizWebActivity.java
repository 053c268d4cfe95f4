/*
 * Sends a typed question, together with an insurance id taken from the starting intent, to the
 * quiz endpoint, and shows a 50-character counter under the input. onCreate binds the views and
 * the watcher, then attaches the submit and back handlers. On a success code the screen closes; on
 * a non-success code or a request failure a toast is shown.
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

public class QuizWebActivity extends BaseActivity {

    @Override
    protected void initContent() {

    }

    private EditText questionInput;
    private TextView submitView;
    private TextView textSizeView;
    private ImageView backView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_quiz);
        findViews();
        initData();
        requestShareStatus();
    }

    /**
     * Only wires the clicks. It depends on findViews having filled the fields first.
     */
    private void requestShareStatus() {
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitQuiz();
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //提交问题
    private void submitQuiz() {
        // Whitespace-only text counts as empty, and nothing is sent.
        if (AppUtil.isNullOrEmpty(questionInput.getText().toString().trim())) {
            ToastUtil.showToast(this, "请填写您的问题");
        } else {
            HashMap<String, String> params = new HashMap<>(16);
            // The key here is 'quiz' rather than 'context'. The text is only trimmed, so line
            // breaks stay.
            params.put("quiz", questionInput.getText().toString().trim());
            // Read from the starting intent at send time. If the extra is absent, getStringExtra
            // returns null and that null is stored under this key.
            params.put("insuranceId", getIntent().getStringExtra("insuranceId"));

            HttpRequest.send(ApiUrls.SET_QUIZ, params, new NotLoginCallback(this) {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    // Parse failures are swallowed silently and the screen stays open.
                    try {
                        SuccessObj successObj = GsonUtil.getGson().fromJson(t, SuccessObj.class);
                        if (successObj.getCode() == AppConfig.SUCCESS_CODE) {
                            if (AppConfig.AUDIT_MODE == 0) {
                                ToastUtil.showToast(QuizWebActivity.this, "提问成功,审核通过将显示在您的动态中");
                            } else {
                                ToastUtil.showToast(QuizWebActivity.this, "提问成功");
                            }

                            finish();
                        } else {
                            ToastUtil.showToast(QuizWebActivity.this, "提问失败");
                        }
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    super.onFailure(t);
                    ToastUtil.showToast(QuizWebActivity.this, "提问失败");
                }
            });
        }
    }

    private void findViews() {
        submitView = (TextView) findViewById(R.id.tv_comment);
        questionInput = (EditText) findViewById(R.id.report_resour);
        backView = (ImageView) findViewById(R.id.iv_back);
        textSizeView = (TextView) findViewById(R.id.text_size);
        // Attached here so the counter tracks edits from the start. textSizeView is assigned just
        // above, and the watcher writes to it.
        questionInput.addTextChangedListener(textWatcher);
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
            // Same limit as the doctor screen. Up to 50 characters the counter reads like '7/50字';
            // past that, each edit shows the limit toast and the counter is not updated.
            int textSize = s.toString().length();
            if (textSize <= 50) {
                textSizeView.setText(textSize + "/50字");
            } else {
                ToastUtil.showToast(QuizWebActivity.this, "输入文字数已达上限！");
            }
        }
    };

    private void initData() {
    }
}
