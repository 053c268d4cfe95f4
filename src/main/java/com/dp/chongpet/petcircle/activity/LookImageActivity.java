/*
 * Preview screen for one picked image with an editable caption, which reports the user's choice
 * back to the caller. onCreate binds the controls and loads the image URL, caption and position
 * from the Intent. Cancel closes with no result, commit returns result 111 with the position and
 * caption, and delete returns result 100 with only the position.
 */
package com.dp.chongpet.petcircle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.ImageLoader2;

public class LookImageActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imageView;
    private TextView cancelView;
    private TextView commitView;
    private EditText contentEdit;
    private ImageView deleteView;

    /**
     * Index of the image in the caller's list; it is 0 when the Intent has no "position" extra,
     * and it is echoed back in both results.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_image);
        requestShareStatus();
        loadImage();
        placeholder();
    }

    /**
     * Binds the image, the cancel, commit and delete controls and the caption field; loadImage
     * depends on these fields being set first.
     */
    private void requestShareStatus() {
        imageView = (ImageView) findViewById(R.id.iv_back);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        commitView = (TextView) findViewById(R.id.commit);
        contentEdit = (EditText)findViewById(R.id.et_content);
        deleteView = (ImageView)findViewById(R.id.iv_delete);

        cancelView.setOnClickListener(this);
        commitView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
    }

    /**
     * Any exception from the Intent reads or the Glide call is swallowed, so a bad extra leaves
     * the image or caption unset instead of closing the screen.
     */
    private void loadImage() {
        try {
            String url = getIntent().getStringExtra("imgUrl");
            Glide.with(this).load(url).apply(ImageLoader2.getPerchOptions()).into(imageView);
            position = getIntent().getIntExtra("position", 0);

            if (!AppUtil.isNullOrEmpty(getIntent().getStringExtra("context"))) {
                contentEdit.setText(getIntent().getStringExtra("context"));
            }
        } catch (Exception e) {
        }

        String url = getIntent().getStringExtra("imgUrl");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.commit:
                Intent intent = new Intent();
                intent.putExtra("position",position);
                // An empty caption is left out of the result, and WriteDynamicActivity's handler
                // then keeps that position's caption as it was.
                if (!AppUtil.isNullOrEmpty(contentEdit.getText().toString())){
                    intent.putExtra("context", contentEdit.getText().toString());
                }
                setResult(111, intent);
                finish();
                break;
            case R.id.iv_delete:
                Intent intent1 = new Intent();
                intent1.putExtra("position",position);
                setResult(100, intent1);
                finish();
                break;
        }
    }

    private void placeholder() {
    }

    @Override
    protected void initContent() {

    }
}
