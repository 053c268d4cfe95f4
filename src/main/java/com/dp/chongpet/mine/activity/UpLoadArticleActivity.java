/*
 * Lets the user submit an article link with a title, and optionally preview the link in the in-app
 * web view first. onCreate inflates the layout and sets up the base views. requestShareStatus then
 * binds the fields and routes back, preview and commit taps to onClick. Commit validates the link
 * and title, then uploadArticle posts them behind a loading dialog that is dismissed in both the
 * success and failure callbacks.
 */
package com.dp.chongpet.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import api.ApiUrls;

import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.LoadingDialog;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.webview.activity.WebViewMobileActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class UpLoadArticleActivity extends BaseActivity implements View.OnClickListener {

    private TextView lookMessageText;
    private EditText urlEdit;
    private EditText titleEdit;
    private TextView commitText;
    /**
     * These are the link check prefixes: a trimmed link passes if it starts with either one. So a
     * link beginning with https already passes the first test, while one beginning with www fails
     * both.
     */
    private String httpPrefix = "http";
    private String httpsPrefix = "https";

    @Override
    protected void initContent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_up_load_article);

        initBaseViews();

        requestShareStatus();

    }

    private void requestShareStatus() {

        // 文章链接
        urlEdit = (EditText) findViewById(R.id.link_url);
        // 上传
        commitText = (TextView) findViewById(R.id.commit);
        // 预览
        lookMessageText = (TextView) findViewById(R.id.look_message);
        // 文章标题
        titleEdit = (EditText) findViewById(R.id.link_title);

        titleView.setText("文章上传");

        backButton.setOnClickListener(this);
        commitText.setOnClickListener(this);
        lookMessageText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that AppUtil.isFastClick flags are ignored before any case runs.
        if (AppUtil.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;

            case R.id.look_message:
                if(!urlEdit.getText().toString().trim().startsWith(httpPrefix)
                        && !urlEdit.getText().toString().trim().startsWith(httpsPrefix)){
                    ToastUtil.showToast(this, "请输入正确的文章链接");
                }else {
                    Intent i = new Intent();
                    i.setClass(UpLoadArticleActivity.this, WebViewMobileActivity.class);
                    i.putExtra("web_url", urlEdit.getText().toString().trim());
                    startActivity(i);
                }
                break;

            case R.id.commit:
                // Commit checks the link before the title, so a bad link is reported even when the
                // title is also empty.
                if(!urlEdit.getText().toString().trim().startsWith(httpPrefix)
                        && !urlEdit.getText().toString().trim().startsWith(httpsPrefix)){
                    ToastUtil.showToast(this, "请输入正确的文章链接");
                }else if(AppUtil.isNullOrEmpty(titleEdit.getText().toString().trim())){
                    ToastUtil.showToast(this, "请输入文章标题");
                }else {
                    uploadArticle();
                }
                break;
        }
    }

    private void uploadArticle() {
        LoadingDialog.showLoadingDialog(this, "");

        HashMap<String, String> params = new HashMap<>(16);
        params.put("title", titleEdit.getText().toString().trim());
        // The link itself is sent as content, with type fixed to the string 1.
        params.put("content", urlEdit.getText().toString().trim());
        params.put("type", String.valueOf(1));

        HttpRequest.send(ApiUrls.PUBLISH_DYNAMIC_NEW, params, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject json = new JSONObject(response);
                    int objeInfo = json.optInt("obj");
                    // Success needs both obj equal to 1 and the success code. A missing obj reads
                    // as 0 through optInt and fails the first test, and then desc, or the fallback
                    // message when desc is absent, is shown.
                    if ((1 == objeInfo) && (AppConfig.SUCCESS_CODE == json.optInt("code"))) {
                        // The fields are cleared only on success, so after a failure the user can
                        // resubmit without retyping.
                        titleEdit.setText("");
                        urlEdit.setText("");
                        // The toast depends on AUDIT_MODE: 0 says the article appears after
                        // review, 1 reports plain success, and any other value shows no toast.
                        if (AppConfig.AUDIT_MODE == 0) {
                            ToastUtil.showToast(UpLoadArticleActivity.this, "文章发布成功,审核通过将显示在您的动态中");
                        } else if (AppConfig.AUDIT_MODE == 1) {
                            ToastUtil.showToast(UpLoadArticleActivity.this, "文章发布成功");
                        }
                    } else {
                        ToastUtil.showToast(UpLoadArticleActivity.this, json.optString("desc", "文章发布失败，请重试！"));
                    }
                }catch (Exception e){
                    // A response that is not valid JSON lands here and shows the generic failure
                    // toast.
                    ToastUtil.showToast(UpLoadArticleActivity.this, "文章发布失败，请重试！");
                }finally {
                    // The finally block dismisses the dialog whether parsing succeeds or throws.
                    LoadingDialog.dismissLoadingDialog();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                LoadingDialog.dismissLoadingDialog();
                ToastUtil.showToast(UpLoadArticleActivity.this, "文章发布失败，请重试！");
            }
        });
    }
}
