/*
 * Shows a paged list of users tied to the user id passed in the "userId" extra, fetched from the
 * fans list endpoint with type 1 and 50 rows per page. Pull-to-refresh asks for page 1 and
 * replaces items; load-more advances the page and appends, and a failed load-more rolls the page
 * counter back. items is shared with the adapter, so appendList and the refresh clear change it in
 * place and then notify the adapter.
 */
package com.dp.chongpet.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import api.ApiUrls;

import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.LoadingDialog;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.mine.adapter.AttentionAdapter;
import com.dp.chongpet.mine.obj.FenSiAttentionListObj;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AttentionActivity extends BaseActivity {

    private ImageView backButton;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private LinearLayout emptyLayout;
    private AttentionAdapter adapter;
    /**
     * The last page requested, counted from 1.
     */
    private int page = 1;
    private List<FenSiAttentionListObj.Data> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention);
        requestShareStatus();
    }

    @Override
    protected void initContent() {

    }

    /**
     * Binds the views, wires the back button and the refresh listeners, then makes the first load;
     * it must run after setContentView.
     */
    private void requestShareStatus() {
        backButton = (ImageView) findViewById(R.id.toolbar_back);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        listView = (ListView) findViewById(R.id.contain_list);
        emptyLayout = (LinearLayout) findViewById(R.id.no_data);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        adapter = new AttentionAdapter(this, items);
        listView.setAdapter(adapter);

        // 上下拉刷新开启
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Closes the spinner after 1.5 s, whenever the request returns.
                AttentionActivity.this.refreshLayout.finishRefresh(1500);
                page = 1;
                // Items are cleared when the refreshed page arrives so it replaces the list.
                loadAttentionList(page, 50, 1, true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                AttentionActivity.this.refreshLayout.finishLoadMore(1500);
                // The page advances before the request; a failed request steps it back.
                page++;
                loadAttentionList(page, 50, 1, false);
            }
        });

        // The first load passes isRefresh false, so an empty first page leaves the list shown
        // rather than the empty view.
        loadAttentionList(page, 50, 1, false);
    }

    /**
     * The page parameter shadows the field, so the callbacks see the page that was requested. If
     * the call succeeds but returns a non-success code, nothing changes; a parse error shows the
     * retry toast.
     */
    private void loadAttentionList(final int page, int pageSize, int type, final boolean isRefresh) {
        LoadingDialog.showLoadingDialog(AttentionActivity.this, "");
        HashMap<String, String> param = new HashMap<>(16);
        param.put("fromUserId", getIntent().getStringExtra("userId"));
        param.put("pageNum", String.valueOf(page));
        param.put("pageSize", String.valueOf(pageSize));
        param.put("type", String.valueOf(type));
        HttpRequest.post(ApiUrls.USER_FANS_LIST, param, new NotLoginCallback(this) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LoadingDialog.dismissLoadingDialog();
                try {
                    FenSiAttentionListObj obj = GsonUtil.getGson().fromJson(result, FenSiAttentionListObj.class);
                    if (AppConfig.SUCCESS_CODE == obj.getCode()) {
                        if (isRefresh) {
                            items.clear();
                            adapter.notifyDataSetChanged();
                        }
                        if (obj.getObj() != null) {
                            appendList(obj.getObj(), isRefresh);
                        } else {
                            appendList(null, isRefresh);
                        }
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(AttentionActivity.this, "数据请求失败，请重试！");
                }
            }

            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);
                LoadingDialog.dismissLoadingDialog();
                // Only load-more requests past page 1 roll back; for example, a failed request for
                // page 3 sets the field back to 2, so the next load-more asks for 3 again.
                if (!isRefresh && page > 1) {
                    AttentionActivity.this.page = page - 1;
                }
                ToastUtil.showToast(AttentionActivity.this, "数据请求失败，请重试！");
            }
        });
    }

    /**
     * A null list does nothing. A non-empty list is appended and the list is shown. An empty list
     * shows the empty view only on refresh, so an empty load-more page keeps the rows already
     * there.
     */
    private void appendList(List<FenSiAttentionListObj.Data> datas, boolean isRefresh) {
        if (datas != null) {
            try {
                if (datas.size() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    for (int i = 0; i < datas.size(); i++) {
                        items.add(datas.get(i));
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    if (isRefresh) {
                        listView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

}
