/*
 * Shows a paged grid of selected items from CHOICENESS_LIST with pull-to-refresh and load-more,
 * and listens for a "select.shielding" broadcast that swaps the grid for the empty placeholder.
 * Loads go through loadSelects, whose reply is passed to showSelects or showEmpty; the fresh flag
 * is true only for load-more, so only load-more failures and empty pages keep the grid as it is.
 * pageNum is the page last requested, shared between the refresh and load-more listeners and the
 * failure rollback. The receiver is registered on the host activity when the views are built and
 * unregistered in onDestroyView.
 */
package com.dp.chongpet.petcircle.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import api.ApiUrls;

import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseLazyFragment;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.petcircle.adapter.SelectAdapter2;
import com.dp.chongpet.petcircle.obj.SelectObj;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JSelectFragment extends BaseLazyFragment {
    private View contentView;
    private SmartRefreshLayout refreshLayout;
    private GridView gridView;
    private LinearLayout emptyView;
    private SelectAdapter2 adapter;

    private int pageNum = 1;
    /**
     * Rows handed to SelectAdapter2; whether it is empty decides whether lazyLoad fetches.
     */
    private List<SelectObj.Data> selects = new ArrayList<>();

    @Override
    public boolean lazyLoad(boolean resume) {
        // Loads whenever the list is empty, on resume as well, so a fragment left empty by an
        // earlier failure tries again when shown.
        if (selects.size() <= 0) {
            loadSelects(pageNum, 10, false);
        }
        return true;
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_select, container, false);

        initViews();

        return contentView;
    }

    private void initViews() {
        refreshLayout = contentView.findViewById(R.id.select_refresh);
        gridView = contentView.findViewById(R.id.select_contain);

        emptyView = contentView.findViewById(R.id.no_data);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);

        filter = new IntentFilter();
        filter.addAction("select.shielding");

        receiver = new ShieldingReceiver();
        // Registration happens each time the content view is built and is paired with the
        // unregister in onDestroyView.
        getActivity().registerReceiver(receiver, filter);

        adapter = new SelectAdapter2(getContext(), selects);
        gridView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                refreshLayout.finishRefresh(1500);

                // Unlike load-more, refresh passes fresh false, so an empty or failed page 1 shows
                // the placeholder.
                pageNum = 1;
                selects.clear();
                adapter.notifyDataSetChanged();
                loadSelects(pageNum, 10, false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                refreshLayout.finishLoadMore(1500);

                // The page number advances before the request; it is stepped back if the request
                // fails, but stays advanced if the page comes back empty.
                pageNum++;
                loadSelects(pageNum, 10, true);
            }
        });
    }

    private void loadSelects(final int pageNumber, final int pageSize, final boolean fresh) {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("pageNum", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(pageSize));

        HttpRequest.sendRequest(ApiUrls.CHOICENESS_LIST, params, new NotLoginCallback(getContext()) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                try {
                    SelectObj obj = GsonUtil.getGson().fromJson(result, SelectObj.class);
                    // An empty but non-null list passes this check and goes to showSelects, which
                    // shows the placeholder unless this was a load-more.
                    if (obj != null && AppConfig.SUCCESS_CODE == obj.getCode() && obj.getObj() != null) {
                        showSelects(obj.getObj(), fresh);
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

                // Only load-more rolls back, and only while pageNum still equals the requested
                // page; for example a failed request for page 4 puts pageNum back to 3, so the
                // next load-more asks for 4 again.
                if (fresh && pageNum == pageNumber) {
                    pageNum--;
                }
                showEmpty(fresh);
            }
        });
    }

    /**
     * Appends to selects. With nothing to add, the placeholder appears only on the first load or
     * a refresh (fresh false); load-more leaves the grid as it is.
     */
    private void showSelects(List<SelectObj.Data> list, boolean fresh) {
        if (list != null && list.size() > 0) {
            emptyView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);

            for (int i = 0; i < list.size(); i++) {
                selects.add(list.get(i));
            }

            adapter.notifyDataSetChanged();
        } else {
            if (!fresh)
                showEmpty(false);
        }
    }

    /**
     * With fresh true this does nothing, so failures during load-more keep the current
     * grid.
     */
    private void showEmpty(boolean fresh) {
        if (!fresh) {
            emptyView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);

            return;
        }
    }

    /**
     * Set up in initViews; receiver is the instance unregistered in onDestroyView.
     */
    private IntentFilter filter;
    private ShieldingReceiver receiver;

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unregisters from the same activity the receiver was registered on, so broadcasts stop
        // reaching a fragment whose views are gone.
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Reacts to the select.shielding action by hiding the whole grid behind the placeholder,
     * whatever rows are still loaded.
     */
    class ShieldingReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "select.shielding".equals(intent.getAction())) {
                showEmpty(false);
            }
        }
    }
}
