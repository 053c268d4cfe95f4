/*
 * Shows a report form for one piece of content. The content id and its type come from the "data"
 * bundle extra, and the report categories are loaded from the server into a tag layout. Tag clicks
 * keep the chosen category id and a selected flag in sync, and a text watcher updates the length
 * counter. On commit, the network and the form are checked, then the text, category id, content id
 * and type are posted. The screen closes only when the server reports success.
 */
package com.dp.chongpet.detailpage.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dp.chongpet.R;
import api.ApiUrls;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtils;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.detailpage.obj.ReportTypeObj;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * @Description : 举报页面
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener {

    private ImageView toolbarBack;
    private TextView toolbarTitle;
    private EditText reportEdit;
    private TextView sizeText, commitButton;
    private TagFlowLayout typeLayout;

    /**
     * Starts as "1" but is replaced by the bundle value in requestShareStatus during onCreate.
     */
    private String type = "1";
    /**
     * Stays "0" while no tag is selected, and "0" is what gets sent as rid in that case.
     */
    private String reportTypeId = "0";
    /**
     * Follows the tag layout's selection; cleared when no tag is left selected.
     */
    private boolean hasTypeSelected = false;
    private String contentId;

    /**
     * Indexed by tag position, so its order must match the labels passed to the tag adapter.
     */
    private List<ReportTypeObj.Data> reportTypes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        initViews();
        initListeners();
        // Reads type and cid from the bundle before any request is made, so submitReport always
        // sends the intent's values.
        requestShareStatus();
        loadReportTypes();
    }

    private void requestShareStatus() {
        Bundle intent = getIntent().getBundleExtra("data");
        type = intent.getString("type");
        contentId = intent.getString("cid");
    }

    @Override
    protected void initContent() {

    }

    private void initViews() {
        toolbarBack = findViewById(R.id.toolbar_back);
        toolbarTitle = findViewById(R.id.toolbar_title);
        reportEdit = findViewById(R.id.report_resour);
        sizeText = findViewById(R.id.text_size);
        typeLayout = findViewById(R.id.report_type);
        commitButton = findViewById(R.id.report_commit);

        toolbarTitle.setText("举报");
    }

    private void initListeners() {
        toolbarBack.setOnClickListener(this);
        reportEdit.addTextChangedListener(textWatcher);
        commitButton.setOnClickListener(this);

        typeLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The selection is read again from the layout after each click, instead of being
                // toggled here.
                hasTypeSelected = !typeLayout.getSelectedList().isEmpty();
                // If the clicked tag is now selected, it wins. Otherwise the first remaining
                // selected tag is used, or -1 if none remain. For example, with tags 0 and 2
                // selected, unselecting 2 leaves {0}, so selected is 0.
                int selected = typeLayout.getSelectedList().contains(position) ? position
                        : (hasTypeSelected ? typeLayout.getSelectedList().iterator().next() : -1);
                // A position is turned into the server's sid from reportTypes, and -1 falls back
                // to "0".
                reportTypeId = selected >= 0 ? String.valueOf(reportTypes.get(selected).getSid()) : "0";
                // Returning true marks the click as handled by this listener.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.report_commit:
                if (!AppUtils.isNetworkAvailable(this)) {
                    ToastUtil.showToast(this, "网络异常，请稍后再试！");
                    return;
                }
                // Either text or a chosen type is enough. Whitespace-only text counts as empty.
                if (reportEdit.getText().toString().trim().length() <= 0 && !hasTypeSelected) {
                    ToastUtil.showToast(this, "举报内容不能全为空！");
                    return;
                }
                submitReport();
            default:
                break;
        }
    }

    /**
     * 加载举报类型
     */
    private void loadReportTypes() {
        HttpRequest.send(ApiUrls.REPORT_TYPE, null, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    ReportTypeObj typeObj = GsonUtil.getGson().fromJson(result, ReportTypeObj.class);

                    // Only a success code with a non-empty list replaces the categories. A parse
                    // error is caught and ignored, which leaves the layout empty and reportTypes
                    // unchanged.
                    if (AppConfig.SUCCESS_CODE == typeObj.getCode() && typeObj.getObj().size() > 0) {
                        showReportTypes(typeObj.getObj());

                        // Cleared and refilled in the same order as the labels, so tag position i
                        // maps to reportTypes index i.
                        reportTypes.clear();
                        reportTypes.addAll(typeObj.getObj());
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }
        });
    }

    /**
     * 提交举报
     */
    private void submitReport() {
        // Sends the trimmed text as reportReason, so leading and trailing spaces never reach the
        // server.
        HashMap<String, String> params = new HashMap<>(16);
        params.put("cid", contentId);
        params.put("rid", reportTypeId);
        params.put("reportReason", reportEdit.getText().toString().trim());
        params.put("type", type);
        HttpRequest.send(ApiUrls.SAVE_REPORT, params, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject json = new JSONObject(result);
                    // Success needs both the success code and an obj value of exactly 1. Any other
                    // reply shows the server's desc text and keeps the screen open.
                    if (AppConfig.SUCCESS_CODE == json.optInt("code") && 1 == json.optInt("obj")) {
                        ToastUtil.showToast(ReportActivity.this, "举报成功！");
                        finish();
                    } else {
                        ToastUtil.showToast(ReportActivity.this, json.optString("desc"));
                    }
                } catch (Exception e) {
                    // A reply that is not valid JSON ends here.
                    ToastUtil.showToast(ReportActivity.this, "举报失败，请重试！！");
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                ToastUtil.showToast(ReportActivity.this, "举报失败，请重试！！");
            }
        });


    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int currentLen = s.toString().length();
            // Text over 50 characters is not cut. Only the toast appears, and the counter keeps
            // its last value: pasting from 48 to 52 characters leaves "48/50字" on screen.
            if (currentLen > 50) {
                ToastUtil.showToast(ReportActivity.this, "输入文字数已达上限！");
                return;
            }
            sizeText.setText(currentLen + "/50字");
        }
    };

    /**
     * 显示举报类型
     */
    private void showReportTypes(List<ReportTypeObj.Data> lists) {
        // Builds labels in list order, so a tag's position lines up with the category at that
        // index.
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            labels.add(lists.get(i).getReportType());
        }

        typeLayout.setAdapter(new TagAdapter<String>(labels) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView textView = (TextView) LayoutInflater.from(ReportActivity.this).inflate(R.layout.item_report_type,
                        typeLayout, false);
                textView.setText(s);
                return textView;
            }
        });

    }

}
