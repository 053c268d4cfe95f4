/*
 * Shows the fixed insurance information screen by inflating its layout in onCreate; the screen has
 * no other logic.
 */
package com.dp.chongpet.insurance.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dp.chongpet.R;

public class KnowInsuranceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_know_insurance);
    }
}
