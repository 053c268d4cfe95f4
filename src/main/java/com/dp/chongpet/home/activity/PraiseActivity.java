/*
 * Lists the likes the current user has received, page by page, in a RecyclerView backed by the
 * likes list. initViews binds the views and attaches the adapter to that list, loadPraises sends
 * page 1, and requestShareStatus then wires back, pull-to-refresh and load-more. Each request
 * posts the user id, typeNum, page and a page size of 10 to ApiUrls.INFORMATION. Successful pages
 * are appended to likes and the adapter is notified. The page field holds the next page to ask for
 * and advances only on a successful response.
 */
package com.dp.chongpet.home.activity;

import android.content.Intent;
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
import com.dp.chongpet.home.adapter.PraiseAdapter;
import com.dp.chongpet.home.obj.TMsgObj;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 收到的赞
 */
public class PraiseActivity extends BaseActivity{
    private ImageView backButton;
    private TextView titleView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout emptyView;
    private RecyclerView recyclerView;
    /**
     * Next page to request; starts at 1 and is increased after each response whose code equals
     * AppConfig.SUCCESS_CODE, even when that response brings no likes.
     */
    private int page = 1;
    private PraiseAdapter adapter;
    /**
     * Taken from the type extra only when that extra is non-empty; otherwise it stays null and is
     * sent that way as typeNum.
     */
    private String type;
    /**
     * Owned by this activity and shared with the adapter, so it is changed in place and each
     * change is followed by notifyDataSetChanged.
     */
    private List<TMsgObj.ObjBean.LikesBean> likes = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_praise);
        initViews();
        // initViews must run first, because the response handler uses the adapter and the views
        // that initViews binds.
        loadPraises(page,10);
        requestShareStatus();
    }

    /**
     * The page parameter shadows the field: the parameter names the page being fetched and decides
     * the empty-view case, while the field is the counter for the next call.
     */
    private void loadPraises(final int page, int pageSize) {
        LoadingDialog.showLoadingDialog(this,"");
        if(!AppUtil.isNullOrEmpty(getIntent().getStringExtra("type"))){
            type = getIntent().getStringExtra("type");
        }
        HashMap<String,String> map = new HashMap<>(16);
        map.put("userId",AppConfig.userId);
        map.put("typeNum",type);
        map.put("page",String.valueOf(page));
        map.put("pageSize",String.valueOf(pageSize));
        HttpRequest.request(ApiUrls.INFORMATION,map,new NotLoginCallback(this){
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                LoadingDialog.dismissLoadingDialog();
                try{
                    TMsgObj result = GsonUtil.getGson().fromJson(s,TMsgObj.class);
                    if(result.getCode()==AppConfig.SUCCESS_CODE){
                        // Advances the counter; for example, after page 1 succeeds, the next
                        // load-more asks for page 2.
                        PraiseActivity.this.page += 1;
                        if(result.getObj().getLikes().size()>0){
                            likes.addAll(result.getObj().getLikes());
                            adapter.notifyDataSetChanged();
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        }else{
                            // An empty later page leaves the current list on screen; only an empty
                            // first page switches to the empty view.
                            if(page==1){
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }catch (Exception e) {
                    // A parse error on the first page is shown the same way as no data.
                    if(page==1){
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                LoadingDialog.dismissLoadingDialog();
                if(page==1){
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    /**
     * Despite its name, this wires the back button and the refresh and load-more listeners.
     */
    private void requestShareStatus() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent( );
                // Returns result code 1 with key set to 0 to the caller before closing.
                intent.putExtra("key", "0");
                setResult(1,intent);
                finish();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh resets the counter and empties the list before asking for page 1 again;
                // the indicator closes right after the request is sent, not when the response
                // arrives.
                page = 1;
                likes.clear();
                adapter.notifyDataSetChanged();
                loadPraises(page,10);
                PraiseActivity.this.refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for the page held in the field, which the last successful response has
                // already advanced.
                loadPraises(page,10);
                PraiseActivity.this.refreshLayout.finishLoadMore();
            }
        });
    }

    private void initViews() {
            backButton = (ImageView) findViewById(R.id.toolbar_back);
            titleView = (TextView) findViewById(R.id.toolbar_title);
            refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
            recyclerView = (RecyclerView) findViewById(R.id.recycler_praise);
            emptyView = (LinearLayout) findViewById(R.id.no_data);
            titleView.setText("收到的赞");

        adapter = new PraiseAdapter(likes);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initContent() {

    }
}
