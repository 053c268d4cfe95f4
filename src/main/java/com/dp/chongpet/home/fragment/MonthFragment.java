/*
 * Shows a monthly points ranking. The first three entries fill three fixed rank slots with avatar,
 * nickname and monthly total, and the rest go into a RecyclerView. Pages of 10 are requested with
 * type 0 on lazy load, pull-to-refresh and load-more, and each successful page is appended to two
 * lists: signIn holds every loaded entry in order, and signInList holds what the RecyclerView
 * shows. currentPage is shared by the listeners and the response callbacks, which step it back
 * when a later page fails. Tapping a rank slot opens OthersActivity for that entry's user.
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

public class MonthFragment extends BaseLazyFragment implements View.OnClickListener {

    private RecyclerView signInRecycler;
    SignInListAdapter signInAdapter;
    private ImageView headImage1, headImage2, headImage3;
    private LinearLayout rankLayout1,rankLayout2,rankLayout3, noDataLayout, contentLayout;
    private TextView nickname1, nickname2, nickname3;
    private TextView integral1, integral2, integral3;
    private ImageView emptyImage;
    private SmartRefreshLayout refreshLayout;
    /**
     * currentPage is the last page asked for, not the last page received. initialPage is the first
     * page number, and both refresh and lazy load reset currentPage to it.
     */
    private int currentPage = 1, initialPage = 1;
    /**
     * signIn keeps every loaded entry in rank order and is read for the three rank slots and their
     * clicks. signInList holds the same entries minus the first three once at least three arrive
     * on page one, and it is the list handed to the adapter.
     */
    private List<SignInListBean.ObjBean> signInList = new ArrayList<>(),signIn = new ArrayList<>();
    private View rootView;

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_month, null);

        // initViews must run first, because initRefreshListeners uses refreshLayout, which
        // initViews looks up.
        initViews();

        initRefreshListeners();

        return rootView;
    }

    private void initRefreshListeners() {
        // 设置下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Starts again from the first page with both lists empty; notifying the adapter
                // right away removes the old rows before the new page arrives.
                currentPage = initialPage;
                signInList.clear();
                signIn.clear();
                if (signInAdapter != null) {
                    signInAdapter.notifyDataSetChanged();
                }
                loadSignInList(currentPage, 10);
                // finishRefresh is called as soon as the request call returns, not in the
                // callback, so the pull indicator ends without waiting for the reply.
                MonthFragment.this.refreshLayout.finishRefresh();
            }
        });
        // 设置加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // currentPage moves ahead before the reply, and the callbacks step it back if this
                // page fails. For example, with page 1 loaded this asks for page 2, and a failure
                // returns currentPage to 1 so the next load-more asks for 2 again.
                currentPage++;
                loadSignInList(currentPage, 10);
                MonthFragment.this.refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * pageNum is final so the callbacks can compare it with currentPage when the reply arrives.
     */
    private void loadSignInList(final int pageNum, int pageSize) {
        // The loading dialog shown here is dismissed in both onSuccess and onFailure.
        LoadingDialog.showLoadingDialog(getActivity(), "");

        HashMap<String, String> params = new HashMap<>(16);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        // Every caller passes a page size of 10, and type is always sent as 0 from this fragment.
        params.put("type", String.valueOf(0));

        HttpRequest.sendRequest(ApiUrls.INTEGRAL_LIST, params,
                new NotLoginCallback(getActivity()) {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);

                        LoadingDialog.dismissLoadingDialog();

                        try {
                            SignInListBean signInListBean = GsonUtil.getGson().fromJson(response, SignInListBean.class);
                            // On the first page a non-success code replaces the whole ranking with
                            // the no-data view; a failed later page is asked for again next time.
                            if (AppConfig.SUCCESS_CODE == signInListBean.getCode()) {
                                contentLayout.setVisibility(View.VISIBLE);
                                signInRecycler.setVisibility(View.VISIBLE);
                                noDataLayout.setVisibility(View.GONE);

                                // The views are made visible before binding; bindSignInList hides
                                // them again if the combined list is still empty.
                                bindSignInList(signInListBean.getObj());
                            } else {
                                if (pageNum > initialPage) {
                                    // currentPage is stepped back only if no newer page has been
                                    // asked for since, so a late failure does not undo a later
                                    // request.
                                    if (currentPage == pageNum) {
                                        currentPage--;
                                    }
                                    return;
                                }
                                signInRecycler.setVisibility(View.GONE);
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
                        // A failure on the first page hides the content and shows the no-data
                        // view; a failed later page is asked for again next time.
                        if (pageNum > initialPage) {
                            if (currentPage == pageNum) {
                                currentPage--;
                            }
                            return;
                        }
                        signInRecycler.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void bindSignInList(List<SignInListBean.ObjBean> obj) {
        // Any exception while binding is swallowed, leaving the views as they were.
        try {
            signInList.addAll(obj);
            // signIn takes the new page too, so both lists start with the same entries on a first
            // page.
            signIn.addAll(obj);
            // The branch depends on how many entries have been loaded in total, not on the size of
            // this page. For example, a first page of 2 fills two slots and leaves the list
            // without an adapter.
            if (signIn.size() == 0){
                noDataLayout.setVisibility(View.VISIBLE);
                signInRecycler.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
            } else if (signIn.size() == 1){
                Glide.with(this)
                        .load(signIn.get(0).getHeadImg())
                        .apply(ImageLoader2.getHeadOptions())
                        .into(headImage1);
                nickname1.setText(signIn.get(0).getUserNickName());
                integral1.setText(String.valueOf(signIn.get(0).getIntegralSumMonth()));
                // Unused slots are made INVISIBLE rather than GONE so they keep their space; slot
                // 1 is never hidden here.
                rankLayout2.setVisibility(View.INVISIBLE);
                rankLayout3.setVisibility(View.INVISIBLE);
            }else if (signIn.size() == 2){
                Glide.with(this)
                        .load(signIn.get(0).getHeadImg())
                        .apply(ImageLoader2.getHeadOptions())
                        .into(headImage1);
                nickname1.setText(signIn.get(0).getUserNickName());
                integral1.setText(String.valueOf(signIn.get(0).getIntegralSumMonth()));

                Glide.with(this)
                        .load(signIn.get(1).getHeadImg())
                        .apply(ImageLoader2.getHeadOptions())
                        .into(headImage2);
                nickname2.setText(signIn.get(1).getUserNickName());
                integral2.setText(String.valueOf(signIn.get(1).getIntegralSumMonth()));
                rankLayout2.setVisibility(View.VISIBLE);
                rankLayout3.setVisibility(View.INVISIBLE);
            }else if (signIn.size() >= 3){
                Glide.with(this)
                        .load(signIn.get(0).getHeadImg())
                        .apply(ImageLoader2.getHeadOptions())
                        .into(headImage1);
                nickname1.setText(signIn.get(0).getUserNickName());
                integral1.setText(String.valueOf(signIn.get(0).getIntegralSumMonth()));

                Glide.with(this)
                        .load(signIn.get(1).getHeadImg())
                        .apply(ImageLoader2.getHeadOptions())
                        .into(headImage2);
                nickname2.setText(signIn.get(1).getUserNickName());
                integral2.setText(String.valueOf(signIn.get(1).getIntegralSumMonth()));

                Glide.with(this)
                        .load(signIn.get(2).getHeadImg())
                        .apply(ImageLoader2.getHeadOptions())
                        .into(headImage3);
                nickname3.setText(signIn.get(2).getUserNickName());
                integral3.setText(String.valueOf(signIn.get(2).getIntegralSumMonth()));
                rankLayout2.setVisibility(View.VISIBLE);
                rankLayout3.setVisibility(View.VISIBLE);
                // the top three are shown in the rank views, not in the list
                if (currentPage == 1){
                    for (int i = 0; i < 3; i++){
                        signInList.remove(0);
                    }
                }
                // A new adapter and layout manager are created on every bind with at least three
                // entries, so the list is rebuilt from the whole of signInList each time.
                signInAdapter = new SignInListAdapter(signInList);
                LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                signInRecycler.setLayoutManager(linearLayoutManager);
                signInRecycler.setAdapter(signInAdapter);
            }
        } catch (Exception e) {
        }
    }

    private void initViews() {
        noDataLayout = rootView.findViewById(R.id.no_data);

        headImage1 = rootView.findViewById(R.id.iv_head1);
        headImage2 = rootView.findViewById(R.id.iv_head2);
        headImage3 = rootView.findViewById(R.id.iv_head3);

        nickname1 = rootView.findViewById(R.id.tv_nickname1);
        nickname2 = rootView.findViewById(R.id.tv_nickname2);
        nickname3 = rootView.findViewById(R.id.tv_nickname3);

        // The monthly totals go into the views with the tv_day ids.
        integral1 = rootView.findViewById(R.id.tv_day1);
        integral2 = rootView.findViewById(R.id.tv_day2);
        integral3 = rootView.findViewById(R.id.tv_day3);

        rankLayout1 = rootView.findViewById(R.id.linear1);
        rankLayout2 = rootView.findViewById(R.id.linear2);
        rankLayout3 = rootView.findViewById(R.id.linear3);
        refreshLayout = rootView.findViewById(R.id.refresh);
        contentLayout = rootView.findViewById(R.id.linear);

        // All three slots stay clickable even when hidden or empty, because onClick checks the
        // list size before opening a profile.
        rankLayout1.setOnClickListener(this);
        rankLayout2.setOnClickListener(this);
        rankLayout3.setOnClickListener(this);

        signInRecycler = rootView.findViewById(R.id.recycler_signinlist);
        signInRecycler.setNestedScrollingEnabled(false);
    }

    @Override
    public void onClick(View v) {
        if (AppUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.linear1:
                // Each slot opens the profile of the entry at the same index in signIn, which
                // still holds the top three after signInList has dropped them. The size check
                // keeps an empty slot from indexing past the end.
                if (signIn.size() > 0){
                    Intent photowall1 = new Intent(getActivity(), OthersActivity.class);
                    photowall1.putExtra("userId", String.valueOf(signIn.get(0).getUserId()));
                    startActivity(photowall1);
                }
                break;
            case R.id.linear2:
                if (signIn.size() > 1){
                    Intent photowall2 = new Intent(getActivity(), OthersActivity.class);
                    photowall2.putExtra("userId", String.valueOf(signIn.get(1).getUserId()));
                    startActivity(photowall2);
                }
                break;
            case R.id.linear3:
                if (signIn.size() > 2){
                    Intent photowall3 = new Intent(getActivity(), OthersActivity.class);
                    photowall3.putExtra("userId", String.valueOf(signIn.get(2).getUserId()));
                    startActivity(photowall3);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean lazyLoad(boolean b) {
        // Lazy load resets to the first page and empties both lists like pull-to-refresh, but it
        // does not notify the adapter before sending the request.
        currentPage = initialPage;
        signInList.clear();
        signIn.clear();
        loadSignInList(currentPage, 10);
        return false;
    }
}
