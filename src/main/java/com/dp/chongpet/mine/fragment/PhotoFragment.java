/*
 * Shows the user's images from MY_CENTER_IMG in a grid, 30 per page, with pull-to-refresh,
 * load-more and a full-screen viewer. lazyLoad and the refresh listeners set pageNum and call
 * loadPhotos, whose callback passes a non-empty list to showPhotos. showPhotos appends to
 * imagePaths and imageUris, keeping them index-aligned, and rebuilds the grid adapter and the
 * viewer from them. Tapping a cell opens the viewer at that position and then fits the viewer
 * overlay to the window insets.
 */
package com.dp.chongpet.mine.fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import api.ApiUrls;

import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseLazyFragment;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.LoadingDialog;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.mine.adapter.ImageGridAdapter;
import com.dp.chongpet.mine.obj.MinePhotoObj;
import com.dp.chongpet.widget.DecorationLayout;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description 所有图片界面
 */
public class PhotoFragment extends BaseLazyFragment {

    private View rootView;
    private SmartRefreshLayout refreshLayout;
    private GridView gridView;
    private LinearLayout noDataLayout;

    private List<String> imagePaths = new ArrayList<>();

    private List<Uri> imageUris = new ArrayList<>();
    private DecorationLayout decorationLayout;
    private int pageNum = 1;

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container,
                                  @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_photo, container, false);
        initViews();
        return rootView;
    }

    @Override
    public boolean lazyLoad(boolean getType) {
        if (!getType) {
            // Sends refresh as false, so an empty first page shows noDataLayout instead of an
            // empty grid.
            loadPhotos(pageNum, 30, false);
        }
        return true;
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        refreshLayout = rootView.findViewById(R.id.refresh);
        gridView = rootView.findViewById(R.id.contain_list);
        noDataLayout = rootView.findViewById(R.id.no_data);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout value) {
                refreshLayout.finishRefresh(1500);
                // Nothing is cleared here: showPhotos clears both lists when the field pageNum is
                // 1, so the old images stay on screen until new ones arrive.
                pageNum = 1;
                loadPhotos(pageNum, 30, true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout value) {
                refreshLayout.finishLoadMore(1500);
                // Raised before sending and lowered again if that page fails.
                pageNum++;
                loadPhotos(pageNum, 30, true);
            }
        });
    }

    /**
     * 加载页面数据
     */
    private void loadPhotos(int pageNum, int pageSize, boolean refresh) {
        // Both callbacks dismiss the loading dialog first, before any parsing, so a parse error
        // cannot leave the dialog showing.
        LoadingDialog.showLoadingDialog(getContext(), "");
        HashMap<String, String> params = new HashMap<>(16);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("userId", AppConfig.userId);
        HttpRequest.post(ApiUrls.MY_CENTER_IMG, params, new NotLoginCallback(getContext()) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                LoadingDialog.dismissLoadingDialog();
                try {
                    MinePhotoObj obj = GsonUtil.getGson().fromJson(response, MinePhotoObj.class);
                    if (AppConfig.SUCCESS_CODE == obj.getCode()) {
                        // With the success code, an empty or null list goes to showPhotos(null,
                        // refresh), which shows the empty layout only on a load with refresh
                        // false. Any other code keeps the grid, lowers a raised pageNum and shows
                        // the server's desc.
                        if (obj.getObj() != null && obj.getObj().size() > 0) {
                            showPhotos(obj.getObj(), refresh);
                        } else {
                            showPhotos(null, refresh);
                        }
                    } else {
                        // Same guard as in onFailure. A page-3 failure while the field is still 3
                        // sets the field back to 2; a field already reset to 1 by a refresh is
                        // left alone.
                        if (pageNum > 1 && PhotoFragment.this.pageNum == pageNum) {
                            PhotoFragment.this.pageNum = pageNum - 1;
                        }
                        ToastUtil.showToast(getContext(), obj.getDesc());
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(getContext(), "数据请求失败，请重试！");
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                LoadingDialog.dismissLoadingDialog();
                if (pageNum > 1 && PhotoFragment.this.pageNum == pageNum) {
                    PhotoFragment.this.pageNum = pageNum - 1;
                }
                ToastUtil.showToast(getContext(), "数据请求失败，请重试！");
            }
        });
    }

    /**
     * 展示图片列表
     */
    private void showPhotos(List<String> objList, boolean refresh) {
        if (objList != null) {
            gridView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            // Reads the field, not the loadPhotos parameter: page 1 replaces both lists, and later
            // pages append.
            if (pageNum == 1) {
                imagePaths.clear();
                imageUris.clear();
            }
            // Each path is added to both lists together, so position i in the grid, imagePaths and
            // imageUris all refer to the same image.
            for (int i = 0; i < objList.size(); i++) {
                imagePaths.add(objList.get(i));
                Uri uri = Uri.parse(objList.get(i));
                imageUris.add(uri);
            }
            // The overlay, the viewer helper, the adapter and the click listener are all recreated
            // over the full lists on every page, so the grid shows every page loaded so far.
            decorationLayout = new DecorationLayout(getActivity(), imageUris);
            ImageWatcherHelper watcherHelper = AppUtil.initImageWatcher(getActivity(), decorationLayout);
            ImageGridAdapter adapter = new ImageGridAdapter(getContext(), gridView, imagePaths);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only the tapped cell's ImageView is registered, under its position, while
                    // the viewer receives every URI, so it opens on that image with all the others
                    // available.
                    SparseArray<ImageView> array = new SparseArray<>();
                    ImageView iv = view.findViewById(R.id.item_image);
                    array.put(position, iv);
                    watcherHelper.show(iv, array, imageUris);
                    fitPaddingForInsets(getActivity(), decorationLayout);
                }
            });
        } else {
            if (!refresh) {
                gridView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 内容根视图适配系统窗口时沿用其内边距，否则请求重新分发 insets。
     */
    private void fitPaddingForInsets(Activity activity, View topView) {
        boolean result = false;
        // Looks at the first child of the window's content frame. If the frame is not a ViewGroup,
        // has no child, or that child does not fit system windows, result stays false and insets
        // are requested for topView instead.
        View view = activity.findViewById(android.R.id.content);
        if (view instanceof ViewGroup) {
            view = ((ViewGroup) view).getChildAt(0);
            if (view != null && ViewCompat.getFitsSystemWindows(view)) {
                result = true;
                // Copying the root's padding gives the overlay the same system-window insets as
                // the page content.
                topView.setPadding(
                        view.getPaddingLeft(),
                        view.getPaddingTop(),
                        view.getPaddingRight(),
                        view.getPaddingBottom()
                );
            }
        }
        if (!result) {
            ViewCompat.requestApplyInsets(topView);
        }
    }
}
