/*
 * Lets the user choose a background from a server list and apply it. initViews builds the adapter
 * on the shared backgrounds list, loadBackgrounds fills it and picks a default sid, and
 * requestShareStatus wires item taps to move the checked flag and record selectedSid. The change
 * button posts that sid. On success, the chosen item's URL and color go back to the caller with
 * result code 111 and the screen closes. requestShareStatus must run after initViews, because it
 * sets a listener on the adapter initViews creates.
 */
package com.dp.chongpet.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import api.ApiUrls;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.LoadingDialog;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.adapter.SelectBackgroundAdapter;
import com.dp.chongpet.home.obj.SelectBackObj;
import com.dp.chongpet.home.obj.SuccessObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description: 选择背景图
 **/
public class SelectBackgroundActivity extends BaseActivity {

    private RecyclerView recyclerView ;
    private ImageView backView ;
    private TextView changeButton ;
    private SelectBackgroundAdapter adapter ;
    private List<SelectBackObj.ObjBean> backgrounds = new ArrayList<>() ;
    /**
     * The sid the change button sends. It comes from the item the server marks as checked or from
     * the last tapped item, and falls back to the first loaded item if neither happened.
     */
    private int selectedSid ;
    /**
     * Index of the last tapped item. changeBackground recomputes it from selectedSid before
     * reading the item.
     */
    private int selectedPosition ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_background);

        initViews();

        // Sends the list request; the listeners below are attached before any reply can be handled
        // on this thread.
        loadBackgrounds() ;
        requestShareStatus() ;
    }

    /**
     *  description ：设置点击事件
     */
    private void requestShareStatus() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears every flag before setting the tapped one, so at most one item is checked.
                for (int i = 0 ; i < backgrounds.size();i ++){
                    backgrounds.get(i).setIfCheck(false);
                }
                backgrounds.get(position).setIfCheck(true);
                adapter.notifyItemChanged(position);
                // The full refresh also redraws the item that was checked before, which
                // notifyItemChanged on the new position alone would not do.
                adapter.notifyDataSetChanged();
                selectedSid = backgrounds.get(position).getSid() ;
                selectedPosition = position ;
            }
        });
        
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing loaded there is no sid to send, so the button just closes the
                // screen.
                if (backgrounds.size() > 0){
                    changeBackground(selectedSid) ;
                }else {
                    finish();
                }
            }
        });
    }


    /**
     *  description ：换背景
     */
    private void changeBackground(int selectedSid) {
        /* 设置请求参数 */
        HashMap<String, String> requestMap = new HashMap<>(16);
       requestMap.put("sid",String.valueOf(selectedSid));
        HttpRequest.request(ApiUrls.CHANGE_BACKGROUND, requestMap, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    SuccessObj obj  = GsonUtil.getGson().fromJson(result,SuccessObj.class);
                    if (AppConfig.SUCCESS_CODE == obj.getCode()){

                        // Finds the item by sid rather than trusting selectedPosition, because the
                        // default sid comes from loadBackgrounds, which never sets
                        // selectedPosition. If no item has the sid, the previous position is kept,
                        // which is 0 before any tap.
                        for (int i = 0 ;i < backgrounds.size();i ++){
                            if (selectedSid == backgrounds.get(i).getSid()){
                                selectedPosition = i ;
                            }
                        }
                        SelectBackObj.ObjBean objBean = backgrounds.get(selectedPosition) ;

                        Intent intent = new Intent() ;
                        intent.putExtra("back",objBean.getBackgroundUrl()) ;
                        intent.putExtra("color",objBean.getColor()) ;
                        // The caller receives result code 111 with the "back" URL and "color" of
                        // the applied item.
                        setResult(111,intent);
                        finish();
                        ToastUtil.showToast(SelectBackgroundActivity.this,"切换成功");
                    }else {
                        // On an error code, the server's own description is shown and the screen
                        // stays open.
                        ToastUtil.showToast(SelectBackgroundActivity.this,obj.getDesc());
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);
                ToastUtil.showToast(SelectBackgroundActivity.this,"切换失败");
            }
        });
    }


    /**
     *  description ：获取背景列表
     */
    private void loadBackgrounds() {
        // The loading dialog is dismissed in both onSuccess and onFailure, so every response closes
        // it.
        LoadingDialog.showLoadingDialog(SelectBackgroundActivity.this, "");
        /* 设置请求参数 */
        HashMap<String, String> requestMap = new HashMap<>(16);
        HttpRequest.request(ApiUrls.HOME_BACKGROUND_LIST, requestMap, new NotLoginCallback(this) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LoadingDialog.dismissLoadingDialog();
                try {
                    SelectBackObj obj = GsonUtil.getGson().fromJson(result, SelectBackObj.class);
                    // An error code or an empty list leaves backgrounds empty. In that case the
                    // change button closes the screen instead of sending a sid.
                    if (AppConfig.SUCCESS_CODE == obj.getCode() && obj.getObj().size() > 0) {
                        backgrounds.addAll(obj.getObj());
                        adapter.notifyDataSetChanged();

                        // Takes the server's preselected item as the default sid; if several are
                        // checked, the last one wins. Without one, the first item is the default.
                        selectedSid = backgrounds.get(0).getSid() ;
                        for (int i = 0;i < backgrounds.size(); i++){
                            if (backgrounds.get(i).isIfCheck()){
                                selectedSid = backgrounds.get(i).getSid() ;
                            }
                        }

                    }
                }catch (Exception e){
                }
            }

            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);
                LoadingDialog.dismissLoadingDialog();
            }


        });

    }

    private void initViews() {
        backView = (ImageView) findViewById(R.id.iv_back);
        changeButton = (TextView) findView(R.id.tv_change) ;
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // The adapter wraps the same backgrounds list that loadBackgrounds appends to, so new
        // items appear after notifyDataSetChanged.
        adapter = new SelectBackgroundAdapter(backgrounds) ;
        LinearLayoutManager layoutManager = new LinearLayoutManager(SelectBackgroundActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initContent() {

    }
}
