/*
 * Lists experts in pages of ten with pull-to-refresh and load-more, and lets a logged-in user
 * follow or unfollow each one through an ExpertPresenter. setModel must be called before any load.
 * The presenter answers with showExperts, which merges a page into the experts list, and with
 * showFollowState, which restyles the follow button tapped last. The page field decides whether a
 * response replaces the list or extends it.
 */
package com.dp.chongpet.home.page;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dp.chongpet.R;
import com.dp.chongpet.base.AbstractPageView;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.dialog.DialogHelper;
import com.dp.chongpet.home.adapter.ExpertAdapter;
import com.dp.chongpet.home.contract.ExpertContract;
import com.dp.chongpet.home.obj.ExpertObj;
import com.dp.chongpet.home.presenter.ExpertPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ExpertListView extends AbstractPageView implements ExpertContract.ExpertView{

    private ExpertPresenter model;
    private ExpertAdapter expertAdapter;
    private RecyclerView recyclerView;
    private View rootView;
    List<ExpertObj.ObjBean> experts;
    private ImageView backButton;
    /**
     * 1-based page of the last request; refresh and loadExperts(false) reset it to 1, and
     * load-more increments it.
     */
    private int page = 1;
    private Activity activity;
    /**
     * The follow button tapped last; showFollowState restyles this view when the presenter
     * answers.
     */
    private TextView attentionText;
    private LinearLayout emptyLayout;
    private SmartRefreshLayout refreshLayout;

    public ExpertListView(Activity mActivity) {
        super(mActivity);
        activity = mActivity;
    }
    @Override
    public View getContentView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_expert, null);
        initList();
        bindBack();
        return rootView;
    }

    private void initList() {
        experts = new ArrayList<>();
        emptyLayout = rootView.findViewById(R.id.no_data);
        recyclerView = rootView.findViewById(R.id.recycler_expert);
        backButton = rootView.findViewById(R.id.iv_back);
        refreshLayout = rootView.findViewById(R.id.expert_refresh);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {//下拉刷新
                // Rows are cleared before the request so stale data disappears; finishRefresh is
                // called as soon as the request starts, not when data arrives.
                experts.clear();
                expertAdapter.notifyDataSetChanged();
                page = 1;
                model.loadExperts(page,10);
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                // The page grows even if the previous page came back empty, so each load-more asks
                // for the next page.
                page++;
                model.loadExperts(page,10);
                refreshLayout.finishLoadMore();
            }
        });
        expertAdapter = new ExpertAdapter(experts);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(expertAdapter);
        expertAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                switch (id){
                    case R.id.tv_attention:
                        // loginState must be "1"; otherwise a toast is shown and no request is
                        // made.
                        if (!"1".equals(AppConfig.loginState)){
                            ToastUtil.showToast(context,"请登录");
                            return;
                        }
                        attentionText = view.findViewById(R.id.tv_attention);
                        // Unfollowing needs confirmation in a dialog, while following is sent at
                        // once; both paths make the same followExpert call.
                        if ("已关注".equals(attentionText.getText())){
                            DialogHelper.showClearDialog(context,"确认不在关注？", "取消", "确定", new DialogHelper.ClearListener() {
                                @Override
                                public void onClearClick() {
                                    model.followExpert(String.valueOf(experts.get(position).getUserId()));
                                }
                                @Override
                                public void onCancelClick() { }
                            });
                        }else{
                            model.followExpert(String.valueOf(experts.get(position).getUserId()));
                        }
                        break;
                }
            }
        });
    }
    private void bindBack(){
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
    }
    public void loadExperts(boolean isSkip){
        // true skips loading entirely; false restarts from page 1.
        if (!isSkip){
            page = 1;
            model.loadExperts(page,10);
        }
    }
    public void setModel(ExpertPresenter model){
        this.model = model;
    }
    @Override
    public void showExperts(List<ExpertObj.ObjBean> experts) {
        // Page 1 replaces the list and later pages append; e.g. if page 2 comes back empty,
        // earlier rows stay and the empty layout stays hidden.
        if (page==1){
            this.experts.clear();
        }
        this.experts.addAll(experts);
        if (this.experts.size()==0){
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else{
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        expertAdapter.notifyDataSetChanged();
    }
    @Override
    public void showFollowState(int state) {
        // 1, 3 and -1 show the followed style and 0 or 2 the follow style; any other value changes
        // nothing and shows no toast.
        if (1==state || 3==state || -1==state){//已关注
            attentionText.setText("已关注");
            attentionText.setTextColor(context.getResources().getColor(R.color.select_color));
            attentionText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_mine_write));
            ToastUtil.showToast(context,"关注成功");
        }else if (0==state || 2==state){//取消关注
            attentionText.setText("关注");
            attentionText.setTextColor(context.getResources().getColor(R.color.colorWhite));
            attentionText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.attention_shape));
            ToastUtil.showToast(context,"取消关注");
        }
    }


}
