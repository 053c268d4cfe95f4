/*
 * Shows a paged list of classroom entries fetched from the server, with pull-to-refresh and
 * load-more. Each load posts a page number and a page size of 10. A successful, non-empty page is
 * appended to dataList, which the adapter displays directly, and pageIndex advances. Refresh
 * resets pageIndex to 1 and empties the list before reloading, while load-more reuses the current
 * pageIndex. Only loads with append false can switch the screen to the no-data view.
 */
package com.dp.chongpet.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import api.ApiUrls;

import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.petcircle.adapter.ClassRoomAdapter;
import com.dp.chongpet.petcircle.obj.ClassRoomObj;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 课堂
 */

public class ClassRoomActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private LinearLayout noDataView;
    private ClassRoomAdapter adapter;
    private boolean loading = false;
    /**
     * Next page to request. It starts at 1 and grows only when a response brings at least one
     * item. After pages 1 and 2 load it holds 3, and an empty or failed page 3 is requested again
     * on the next load-more.
     */
    private int pageIndex = 1;//加载分页
    /**
     * The adapter shares this list by reference, so rows change only by adding to or clearing this
     * list and then calling notifyDataSetChanged.
     */
    private List<ClassRoomObj.Data> dataList = new ArrayList<>();
    private TextView titleView5;

    @Override
    protected void initContent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_classroom);
        // initViews sets text on titleView and a listener on backButton, which are inherited
        // fields, so it runs after initBaseViews.
        initBaseViews();
        initViews();
        requestShareStatus();
    }

    private void requestShareStatus() {
        loadClassRooms(pageIndex, 10, false);
    }

    private void initViews() {
        refreshLayout = findViewById(R.id.class_refresh);
        listView = findViewById(R.id.class_contain);
        noDataView = findViewById(R.id.no_data);
        listView.setDividerHeight(0);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        adapter = new ClassRoomAdapter(this, dataList);
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Closes the refresh header after a fixed 1.5 s delay, whenever the request below
                // returns.
                refreshLayout.finishRefresh(1500);
                pageIndex = 1;
                // The old rows are cleared and redrawn before the request, so a failed refresh
                // leaves an empty list with the no-data view shown.
                dataList.clear();
                adapter.notifyDataSetChanged();
                loadClassRooms(pageIndex, 10, false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshLayout.finishLoadMore(1500);
                // append is true here, so an empty or failed page leaves the current rows and
                // views unchanged.
                loadClassRooms(pageIndex, 10, true);
            }
        });
        titleView.setText("课堂");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * append false marks a load of the first page. Only then do empty, failed or unparsable responses switch
     * to the no-data view; with append true the current list stays as it is.
     */
    private void loadClassRooms(int pageNum, int pageSize, final boolean append) {
        // Holds the request parameters only; this local map shadows the row list field of the same
        // name.
        HashMap<String, String> dataList = new HashMap<>(16);
        dataList.put("pageNum", String.valueOf(pageNum));
        dataList.put("pageSize", String.valueOf(pageSize));
        HttpRequest.post(ApiUrls.PET_CLASS_LIST, dataList, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    ClassRoomObj response = GsonUtil.getGson().fromJson(content, ClassRoomObj.class);
                    // A null body, a code other than the success code, or a null obj is treated as
                    // an empty result, and a parse exception is handled the same way.
                    if (response != null && AppConfig.SUCCESS_CODE == response.getCode() && response.getObj() != null) {
                        appendClassRooms(response.getObj(), append);
                    } else {
                        showEmptyState(append);
                    }
                } catch (Exception ignored) {
                    showEmptyState(append);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                showEmptyState(append);
            }
        });
    }

    private void appendClassRooms(List<ClassRoomObj.Data> data, boolean append) {
        // An empty page adds nothing; on an append-false load it shows the no-data view instead.
        if (data.size() > 0) {
            pageIndex++;
            // Restores the list after an earlier no-data state, because showEmptyState hides the
            // list.
            noDataView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            for (int i = 0; i < data.size(); i++) {
                dataList.add(data.get(i));
            }
            adapter.notifyDataSetChanged();
        } else if (!append) {
            showEmptyState(false);
        }
    }

    private void showEmptyState(boolean append) {
        if (!append) {
            noDataView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }
}
