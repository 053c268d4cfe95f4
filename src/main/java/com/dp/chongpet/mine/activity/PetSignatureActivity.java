/*
 * Edits a pet signature and returns it to the caller. onCreate first binds the views and attaches
 * the counter in findViews, then pre-fills the field from the signature extra, then wires the
 * buttons. The steps run in that order because the later ones use the views found in the first.
 * Save returns the text under result code 2 and finishes; back finishes without setting a result.
 */
package com.dp.chongpet.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.ToastUtil;

public class PetSignatureActivity extends BaseActivity {

    private ImageView backImage;
    private EditText signatureEdit;
    private TextView saveText;
    private TextView sizeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pet_signature);

        findViews();

        // The length watcher is already attached at this point, so the setText in
        // requestShareStatus also updates the counter.
        requestShareStatus();

        setupListeners();
    }

    @Override
    protected void initContent() {

    }

    private void requestShareStatus() {
        String signature = getIntent().getStringExtra("signature");
        signatureEdit.setText(signature);
    }

    private void setupListeners() {

        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only text that is non-blank after trimming passes, yet the untrimmed text is
                // what is returned as result.
                if (AppUtil.isNullOrEmpty(signatureEdit.getText().toString().trim())) {
                    ToastUtil.showToast(PetSignatureActivity.this, "签名不能为空");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("result", signatureEdit.getText().toString());
                    setResult(2, intent);
                    finish();
                }
            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setResult is called here, so the caller gets the default canceled result and
                // no result extra.
                finish();
            }
        });
    }

    private void findViews() {

        // 签名内容
        signatureEdit = (EditText) findViewById(R.id.report_resour);
        // 保存
        saveText = (TextView) findViewById(R.id.tv_save);
        // 返回
        backImage = (ImageView) findViewById(R.id.iv_back);

        sizeText = (TextView) findViewById(R.id.text_size);
        signatureEdit.addTextChangedListener(textWatcher);
    }

    /**
     * 输入框字符个数变化监听
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int num = s.toString().length();
            // Over 50 characters only a toast is shown and the label keeps its last value, for
            // example 50/50字 while typing a 51st character; the text is not shortened here.
            if (num > 50) {
                ToastUtil.showToast(PetSignatureActivity.this, "输入文字数已达上限！");
                return;
            }

            sizeText.setText(num + "/50字");
        }
    };
}
