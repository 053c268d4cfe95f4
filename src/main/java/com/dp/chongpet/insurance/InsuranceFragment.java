/*
 * Shows a paged list of insurance products below a header that holds a banner and two links.
 * createContentView inflates the layout and header, then wires the click and refresh listeners.
 * lazyLoad starts the first fetch, and loadInsurance sends pageNum and pageSize to INSURANCE_PAGE,
 * parses the reply with Gson and, on the success code, passes the payload to bindData. bindData
 * appends the items, advances pageNum, rebuilds the adapter with the header and fills the banner.
 * Pull-to-refresh clears insuranceList and resets pageNum to 1, and load-more requests the current
 * pageNum, so both share that state.
 */
package com.dp.chongpet.insurance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.dp.chongpet.base.BaseFragment;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.activity.InsuranceActivity;
import com.dp.chongpet.insurance.adapter.InsuranceAdapter;
import com.dp.chongpet.insurance.obj.InsuranceObj;
import com.dp.chongpet.webview.activity.WebViewMobileActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InsuranceFragment extends BaseFragment {

    private View rootView;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Inflated separately and attached as the adapter's header in bindData rather than placed in
     * the fragment layout.
     */
    private View headView;
    private Banner banner;
    private TextView claimsText, knowInsuranceText;

    /**
     * Next page to request: it starts at 1 and is advanced only by bindData after a non-empty
     * page, so after pages 1 and 2 both return items it is 3, and an empty page leaves it
     * unchanged.
     */
    private int pageNum = 1;
    /**
     * Accumulates items across pages; the adapter and both click handlers index into this same
     * list.
     */
    private List<InsuranceObj.ObjBean.PetInsuranceListBean> insuranceList = new ArrayList<>();

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_insurance, container, false);
        // initViews must run before initListeners, because the listeners are attached to views
        // that initViews looks up; in the other order those fields would still be null.
        initViews();
        initListeners();
        return rootView;
    }

    @Override
    protected void initData() {

    }

    private void initViews() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.insurance_refresh);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_insurance);
        // Inflated with a null parent, so the header belongs to no hierarchy until the adapter
        // adds it.
        headView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_insurance_head, null);

        banner = (Banner) headView.findViewById(R.id.banner);
        claimsText = (TextView) headView.findViewById(R.id.tv_claims);
        knowInsuranceText = (TextView) headView.findViewById(R.id.tv_know_insurance);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
    }

    private void initListeners() {
        claimsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Comparing from the literal "1" also handles a null loginState; any value other
                // than "1" shows the toast and stops.
                if (!"1".equals(AppConfig.loginState)) {
                    ToastUtil.showToast(getContext(), "请登录");
                    return;
                }

                Intent intent = new Intent(getContext(), WebViewMobileActivity.class);
                intent.putExtra("web_url", ApiUrls.INSURE_QUICK_LIST);
                startActivity(intent);
            }
        });

        knowInsuranceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), InsuranceActivity.class);

                // Passes the sid of the first loaded item, or the fixed text 无 when nothing has
                // loaded yet.
                if (insuranceList.size()>0){
                    intent.putExtra("sid",String.valueOf(insuranceList.get(0).getSid()));
                }else {
                    intent.putExtra("sid","无");
                }

                intent.putExtra("type","1");
                startActivity(intent);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // The list is cleared and the adapter notified before the reload, so stale rows
                // disappear even if the new request yields nothing.
                insuranceList.clear();
                if (recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                pageNum = 1;
                loadInsurance(pageNum, 10);
                // finishRefresh runs as soon as loadInsurance returns, without waiting for its
                // callback.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // pageNum already points one past the last page bound, so this requests the next
                // page.
                loadInsurance(pageNum, 10);
                refreshLayout.finishLoadMore();
            }
        });

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public boolean lazyLoad(boolean unifyFetch) {
        // Fetches only when unifyFetch is false, and returns true in both cases.
        if (!unifyFetch) {

            loadInsurance(pageNum, 10);
        }
        return true;
    }

    private void loadInsurance(int pageNum, int pageSize) {

        HashMap<String, String> map = new HashMap<>(16);
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));

        HttpRequest.send(ApiUrls.INSURANCE_PAGE, map, new NotLoginCallback(getContext()) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    // A parse failure throws into the catch, which only prints the trace, so the
                    // list and pageNum stay as they were.
                    InsuranceObj insuranceObj = GsonUtil.getGson().fromJson(result, InsuranceObj.class);
                    if (insuranceObj != null && AppConfig.SUCCESS_CODE == insuranceObj.getCode()) {
                        bindData(insuranceObj.getObj());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable exception) {
                super.onFailure(exception);

            }

        });
    }


    /**
     * The whole body sits in a try whose catch does nothing. A null petInsuranceList therefore
     * throws before the banner is reached, and neither the list nor the banner is updated.
     */
    private void bindData(InsuranceObj.ObjBean obj) {
        try {
            List<InsuranceObj.ObjBean.HomeBannerListBean> homeBannerList = obj.getHomeBannerList();


            // On every non-empty page a new adapter is built over the whole accumulated list and
            // set again, together with a fresh layout manager.
            if (obj.getPetInsuranceList().size() > 0) {
                insuranceList.addAll(obj.getPetInsuranceList());

                pageNum++;
                InsuranceAdapter insuranceAdapter = new InsuranceAdapter(insuranceList);

                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                // A View can have only one parent, so the header is detached from the previous
                // adapter's container before it is added to the new one; otherwise re-adding it
                // would throw IllegalStateException.
                if (headView.getParent() != null) {
                    ((ViewGroup) headView.getParent()).removeView(headView);
                }
                insuranceAdapter.addHeaderView(headView);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(insuranceAdapter);

                insuranceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                        Intent intent = new Intent(getActivity(), WebViewMobileActivity.class);
                        // The detail URL is PRODUCT_DETAIL with the sid of the clicked entry in
                        // insuranceList appended.
                        intent.putExtra("web_url", ApiUrls.PRODUCT_DETAIL + insuranceList.get(position).getSid()
                        );
                        getActivity().startActivity(intent);
                    }
                });

            }

            List<String> urls = new ArrayList<>();

            // The banner is set and restarted only when the list is non-empty, so an empty banner
            // list keeps the earlier images.
            if (homeBannerList.size() > 0) {
                for (int i = 0; i < homeBannerList.size(); i++) {
                    urls.add(homeBannerList.get(i).getImgUrl());
                }
                banner.setImages(urls)
                        .setImageLoader(new GlideImageLoader())
                        .start();
            }
        } catch (Exception e) {

        }


    }


    /**
     * Lets the banner load each image path through Glide, using the options returned by
     * ImageLoader2.getPerchOptions().
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {

            Glide.with(context).load(path).apply(ImageLoader2.getPerchOptions()).into(imageView);
        }
    }


}
