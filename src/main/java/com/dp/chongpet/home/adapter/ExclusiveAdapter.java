/*
 * Binds ExclusiveObj list entries to cards showing title, author name and avatar, like count, a
 * cover image sized from the screen width, and a like icon for the current like state. Tapping a
 * card opens ExclusiveDetailActivity with the entry's sid as a string. The like area is registered
 * as a child-click view, so the host handles likes.
 */
package com.dp.chongpet.home.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.DensityUtil;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.home.activity.ExclusiveDetailActivity;
import com.dp.chongpet.home.obj.ExclusiveObj;

import java.util.List;

public class ExclusiveAdapter extends BaseQuickAdapter<ExclusiveObj.ObjBean.ListBean, BaseViewHolder> {
    public ExclusiveAdapter(@Nullable List<ExclusiveObj.ObjBean.ListBean> data) {
        super(R.layout.item_exclusive, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ExclusiveObj.ObjBean.ListBean item) {
        helper.setText(R.id.tv_name, item.getNickName())
                .setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_like, String.valueOf(item.getLikeNum()));


        ImageView imageView= (ImageView) helper.getView(R.id.iv_icon);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // The cover spans the screen minus 30 dp and keeps a 346:221 ratio. On a 1080 px screen at
        // 3x density the width is 990 and the height is 990*221/346 = 632 px after integer
        // division. Only the height is written, into the existing params object rather than
        // through setLayoutParams.
        int width=AppConfig.screenWidth
                -DensityUtil.dp2px(mContext,30);
        int height=width*221/346;
        params.height=height;

        ImageLoader2.loadImage(mContext, item.getVideoImg(),
                null, R.mipmap.icon_perch, R.mipmap.icon_perch
                , imageView);

        ImageLoader2.loadImage(mContext, item.getHeadImg(),
                null, R.mipmap.icon_head, R.mipmap.icon_head
                , (ImageView) helper.getView(R.id.iv_head));

        LinearLayout linearLayout=helper.getView(R.id.linear_linear);
        ImageView imageLike=helper.getView(R.id.friend_like);
        LinearLayout.LayoutParams params2 =null;

        // Both branches set the icon, so a recycled card never shows the previous entry's like
        // state.
        if(item.isIfLike()){
            imageLike.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_star2));
        }else  {
            imageLike.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_ustar2));
        }


        // Even and odd adapter positions get a -5 dp margin on opposite sides, right for even and
        // left for odd. New params are built each time, so a recycled view loses the other side's
        // margin.
        if(helper.getAdapterPosition()%2==0){

            params2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params2.setMargins(0,0,-DensityUtil.dp2px(mContext,5),0);
            linearLayout.setLayoutParams(params2);
        }else {
            params2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params2.setMargins(-DensityUtil.dp2px(mContext,5),0,0,0);
            linearLayout.setLayoutParams(params2);
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,ExclusiveDetailActivity.class);
                // The sid is sent as a string, so the detail screen must read it as a string
                // extra.
                intent.putExtra("sid",String.valueOf(item.getSid()));
                mContext.startActivity(intent);
            }
        });

        helper.addOnClickListener(R.id.linear_like);
    }
}
