// Stand-in for ImageWatcher (iielse) ImageWatcherHelper: keeps the options, show adds the ImageWatcher.
package com.github.ielse.imagewatcher;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageWatcherHelper {
    private final FragmentActivity activity;
    private final ImageWatcher watcher;
    private View otherView;
    private final List<ViewPager.OnPageChangeListener> pageListeners = new ArrayList<>();

    private ImageWatcherHelper(FragmentActivity activity, ImageWatcher.Loader loader) {
        this.activity = activity;
        this.watcher = new ImageWatcher(activity);
        watcher.loader = loader;
    }

    public static ImageWatcherHelper with(FragmentActivity activity, ImageWatcher.Loader loader) {
        return new ImageWatcherHelper(activity, loader);
    }

    /**
     * Ignored in this stub, while the library uses this height to offset the thumbnail positions
     * its transitions start from.
     */
    public ImageWatcherHelper setTranslucentStatus(int translucentStatusHeight) {
        return this;
    }

    public ImageWatcherHelper setErrorImageRes(int errorImageRes) {
        watcher.errorImageRes = errorImageRes;
        return this;
    }

    public ImageWatcherHelper setOnPictureLongPressListener(ImageWatcher.OnPictureLongPressListener listener) {
        watcher.longPressListener = listener;
        return this;
    }

    public ImageWatcherHelper setOnStateChangedListener(ImageWatcher.OnStateChangedListener listener) {
        watcher.stateListeners.add(listener);
        return this;
    }

    public ImageWatcherHelper setOtherView(View otherView) {
        this.otherView = otherView;
        return this;
    }

    public ImageWatcherHelper addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListeners.add(listener);
        return this;
    }

    public ImageWatcherHelper setLoadingUIProvider(ImageWatcher.LoadingUIProvider provider) {
        watcher.loadingUIProvider = provider;
        return this;
    }

    public void show(ImageView clicked, SparseArray<ImageView> imageGroup, List<android.net.Uri> urls) {
        // Only the clicked view's key is used, as the starting page, and 0 is used when the view
        // is absent; the library also reads the other thumbnails' bounds for its transitions.
        int index = imageGroup.indexOfValue(clicked);
        int position = index < 0 ? 0 : imageGroup.keyAt(index);
        if (watcher.getParent() == null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(watcher, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        watcher.show(clicked, position, urls, otherView, pageListeners);
    }

    public ImageWatcher getImageWatcher() {
        return watcher;
    }
}
