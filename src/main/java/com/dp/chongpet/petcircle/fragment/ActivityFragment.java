/*
 * Shows a paged feed of dynamics from SHOW_DYNAMIC_ALL in a RecyclerView, with pull-to-refresh,
 * load-more, a like toggle and a "not interested" action on each item. Every load goes through
 * loadDynamics; unlike ActionFragment and JSelectFragment, pageNum here is the next page to
 * request and only advances after a non-empty page arrives. Item child clicks pass a fast-click
 * check and are routed to toggleLike or dislikeItem, which call PetCircleApi and then patch the
 * shown row and the follows list in place. A loading dialog is shown on the first load and
 * dismissed on every reply path.
 */
package com.dp.chongpet.petcircle.fragment;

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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseLazyFragment;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.LoadingDialog;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.dialog.DialogHelper;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.petcircle.adapter.FollowDynamicAdapter;
import com.dp.chongpet.petcircle.api.PetCircleApi;
import com.dp.chongpet.petcircle.obj.FollowShowDynamicObj;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import api.ApiUrls;

public class ActivityFragment extends BaseLazyFragment {
    private View contentView;
    private RecyclerView recyclerView;
    FollowDynamicAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout emptyView;

    private int pageNum = 1;
    /**
     * Backing rows for the adapter; the positions passed to the click handlers index into this
     * list.
     */
    private List<FollowShowDynamicObj.Data> follows = new ArrayList<>();

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_activity, container, false);

        // Order matters: initRecycler needs recyclerView from initViews, and initListeners needs
        // the adapter from initRecycler.
        initViews();
        initRecycler();
        initListeners();

        return contentView;
    }

    private void initListeners() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (AppUtil.isFastClick()) {
                    return;
                }

                switch (view.getId()) {
                    // 点赞
                    case R.id.dynamic_like:
                        // The clicked view carries the dynamic_like id itself, so this lookup
                        // returns it; toggleLike then searches inside it for the icon and count
                        // views.
                        View likeView = view.findViewById(R.id.dynamic_like);
                        toggleLike(position, likeView);
                        break;
                    // 不喜欢
                    case R.id.friend_del:
                        dislikeItem(position);
                        break;

                    default:
                        break;
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Refresh restarts from page 1 and empties the list before the request, so the
                // reply replaces the old rows.
                pageNum = 1;
                follows.clear();
                adapter.notifyDataSetChanged();
                loadDynamics(pageNum, 10);
                // finishRefresh is called straight away, so the indicator closes without waiting
                // for the reply.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // No increment here: pageNum already points at the next page because loadDynamics
                // advances it on each non-empty reply.
                loadDynamics(pageNum, 10);
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Asks for confirmation, then sends the item's sid to PetCircleApi.blockItem; only a reply
     * whose code is the success code and whose obj is 1 removes the row.
     */
    private void dislikeItem(final int position) {
        DialogHelper.showClearDialog(getActivity(), "对此条内容不感兴趣？", "取消", "确定", new DialogHelper.ClearListener() {
            @Override
            public void onCancelClick() {
            }

            @Override
            public void onClearClick() {
                PetCircleApi.blockItem(3, follows.get(position).getSid(), new NotLoginCallback(getActivity()) {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);

                        try {
                            JSONObject json = new JSONObject(result);
                            if (AppConfig.SUCCESS_CODE == json.optInt("code") && 1 == json.optInt("obj")) {
                                follows.remove(position);
                                // notifyItemRemoved drops the row, then the rows from position to
                                // the end are rebound so they are drawn for their new indexes.
                                adapter.notifyItemRemoved(position);
                                adapter.notifyItemRangeChanged(position, follows.size());

                                if (follows.size() == 0) {
                                    // Only the placeholder is shown here; the RecyclerView keeps
                                    // its visibility.
                                    emptyView.setVisibility(View.VISIBLE);
                                }

                                ToastUtil.showToast(getActivity(), "已为你屏蔽此条内容");
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(Throwable ex) {
                        super.onFailure(ex);
                    }
                });
            }
        });
    }

    private void initRecycler() {
        adapter = new FollowDynamicAdapter(follows);
        // Items are laid out in a single vertical column.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        recyclerView = contentView.findViewById(R.id.action_contain);
        refreshLayout = contentView.findViewById(R.id.action_refresh);

        emptyView = contentView.findViewById(R.id.no_data);
    }

    @Override
    public boolean lazyLoad(boolean resume) {
        // Only the first non-resume call loads and shows the loading dialog; later resumes keep
        // the rows already fetched.
        if (!resume) {
            LoadingDialog.showLoadingDialog(getContext(), "");
            loadDynamics(pageNum, 10);
        }
        return true;
    }

    /**
     * Fetches one page and appends it. Example: page 1 returns 10 items, so pageNum becomes 2 and
     * the next load-more asks for page 2; if page 2 comes back empty, pageNum stays 2 and the list
     * is left unchanged.
     */
    private void loadDynamics(final int pageNumber, int pageSize) {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("pageNum", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(pageSize));

        HttpRequest.sendRequest(ApiUrls.SHOW_DYNAMIC_ALL, params, new NotLoginCallback(getActivity()) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                try {
                    FollowShowDynamicObj obj = GsonUtil.getGson().fromJson(result, FollowShowDynamicObj.class);
                    // A null parse result or null list throws here and goes to the catch, which
                    // treats it like an empty page.
                    if (obj.getCode() == AppConfig.SUCCESS_CODE && obj.getObj().size() > 0) {
                        pageNum++;

                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);

                        follows.addAll(obj.getObj());
                        adapter.notifyDataSetChanged();
                    } else {
                        // The placeholder replaces the list only for page 1; an empty later page
                        // leaves the rows already shown.
                        if (pageNumber == 1) {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    if (pageNumber == 1) {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

                // Runs after both the handled and the caught branches, so the dialog from lazyLoad
                // closes on any successful reply.
                LoadingDialog.dismissLoadingDialog();
            }

            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);

                // Failures also show the placeholder only on page 1; pageNum was not advanced, so
                // the same page is asked for again next time.
                if (pageNumber == 1) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }

                LoadingDialog.dismissLoadingDialog();
            }
        });
    }

    /**
     * Flips the like state of the item at position: like is the target state, 1 when the item is
     * not yet liked and 0 when it is, and the shown icon, count and colour change only after the
     * server confirms with obj 1.
     */
    private void toggleLike(final int position, View view) {
        // The outer try drops any exception from reading the item or its views, so such a click
        // does nothing.
        try {
            final String sid = String.valueOf(follows.get(position).getSid());

            final int like;

            boolean ifLike = follows.get(position).getIfLike();
            if (ifLike) {
                like = 0;
            } else {
                like = 1;
            }

            // Icon and count are looked up inside the clicked like view, so the row is updated
            // without rebinding the adapter.
            final ImageView likeIcon = view.findViewById(R.id.friend_like);
            final TextView likeNum = view.findViewById(R.id.friend_like_num);

            PetCircleApi.likeDetail(sid, 1, like, new NotLoginCallback(getContext()) {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);

                    try {
                        JSONObject obj = new JSONObject(result);
                        if (AppConfig.SUCCESS_CODE == obj.optInt("code") && 1 == obj.optInt("obj")) {
                            if (1 == like) {
                                likeIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_tap_sel));
                                follows.get(position).setIfLike(true);

                                // The new count comes from the text on screen, not from the item
                                // model; for example a shown 5 becomes 6 on like and 4 on unlike.
                                int num = Integer.parseInt(likeNum.getText().toString());
                                likeNum.setText(String.valueOf(num + 1));
                                likeNum.setTextColor(getResources().getColor(R.color.select_color));

                                ToastUtil.showToast(getContext(), "点赞成功！");
                            } else {
                                likeIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_tap_nor));
                                follows.get(position).setIfLike(false);

                                int num = Integer.parseInt(likeNum.getText().toString());
                                likeNum.setText(String.valueOf(num - 1));
                                likeNum.setTextColor(getResources().getColor(R.color.colorTextA));

                                ToastUtil.showToast(getContext(), "取消点赞");
                            }
                        } else {
                            // The server's desc is shown when present, otherwise the fixed
                            // fallback message.
                            String desc = obj.optString("desc", "点赞/取消点赞失败，请重试！");
                            ToastUtil.showToast(getContext(), desc);
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(getContext(), "点赞/取消点赞失败，请重试！");
                    }
                }

                @Override
                public void onFailure(Throwable ex) {
                    super.onFailure(ex);

                    ToastUtil.showToast(getContext(), "点赞/取消点赞失败，请重试！");
                }
            });
        } catch (Exception e) {

        }
    }
}
