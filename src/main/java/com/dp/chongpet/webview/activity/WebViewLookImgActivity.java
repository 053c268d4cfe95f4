/*
 * Full-screen image pager that opens at the index and URL list passed in the intent. It keeps a
 * "current / total" caption in step with the selected page, and saves the shown image to the
 * gallery on a background thread when the download icon is tapped.
 */
package com.dp.chongpet.webview.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.FileUtil;
import com.dp.chongpet.webview.adapter.PhotoLookAdapter;
import com.dp.chongpet.widget.ImageViewPage;

import java.util.ArrayList;

/**
 * Description: 点击查看大图
 *
 */
public class WebViewLookImgActivity extends BaseActivity {

    private ArrayList<String> imageUrls=new ArrayList<>();
    private ImageViewPage imagePager;
    private int currentIndex;
    private PhotoLookAdapter adapter;
    private TextView fragmentTitle;
    private ImageView downDown;
    private RelativeLayout parentLayout;

    @Override
    protected void initContent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_look_img);
        findViews();
        initData();
    }

    private void findViews() {
        parentLayout=(RelativeLayout)findViewById(R.id.father_contain);
        fragmentTitle=findViewById(R.id.img_position);
        imagePager = (ImageViewPage)findViewById(R.id.img_vp);
        downDown=(ImageView)findViewById(R.id.down_load);
        // Keeps four pages on each side of the current one alive, so swiping back to a nearby
        // image does not rebuild it.
        imagePager.setOffscreenPageLimit(4);
        downDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //保存图片到本地
                final int position = imagePager.getCurrentItem();
                // The position is read on the main thread before the save starts, so the thread
                // saves the image that was showing when tapped even if the user swipes meanwhile.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        FileUtil.saveImageToGallery(WebViewLookImgActivity.this,imageUrls.get(position));

                    }
                }).start();

            }
        });

    }
    private void initData() {
        try {
            Bundle bundle=getIntent().getExtras();
            currentIndex=bundle.getInt("dex");
            // Without extras the catch leaves imageUrls as the empty list from its field, so the
            // caption reads 1 / 0.
            imageUrls=bundle.getStringArrayList("imglist");
        }catch (Exception e){

        }

        adapter=new PhotoLookAdapter(imageUrls,WebViewLookImgActivity.this);
        imagePager.setAdapter(adapter);
        // Passing false jumps straight to the chosen page without a scroll animation.
        imagePager.setCurrentItem(currentIndex, false);
        // The caption is 1-based: index 0 of 5 images shows 1 / 5.
        fragmentTitle.setText((currentIndex+1)+" / "+imageUrls.size());

        imagePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentIndex=position;
                fragmentTitle.setText((currentIndex+1)+" / "+imageUrls.size());
            }
        });
    }
}
