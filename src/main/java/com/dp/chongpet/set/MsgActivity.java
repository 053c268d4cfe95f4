/*
 * Shows the activity_msg layout and makes its back icon finish the activity; the layout is set
 * first because findViewById needs it inflated.
 */
package com.dp.chongpet.set;

import android.os.Bundle;
import android.view.View;

import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;

public class MsgActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_msg);
        requestShareStatus();
    }

    private void requestShareStatus() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initContent() {

    }


}
