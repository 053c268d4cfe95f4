/*
 * Shows paged headline articles in a RecyclerView with pull-to-refresh and load-more.
 * requestShareStatus binds the views and attaches an adapter over topLines; the load callbacks
 * append to that list and notify it. Each row holds a list of sub-items, and its child views
 * onclick1 to onclick3 open sub-items 0 to 2 in WebViewMobileActivity at the detail URL plus that
 * sub-item's sid. pageNumber follows the last page asked for and is stepped back when that later
 * page fails.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.LoadingDialog;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.adapter.TopLineAdapter;
import com.dp.chongpet.home.obj.TopLineObj;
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
 * 头条文章
 */
public class TopLineActivity extends BaseActivity {

    private RecyclerView recyclerView;
    TopLineAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private int initialPage = 1;
    private ImageView backIcon;
    /**
     * Backing list owned by the adapter; cleared on refresh and appended to by showTopLines.
     */
    private List<TopLineObj.ObjBean> topLines = new ArrayList<>();
    private int pageNumber = 1;
    private LinearLayout noDataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_line);
        // Must run before loadTopLines and initListeners, because their callbacks and listeners
        // use recyclerView, adapter and refreshLayout set here.
        requestShareStatus();
        loadTopLines(1, 10);
        initListeners();
    }

    private void requestShareStatus() {

        noDataView = findViewById(R.id.no_data);
        refreshLayout = findViewById(R.id.expert_refresh);
        recyclerView = findViewById(R.id.recycler_topline);
        backIcon = findViewById(R.id.iv_back);

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter = new TopLineAdapter(topLines);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initContent() {

    }

    /**
     * The loading dialog stays until either callback dismisses it; pageNum is final so the
     * callbacks know which page they answer.
     */
    private void loadTopLines(final int pageNum, int pageSize) {
        LoadingDialog.showLoadingDialog(this, "");
        Map<String, String> params = new HashMap<>(16);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        HttpRequest.request(ApiUrls.PET_NEWS_FRONT_PAGE, params, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LoadingDialog.dismissLoadingDialog();
                try {
                    TopLineObj topLineObj = GsonUtil.getGson().fromJson(result, TopLineObj.class);
                    if (AppConfig.SUCCESS_CODE == topLineObj.getCode()) {
                        showTopLines(topLineObj.getObj());
                    } else {
                        // Steps back only when this later page is still the latest requested; e.g.
                        // page 4 fails with pageNumber 4, so the next load-more asks for 4 again.
                        if (pageNum == pageNumber && pageNum > initialPage) {
                            pageNumber--;
                        }
                        // Any non-success reply hides the whole list, even for a later page;
                        // noDataView is left as is, and the next successful page shows the list
                        // again.
                        recyclerView.setVisibility(View.GONE);
                    }
                } catch (Exception ignored) {
                }

            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                LoadingDialog.dismissLoadingDialog();
                if (pageNum == pageNumber && pageNum > initialPage) {
                    pageNumber--;
                }
                // A network failure hides the list the same way as a non-success code.
                recyclerView.setVisibility(View.GONE);
            }
        });
    }

    private void showTopLines(List<TopLineObj.ObjBean> objBeans) {
        // Visibility is set from the running total, so an empty later page keeps the rows already
        // shown.
        topLines.addAll(objBeans);
        if (topLines.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh empties the list and restarts at page 1; the reply then appends page 1
                // to the empty list.
                topLines.clear();
                adapter.notifyDataSetChanged();
                pageNumber = initialPage;
                loadTopLines(pageNumber, 10);
                // The indicator is closed right after sending, not when the reply arrives.
                TopLineActivity.this.refreshLayout.finishRefresh(); //刷新完成
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {//加载更多
                // Raised before the request so the failure paths can compare it with the page they
                // asked for.
                pageNumber++;
                loadTopLines(pageNumber, 10);
                TopLineActivity.this.refreshLayout.finishLoadMore(); //加载完成
            }
        });

        // The item-touch listener reports clicks on child views of a row together with that row's
        // position in topLines.
        recyclerView.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                int id = view.getId();
                // The tap is dropped if it follows the previous one too quickly, so one tap opens
                // one page.
                if (AppUtil.isFastClick()){
                    return;
                }
                switch (id) {
                    case R.id.onclick1:
                        // Each case is wrapped so a row with fewer sub-items, or none, ignores the
                        // tap instead of throwing.
                        try {
                            Intent intent0 = new Intent(TopLineActivity.this, WebViewMobileActivity.class);
                            intent0.putExtra("action", "actionShare");
                            // The URL is the detail base with the sid appended; e.g. onclick1 in
                            // row 2 uses topLines[2]'s sub-item 0.
                            intent0.putExtra("web_url", ApiUrls.PET_NEWS_DETAIL + topLines.get(position).getPetFrontPageBoList().get(0).getSid());
                            startActivity(intent0);
                        } catch (Exception ignored) {
                        }
                        break;
                    case R.id.onclick2:
                        try {
                            Intent intent1 = new Intent(TopLineActivity.this, WebViewMobileActivity.class);
                            intent1.putExtra("action", "actionShare");
                            intent1.putExtra("web_url", ApiUrls.PET_NEWS_DETAIL + topLines.get(position).getPetFrontPageBoList().get(1).getSid());
                            startActivity(intent1);
                        } catch (Exception ignored) {
                        }
                        break;
                    case R.id.onclick3:
                        try {
                            Intent intent2 = new Intent(TopLineActivity.this, WebViewMobileActivity.class);
                            intent2.putExtra("action", "actionShare");
                            intent2.putExtra("web_url", ApiUrls.PET_NEWS_DETAIL + topLines.get(position).getPetFrontPageBoList().get(2).getSid());
                            startActivity(intent2);
                        } catch (Exception ignored) {
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

    }
}
