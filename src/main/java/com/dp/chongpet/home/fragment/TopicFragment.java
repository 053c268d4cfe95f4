/*
 * Shows a paged list of topics fetched from SHOW_DYNAMIC_LABEL_LIST in a pull-to-refresh
 * RecyclerView. lazyLoad requests page 1 whenever the network is available, pull-to-refresh
 * empties the list and requests page 1, and load-more requests the page held in page. All three go
 * through loadTopics, which replaces or appends items and sets page from the request it answered.
 */
package com.dp.chongpet.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import api.ApiUrls;

import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseLazyFragment;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtils;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.adapter.TopicAdapter;
import com.dp.chongpet.home.obj.TopicObj;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicFragment extends BaseLazyFragment {

    private View rootView;
    private RecyclerView recyclerView;
    private TopicAdapter adapter;
    private List<TopicObj.ObjBean> items = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page to request, kept at one past the last page that returned rows.
     */
    private int page = 1;
    private LinearLayout noDataLayout;

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_topic, null);
        // initViews must come first, because the refresh listeners use refreshLayout and adapter.
        initViews();
        setRefreshListeners();
        return rootView;
    }

    private void setRefreshListeners(){
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                // The list is emptied before the request is sent, so it stays blank until the
                // reply arrives. If page 1 then fails or comes back empty, the no-data layout is
                // shown instead.
                items.clear();
                adapter.notifyDataSetChanged();
                loadTopics(page, 10);
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Asks for the current page. An empty or failed reply leaves page unchanged, so
                // the next pull repeats the same page.
                loadTopics(page, 10);
                refreshLayout.finishLoadMore();
            }
        });
    }

    private void loadTopics(final int pageNum, int pageSize) {
        HashMap<String, String> map = new HashMap<String, String>(16);
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        HttpRequest.send(ApiUrls.SHOW_DYNAMIC_LABEL_LIST, map, new NotLoginCallback(getActivity()) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    TopicObj obj = GsonUtil.getGson().fromJson(response, TopicObj.class);
                    if (obj.getCode() == AppConfig.SUCCESS_CODE && obj.getObj().size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                        // Page 1 replaces the list, so a second page-1 reply does not duplicate
                        // rows.
                        if (pageNum == 1) {
                            items.clear();
                        }
                        items.addAll(obj.getObj());
                        adapter.notifyDataSetChanged();
                        // Page is derived from the request rather than incremented: a page-2 reply
                        // sets it to 3 whatever its value was before.
                        page = pageNum + 1;
                    } else {
                        if (pageNum == 1) {
                            recyclerView.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    // Parse errors, including a missing obj list, count as an empty reply.
                    if (pageNum == 1) {
                        recyclerView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                if (pageNum == 1) {
                    recyclerView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initViews() {
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.no_data);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.action_refresh);
        adapter = new TopicAdapter(items);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean lazyLoad(boolean isFirstLoad) {
        // Runs on every lazy load, first or not, and always asks for page 1 without resetting page
        // first. For example, with page at 4, a successful reply replaces the rows and sets page
        // to 2.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            loadTopics(1, 10);
        } else {
            ToastUtil.showToast(getActivity(), "网络异常，请稍后再试！");
        }
        return true;
    }
}
