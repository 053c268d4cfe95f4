/*
 * Shows the user's shielded-user list with paging. onCreate finds the views, configures
 * pull-to-refresh and load-more, and loads page 1 with 30 items. Each load posts pageNum and
 * pageSize to SHIELDING_USER_LIST and passes the parsed rows, or null on any failure, to
 * appendItems. shieldedList is the same list the adapter holds, so appending to it and notifying
 * the adapter updates the screen, while pageIndex tracks the last page requested.
 */
package com.dp.chongpet.set;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.ApiUrls;

import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.LoadingDialog;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.mine.obj.ShieldingListObj;
import com.dp.chongpet.set.adapter.BlacklistAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShieldingListActivity extends BaseActivity implements View.OnClickListener {


    private TextView titleText;
    private ImageView backImage;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Page number of the last request, starting at 1; load-more increments it and appendItems
     * rolls it back when that page fails.
     */
    private int pageIndex = 1;
    private BlacklistAdapter adapter;
    /**
     * The adapter holds this same instance, so it is changed in place and never replaced.
     */
    private List<ShieldingListObj.ObjBean> shieldedList = new ArrayList<>();
    private LinearLayout noDataLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_shielding_list);
        requestShareStatus();
        // setupViews uses the views found just before, and the adapter it creates must exist
        // before loadPage's callbacks call notifyDataSetChanged.
        setupViews();
        loadPage(pageIndex, 30, false);
    }


    private void requestShareStatus() {
        backImage = findViewById(R.id.toolbar_back);
        titleText = findViewById(R.id.toolbar_title);
        refreshLayout = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.shield_recycle);
        noDataLayout = findViewById(R.id.no_data);

    }


    private void setupViews() {
        titleText.setText(("黑名单"));
        backImage.setOnClickListener(this);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh(1000) stops the spinner after a fixed delay instead of waiting for
                // the response.
                refreshLayout.finishRefresh(1000);
                pageIndex = 1;
                // The old rows are cleared first so the reloaded page 1 replaces them instead of
                // being appended after them.
                shieldedList.clear();
                adapter.notifyDataSetChanged();
                loadPage(pageIndex, 30, true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshLayout.finishLoadMore(1000);
                // pageIndex is advanced before the request is sent; appendItems undoes this if
                // that page comes back as a failure.
                pageIndex++;
                loadPage(pageIndex, 30, false);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new BlacklistAdapter(this, shieldedList, noDataLayout, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (AppUtil.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    private void loadPage(final int page, int size, final boolean isRefresh) {
        LoadingDialog.showLoadingDialog(this, "");
        HashMap<String, String> map = new HashMap<String, String>(16);
        map.put("pageNum", String.valueOf(page));
        map.put("pageSize", String.valueOf(size));
        HttpRequest.sendRequest(ApiUrls.SHIELDING_USER_LIST, map, new NotLoginCallback(this) {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LoadingDialog.dismissLoadingDialog();
                try {
                    ShieldingListObj obj = GsonUtil.getGson().fromJson(t, ShieldingListObj.class);
                    // A response counts only when its code equals AppConfig.SUCCESS_CODE and obj
                    // is non-null; other codes, a parse exception and a network failure all reach
                    // appendItems with null.
                    if (AppConfig.SUCCESS_CODE == obj.getCode() && obj.getObj() != null) {
                        appendItems(obj.getObj(), isRefresh, page);
                    } else {
                        appendItems(null, isRefresh, page);
                    }
                } catch (Exception e) {
                    appendItems(null, isRefresh, page);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                LoadingDialog.dismissLoadingDialog();
                appendItems(null, isRefresh, page);
            }
        });
    }


    private void appendItems(List<ShieldingListObj.ObjBean> messageList, boolean isRefresh, int page) {
        // Null means the request failed. On refresh the no-data view is shown. On load-more,
        // pageIndex is rolled back only if it still equals this page: if page 3 fails while
        // pageIndex is 3, it becomes 2 and the next load-more asks for 3 again, but if a refresh
        // has since reset it to 1, it is left alone. Page 1 is never rolled back.
        if (messageList == null) {
            if (isRefresh) {
                noDataLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else if (page > 1 && pageIndex == page) {
                pageIndex--;
            }
            return;
        }
        // An empty page during load-more changes nothing and keeps earlier rows visible. The first
        // load passes isRefresh as false, so an empty or failed first page does not switch to the
        // no-data view here.
        if (messageList != null && messageList.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            for (int i = 0; i < messageList.size(); i++) {
                shieldedList.add(messageList.get(i));
            }
            adapter.notifyDataSetChanged();
        } else if (isRefresh) {
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }


    @Override
    protected void initContent() {

    }


}
