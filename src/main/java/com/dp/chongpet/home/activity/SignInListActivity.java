/*
 * Shows a paged sign-in ranking. The first three loaded rows fill three fixed header slots
 * (avatar, nickname, day count), and the remaining rows go into a RecyclerView. onCreate binds the
 * views, requests page 1 with size 10, then attaches the back, pull-to-refresh and load-more
 * listeners. Each reply is parsed in its callback, and successful rows are handed to
 * showSignInList, which appends them to the two shared lists. pageNumber follows the last page
 * asked for and is stepped back when that later page fails. Tapping a header slot opens
 * OthersActivity for the user shown in it.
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

import com.bumptech.glide.Glide;
import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.common.commonutil.LoadingDialog;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.adapter.SignInListAdapter;
import com.dp.chongpet.home.obj.SignInListBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 签到列表展示
 */
public class SignInListActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    SignInListAdapter adapter;
    /**
     * The first page number; compared with pageNumber and with a request's own page to pick header
     * trimming and error handling.
     */
    private int initialPage = 1;
    private ImageView backIcon;
    private ImageView headImage1, headImage2, headImage3;
    private TextView nickname1, nickname2, nickname3, day1, day2, day3;
    private LinearLayout linearFirst, linearSecond, linearThird, listContainer, noDataView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Rows given to the list adapter; after page 1 its first three rows are removed because the
     * header already shows them.
     */
    private List<SignInListBean.ObjBean> adapterBeans = new ArrayList<>();
    /**
     * Every row loaded since the last refresh, in reply order; indexes 0 to 2 back the header
     * slots and their click targets.
     */
    private List<SignInListBean.ObjBean> signInBeans = new ArrayList<>();
    /**
     * Last page requested: reset to initialPage on refresh, raised before each load-more, lowered
     * again when that same later page fails.
     */
    private int pageNumber = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_list);
        bindViews();
        // The first page is requested before the listeners are wired; the request only needs the
        // views that bindViews has just found.
        loadSignInList(1, 10);
        requestShareStatus();
    }

    private void requestShareStatus() {
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 and empties both lists so the reply rebuilds header
                // and list from scratch; adapter can still be null here because it is only created
                // once three or more rows have arrived.
                pageNumber = initialPage;
                adapterBeans.clear();
                signInBeans.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                loadSignInList(pageNumber, 10);
                // The refresh indicator is closed right after the request is sent, without waiting
                // for the reply; the loading dialog shown by loadSignInList covers the wait.
                SignInListActivity.this.refreshLayout.finishRefresh();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {//加载更多
                // pageNumber is raised before the request so the callbacks can compare their own
                // page with the latest one; e.g. page 3 fails while pageNumber is 3, it drops to 2
                // and the next load-more asks for page 3 again.
                pageNumber++;
                loadSignInList(pageNumber, 10);
                SignInListActivity.this.refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    protected void initContent() {

    }

    private void bindViews() {
        noDataView = findViewById(R.id.no_data);
        // Uses BaseActivity's findView with a cast, unlike the other lookups here.
        backIcon = (ImageView) findView(R.id.iv_back);
        headImage1 = findViewById(R.id.iv_head1);
        headImage2 = findViewById(R.id.iv_head2);
        headImage3 = findViewById(R.id.iv_head3);
        nickname1 = findViewById(R.id.tv_nickname1);
        nickname2 = findViewById(R.id.tv_nickname2);
        nickname3 = findViewById(R.id.tv_nickname3);
        day1 = findViewById(R.id.tv_day1);
        day2 = findViewById(R.id.tv_day2);
        day3 = findViewById(R.id.tv_day3);
        linearFirst = findViewById(R.id.linear1);
        linearSecond = findViewById(R.id.linear2);
        linearThird = findViewById(R.id.linear3);
        refreshLayout = findViewById(R.id.refresh);
        listContainer = findViewById(R.id.linear);

        linearFirst.setOnClickListener(this);
        linearSecond.setOnClickListener(this);
        linearThird.setOnClickListener(this);

        recyclerView = findViewById(R.id.recycler_signinlist);
        // Nested scrolling is turned off, so the RecyclerView does not pass its scrolling to a
        // nested-scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Sends pageNum and pageSize as strings; the loading dialog shown here stays until either
     * callback dismisses it. pageNum is final so both callbacks can read the page this request was
     * for.
     */
    private void loadSignInList(final int pageNum, int pageSize) {
        LoadingDialog.showLoadingDialog(this, "");
        Map<String, String> params = new HashMap<>(16);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        HttpRequest.request(ApiUrls.SIGN_IN_LIST, params, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LoadingDialog.dismissLoadingDialog();
                try {
                    SignInListBean signInListBean = GsonUtil.getGson().fromJson(result, SignInListBean.class);
                    // On the first page any code other than success hides both the header and the
                    // list and shows the empty view; a failed later page is asked for again next
                    // time. A parse exception is swallowed and leaves the views as they were.
                    if (AppConfig.SUCCESS_CODE == signInListBean.getCode()) {
                        listContainer.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataView.setVisibility(View.GONE);
                        showSignInList(signInListBean.getObj());
                    } else {
                        if (pageNum > initialPage) {
                            // Steps back only when no newer load-more has moved pageNumber since;
                            // e.g. page 2 fails after page 3 was already asked for, so pageNumber
                            // stays 3.
                            if (pageNum == pageNumber) {
                                pageNumber--;
                            }
                            return;
                        }
                        recyclerView.setVisibility(View.GONE);
                        listContainer.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                LoadingDialog.dismissLoadingDialog();
                // Mirrors the non-success branch: a failed later page only steps pageNumber back
                // and keeps what is shown, while a failed first page swaps header and list for the
                // empty view.
                if (pageNum > initialPage) {
                    if (pageNum == pageNumber) {
                        pageNumber--;
                    }
                    return;
                }
                recyclerView.setVisibility(View.GONE);
                listContainer.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Appends the page to both adapterBeans and signInBeans. With 0 rows the
     * empty view is shown. With 1 or 2 rows only those slots are filled. With 3 or more, all three
     * slots are filled and the list is bound.
     */
    private void showSignInList(List<SignInListBean.ObjBean> objBeans){
        try {
            // The page goes into both lists: signInBeans keeps every row for the header and
            // clicks, and adapterBeans is trimmed below on page 1.
            adapterBeans.addAll(objBeans);
            signInBeans.addAll(objBeans);
            // The branches test the running total, not this page, so the header always shows the
            // first rows ever loaded; a later page rewrites the same three slots with the same
            // rows.
            if (signInBeans.size() == 0){
                noDataView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                listContainer.setVisibility(View.GONE);
            } else if (signInBeans.size() == 1){
                Glide.with(SignInListActivity.this).load(signInBeans.get(0).getHeadImg()).apply(ImageLoader2.getHeadOptions()).into(headImage1);
                nickname1.setText(signInBeans.get(0).getUserNickName());
                day1.setText(String.valueOf(signInBeans.get(0).getNowDay()));
                // INVISIBLE rather than GONE keeps the unused slots' space in the layout; with
                // fewer than three rows no adapter is attached.
                linearSecond.setVisibility(View.INVISIBLE);
                linearThird.setVisibility(View.INVISIBLE);
            } else if (signInBeans.size() == 2){
                Glide.with(SignInListActivity.this).load(signInBeans.get(0).getHeadImg()).apply(ImageLoader2.getHeadOptions()).into(headImage1);
                nickname1.setText(signInBeans.get(0).getUserNickName());
                day1.setText(String.valueOf(signInBeans.get(0).getNowDay()));
                Glide.with(SignInListActivity.this).load(signInBeans.get(1).getHeadImg()).apply(ImageLoader2.getHeadOptions()).into(headImage2);
                nickname2.setText(signInBeans.get(1).getUserNickName());
                day2.setText(String.valueOf(signInBeans.get(1).getNowDay()));
                linearSecond.setVisibility(View.VISIBLE);
                linearThird.setVisibility(View.INVISIBLE);
            } else if (signInBeans.size() >= 3){
                Glide.with(SignInListActivity.this).load(signInBeans.get(0).getHeadImg()).apply(ImageLoader2.getHeadOptions()).into(headImage1);
                nickname1.setText(signInBeans.get(0).getUserNickName());
                day1.setText(String.valueOf(signInBeans.get(0).getNowDay()));
                Glide.with(SignInListActivity.this).load(signInBeans.get(1).getHeadImg()).apply(ImageLoader2.getHeadOptions()).into(headImage2);
                nickname2.setText(signInBeans.get(1).getUserNickName());
                day2.setText(String.valueOf(signInBeans.get(1).getNowDay()));
                Glide.with(SignInListActivity.this).load(signInBeans.get(2).getHeadImg()).apply(ImageLoader2.getHeadOptions()).into(headImage3);
                nickname3.setText(signInBeans.get(2).getUserNickName());
                day3.setText(String.valueOf(signInBeans.get(2).getNowDay()));
                linearSecond.setVisibility(View.VISIBLE);
                linearThird.setVisibility(View.VISIBLE);
                // On page 1 the three header rows are dropped from the list data, e.g. 10 rows
                // give 7 list items; on later pages pageNumber is above 1, so nothing is removed.
                if (pageNumber == initialPage){
                    for (int i=0; i< 3; i++){
                        adapterBeans.remove(0);
                    }
                }
                // A new adapter and layout manager are attached for each page that reaches this
                // branch, always over the whole adapterBeans list.
                adapter = new SignInListAdapter(adapterBeans);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                //请求数据完成后绑定数据
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped, so one tap starts at most one screen.
        if (AppUtil.isFastClick()){
            return;
        }
        switch (v.getId()){
            case R.id.linear1:
                // The size check keeps the tap within loaded rows; the userId is passed as a
                // string extra to OthersActivity.
                if (signInBeans.size() > 0){
                    Intent intent = new Intent(SignInListActivity.this, OthersActivity.class);
                    intent.putExtra("userId", String.valueOf(signInBeans.get(0).getUserId()));
                    startActivity(intent);
                }
                break;
            case R.id.linear2:
                if (signInBeans.size() > 1){
                    Intent intent = new Intent(SignInListActivity.this, OthersActivity.class);
                    intent.putExtra("userId", String.valueOf(signInBeans.get(1).getUserId()));
                    startActivity(intent);
                }
                break;
            case R.id.linear3:
                if (signInBeans.size() > 2){
                    Intent intent = new Intent(SignInListActivity.this, OthersActivity.class);
                    intent.putExtra("userId", String.valueOf(signInBeans.get(2).getUserId()));
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
