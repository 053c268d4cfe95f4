/*
 * Lists posts of type 2 from SHOW_DYNAMIC_LEGACY, 30 per page, with pull-to-refresh and load-more.
 * lazyLoad fetches the current page when its flag is false. The listeners in initViews reset or
 * advance pageNum before calling loadPage, and every response ends in showData. showData appends
 * to dataList and switches between the list and the empty layout. The refresh flag passed along
 * records whether the load came from a pull gesture, and it decides whether an empty or failed
 * load may replace the list with the empty layout.
 */
package com.dp.chongpet.mine.fragment;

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
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.petcircle.adapter.FollowDynamicAdapter2;
import com.dp.chongpet.petcircle.obj.FollowShowDynamicObj;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PageFragment extends BaseLazyFragment {

    private View rootView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout noDataLayout;

    private FollowDynamicAdapter2 adapter;
    /**
     * Page most recently requested. Load-more raises it before sending and lowers it again if that
     * page fails, so a failed page is retried.
     */
    private int pageNum = 1;
    private List<FollowShowDynamicObj.Data> dataList = new ArrayList<>();

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container,
                                  @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_page, container, false);
        initViews();
        return rootView;
    }

    @Override
    public boolean lazyLoad(boolean getType) {
        if (!getType) {
            // Passes refresh as false, so an empty or failed first load shows noDataLayout.
            loadPage(pageNum, 30, false);
        }
        return true;
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        refreshLayout = rootView.findViewById(R.id.refresh);
        recyclerView = rootView.findViewById(R.id.contain_list);
        noDataLayout = rootView.findViewById(R.id.no_data);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new FollowDynamicAdapter2(getContext(), dataList, noDataLayout, true);
        recyclerView.setAdapter(adapter);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout value) {
                // finishRefresh(1500) closes the header after a fixed delay instead of on the
                // response. The list is cleared before the request because showData only appends.
                refreshLayout.finishRefresh(1500);
                pageNum = 1;
                dataList.clear();
                adapter.notifyDataSetChanged();
                loadPage(pageNum, 30, true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout value) {
                refreshLayout.finishLoadMore(1500);
                // Advanced before the request; for example, with page 2 on screen, load-more sends
                // 3.
                pageNum++;
                loadPage(pageNum, 30, true);
            }
        });
    }

    /**
     * 加载页面数据
     */
    private void loadPage(int pageNum, int pageSize, boolean refresh) {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("fromUserId", AppConfig.userId);
        params.put("type", String.valueOf(2));
        HttpRequest.post(ApiUrls.SHOW_DYNAMIC_LEGACY, params, new NotLoginCallback(getContext()) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    FollowShowDynamicObj obj = GsonUtil.getGson().fromJson(response, FollowShowDynamicObj.class);
                    if (obj != null && AppConfig.SUCCESS_CODE == obj.getCode() && obj.getObj().size() > 0) {
                        showData(obj.getObj(), refresh);
                    } else {
                        // Rolls the field back only if it still equals the page that came back
                        // empty. If page 3 returns nothing while the field is 3, the field goes
                        // back to 2 and the next load-more asks for 3 again. If a refresh has
                        // reset the field to 1 in the meantime, it is left alone. Page 1 is never
                        // lowered.
                        if (pageNum > 1 && PageFragment.this.pageNum == pageNum) {
                            PageFragment.this.pageNum = pageNum - 1;
                        }
                        showData(null, refresh);
                    }
                } catch (Exception e) {
                    showData(null, refresh);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                if (pageNum > 1 && PageFragment.this.pageNum == pageNum) {
                    PageFragment.this.pageNum = pageNum - 1;
                }
                showData(null, refresh);
            }
        });
    }

    /**
     * 展示动态数据
     */
    private void showData(List<FollowShowDynamicObj.Data> objList, boolean refresh) {
        // Non-null input shows the list and appends to it. Nothing here clears dataList, so a
        // caller that starts over must clear it first, as onRefresh does.
        if (objList != null) {
            recyclerView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            if (objList.size() > 0) {
                for (int i = 0; i < objList.size(); i++) {
                    dataList.add(objList.get(i));
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            // A pull gesture that returns nothing keeps what is already on screen; only a load
            // with refresh false switches to the empty layout.
            if (!refresh) {
                recyclerView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
