/*
 * Shows a post's image URLs in a MyGridView. The constructor sets three columns when there is more
 * than one image and one column otherwise, and getView sizes each cell to match that choice. Cells
 * are reused through the convert view, with an ImageHolder kept in the view's tag, so the
 * ImageView lookup runs once per inflated cell.
 */
package com.dp.chongpet.home.adapter;

import android.content.Context;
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
import com.dp.chongpet.widget.MyGridView;

import java.util.List;

public class DetailImageAdapter extends BaseAdapter {
    private MyGridView        gridView;
    private Context           context;
    private List<String> items;

    public DetailImageAdapter(Context context, List<String> items, MyGridView gridView) {
        this.context = context;
        this.items = items;
        this.gridView = gridView;

        if (items.size() > 1) {
            this.gridView.setNumColumns(3);
        } else {
            this.gridView.setNumColumns(1);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ImageHolder holder = null;
        View itemView = convertView;
        if (itemView == null) {
            holder = new ImageHolder();
            // The cell is inflated without a parent, so the layout params set below are the only
            // ones it has.
            itemView = LayoutInflater.from(context).inflate(R.layout.item_detail_img, null);
            holder.imageView = (ImageView) itemView.findViewById(R.id.item_image);
            //图片自适应
            if (items.size() > 1) {
                // With several images, each cell is square and a third of the width left after a
                // 36dp margin. For example, on a 1080px screen where dp2px(36) is 108, each cell
                // is (1080 - 108) / 3 = 324px.
                int w = (AppConfig.screenWidth - DensityUtil.dp2px(context, 36)) / 3;
                itemView.setLayoutParams(new LinearLayout.LayoutParams(w, w));
            } else {
                // With a single image, the cell is portrait: 1080 * 28 / 75 = 403 wide and 403 *
                // 47 / 35 = 541 high, with integer division truncating at each step.
                int w = AppConfig.screenWidth * 28 / 75;
                int h = w * 47 / 35;
                itemView.setLayoutParams(new LinearLayout.LayoutParams(w, h));
            }
            itemView.setTag(holder);
        } else {
            holder = (ImageHolder) itemView.getTag();
        }
        try {
            ImageLoader2.loadImage(context, items.get(position), null, R.mipmap.icon_perch, R.mipmap.icon_perch, holder.imageView);
        } catch (Exception e) {
        }
        return itemView;
    }

    class ImageHolder {
        ImageView imageView;
    }
}
