/*
 * Shows the pet circle home screen: a row of title tabs over a ViewPager that holds three fragment
 * pages. Tab clicks, page swipes and an "attention" EventBus message all change pages the same
 * way. switchTitle first greys the currently selected title and indicator, and then updatePage
 * records the new page and its ids. The add-friend and camera buttons open their screens only when
 * AppConfig.loginState is "1", and send the user to the login screen otherwise. The view
 * subscribes to EventBus when its content is built and unsubscribes in hideLoading.
 */
package com.dp.chongpet.petcircle.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dp.chongpet.R;
import com.dp.chongpet.base.AbstractPageView;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.login.LoginActivity;
import com.dp.chongpet.main.MainEvents;
import com.dp.chongpet.petcircle.activity.AddFriendActivity;
import com.dp.chongpet.petcircle.activity.WriteDynamicActivity;
import com.dp.chongpet.petcircle.adapter.PetViewAdapter;
import com.dp.chongpet.petcircle.contract.PetCircleContract;
import com.dp.chongpet.petcircle.fragment.ActivityFragment;
import com.dp.chongpet.petcircle.fragment.FollowMainFragment;
import com.dp.chongpet.petcircle.fragment.JSelectFragment;
import com.dp.chongpet.petcircle.presenter.PetCirclePresenterImpl;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PetCircleView extends AbstractPageView implements View.OnClickListener,
        PetCircleContract.PetCircleView{

    private View rootView;
    private PetCirclePresenterImpl presenter;
    private ImageView addButton, cameraButton;
    private ViewPager pager;
    /**
     * Title ids and indicator ids are parallel arrays indexed by page position: 0 is select, 1 is
     * follow and 2 is action.
     */
    private int[] titleIds = {R.id.select_title, R.id.follow_title,
        R.id.action_title};
    private int[] indicatorIds = {R.id.select_bg, R.id.follow_bg,
        R.id.action_bg};
    private TextView selectTitle, followTitle, classTitle, actionTitle;
    /**
     * The ids of the currently highlighted title and indicator, which switchTitle un-highlights on
     * the next change. They start on page 0.
     */
    private int selectedTitleId = R.id.select_title;
    private int selectedIndicatorId = R.id.select_bg;
    private FragmentManager fragmentManager;
    private int currentPage = 0;

    public PetCircleView(Context context, FragmentManager fragmentManager) {
        super(context);
        this.fragmentManager = fragmentManager;
    }

    @Override
    public View getContentView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_pet, null);
        initViews();
        return rootView;
    }

    public void setPresenter(PetCirclePresenterImpl presenter) {
        this.presenter = presenter;
    }

    private void initViews() {
        // Registers for EventBus here, inside getContentView, so onAttentionEvent can switch
        // pages. hideLoading removes the subscription.
        EventBus.getDefault().register(this);
        addButton = rootView.findViewById(R.id.add_buddy);
        addButton.setOnClickListener(this);
        cameraButton = rootView.findViewById(R.id.camera);
        cameraButton.setOnClickListener(this);
        pager = rootView.findViewById(R.id.tab_fragment);
        selectTitle = rootView.findViewById(R.id.select_title);
        selectTitle.setOnClickListener(this);
        followTitle = rootView.findViewById(R.id.follow_title);
        followTitle.setOnClickListener(this);
        classTitle = rootView.findViewById(R.id.class_title);
        classTitle.setOnClickListener(this);
        actionTitle = rootView.findViewById(R.id.action_title);
        actionTitle.setOnClickListener(this);



        initPager();
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes keep the tab row in sync here. The old ids have to be deselected before
                // updatePage overwrites them with the new position's ids.
                switchTitle(selectedTitleId, selectedIndicatorId,
                        titleIds[position], indicatorIds[position]);
                updatePage(currentPage, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // The isRegistered check lets hideLoading run more than once without unregistering a
        // subscriber that is no longer registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initPager() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        JSelectFragment jSelectFragment = new JSelectFragment();
        FollowMainFragment followMainFragment = new FollowMainFragment();
        ActivityFragment activityFragment = new ActivityFragment();
        fragments.add(jSelectFragment);
        fragments.add(followMainFragment);
        fragments.add(activityFragment);

        PetViewAdapter adapter = new PetViewAdapter(fragmentManager, fragments);
        pager.setAdapter(adapter);
        // With three pages, an offscreen limit of 2 keeps every fragment alive, so switching tabs
        // does not rebuild them.
        pager.setOffscreenPageLimit(2);
        pager.setCurrentItem(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttentionEvent(MainEvents.MessageEvent event) {
        if (event.getMessage().equals("attention")) {
            switchTitle(selectedTitleId, selectedIndicatorId, titleIds[1], indicatorIds[1]);
            pager.setCurrentItem(1);
            updatePage(currentPage, 1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_buddy://加好友
                if ("1".equals(AppConfig.loginState)){
                    Intent intent = new Intent(context, AddFriendActivity.class);
                    context.startActivity(intent);
                }else {
                    Intent intent1 = new Intent();
                    intent1.setClass(context, LoginActivity.class);
                    context.startActivity(intent1);
                }


                break;
            case R.id.camera://发帖
                if ("1".equals(AppConfig.loginState)){
                    Intent intent = new Intent(context, WriteDynamicActivity.class);
                    context.startActivity(intent);
                }else {
                    Intent intent1 = new Intent();
                    intent1.setClass(context, LoginActivity.class);
                    context.startActivity(intent1);
                }

                break;
            case R.id.select_title:
                // Clicking the tab that is already selected does nothing.
                if (currentPage == 0) {
                    return;
                }
                switchTitle(selectedTitleId, selectedIndicatorId,
                        titleIds[0], indicatorIds[0]);
                pager.setCurrentItem(0);
                updatePage(currentPage, 0);
                break;
            case R.id.follow_title:
                if (1 == currentPage) {
                    return;
                }

                // The follow page needs both a login state other than "0" and a non-empty token.
                // Otherwise the login screen opens and the current tab stays selected.
                if ("0".equals(AppConfig.loginState) ||
                        AppUtil.isNullOrEmpty(AppConfig.token)){
                    Intent intent1 = new Intent();
                    intent1.setClass(context, LoginActivity.class);
                    context.startActivity(intent1);
                    return;
                }



                switchTitle(selectedTitleId, selectedIndicatorId,
                        titleIds[1], indicatorIds[1]);
                pager.setCurrentItem(1);
                updatePage(currentPage, 1);

                break;
            case R.id.class_title:
                if (3 == currentPage || titleIds.length <= 3) {
                    return;
                }
                switchTitle(selectedTitleId, selectedIndicatorId,
                        titleIds[3], indicatorIds[3]);
                pager.setCurrentItem(3);
                updatePage(currentPage, 3);
                break;
            case R.id.action_title:
                if (2 == currentPage) {
                    return;
                }
                switchTitle(selectedTitleId, selectedIndicatorId,
                        titleIds[2], indicatorIds[2]);
                pager.setCurrentItem(2);
                updatePage(currentPage, 2);
                break;
        }
    }

    /**
     * Finds both title views by id in rootView: the old one is set to un_select_color with its
     * indicator hidden, and the new one is set to select_color with its indicator shown.
     */
    private void switchTitle(int originTitle, int originIndicator,
                             int newTitle, int newIndicator) {
        ((TextView) rootView.findViewById(originTitle)).
                setTextColor(context.getResources().getColor(R.color.un_select_color));
        rootView.findViewById(originIndicator).setVisibility(View.GONE);

        ((TextView) rootView.findViewById(newTitle)).
                setTextColor(context.getResources().getColor(R.color.select_color));
        rootView.findViewById(newIndicator).setVisibility(View.VISIBLE);
    }

    /**
     * Stores newPage as currentPage and copies that page's title and indicator ids into the
     * selection fields. It must run after switchTitle, which still needs the previous ids.
     */
    private void updatePage(int oldPage, int newPage) {
        currentPage = newPage;
        if (newPage == 0) {
            selectedTitleId = titleIds[0];
            selectedIndicatorId = indicatorIds[0];
        } else if (1 == newPage) {
            selectedTitleId = titleIds[1];
            selectedIndicatorId = indicatorIds[1];
        } else if (2 == newPage) {
            selectedTitleId = titleIds[2];
            selectedIndicatorId = indicatorIds[2];
        } else if (3 == newPage) {
            selectedTitleId = titleIds[3];
            selectedIndicatorId = indicatorIds[3];
        }
    }


}
