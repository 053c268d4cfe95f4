/*
 * Shows a paged list of activity entries fetched from the server in a pull-to-refresh ListView,
 * and opens an entry's link in a web view when the entry is tapped. onCreate builds the views,
 * requests page 1 and then installs the listeners. Every request goes through requestActions: its
 * callback either appends rows through showActions or rolls the page counter back and may show the
 * no-data layout. pageNum and dataList are shared by the refresh, load-more and response paths.
 * dataList is the list instance held by the adapter, so it is changed in place and each change is
 * followed by notifyDataSetChanged.
 */
package com.dp.chongpet.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.LoadingDialog;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.petcircle.adapter.ActionAdapter;
import com.dp.chongpet.petcircle.obj.ActionObj;
import com.dp.chongpet.webview.activity.WebViewMobileActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import api.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionActivity extends BaseActivity {

    /**
     * Number of the last requested page, counted from 1. Load-more raises it before sending, and
     * rollBackPage lowers it again when that page brings nothing.
     */
    private int pageNum = 1;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    /**
     * Handed to ActionAdapter by reference and never reassigned, so clearing or adding here is
     * what the list shows.
     */
    private List<ActionObj.Data> dataList = new ArrayList<>();
    private ActionAdapter adapter;
    private LinearLayout noDataLayout;
    private TextView titleView;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action);
        initViews();
        loadData();
        // Only installs the refresh, load-more, back and item-click listeners; it sends no request
        // itself.
        requestShareStatus();
    }

    private void requestShareStatus() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh spinner is closed on a fixed 1500 ms delay, not on the response, so
                // it can stop before or after the data arrives.
                ActionActivity.this.refreshLayout.finishRefresh(1500);
                // Resetting to page 1 and clearing the rows first makes the reply replace the list
                // instead of appending to it. Because isLoadMore is true here, an empty or failed
                // refresh leaves the cleared list in place and does not switch to the no-data
                // layout.
                pageNum = 1;
                dataList.clear();
                adapter.notifyDataSetChanged();
                requestActions(pageNum, 10, true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                ActionActivity.this.refreshLayout.finishLoadMore(1500);
                // The counter is advanced before the request. If pageNum is 3, page 3 is
                // requested; an empty reply rolls it back to 2, so the next load-more asks for
                // page 3 again.
                pageNum++;
                requestActions(pageNum, 10, true);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row without a link URL does nothing. position indexes dataList
                // directly because this ListView has no header views added to it.
                if (!AppUtil.isNullOrEmpty(dataList.get(position).getLinkUrl())) {
                    Intent intent = new Intent(ActionActivity.this, WebViewMobileActivity.class);
                    intent.putExtra("web_url", dataList.get(position).getLinkUrl());
                    intent.putExtra("action", "actionShare");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Initial load of page 1 with isLoadMore false, so an empty first result shows the no-data
     * layout.
     */
    private void loadData() {
        requestActions(pageNum, 10, false);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.toolbar_title);
        titleView.setText("活动");
        backButton = (ImageView) findViewById(R.id.toolbar_back);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.action_refresh);
        listView = (ListView) findViewById(R.id.action_contain);
        listView.setDividerHeight(0);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        adapter = new ActionAdapter(this, dataList);
        listView.setAdapter(adapter);
    }

    /**
     * Shows the loading dialog, posts pageNum and pageSize as strings, and closes the dialog on
     * every outcome. pageNumI is captured so the callback rolls back exactly the page it asked
     * for.
     */
    private void requestActions(final int pageNumI, int pageSizeI, final boolean isLoadMore) {
        LoadingDialog.showLoadingDialog(this, "");
        Map<String, String> params = new HashMap<String, String>(16);
        params.put("pageNum", String.valueOf(pageNumI));
        params.put("pageSize", String.valueOf(pageSizeI));
        HttpRequest.send(ApiUrls.ACTIVITY_LIST, params, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    ActionObj obj = GsonUtil.getGson().fromJson(s, ActionObj.class);
                    // Only a parsed, non-null reply with the success code and a non-empty list
                    // counts as data. A null list throws inside the try and lands in the same
                    // rollback path as a parse error.
                    if (obj != null && obj.getCode() == AppConfig.SUCCESS_CODE && obj.getObj().size() > 0) {
                        List<ActionObj.Data> dataObjList = obj.getObj();
                        showActions(dataObjList, isLoadMore);
                    } else {
                        rollBackPage(pageNumI);
                        showEmptyState(isLoadMore);
                    }
                } catch (Exception e) {
                    rollBackPage(pageNumI);
                    showEmptyState(isLoadMore);
                }
                // This sits after the try/catch, so the dialog closes whichever branch ran.
                LoadingDialog.dismissLoadingDialog();
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                rollBackPage(pageNumI);
                showEmptyState(isLoadMore);
                LoadingDialog.dismissLoadingDialog();
            }
        });
    }

    /**
     * Copies the received rows onto the end of the shared list and makes the list visible in place
     * of the no-data layout.
     */
    private void showActions(List<ActionObj.Data> dataList1, boolean isLoadMore) {
        if (dataList1.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            for (int i = 0; i < dataList1.size(); i++) {
                dataList.add(dataList1.get(i));
            }
            adapter.notifyDataSetChanged();
        } else if (!isLoadMore) {
            showEmptyState(false);
        }

    }

    /**
     * Only an initial load switches to the no-data layout; after a refresh or load-more, the rows
     * already shown stay as they are.
     */
    private void showEmptyState(boolean isLoadMore) {
        if (!isLoadMore) {
            noDataLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * Lowers the counter only when the failed page is above 1 and the counter still equals that
     * page. Page 1 never drops to 0. If two quick load-mores have already moved pageNum to 4, a
     * late failure of page 3 leaves it at 4.
     */
    private void rollBackPage(int page) {
        if (page > 1 && pageNum == page) {
            pageNum = page - 1;
        }
    }

    /**
     * Left empty; this screen builds its views in onCreate.
     */
    @Override
    protected void initContent() {

    }
}
