/*
 * Lists the user's likes in pages of 20 inside a pull-to-refresh layout. loadLikeList requests one
 * page and passes the items to showLikeList; it passes null when the page is empty or the code is
 * not a success. showLikeList appends to likeList and rebinds the list. Pull-down resets pageNum
 * to 1 and replaces the list, pull-up increments it and appends, and a failed request steps it
 * back.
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
import com.dp.chongpet.mine.adapter.LikeListAdapter;
import com.dp.chongpet.mine.obj.MyListObj;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的点赞列表
 */
public class MyLikeListActivity extends BaseActivity {
    private ImageView backButton;         //标题栏-返回按钮
    private ListView likeListView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout noDataView;

    /**
     * Page last requested, starting at 1; shared by the refresh and load-more handlers and
     * decremented on failure.
     */
    private int pageNum = 1;
    /**
     * Every item loaded so far across pages; the adapter is rebuilt over this list after each
     * page.
     */
    private List<MyListObj.Data> likeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_like_list);
        initViews();
        // The first load passes isRefresh false, the only case where an empty result switches to
        // the no-data view.
        loadLikeList(pageNum, 20, false);
    }

    @Override
    protected void initContent() {

    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.toolbar_back);
        likeListView = (ListView) findViewById(R.id.like_contain);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        noDataView = (LinearLayout) findViewById(R.id.no_data);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh(1500) ends the spinner after a fixed delay, independent of when
                // the response arrives.
                refreshLayout.finishRefresh(1500);
                // Refresh restarts at page 1; the loaded items are replaced once the new page arrives.
                pageNum = 1;
                loadLikeList(pageNum, 20, true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshLayout.finishLoadMore(1500);
                // For example, after pages 1 and 2 pageNum becomes 3 before the request; if it
                // fails, onFailure steps it back to 2.
                pageNum++;
                loadLikeList(pageNum, 20, true);
            }
        });
    }

    /**
     * 请求点赞列表
     *
     * @param pageNum
     * @param pageSize
     * @param isRefresh
     */
    private void loadLikeList(int pageNum, int pageSize, boolean isRefresh) {
        LoadingDialog.showLoadingDialog(this, "");

        HashMap<String, String> params = new HashMap<>(16);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        HttpRequest.sendRequest(ApiUrls.LIKE_LIST, params, new NotLoginCallback(MyLikeListActivity.this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                LoadingDialog.dismissLoadingDialog();
                try {
                    MyListObj responseData = GsonUtil.getGson().fromJson(response, MyListObj.class);
                    // An empty obj list is treated like a failure code: null is passed on instead
                    // of the items.
                    if (AppConfig.SUCCESS_CODE == responseData.getCode() && responseData.getObj().size() > 0) {
                        showLikeList(responseData.getObj(), isRefresh);
                    } else {
                        showLikeList(null, isRefresh);
                    }
                } catch (Exception ex) {
                    ToastUtil.showToast(MyLikeListActivity.this, "数据请求失败，请重试！");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                LoadingDialog.dismissLoadingDialog();
                // The parameter pageNum shadows the field, so the check uses the requested page
                // while the decrement changes the field; page 1 is never decremented, keeping
                // pageNum at least 1.
                if (pageNum > 1) {
                    MyLikeListActivity.this.pageNum--;
                }
                ToastUtil.showToast(MyLikeListActivity.this, "数据请求失败，请重试！");
            }
        });
    }

    /**
     * 展示点赞列表
     *
     * @param likeList  点赞列表
     * @param isRefresh 是否为刷新
     */
    private void showLikeList(List<MyListObj.Data> likeList, boolean isRefresh) {
        if (likeList == null) {
            // During refresh or load-more an empty page leaves the current list on screen.
            if (!isRefresh) {
                likeListView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            }
        } else {
            likeListView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            // Clearing only when isRefresh is true and pageNum is 1 means a pull-down replaces the
            // items, while the first load appends to the still-empty list.
            if (isRefresh && pageNum == 1) {
                this.likeList.clear();
            }
            for (int i = 0; i < likeList.size(); i++) {
                this.likeList.add(likeList.get(i));
            }
            // A new LikeListAdapter is built over the full accumulated list for every page that
            // arrives.
            LikeListAdapter likeListAdapter = new LikeListAdapter(this, this.likeList);
            likeListView.setAdapter(likeListAdapter);
        }
    }
}
