/*
 * Lists hospitals for quick registration in a RecyclerView fed by the hospitals list, ten per
 * page, with buttons that open PetAskActivity and the ApiUrls.DOCTOR_CHOOSE web page. Each request
 * sends the page number, a size of 10 and the latitude, longitude and city held in AppConfig.
 * Load-more advances page before requesting it. rollbackPage steps page back when that request
 * fails or returns a non-success code, so the next load-more asks for the same page again. Refresh
 * resets page to 1 and empties the list.
 */
package com.dp.chongpet.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import api.ApiUrls;

import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.LoadingDialog;
import com.dp.chongpet.common.httpsutil.callback.HttpCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.adapter.HospitalRegAdapter;
import com.dp.chongpet.home.obj.HospitalObj;
import com.dp.chongpet.webview.activity.WebViewMobileActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快速挂号
 */
public class QuickRegActivity extends BaseActivity{
    private ImageView backButton,askButton,quickButton;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout emptyView;
    private RecyclerView recyclerView;
    private HospitalRegAdapter adapter;
    private List<HospitalObj.ObjBean> hospitals;
    /**
     * Page most recently requested; load-more increments it before sending the request.
     */
    private int page = 1;

    /**
     * initViews must create the hospitals list before setupRecycler hands it to the adapter.
     * setupRecycler also sends the first request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_reg);
        initViews();
        setupRecycler();
        requestShareStatus();
    }

    /**
     * Despite its name, this registers every click, refresh and load-more listener; onCreate calls
     * it after setupRecycler, so the adapter and the list already exist.
     */
    private void requestShareStatus() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The shared list is cleared and the adapter notified before the new request, so
                // old rows disappear at once. The indicator closes as soon as the request is sent.
                page = 1;
                hospitals.clear();
                adapter.notifyDataSetChanged();
                loadHospitals(page);
                QuickRegActivity.this.refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The increment comes first so the request names the new page; if that request
                // fails, rollbackPage undoes it.
                page++;
                loadHospitals(page);
                QuickRegActivity.this.refreshLayout.finishLoadMore();
            }
        });

        askButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(QuickRegActivity.this,PetAskActivity.class);
                startActivity(intent);
            }
        });

        quickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuickRegActivity.this, WebViewMobileActivity.class);
                intent.putExtra("web_url", ApiUrls.DOCTOR_CHOOSE);
                startActivity(intent);
            }
        });
    }

    private void initViews() {
        quickButton=(ImageView)findViewById(R.id.iv_quick);
        askButton=(ImageView)findViewById(R.id.tv_ask);
        // Created here because setupRecycler passes this same list to the adapter, so every later
        // add or clear must go through it.
        hospitals = new ArrayList<HospitalObj.ObjBean>();
        emptyView = (LinearLayout)findViewById(R.id.no_data);
        recyclerView = (RecyclerView)findViewById(R.id.recycler_quick);
        backButton = (ImageView)findViewById(R.id.iv_back);
        refreshLayout = (SmartRefreshLayout)findViewById(R.id.refresh);
    }

    private void setupRecycler() {
        adapter = new HospitalRegAdapter( hospitals);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Only the first request shows the loading dialog, while every response dismisses it.
        LoadingDialog.showLoadingDialog(this,"");
        loadHospitals(page);
    }

    /**
     * page is final so the callbacks can compare it with the field when rolling back.
     */
    private void loadHospitals(final int page) {
        Map<String,String> map = new HashMap<>(16);
        map.put("pageNum", String.valueOf(page));
        map.put("pageSize", String.valueOf(10));
        map.put("lat", String.valueOf(AppConfig.latitude));
        map.put("lon", String.valueOf(AppConfig.longitude));
        map.put("city", AppConfig.city);
        HttpRequest.request(ApiUrls.HOME_PAGE_HOSPITAL,map,new HttpCallback(){
            @Override
            public void onSuccess(String s) {
                LoadingDialog.dismissLoadingDialog();
                try{
                    HospitalObj result = GsonUtil.getGson().fromJson(s,HospitalObj.class);
                    if(result.getCode()== AppConfig.SUCCESS_CODE){
                        hospitals.addAll(result.getObj());
                        // Checks the whole accumulated list, so an empty later page keeps the
                        // existing rows visible; only an empty first result shows the empty view.
                        if(hospitals.size()==0){
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }else{
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    }else{
                        // A non-success code is handled like a failed request.
                        rollbackPage(page);
                    }
                }catch (Exception e){
                    // A parse error prints the stack trace and leaves the list as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                LoadingDialog.dismissLoadingDialog();
                rollbackPage(page);
            }

        });
    }

    /**
     * Steps page back only when the failed page is above 1 and no refresh or load-more has moved
     * page since. For example, page 3 failing while page is still 3 sets it to 2, while a refresh
     * in between leaves page at 1.
     */
    private void rollbackPage(int failedPage) {
        if (failedPage > 1 && page == failedPage) {
            page = failedPage - 1;
        }
    }

    @Override
    protected void initContent() {

    }
}
