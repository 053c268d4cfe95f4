/*
 * Shows an insurance introduction page whose content depends on the "type" and "sid" extras. Type
 * "0" shows the second image and hides the button, any other type shows the first image and the
 * button, and a sid of "无" hides the button in either case. The button opens the product detail
 * web page for that sid.
 */
package com.dp.chongpet.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import api.ApiUrls;

import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.webview.activity.WebViewMobileActivity;

public class InsuranceActivity extends BaseActivity {
    private Button insuranceButton;
    private ImageView imageView;
    private ImageView imageView2;

    @Override
    protected void initContent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance);
        requestShareStatus();
    }

    private void requestShareStatus() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        imageView = (ImageView) findViewById(R.id.iv_img);
        imageView2 = (ImageView) findViewById(R.id.iv_img2);
        insuranceButton = (Button) findViewById(R.id.btn_insurance);
        // A missing "type" or "sid" extra makes equals throw on null; the catch then keeps
        // whatever visibilities were already set, or the layout defaults if "type" was missing.
        try {
            if (getIntent().getStringExtra("type").equals("0")) {
                imageView.setVisibility(View.GONE);
                imageView2.setVisibility(View.VISIBLE);
                insuranceButton.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.GONE);
                insuranceButton.setVisibility(View.VISIBLE);
            }
            if (getIntent().getStringExtra("sid").equals("无")) {
                insuranceButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
        insuranceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InsuranceActivity.this, WebViewMobileActivity.class);
                // The sid is read from the intent again at click time and appended to the detail
                // URL.
                intent.putExtra("web_url", ApiUrls.PRODUCT_DETAIL + getIntent().getStringExtra("sid"));
                startActivity(intent);
            }
        });
    }

}
