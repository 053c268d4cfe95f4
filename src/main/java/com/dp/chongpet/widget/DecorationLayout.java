/*
 * An overlay for an ImageWatcher gallery that holds a download button, tracks which page is
 * showing, and fades itself while pages are swiped. It listens to ViewPager page changes.
 * onPageSelected records the current page, and onPageScrolled records the pixel offset and updates
 * the alpha. A click on the download view saves the current page's image on a background thread.
 */
package com.dp.chongpet.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.FileUtil;
import com.github.ielse.imagewatcher.ImageWatcher;
import com.github.ielse.imagewatcher.ImageWatcherHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 装饰布局
 */
public class DecorationLayout extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private View downloadView;
    /**
     * Image addresses indexed by page number; a download saves uris.get(currentPage).
     */
    private List<Uri> uris = new ArrayList<>();

    private int currentPage;
    private Context context;
    Bitmap bitmap;


    /**
     * Nonzero while a swipe is in progress, which keeps onClick from acting until the page
     * settles.
     */
    private int scrollOffset;

    /**
     * Only the (Context, List) constructor sets uris, which the download step reads.
     */
    public DecorationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        downloadView = LayoutInflater.from(context).inflate(R.layout.layout_watcher_decoration, this)
                .findViewById(R.id.vDownload);
        downloadView.setOnClickListener(this);
    }

    public DecorationLayout(Context context,List<Uri> uris) {
        super(context, null);

        FrameLayout decorLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.layout_watcher_decoration, this);
        downloadView = decorLayout.findViewById(R.id.vDownload);
        downloadView.setOnClickListener(this);
        this.context = context;
        this.uris = uris;
    }

    public void setWatcherHelper(ImageWatcherHelper watcherHelper) {
        this.watcherHelper = watcherHelper;
    }

    private ImageWatcherHelper watcherHelper;

    @Override
    public void onClick(View v) {
        // Ignoring clicks mid-swipe stops a download from picking a page that is about to change.
        if (scrollOffset != 0) {
            return;
        }
        if (v.getId() == R.id.vDownload) {
            // The page is captured before the thread starts, so a later page change cannot alter
            // which image gets saved.
            final int page = currentPage;
            // A null list, or a page index beyond its end, leaves nothing to save.
            if (uris == null || page >= uris.size()) {
                return;
            }
            try {
                // The save runs off the UI thread so that writing the image does not block the
                // screen.
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        FileUtil.saveImageToGallery(context,uris.get(page).toString());
                    }
                }.start();
            }catch (Exception e){

            }

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollOffset = positionOffsetPixels;
        updateAlpha(positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
    }

    /**
     * 展示图片
     *
     * @param position 位置
     * @param uri      图片地址
     */
    private void showImage(int position, Uri uri) {
        // Replaces the image at position in the watcher, but only when both the helper and its
        // watcher are present.
        if (watcherHelper != null) {
            ImageWatcher w = watcherHelper.getImageWatcher();
            if (w != null) {
                w.notifyItemChanged(position, uri);
            }
        }
    }

    /**
     * 改变alpha
     *
     * @param offset 页面滑动偏移比例
     */
    private void updateAlpha(float offset) {

        // The overlay fades out over the first fifth of a swipe and back in over the last fifth,
        // and stays hidden in between. Offset 0.1 gives (0.2-0.1)*5 = 0.5, offset 0.9 gives 0.5,
        // offset 0.5 gives 0, and offset 0 means the page is at rest, so the overlay shows fully.
        if (0 < offset && offset <= 0.2f) {
            setAlpha((0.2f - offset) * 5);
        } else if (0.8f <= offset && offset < 1f) {
            setAlpha((offset - 0.8f) * 5);
        } else if (offset == 0f) {
            setAlpha(1);
        } else {
            setAlpha(0);
        }
    }

}
