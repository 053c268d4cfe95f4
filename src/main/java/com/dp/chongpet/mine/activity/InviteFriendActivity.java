/*
 * Shows a two-tab "invite fans" screen built on a ViewPager. Page 0 holds the address fragment and
 * page 1 holds the invite-user fragment. updateTabState colours the tab titles and shows the
 * matching indicator. It runs both on a swipe (onPageSelected) and on a tab tap, so the tabs
 * follow the page either way. The base views must be initialised first because titleView and
 * backButton come from them.
 */
package com.dp.chongpet.mine.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.mine.fragment.ExpertAddressFragment;
import com.dp.chongpet.mine.fragment.ExpertInviteUserFragment;
import com.dp.chongpet.petcircle.adapter.ViewPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class InviteFriendActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleOne;
    private View indicatorOne;
    private TextView titleTwo;
    private View indicatorTwo;
    private ViewPager viewPager;
    private ExpertAddressFragment addressFragment;
    private ExpertInviteUserFragment inviteFragment;


    @Override
    protected void initContent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        // This order is required. initBaseViews provides titleView and backButton,
        // requestShareStatus uses them and finds the pager, and initFragments needs the pager.
        initBaseViews();
        requestShareStatus();
        initFragments();
    }

    private void requestShareStatus() {
        titleView.setText("邀请粉丝");
        titleOne = (TextView) findViewById(R.id.title_1);
        titleTwo = (TextView) findViewById(R.id.title_2);
        indicatorOne = (View) findViewById(R.id.bg1);
        indicatorTwo = (View) findViewById(R.id.bg2);
        viewPager = (ViewPager) findViewById(R.id.fragment);

        titleOne.setOnClickListener(this);
        titleTwo.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void initFragments() {
        addressFragment = new ExpertAddressFragment();
        inviteFragment = new ExpertInviteUserFragment();
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(addressFragment);
        fragmentList.add(inviteFragment);
        viewPager.setAdapter(new ViewPageAdapter(getSupportFragmentManager(), fragmentList));
        // With a limit of 2, both fragments are kept alive while switching.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        // Only onPageSelected is handled, and it syncs the tab look after a swipe.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                updateTabState(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (AppUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.title_1:
                // Tapping the tab that is already shown does nothing.
                if (0 == viewPager.getCurrentItem()) {
                    return;
                }
                if (inviteFragment != null) {
                    // Hides the invite fragment's keyboard when switching back to page 0 by
                    // tapping.
                    inviteFragment.hideKeyboard();
                }
                updateTabState(0);
                // onPageSelected will apply the same tab state again once the page changes.
                viewPager.setCurrentItem(0);
                break;
            case R.id.title_2:
                if (1 == viewPager.getCurrentItem()) {
                    return;
                }
                updateTabState(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.toolbar_back:
                finish();
                break;

        }
    }

    /**
     * Only indexes 0 and 1 change anything. Any other value leaves both tabs as they are.
     */
    private void updateTabState(int index) {
        if (0 == index) {
            titleOne.setTextColor(getResources().getColor(R.color.select_color));
            indicatorOne.setVisibility(View.VISIBLE);

            titleTwo.setTextColor(getResources().getColor(R.color.un_select_color));
            indicatorTwo.setVisibility(View.INVISIBLE);
        } else if (1 == index) {
            titleOne.setTextColor(getResources().getColor(R.color.un_select_color));
            indicatorOne.setVisibility(View.INVISIBLE);

            titleTwo.setTextColor(getResources().getColor(R.color.select_color));
            indicatorTwo.setVisibility(View.VISIBLE);
        }
    }
}
