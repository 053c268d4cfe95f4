/*
 * Shows the points page straight from its layout, with a back icon that closes the activity; no
 * data is loaded.
 */
package com.dp.chongpet.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;

/**
 * 我的积分页
 */
public class IntegralActivity extends BaseActivity {
    private ImageView backView;

    @Override
    protected void initContent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
        // The back icon is the only view wired up here.
        backView = (ImageView) findViewById(R.id.iv_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntegralActivity.this.finish();
            }
        });
    }
}
