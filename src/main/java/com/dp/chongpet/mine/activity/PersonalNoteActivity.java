/*
 * Edits a short personal note and returns it to the calling screen. onCreate inflates the layout,
 * and requestShareStatus binds the views, attaches the length watcher and pre-fills the text from
 * the content extra. Both the confirm and back taps go through onClick, which stores the trimmed
 * text as the message result under code 273 and finishes. Leaving by either button therefore hands
 * back the current text.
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

public class PersonalNoteActivity extends BaseActivity  implements View.OnClickListener{

    private EditText contentEdit;
    private ImageView backImage;
    private TextView okButton;
    private TextView sizeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_personal_note);

        requestShareStatus();
    }

    private void requestShareStatus() {

        // Any exception during view binding or pre-fill is ignored, which can leave the screen
        // only partly wired.
        try {
            // 返回
            backImage = (ImageView) findViewById(R.id.toolbar_back);
            // 确定
            okButton = (TextView) findViewById(R.id.ok);
            sizeText = (TextView) findViewById(R.id.text_size);
            contentEdit = (EditText) findViewById(R.id.et);

            backImage.setOnClickListener(this);
            okButton.setOnClickListener(this);
            // The watcher is attached before the setText calls below, so the counter already
            // reflects the pre-filled text when the screen appears.
            contentEdit.addTextChangedListener(textWatcher);

            String content = getIntent().getStringExtra("content");
            if (!AppUtil.isNullOrEmpty(content)) {
                // The placeholder prompt string is treated as no note, and the field is left empty
                // instead.
                if (content.equals("请输入个性说明")) {
                    contentEdit.setText("");
                } else {
                    contentEdit.setText(content);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void initContent() {

    }

    @Override
    public void onClick(View view) {
        // Taps that AppUtil.isFastClick flags are dropped before any case runs.
        if (AppUtil.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.ok:
                saveResult();
                finish();
                break;

            case R.id.toolbar_back:
                saveResult();
                finish();
                break;
        }
    }

    private void saveResult() {
        Intent intent = new Intent();

        intent.putExtra("message", contentEdit.getText().toString().trim());
        setResult(273, intent);
    }


    /**
     * 输入框字符个数变化监听
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int num = s.toString().length();
            // Past 30 characters only the limit toast appears and the counter keeps its previous
            // value; the text itself is not cut here. For example, typing a 31st character leaves
            // the label at 30/30字.
            if (num > 30) {
                ToastUtil.showToast(PersonalNoteActivity.this, "输入文字数已达上限！");
                return;
            }

            sizeText.setText(num + "/30字");
        }
    };
}
