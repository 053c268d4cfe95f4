/*
 * Binds a list of ActionObj.Data entries to list rows, each showing a title, a subtitle and the
 * first image of the entry. getView reuses a recycled row through the ActionViewHolder kept in its
 * tag, then shows or hides each view depending on whether its value is present. setData swaps in a
 * new list and asks the list view to redraw.
 */
package com.dp.chongpet.petcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.petcircle.obj.ActionObj;

import java.util.List;

public class ActionAdapter extends BaseAdapter {

    private Context context;
    private List<ActionObj.Data> data;

    public ActionAdapter(Context context, List<ActionObj.Data> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ActionViewHolder viewHolder;
        // A null convertView means there is no row to reuse, so the views are looked up once and
        // kept in a holder stored in the tag; later binds read them from the tag instead of
        // calling findViewById again.
        if (convertView == null) {
            viewHolder = new ActionViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_action, null);
            viewHolder.image = convertView.findViewById(R.id.item_action_img);
            viewHolder.title = convertView.findViewById(R.id.item_action_title);
            viewHolder.subTitle = convertView.findViewById(R.id.item_action_sub_title);


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ActionViewHolder) convertView.getTag();
        }

        // Any exception while binding is swallowed, so a bad entry stops binding at that step and
        // keeps whatever the row already shows, while the rest of the list still draws.
        try {
            //标题
            if (!AppUtil.isNullOrEmpty(data.get(position).getTitle())) {
                viewHolder.title.setVisibility(View.VISIBLE);
                viewHolder.title.setText(data.get(position).getTitle());
            } else {
                viewHolder.title.setVisibility(View.GONE);
            }

            //副标题
            if (!AppUtil.isNullOrEmpty(data.get(position).getSubTitle())) {
                viewHolder.subTitle.setVisibility(View.VISIBLE);
                viewHolder.subTitle.setText(data.get(position).getSubTitle());
            } else {
                viewHolder.subTitle.setVisibility(View.GONE);
            }

            if (data.get(position).getImgList() != null && data.get(position).getImgList().size() > 0) {
                viewHolder.image.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = viewHolder.image.getLayoutParams();
                // The image height is 7/18 of the screen width in whole pixels; on a 1080 px wide
                // screen that is 7560 / 18 = 420.
                layoutParams.height = AppConfig.screenWidth * 7 / 18;
                viewHolder.image.setLayoutParams(layoutParams);
                ImageLoader2.loadImage(context, data.get(position).getImgList().get(0),
                        null, R.mipmap.icon_perch2, R.mipmap.icon_perch2, viewHolder.image);
            } else {
                // No image: clear and hide the view, so a recycled row does not keep the
                // previous entry's image.
                viewHolder.image.setImageDrawable(null);
                viewHolder.image.setVisibility(View.GONE);
            }

        } catch (Exception e) {
        }
        return convertView;
    }

    /**
     * Keeps the passed list itself rather than a copy, so getCount and getView read from it from
     * now on; notifyDataSetChanged makes the list view call them again.
     */
    public void setData(List<ActionObj.Data> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    class ActionViewHolder {

        //图片
        private ImageView image;
        //标题
        private TextView title;
        //副标题
        private TextView subTitle;
    }
}
