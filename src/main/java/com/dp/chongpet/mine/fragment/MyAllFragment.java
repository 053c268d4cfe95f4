/*
 * Shows the current user's own posts as a paged, pull-to-refresh list, and lets the user like or
 * unlike a post from its row. lazyLoad and reloadData start a page-1 load, while the refresh and
 * load-more listeners reset or advance the page counter before calling loadData. Each response
 * fills dataList, which is the same list the adapter displays, and swaps between the list and the
 * no-data layout. toggleLike reads the tapped row's like state from dataList, sends the opposite
 * action, and on success updates both the model and that row's icon and count in place.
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
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.adapter.FollowDynamicAdapter;
import com.dp.chongpet.petcircle.api.PetCircleApi;
import com.dp.chongpet.petcircle.obj.FollowShowDynamicObj;
import com.dp.chongpet.widget.CustomViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MyAllFragment extends BaseFragment{
    private View rootView;
    private LinearLayout noDataLayout;
    private TextView textView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FollowDynamicAdapter dynamicAdapter;
    private CustomViewPager viewPager;
    /**
     * Next page to request. It starts at 1, moves up only after a non-empty page arrives, and is
     * reset to 1 by refresh, lazyLoad and reloadData.
     */
    private int pageNum = 1;
    /**
     * The adapter is built on this exact list, so clearing or appending here and then calling
     * notifyDataSetChanged redraws the rows. Click positions index into it.
     */
    private List<FollowShowDynamicObj.Data> dataList = new ArrayList<FollowShowDynamicObj.Data>();
    /**
     * Holds the token used for the last load, "" after a logged-out check, or RELOAD_STATE after
     * reloadData. lazyLoad reloads whenever the current token differs from it.
     */
    private String lastState = "";

    /**
     * Left empty; the first load happens in lazyLoad once the page is shown.
     */
    @Override
    protected void initData() {

    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_all, null);
        // Must run before initListeners, which uses the refreshLayout and dynamicAdapter that
        // initViews creates.
        initViews();
        // The page sits in the CustomViewPager that hosts it, which measures it by this view.
        viewPager = (CustomViewPager) container;
        viewPager.addPageView(rootView, 0);
        initListeners();
        return rootView;
    }

    /**
     * 调用接口获取数据
     */
    private void loadData(int pageNum, int pageSize) {
        // Requests one page of posts by the logged-in user (fromUserId) and shows a loading dialog
        // until the callback dismisses it.
        LoadingDialog.showLoadingDialog(getActivity(), "");

        HashMap<String, String> map = new HashMap<String, String>(16);
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("fromUserId", AppConfig.userId);
        map.put("type", String.valueOf(2));
        // Inside this callback, pageNum is the method parameter as it was at call time, not the
        // field, which is reached through MyAllFragment.this.
        HttpRequest.sendRequest(ApiUrls.SHOW_DYNAMIC, map, new NotLoginCallback(getActivity()) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    FollowShowDynamicObj obj = GsonUtil.getGson().fromJson(response,
                            FollowShowDynamicObj.class);
                    // An empty page or a non-success code leaves the field unchanged. For example,
                    // after pages 1 and 2 the field is 3; if page 3 comes back empty it stays 3,
                    // so the next load-more asks for page 3 again.
                    if (obj.getCode() == AppConfig.SUCCESS_CODE && obj.getObj().size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                        // Page 1 replaces the list; any later page appends to it.
                        if (pageNum == 1) {
                            dataList.clear();
                        }
                        dataList.addAll(obj.getObj());
                        dynamicAdapter.notifyDataSetChanged();
                        MyAllFragment.this.pageNum++;
                    } else {
                        // When a later page is empty, the rows already shown stay visible; only an
                        // empty first page switches to the no-data layout.
                        if (pageNum == 1) {
                            recyclerView.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    // A parse error, or a null obj list making size() throw, lands here and is
                    // treated like an empty response.
                    if (pageNum == 1) {
                        recyclerView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
                // Placed after the try/catch so the dialog closes on every success path.
                LoadingDialog.dismissLoadingDialog();
            }

            @Override
            public void onFailure(Throwable exception) {
                super.onFailure(exception);
                if (pageNum == 1) {
                    recyclerView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                LoadingDialog.dismissLoadingDialog();
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        noDataLayout = rootView.findViewById(R.id.no_data);
        refreshLayout = rootView.findViewById(R.id.action_refresh);
        recyclerView = rootView.findViewById(R.id.recycler);

        dynamicAdapter = new FollowDynamicAdapter(dataList, noDataLayout, false, 3);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(dynamicAdapter);
    }

    /**
     * 设置监听
     */
    private void initListeners() {
        // Pull-to-refresh empties the list at once, so old rows vanish before the new first page
        // arrives.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() { // 下拉刷新监听
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                MyAllFragment.this.pageNum = 1;
                dataList.clear();
                dynamicAdapter.notifyDataSetChanged();
                loadData(MyAllFragment.this.pageNum, 10);
                // Ends the refresh animation as soon as the request is sent, not when the response
                // comes back.
                MyAllFragment.this.refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() { // 上拉加载更多
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for whatever page the field holds, which grows only after successful
                // non-empty loads.
                loadData(MyAllFragment.this.pageNum, 10);
                MyAllFragment.this.refreshLayout.finishLoadMore();
            }
        });
        dynamicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //如果点击事件太频繁退出
                if (AppUtil.isFastClick()) return;
                // Only the like control in a row is handled; taps on any other child view do
                // nothing here.
                if (view.getId() == R.id.dynamic_like) {  // 点赞
                    // findViewById on a view whose own id matches returns that view, so v is the
                    // tapped like control that holds the icon and count.
                    View v = view.findViewById(R.id.dynamic_like);
                    toggleLike(position, v);
                }
            }
        });
    }

    @Override
    public boolean lazyLoad(boolean isFirst) {
        // Counts as logged in only when both loginState and token are non-empty.
        if (!AppUtil.isNullOrEmpty(AppConfig.loginState) && !AppUtil.isNullOrEmpty(AppConfig.token)) {
            // Reloads only when the token changed since the last load, so showing the page again
            // with the same login does not refetch.
            if (!lastState.equals(AppConfig.token)) {
                pageNum = 1;
                loadData(pageNum, 10);
                lastState = AppConfig.token;
            }
        } else {
            // Clearing lastState makes the next logged-in call reload even if the same token comes
            // back.
            showEmptyState();
            lastState = "";
        }

        // Returns true on every path.
        return true;
    }

    private void showEmptyState() {
        recyclerView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);

    }

    // 刷新接口
    public void reloadData() {
        // Loads page 1 right away. Storing RELOAD_STATE as lastState means the next lazyLoad
        // compares the real token against it and loads again.
        pageNum = 1;
        loadData(pageNum, 10);
        lastState = AppConfig.RELOAD_STATE;
    }

    /**
     * 点赞或取消点赞接口
     */
    private void toggleLike(int position, View v) {
        try {
            // The post id and current like state come from dataList, so position must match the
            // adapter's row order.
            String sid = String.valueOf(dataList.get(position).getSid());
            // 当前的点赞状态
            boolean nowState = dataList.get(position).getIfLike();
            // 取反就是要操作的状态
            int likeType = nowState == true ? 0 : 1;

            ImageView likeIcon = v.findViewById(R.id.friend_like);
            TextView likeNum = v.findViewById(R.id.friend_like_num);

            // likeType is 1 to like and 0 to unlike. The captured position, likeType and views are
            // used when the reply arrives.
            PetCircleApi.likeDetail(sid, 1, likeType, new NotLoginCallback(getContext()) {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The UI changes only when the code is a success and obj equals 1;
                        // otherwise the server's desc message, or a default message, is shown.
                        if (AppConfig.SUCCESS_CODE == jsonObject.optInt("code") && 1 == jsonObject.optInt("obj")) {
                            if (1 == likeType) {
                                likeIcon.setImageDrawable(MyAllFragment.this.getResources().getDrawable(R.mipmap.icon_tap_sel));
                                // Updating the model means the next tap on this row sends the
                                // opposite action.
                                dataList.get(position).setIfLike(true);

                                // The count is read back from the displayed text and adjusted by
                                // one ("5" becomes "6"). Text that is not an integer throws and
                                // ends in the failure toast below.
                                int num = Integer.parseInt(likeNum.getText().toString());
                                likeNum.setText(String.valueOf(num + 1));
                                likeNum.setTextColor(MyAllFragment.this.getResources().getColor(R.color.select_color));
                                ToastUtil.showToast(MyAllFragment.this.getContext(), "点赞成功！");
                            } else {
                                likeIcon.setImageDrawable(MyAllFragment.this.getResources().getDrawable(R.mipmap.icon_tap_nor));
                                dataList.get(position).setIfLike(false);

                                // Same as the like branch in reverse: "6" becomes "5", and the
                                // text colour returns to the normal colour.
                                int num = Integer.parseInt(likeNum.getText().toString());
                                likeNum.setText(String.valueOf(num - 1));
                                likeNum.setTextColor(MyAllFragment.this.getResources().getColor(R.color.colorTextA));
                                ToastUtil.showToast(MyAllFragment.this.getContext(), "取消点赞");
                            }
                        } else {
                            ToastUtil.showToast(MyAllFragment.this.getContext(), jsonObject.optString("desc", "点赞/取消点赞失败，请重试！"));
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(MyAllFragment.this.getContext(), "点赞/取消点赞失败，请重试！");
                    }
                }

                @Override
                public void onFailure(Throwable exception) {
                    super.onFailure(exception);
                    // A network failure shows the same retry message and leaves the row and the
                    // model unchanged.
                    ToastUtil.showToast(MyAllFragment.this.getContext(), "点赞/取消点赞失败，请重试！");
                }
            });
        } catch (Exception e) {

        }
    }

}
