/*
 * Builds a paged list of PetAskObj.ObjBean items. getContentView inflates the layout and wires the
 * RecyclerView, the three buttons and pull-to-refresh. Refresh, load-more and lazyLoad ask the
 * presenter for pages of 10, and the presenter hands each page back through showPetAsk. The shared
 * pageIndex decides whether a delivered page replaces or extends the doctors list that the adapter
 * wraps. setPresenter must be called before any refresh, load-more or lazyLoad, because those call
 * presenter directly.
 */
package com.dp.chongpet.home.page;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp.chongpet.R;
import com.dp.chongpet.base.AbstractPageView;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.home.activity.QuizDoctorActivity;
import com.dp.chongpet.home.activity.SearchActivity;
import com.dp.chongpet.home.adapter.PetAskAdapter;
import com.dp.chongpet.home.contract.PetAskContract;
import com.dp.chongpet.home.obj.PetAskObj;
import com.dp.chongpet.home.presenter.PetAskPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class DoctorListView extends AbstractPageView implements View.OnClickListener, PetAskContract.PetAskView{

    private View rootView;
    private LinearLayout noDataLayout;
    private RecyclerView doctorRecycler;
    private TextView quizButton;
    private TextView searchButton;
    private ImageView backButton;
    private SmartRefreshLayout refreshLayout;

    PetAskAdapter doctorAdapter;

    private PetAskPresenter presenter;
    /**
     * 1-based number of the most recently requested page. showPetAsk clears the list only when
     * this equals 1, so it must already hold the right value when the matching page arrives.
     */
    private int pageIndex = 1;

    /**
     * This list instance is handed to the adapter in bindViews, so it is cleared and appended in
     * place and never reassigned. Otherwise the adapter would keep showing a stale list.
     */
    private List<PetAskObj.ObjBean> doctors = new ArrayList<>();

    private Activity activity;

    public DoctorListView(Activity context) {
        super(context);
        this.activity = context;
    }

    @Override
    public View getContentView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_ask_doctor, null);
        bindViews();
        return rootView;
    }
    private void bindViews(){
        noDataLayout = rootView.findViewById(R.id.no_data);
        doctorRecycler = rootView.findViewById(R.id.recycler_askdoctor);
        quizButton = rootView.findViewById(R.id.tv_quiz);
        searchButton = rootView.findViewById(R.id.tv_search);
        backButton = rootView.findViewById(R.id.iv_back);
        quizButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        refreshLayout = rootView.findViewById(R.id.expert_refresh);

        doctorAdapter = new PetAskAdapter(doctors);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        doctorRecycler.setLayoutManager(layoutManager);
        doctorRecycler.setAdapter(doctorAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // 刷新各类数据
                doctors.clear();
                // Notifying right after clearing means the adapter stops showing the old rows
                // before the new page arrives, instead of drawing items that are no longer in the
                // list.
                doctorAdapter.notifyDataSetChanged();
                // Resetting to 1 before the request makes showPetAsk replace the list rather than
                // append to it. The call passes page 1, page size 10 and the constant 2.
                pageIndex = 1;
                presenter.loadPetAsk(pageIndex, 10, 2);
                // finishRefresh is called as soon as the request is issued, not when data arrives,
                // so the refresh indicator stops before the new page is shown.
                refreshLayout.finishRefresh();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Incremented before the request, so the page number advances even if the fetch
                // returns nothing. For example, after a refresh pageIndex is 1, and the first
                // load-more asks for page 2, which showPetAsk then appends.
                pageIndex++;
                presenter.loadPetAsk(pageIndex, 10, 2);
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Requests page 1 only when passed false and resets pageIndex to 1, so showPetAsk replaces the
     * list.
     */
    public void lazyLoad(boolean isVisible){
        if (!isVisible){
            pageIndex = 1;
            presenter.loadPetAsk(pageIndex, 10, 2);
        }
    }

    public void setPresenter(PetAskPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void showPetAsk(List<PetAskObj.ObjBean> list) {
        // Page 1 replaces the list; any later page is appended to it.
        if (pageIndex == 1){
            doctors.clear();
        }
        doctors.addAll(list);

        // The check runs on the accumulated list, not the delivered page. An empty later page
        // therefore keeps the existing rows visible, while an empty first page shows the no-data
        // layout and hides the list.
        if(doctors.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            doctorRecycler.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            doctorRecycler.setVisibility(View.VISIBLE);
        }

        doctorAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Clicks that AppUtil.isFastClick reports as too quick are dropped before any branch runs.
        if (AppUtil.isFastClick()) {
            return;
        }

        switch (view.getId()){
            case R.id.tv_quiz:{
                Intent intent = new Intent(context, QuizDoctorActivity.class);
                context.startActivity(intent);
                break;
            }
            case R.id.tv_search:{
                Intent intent = new Intent(context, SearchActivity.class);
                // SearchActivity receives the string extra "status" set to "1".
                intent.putExtra("status", "1");
                context.startActivity(intent);
                break;
            }
            case R.id.iv_back:{
                // Finishes the Activity passed to the constructor, which is kept separately from
                // the inherited context for this call.
                activity.finish();
                break;
            }
            default:{
                break;
            }
        }
    }
}
