/*
 * Shows a paged feed of dynamics from followed users, fetched from ApiUrls.ATTENTION_DYNAMIC ten
 * at a time into dataList, which FollowDynamicAdapter displays. Page 1 is requested on lazy load
 * when the token changes, on pull-to-refresh, and when an EventBus "attention" message arrives.
 * Load-more asks for the page held in page, which advances only after a non-empty page arrives. A
 * like button in each row calls PetCircleApi.likeDetail and, on success, updates that row's icon,
 * count and data flag in place.
 */
package com.dp.chongpet.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.ApiUrls;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseLazyFragment;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.LoadingDialog;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.commonutil.VideoUtil;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.adapter.FollowDynamicAdapter;
import com.dp.chongpet.main.MainEvents;
import com.dp.chongpet.petcircle.api.PetCircleApi;
import com.dp.chongpet.petcircle.obj.FollowShowDynamicObj;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 关注Fragment
 */
public class AttentionFragment extends BaseLazyFragment {

    /**
     * Next page to request. It is reset to 1 for a fresh load and incremented after each page that
     * brings at least one item, so it stays one ahead of the last page shown.
     */
    private int page = 1;
    private View rootView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout noDataLayout;
    FollowDynamicAdapter adapter;
    /**
     * requestFollowList clears and appends to this list and then calls notifyDataSetChanged on the
     * adapter; toggleLike reads rows from it by adapter position.
     */
    private List<FollowShowDynamicObj.Data> dataList = new ArrayList<>();
    /**
     * Token used by the last lazy load. lazyLoad compares against it so the feed is refetched only
     * when the token changes; logout resets it to empty.
     */
    private String lastFilter = "";


    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_activity, container, false);
        // The order matters: initViews finds recyclerView and noDataLayout, initRecyclerView needs
        // them to build the adapter, and initListeners attaches to that adapter.
        initViews();
        initRecyclerView();
        initListeners();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Undoes the EventBus registration made in initViews, so events stop reaching a fragment
        // whose views are gone; the next view creation registers again.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Runs on the main thread because it touches views. Only the "attention" message reloads from
     * page 1, and finishRefresh ends the indicator at once rather than when the response arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(MainEvents.MessageEvent event) {
        if (event.getMessage().equals("attention")) {
            page = 1;
            requestFollowList(page, 10);
            refreshLayout.finishRefresh();
        }
    }

    private void initListeners() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Drops the click when AppUtil.isFastClick() returns true.
                if (AppUtil.isFastClick()) {
                    return;
                }

                if (view.getId() == R.id.dynamic_like) {
                    // View.findViewById checks the view's own id first, so this returns the
                    // clicked view itself; toggleLike then looks up the icon and count inside it.
                    View likeView = view.findViewById(R.id.dynamic_like);
                    toggleLike(position, likeView);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                requestFollowList(page, 10);
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // page is not reset here because it already points past the last loaded page.
                // Example: after page 1 loads, page is 2, so this asks for page 2; if page 2 comes
                // back empty, page stays 2 and the next load-more asks for it again.
                requestFollowList(page, 10);
                refreshLayout.finishLoadMore();
            }
        });

        // 子项移出窗口时退出全屏播放
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

                VideoUtil.exitFullscreen();
            }
        });
    }

    private void initRecyclerView() {
        adapter = new FollowDynamicAdapter(dataList, noDataLayout, true, 1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.action_contain);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.action_refresh);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.no_data);
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean lazyLoad(boolean isTrue) {
        // A load needs both a login state and a token. Otherwise the empty view is shown and
        // lastFilter is cleared, so the next login fetches even if the token string repeats.
        if (!AppUtil.isNullOrEmpty(AppConfig.loginState) && !AppUtil.isNullOrEmpty(AppConfig.token)) {
            // With the same token as the last load, showing the fragment again sends no request.
            if (!lastFilter.equals(AppConfig.token)) {
                page = 1;
                requestFollowList(page, 10);
                lastFilter = AppConfig.token;
            }
        } else {
            showEmptyState();
            lastFilter = "";
        }
        return true;
    }

    private void showEmptyState() {
        recyclerView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
    }

    private void requestFollowList(int pageNum, int pageSize) {

        // Both callbacks dismiss this dialog on every path, including the parse errors caught
        // below.
        LoadingDialog.showLoadingDialog(getActivity(), "");
        // 创建Map对象
        HashMap<String, String> map = new HashMap<>(16);
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        // The user id comes from AppConfig, separately from the token checked in lazyLoad; type is
        // sent as 1.
        map.put("fromUserId", AppConfig.userId);
        map.put("type", String.valueOf(1));

        HttpRequest.sendRequest(ApiUrls.ATTENTION_DYNAMIC, map, new NotLoginCallback(getActivity()) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    FollowShowDynamicObj data = GsonUtil.getGson().fromJson(response, FollowShowDynamicObj.class);
                    // An empty page counts like a failure: nothing is appended and page does not
                    // advance. Later pages keep what is already shown; only page 1 switches to the
                    // empty view.
                    if (data.getCode() == AppConfig.SUCCESS_CODE && data.getObj().size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);


                        // A first page replaces the list, so a refresh does not duplicate rows;
                        // later pages append.
                        if (pageNum == 1) {
                            dataList.clear();
                        }

                        dataList.addAll(data.getObj());
                        adapter.notifyDataSetChanged();
                        page++;
                    } else {
                        if (pageNum == 1) {
                            recyclerView.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (Exception e) {
                    // A parse failure, or a missing obj list that makes size() throw, ends up here
                    // and is treated like an empty response.
                    if (pageNum == 1) {
                        recyclerView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
                LoadingDialog.dismissLoadingDialog();
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // A network failure on a later page keeps the current rows and leaves page
                // unchanged, so load-more retries the same page.
                if (pageNum == 1) {
                    recyclerView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                LoadingDialog.dismissLoadingDialog();
            }
        });
    }

    /**
     * Picks the action from the row's current flag: a liked row sends 0 and any other row sends 1.
     * The views change only when the reply has the success code and obj equal to 1. The outer try
     * drops any exception raised before the request is sent, such as an out-of-range position.
     */
    private void toggleLike(final int position, final View likeView) {
        try {

            final String dynamicId = String.valueOf(dataList.get(position).getSid());
            final int action;
            if (dataList.get(position).getIfLike()) {
                action = 0;
            } else {
                action = 1;
            }
            final ImageView ifLike = (ImageView) likeView.findViewById(R.id.friend_like);
            final TextView likeNum = (TextView) likeView.findViewById(R.id.friend_like_num);
            PetCircleApi.likeDetail(dynamicId, 1, action, new NotLoginCallback(getContext()) {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (AppConfig.SUCCESS_CODE == jsonObject.optInt("code") && 1 == jsonObject.optInt("obj")) {
                            if (1 == action) {
                                ifLike.setImageDrawable(getResources().getDrawable(R.mipmap.icon_tap_sel));
                                dataList.get(position).setIfLike(true);
                                // The new count comes from the text shown, not from the data
                                // object: "7" becomes "8" here, or "6" in the unlike branch.
                                // Non-numeric text throws and falls through to the failure toast.
                                int likeNumValue = Integer.parseInt(likeNum.getText().toString()) + 1;
                                likeNum.setText(String.valueOf(likeNumValue));
                                likeNum.setTextColor(getResources().getColor(R.color.select_color));
                                ToastUtil.showToast(getContext(), "点赞成功！");

                            } else {
                                ifLike.setImageDrawable(getResources().getDrawable(R.mipmap.icon_tap_nor));
                                dataList.get(position).setIfLike(false);
                                int likeNumValue = Integer.parseInt(likeNum.getText().toString()) - 1;
                                likeNum.setText(String.valueOf(likeNumValue));
                                likeNum.setTextColor(getResources().getColor(R.color.colorTextA));
                                ToastUtil.showToast(getContext(), "取消点赞");

                            }
                        } else {
                            // Shows the server's desc text when present, otherwise the default
                            // failure message.
                            ToastUtil.showToast(getContext(), jsonObject.optString("desc", "点赞/取消点赞失败，请重试！"));
                        }

                    } catch (Exception e) {
                        ToastUtil.showToast(getContext(), "点赞/取消点赞失败，请重试！");
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    super.onFailure(error);
                    ToastUtil.showToast(getContext(), "点赞/取消点赞失败，请重试！");
                }
            });
        } catch (Exception e) {

        }
    }
}
