/*
 * Builds the add-friend screen, which has two tabs: recommended friends and nearby friends. Each
 * tab has its own ListView, and both share one empty view. The presenter is given through
 * setPresenter, and getContentView then inflates the layout, binds the widgets and asks for 50
 * recommended friends straight away. Nearby friends are only requested the first time their tab is
 * opened while its list is still empty. The presenter's callbacks fill the two lists and record
 * whether each load failed, and switchTab reads those flags to choose between a list and the empty
 * view.
 */
package com.dp.chongpet.petcircle.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dp.chongpet.R;
import com.dp.chongpet.base.AbstractPageView;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.AppUtils;
import com.dp.chongpet.home.activity.SearchActivity;
import com.dp.chongpet.petcircle.activity.AddFriendActivity;
import com.dp.chongpet.petcircle.adapter.NearbyFriendAdapter;
import com.dp.chongpet.petcircle.adapter.RecommendFriendAdapter;
import com.dp.chongpet.petcircle.contract.NearbyFriendContract;
import com.dp.chongpet.petcircle.obj.FuJinFriendObj;
import com.dp.chongpet.petcircle.obj.TuiJianFriendObj;
import com.dp.chongpet.petcircle.presenter.FriendListPresenter;

import java.util.List;

/**
 * Acts as both the click handler for its own buttons and the view side of NearbyFriendContract, so
 * the presenter calls back into showRecommendFriends and showNearbyFriends.
 */
public class AddFriendView extends AbstractPageView implements View.OnClickListener,NearbyFriendContract.NearbyFriendView{

    private View rootView;
    private LinearLayout addressButton,qqButton,weChatButton,searchButton,
    fuJinButton,tuiJianButton;
    private TextView fuJinTitle,tuiJianTitle;
    private View fuJinIndicator,tuiJianIndicator;
    private ListView fuJinList,tuiJianList;
    private ImageView backButton,messageButton;
    private RecommendFriendAdapter tuiJianAdapter;
    private NearbyFriendAdapter fuJinAdapter;
    private LinearLayout noDataView;
    /**
     * Set when a presenter callback hands over null data, and read by switchTab to show the empty
     * view instead of that tab's list.
     */
    private boolean tuiJianFailed = false;
    private boolean fuJinFailed = false;
    private FriendListPresenter presenter;

    public AddFriendView(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_add_friend,null);
        initViews();
        return rootView;
    }

    /**
     * Must be called before getContentView, because initViews uses the presenter at once to load
     * recommended friends.
     */
    public void setPresenter(FriendListPresenter presenter){
        this.presenter = presenter;
    }

    private void initViews(){
        addressButton = rootView.findViewById(R.id.add_address);
        addressButton.setOnClickListener(this);
        qqButton = rootView.findViewById(R.id.add_qq);
        qqButton.setOnClickListener(this);
        weChatButton = rootView.findViewById(R.id.add_we_xin);
        weChatButton.setOnClickListener(this);
        searchButton = rootView.findViewById(R.id.add_search);
        searchButton.setOnClickListener(this);
        fuJinButton = rootView.findViewById(R.id.fu_jin_friend);
        fuJinButton.setOnClickListener(this);
        fuJinTitle = rootView.findViewById(R.id.fu_jin_title);
        fuJinIndicator = rootView.findViewById(R.id.fu_jin_bg);
        tuiJianButton = rootView.findViewById(R.id.add_tui_jian_friend);
        tuiJianButton.setOnClickListener(this);
        tuiJianTitle = rootView.findViewById(R.id.tui_jian__title);
        tuiJianIndicator = rootView.findViewById(R.id.tui_jian__bg);
        backButton = rootView.findViewById(R.id.add_back);
        backButton.setOnClickListener(this);
        messageButton = rootView.findViewById(R.id.add_message);
        messageButton.setOnClickListener(this);
        fuJinList = rootView.findViewById(R.id.fu_jin_list);
        tuiJianList = rootView.findViewById(R.id.tui_jian_list);
        noDataView = rootView.findViewById(R.id.no_data);

        // The recommended tab is loaded as soon as the view is built. The nearby tab waits for its
        // first click.
        presenter.loadRecommendFriends(50);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps that AppUtil.isFastClick reports as too quick are dropped before any tab
        // switch, reload or navigation.
        if (AppUtil.isFastClick()) {
            return;
        }
        switch (v.getId()){
            case R.id.add_message://消息

                break;
            case R.id.fu_jin_friend:
                switchTab(1);
                // A nearby list that already has rows is not fetched again, so switching back and
                // forth does not reload it. Only an empty list triggers the request below.
                if (fuJinList.getChildCount()>0){
                    return;
                }
                // Asks for page 1 with 50 entries around the coordinates held in AppConfig, then
                // sends those same coordinates through reportLocation.
                presenter.loadNearbyFriends(1,50, AppConfig.latitude,
                        AppConfig.longitude);
                presenter.reportLocation(AppConfig.latitude,
                        AppConfig.longitude);
                break;
            case R.id.add_tui_jian_friend:
                switchTab(0);
                break;
            case R.id.add_back:
                ((AddFriendActivity)context).finish();
                break;
            case R.id.add_address://通讯录

                break;
            case R.id.add_qq://QQ

                break;
            case R.id.add_we_xin://微信

                break;
            case R.id.add_search://搜索
                // Opens the search screen with the extra "status" set to "2".
                Intent intent = new Intent(context, SearchActivity.class);
                intent.putExtra("status","2");
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Tab 0 selects the recommended tab, and any other value selects the nearby tab. The chosen
     * title gets select_color and shows its indicator, the other title is greyed, and the other
     * tab's list is hidden. The failure flag decides whether the chosen list or the shared empty
     * view is shown.
     */
    private void switchTab(int tabNum){
        if (tabNum == 0){
            tuiJianList.setFocusable(false);
            tuiJianTitle.setTextColor(context.getResources().getColor(R.color.select_color));
            tuiJianIndicator.setVisibility(View.VISIBLE);
            fuJinTitle.setTextColor(context.getResources().getColor(R.color.un_select_color));
            fuJinIndicator.setVisibility(View.GONE);
            if (tuiJianFailed){
                tuiJianList.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            }else {
                tuiJianList.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
            }


            fuJinList.setVisibility(View.GONE);
        }else {
            tuiJianTitle.setTextColor(context.getResources().getColor(R.color.un_select_color));
            tuiJianIndicator.setVisibility(View.GONE);

            fuJinList.setFocusable(false);
            fuJinTitle.setTextColor(context.getResources().getColor(R.color.select_color));
            fuJinIndicator.setVisibility(View.VISIBLE);
            if (fuJinFailed){
                fuJinList.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            }else {
                fuJinList.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
            }


            tuiJianList.setVisibility(View.GONE);

        }
    }

    @Override
    public void showRecommendFriends(List<TuiJianFriendObj.Data> data) {
        // A non-null list, even an empty one, counts as a successful load and shows the list area.
        // Only null marks the tab as failed and shows the empty view.
        if (data != null){
            tuiJianList.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            // An empty result leaves the current adapter in place. A non-empty result gets a new
            // RecommendFriendAdapter, and then AppUtils.setListViewHeight is applied to the list.
            if (data.size()>0){
                if (tuiJianList.getChildCount()>0){
                    tuiJianList.removeAllViews();
                }
                tuiJianAdapter = new RecommendFriendAdapter(context,data);
                tuiJianList.setAdapter(tuiJianAdapter);
                AppUtils.setListViewHeight(context,tuiJianList,1);
            }
        }else {
            tuiJianFailed = true;
            tuiJianList.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNearbyFriends(List<FuJinFriendObj.Data> data) {
        if (data != null){
            // Unlike the recommended tab, a successful nearby load clears an earlier failure, so a
            // later switchTab shows the list again.
            fuJinFailed = false;
            fuJinList.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            if (data.size()>0){
                // The old adapter is detached only when rows are already showing, and the new
                // NearbyFriendAdapter replaces it.
                if (fuJinList.getChildCount()>0){
                    fuJinList.setAdapter(null);
                }
                fuJinAdapter = new NearbyFriendAdapter(context,data);
                fuJinList.setAdapter(fuJinAdapter);
                AppUtils.setListViewHeight(context,fuJinList,1);
            }
        }else {
            fuJinFailed = true;
            fuJinList.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }
}
