/*
 * Lists the pets of the user whose id arrives in the "userId" extra, in an own-pets mode or a
 * someone-else mode chosen by the "status" extra. initViews binds the views and sets the title and
 * the add button's visibility by status, then requestShareStatus wires the add button. onResume
 * refetches the list every time the screen becomes visible, so pets added or edited elsewhere show
 * up on return. A non-empty success response builds a fresh adapter through showPets; an empty
 * list, error code, parse error or network failure hides the list and shows the no-data layout
 * instead.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.adapter.OtherPetAdapter;
import com.dp.chongpet.home.obj.ChangePetObj;
import com.dp.chongpet.home.obj.OtherPetObj;
import com.dp.chongpet.mine.activity.AddPetActivity;
import com.dp.chongpet.mine.activity.UpdatePetActivity;

import java.util.HashMap;
import java.util.List;

public class OtherPetActivity extends BaseActivity {
    private TextView titleView;
    private RecyclerView petRecycler;
    private ImageView backButton;
    private TextView addPetButton;
    private LinearLayout noDataLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_pet);
        initViews();
        // Must follow initViews, which binds addPetButton.
        requestShareStatus();
    }

    private void requestShareStatus() {

        // 添加宠物
        addPetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OtherPetActivity.this, AddPetActivity.class);
                // Started without a request code; the list is refreshed by onResume instead of
                // onActivityResult.
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initContent() {

    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        petRecycler = (RecyclerView) findViewById(R.id.recycler_pet);
        backButton = (ImageView) findViewById(R.id.iv_back);
        addPetButton = (TextView) findViewById(R.id.pet_add);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data);
        // 返回
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // 根据是自己的宠物还是别个人的宠物来判断头部显示
        if (getIntent().getStringExtra("status").equals("0")) {
            titleView.setText("我的宠物");
            addPetButton.setVisibility(View.VISIBLE);
        } else {
            titleView.setText("ta的宠物");
            addPetButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate covers both the first display and every return from
        // AddPetActivity or UpdatePetActivity.
        loadPets();
    }

    /**
     * 获取他人宠物列表
     */
    private void loadPets() {
        HashMap<String, String> params = new HashMap<>(16);
        // Only page 1 with a page size of 10 is requested, and no later page is ever fetched.
        params.put("pageNum", String.valueOf(1));
        params.put("pageSize", String.valueOf(10));
        params.put("userId", getIntent().getStringExtra("userId"));
        HttpRequest.request(ApiUrls.MY_PET, params, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    OtherPetObj otherPetObj = GsonUtil.getGson().fromJson(result, OtherPetObj.class);
                    // A size of 0 takes the else branch; a null list throws inside the try and
                    // reaches the catch, which shows the same no-data state.
                    if (AppConfig.SUCCESS_CODE == otherPetObj.getCode() && otherPetObj.getObj().size() > 0) {
                        showPets(otherPetObj.getObj());
                        noDataLayout.setVisibility(View.GONE);
                        petRecycler.setVisibility(View.VISIBLE);
                    } else {
                        petRecycler.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    petRecycler.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                petRecycler.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * 显示宠物信息
     */
    private void showPets(List<ChangePetObj> pets) {
        // A new adapter and layout manager replace the old ones on every successful load; the
        // listener captures this call's pets list, so the clicked position indexes the list that
        // adapter shows.
        OtherPetAdapter quickAdapter = new OtherPetAdapter(pets);
        LinearLayoutManager ms = new LinearLayoutManager(this);
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        petRecycler.setLayoutManager(ms);
        petRecycler.setAdapter(quickAdapter);
        quickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Own pets open UpdatePetActivity with type "0"; someone else's pets also pass the
                // owner's userId and use type "1".
                if (getIntent().getStringExtra("status").equals("0")) {
                    // 查看自己宠物
                    Intent intent = new Intent(OtherPetActivity.this, UpdatePetActivity.class);
                    intent.putExtra("sid", String.valueOf(pets.get(i).getSid()));
                    intent.putExtra("type", "0");
                    startActivity(intent);
                } else {
                    // 查看他人宠物
                    Intent intent = new Intent(OtherPetActivity.this, UpdatePetActivity.class);
                    intent.putExtra("sid", String.valueOf(pets.get(i).getSid()));
                    intent.putExtra("userId", getIntent().getStringExtra("userId"));
                    intent.putExtra("type", "1");
                    startActivity(intent);
                }
            }
        });
    }

}
