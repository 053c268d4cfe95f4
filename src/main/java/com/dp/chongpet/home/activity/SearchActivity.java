/*
 * Search entry screen that combines a locally stored search history with a list of recommended
 * words fetched from the server. onCreate binds the views and the tag click handler, loads every
 * stored record into historyList for the recycler, then wires cancel and the keyboard search
 * action. Searching by text, tapping a tag or tapping a history entry opens the result screen with
 * the term under 'content'. The first two also add the term to the store and to historyList when
 * it is not already there. onResume refreshes the history section's visibility and reloads the
 * recommended words each time the screen comes back.
 */
package com.dp.chongpet.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import api.ApiUrls;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.httpsutil.callback.HttpCallback;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.db.SearchHistoryDao;
import com.dp.chongpet.home.adapter.DeletableTextAdapter;
import com.dp.chongpet.home.obj.SearchHotObj;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity {

    private TextView cancelView;
    /**
     * Mirrors the records in SearchHistoryDao, in the same order. The adapter holds this same
     * list, so any change needs a notify call.
     */
    private List<String> historyList;//历史记录
    private TagFlowLayout hotTagLayout;
    private EditText searchInput;
    private RecyclerView historyRecycler;
    private SearchHistoryDao historyDao;
    private DeletableTextAdapter historyAdapter;
    private TextView historyTitle, clearHistoryView, hotTitle;
    /**
     * Filled by showHotWords. Tag positions index into it, and it stays null until the first
     * response arrives.
     */
    private List<String> hotWords;

    @Override
    protected void initContent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        findViews();
        initHistory();
        requestShareStatus();
    }

    private void requestShareStatus() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action is handled. Non-empty trimmed text is recorded
                // in the store and the list. The result screen opens even for empty input, and its
                // extra carries the untrimmed text: ' cat ' is stored as 'cat' but sent as ' cat
                // '.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!AppUtil.isNullOrEmpty(searchInput.getText().toString().trim())) {
                        AppUtil.hideKeyboard(SearchActivity.this);
                        // hasRecord keeps duplicates out, so searching the same word twice leaves
                        // a single entry.
                        if (!historyDao.hasRecord(searchInput.getText().toString().trim())) {
                            historyDao.insertRecord(searchInput.getText().toString().trim());
                            historyList.add(searchInput.getText().toString().trim());
                        }
                    }

                    Intent intent = new Intent(SearchActivity.this, SearchNewResultActivity.class);
                    intent.putExtra("content", searchInput.getText().toString());
                    startActivity(intent);
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
    }

    /*
    上报搜索词
     */
    private void reportKeyword(String key) {
        Map<String, String> params = new HashMap<>(16);
        params.put("key", key);
        HttpRequest.send(ApiUrls.SET_ASK_DOC_HOT_WORDS, params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Entries may have been added just before leaving for the result screen, so visibility and
        // the adapter are refreshed on every return.
        if (historyList.size() == 0) {
            historyTitle.setVisibility(View.GONE);
            clearHistoryView.setVisibility(View.GONE);
            historyRecycler.setVisibility(View.GONE);
        } else {
            historyTitle.setVisibility(View.VISIBLE);
            clearHistoryView.setVisibility(View.VISIBLE);
            historyRecycler.setVisibility(View.VISIBLE);
        }
        historyAdapter.notifyDataSetChanged();

        // The section is made visible before the response arrives. The callback hides it again if
        // the word list is empty or cannot be read.
        loadRecommendWords();

        hotTitle.setVisibility(View.VISIBLE);
        hotTagLayout.setVisibility(View.VISIBLE);
    }


    private void findViews() {
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        // Created here, before initHistory fills it and before any listener can add to it.
        historyList = new ArrayList<>();
        hotTagLayout = (TagFlowLayout) findViewById(R.id.fl_flowlayout);
        searchInput = (EditText) findViewById(R.id.et_search);
        historyRecycler = (RecyclerView) findViewById(R.id.recycler_history);
        clearHistoryView = (TextView) findViewById(R.id.tv_clearhistory);
        historyTitle = (TextView) findViewById(R.id.tv_history);
        hotTitle = (TextView) findViewById(R.id.tv_hot);

        hotTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Reads the list from the latest showHotWords call, so the position matches the
                // tags currently shown.
                if (!historyDao.hasRecord(hotWords.get(position))) {
                    historyDao.insertRecord(hotWords.get(position));
                    historyList.add(hotWords.get(position));
                }

                Intent intent = new Intent(SearchActivity.this, SearchNewResultActivity.class);
                intent.putExtra("content", hotWords.get(position));
                startActivity(intent);
                // Returning true marks the tag click as handled.
                return true;
            }
        });
    }

    /*
    搜索历史
     */
    private void initHistory() {
        //查询搜索记录
        historyDao = new SearchHistoryDao(this);
        // An empty filter is passed so that every stored record is fetched.
        historyList.addAll(historyDao.queryRecords(""));
        historyAdapter = new DeletableTextAdapter(historyList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        historyRecycler.setLayoutManager(manager);
        historyRecycler.setAdapter(historyAdapter);

        historyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Rapid repeat taps are dropped, so one tap sequence cannot delete twice.
                if (AppUtil.isFastClick()) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.iv_close:
                        // The record is found by position in a fresh query, which relies on
                        // queryRecords returning records in the same order as historyList. The
                        // store is updated before the list.
                        historyDao.deleteRecord(historyDao.queryRecords("").get(position));
                        historyList.remove(position);
                        historyAdapter.notifyItemRemoved(position);
                        // The count comes from a query made after the deletion, so it is the
                        // remaining size. For example, deleting position 1 of 4 rebinds from
                        // position 1 with a count of 3.
                        historyAdapter.notifyItemRangeChanged(position, historyDao.queryRecords("").size());

                        if (historyList.size() == 0) {
                            historyTitle.setVisibility(View.GONE);
                            clearHistoryView.setVisibility(View.GONE);
                            historyRecycler.setVisibility(View.GONE);
                        } else {
                            historyTitle.setVisibility(View.VISIBLE);
                            clearHistoryView.setVisibility(View.VISIBLE);
                            historyRecycler.setVisibility(View.VISIBLE);
                        }

                        break;
                    case R.id.tv_name:
                        Intent intent = new Intent(SearchActivity.this, SearchNewResultActivity.class);
                        intent.putExtra("content", historyList.get(position));
                        startActivity(intent);
                        break;
                }

            }
        });

        clearHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the store, the shared list and the recycler together, then hides the
                // whole history section.
                historyDao.deleteAll();
                historyList.clear();
                historyAdapter.notifyDataSetChanged();
                historyTitle.setVisibility(View.GONE);
                clearHistoryView.setVisibility(View.GONE);
                historyRecycler.setVisibility(View.GONE);
            }
        });
    }

    /*
   加载热门搜索
    */
    private void loadHotWords() {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("pageNum", String.valueOf(1));
        params.put("pageSize", String.valueOf(10));
        HttpRequest.send(ApiUrls.ASK_DOC_HOT_WORDS, params, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    SearchHotObj bean = GsonUtil.getGson().fromJson(t, SearchHotObj.class);
                    showHotWords(bean.getObj());
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
            }
        });
    }

    /*
   搜索推荐词
    */
    private void loadRecommendWords() {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("pageNum", String.valueOf(1));
        params.put("pageSize", String.valueOf(10));
        HttpRequest.send(ApiUrls.HOME_HOT_WORDS_LIST, params, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    // A parse error, or a null word list (ArrayList.addAll throws on null), lands
                    // here and hides the section.
                    SearchHotObj bean = GsonUtil.getGson().fromJson(t, SearchHotObj.class);
                    showHotWords(bean.getObj());
                } catch (Exception e) {
                    hotTagLayout.setVisibility(View.GONE);
                    hotTitle.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
            }
        });
    }

    /**
     * 显示热门关键字
     */
    private void showHotWords(List<String> list) {
        // A fresh copy on each response, so tag clicks read the same words as the adapter built
        // below.
        hotWords = new ArrayList<>();
        hotWords.addAll(list);
        if (hotWords.size() > 0) {
            hotTagLayout.setVisibility(View.VISIBLE);
            hotTitle.setVisibility(View.VISIBLE);
        } else {
            hotTagLayout.setVisibility(View.GONE);
            hotTitle.setVisibility(View.GONE);
        }
        hotTagLayout.setAdapter(new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.tv,
                        hotTagLayout, false);
                tv.setText(s);
                return tv;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen pauses, including when the result screen opens on
        // top of it.
        AppUtil.hideKeyboard(SearchActivity.this);
    }
}
