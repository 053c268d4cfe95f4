/*
 * Runs one kind of home-page search, chosen by the type string passed to newInstance: type 1 shows
 * friend results in a ListView, type 2 shows hospital results in a RecyclerView, and type 3 sets
 * nothing up. requestSearch sends the query text from AppConfig.searchContent with the stored city
 * and coordinates, 30 results a page, and handleSearchResponse parses the reply into the list for
 * that type. A page-1 reply replaces the list and later pages append to it. The pageNum field
 * holds the next page for load-more and advances only on a successful page. Failures show a toast
 * and, on page 1 only, switch to the no-data view.
 */
package com.dp.chongpet.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import api.ApiUrls;

import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseLazyFragment;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.LoadingDialog;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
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

public class SearchResultFragment extends BaseLazyFragment {
    private static final String ARG_PARAM1 = "param1";
    private String searchType;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout noDataLayout;
    private ListView resultList;
    private RecyclerView hospitalList;
    private PetHospitalListAdapter searchAdapter;
    private RecommendFriendAdapter friendAdapter;
    /**
     * The next page to request on load-more. It is set back to 1 on every successful page-1 reply
     * and incremented after each successful page.
     */
    private int pageNum = 1;
    private View rootView;
    /**
     * searchItems holds type 2 results and friendItems type 1 results. Each list grows with every
     * successful page and is cleared only when a page-1 reply succeeds.
     */
    private List<HospitalObj.ObjBean> searchItems = new ArrayList<>();
    private List<PetAskObj.ObjBean> askItems = new ArrayList<>();
    private List<TuiJianFriendObj.Data> friendItems = new ArrayList<>();

    public static SearchResultFragment newInstance(String param1) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        // The search type travels in the arguments Bundle so onCreate can read it back, including
        // when the fragment is recreated.
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments searchType stays null, so initViews sets up no adapter.
        if (getArguments() != null) {
            searchType = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_search_result, container, false);

        initViews();

        initRefreshListeners();

        return rootView;
    }

    private void initRefreshListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The pull indicator ends at once; the loading dialog is what stays up until the
                // reply arrives.
                refreshlayout.finishRefresh();
                requestSearch(searchType, 1, AppConfig.searchContent);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore();
                // Uses the pageNum field, which already points at the next unloaded page; for
                // example, after pages 1 and 2 succeed it is 3.
                requestSearch(searchType, pageNum, AppConfig.searchContent);
            }
        });
    }

    private void initViews() {
        refreshLayout = rootView.findViewById(R.id.refresh);
        noDataLayout = rootView.findViewById(R.id.no_data);
        resultList = rootView.findViewById(R.id.result);
        hospitalList = rootView.findViewById(R.id.result_hospital);
        // Only the view matching searchType gets an adapter, and handleSearchResponse later fills
        // the matching list and notifies that adapter.
        if ("1".equals(searchType)) {
            friendAdapter = new RecommendFriendAdapter(getContext(), friendItems);
            resultList.setAdapter(friendAdapter);
        } else if ("2".equals(searchType)) {
            searchAdapter = new PetHospitalListAdapter(searchItems);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            hospitalList.setLayoutManager(linearLayoutManager);
            hospitalList.setAdapter(searchAdapter);
        } else if ("3".equals(searchType)) {
        }
    }

    @Override
    public boolean lazyLoad(boolean b) {
        if (!b) {
            requestSearch(searchType, 1, AppConfig.searchContent);

        }
        return true;
    }

    /**
     * The pageNum parameter shadows the field of the same name. The callbacks capture the
     * parameter, so they know which page a reply belongs to, while this.pageNum in
     * handleSearchResponse refers to the field.
     */
    public void requestSearch(String type, int pageNum, String searchContext) {
        LoadingDialog.showLoadingDialog(getContext(), "");
        HashMap<String, String> param = new HashMap<String, String>(16);
        param.put("type", type);
        param.put("pageNum", String.valueOf(pageNum));
        // Every page asks for 30 results, and the coordinates from AppConfig are sent in their
        // string form.
        param.put("pageSize", String.valueOf(30));
        param.put("searchContext", searchContext);
        param.put("city", AppConfig.city);
        param.put("lat", String.valueOf(AppConfig.latitude));
        param.put("lon", String.valueOf(AppConfig.longitude));
        HttpRequest.sendRequest(ApiUrls.SEARCH_HOME_PAGE, param,
                new NotLoginCallback(getContext()) {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        handleSearchResponse(type, response, pageNum);
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        LoadingDialog.dismissLoadingDialog();
                        // Only a failed first page switches to the no-data view. A failed later
                        // page keeps the rows already shown and leaves the pageNum field
                        // unchanged, so the next load-more asks for the same page.
                        if (pageNum == 1) {
                            showEmptyState();
                        }
                        ToastUtil.showToast(getContext(), "搜索失败");
                    }
                });
    }

    private void showEmptyState() {
        noDataLayout.setVisibility(View.VISIBLE);
        resultList.setVisibility(View.GONE);
        hospitalList.setVisibility(View.GONE);
    }

    /**
     * Parses with the model for the given type; a reply counts only if its code equals
     * AppConfig.SUCCESS_CODE and its obj is non-null.
     */
    public void handleSearchResponse(String type, String response, int pageNum) {
        try {
            if ("1".equals(type)) {
                TuiJianFriendObj tuiJianFriendObj = GsonUtil.getGson().fromJson(response, TuiJianFriendObj.class);
                if (AppConfig.SUCCESS_CODE == tuiJianFriendObj.getCode() && tuiJianFriendObj.getObj() != null) {
                    if (pageNum == 1) {
                        friendItems.clear();
                        // A page-1 reply restarts both the list and the page counter, so after the
                        // increment below the next load-more asks for page 2.
                        this.pageNum = 1;
                    }
                    friendItems.addAll(tuiJianFriendObj.getObj());
                    // A successful reply with no rows shows the no-data view only when nothing has
                    // been loaded before; otherwise only the friend ListView is shown.
                    if (friendItems.size() == 0) {
                        showEmptyState();
                    } else {
                        noDataLayout.setVisibility(View.GONE);
                        hospitalList.setVisibility(View.GONE);
                        resultList.setVisibility(View.VISIBLE);
                    }
                    friendAdapter.notifyDataSetChanged();
                    this.pageNum++;
                } else {
                    if (pageNum == 1) {
                        showEmptyState();
                    }
                    ToastUtil.showToast(getContext(), "搜索失败");
                }
            } else if ("2".equals(type)) {
                HospitalObj searchObj = GsonUtil.getGson().fromJson(response, HospitalObj.class);
                if (searchObj.getCode() == AppConfig.SUCCESS_CODE && searchObj.getObj() != null) {
                    if (pageNum == 1) {
                        searchItems.clear();
                        this.pageNum = 1;
                    }
                    searchItems.addAll(searchObj.getObj());
                    // Same handling as type 1, but the hospital RecyclerView is the one shown.
                    if (searchItems.size() == 0) {
                        showEmptyState();
                    } else {
                        noDataLayout.setVisibility(View.GONE);
                        hospitalList.setVisibility(View.VISIBLE);
                        resultList.setVisibility(View.GONE);
                    }
                    searchAdapter.notifyDataSetChanged();
                    this.pageNum++;
                } else {
                    if (pageNum == 1) {
                        showEmptyState();
                    }
                    ToastUtil.showToast(getContext(), "搜索失败");
                }
            } else if ("3".equals(type)) {
            }
        } catch (Exception e) {
            // Any parse or view error is handled like a failed reply: a toast, plus the no-data
            // view on page 1 only.
            if (pageNum == 1) {
                showEmptyState();
            }
            ToastUtil.showToast(getContext(), "搜索失败");
        } finally {
            // The finally block dismisses the loading dialog on every path, including type 3 and
            // unknown types, which parse nothing.
            LoadingDialog.dismissLoadingDialog();
        }
    }
}
