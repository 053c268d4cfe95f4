/*
 * Lets the user choose between one and four labels for a pet. On every resume it fetches the label
 * list and shows it as flowing chips. Tapping a chip flips that item's flag and its colours. Save
 * collects the names of the flagged items, checks the count and posts them as JSON with the pet id
 * from the "sid" extra. On success it returns the selection under "datas" with result code 3 and
 * closes. The flags on labelList are the selection state that save reads.
 */
package com.dp.chongpet.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.obj.SuccessObj;
import com.dp.chongpet.mine.adapter.LabelAdapter;
import com.dp.chongpet.mine.obj.LabelObj;
import com.dp.chongpet.mine.obj.UpdatePetObj;
import com.dp.chongpet.widget.FlowLayoutManager;

import api.ApiUrls;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LabelActivity extends BaseActivity {

    private TextView saveButton;
    private RecyclerView labelRecycler;
    /**
     * A new adapter is created on each successful load.
     */
    LabelAdapter labelAdapter;
    /**
     * Null until the first successful load, and replaced by each later one. The isFlag values on
     * its items decide what gets saved.
     */
    private List<LabelObj.ObjBean> labelList;

    /**
     * Rebuilt from the flags on each save tap and returned to the caller on success.
     */
    private List<UpdatePetObj.ObjBean.LableListBean> selectedLabels = new ArrayList<>();

    /**
     * 返回
     */
    private ImageView backButton;


    @Override
    protected void initContent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label);
        initViews();
        // Must follow initViews, because it attaches a listener to saveButton.
        requestShareStatus();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume replaces the list. Unsaved toggles give way to the flags in
        // the new reply.
        loadLabels();
    }

    private void requestShareStatus() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is cleared first so that repeated save taps do not pile up earlier
                // entries.
                selectedLabels.clear();
                // labelList stays null until the label list has loaded
                for (int i = 0; labelList != null && i < labelList.size(); i++) {
                    if (labelList.get(i).isFlag()) {
                        UpdatePetObj.ObjBean.LableListBean resp = new UpdatePetObj.ObjBean.LableListBean();
                        // Only the label name is copied into the saved entry.
                        resp.setLabelName(labelList.get(i).getLabelName());
                        selectedLabels.add(resp);
                    }

                }
                // For example, 0 flagged labels and 5 flagged labels each produce a toast and no
                // request; 1 to 4 labels are sent.
                if (selectedLabels.size() == 0) {
                    ToastUtil.showToast(LabelActivity.this, "最少选择一个");
                } else {
                    if (selectedLabels.size() > 4) {
                        ToastUtil.showToast(LabelActivity.this, "最多只能选择4个标签");
                    } else {
                        // Serialised with fastjson as a JSON array of label entries.
                        String labels = JSON.toJSONString(selectedLabels);
                        saveLabels(labels);
                    }
                }

            }
        });

    }

    private void saveLabels(String labels) {
        Map<String, String> params = new HashMap<>(16);
        params.put("petLable", labels);
        params.put("petId", getIntent().getStringExtra("sid"));
        HttpRequest.request(ApiUrls.SAVE_PET_LABEL, params, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);

                try {
                    SuccessObj successObj = GsonUtil.getGson().fromJson(s, SuccessObj.class);
                    if (successObj.getCode() == AppConfig.SUCCESS_CODE) {
                        ToastUtil.showToast(LabelActivity.this, "保存成功");
                        Intent intent = new Intent();
                        // selectedLabels is an ArrayList, so the cast works. The caller reads
                        // "datas" with result code 3.
                        intent.putExtra("datas", (Serializable) selectedLabels);
                        setResult(3,intent);
                        finish();
                    } else {
                        ToastUtil.showToast(LabelActivity.this, "保存失败");
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(LabelActivity.this, "保存失败");
                }

            }

            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);
                ToastUtil.showToast(LabelActivity.this, "保存失败");
            }
        });
    }

    private void initViews() {
        labelRecycler = findViewById(R.id.recycler_label);
        saveButton = (TextView) findViewById(R.id.tv_save);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void loadLabels() {
        Map<String, String> params = new HashMap<>(16);
        HttpRequest.request(ApiUrls.PET_LABEL_LIST, params, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);

                // Replaced only by a successful non-empty reply, so the shown labels and this
                // list stay in step.
                try {
                    LabelObj mediaObj = GsonUtil.getGson().fromJson(s, LabelObj.class);
                    // A non-success code or an empty list leaves the previous labels and adapter
                    // in place. Parse errors are swallowed.
                    if (mediaObj.getCode() == AppConfig.SUCCESS_CODE && mediaObj.getObj().size() > 0) {
                        labelList = new ArrayList<>();
                        labelList.addAll(mediaObj.getObj());
                        labelAdapter = new LabelAdapter(labelList);
                        labelRecycler.setLayoutManager(new FlowLayoutManager());
                        labelRecycler.setAdapter(labelAdapter);
                        labelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                TextView name = view.findViewById(R.id.tv_name);
                                if (labelList.get(position).isFlag()) {
                                    // The chip background is cast to GradientDrawable and
                                    // recoloured in place to show the unselected state.
                                    GradientDrawable gradientDrawable = (GradientDrawable) name.getBackground();
                                    gradientDrawable.setColor(Color.parseColor("#ffffff"));
                                    name.setTextColor(getResources().getColor(R.color.colorTextB));
                                    labelList.get(position).setFlag(false);
                                    selectedLabels.remove(labelList.get(position));
                                } else {
                                    GradientDrawable gradientDrawable = (GradientDrawable) name.getBackground();
                                    // Selected chips get a fixed highlight fill and white text.
                                    // Only the flag set below decides whether the label is saved.
                                    gradientDrawable.setColor(Color.parseColor("#ff8000"));
                                    name.setTextColor(getResources().getColor(R.color.colorWhite));
                                    labelList.get(position).setFlag(true);
                                }
                            }
                        });
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);
            }
        });
    }
}
