/*
 * Binds headline blocks. Each bean holds a list of news items; the first three fill fixed title
 * and image slots. A timestamp is shown as a formatted date. Taps on the three slots reach the
 * owner through child-click registration.
 */
package com.dp.chongpet.home.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.home.obj.TopLineObj;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TopLineAdapter  extends BaseQuickAdapter<TopLineObj.ObjBean, BaseViewHolder> {
    public TopLineAdapter(@Nullable List<TopLineObj.ObjBean> data) {
        super(R.layout.item_topline, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopLineObj.ObjBean bean) {
        try {

            // Slots beyond the list's size are not written, so a recycled row keeps the titles and
            // pictures it showed before. An empty list leaves all three slots untouched.
            if(bean.getPetFrontPageBoList().size()>0)
            {
                helper.setText(R.id.tv_top_title1, bean.getPetFrontPageBoList().get(0).getTitle());
                if(bean.getPetFrontPageBoList().size()>1)
                    helper.setText(R.id.tv_top_title2, bean.getPetFrontPageBoList().get(1).getTitle());
                if(bean.getPetFrontPageBoList().size()>2)
                    helper.setText(R.id.tv_top_title3, bean.getPetFrontPageBoList().get(2).getTitle());



                Glide.with(mContext)
                        .load(bean.getPetFrontPageBoList().get(0).getNewsPic())
                        .apply(ImageLoader2.getPerchOptions())
                        .into((ImageView) helper.getView(R.id.iv_top_head1));
                if(bean.getPetFrontPageBoList().size()>1)
                Glide.with(mContext)
                        .load(bean.getPetFrontPageBoList().get(1).getNewsPic())
                        .apply(ImageLoader2.getPerchOptions())
                        .into((ImageView) helper.getView(R.id.iv_top_head2));
                if(bean.getPetFrontPageBoList().size()>2)
                Glide.with(mContext)
                        .load(bean.getPetFrontPageBoList().get(2).getNewsPic())
                        .apply(ImageLoader2.getPerchOptions())
                        .into((ImageView) helper.getView(R.id.iv_top_head3));
            }

            String  strDate = bean.getDateTime();
            // getDateTime has to hold epoch milliseconds as digits. For example, "0" gives
            // 1970-01-01   00:00:00 when the default time zone is UTC.
            long lSysTime = Long.parseLong(strDate);

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss");
            helper.setText(R.id.tv_top_time, format.format(new Date(lSysTime)));


            // These calls sit after the parse in the same try, so a date that throws also skips
            // registering the three slot clicks.
            helper.addOnClickListener(R.id.onclick1);
            helper.addOnClickListener(R.id.onclick2);
            helper.addOnClickListener(R.id.onclick3);
        } catch (Exception e) {
        }
    }
}
