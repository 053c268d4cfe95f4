/*
 * Shows search results as two tabs, users and hospitals, each a SearchResultFragment built with
 * "1" or "2". initViews copies the "content" extra into the static AppConfig.searchContent rather
 * than handing it to the fragments. initTabs pairs the fragments with tab title views by index and
 * binds them through a ViewPager to the TabLayout.
 */
package com.dp.chongpet.home.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.home.adapter.TabLayoutViewPagerAdapter;
import com.dp.chongpet.home.fragment.SearchResultFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 搜索结果页面
 **/
public class SearchNewResultActivity extends BaseActivity implements View.OnClickListener{

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    private List<TextView> tabTitles = new ArrayList<>();
    private SearchResultFragment userFragment, hospitalFragment ;
    private ImageView backView ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_new_result);

        initViews();
        // Must run after initViews, because it uses the viewPager and tabLayout that initViews
        // finds.
        initTabs();

        requestShareStatus() ;

    }

    private void requestShareStatus() {
        backView.setOnClickListener(this) ;
    }

    /**
     *  description ：搜索结果
     */
    private void initTabs() {
        TextView textUser = new TextView(this);
        textUser.setText("用户");

        TextView textHospital = new TextView(this);
        textHospital.setText("医院");

        tabTitles.add(textUser);
        tabTitles.add(textHospital);

        // The argument string selects the result type: "1" is the user tab and "2" the hospital
        // tab.
        userFragment = SearchResultFragment.newInstance(String.valueOf(1)) ;
        hospitalFragment = SearchResultFragment.newInstance(String.valueOf(2)) ;

        fragments.add(userFragment);
        fragments.add(hospitalFragment);

        // Fragments and titles are matched by position, so both lists must be added in the same
        // order.
        TabLayoutViewPagerAdapter adapter= new TabLayoutViewPagerAdapter(getSupportFragmentManager(),fragments,tabTitles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // With only two pages, a limit of 3 keeps both fragments alive when the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(3);
    }

    private void initViews() {
        backView = (ImageView) findViewById(R.id.back );
        tabLayout = (TabLayout) findViewById(R.id.search_result_tab);
        viewPager = (ViewPager) findViewById(R.id.view_Page);

        try {
            AppConfig.searchContent = getIntent().getStringExtra("content");
        }catch (Exception e){

        }
    }

    @Override
    protected void initContent() {

    }


    @Override
    public void onClick(View view) {
        // A second tap that isFastClick reports as too quick is ignored.
        if (AppUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.back:
                finish();
                break ;
            default:break;
        }
    }

}
