// Stand-in for ImageWatcher (iielse) ImageWatcherHelper (obfuscated names): keeps the options, show adds the ImageWatcher.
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

    private ImageWatcherHelper(FragmentActivity activity, ImageWatcher.f loader) {
        this.activity = activity;
        this.watcher = new ImageWatcher(activity);
        watcher.loader = loader;
    }

    public static ImageWatcherHelper a(FragmentActivity activity, ImageWatcher.f loader) {
        return new ImageWatcherHelper(activity, loader);
    }

    public ImageWatcherHelper a(int translucentStatusHeight) {
        return this;
    }

    public ImageWatcherHelper b(int errorImageRes) {
        watcher.errorImageRes = errorImageRes;
        return this;
    }

    public ImageWatcherHelper a(ImageWatcher.h listener) {
        watcher.longPressListener = listener;
        return this;
    }

    public ImageWatcherHelper a(ImageWatcher.i listener) {
        watcher.stateListeners.add(listener);
        return this;
    }

    public ImageWatcherHelper a(View otherView) {
        this.otherView = otherView;
        return this;
    }

    public ImageWatcherHelper a(ViewPager.OnPageChangeListener listener) {
        pageListeners.add(listener);
        return this;
    }

    public ImageWatcherHelper a(ImageWatcher.LoadingUIProvider provider) {
        watcher.loadingUIProvider = provider;
        return this;
    }

    public void show(ImageView clicked, SparseArray<ImageView> imageGroup, List<android.net.Uri> urls) {
        int index = imageGroup.indexOfValue(clicked);
        int position = index < 0 ? 0 : imageGroup.keyAt(index);
        if (watcher.getParent() == null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(watcher, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        watcher.show(clicked, position, urls, otherView, pageListeners);
    }

    public void a(ImageView clicked, SparseArray<ImageView> imageGroup, List<android.net.Uri> urls) {
        show(clicked, imageGroup, urls);
    }

    public ImageWatcher a() {
        return watcher;
    }
}
