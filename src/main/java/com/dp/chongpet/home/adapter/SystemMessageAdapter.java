/*
 * Binds system messages into item_msg rows showing the update time and content, and makes each row
 * open WebViewMobileActivity. The page URL is passed as the web_url extra: the message's own link
 * when it is non-empty, otherwise the entry at index 2 of ApiUrls.HOSTS.
 */
package com.dp.chongpet.home.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.home.obj.TMsgObj;
import com.dp.chongpet.webview.activity.WebViewMobileActivity;

import api.ApiUrls;

import java.util.List;

/**
 * 系统消息--adapter
 */

public class SystemMessageAdapter extends BaseQuickAdapter<TMsgObj.ObjBean.SystemMessageBean,BaseViewHolder> {

    public SystemMessageAdapter(@Nullable List<TMsgObj.ObjBean.SystemMessageBean> data) {
        super(R.layout.item_msg, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TMsgObj.ObjBean.SystemMessageBean item) {
        try {
            helper.setText(R.id.tv_top_time,item.getUpdateTime())
                    .setText(R.id.tv_content,item.getContent());
            // The listener is reattached on every bind and captures this row's item, so a recycled
            // view opens the link of the message it currently shows. Taps that AppUtil.isFastClick
            // flags as too quick are ignored, so a double tap starts only one page.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtil.isFastClick()){
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(mContext, WebViewMobileActivity.class);
                    if(!AppUtil.isNullOrEmpty(item.getLinkUrl())){
                        intent.putExtra("web_url",item.getLinkUrl());
                    }else{
                        intent.putExtra("web_url", ApiUrls.HOSTS[2]);
                    }
                    mContext.startActivity(intent);
                }
            });
        } catch (Exception e) {
        }
    }
}
