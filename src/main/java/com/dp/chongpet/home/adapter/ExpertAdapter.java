/*
 * Binds expert entries to rows showing a follow button, expert type, nickname, article and fan
 * counts, and an explanation. Tapping the row opens OthersActivity with the expert's user id as a
 * string. The follow button is registered as a child-click view, so the host carries out follow
 * actions.
 */
package com.dp.chongpet.home.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dp.chongpet.R;
import com.dp.chongpet.home.activity.OthersActivity;
import com.dp.chongpet.home.obj.ExpertObj;

import java.util.List;

public class ExpertAdapter extends BaseQuickAdapter<ExpertObj.ObjBean, BaseViewHolder> {
    public ExpertAdapter(@Nullable List<ExpertObj.ObjBean> data) {
        super(R.layout.item_expert, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ExpertObj.ObjBean item) {
        try {
            // Relation 0 or 2 shows the "关注" style with white text, and 1, 3 or -1 shows the "已关注"
            // style. Any other value leaves the button as the recycled row had it.
            if(item.getRelation()==0||item.getRelation()==2){
                helper.setText(R.id.tv_attention,"关注");
                TextView textView= (TextView) helper.getView(R.id.tv_attention);
                textView.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.attention_shape));
            }else if(item.getRelation()==1
                    ||item.getRelation()==3||item.getRelation()==-1){
                helper.setText(R.id.tv_attention,"已关注");
                TextView textView= (TextView) helper.getView(R.id.tv_attention);
                textView.setTextColor(mContext.getResources().getColor(R.color.select_color));
                textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_mine_write));
            }

            helper.setText(R.id.tv_typename,item.getExpertTypeName());


            // The counts are shown after fixed label prefixes, e.g. article count 12 becomes "文章
            // 12".
            helper.setText(R.id.tv_name, item.getUserNickName())
                    .setText(R.id.tv_context, "文章 " + item.getArticleNum())
                    .setText(R.id.tv_fans, "粉丝 " + String.valueOf(item.getFansNum()))
                    .setText(R.id.tv_src, item.getExplain());

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, OthersActivity.class);
                    intent.putExtra("userId", String.valueOf(item.getUserId()));
                    mContext.startActivity(intent);
                }
            });
            helper.addOnClickListener(R.id.tv_attention);
        }catch (Exception e){

        }
    }
}
