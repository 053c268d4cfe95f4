// Stand-in for ImageWatcher (iielse) ImageWatcher: pager over the activity content, loading through the app Loader; tap/back removes it.
package com.github.ielse.imagewatcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageWatcher extends FrameLayout {
    public interface LoadCallback {
        void onResourceReady(Drawable drawable);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable errorDrawable);
    }

    public interface Loader {
        void load(Context context, Uri uri, LoadCallback callback);
    }

    public interface LoadingUIProvider {
        View initialView(Context context);

        void start(View loadView);

        void stop(View loadView);
    }

    public interface OnPictureLongPressListener {
        void onPictureLongPress(ImageView imageView, Uri uri, int position);
    }

    public interface OnStateChangedListener {
        void onStateChanged(ImageWatcher watcher, int position, Uri uri, int actionTag);

        void onStateChangeUpdate(ImageWatcher watcher, ImageView clicked, int position, Uri uri, float animatedValue, int actionTag);
    }

    Loader loader;
    int errorImageRes;
    OnPictureLongPressListener longPressListener;
    LoadingUIProvider loadingUIProvider;
    final List<OnStateChangedListener> stateListeners = new ArrayList<>();
    private final ViewPager pager;
    private final List<Uri> uris = new ArrayList<>();
    private ImageView clicked;

    public ImageWatcher(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        setFocusableInTouchMode(true);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return uris.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                FrameLayout page = new FrameLayout(container.getContext());
                page.setTag(position);
                container.addView(page);
                bindPage(page, position);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
    }

    private void bindPage(FrameLayout page, final int position) {
        page.removeAllViews();
        final Uri uri = uris.get(position);
        final ImageView image = new ImageView(getContext());
        // A plain fitted image, without the library's pinch, double-tap and drag gestures.
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        page.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        final View loadView = loadingUIProvider == null ? null : loadingUIProvider.initialView(getContext());
        if (loadView != null) {
            page.addView(loadView);
        }
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        image.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longPressListener != null) {
                    longPressListener.onPictureLongPress(image, uri, position);
                }
                return true;
            }
        });
        if (loader == null) {
            return;
        }
        loader.load(getContext(), uri, new LoadCallback() {
            @Override
            public void onResourceReady(Drawable drawable) {
                stopLoading(loadView);
                image.setImageDrawable(drawable);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                if (loadView != null) {
                    loadingUIProvider.start(loadView);
                }
                image.setImageDrawable(placeholder);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                stopLoading(loadView);
                if (errorDrawable == null && errorImageRes != 0) {
                    image.setImageResource(errorImageRes);
                } else {
                    image.setImageDrawable(errorDrawable);
                }
            }
        });
    }

    private void stopLoading(View loadView) {
        if (loadView != null) {
            loadingUIProvider.stop(loadView);
        }
    }

    void show(ImageView clicked, int position, List<Uri> urls, View otherView, List<ViewPager.OnPageChangeListener> pageListeners) {
        this.clicked = clicked;
        uris.clear();
        uris.addAll(urls);
        pager.getAdapter().notifyDataSetChanged();
        pager.clearOnPageChangeListeners();
        pager.setCurrentItem(position, false);
        for (ViewPager.OnPageChangeListener listener : pageListeners) {
            pager.addOnPageChangeListener(listener);
            listener.onPageSelected(position);
        }
        if (otherView != null && otherView.getParent() != this) {
            if (otherView.getParent() != null) {
                ((ViewGroup) otherView.getParent()).removeView(otherView);
            }
            addView(otherView);
        }
        requestFocus();
        for (OnStateChangedListener listener : stateListeners) {
            // Fired once with the final value because nothing animates here, while the library
            // calls it on each frame of its opening transition from the clicked thumbnail.
            listener.onStateChangeUpdate(this, clicked, position, uris.get(position), 1f, 1);
            listener.onStateChanged(this, position, uris.get(position), 1);
        }
    }

    public void hide() {
        if (getParent() == null) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        int position = pager.getCurrentItem();
        Uri uri = position < uris.size() ? uris.get(position) : null;
        for (OnStateChangedListener listener : stateListeners) {
            // Likewise sent once as the view is removed, in place of the library's per-frame
            // closing animation.
            listener.onStateChangeUpdate(this, clicked, position, uri, 0f, 2);
            listener.onStateChanged(this, position, uri, 2);
        }
    }

    public void notifyItemChanged(int position, Uri uri) {
        if (position < 0 || position >= uris.size()) {
            return;
        }
        uris.set(position, uri);
        View page = pager.findViewWithTag(position);
        if (page != null) {
            bindPage((FrameLayout) page, position);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is caught by the view's own key dispatch while it holds focus, whereas with the
        // library the activity passes back presses on through the helper's handleBackPressed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                hide();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
