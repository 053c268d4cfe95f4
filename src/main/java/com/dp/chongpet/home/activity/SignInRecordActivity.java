/*
 * Shows a paged list of integral records with pull-to-refresh, load-more and an empty view when
 * there are none. bindViews attaches one adapter over the shared records list, and the load
 * callbacks change that list in place and notify the adapter. loadGeneration counts refreshes, so
 * replies to requests sent before the latest refresh are dropped. pageNumber follows the last page
 * asked for and rollBackPage lowers it when that later page fails. initBaseViews runs before
 * requestShareStatus, which reads the inherited backButton and titleView.
 */
package com.dp.chongpet.home.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import api.ApiUrls;

import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.adapter.RecordAdapter;
import com.dp.chongpet.home.obj.IntegralRecordObj;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 签到记录展示
 */
public class SignInRecordActivity extends BaseActivity {
    private LinearLayout noDataView;
    private SmartRefreshLayout refreshLayout;
    private int initialPage = 1;
    RecordAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Backing list owned by the adapter from bindViews; it is only cleared or appended to, never
     * replaced.
     */
    private List<IntegralRecordObj.ObjBean> records = new ArrayList<>();
    private int pageNumber = 1;
    /**
     * Raised on each refresh; a callback whose captured value differs from it ignores its reply.
     */
    private int loadGeneration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_record);
        initBaseViews();
        bindViews();
        loadRecords(pageNumber, 10);
        requestShareStatus();
    }

    private void requestShareStatus() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        titleView.setText("喂养记录");

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                records.clear();
                // adapter is already set because bindViews runs before these listeners exist.
                adapter.notifyDataSetChanged();
                // Bumping the generation makes every request still in flight from before the
                // refresh ignore its reply, so an old page 2 cannot land in the fresh list.
                loadGeneration++;
                pageNumber = initialPage;
                loadRecords(pageNumber, 10);
                SignInRecordActivity.this.refreshLayout.finishRefresh();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {//加载更多
                pageNumber++;
                loadRecords(pageNumber, 10);
                // The load-more indicator is closed as soon as the request is sent, not when the
                // reply arrives.
                SignInRecordActivity.this.refreshLayout.finishLoadMore();
            }
        });

    }

    @Override
    protected void initContent() {

    }

    private void loadRecords(int pageNum, int pageSize) {
        Map<String, String> params = new HashMap<>(16);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        // Captured at send time and compared in both callbacks against the current value.
        final int generation = loadGeneration;
        HttpRequest.request(ApiUrls.INTEGRAL_RECORD, params, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (generation != loadGeneration) {
                    return;
                }
                try {
                    IntegralRecordObj recordObj = GsonUtil.getGson().fromJson(result, IntegralRecordObj.class);
                    if (recordObj.getCode() == AppConfig.SUCCESS_CODE) {
                        // A page-1 reply replaces whatever the list holds, so page 1 always starts
                        // the list even if a later page answered first.
                        if (pageNum == initialPage){
                            records.clear();
                        }
                        showRecords(recordObj.getObj());
                    } else {
                        rollBackPage(pageNum);
                    }
                } catch (Exception ignored) {
                }

            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                if (generation == loadGeneration) {
                    rollBackPage(pageNum);
                }
            }
        });
    }

    /**
     * Lowers pageNumber only for a later page that is still the latest one asked for; e.g.
     * pageNumber 3 and page 3 fails gives 2, while page 1 never rolls back.
     */
    private void rollBackPage(int pageNum) {
        if (pageNum > initialPage && pageNum == pageNumber) {
            pageNumber--;
        }
    }

    /**
     * An empty page adds nothing, but visibility is still set from the total, so an empty first
     * page shows the empty view and an empty later page keeps the rows.
     */
    private void showRecords(List<IntegralRecordObj.ObjBean> objBeans){
        if (objBeans.size() > 0){
            records.addAll(objBeans);
            adapter.notifyDataSetChanged();
        }
        if (records.size() == 0){
            noDataView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void bindViews() {
        noDataView = findViewById(R.id.no_data);
        refreshLayout = findViewById(R.id.expert_refresh);
        recyclerView = findViewById(R.id.recycler);

        adapter = new RecordAdapter(records);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
}
