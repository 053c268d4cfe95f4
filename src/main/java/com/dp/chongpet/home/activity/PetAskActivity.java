/*
 * Shows a paged list of questions filtered by pet type, with three type tabs, pull-to-refresh,
 * load-more and a button to ask a new question. pageNum and petType are shared state: every load
 * sends them to QUESTION_LIST, a page-1 response replaces the list and later pages append to it.
 * rollbackPage undoes a pageNum increment when a later page fails, so the next load-more asks for
 * the same page again. Returning from QuizActivity with result 278 switches to the new question's
 * pet type and reloads page 1.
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
import com.dp.chongpet.home.adapter.PetAskAdapter2;
import com.dp.chongpet.home.obj.PetAskObj;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PetAskActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout dogLayout;
    private TextView dogText;
    private View dogIndicator;
    private LinearLayout catLayout;
    private TextView catText;
    private View catIndicator;
    private LinearLayout petLayout;
    private TextView petText;
    private View petIndicator;
    private ImageView backButton;
    private RecyclerView askRecycler;
    private LinearLayout noDataLayout;
    private LinearLayout quizLayout;
    private SmartRefreshLayout refreshLayout;

    /**
     * pageNum is the 1-based page last requested; petType is the server value 1, 2 or 3, which
     * selectPetType sets as tab index plus one.
     */
    private int pageNum = 1;
    private int petType = 1;
    private List<PetAskObj.ObjBean> asks = new ArrayList<>();
    PetAskAdapter2 petAskAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_ask);
        // Binds the views and creates petAskAdapter, which must exist before loadQuestions, whose
        // callback notifies it and toggles the layouts.
        requestShareStatus();
        initExtras();

        loadQuestions(pageNum, petType);
    }

    @Override
    protected void initContent() {

    }

    private void requestShareStatus() {
        noDataLayout = (LinearLayout) findViewById(R.id.no_data);
        dogLayout = (LinearLayout) findViewById(R.id.linear_dog);
        dogText = (TextView) findViewById(R.id.tv_dog);
        dogIndicator = findViewById(R.id.vw_dog);
        catLayout = (LinearLayout) findViewById(R.id.linear_cat);
        catText = (TextView) findViewById(R.id.tv_cat);
        catIndicator = findViewById(R.id.vw_cat);
        petLayout = (LinearLayout) findViewById(R.id.linear_pet);
        petText = (TextView) findViewById(R.id.tv_pet);
        petIndicator = findViewById(R.id.vw_pet);
        backButton = (ImageView) findViewById(R.id.iv_back);
        askRecycler = (RecyclerView) findViewById(R.id.recycler_ask);
        quizLayout = (LinearLayout) findViewById(R.id.tv_quiz);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.expert_refresh);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears and redraws at once, then reloads page 1; finishRefresh is called right
                // away, so the refresh indicator does not wait for the response.
                asks.clear();
                petAskAdapter.notifyDataSetChanged();
                pageNum = 1;
                loadQuestions(pageNum, petType);
                PetAskActivity.this.refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageNum advances before the request; a failure sets it back through
                // rollbackPage. For example, on page 3 load-more asks for page 4, and if that
                // fails pageNum returns to 3.
                pageNum++;
                loadQuestions(pageNum, petType);
                PetAskActivity.this.refreshLayout.finishLoadMore();
            }
        });

        dogLayout.setOnClickListener(this);
        catLayout.setOnClickListener(this);
        petLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        quizLayout.setOnClickListener(this);

        petAskAdapter = new PetAskAdapter2(asks);
        LinearLayoutManager ms = new LinearLayoutManager(this);
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        askRecycler.setLayoutManager(ms);
        askRecycler.setAdapter(petAskAdapter);
    }

    /**
     * 获取问题列表
     */
    private void loadQuestions(int position, int type) {
        // Dismissed in both onSuccess and onFailure, after the response has been handled.
        LoadingDialog.showLoadingDialog(this, "");

        HashMap<String, String> params = new HashMap<>(16);
        params.put("pageNum", String.valueOf(position));
        params.put("pageSize", String.valueOf(10));
        params.put("petType", String.valueOf(type));
        // The "type" parameter is always 1 here; only petType and the page vary.
        params.put("type", String.valueOf(1));

        HttpRequest.request(ApiUrls.QUESTION_LIST, params, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    PetAskObj petAskObj = GsonUtil.getGson().fromJson(result, PetAskObj.class);
                    if (petAskObj.getCode() == AppConfig.SUCCESS_CODE) {
                        // The requested position, not the current pageNum, decides: a page-1
                        // response replaces the list, so a tab switch or refresh never appends to
                        // the previous tab's items.
                        if (position == 1) {
                            asks.clear();
                        }
                        asks.addAll(petAskObj.getObj());
                        // The empty state depends on the whole list, so an empty later page keeps
                        // the items already shown.
                        if (asks.size() == 0) {
                            noDataLayout.setVisibility(View.VISIBLE);
                            askRecycler.setVisibility(View.GONE);
                        } else {
                            noDataLayout.setVisibility(View.GONE);
                            askRecycler.setVisibility(View.VISIBLE);
                        }
                        petAskAdapter.notifyDataSetChanged();
                    } else {
                        // An error code rolls the page back but leaves the list and its visibility
                        // unchanged.
                        rollbackPage(position);
                    }
                } catch (Exception e) {
                    // A parse error rolls the page back and redraws; the no-data layout appears
                    // only if nothing is listed at all.
                    rollbackPage(position);
                    petAskAdapter.notifyDataSetChanged();
                    if (asks.isEmpty()) {
                        noDataLayout.setVisibility(View.VISIBLE);
                        askRecycler.setVisibility(View.GONE);
                    }
                }
                LoadingDialog.dismissLoadingDialog();
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                rollbackPage(position);
                LoadingDialog.dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // isFastClick drops rapid repeated taps on any of the five views before any action runs.
        if (AppUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.linear_dog:
                selectPetType(0);
                break;
            case R.id.linear_cat:
                selectPetType(1);
                break;
            case R.id.linear_pet:
                selectPetType(2);
                break;
            case R.id.tv_quiz:
                // 去提问
                Intent intent = new Intent(this, QuizActivity.class);
                // onActivityResult reacts only when both the request code and the result code are
                // 278.
                startActivityForResult(intent, 278);
                break;
            default:
                break;
        }
    }

    /**
     * 切换宠物种类
     */
    private void selectPetType(int index) {
        // Each branch draws one tab in colorBlack with its indicator, greys the other two, sets
        // petType to index + 1 and reloads page 1. Any index other than 0 or 1 selects the third
        // tab.
        if (index == 0) {
            dogText.setTextColor(getResources().getColor(R.color.colorBlack));
            dogIndicator.setVisibility(View.VISIBLE);
            catText.setTextColor(getResources().getColor(R.color.pet_unselect));
            catIndicator.setVisibility(View.GONE);
            petText.setTextColor(getResources().getColor(R.color.pet_unselect));
            petIndicator.setVisibility(View.GONE);
            petType = 1;
            pageNum = 1;
            loadQuestions(pageNum, petType);
        } else if (1 == index) {
            dogText.setTextColor(getResources().getColor(R.color.pet_unselect));
            dogIndicator.setVisibility(View.GONE);
            catText.setTextColor(getResources().getColor(R.color.colorBlack));
            catIndicator.setVisibility(View.VISIBLE);
            petText.setTextColor(getResources().getColor(R.color.pet_unselect));
            petIndicator.setVisibility(View.GONE);
            petType = 2;
            pageNum = 1;
            loadQuestions(pageNum, petType);
        } else {
            dogText.setTextColor(getResources().getColor(R.color.pet_unselect));
            dogIndicator.setVisibility(View.GONE);
            catText.setTextColor(getResources().getColor(R.color.pet_unselect));
            catIndicator.setVisibility(View.GONE);
            petText.setTextColor(getResources().getColor(R.color.colorBlack));
            petIndicator.setVisibility(View.VISIBLE);
            petType = 3;
            pageNum = 1;
            loadQuestions(pageNum, petType);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 278 && resultCode == 278) {
            try {
                pageNum = 1;
                asks.clear();
                petAskAdapter.notifyDataSetChanged();

                // QuizActivity's petType 1 to 3 becomes tab index 0 to 2; petType 2 selects the
                // cat tab and sets petType back to 2. A missing extra defaults to 1, the dog tab,
                // and a value such as 5 gives index 4, which falls to the third tab and petType 3.
                // Null data throws and the catch selects the dog tab.
                petType = data.getIntExtra("petType", 1);
                selectPetType(petType - 1);
            } catch (Exception e) {
                selectPetType(0);
            }

        }
    }

    private void initExtras() {
    }

    /**
     * Steps back only when the failed page is above 1 and pageNum still equals it. A request for
     * page 4 failing while pageNum is 4 sets it to 3; if a tab switch has since reset pageNum to
     * 1, nothing changes.
     */
    private void rollbackPage(int position) {
        if (position > 1 && pageNum == position) {
            pageNum = position - 1;
        }
    }
}
