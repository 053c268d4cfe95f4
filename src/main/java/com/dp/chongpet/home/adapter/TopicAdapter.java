/*
 * Binds topic rows: a banner image sized from the screen width, a line with the discussing and
 * onlooking counts, and a row tap that opens TopicDetailActivity with the topic's sid as a String.
 */
package com.dp.chongpet.home.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.DensityUtil;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.home.activity.TopicDetailActivity;
import com.dp.chongpet.home.obj.TopicObj;

import java.util.List;

public class TopicAdapter extends BaseQuickAdapter<TopicObj.ObjBean, BaseViewHolder> {

    public TopicAdapter(@Nullable List<TopicObj.ObjBean> data) {
        super(R.layout.item_topic, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final  TopicObj.ObjBean bean) {
        try {
            ViewGroup.LayoutParams linearParams = helper.getView(R.id.iv_back).getLayoutParams();
            // This equals (width - 20dp) * 22 / 71. For example, (1080 * 22 - 60 * 22) / 71 =
            // 22440 / 71 = 316 when dp2px(20) is 60.
            linearParams.height = (AppConfig.screenWidth * 22 - DensityUtil.dp2px(mContext, 20) * 22) / 71;
            helper.getView(R.id.iv_back).setLayoutParams(linearParams);
            // icon_perch2 is both the placeholder and the error image.
            ImageLoader2.loadImage(mContext, bean.getLabelImg(), null, R.mipmap.icon_perch2, R.mipmap.icon_perch2,(ImageView) helper.getView(R.id.iv_back));
            // The line reads as N people discussing and M people watching, built from
            // getActiveNumber and getOnlookersNumber.
            helper.setText(R.id.tv_text, bean.getActiveNumber()+"人正在讨论，"+bean.getOnlookersNumber()+"人正在围观");
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, TopicDetailActivity.class);
                    intent.putExtra("sid",  String.valueOf(bean.getSid()));
                    mContext.startActivity(intent);
                }
            });
        } catch (Exception e) {
        }
    }
}
