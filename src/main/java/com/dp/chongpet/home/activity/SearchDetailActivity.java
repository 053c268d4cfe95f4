/*
 * Shows paged search results for the keyword in the "content" extra, in a mode chosen by the
 * "status" extra: "0" shows users or hospitals depending on AppConfig.searchMode, "1" shows
 * pet-doctor asks, and "2" shows users. initData picks the visible list, attaches its adapter and
 * asks for page 1. requestShareStatus wires pull-to-refresh, which clears the list, resets pageNum
 * to 1 and bumps refreshCount, and load-more, which advances pageNum. Each load method records
 * refreshCount when it sends, ignores replies from an older refresh, appends to its shared list
 * and toggles the no-data view. A failed reply goes through rollbackPage. Every branch calls
 * equals on "status", so the extra must be present.
 */
package com.dp.chongpet.home.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import api.ApiUrls;

import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.AppUtils;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.adapter.PetAskAdapter;
import com.dp.chongpet.home.adapter.PetHospitalListAdapter;
import com.dp.chongpet.home.obj.PetAskObj;
import com.dp.chongpet.home.obj.HospitalObj;
import com.dp.chongpet.petcircle.adapter.RecommendFriendAdapter;
import com.dp.chongpet.petcircle.obj.TuiJianFriendObj;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索详情
 */

public class SearchDetailActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private LinearLayout noDataView;
    private TextView titleView ;
    private ImageView backButton ;
    private ListView listView ;
    private SmartRefreshLayout refreshLayout ;
    private RecommendFriendAdapter friendAdapter ;
    private PetHospitalListAdapter petAdapter ;
    private PetAskAdapter petAskAdapter ;
    private List<HospitalObj.ObjBean> searchPets = new ArrayList<>() ;
    private List<PetAskObj.ObjBean> petAsks = new ArrayList<>() ;
    private List<TuiJianFriendObj.Data> friends = new ArrayList<>() ;
    private int pageNum = 1 ;
    /**
     * Incremented on every refresh; responses to requests sent before the latest refresh are dropped.
     */
    private int refreshCount = 0 ;
    /**
     * Read from the "content" extra in initData. The refresh handlers send no request when it is
     * null or empty.
     */
    private String keyword ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_detail);
        initViews();
        initData() ;

        requestShareStatus() ;
    }


    /**
     *  description ：下拉刷新与上拉加载
     */
    private void requestShareStatus() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNum = 1 ;
                // Marks every request sent so far as stale. For example, load-more sends page 3
                // while refreshCount is 0, then the user refreshes and the count becomes 1. When
                // the page 3 reply arrives it fails the generation check, so it is not appended to
                // the freshly cleared list.
                refreshCount ++ ;
                // The refresh branches follow initData, except that any status other than "0" or
                // "1" lands in the users branch here. initData handles only "2", which is why
                // friendAdapter is null-checked.
                if (getIntent().getStringExtra("status").equals("0")){
                    // The hospital list is cleared in both search modes, but the user list is
                    // cleared only in user mode below.
                    searchPets.clear() ;
                    if (petAdapter != null){
                        petAdapter.notifyDataSetChanged();
                    }
                    if (!AppUtil.isNullOrEmpty(keyword)){
                        // Same switch as in initData. AppConfig.searchMode is read again on each
                        // refresh, so a change to it after the screen opens redirects the reload
                        // to the other list.
                        if (AppConfig.searchMode == 0){
                            friends.clear() ;
                            if (friendAdapter != null){
                                friendAdapter.notifyDataSetChanged();
                            }
                            loadFriends(pageNum,keyword);
                        }else {
                            loadPets(pageNum,keyword);
                        }
                    }
                }else if (getIntent().getStringExtra("status").equals("1")){
                    petAsks.clear() ;
                    petAskAdapter.notifyDataSetChanged();
                    if (!AppUtil.isNullOrEmpty(keyword)){
                        loadPetAsks(pageNum,keyword);
                    }

                }else {
                    friends.clear() ;
                    if (friendAdapter != null){
                        friendAdapter.notifyDataSetChanged();
                    }
                    if (!AppUtil.isNullOrEmpty(keyword)){
                        loadFriends(pageNum,keyword);
                    }
                }
                // Called in the same handler that sends the request, whatever the request's
                // outcome, so the refresh indicator does not wait for the callback.
                refreshLayout.finishRefresh();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Advances even when the keyword is empty. A failed request rolls it back, so the
                // next load more asks for that page again.
                pageNum ++ ;

                if (getIntent().getStringExtra("status").equals("0")){
                    if (!AppUtil.isNullOrEmpty(keyword)){
                        if (AppConfig.searchMode == 0){
                            loadFriends(pageNum,keyword);
                        }else {
                            loadPets(pageNum,keyword);
                        }
                    }
                }else if (getIntent().getStringExtra("status").equals("1")){
                    if (!AppUtil.isNullOrEmpty(keyword)){
                        loadPetAsks(pageNum,keyword);
                    }

                }else {
                    if (!AppUtil.isNullOrEmpty(keyword)){
                        loadFriends(pageNum,keyword);
                    }

                }

                // As with finishRefresh, load-more is ended here regardless of the request's
                // outcome.
                refreshLayout.finishLoadMore();

            }
        });
    }

    /**
     * Finds the views from activity_search_detail; the back button simply closes the screen.
     */
    private void initViews() {
        noDataView = (LinearLayout) findViewById(R.id.no_data);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh) ;
        recyclerView = (RecyclerView)findViewById(R.id.recycler_search);
        backButton = (ImageView) findViewById(R.id.iv_back) ;
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.listview);
        titleView = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    protected void initContent() {

    }

    /**
     *  description ：初始化数据
     */
    private void initData() {
        keyword = getIntent().getStringExtra("content");
        // In each mode, the list that will hold results is shown and the other is hidden. An empty
        // keyword instead shows only noDataView and sends no request.
        if (getIntent().getStringExtra("status").equals("0")) {
            if (AppConfig.searchMode == 0) {
                listView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                if (!AppUtil.isNullOrEmpty(keyword)) {
                    loadFriends(pageNum,keyword);
                }else {
                    noDataView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                }
                // The adapter is created after the first request is sent and wraps the shared
                // friends list, so entries appended in loadFriends show up on
                // notifyDataSetChanged.
                friendAdapter = new RecommendFriendAdapter(this, friends);
                listView.setAdapter(friendAdapter);
                // Applied again in loadFriends after every successful append, because the item
                // count changes.
                AppUtils.setListViewHeight(this, listView, 1);
            } else {
                // Only the hospital mode changes the title; the other modes keep the layout's
                // title.
                titleView.setText("医院结果");
                listView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (!AppUtil.isNullOrEmpty(keyword)) {
                    loadPets(pageNum,keyword);
                }else {
                    noDataView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                }
                // The adapter wraps searchPets, the list that loadPets appends to and refresh
                // clears.
                petAdapter = new PetHospitalListAdapter(searchPets);
                LinearLayoutManager manager = new LinearLayoutManager(this);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(manager);
                recyclerView.setAdapter(petAdapter);
            }
        } else if (getIntent().getStringExtra("status").equals("1")) {
            listView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (!AppUtil.isNullOrEmpty(keyword)) {
                loadPetAsks(pageNum,keyword);
            }else {
                noDataView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            }
            petAskAdapter = new PetAskAdapter(petAsks);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(petAskAdapter);
        } else if (getIntent().getStringExtra("status").equals("2")) {
            listView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            if (!AppUtil.isNullOrEmpty(keyword)) {
                loadFriends(pageNum,keyword);
            }else {
                noDataView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            }
            friendAdapter = new RecommendFriendAdapter(this, friends);
            listView.setAdapter(friendAdapter);
            AppUtils.setListViewHeight(this, listView, 1);
        }
    }

    /**
     *  description ：搜索用户
     */
    private void loadFriends(int pageNum, String keyword) {
        /* 设置请求参数 */
        HashMap<String, String> requestMap = new HashMap<>(16);
        // Pages hold 10 entries. pageNum is the 1-based page taken from the caller, not read from
        // the field.
        requestMap.put("pageSize",String.valueOf(10));
        requestMap.put("pageNum",String.valueOf(pageNum));
        requestMap.put("key",keyword);
        // Snapshot of the refresh generation at send time, compared against the field when the
        // reply arrives.
        final int generation = refreshCount ;
        HttpRequest.request(ApiUrls.SEARCH_PEOPLE, requestMap, new NotLoginCallback(this) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (generation != refreshCount){
                    return ;
                }
                try {
                    TuiJianFriendObj obj = GsonUtil.getGson().fromJson(result,TuiJianFriendObj.class);
                    if (AppConfig.SUCCESS_CODE ==  obj.getCode()){
                        // Appends rather than replaces. Refresh empties the list before asking for
                        // page 1, so page 1 replaces the old results and later pages extend them.
                        friends.addAll(obj.getObj()) ;
                        // Checks the accumulated total, so an empty page 2 after a non-empty page
                        // 1 keeps the list visible.
                        if (friends.size() == 0){
                            noDataView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            listView.setVisibility(View.GONE);
                        }else {
                            noDataView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }
                        friendAdapter.notifyDataSetChanged();
                        AppUtils.setListViewHeight(SearchDetailActivity.this, listView, 1);
                    }else {
                        // Uses the parameter, which is the page this request asked for. If
                        // load-more moved the field from 2 to 3 and page 3 returns an error code,
                        // pageNum goes back to 2.
                        rollbackPage(pageNum);
                        ToastUtil.showToast(SearchDetailActivity.this,"搜索失败");
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);
                // Failures skip the generation check. rollbackPage still changes the field only if
                // it still equals this page.
                rollbackPage(pageNum);
                ToastUtil.showToast(SearchDetailActivity.this,ex.toString());
            }

        });
    }


    /**
     *  description ：宠医圈
     */
    private void loadPetAsks(int pageNum, String keys) {
        /* 设置请求参数 */
        HashMap<String, String> requestMap = new HashMap<>(16);
        // Same paging as loadFriends, but the search text is sent under "content" instead of
        // "key".
        requestMap.put("pageNum",String.valueOf(pageNum));
        requestMap.put("pageSize",String.valueOf(10));
        requestMap.put("content",keys);
        final int generation = refreshCount ;
        HttpRequest.request(ApiUrls.QUERY_ASK_QUICK_DOCTER_LIST, requestMap, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (generation != refreshCount){
                    return ;
                }
                try {
                    PetAskObj obj = GsonUtil.getGson().fromJson(result, PetAskObj.class);
                    if (obj.getCode() == AppConfig.SUCCESS_CODE){
                        petAsks.addAll(obj.getObj()) ;
                        // An empty accumulated list swaps the recycler for noDataView. Results go
                        // to the recycler, and the ListView is kept hidden.
                        if (petAsks.size() == 0){
                            noDataView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            listView.setVisibility(View.GONE);
                        }else {
                            noDataView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                        petAskAdapter.notifyDataSetChanged();
                    }else {
                        // Unlike loadFriends, a server error here only rolls back the page and
                        // shows no toast.
                        rollbackPage(pageNum);
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);
                rollbackPage(pageNum);
            }
        });
    }


    /**
     *  description ：搜索宠物医院
     */
    private void loadPets(int pageNum,String str) {
        /* 设置请求参数 */
        HashMap<String, String> requestMap = new HashMap<>(16);
        requestMap.put("pageNum",String.valueOf(pageNum));
        requestMap.put("pageSize",String.valueOf(10));
        // The hospital search also sends the position and city stored in AppConfig along with the
        // search text.
        requestMap.put("lat",String.valueOf(AppConfig.latitude));
        requestMap.put("lon",String.valueOf(AppConfig.longitude));
        requestMap.put("searchContext",str);
        requestMap.put("city", AppConfig.city);
        final int generation = refreshCount ;

        HttpRequest.request(ApiUrls.PET_HOSPITAL_SEARCH, requestMap, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (generation != refreshCount){
                    return ;
                }
                try {
                    HospitalObj obj = GsonUtil.getGson().fromJson(result, HospitalObj.class);
                    if (obj.getCode() == AppConfig.SUCCESS_CODE){
                        searchPets.addAll(obj.getObj()) ;

                        // Visibility follows the total of all pages loaded since the last refresh,
                        // as in the other load methods.
                        if (searchPets.size() == 0){
                            noDataView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            listView.setVisibility(View.GONE);
                        }else {
                            noDataView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                        petAdapter.notifyDataSetChanged();
                    }else {
                        rollbackPage(pageNum);
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);
                // Same rollback as the other loaders; no message is shown.
                rollbackPage(pageNum);
            }
        });
    }

    /**
     * Undoes a load-more step only when the failed page is above 1 and is still the current page.
     * For example, a failed page 1 changes nothing. If a refresh reset the field to 1 while page 3
     * was in flight, the page 3 failure leaves the field at 1.
     */
    private void rollbackPage(int page) {
        if (page > 1 && pageNum == page) {
            pageNum = page - 1;
        }
    }
}
