/*
 * Shows the follow feed: a horizontal strip of recommended users sits above a vertical list of
 * posts from followed users, and both lists are placed inside a NestedScrollView wrapped in a
 * SmartRefreshLayout. The presenter fills recommendItems and dynamics through showTopRecommend and
 * showFollowDynamics. The adapters are built on those same list objects, so the callbacks change
 * the lists in place and then notify the adapters. Paging state (page, loadingMore, noMoreData) is
 * moved forward by the scroll listener and reset by pull-to-refresh or loadData. The
 * recommendEmpty and dynamicEmpty flags are checked together in the handler, so the shared empty
 * view appears only when both sources came back empty.
 */
package com.dp.chongpet.petcircle.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp.chongpet.R;
import com.dp.chongpet.base.AbstractPageView;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.DensityUtil;
import com.dp.chongpet.common.commonutil.LoadingDialog;
import com.dp.chongpet.petcircle.adapter.FollowDynamicAdapter2;
import com.dp.chongpet.petcircle.adapter.RecommendAdapter;
import com.dp.chongpet.petcircle.contract.FollowDynamicContract;
import com.dp.chongpet.petcircle.obj.FollowShowDynamicObj;
import com.dp.chongpet.petcircle.obj.FollowTopRecommendObj;
import com.dp.chongpet.petcircle.presenter.FollowPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FollowView extends AbstractPageView implements FollowDynamicContract.FollowDynamicView{

    private View rootView;
    private FollowPresenter presenter;
    private LinearLayout recommendButton,noDataView;
    private NestedScrollView scrollView;
    private RecyclerView recommendList,followList;
    /**
     * The 1-based page of posts most recently requested. It is reset to 1 on every refresh or
     * reload and increased by one for each load-more.
     */
    private int page = 1;
    /**
     * Prevents the scroll listener from asking for another page while one is still loading.
     * showFollowDynamics clears it whenever a page arrives.
     */
    private boolean loadingMore = false;
    private boolean noMoreData = false;
    /**
     * The decoration currently attached to the recommend strip, kept so it can be removed before a
     * new one is added.
     */
    private SpacingDecoration spacingDecoration;
    private List<FollowTopRecommendObj.Item> recommendItems = new ArrayList<>();

    private boolean recommendEmpty = false;
    private boolean dynamicEmpty = false;

    private SmartRefreshLayout refreshLayout;

    private List<FollowShowDynamicObj.Data> dynamics = new ArrayList<>();
    private FollowDynamicAdapter2 followAdapter;
    private RecommendAdapter recommendAdapter;
    private View attentionView;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The empty view is shown only once both lists turned out empty
            if (msg.what == 2457){
                if (recommendEmpty && dynamicEmpty){
                    noDataView.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    public FollowView(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_follow,null);
        initViews();
        return rootView;
    }

    public void setPresenter(FollowPresenter presenter){
        this.presenter = presenter;
    }

    /**
     * When isVisibleToUser is false, it waits 100 ms, resets paging, empties the post list and
     * reloads both the recommendations and the first page of 10 posts behind a loading dialog.
     * When it is true, it only loads if both lists are still empty and AppConfig.token is not
     * empty, so coming back to the tab does not fetch again.
     */
    public void loadData(boolean isVisibleToUser){
        if (!isVisibleToUser){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    page = 1;
                    noMoreData = false;
                    dynamics.clear();
                    // The adapter has to be notified right after dynamics is cleared, so the
                    // RecyclerView never shows rows for items that have been removed.
                    followAdapter.notifyDataSetChanged();
                    LoadingDialog.showLoadingDialog(context,"");
                    presenter.loadTopRecommend(10,false);
                    presenter.loadDynamicList(1,1,10, AppConfig.userId,
                            false);
                }
            },100);
        }else {
            if (recommendItems.size()<=0 && dynamics.size()<=0 && !AppUtil.isNullOrEmpty(AppConfig.token)) {
                LoadingDialog.showLoadingDialog(context, "");
                presenter.loadTopRecommend(10, false);
                presenter.loadDynamicList(1, 1, 10, AppConfig.userId,
                        false);
            }
        }
    }

    private void initViews(){
        scrollView = rootView.findViewById(R.id.scroll_view);
        refreshLayout = rootView.findViewById(R.id.follow_refresh);
        recommendButton = rootView.findViewById(R.id.follow_recommend);
        recommendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recommend button reloads 10 recommendations as a refresh, so a null result
                // keeps the current strip instead of hiding it.
                presenter.loadTopRecommend(10,true);
            }
        });
        recommendList = rootView.findViewById(R.id.recomment_contain);
        noDataView = rootView.findViewById(R.id.no_data);
        followList = rootView.findViewById(R.id.follow_attention_list);
        refreshLayout.setEnableRefresh(true);
        // Load-more is not driven by the refresh layout. The NestedScrollView listener below
        // fetches the next page.
        refreshLayout.setEnableLoadMore(false);

        LinearLayoutManager manager1= new LinearLayoutManager(context);
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendList.setLayoutManager(manager1);

        LinearLayoutManager manager2 = new LinearLayoutManager(context);
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        followList.setLayoutManager(manager2);
        followAdapter = new FollowDynamicAdapter2(context,dynamics,noDataView,false);
        followList.setAdapter(followAdapter);
        followList.setHasFixedSize(true);
        // Nested scrolling is turned off so the post list scrolls with the outer NestedScrollView,
        // whose bottom edge starts paging.
        followList.setNestedScrollingEnabled(false);
        followList.setFocusable(false);

        recommendAdapter = new RecommendAdapter(context,recommendItems);
        recommendList.setAdapter(recommendAdapter);


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Calls SmartRefreshLayout's finishRefresh with a 1500 ms delay, so the refresh
                // header closes on that timer and not when the data arrives.
                FollowView.this.refreshLayout.finishRefresh(1500);
                // Paging is reset and the old posts are dropped before the refresh request, so
                // page 1 replaces the list instead of being added to the end of it.
                page = 1;
                noMoreData = false;
                dynamics.clear();
                followAdapter.notifyDataSetChanged();
                try {
                    presenter.loadTopRecommend(10, true);
                    presenter.loadDynamicList(1, page, 10, AppConfig.userId,
                            true);
                }catch (Exception e){}
            }
        });
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Scrolled to the bottom: load the next page
                if ( !loadingMore && !noMoreData && scrollY == (v.getChildAt(0).getMeasuredHeight()-v.getMeasuredHeight()) ) {
                    loadingMore = true;
                    page++;
                    presenter.loadDynamicList(1,page,10, AppConfig.userId,false);
                }
            }
        });
    }

    @Override
    public void showTopRecommend(List<FollowTopRecommendObj.Item> data,boolean isRefresh) {
        if (data !=null){
            if (data.size()>0) {
                recommendEmpty = false;
                recommendButton.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                recommendItems.clear();
                if (recommendList.getChildCount() > 0) {
                    recommendList.removeAllViews();
                }
                recommendItems.addAll(data);
                recommendAdapter.notifyDataSetChanged();
                recommendButton.setVisibility(View.VISIBLE);
                // The old spacing decoration is removed before the new one is added, because added
                // decorations would otherwise combine their offsets. The new one is given the new
                // item count so it can tell which item is last.
                if (spacingDecoration != null) {
                    recommendList.removeItemDecoration(spacingDecoration);
                }
                recommendList.addItemDecoration(spacingDecoration = new SpacingDecoration(data.size()));
                recommendAdapter.setOnItemClickListener(new RecommendAdapter.OnRecommendClickListener() {
                    @Override
                    public void onItemClick(int position, View view) {
                        try {
                            presenter.toggleFollow(recommendItems.get(position).getSid());
                            attentionView = view;
                        }catch (Exception e){}
                    }
                });
            }else {
                recommendButton.setVisibility(View.GONE);
                noDataView.setVisibility(View.GONE);
                recommendEmpty = true;
                // Posts the empty-check message instead of showing the empty view here, so the
                // handler can test both flags together.
                handler.sendEmptyMessage(2457);
            }
        }else {
            if (!isRefresh){
                recommendButton.setVisibility(View.GONE);
                recommendEmpty = true;
                handler.sendEmptyMessage(2457);
            }
        }
    }

    @Override
    public void showFollowDynamics(List<FollowShowDynamicObj.Data> data,boolean isRefresh) {
        loadingMore = false;
        if (data != null){
            if (data.size()>0) {
                dynamicEmpty = false;
                followList.setVisibility(View.VISIBLE);
                this.noDataView.setVisibility(View.GONE);
                for (int i = 0; i < data.size(); i++) {
                    dynamics.add(data.get(i));
                }
                followAdapter.notifyDataSetChanged();
            }else {
                noMoreData = true;
                if (isRefresh){
                    followList.setVisibility(View.GONE);
                    dynamicEmpty = true;
                    handler.sendEmptyMessage(2457);
                }
            }
        }else {
            // Null data hides the post list and marks it empty only outside a refresh. A failed
            // refresh leaves the posts that were already loaded.
            if (!isRefresh){
                followList.setVisibility(View.GONE);
                dynamicEmpty = true;
                handler.sendEmptyMessage(2457);
            }
        }
    }

    @Override
    public void onFollowChanged(int type, int position) {
        if (1 == type){
            TextView attention = attentionView.findViewById(R.id.attention_or_no);
            attention.setText("关注");
            attention.setTextColor(context.getResources().getColor(R.color.colorWhite));
            attention.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.attention_shape));
        }else if (type == 0){
            TextView attention = attentionView.findViewById(R.id.attention_or_no);
            attention.setText("已关注");
            attention.setTextColor(context.getResources().getColor(R.color.select_color));
            attention.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_mine_write));
        }
    }

    /**
     * Gives every recommend item an 8 dp left margin and gives the last item, found by comparing
     * its adapter position with itemCount - 1, an 8 dp right margin as well. For example, with 5
     * items only position 4 gets the extra right margin, so the strip's two ends get matching
     * padding.
     */
    private class SpacingDecoration extends RecyclerView.ItemDecoration{
        int itemCount;

        public SpacingDecoration(int count){
            itemCount = count;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = DensityUtil.dp2px(context,8.0F);
            if (parent.getChildAdapterPosition(view) == itemCount-1){
                outRect.right = DensityUtil.dp2px(context,8.0F);
            }
        }
    }
}
