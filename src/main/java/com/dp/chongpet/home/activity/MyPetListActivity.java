/*
 * Shows the signed-in user's pets in a vertical list, lets the user add or edit a pet, and picks
 * one pet either to return to the caller or to make the home pet on the server. onCreate builds
 * the base views, then initViews sets up the list and starts loadPets, then requestShareStatus
 * wires the click listeners onto the adapter initViews created. loadPets refills the shared pets
 * list from the server and marks every entry with flag "0" or "1", depending on whether a
 * "sourceType" extra was passed. Adding or editing a pet uses request code 100, which reloads the
 * list on return, and picking a pet sets result 110 with the pet as JSON in "petData".
 */
package com.dp.chongpet.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import api.ApiUrls;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.httpsutil.callback.HttpCallback;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.adapter.MyPetAdapter;
import com.dp.chongpet.home.obj.ChangePetObj;
import com.dp.chongpet.home.obj.OtherPetObj;
import com.dp.chongpet.home.obj.SuccessObj;
import com.dp.chongpet.mine.activity.AddPetActivity;
import com.dp.chongpet.mine.activity.UpdatePetActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPetListActivity extends BaseActivity {

    private RecyclerView petListRecycler;
    private LinearLayout addPetLayout;

    /**
     * Handed to MyPetAdapter at construction and afterwards only cleared and refilled, never
     * reassigned, with notifyDataSetChanged after each change.
     */
    private List<ChangePetObj> pets = new ArrayList<>();
    private MyPetAdapter petListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pet_list);
        initBaseViews();
        // initViews must run before requestShareStatus, because it creates petListAdapter and
        // requestShareStatus attaches a listener to it.
        initViews();
        requestShareStatus();
    }

    /**
     * Wires the back button, the add-pet row and two child views of each list row: the row body
     * (R.id.relative) opens the editor and tv_change picks the pet.
     */
    private void requestShareStatus() {
        // 返回
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 添加宠物
        addPetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyPetListActivity.this, AddPetActivity.class);
                // Request code 100 makes onActivityResult reload the list whatever the result
                // code, so a newly added pet appears on return.
                startActivityForResult(intent, 100);
            }
        });

        petListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.relative:
                        // 修改宠物资料
                        Intent intent = new Intent(MyPetListActivity.this, UpdatePetActivity.class);
                        // The same request code 100 is used for editing, so changes made in
                        // UpdatePetActivity are reloaded when it returns.
                        intent.putExtra("sid", String.valueOf(pets.get(position).getSid()));
                        intent.putExtra("type", "0");
                        startActivityForResult(intent, 100);

                        break;
                    case R.id.tv_change:
                        // 切换宠物
                        ChangePetObj chencked = pets.get(position);

                        // The chosen pet is serialized with Gson so the caller can read it back
                        // from "petData" under result code 110.
                        String petData = new Gson().toJson(chencked);

                        Intent intent2 = new Intent();
                        intent2.putExtra("petData", petData);
                        setResult(110, intent2);

                        // With a "sourceType" extra, any pick just finishes and the caller
                        // receives the pet. Without it, the first row only sets the result and
                        // leaves the screen open, while any other row asks the server to make that
                        // pet the home pet. For example, with no sourceType, tapping position 2
                        // calls switchPet with that pet's sid.
                        if (position == 0) {
                            if (!AppUtil.isNullOrEmpty(getIntent().getStringExtra("sourceType"))) {
                                MyPetListActivity.this.finish();
                            }
                        } else {
                            if (AppUtil.isNullOrEmpty(getIntent().getStringExtra("sourceType"))) {
                                switchPet(String.valueOf(pets.get(position).getSid()));
                            } else {
                                finish();
                            }
                        }

                        break;
                }
            }
        });

    }

    /**
     * Posts the sid to CHANGE_HOME_PET; only a success code shows the toast and finishes,
     * delivering the result 110 set before the call. Another code or a parse exception leaves the
     * screen open and silent, and a network failure does only what HttpCallback's onFailure does.
     */
    private void switchPet(String sid) {
        Map<String, String> params = new HashMap<>(16);
        params.put("sid", sid);

        HttpRequest.request(ApiUrls.CHANGE_HOME_PET, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    SuccessObj successObj = GsonUtil.getGson().fromJson(result, SuccessObj.class);
                    if (successObj.getCode() == AppConfig.SUCCESS_CODE) {
                        ToastUtil.showToast(MyPetListActivity.this, "切换成功");
                        finish();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
            }
        });
    }

    /**
     * 获取我的宠物页面
     */
    private void loadPets() {
        // The list request carries no parameters.
        HashMap<String, String> params = new HashMap<>(16);

        HttpRequest.request(ApiUrls.HOME_PET_LIST, params, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    // Clearing before parsing means an error code, an empty list or a parse
                    // exception all end with an empty list being redrawn.
                    pets.clear();
                    OtherPetObj otherPetObj = GsonUtil.getGson().fromJson(result, OtherPetObj.class);
                    if (AppConfig.SUCCESS_CODE == otherPetObj.getCode() && otherPetObj.getObj().size() > 0) {
                        pets.addAll(otherPetObj.getObj());
                        // Every pet gets the same flag: "0" when no sourceType extra was passed,
                        // "1" when one was.
                        if (AppUtil.isNullOrEmpty(getIntent().getStringExtra("sourceType"))) {
                            for (int i = 0; i < pets.size(); i++) {
                                pets.get(i).setFlag("0");
                            }
                        } else {
                            for (int i = 0; i < pets.size(); i++) {
                                pets.get(i).setFlag("1");
                            }
                        }
                        petListAdapter.notifyDataSetChanged();
                    } else {
                        // Notifying here too redraws the list that was cleared above, so stale
                        // rows disappear on an error code or an empty response.
                        petListAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    petListAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
            }
        });

    }

    @Override
    protected void initContent() {

    }

    private void initViews() {
        this.titleView.setText("我的宠物");
        petListRecycler = (RecyclerView) findViewById(R.id.recycler_petlist);
        addPetLayout = (LinearLayout) findViewById(R.id.linear_add_pet);

        petListAdapter = new MyPetAdapter(pets);
        LinearLayoutManager ms = new LinearLayoutManager(this);
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        petListRecycler.setLayoutManager(ms);
        petListRecycler.setAdapter(petListAdapter);

        // Started only after petListAdapter exists, because the callback notifies it.
        loadPets();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both add and edit use request code 100; resultCode and data are ignored, so returning by
        // back also reloads.
        if (requestCode == 100) {
            loadPets();
        }
    }
}
