/*
 * Shows the user's own posts of type 3 from SHOW_DYNAMIC as a paged list, with pull-to-refresh,
 * load-more, like toggling and a "not interested" action on each item. createContentView builds
 * the views and attaches the listeners. lazyLoad asks for the first page once a login token is
 * present, and loadPage's callback appends the results to dataList, which the adapter renders. The
 * field pageNum always names the next page to request: it is reset to 1 on refresh or on a token
 * change, and it moves forward only after a non-empty page arrives. blockItem and toggleLike
 * change dataList entries by adapter position.
 */
package com.dp.chongpet.mine.fragment;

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
import com.dp.chongpet.base.BaseFragment;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.LoadingDialog;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.dialog.DialogHelper;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.adapter.FollowDynamicAdapter;
import com.dp.chongpet.petcircle.api.PetCircleApi;
import com.dp.chongpet.petcircle.obj.FollowShowDynamicObj;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * @description 我的热门界面
 */
public class MyHotFragment extends BaseFragment {

    private View rootView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout noDataLayout;

    private FollowDynamicAdapter adapter;
    private List<FollowShowDynamicObj.Data> dataList = new ArrayList<>();
    private int pageNum = 1;
    private String lastLoadedKey = ""; // 上次加载数据时的 token，用于判断是否需要重新加载

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container,
                                  @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the fragment container are not applied.
        // initViews must run before initListeners, because the listeners are attached to
        // refreshLayout and adapter, which initViews creates.
        rootView = inflater.inflate(R.layout.fragment_my_hot, null);
        initViews();
        initListeners();
        return rootView;
    }

    /**
     * 统一的数据加载方法
     */
    private void loadPage(int pageNum, int pageSize) {
        // Shows the loading dialog, which both callback paths below dismiss. The pageNum parameter
        // shadows the field: the request and the page-1 checks use the parameter, while
        // MyHotFragment.this.pageNum is the field that moves forward.
        LoadingDialog.showLoadingDialog(getActivity(), "");
        HashMap<String, String> params = new HashMap<>(16);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("fromUserId", AppConfig.userId);
        params.put("type", String.valueOf(3));
        HttpRequest.post(ApiUrls.SHOW_DYNAMIC, params, new NotLoginCallback(getActivity()) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    FollowShowDynamicObj obj = GsonUtil.getGson().fromJson(response, FollowShowDynamicObj.class);
                    // A success code with an empty list is handled like a failure. A first page
                    // shows the empty layout; a later page leaves the existing rows and pageNum
                    // unchanged, so the next load-more asks for the same page again. A null list
                    // makes size() throw, and the catch applies the same page-1 handling.
                    if (obj.getCode() == AppConfig.SUCCESS_CODE && obj.getObj().size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                        // Page 1 replaces the list instead of appending, so a reload from lazyLoad
                        // or refresh does not duplicate rows.
                        if (pageNum == 1) {
                            dataList.clear();
                        }
                        dataList.addAll(obj.getObj());
                        adapter.notifyDataSetChanged();
                        // Advances the field, not the parameter. For example, after page 2 is
                        // appended the field becomes 3, which is what the next load-more sends.
                        MyHotFragment.this.pageNum++;
                    } else if (pageNum == 1) {
                        recyclerView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    if (pageNum == 1) {
                        recyclerView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
                LoadingDialog.dismissLoadingDialog();
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                if (pageNum == 1) {
                    recyclerView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                LoadingDialog.dismissLoadingDialog();
            }
        });
    }

    private void initViews() {
        noDataLayout = rootView.findViewById(R.id.no_data);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.action_refresh);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        // dataList is handed to the adapter and later changed in place, followed by notify calls,
        // which is how the list on screen gets updated.
        adapter = new FollowDynamicAdapter(dataList, noDataLayout, false, 0);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout h) {
                // Clearing and notifying before the request empties the screen at once.
                // finishRefresh runs as soon as loadPage returns, not when the response arrives,
                // so the header does not wait for the network.
                pageNum = 1;
                dataList.clear();
                adapter.notifyDataSetChanged();
                loadPage(pageNum, 10);
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout h) {
                // The field already points at the next page not yet loaded, so it is sent
                // unchanged; loadPage advances it only on success.
                loadPage(pageNum, 10);
                refreshLayout.finishLoadMore();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A click is dropped when isFastClick returns true, so rapid taps do not send
                // duplicate like or block requests.
                if (AppUtil.isFastClick()) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.dynamic_like:
                        // findViewById on a view whose own id matches returns that same view, so v
                        // is the clicked like container in which toggleLike finds the icon and the
                        // count.
                        View v = view.findViewById(R.id.dynamic_like);
                        toggleLike(position, v);
                        break;
                    case R.id.friend_del:
                        blockItem(position);
                        break;
                }
            }
        });
    }

    @Override
    public boolean lazyLoad(boolean isVisibleToUser) {
        // 未登录时显示空数据
        if (AppUtil.isNullOrEmpty(AppConfig.loginState) || AppUtil.isNullOrEmpty(AppConfig.token)) {
            // Returns before lastLoadedKey is touched, so a later login with a new token still
            // differs from it and loads page 1.
            showEmptyState();
            return true;
        }
        // 比较标记值来判断是否需要重新加载
        if (!lastLoadedKey.equals(AppConfig.token)) {
            // Only a token different from the one last loaded triggers a reload; coming back to
            // the tab with the same token keeps the current list and page. dataList is not cleared
            // here, because the page-1 branch of loadPage replaces it.
            pageNum = 1;
            loadPage(pageNum, 10);
            // 更新标记
            lastLoadedKey = AppConfig.token;
        }
        return true;
    }

    /**
     * 显示空数据状态
     */
    private void showEmptyState() {
        recyclerView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
    }

    private void blockItem(int position) {
        // Asks for confirmation first; only the confirm button sends the block request, with type
        // 3 and the item's sid. position is the one captured at click time.
        DialogHelper.showClearDialog(getActivity(), "对此条内容不感兴趣？", "取消", "确定",
                new DialogHelper.ClearListener() {
                    @Override
                    public void onClearClick() {
                        PetCircleApi.blockItem(3, dataList.get(position).getSid(), new NotLoginCallback(getActivity()) {
                            @Override
                            public void onSuccess(String response) {
                                super.onSuccess(response);
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    // optInt returns 0 for a missing code or obj, so a reply
                                    // without either field removes nothing. Any other reply or a
                                    // parse error also changes nothing and shows no message.
                                    if (AppConfig.SUCCESS_CODE == obj.optInt("code")) {
                                        if (1 == obj.optInt("obj")) {
                                            dataList.remove(position);
                                            adapter.notifyItemRemoved(position);
                                            // Marking the rows from the removed position onward as
                                            // changed rebinds the rows that moved up, so they pick
                                            // up their new indices.
                                            adapter.notifyItemRangeChanged(position, dataList.size());
                                            if (dataList.size() == 0) {
                                                // Only noDataLayout is shown here; the visibility of
                                                // recyclerView is left as it is.
                                                noDataLayout.setVisibility(View.VISIBLE);
                                            }
                                            ToastUtil.showToast(getActivity(), "已为你屏蔽此条内容");
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                                super.onFailure(throwable);
                            }
                        });
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    private void toggleLike(final int position, View v) {
        // The outer try covers work done before the request, such as dataList.get on a position
        // outside the list. Such errors are dropped without a message.
        try {
            final String mSid = String.valueOf(dataList.get(position).getSid());
            // ifLike is the requested new state: 1 to like an item not yet liked, 0 to unlike. The
            // icon and count views are looked up now and updated from the callback.
            final int ifLike = dataList.get(position).getIfLike() ? 0 : 1;
            ImageView likeImg = v.findViewById(R.id.friend_like);
            TextView likeNum = v.findViewById(R.id.friend_like_num);
            PetCircleApi.likeDetail(mSid, 1, ifLike, new NotLoginCallback(getContext()) {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (AppConfig.SUCCESS_CODE == obj.optInt("code") && 1 == obj.optInt("obj")) {
                            if (1 == ifLike) {
                                likeImg.setImageDrawable(getResources().getDrawable(R.mipmap.icon_tap_sel));
                                dataList.get(position).setIfLike(true);
                                // The count comes from the text on screen, not from the item. A
                                // shown 12 becomes 13 here, or 11 in the unlike branch. Text that
                                // is not an integer throws, and the catch shows the failure toast.
                                int likeNums = Integer.parseInt(likeNum.getText().toString());
                                likeNum.setText(String.valueOf(likeNums + 1));
                                likeNum.setTextColor(getResources().getColor(R.color.select_color));
                                ToastUtil.showToast(getContext(), "点赞成功！");
                            } else {
                                likeImg.setImageDrawable(getResources().getDrawable(R.mipmap.icon_tap_nor));
                                dataList.get(position).setIfLike(false);
                                int likeNums = Integer.parseInt(likeNum.getText().toString());
                                likeNum.setText(String.valueOf(likeNums - 1));
                                likeNum.setTextColor(getResources().getColor(R.color.colorTextA));
                                ToastUtil.showToast(getContext(), "取消点赞");
                            }
                        } else {
                            // Shows the server's desc when present, otherwise the generic failure
                            // text.
                            ToastUtil.showToast(getContext(), obj.optString("desc", "点赞/取消点赞失败，请重试！"));
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(getContext(), "点赞/取消点赞失败，请重试！");
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    super.onFailure(throwable);
                    ToastUtil.showToast(getContext(), "点赞/取消点赞失败，请重试！");
                }
            });
        } catch (Exception e) {
        }
    }
}
