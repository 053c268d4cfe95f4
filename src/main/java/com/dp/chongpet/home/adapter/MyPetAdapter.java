/*
 * Lists the user's pets in item_mypet rows, each with name, breed, age text and head image, and a
 * button that reads either current or switch. Only the first row can take the current look, and
 * only when its flag is "0"; every other row gets the switch look. Taps on the button and on the
 * row body are registered as child clicks, so the owning screen's child-click listener decides
 * what switching does.
 */
package com.dp.chongpet.home.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.home.obj.ChangePetObj;

import java.util.List;

/**
 * 我的宠物的列表
 */

public class MyPetAdapter extends BaseQuickAdapter<ChangePetObj,BaseViewHolder> {
    public MyPetAdapter(@Nullable List<ChangePetObj> data) {
        super(R.layout.item_mypet, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChangePetObj item) {
        // Any exception inside the try, such as a null flag on the first row, ends the bind early
        // and leaves the remaining views as they were.
        try {
            TextView tv_top = helper.getView(R.id.tv_change);
            RelativeLayout relative = helper.getView(R.id.relative);
            TextView tv_name = helper.getView(R.id.tv_name);
            TextView tv_type = helper.getView(R.id.tv_type);
            TextView tv_sex = helper.getView(R.id.tv_year);
            // Styling is chosen by the holder's position at bind time. A pet flagged "0" at any
            // index other than 0 still gets the switch styling.
            int position = helper.getAdapterPosition();
            // Every branch sets the button text, all four text colors and both backgrounds. Rows
            // are recycled, so a row that once showed the current style must be fully reset.
            if(position == 0){
                //0 代表当前的
                if(item.getFlag().equals("0")){
                    tv_top.setText("当前");
                    tv_top.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    tv_name.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    tv_type.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    tv_sex.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    tv_top.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_mine_write2));
                    relative.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.home_relative));
                }else{
                    tv_top.setText("切换");
                    tv_top.setTextColor(mContext.getResources().getColor(R.color.select_color));
                    tv_name.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
                    tv_type.setTextColor(mContext.getResources().getColor(R.color.pet_type));
                    tv_sex.setTextColor(mContext.getResources().getColor(R.color.pet_unselect));
                    tv_top.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_mine_write));
                    relative.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.home_serch));
                }
            }else{
                tv_top.setText("切换");
                tv_top.setTextColor(mContext.getResources().getColor(R.color.select_color));
                tv_name.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
                tv_type.setTextColor(mContext.getResources().getColor(R.color.pet_type));
                tv_sex.setTextColor(mContext.getResources().getColor(R.color.pet_unselect));
                tv_top.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_mine_write));
                relative.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.home_serch));

            }


            helper.setText(R.id.tv_name,item.getPetNickName())
            .setText(R.id.tv_type,item.getPetBreedpage())
            .setText(R.id.tv_year,item.getPetAge());
            ImageLoader2.loadImage(mContext, item.getPetHeadImgUrl(), null, R.mipmap.icon_head, R.mipmap.icon_head, (ImageView) helper.getView(R.id.iv_head));

            // BaseQuickAdapter routes taps on these two views to the owner's
            // OnItemChildClickListener along with the view, so the button and the row body can be
            // told apart there.
            helper.addOnClickListener(R.id.tv_change);
            helper.addOnClickListener(R.id.relative);
        } catch (Exception e) {
        }
    }
}
