/*
 * Screen for writing an answer to a question. It reads the question id and text from the intent
 * extras, shows the text, and posts the answer when the user commits. Cancel closes the screen.
 * Commit requires non-blank input, then sends qId, the text and type "1" to SET_QUESTION_COMMENT.
 * On a success code it sets result code 1945 and finishes.
 */
package com.dp.chongpet.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.obj.SuccessObj;

import api.ApiUrls;

import java.util.HashMap;
import java.util.Map;

public class AnswerPetWriterActivity extends BaseActivity implements View.OnClickListener {
    private TextView cancelView, commitView, questionPetView;
    private EditText answerEdit;
    private String questionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_pet_writer);
        requestShareStatus();
    }

    private void requestShareStatus() {
        cancelView = (TextView) findViewById(R.id.cancle);
        commitView = (TextView) findViewById(R.id.commit);
        questionPetView = (TextView) findViewById(R.id.question_pet);
        answerEdit = (EditText) findViewById(R.id.edit_answer);
        // If the "qId" extra is absent, questionId stays null and is put into the request as it
        // is.
        try {
            questionId = getIntent().getStringExtra("qId");
            String content = getIntent().getStringExtra("content");
            questionPetView.setText(content);
        } catch (Exception e) {

        }

        cancelView.setOnClickListener(this);
        commitView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that AppUtil.isFastClick reports as too quick are ignored for both buttons.
        if (AppUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.cancle:
                finish();
                break;
            case R.id.commit:
                submitAnswer();
                break;
            default:
                break;
        }
    }

    private void submitAnswer() {
        // The blank check uses the trimmed text, but the untrimmed text is sent, so leading and
        // trailing spaces reach the server.
        if (AppUtil.isNullOrEmpty(answerEdit.getText().toString().trim())) {
            ToastUtil.showToast(this, "回答不能为空");
            return;
        }
        Map<String, String> params = new HashMap<>(16);
        params.put("qId", questionId);
        params.put("context", answerEdit.getText().toString());
        params.put("type", "1");
        HttpRequest.send(ApiUrls.SET_QUESTION_COMMENT, params, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                super.onSuccess(s);
                try {
                    SuccessObj successObj = GsonUtil.getGson().fromJson(s, SuccessObj.class);
                    if (successObj.getCode() == AppConfig.SUCCESS_CODE) {
                        ToastUtil.showToast(AnswerPetWriterActivity.this, "回复成功");
                        // The result carries no data intent; the caller gets only the code 1945.
                        setResult(1945);
                        finish();
                    } else {
                        // On a non-success code, the server's own description is shown and the
                        // screen stays open for another try.
                        ToastUtil.showToast(AnswerPetWriterActivity.this, successObj.getDesc());
                    }
                } catch (Exception e) {
                    // A reply that cannot be parsed gets the same message as a network failure.
                    ToastUtil.showToast(AnswerPetWriterActivity.this, "回复失败，请重试");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                ToastUtil.showToast(AnswerPetWriterActivity.this, "回复失败，请重试");
            }
        });
    }

    @Override
    protected void initContent() {

    }
}
