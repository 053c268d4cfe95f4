/*
 * Shows a paged feed of curated posts in a pull-to-refresh list and handles the buttons on each
 * row. createContentView builds the views and wires the listeners. lazyLoad, pull-to-refresh and
 * load-more all go through loadPage, which appends server results to items and advances page. Row
 * taps read items by position to open DetailPageActivity, to send a like toggle through
 * requestLike and updateLikeView, or to fill the static share fields in AppConfig through
 * shareItem. The items list and the page and loadGeneration counters are shared by all these
 * paths.
 */
package com.dp.chongpet.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.ApiUrls;

import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.base.BaseFragment;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.commonutil.VideoUtil;
import com.dp.chongpet.common.umeng.EventLogApi;
import com.dp.chongpet.common.umeng.UmengEventHelper;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.detailpage.activity.DetailPageActivity;
import com.dp.chongpet.home.adapter.SelectAdapter;
import com.dp.chongpet.petcircle.api.PetCircleApi;
import com.dp.chongpet.petcircle.obj.SelectObj;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SelectionFragment extends BaseFragment {

    private View rootView;
    /**
     * Next page number to request. loadPage increments it only after a non-empty successful reply
     * for the current page, and both refresh and a login change reset it to 1.
     */
    private int page = 1;
    /**
     * Advances with every page-1 request, so replies to requests made before it are ignored.
     */
    private int loadGeneration = 0;
    private LinearLayout noDataLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SelectAdapter adapter;
    /**
     * Rows shown by the adapter. loadPage replaces them on page 1 and appends to them on later
     * pages, and the click handlers index into them by adapter position.
     */
    private List<SelectObj.Data> items = new ArrayList<SelectObj.Data>();
    /**
     * Value of AppConfig.loginState when lazyLoad last loaded the feed; a difference from it
     * triggers a reload from page 1.
     */
    private String lastUserId = "0";
    /**
     * These fields are filled by shareItem for type 1 items and passed to showShareBoard. Each is
     * overwritten only when the item has a non-empty value, so otherwise it keeps what an earlier
     * share set.
     */
    private String imageUrl = "";
    private String userHeadUrl = "";
    private String userNickName = "";
    private String title = "";
    private String content="";

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_select2, container, false);
        // initViews must run before setListeners, which uses refreshLayout and recyclerView and
        // attaches the row click listener only when adapter is already non-null.
        initViews();
        setListeners();
        return rootView;
    }

    private void setListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts at page 1, and loadPage then bumps loadGeneration so that
                // replies to older requests are dropped. The refresh indicator closes right after
                // the request is sent, not when the reply arrives.
                page = 1;
                loadPage(page, 10);
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more asks for the current page. If the reply is empty, page stays the same,
                // so the next pull asks for that page again.
                loadPage(page, 10);
                refreshLayout.finishLoadMore();
            }
        });
        if (adapter != null) {
            adapter.setItemClickListener(new SelectAdapter.ItemClickListener() {
                @Override
                public void onItemButtonClick(final int position, View view) {
                    // Any exception thrown while handling a tap, such as a position outside items,
                    // is caught and the tap does nothing.
                    try {
                        switch (view.getId()) {
                            case R.id.select_like:
                                // The counter and icon are looked up inside the tapped like-button
                                // view and handed on, so the reply can update them in place.
                                final TextView likeNum = (TextView) view.findViewById(R.id.like_num);
                                final ImageView likeImg = (ImageView) view.findViewById(R.id.like_img);
                                //点赞
                                requestLike(position, likeNum, likeImg);
                                break;
                            case R.id.select:
                                //精选
                                Intent intent3 = new Intent();
                                // Opens the detail screen for this post with type "3". The comment
                                // and dynamic cases pass the same sid and user id but a different
                                // type.
                                intent3.putExtra("sid", String.valueOf(items.get(position).getSid()));
                                intent3.putExtra("activityID", "");
                                intent3.putExtra("userID", String.valueOf(items.get(position).getUserId()));
                                intent3.putExtra("type", "3");
                                intent3.setClass(activity, DetailPageActivity.class);
                                activity.startActivity(intent3);
                                break;
                            case R.id.select_share:
                                //分享
                                if (!AppUtil.isNullOrEmpty(AppConfig.token) && !"0".equals(AppConfig.loginState)) {
                                    UmengEventHelper.onEventTypeTitle(getContext(), "CLICK_SHARE","3",String.valueOf(items.get(position).getSid()),items.get(position).getTitle());
                                    EventLogApi.reportUserClick(getContext(),"CLICK_SHARE","3",String.valueOf(items.get(position).getSid()),items.get(position).getTitle());
                                    shareItem(position);
                                } else {
                                    AppUtil.goToLogin(activity);
                                }
                                break;
                            case R.id.select_comment:
                                //评论
                                int commentType = items.get(position).getType() == 0?3:1;
                                Intent intent2 = new Intent();
                                intent2.putExtra("sid", String.valueOf(items.get(position).getSid()));
                                intent2.putExtra("activityID", "");
                                intent2.putExtra("userID", String.valueOf(items.get(position).getUserId()));
                                intent2.putExtra("type", String.valueOf(commentType));
                                intent2.putExtra("isScroll",true);
                                intent2.setClass(activity, DetailPageActivity.class);
                                activity.startActivity(intent2);
                                break;
                            case R.id.dynamic:
                                //动态
                                Intent intent1 = new Intent();
                                intent1.putExtra("sid", String.valueOf(items.get(position).getSid()));
                                intent1.putExtra("activityID", "");
                                intent1.putExtra("userID", String.valueOf(items.get(position).getUserId()));
                                intent1.putExtra("type", "1");
                                intent1.setClass(activity, DetailPageActivity.class);
                                activity.startActivity(intent1);
                                break;
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Called for every row that leaves the window, so scrolling any row away exits
                // fullscreen video.
                VideoUtil.exitFullscreen();
            }
        });
    }

    /**
     * 开启分享
     */
    private void shareItem(int position) {
        // Writes the share title, description and URL into the static AppConfig fields, choosing
        // them by item type, then opens a share board through activity cast to BaseActivity. Any
        // exception, including a failed cast, ends the method silently.
        try {
            SelectObj.Data selectData = items.get(position);
            if (!AppUtil.isNullOrEmpty(selectData.getTitle())) {
                // Every '#' is stripped from the title, so "#cats#" becomes "cats". An empty title
                // leaves the previous shareTitle in place.
                AppConfig.shareTitle = selectData.getTitle().replace("#","");
            }
            // Type 0 shares the subtitle and a template page URL built from the sid with dType=0.
            if (selectData.getType() == 0) {
                AppConfig.shareDescription = selectData.getSubtitle();
                AppConfig.shareUrl = ApiUrls.TEMPLATE_DETAIL + "type=NiceSelected&sid=" + items.get
                        (position).getSid() + "&dType=0";
            } else if (3 == selectData.getType()) {
                AppConfig.shareUrl = ApiUrls.TEMPLATE_DYNAMIC + items.get(position).getSid();
                if (!AppUtil.isNullOrEmpty(items.get(position).getContent())) {
                    AppConfig.shareDescription = selectData.getContent();
                } else {
                    AppConfig.shareDescription = "我在喵汪社区发现一条好玩的动态";
                }
            } else if (1 == selectData.getType()) {
                //动态
                AppConfig.shareUrl = ApiUrls.TEMPLATE_DYNAMIC + items.get(position).getSid();
                AppConfig.shareUrl = ApiUrls.TEMPLATE_DYNAMIC + items.get(position).getSid();
                if (!AppUtil.isNullOrEmpty(items.get(position).getContent())) {
                    AppConfig.shareDescription = selectData.getContent();
                } else {
                    AppConfig.shareDescription = "我在喵汪社区发现一条好玩的动态";
                }
                if (!AppUtil.isNullOrEmpty(selectData.getTitle())) {
                    title = selectData.getTitle();
                }
                if (!AppUtil.isNullOrEmpty(selectData.getUserNickName())) {
                    userNickName = selectData.getUserNickName();
                }
                if (!AppUtil.isNullOrEmpty(selectData.getUserHeadImg())) {
                    userHeadUrl = selectData.getUserHeadImg();
                }
                if (!AppUtil.isNullOrEmpty(selectData.getContent())) {
                    content = selectData.getContent();
                }
                // Only the first image is used, and an empty list keeps the previous imageUrl.
                if (items.get(position).getImgList().size() > 0) {
                    imageUrl = items.get(position).getImgList().get(0);
                }
            } else if (2 == selectData.getType()) {
                // Type 2 uses the item's content itself as the share URL.
                AppConfig.shareUrl = selectData.getContent();
                AppConfig.shareDescription = "我在喵汪社区发现一条好玩的动态";
            }
            // Type 1 opens the share board with the fields gathered above and "1". Every other
            // type, including types not matched above, opens the web share board.
            if (1 == selectData.getType()) {
                ((BaseActivity)activity).showShareBoard(String.valueOf(items.get(position).getSid()),imageUrl,userHeadUrl,userNickName,title,content,"1");
            } else {
                ((BaseActivity) activity).showWebShareBoard();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 点赞
     *
     * @param position
     * @param likeNum
     * @param likeImg
     */
    private void requestLike(final int position, final TextView likeNum, final ImageView likeImg) {
        // 1 = like, 0 = cancel like
        final int liked = items.get(position).isIfLike() ? 0 : 1;

        // The server-side like type is 3 for item type 0 and 1 for all other types.
        int type = items.get(position).getType() == 0 ? 3 : 1;
        // The view changes only after the server confirms. A second tap while a request is pending
        // reads the same ifLike, so it sends the same toggle value again.
        PetCircleApi.likeDetail(String.valueOf(items.get(position).getSid()), type, liked, new NotLoginCallback(getActivity()) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    // Success requires both code equal to SUCCESS_CODE and obj equal to 1.
                    // Otherwise the server's desc is shown, or the default failure text if desc is
                    // absent.
                    if (AppConfig.SUCCESS_CODE == code && 1 == jsonObject.optInt("obj")) {
                        updateLikeView(position, liked, likeNum, likeImg);
                        if (1 == liked) {
                            ToastUtil.showToast(getActivity(), "点赞成功！");
                        } else {
                            ToastUtil.showToast(getActivity(), "取消点赞");
                        }
                    } else {
                        ToastUtil.showToast(getActivity(), jsonObject.optString("desc", "点赞失败，请重试！"));
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(getActivity(), "点赞失败，请重试！");
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                ToastUtil.showToast(getActivity(), "点赞失败，请重试！");
            }
        });
    }

    /**
     * 根据是否点赞来更新UI
     *
     * @param position 列表位置
     * @param liked    是否点赞
     * @param likeNum  点赞数文本
     * @param likeImg  点赞图片
     */
    public void updateLikeView(int position, int liked, TextView likeNum, ImageView likeImg) {
        try {
            // The new count is derived from the text now shown: "12" becomes "13" on a like and
            // "11" on an unlike. Non-numeric text throws, and the view is then left unchanged.
            int num = Integer.parseInt(likeNum.getText().toString());
            if (1 == liked) {
                likeImg.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.icon_tap_sel));
                likeNum.setText(String.valueOf(num + 1));
                likeNum.setTextColor(getActivity().getResources().getColor(R.color.select_color));
                // Recording ifLike on the item makes the next tap send the opposite toggle.
                items.get(position).setIfLike(true);
            } else if (0 == liked) {
                likeImg.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.icon_tap_nor));
                likeNum.setText(String.valueOf(num - 1));
                likeNum.setTextColor(getActivity().getResources().getColor(R.color.colorTextA));
                items.get(position).setIfLike(false);
            }
        } catch (Exception e) {
        }
    }

    private void initViews() {
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.no_data);
        refreshLayout = rootView.findViewById(R.id.action_refresh);
        recyclerView = rootView.findViewById(R.id.recycler_select);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter is built on items, the list that loadPage fills before calling
        // notifyDataSetChanged.
        adapter = new SelectAdapter(activity, items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean lazyLoad(boolean isFirstLoad) {
        // When isFirstLoad is false, the current page is requested and the login state is
        // recorded. When it is true, the feed reloads from page 1 only if AppConfig.loginState now
        // differs from lastUserId; for example, lastUserId "0" and loginState "1" gives a reload.
        if (!isFirstLoad) {
            loadPage(page, 10);
            lastUserId = AppConfig.loginState;
        } else if (!lastUserId.equals(AppConfig.loginState)) {
            page = 1;
            loadPage(page, 10);
            lastUserId = AppConfig.loginState;
        }
        return true;
    }

    private void loadPage(final int pageNum, int pageSize) {
        HashMap<String, String> map = new HashMap<String, String>(16);
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        // Only a page-1 request starts a new generation; load-more requests share the current one.
        if (pageNum == 1) {
            loadGeneration++;
        }
        final int generation = loadGeneration;
        HttpRequest.send(ApiUrls.CHOICENESS_LIST, map, new NotLoginCallback(getContext()) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // Example: a page-2 load-more is sent in generation 3, then a refresh moves
                // loadGeneration to 4, and the late page-2 reply no longer matches. Another
                // example: two load-mores for page 2 are sent. The first reply moves page to 3, so
                // the second (pageNum 2) is dropped instead of appending the same rows twice.
                if (generation != loadGeneration || pageNum != page) {
                    // A newer request has already loaded this page or restarted from page 1.
                    return;
                }
                try {
                    SelectObj obj = GsonUtil.getGson().fromJson(response, SelectObj.class);
                    // Only a successful, non-empty list changes items or page. An empty or failed
                    // reply swaps in the no-data layout on page 1 and leaves the list as it is on
                    // later pages.
                    if (obj.getCode() == AppConfig.SUCCESS_CODE && obj.getObj().size() > 0) {
                        if (pageNum == 1) {
                            // Clearing happens only once the reply is in, so a refresh keeps the
                            // old rows visible until the new ones arrive.
                            items.clear();
                        }
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                        items.addAll(obj.getObj());
                        adapter.notifyDataSetChanged();
                        page++;
                    } else {
                        if (pageNum == 1) {
                            recyclerView.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }catch (Exception e){
                    // Parse errors, including a missing obj list, are handled like an empty reply.
                    if (pageNum == 1) {
                        recyclerView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                if (pageNum == 1) {
                    recyclerView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Empty, because loading is driven by lazyLoad and the refresh listeners.
     */
    @Override
    protected void initData() {

    }
}
