/*
 * Opens a detail screen for one quick-doctor question. onCreate sets the layout, wires the back
 * button and list in initViews, and then calls loadDetails, which posts the question's sid with
 * paging values to the server. Both the success and failure callbacks pass straight to
 * NotLoginCallback's own handling.
 */
package com.dp.chongpet.home.activity;

import api.ApiUrls;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;

import java.util.HashMap;

public class QuestDetailActivity extends BaseActivity {
    private ImageView backIcon;
    private RecyclerView questRecycler;
    /**
     * Starts at 1 and nothing shown here changes it, so loadDetails always asks for the first
     * page.
     */
    private int pageNum = 1;

    @Override
    protected void initContent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quest_detail);
        initViews();
        // initViews must run first: it looks up questRecycler, and that lookup only works after
        // setContentView.
        loadDetails();

    }

    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        questRecycler = (RecyclerView) findViewById(R.id.recycler_questdetail);
    }

    private void loadDetails() {
        HashMap map = new HashMap<String, String>(16);
        // The sid comes from the launching Intent. If that extra is absent, getStringExtra returns
        // null and the map stores null under "sid".
        map.put("sid", getIntent().getStringExtra("sid"));
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(10));
        // The request goes to ApiUrls.HOSTS[1] with page 1 and a page size of 10, fixed by the two
        // lines above.
        HttpRequest.send(ApiUrls.HOSTS[1] + "api1/setAskQuickDocter/getAskQuickDocterDetails", map, new NotLoginCallback(QuestDetailActivity.this) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }
        });
    }

}
