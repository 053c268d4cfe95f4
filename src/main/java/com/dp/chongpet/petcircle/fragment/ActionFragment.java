/*
 * Shows a paged list of activities from the ACTIVITY_LIST endpoint in a ListView with
 * pull-to-refresh and load-more. The first lazy load, a refresh and each load-more all go through
 * loadActions, whose callback either appends rows through showActions or falls back to showEmpty.
 * pageNum holds the page last requested and is shared by both gestures and the failure rollback.
 * The fresh flag is false only for the first load; when it is true, an empty or failed reply
 * leaves the list and placeholder as they are.
 */
package com.dp.chongpet.petcircle.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import api.ApiUrls;

import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseLazyFragment;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.petcircle.adapter.ActionAdapter;
import com.dp.chongpet.petcircle.obj.ActionObj;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActionFragment extends BaseLazyFragment {

    private View contentView;

    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private LinearLayout emptyView;
    private ActionAdapter adapter;

    /**
     * Page most recently requested; refresh resets it to 1 and load-more increments it before the
     * request, so it can run ahead of the pages actually received.
     */
    private int pageNum = 1;
    private List<ActionObj.Data> actions = new ArrayList<>();

    @Override
    public boolean lazyLoad(boolean resume) {
        // Only the first, non-resume call loads; coming back to the fragment keeps the rows
        // already shown.
        if (!resume) {
            loadActions(pageNum, 10, false);
        }
        return true;
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_action, container, false);

        initViews();

        return contentView;
    }

    private void initViews() {
        refreshLayout = contentView.findViewById(R.id.action_refresh);
        listView = contentView.findViewById(R.id.action_contain);
        listView.setDividerHeight(0);

        emptyView = contentView.findViewById(R.id.no_data);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);

        adapter = new ActionAdapter(getContext(), actions);
        listView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // The indicator is closed after 1500 ms whether or not the reply has arrived by
                // then.
                refreshLayout.finishRefresh(1500);

                pageNum = 1;
                // Old rows are cleared and the adapter told before the request, so page 1 replaces
                // them rather than extending them.
                actions.clear();
                adapter.notifyDataSetChanged();
                loadActions(pageNum, 10, true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                refreshLayout.finishLoadMore(1500);

                // The page number advances before the request. It is rolled back on a failed request
                // but not on an empty reply, so after an empty reply the next load asks for the page after it.
                pageNum++;
                loadActions(pageNum, 10, true);
            }
        });
    }

    /**
     * Appends the page to the rows the adapter was given and makes the list visible.
     */
    private void showActions(List<ActionObj.Data> list, boolean fresh) {
        if (list.size() > 0) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            for (int i = 0; i < list.size(); i++) {
                actions.add(list.get(i));
            }

            adapter.notifyDataSetChanged();
        } else {
            if (!fresh)
                showEmpty(false);
        }
    }

    private void showEmpty(boolean fresh) {
        if (!fresh) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    private void loadActions(final int pageNumber, final int pageSize, final boolean fresh) {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("pageNum", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(pageSize));

        HttpRequest.sendRequest(ApiUrls.ACTIVITY_LIST, params, new NotLoginCallback(getContext()) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                try {
                    ActionObj obj = GsonUtil.getGson().fromJson(result, ActionObj.class);
                    // A null obj list throws inside the try and reaches the catch, so it is
                    // treated like an empty one.
                    if (obj != null && AppConfig.SUCCESS_CODE == obj.getCode() && obj.getObj().size() > 0) {
                        showActions(obj.getObj(), fresh);
                    } else {
                        showEmpty(fresh);
                    }
                } catch (Exception e) {
                    showEmpty(fresh);
                }
            }

            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);

                // Rolls back only while pageNum still equals the page this request asked for; for
                // example a failed load-more of page 3 sets it to 2, but if a refresh has reset it
                // to 1 in the meantime it stays 1.
                if (pageNumber > 1 && pageNum == pageNumber) {
                    pageNum = pageNumber - 1;
                }
                showEmpty(fresh);
            }
        });
    }
}
