/*
 * Lays out a set of image URLs in a GridView, choosing the column count and the square cell size
 * from how many images there are. The constructor sets the column count once from the list size.
 * getView sizes each newly inflated cell and loads its image through ImageLoader2 with a
 * placeholder.
 */
package com.dp.chongpet.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.DensityUtil;
import com.dp.chongpet.common.commonutil.ImageLoader2;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    private Context context;
    private List<String> imageList;
    private GridView gridView;

    public ImageGridAdapter(Context context, GridView gridView, List<String> imageList) {
        this.context = context;
        this.imageList = imageList;
        this.gridView = gridView;
        // One image takes one column, exactly four take two to form a 2x2 block, and any other
        // count takes three.
        if (this.imageList.size() == 1) {
            this.gridView.setNumColumns(1);
        } else if (this.imageList.size() == 4) {
            this.gridView.setNumColumns(2);
        } else {
            this.gridView.setNumColumns(3);
        }
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public Object getItem(int position) {
        return imageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageHolder holder;
        if (convertView == null) {
            holder = new ImageHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_detail_img, null);
            holder.image = (ImageView) convertView.findViewById(R.id.item_image);

            // The cell size is set only when a view is inflated; recycled views keep the size they
            // were given.
            int imgWidth; // 声明图片及其gridview的宽度
            if (imageList.size() == 1) {
                imgWidth = AppConfig.screenWidth - DensityUtil.dp2px(context, 16.0F);
            } else {
                // Three cells share the width minus 24dp; for example, if screenWidth is 1080 and
                // dp2px gives 72, each cell is 336 px square.
                imgWidth = (AppConfig.screenWidth - DensityUtil.dp2px(context, 24.0F)) / 3;
            }

            // With four images, a right margin of one cell width narrows the grid to two cells, so
            // the 2x2 block keeps the same cell size as the three-column layout.
            if (imageList.size() == 4) {
                ViewGroup.MarginLayoutParams marginLayoutParam = (ViewGroup.MarginLayoutParams) gridView.getLayoutParams();
                marginLayoutParam.setMargins(0, 0, imgWidth, 0);
                gridView.setLayoutParams(marginLayoutParam);
            }

            convertView.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, imgWidth));

            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }
        // Load errors are swallowed, and the placeholder stays in the cell.
        try {
            // 加载显示图片
            ImageLoader2.loadImage(context, imageList.get(position), null, R.mipmap.icon_perch, R.mipmap.icon_perch, holder.image);
        } catch (Exception e) {
        }
        return convertView;
    }

    class ImageHolder {
        ImageView image;
    }
}
