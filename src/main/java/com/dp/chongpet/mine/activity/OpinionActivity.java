/*
 * Collects free-text feedback and posts it to the feedback endpoint. onCreate inflates the layout
 * and lets the base class set up its shared views, then requestShareStatus wires the title, back
 * button, submit button and phone link. A submit tap validates the text and calls submitOpinion.
 * Its callback closes the screen only when the server reports success; every other outcome shows a
 * toast and leaves the activity open.
 */
package com.dp.chongpet.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.CallUtil;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.obj.SuccessObj;
import api.ApiUrls;

import java.util.HashMap;

public class OpinionActivity extends BaseActivity {

    private Button commitButton;
    private EditText opinionEdit;
    private TextView tellText;

    @Override
    protected void initContent() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_opinion);

        // requestShareStatus uses the inherited titleView and backButton, so it runs only after
        // initBaseViews.
        initBaseViews();

        requestShareStatus();
    }

    private void requestShareStatus() {

        // 联系电话
        tellText = (TextView) findViewById(R.id.tv_tell);

        titleView.setText("意见反馈");

        opinionEdit = (EditText) findViewById(R.id.et_opinion);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        commitButton = (Button) findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The blank check uses the trimmed text, so input of only spaces is rejected, but
                // the untrimmed text is what gets sent.
                if (AppUtil.isNullOrEmpty(opinionEdit.getText().toString().trim())) {
                    ToastUtil.showToast(OpinionActivity.this, "反馈内容不能为空");
                } else {
                    submitOpinion(opinionEdit.getText().toString());
                }
            }
        });

        tellText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception from placing the call is swallowed, so a failed call attempt does
                // nothing visible.
                try {
                    CallUtil.callPhone(OpinionActivity.this, "(000)5550 0100");
                } catch (Exception e) {
                }
            }
        });
    }

    private void submitOpinion(String opinion) {
        HashMap<String, String> map = new HashMap<>(16);
        // The server reads the feedback under the single key reason.
        map.put("reason", opinion);

        HttpRequest.send(ApiUrls.SET_FEEDBACK, map, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                SuccessObj dataObj = GsonUtil.getGson().fromJson(response, SuccessObj.class);

                // If Gson yields null, for example for an empty body, getCode throws inside this
                // try and the catch shows the generic failure toast.
                try {
                    if (dataObj.getCode() == AppConfig.SUCCESS_CODE) {
                        ToastUtil.showToast(OpinionActivity.this, "感谢您的反馈!");
                        OpinionActivity.this.finish();
                    } else {
                        // For a non-success code the server's desc text is shown and the screen
                        // stays open so the user can try again.
                        ToastUtil.showToast(OpinionActivity.this, dataObj.getDesc());
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(OpinionActivity.this, "反馈失败");
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                ToastUtil.showToast(OpinionActivity.this, "反馈失败");
            }
        });
    }
}
