/*
 * Shows last month's points ranking from ApiUrls.INTEGRAL_LIST, ten entries per page: the first
 * three fill a podium of avatar, nickname and monthly score, and the rest go into a RecyclerView.
 * Each response is appended to two lists, topItems for the podium and clicks and pageItems for the
 * list. bindRankList redraws the podium and, once there are at least three entries, rebuilds the
 * adapter. lazyLoad and pull-to-refresh clear both lists and fetch page 1; load-more advances
 * pageNum first and steps it back when that page fails.
 */
package com.dp.chongpet.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.ApiUrls;

import com.bumptech.glide.Glide;
import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseLazyFragment;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.common.commonutil.LoadingDialog;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.activity.OthersActivity;
import com.dp.chongpet.home.adapter.SignInListAdapter;
import com.dp.chongpet.home.obj.SignInListBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 上月排行Fragment
 */
public class LastMonthFragment extends BaseLazyFragment implements View.OnClickListener {

    private View rootView;
    private int currentPage = 1;
    private LinearLayout noDataLayout;
    private ImageView avatar1;
    private ImageView avatar2;
    private ImageView avatar3;
    private TextView nickname1;
    private TextView nickname2;
    private TextView nickname3;
    private TextView score1;
    private TextView score2;
    private TextView score3;
    private ImageView decorImage;
    private LinearLayout rank1Layout;
    private LinearLayout rank2Layout;
    private LinearLayout rank3Layout;
    private LinearLayout contentLayout;
    SignInListAdapter adapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Entries shown in the list: everything fetched, minus the first three once the first page has
     * filled the podium.
     */
    private List<SignInListBean.ObjBean> pageItems = new ArrayList<>();
    /**
     * Every fetched entry in server order; indexes 0 to 2 feed the podium and onClick.
     */
    private List<SignInListBean.ObjBean> topItems = new ArrayList<>();
    /**
     * Page last requested. loadRankList's parameter shadows this name, so its callbacks reach the
     * field through LastMonthFragment.this.
     */
    private int pageNum = 1;

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout parameters on the root of fragment_month are not
        // applied.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_month, null);
        initViews();
        initListeners();
        return rootView;
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing both lists and notifying the adapter first removes stale rows before
                // page 1 is fetched again; finishRefresh ends the indicator without waiting for
                // the reply.
                pageNum = 1;
                pageItems.clear();
                topItems.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                loadRankList(pageNum, 10);
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Advanced before the request, and the callbacks undo it if this page fails.
                // Example: pageNum goes from 1 to 2, page 2 fails, pageNum returns to 1, and the
                // next load-more asks for 2 again.
                pageNum++;
                loadRankList(pageNum, 10);
                refreshLayout.finishLoadMore();
            }
        });
    }

    private void loadRankList(final int pageNum, int pageSize) {

        LoadingDialog.showLoadingDialog(getActivity(), "");
        // 创建Map对象
        HashMap<String, String> map = new HashMap<>(16);

        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("type", String.valueOf(1));

        HttpRequest.sendRequest(ApiUrls.INTEGRAL_LIST, map, new NotLoginCallback(getActivity()) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // Dismissed before parsing, so the dialog closes even when parsing throws into the
                // silent catch below.
                LoadingDialog.dismissLoadingDialog();

                try {
                    SignInListBean bean = GsonUtil.getGson().fromJson(response, SignInListBean.class);
                    // On the first page a non-success code hides the podium and list and shows the
                    // empty view; a failed later page is asked for again next time.
                    if (AppConfig.SUCCESS_CODE == bean.getCode()) {
                        // A success code shows the podium and list even when obj is empty;
                        // bindRankList then decides whether the empty view comes back.
                        contentLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);

                        bindRankList(bean.getObj());
                    } else {
                        if (pageNum > 1) {
                            // Steps back only if no newer load has moved pageNum since. Example: a
                            // refresh that reset pageNum to 1 before a page-2 failure arrived
                            // leaves it at 1.
                            if (LastMonthFragment.this.pageNum == pageNum) {
                                LastMonthFragment.this.pageNum--;
                            }
                            return;
                        }
                        recyclerView.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);

                LoadingDialog.dismissLoadingDialog();
                // Same rollback as the non-success branch: a failed later page keeps the current
                // podium and list.
                if (pageNum > 1) {
                    if (LastMonthFragment.this.pageNum == pageNum) {
                        LastMonthFragment.this.pageNum--;
                    }
                    return;
                }
                recyclerView.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Both lists grow with every page, so topItems.size() counts all entries fetched so far and
     * picks the podium layout. A null list makes addAll throw, and the silent catch leaves the
     * screen unchanged.
     */
    private void bindRankList(List<SignInListBean.ObjBean> dataList) {

        try {
            pageItems.addAll(dataList);
            topItems.addAll(dataList);

            // Reached only when nothing has been fetched at all; the empty view replaces the
            // podium and list.
            if (topItems.size() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);

            } else if (topItems.size() == 1) {

                Glide.with(this).load(topItems.get(0).getHeadImg()).apply(ImageLoader2.getHeadOptions()).into(avatar1);
                nickname1.setText(topItems.get(0).getUserNickName());
                score1.setText(String.valueOf(topItems.get(0).getIntegralSumMonth()));
                // With one or two entries the unused podium slots become INVISIBLE, which keeps
                // their space. No adapter is built, so every entry sits on the podium.
                rank2Layout.setVisibility(View.INVISIBLE);
                rank3Layout.setVisibility(View.INVISIBLE);

            } else if (topItems.size() == 2) {

                Glide.with(this).load(topItems.get(0).getHeadImg()).apply(ImageLoader2.getHeadOptions()).into(avatar1);
                nickname1.setText(topItems.get(0).getUserNickName());
                score1.setText(String.valueOf(topItems.get(0).getIntegralSumMonth()));

                Glide.with(this).load(topItems.get(1).getHeadImg()).apply(ImageLoader2.getHeadOptions()).into(avatar2);
                nickname2.setText(topItems.get(1).getUserNickName());
                score2.setText(String.valueOf(topItems.get(1).getIntegralSumMonth()));

                rank2Layout.setVisibility(View.VISIBLE);
                rank3Layout.setVisibility(View.INVISIBLE);

            } else if (topItems.size() >= 3) {

                Glide.with(this).load(topItems.get(0).getHeadImg()).apply(ImageLoader2.getHeadOptions()).into(avatar1);
                nickname1.setText(topItems.get(0).getUserNickName());
                score1.setText(String.valueOf(topItems.get(0).getIntegralSumMonth()));

                Glide.with(this).load(topItems.get(1).getHeadImg()).apply(ImageLoader2.getHeadOptions()).into(avatar2);
                nickname2.setText(topItems.get(1).getUserNickName());
                score2.setText(String.valueOf(topItems.get(1).getIntegralSumMonth()));

                Glide.with(this).load(topItems.get(2).getHeadImg()).apply(ImageLoader2.getHeadOptions()).into(avatar3);
                nickname3.setText(topItems.get(2).getUserNickName());
                score3.setText(String.valueOf(topItems.get(2).getIntegralSumMonth()));
                rank2Layout.setVisibility(View.VISIBLE);
                rank3Layout.setVisibility(View.VISIBLE);

                // pageNum here is the field. On page 1 the three podium entries are removed from
                // the front of pageItems so the list does not repeat them. Example: a first page
                // of 10 leaves 7 rows; a second page of 10 brings pageItems to 17 while topItems
                // holds 20, and the podium is redrawn from the same first three.
                if (pageNum == 1) {
                    for (int i = 0; i < 3; i++) {
                        pageItems.remove(0);
                    }
                }

                // A new adapter over pageItems is attached on every bind with three or more
                // entries, replacing the previous one.
                adapter = new SignInListAdapter(pageItems);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            }
        } catch (Exception e) {

        }
    }


    private void initViews() {
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.no_data);
        avatar1 = (ImageView) rootView.findViewById(R.id.iv_head1);
        avatar2 = (ImageView) rootView.findViewById(R.id.iv_head2);
        avatar3 = (ImageView) rootView.findViewById(R.id.iv_head3);
        nickname1 = (TextView) rootView.findViewById(R.id.tv_nickname1);
        nickname2 = (TextView) rootView.findViewById(R.id.tv_nickname2);
        nickname3 = (TextView) rootView.findViewById(R.id.tv_nickname3);
        score1 = (TextView) rootView.findViewById(R.id.tv_day1);
        score2 = (TextView) rootView.findViewById(R.id.tv_day2);
        score3 = (TextView) rootView.findViewById(R.id.tv_day3);
        rank1Layout = (LinearLayout) rootView.findViewById(R.id.linear1);
        rank2Layout = (LinearLayout) rootView.findViewById(R.id.linear2);
        rank3Layout = (LinearLayout) rootView.findViewById(R.id.linear3);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.linear);

        // All three slots share onClick, which picks the entry by view id.
        rank1Layout.setOnClickListener(this);
        rank2Layout.setOnClickListener(this);
        rank3Layout.setOnClickListener(this);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_signinlist);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void onClick(View view) {

        // Drops the click when AppUtil.isFastClick() returns true.
        if (AppUtil.isFastClick()) {
            return;
        }

        switch (view.getId()) {

            case R.id.linear1:
                // Each slot opens OthersActivity with the user id of its topItems entry as the
                // "userId" extra; the size check makes a tap on an unfilled slot do nothing.
                if(topItems.size() > 0){
                    Intent intent1 = new Intent(getActivity(), OthersActivity.class);
                    intent1.putExtra("userId", String.valueOf(topItems.get(0).getUserId()));
                    startActivity(intent1);
                }

                break;

            case R.id.linear2:

                if(topItems.size() > 1){
                    Intent intent2 = new Intent(getActivity(), OthersActivity.class);
                    intent2.putExtra("userId", String.valueOf(topItems.get(1).getUserId()));
                    startActivity(intent2);
                }
                break;

            case R.id.linear3:

                if(topItems.size() > 2){

                    Intent intent3 = new Intent(getActivity(), OthersActivity.class);
                    intent3.putExtra("userId", String.valueOf(topItems.get(2).getUserId()));
                    startActivity(intent3);
                }

                break;
            default:
                break;
        }


    }

    @Override
    public boolean lazyLoad(boolean isTrue) {

        // Every lazy load discards what was fetched and requests page 1 again.
        pageNum = 1;
        pageItems.clear();
        topItems.clear();
        loadRankList(pageNum, 10);
        return false;
    }
}
