/*
 * Shows a paged list of questions for one insurance id from the launching intent, with
 * pull-to-refresh, load-more and a button that opens the quiz web screen. Each fetch goes through
 * loadData, which posts insuranceId, pageNum and a page size of 20 and passes the rows, or null on
 * any error or empty reply, to showData. showData appends the rows and records loadedPage, or on
 * null rolls pageNum back to it.
 */
package com.dp.chongpet.webview.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dp.chongpet.R;
import api.ApiUrls;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.activity.QuizWebActivity;
import com.dp.chongpet.webview.adapter.QuestionAdapter;
import com.dp.chongpet.webview.obj.QuestionObj;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe: 相关问题
 *
 */

public class QuestionActivity extends BaseActivity {

    private ListView questionList;
    /**
     * Page to request next; refresh resets it to 1 and load-more increments it before calling
     * loadData.
     */
    private int pageNum=1;
    /**
     * Last page that came back with rows, 0 until the first success; a failed or empty reply
     * copies it back into pageNum.
     */
    private int loadedPage=0;
    private List<QuestionObj.Data> dataList=new ArrayList<>();
    private TextView quizButton;
    private Bundle extras;
    private int insuranceId;
    private LinearLayout containerLayout;
    private SmartRefreshLayout refreshLayout;
    private ImageView backButton;
    private TextView titleView;
    private QuestionAdapter adapter;
    @Override
    protected void initContent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        findViews();
        initData();
    }

    private void findViews() {
        backButton = findViewById(R.id.toolbar_back);
        titleView = findViewById(R.id.toolbar_title);
        questionList=(ListView)findView(R.id.question_detai);
        quizButton=(TextView)findViewById(R.id.tv_quiz);
        containerLayout=(LinearLayout)findViewById(R.id.question_contain);
        refreshLayout=(SmartRefreshLayout)findViewById(R.id.refresh);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Closes the refresh indicator after a fixed 1500 ms delay, independent of when
                // the request returns.
                QuestionActivity.this.refreshLayout.finishRefresh(1500);

                // Reset the page before fetching; the old rows are dropped once the refreshed first
                // page arrives, so it replaces the list instead of appending to it.
                pageNum=1;
                loadData(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore();

                // Example: with pages 1 and 2 loaded this asks for page 3; if page 3 is empty,
                // showData sets pageNum back to 2, so the next load-more asks for 3 again.
                pageNum++;
                loadData(true);

            }
        });
        quizButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(QuestionActivity.this, QuizWebActivity.class);
                // The id is passed on as a string under a different key than the int extra this
                // screen received.
                intent.putExtra("insuranceId",String.valueOf(insuranceId));
                startActivity(intent);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initData() {
        titleView.setText("相关问题");
        try {
            extras=getIntent().getExtras();
            // Missing extras throw here and are caught, leaving insuranceId at 0, which is still
            // sent as the query value.
            insuranceId=extras.getInt("object");
        }catch (Exception e){

        }
        // The initial load passes false so that a failed or empty first page hides the list
        // container.
        loadData(false);

    }
    private void loadData(final boolean isfresh){
        Map<String,String> params=new HashMap<>(16);
        params.put("insuranceId",String.valueOf(insuranceId));
        params.put("pageNum",String.valueOf(pageNum));
        params.put("pageSize",String.valueOf(20));
        HttpRequest.send(ApiUrls.QUIZ_LIST, params, new NotLoginCallback(this) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try{
                    QuestionObj obj= GsonUtil.getGson().fromJson(result,QuestionObj.class);
                    // An empty page counts as a failure, so load-more past the last page rolls
                    // pageNum back; a null list throws into the catch.
                    if(AppConfig.SUCCESS_CODE==obj.getCode()&&obj.getObj().size()>0){
                        showData(obj.getObj(),isfresh);
                    }else {
                        showData(null,isfresh);
                    }

                }catch (Exception e){
                    showData(null,isfresh);
                }
            }
            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);
                showData(null,isfresh);
            }
        });
    }
    private void showData(List<QuestionObj.Data> mlist,boolean isfresh){
        if(mlist==null){
            // After a failed first load loadedPage is 0, so pageNum becomes 0 and the next
            // load-more increments it to 1.
            pageNum=loadedPage;
            if (!isfresh){
                containerLayout.setVisibility(View.GONE);
            }

        }else {
            containerLayout.setVisibility(View.VISIBLE);
            // Only a successful page 1 clears the list, so a refresh that fails keeps the rows
            // already shown.
            if(pageNum==1){
                dataList.clear();
            }
            loadedPage=pageNum;
            for(int i=0;i<mlist.size();i++){
                dataList.add(mlist.get(i));
            }
            adapter=new QuestionAdapter(this, dataList);
            questionList.setAdapter(adapter);
        }
    }
}
