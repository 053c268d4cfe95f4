/*
 * Shows the feeding leaderboard as two fixed tabs: this month's ranking (MonthFragment) and last
 * month's (LastMonthFragment). initViews builds the fragments and title views and binds them
 * through a ViewPager to the TabLayout. The second tab's title comes from the "timelast" extra
 * when it is non-empty. initTitleBar sets the title text and the back action on titleView and
 * backButton, which are not declared in this class.
 */
package com.dp.chongpet.home.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.home.adapter.TabLayoutViewPagerAdapter;
import com.dp.chongpet.home.fragment.LastMonthFragment;
import com.dp.chongpet.home.fragment.MonthFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 签到排行榜
 **/
public class SignInLisActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    private List<TextView> tabTitles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_lis);

        // Runs before initTitleBar, which uses titleView and backButton without setting them.
        initBaseViews();
        initViews();

        initTitleBar();
        initData();
    }

    private void initViews() {
        tabLayout = findViewById(R.id.home_tab);
        viewPager = findViewById(R.id.home_viewpager);

        fragments.add(new MonthFragment());
        fragments.add(new LastMonthFragment());

        TextView textView = new TextView(this);
        textView.setText("本月排行榜");

        TextView textView2 = new TextView(this);
        textView2.setText("上月排行榜");
        if (! AppUtil.isNullOrEmpty(getIntent().getStringExtra("timelast"))){
            // Builds the title from the extra, so "timelast" = "5" gives "5月排行榜". A null or empty
            // extra keeps the generic last-month title.
            textView2.setText(getIntent().getStringExtra("timelast") + "月排行榜");
        }else {
            textView2.setText("上月排行榜");
        }
        tabTitles.add(textView);
        tabTitles.add(textView2);

        // Fixed mode spreads the two tabs across the full width instead of letting them scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        TabLayoutViewPagerAdapter adapter= new TabLayoutViewPagerAdapter(getSupportFragmentManager(),fragments,tabTitles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 2 covers both pages, so neither fragment is destroyed when the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(2);
    }

    private void initTitleBar() {
        titleView.setText("喂养排行榜");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initData() {

    }

    @Override
    protected void initContent() {

    }
}
