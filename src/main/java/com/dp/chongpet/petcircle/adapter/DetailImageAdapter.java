/*
 * Shows a post's photos inside a grid that sits in a list row. The constructor sets the grid's
 * column count from the number of photos. getView then sizes each cell from that same count and
 * the compact flag. Two or more photos get square cells three across. A single photo gets one
 * larger portrait cell.
 */
package com.dp.chongpet.petcircle.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.DensityUtil;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.petcircle.obj.FollowShowDynamicObj;
import com.dp.chongpet.widget.MyGridView;

import java.util.List;

public class DetailImageAdapter extends BaseAdapter {

    private Context context;
    private List<FollowShowDynamicObj.ImgsListBean> imgList;
    private MyGridView gridView;
    /**
     * Chooses between the two side margins subtracted before splitting the width in three; it has
     * no effect when there is only one photo.
     */
    private boolean compact = false;

    public DetailImageAdapter(Context context, List<FollowShowDynamicObj.ImgsListBean> imgList, MyGridView gridView, boolean compact) {
        this.context = context;
        this.imgList = imgList;
        this.gridView = gridView;
        this.compact = compact;

        // An empty list also takes this branch, giving one column.
        if (imgList.size() > 1) {
            this.gridView.setNumColumns(3);
        } else {
            this.gridView.setNumColumns(1);
        }
    }

    @Override
    public int getCount() {
        return imgList.size();
    }

    @Override
    public Object getItem(int position) {
        return imgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ImageViewHolder {
        ImageView image;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ImageViewHolder holder;
        if (convertView == null) {
            holder = new ImageViewHolder();
            // The cell size below is computed only when a view is first inflated; a recycled view
            // keeps the layout params it was given then.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_detail_img, null);
            holder.image = (ImageView) convertView.findViewById(R.id.item_image);

            int width;
            int height;
            if (imgList.size() > 1) {
                if (compact){
                    // Example: with a screen width of 1080 and dp2px returning 108 for 36dp, (1080
                    // - 108) / 3 = 324, so each cell is 324 by 324.
                    width = (AppConfig.screenWidth - DensityUtil.dp2px(context,36f)) / 3;
                    height = width;
                }else{
                    width = (AppConfig.screenWidth - DensityUtil.dp2px(context,74f)) / 3;
                    height = width;
                }
            } else {
                // Integer arithmetic, multiplying before dividing: a width of 1080 gives 1080 * 28
                // / 75 = 403, and the height is 403 * 47 / 35 = 541.
                width = AppConfig.screenWidth * 28 / 75;
                height = width * 47 / 35;
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            convertView.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }

        // If loading throws, the error is logged and the placeholder is shown so the cell is never
        // left blank.
        try {
            ImageLoader2.loadImage(context, imgList.get(position).getPhoto(), null, R.mipmap.icon_perch, R.mipmap.icon_perch, holder.image);
        } catch (Exception e) {
            Log.e("DetailImageAdapter", "Failed to load image at position " + position, e);
            holder.image.setImageResource(R.mipmap.icon_perch);
        }

        return convertView;
    }


}
