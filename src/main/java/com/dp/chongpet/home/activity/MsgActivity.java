/*
 * Shows the system message list, fetched ten at a time from the information endpoint with the
 * current user id and typeNum "3". findViews attaches a single SystemMessageAdapter to messages,
 * and each successful response appends its system messages and notifies that adapter.
 * Pull-to-refresh clears the list and restarts at page 1, and load-more asks for the next page
 * only while the list length is a multiple of ten. A failure, or an unsuccessful or unparseable
 * first page, shows the no-data view instead of the list.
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
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.adapter.SystemMessageAdapter;
import com.dp.chongpet.home.obj.TMsgObj;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 系统消息列表
 */
public class MsgActivity extends BaseActivity {

    private TextView titleText;
    private ImageView backView;

    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private SmartRefreshLayout refreshLayout;

    /**
     * Next page to request; it advances on every successful code, even when the returned page
     * holds no messages.
     */
    private int pageNum = 1;
    private List<TMsgObj.ObjBean.SystemMessageBean> messages = new ArrayList<>();

    private SystemMessageAdapter adapter;

    private String unusedText;

    @Override
    protected void initContent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the activity_praise layout, whose ids findViews looks up.
        setContentView(R.layout.activity_praise);

        findViews();
        loadMessages(1, 10);
        requestShareStatus();
    }

    /**
     * 获取系统消息
     *
     * @param page
     * @param pageSize
     */
    private void loadMessages(int page, int pageSize) {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("userId", AppConfig.userId);
        params.put("typeNum", "3");
        // This endpoint takes the page number under "page", not "pageNum".
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        HttpRequest.send(ApiUrls.INFORMATION, params, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String responseString) {
                super.onSuccess(responseString);
                try {
                    TMsgObj info = GsonUtil.getGson().fromJson(responseString, TMsgObj.class);
                    // The empty-view checks in this callback test the page argument of this
                    // request, not the pageNum field.
                    if (info.getCode() == AppConfig.SUCCESS_CODE) {
                        pageNum++;
                        messages.addAll(info.getObj().getSystemMessage());
                        adapter.notifyDataSetChanged();
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else if (page == 1) {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Any parse or null failure, including a missing system message list, lands
                    // here; only a first-page request swaps in the empty view.
                    if (page == 1) {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                if (page == 1) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void requestShareStatus() {

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        /**
         * 下拉刷新
         */
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNum = 1;
                messages.clear();
                adapter.notifyDataSetChanged();
                loadMessages(pageNum,10);
                refreshLayout.finishRefresh();
            }
        });
        /**
         * 上拉加载
         */
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The indicator is closed before the check so that it stops even when no request
                // is made.
                refreshLayout.finishLoadMore();
                // A short last page means no more data: with 23 messages, 23 % 10 is 3 and nothing
                // is requested, while with 20 the page in pageNum (3 after two full pages) is
                // fetched. An empty list gives 0 and still sends a request.
                if (messages.size() % 10 != 0) {
                    return;
                }
                loadMessages(pageNum, 10);
            }
        });
    }

    private void findViews() {
        backView = (ImageView) findViewById(R.id.toolbar_back);
        titleText = (TextView) findViewById(R.id.toolbar_title);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_praise);

        emptyView = (LinearLayout) findViewById(R.id.no_data);
        titleText.setText("系统消息");

        adapter = new SystemMessageAdapter(messages);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }
}
