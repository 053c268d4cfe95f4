/*
 * Shows a paged list of followers for the user whose id arrives in the "userId" intent extra. Each
 * request asks for 50 entries of type 2 under a loading dialog. Pull-to-refresh clears the list
 * and reloads page 1, and load-more asks for the next page. Every reply goes through showFensList,
 * which appends rows to the shared dataList that the adapter reads. showFensList also steps
 * pageNum back when a load-more brings nothing, so the field is shared state between the listeners
 * and the result handler.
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
import com.dp.chongpet.mine.adapter.FollowerAdapter;
import com.dp.chongpet.mine.obj.FenSiAttentionListObj;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 粉丝列表
 */
public class FensListActivity extends BaseActivity {
    /**
     * 返回
     */
    private ImageView backButton;
    /**
     * 刷新布局
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * 列表信息
     */
    private ListView listView;

    private FollowerAdapter adapter;
    /**
     * 无数据
     */
    private LinearLayout noDataLayout;

    /**
     * Page counter starting at 1. Load-more raises it, refresh resets it, and an empty or failed
     * load-more lowers it again.
     */
    private int pageNum = 1;
    /**
     * The adapter holds this same list instance, so rows must be added to or cleared from it in
     * place, never replaced.
     */
    private List<FenSiAttentionListObj.Data> dataList = new ArrayList<>();

    @Override
    protected void initContent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fens_list);
        // This binds the views, sets up refresh and load-more, and fires the first page load.
        requestShareStatus();
    }

    private void requestShareStatus() {
        backButton = findViewById(R.id.toolbar_back);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        listView = (ListView) findViewById(R.id.contain_list);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        adapter = new FollowerAdapter(FensListActivity.this, dataList);
        listView.setAdapter(adapter);

        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The header closes after 1500 ms whatever the request does.
                refreshLayout.finishRefresh(1500);
                pageNum = 1;
                // Old rows disappear at once. If the reload then fails or returns nothing, the
                // no-data view is shown.
                dataList.clear();
                adapter.notifyDataSetChanged();
                loadFensList(pageNum, 50, 2, false);

            }
        });

        //上拉加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The footer closes after 1500 ms regardless of the outcome.
                refreshLayout.finishLoadMore(1500);
                //加载更多数据
                pageNum++;
                // showFensList steps pageNum back if this request then fails or returns nothing.
                loadFensList(pageNum, 50, 2, true);
            }
        });

        //加载数据
        loadFensList(pageNum, 50, 2, false);
    }

    /**
     * 加载粉丝列表
     */
    private void loadFensList(int pageNum, int pageSize, int type, boolean isMore) {
        // The parameter pageNum shadows the field, so the request uses the value passed in. The
        // dialog is dismissed on both success and failure.
        LoadingDialog.showLoadingDialog(FensListActivity.this, "");
        Map<String, String> params = new HashMap<>(16);
        params.put("fromUserId", getIntent().getStringExtra("userId"));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("type", String.valueOf(type));
        HttpRequest.request(ApiUrls.USER_FANS_LIST, params, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                LoadingDialog.dismissLoadingDialog();
                try {
                    FenSiAttentionListObj data = GsonUtil.getGson().fromJson(s, FenSiAttentionListObj.class);
                    // A non-success code or an empty page is handled like missing data, with no
                    // toast. A parse error or a null obj reaches the catch, which also shows a
                    // toast.
                    if (AppConfig.SUCCESS_CODE == data.getCode() && data.getObj().size() > 0) {
                        showFensList(data.getObj(), isMore);
                    } else {
                        showFensList(null, isMore);
                    }
                } catch (Exception e) {
                    showFensList(null, isMore);
                    ToastUtil.showToast(FensListActivity.this, "数据请求失败，请重试！");
                }
            }

            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);
                LoadingDialog.dismissLoadingDialog();
                showFensList(null, isMore);
                ToastUtil.showToast(FensListActivity.this, "数据请求失败，请重试！");
            }
        });


    }


    /**
     * Appends a non-null page and shows the list. For null, a call with isLoadMore false (the
     * first load or a refresh) switches to the no-data view; load-more leaves the current view as it
     * is and steps the page counter back.
     */
    private void showFensList(List<FenSiAttentionListObj.Data> data, boolean isLoadMore) {
        if (data != null) {
            listView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            // New rows are appended after the existing ones, in reply order.
            for (int i = 0; i < data.size(); i++) {
                dataList.add(data.get(i));
            }
            adapter.notifyDataSetChanged();
        } else {
            if (!isLoadMore) {
                listView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                // For example, if a load-more for page 3 returns nothing, pageNum goes back to 2,
                // so the next pull asks for page 3 again.
                pageNum--;
            }
        }
    }

}
