/*
 * Lists the user's point-earning records ten at a time from the sign-in record endpoint. findViews
 * creates one IntegralRecordAdapter over integralRecords, and each successful page is appended to
 * that list and announced with notifyDataSetChanged, so the adapter is never replaced.
 * Pull-to-refresh empties the list and resets pageNum to 1, and load-more requests the page
 * pageNum names. When the first page fails or comes back empty, the list is swapped for the
 * no-data view.
 */
package com.dp.chongpet.home.activity;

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
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.LoadingDialog;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.adapter.IntegralRecordAdapter;
import com.dp.chongpet.home.obj.IntegralRecordObj;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 积分获取记录
 */
public class IntegralRecordActivity extends BaseActivity {

    private LinearLayout spareLayout;
    private ImageView backView;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private SmartRefreshLayout refreshLayout;
    private TextView titleText;
    /**
     * Next page to request; it advances only when a page returns records, so the checks for
     * pageNum == 1 mean nothing has loaded yet.
     */
    private int pageNum = 1;
    private List<IntegralRecordObj.ObjBean> integralRecords = new ArrayList<>();

    IntegralRecordAdapter adapter;

    @Override
    protected void initContent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_record);
        // findViews must come first, because the loadRecords callback and the listeners in
        // requestShareStatus use the adapter and views it sets.
        findViews();
        loadRecords(1, 10);
        requestShareStatus();
    }

    private void requestShareStatus() {
        // 返回键
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        /**
         * 下拉刷新
         */
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener(){
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNum = 1;
                integralRecords.clear();
                // Notifying before the reload removes stale rows at once; finishRefresh then runs
                // without waiting for the response.
                adapter.notifyDataSetChanged();
                loadRecords(pageNum, 10);
                refreshLayout.finishRefresh();
            }
        });
        /**
         * 上拉加载
         */
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadRecords(pageNum, 10);
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * 获取积分纪录
     */
    private void loadRecords(int page, int pageSize) {
        // The dialog is shown for every request, refresh and load-more included, and both callback
        // paths dismiss it.
        LoadingDialog.showLoadingDialog(IntegralRecordActivity.this, "");
        HashMap<String, String> params = new HashMap<>(16);

        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        HttpRequest.send(ApiUrls.SIGN_RECORD, params, new NotLoginCallback(IntegralRecordActivity.this) {
            @Override
            public void onSuccess(String responseString) {
                super.onSuccess(responseString);
                LoadingDialog.dismissLoadingDialog();
                try {
                    IntegralRecordObj info = GsonUtil.getGson().fromJson(responseString, IntegralRecordObj.class);
                    // Example: page 1 returns ten records and pageNum becomes 2; if page 2 then
                    // returns none, pageNum stays 2 and the existing rows stay visible, while an
                    // empty first page shows the no-data view. A null response throws here and is
                    // swallowed, leaving the views as they were.
                    if (AppConfig.SUCCESS_CODE == info.getCode() && info.getObj().size() > 0) {
                        pageNum++;
                        integralRecords.addAll(info.getObj());
                        adapter.notifyDataSetChanged();
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else if (pageNum == 1){
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                LoadingDialog.dismissLoadingDialog();
                // A failure after some pages have loaded keeps the current rows; only a failure
                // with nothing loaded shows the empty view.
                if (pageNum == 1){
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void findViews() {
        titleText = (TextView) findViewById(R.id.toolbar_title);
        titleText.setText("积分获取记录");
        backView = (ImageView) findViewById(R.id.toolbar_back);

        emptyView = (LinearLayout) findViewById(R.id.no_data);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);

        adapter = new IntegralRecordAdapter(integralRecords);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }
}
