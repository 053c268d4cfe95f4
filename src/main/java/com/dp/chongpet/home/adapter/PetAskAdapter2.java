/*
 * Binds each pet question to an item_pet_ask_new row: question text, creation date, pet and
 * question type labels, a preview of the first answer and the answer count. Tapping the row opens
 * the answer screen with the question's id, text and reply count. A nested try isolates the answer
 * section, so a failure there still lets the row's click listener be set.
 */
package com.dp.chongpet.home.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.DateUtil;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.home.activity.AnswerPetQuestNewActivity;
import com.dp.chongpet.home.obj.PetAskObj;

import java.util.List;

/**
 * 宠物问答
 */
public class PetAskAdapter2 extends BaseQuickAdapter<PetAskObj.ObjBean, BaseViewHolder> {


    public PetAskAdapter2(@Nullable List<PetAskObj.ObjBean> data) {
        super(R.layout.item_pet_ask_new, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PetAskObj.ObjBean item) {
        try {
            helper.setText(R.id.tv_title, item.getContext())
                    .setText(R.id.tv_time, "" + DateUtil.formatDate(item.getCreateTime() + ""));
            List<PetAskObj.ObjBean.PetQuestionCommentBean> list = item.getPetQuestionComment();
            LinearLayout linear = (LinearLayout) helper.getView(R.id.linear_ask);

            // Pet types 1, 2 and 3 map to the dog, cat and small pet labels; any other value sets
            // nothing, so a reused row keeps its previous label.
            if (item.getPetType() == 1) {
                helper.setText(R.id.tv_pettype, "狗狗");
            } else if (item.getPetType() == 2) {
                helper.setText(R.id.tv_pettype, "猫猫");
            } else if (item.getPetType() == 3) {
                helper.setText(R.id.tv_pettype, "小宠");
            }
            //提问类型1.饲养 2.训练 3.医疗
            if (item.getQuestionType() == 1) {
                helper.setText(R.id.tv_asktype, "饲养");
            } else if (item.getQuestionType() == 2) {
                helper.setText(R.id.tv_asktype, "训练");
            } else if (item.getQuestionType() == 3) {
                helper.setText(R.id.tv_asktype, "医疗");
            }
            try {
                // Only the first answer is previewed and an empty list hides the preview; an
                // exception here skips the answer count as well, since both sit in the same inner
                // try.
                if (list.size() > 0) {
                    linear.setVisibility(View.VISIBLE);

                    helper.setText(R.id.tv_name, list.get(0).getUserNickName())
                            .setText(R.id.tv_src, list.get(0).getContext());
                    Glide.with(mContext).load(list.get(0).getHeadImgUrl()).apply(ImageLoader2.getHeadOptions())
                            .into((ImageView) helper.getView(R.id.iv_icon));
                } else {
                    linear.setVisibility(View.GONE);
                }


                // The reply count is followed by two spaces and the answer label.
                helper.setText(R.id.pet_answer_num, item.getReplyNum() + "  回答");
            } catch (Exception e) {

            }

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The type extra is fixed at "9" and status at "0"; answerNum is passed as
                    // returned by getReplyNum, while the other extras are strings.
                    Intent intent = new Intent(mContext, AnswerPetQuestNewActivity.class);
                    intent.putExtra("type", String.valueOf(9));
                    intent.putExtra("qId", String.valueOf(item.getSid()));
                    intent.putExtra("context", item.getContext());
                    intent.putExtra("status", "0");
                    intent.putExtra("answerNum", item.getReplyNum());
                    mContext.startActivity(intent);
                }
            });
        } catch (Exception e) {

        }

    }

}
