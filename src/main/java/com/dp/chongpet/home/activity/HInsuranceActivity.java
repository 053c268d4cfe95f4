/*
 * Shows a paged list of pet insurance products under a banner header, fetched ten at a time from
 * the insurance page endpoint. onCreate finds the views, requests page 1 and then attaches the
 * listeners. Each successful response goes through showInsurance, which appends to insuranceList,
 * advances pageNum and rebuilds the adapter with the inflated header on top. Pull-to-refresh
 * clears the list and resets pageNum to 1, while load-more requests whatever page pageNum
 * currently holds. The header's two links open either a claims web page, only when logged in, or
 * InsuranceActivity with the first product's sid.
 */
package com.dp.chongpet.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import api.ApiUrls;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.umeng.UmengEventHelper;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.insurance.adapter.InsuranceAdapter;
import com.dp.chongpet.insurance.obj.InsuranceObj;
import com.dp.chongpet.webview.activity.WebViewMobileActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HInsuranceActivity extends BaseActivity {

    /**
     * Next page to request; it starts at 1 and is raised only by showInsurance when a page
     * contains products, so after an empty page load-more asks for the same page again.
     */
    private int pageNum = 1;

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private View headerView;
    private Banner banner;
    private TextView claimsText;
    private TextView knowInsuranceText;
    private View backView;
    /**
     * Accumulates products across pages; the adapter, the item click handler and the header link
     * all index into this same list.
     */
    private List<InsuranceObj.ObjBean.PetInsuranceListBean> insuranceList = new ArrayList<>();

    @Override
    protected void initContent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hinsurance);
        initBaseViews();
        // Must run before bindListeners, which attaches handlers to the header views and the
        // refresh layout that this call looks up.
        requestShareStatus();

        // The literal 1 matches the initial pageNum; after ten products arrive pageNum becomes 2,
        // so the first load-more asks for page 2.
        loadInsurance(1, 10);
        bindListeners();
    }

    private void requestShareStatus() {
        titleView.setText("保险");
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.insurance_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_insurance);
        // Inflated without a parent so it can be attached later as the adapter's header rather
        // than into the activity layout.
        headerView = LayoutInflater.from(this).inflate(R.layout.fragment_insurance_head, null);
        banner = (Banner) headerView.findViewById(R.id.banner);
        claimsText = (TextView) headerView.findViewById(R.id.tv_claims);
        knowInsuranceText = (TextView) headerView.findViewById(R.id.tv_know_insurance);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        claimsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comparing from the literal side means a null loginState counts as logged out and
                // shows the login toast instead of throwing.
                if (!"1".equals(AppConfig.loginState)) {
                    ToastUtil.showToast(HInsuranceActivity.this, "请登录");
                    return;
                }
                Intent intent = new Intent(HInsuranceActivity.this, WebViewMobileActivity.class);
                intent.putExtra("web_url", ApiUrls.INSURE_QUICK_LIST);
                HInsuranceActivity.this.startActivity(intent);
            }
        });
        knowInsuranceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HInsuranceActivity.this, InsuranceActivity.class);
                // Before the first page arrives, or after a refresh empties the list, the
                // placeholder "无" is sent, which makes InsuranceActivity hide its button.
                if (insuranceList.size() > 0) {
                    intent.putExtra("sid", String.valueOf(insuranceList.get(0).getSid()));
                } else {
                    intent.putExtra("sid", "无");
                }
                // Type "1" makes InsuranceActivity show its first image and the button rather than
                // the second image.
                intent.putExtra("type", "1");
                HInsuranceActivity.this.startActivity(intent);
            }
        });
        /**
         * 下拉刷新
         */
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing and notifying the current adapter removes the old rows at once; the
                // reloaded page then rebuilds the adapter when it arrives.
                insuranceList.clear();
                if (recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                pageNum = 1;
                loadInsurance(pageNum, 10);
                // Closes the refresh indicator right after loadInsurance returns, without waiting
                // for its callback.
                refreshLayout.finishRefresh();
            }
        });
        /**
         * 上拉加载
         */
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadInsurance(pageNum, 10);
                refreshLayout.finishLoadMore();
            }

        });
    }

    /**
     * 保险列表
     */
    private void loadInsurance(int pageNum, int pageSize) {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));

        HttpRequest.send(ApiUrls.INSURANCE_PAGE, params, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String responseString) {
                super.onSuccess(responseString);
                try {
                    InsuranceObj info = GsonUtil.getGson().fromJson(responseString, InsuranceObj.class);
                    // A null parse result or any code other than SUCCESS_CODE leaves the list and
                    // banner untouched; parse errors are printed and otherwise ignored.
                    if (info != null && AppConfig.SUCCESS_CODE == info.getCode()) {
                        showInsurance(info.getObj());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);

            }
        });
    }

    /**
     * 展示保险
     */
    private void showInsurance(InsuranceObj.ObjBean data) {
        try {
            List<InsuranceObj.ObjBean.HomeBannerListBean> homeBannerList=data.getHomeBannerList();
            // A page with products is appended, pageNum advances and a new InsuranceAdapter over
            // the whole list replaces the RecyclerView's adapter; an empty page skips all of that
            // but still updates the banner. A null product list throws here, and the catch below
            // then skips the banner too.
            if (data.getPetInsuranceList().size() > 0) {
                insuranceList.addAll(data.getPetInsuranceList());
                pageNum++;
                InsuranceAdapter adapter = new InsuranceAdapter(insuranceList);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                // A view can have only one parent, so the header is detached from the previous
                // adapter's rows before being added to the new adapter; adding it while still
                // attached would throw.
                if (headerView.getParent() != null) {
                    ((ViewGroup) headerView.getParent()).removeView(headerView);
                }
                adapter.addHeaderView(headerView);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // position indexes insuranceList directly; the event records the product
                        // title and sid before the detail page opens.
                        UmengEventHelper.onEventName(HInsuranceActivity.this, "CLICK_INSURANCE_TYPE1", insuranceList.get(position).getTitle(), String.valueOf(insuranceList.get(position).getSid()));
                        Intent intent = new Intent(HInsuranceActivity.this, WebViewMobileActivity.class);
                        // The detail URL is PRODUCT_DETAIL with the sid appended, and the extra
                        // flags mark this as an insurance product for the web view page.
                        intent.putExtra("web_url", ApiUrls.PRODUCT_DETAIL + insuranceList.get(position).getSid());
                        intent.putExtra("insuranceTitle", insuranceList.get(position).getTitle());
                        intent.putExtra("insuranceId", String.valueOf(insuranceList.get(position).getSid()));
                        intent.putExtra("insurance", true);
                        startActivity(intent);
                    }
                });

            }
            // Banner image URLs are gathered from every banner entry on each response, load-more
            // pages included; an empty banner list leaves the previous images in place.
            List<String> bannerList = new ArrayList<>();
            if (homeBannerList.size() > 0) {
                for (int i = 0; i < homeBannerList.size(); i++) {
                    bannerList.add(homeBannerList.get(i).getImgUrl());
                }
                banner.setImages(bannerList).setImageLoader(new GlideImageLoader()).start();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Banner image loader that loads each path through Glide with the options from
     * ImageLoader2.getPerchOptions().
     */
    public class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).apply(ImageLoader2.getPerchOptions()).into(imageView);
        }
    }

}
