/*
 * Pages through a list of image URLs in a ViewPager, with one zoomable PhotoView per page whose
 * image Picasso loads. Tapping any page finishes the hosting activity. Pages are built in
 * instantiateItem and removed in destroyItem, and the view itself serves as the page key.
 */
package com.dp.chongpet.webview.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dp.chongpet.base.BaseActivity;
import com.luck.picture.lib.photoview.PhotoView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PhotoLookAdapter extends PagerAdapter {

    private ArrayList<String> photoUrls;
    private BaseActivity activity;

    public PhotoLookAdapter(ArrayList<String> photoUrls, BaseActivity activity) {
        this.photoUrls = photoUrls;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so the pager simply shows nothing.
        return photoUrls != null ? photoUrls.size() : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 判断View是否是Object，这里使用ConvertView与Object可以判断出是否是由Adapter根据同一对象生成的View
     */
    @Override
    public boolean isViewFromObject(View convertView, Object object) {
        return convertView == object;
    }

    /**
     * 这里要注意的是会根据position来生成一个最基础的View，调试的时候千万多注意instantiateItem()里返回的是什么Item，
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        String photoUrl = photoUrls.get(position);
        PhotoView photoView = new PhotoView(activity);
        Picasso.with(activity).load(photoUrl).into(photoView);
        // The view must be added to the container here, because the pager itself only keeps the
        // returned key.
        container.addView(photoView);
        photoView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // Returning the view itself is what lets isViewFromObject work as a plain identity check.
        return photoView;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so a replaced URL
        // list is loaded again.
        return POSITION_NONE;
    }

}
