/*
 * Shows a screen whose back icon closes it and whose label reads "V  " followed by the app's
 * version name from AppUtil.
 */
package com.dp.chongpet.set;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppUtil;

public class WithActivity extends BaseActivity {
    private TextView versionText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with);
        requestShareStatus();
    }

    @Override
    protected void initContent() {

    }

    private void requestShareStatus() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        versionText = (TextView)findViewById(R.id.tv_version);
        // String.valueOf adds nothing here because the concatenation is already a String. The two
        // spaces after V are part of the label.
        versionText.setText(String.valueOf("V  "+ AppUtil.getVersionName(WithActivity.this)));
    }
}
