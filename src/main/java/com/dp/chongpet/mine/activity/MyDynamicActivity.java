/*
 * Shows two tabs in a ViewPager: PageFragment at index 0 and PhotoFragment at index 1. Each tab
 * has a header label that switches to it. selectPage keeps the header and pager in step: it
 * recolors the labels, shows only the chosen tab's underline, and moves the pager. Label taps call
 * selectPage directly and swipes reach it through the page-change listener, so both paths end in
 * the same state.
 */
package com.dp.chongpet.mine.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.mine.fragment.PageFragment;
import com.dp.chongpet.mine.fragment.PhotoFragment;
import com.dp.chongpet.petcircle.adapter.PetViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyDynamicActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;         //标题栏-返回按钮
    private LinearLayout mainPageLayout;
    private LinearLayout photoPageLayout;
    private TextView pageTitleView;
    private TextView photoTitleView;
    private View pageBgView;
    private View photoBgView;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dynamic);
        // initViews must run first, because the listener and adapter setup use the views it looks
        // up.
        initViews();
        initListeners();
        initAdapter();
    }

    @Override
    protected void initContent() {

    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.back);
        mainPageLayout = (LinearLayout) findViewById(R.id.main_page);
        photoPageLayout = (LinearLayout) findViewById(R.id.photo_page);
        pageTitleView = (TextView) findViewById(R.id.page_title);
        photoTitleView = (TextView) findViewById(R.id.photo_title);
        pageBgView = (View) findViewById(R.id.page_bg);
        photoBgView = (View) findViewById(R.id.photo_bg);
        viewPager = (ViewPager) findViewById(R.id.view_page);
    }

    private void initListeners() {
        backButton.setOnClickListener(this);
        mainPageLayout.setOnClickListener(this);
        photoPageLayout.setOnClickListener(this);
        // Swipes go through selectPage too; its setCurrentItem then targets the page already
        // showing.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initAdapter() {
        // 建立fragment的集合
        List<Fragment> fragmentList = new ArrayList<>();
        PageFragment pageFragment = new PageFragment();
        PhotoFragment photoFragment = new PhotoFragment();
        fragmentList.add(pageFragment);
        fragmentList.add(photoFragment);
        // adapter
        PetViewAdapter viewPagerAdapter = new PetViewAdapter(getSupportFragmentManager(), fragmentList);
        // 设置adapter
        viewPager.setAdapter(viewPagerAdapter);
        // 设置缓存个数
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View view) {
        // Taps for which AppUtil.isFastClick() returns true are ignored.
        if (AppUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.back:

                finish();
                break;

            case R.id.main_page:

                selectPage(0);
                break;

            case R.id.photo_page:

                selectPage(1);
                break;
        }
    }

    /**
     * Any index other than 0 selects the photo tab, so callers pass 0 or 1.
     */
    private void selectPage(int index) {
        if (index == 0) {
            pageTitleView.setTextColor(getResources().getColor(R.color.select_color));
            pageBgView.setVisibility(View.VISIBLE);

            photoTitleView.setTextColor(getResources().getColor(R.color.un_select_color));
            photoBgView.setVisibility(View.INVISIBLE);

            viewPager.setCurrentItem(0);
        } else {
            photoTitleView.setTextColor(getResources().getColor(R.color.select_color));
            photoBgView.setVisibility(View.VISIBLE);

            pageTitleView.setTextColor(getResources().getColor(R.color.un_select_color));
            pageBgView.setVisibility(View.INVISIBLE);

            viewPager.setCurrentItem(1);
        }
    }

}
