/*
 * Loads paged comment entries from the INFORMATION endpoint for the current user and the "type"
 * extra, and shows them in a pull-to-refresh RecyclerView. onCreate builds the views, requests
 * page 1 and then installs the listeners. Refresh clears commentList and reloads page 1, while
 * load-more requests the current pageNum. commentList is the list NewCommentAdapter holds, so rows
 * are appended in place and followed by notifyDataSetChanged. pageNum advances only after a reply
 * with the success code.
 */
package com.dp.chongpet.home.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.LoadingDialog;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.adapter.NewCommentAdapter;
import com.dp.chongpet.home.obj.TMsgObj;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import api.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddCommentActivity extends BaseActivity {
    private TextView titleView;
    private ImageView backButton;
    private SmartRefreshLayout refreshLayout;
    private NewCommentAdapter commentAdapter;
    private RecyclerView recyclerView;
    private LinearLayout noDataLayout;
    /**
     * Stays null until a non-empty "type" extra is read, and is then reused on every request.
     */
    private String commentType;
    /**
     * Next page to request. A failed or non-success reply leaves it unchanged, so the next
     * load-more retries the same page.
     */
    private int pageNum = 1;
    private List<TMsgObj.ObjBean.CommentBean> commentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_comment);
        initViews();
        loadComments(1, 10);
        requestShareStatus();
    }

    private void loadComments(int pageInt, int pageSizeInt) {
        LoadingDialog.showLoadingDialog(this, "");
        Map<String, String> params;
        // Read again on every load, so refresh and load-more use the same filter as the first
        // request.
        if (!AppUtil.isNullOrEmpty(getIntent().getStringExtra("type"))) {
            commentType = getIntent().getStringExtra("type");
        }
        params = new HashMap<String, String>(16);
        params.put("userId", AppConfig.userId);
        params.put("typeNum", commentType);
        params.put("page", String.valueOf(pageInt));
        params.put("pageSize", String.valueOf(pageSizeInt));
        HttpRequest.send(ApiUrls.INFORMATION, params, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // Closed before parsing, so the dialog goes away even when parsing throws.
                LoadingDialog.dismissLoadingDialog();
                try {
                    TMsgObj obj = GsonUtil.getGson().fromJson(s, TMsgObj.class);
                    if (obj.getCode() == AppConfig.SUCCESS_CODE) {
                        pageNum++;
                        // A null comment list throws here, and the catch treats it like an empty
                        // first page.
                        if (obj.getObj().getComment().size() > 0) {
                            commentList.addAll(obj.getObj().getComment());
                            commentAdapter.notifyDataSetChanged();
                            recyclerView.setVisibility(View.VISIBLE);
                            noDataLayout.setVisibility(View.GONE);
                        } else {
                            // An empty later page keeps the rows already shown; only an empty
                            // first page shows the no-data layout.
                            if (pageInt == 1) {
                                recyclerView.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (Exception e) {
                    if (pageInt == 1) {
                        recyclerView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                LoadingDialog.dismissLoadingDialog();
                if (pageInt == 1) {
                    recyclerView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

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
                // Clearing before the request makes page 1 replace the list. The indicator is
                // closed right after sending, not when the reply arrives.
                pageNum = 1;
                commentList.clear();
                commentAdapter.notifyDataSetChanged();
                loadComments(pageNum, 10);
                AddCommentActivity.this.refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // pageNum already points at the next unloaded page, because each successful reply
                // advanced it.
                loadComments(pageNum, 10);
                refreshLayout.finishLoadMore();
            }
        });
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.toolbar_back);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_praise);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data);
        titleView.setText("新增评论");
        commentAdapter = new NewCommentAdapter(commentList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(commentAdapter);
    }

    @Override
    protected void initContent() {

    }
}
