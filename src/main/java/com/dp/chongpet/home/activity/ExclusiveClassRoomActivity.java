/*
 * Shows a profile header above a two-column grid of posts, with follow, like and paged loading.
 * loadFeed posts the page request and passes a successful response to bindHeader. bindHeader fills
 * the header views, records userId and relation, and appends the returned items to dataList,
 * advancing pageIndex. The first load comes from onResume, while requestShareStatus only wires the
 * listeners for back, refresh, load-more, like, follow and head-image clicks. The follow and like
 * handlers update the affected views in place from the server's answer rather than reloading the
 * page.
 */
package com.dp.chongpet.home.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.AppUtils;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.common.commonutil.LoadingDialog;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.adapter.ExclusiveAdapter;
import com.dp.chongpet.home.obj.ExclusiveObj;
import com.dp.chongpet.petcircle.api.PetCircleApi;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import api.ApiUrls;

public class ExclusiveClassRoomActivity extends BaseActivity {
    private ImageView backButton, headImage;
    private TextView followButton, nickText, nameText, infoText, typeText, totalText, borrowText, fansText;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ExclusiveAdapter adapter;
    private View headerView;
    /**
     * Backing list of the grid, passed by reference to the adapter in initViews.
     */
    private List<ExclusiveObj.ObjBean.ListBean> dataList = new ArrayList<>();
    private int pageIndex = 1;
    /**
     * Holds the head image URL that the image viewer opens; bindHeader refills it on each
     * response.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Both are set by bindHeader. followUser sends userId, and relation is the follow state read
     * from the same response.
     */
    int userId, relation;

    @Override
    protected void initContent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exclusive_class_room);
        initViews();
        // The views must exist before requestShareStatus runs, because it attaches listeners to
        // them and to the adapter.
        requestShareStatus();
    }

    private void requestShareStatus() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Rows are cleared and pageIndex is reset before page 1 is requested, so the
                // response replaces the list instead of adding to the old rows.
                dataList.clear();
                adapter.notifyDataSetChanged();
                pageIndex = 1;
                loadFeed(pageIndex, 10, "");
                // Closes the header at once, while the asynchronous request above may still be
                // running.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Requests the page that pageIndex points at. pageIndex advances only when a page
                // brings items, so an empty page is asked for again next time.
                loadFeed(pageIndex, 10, "");
                refreshLayout.finishLoadMore();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.linear_like) {
                    // findViewById on a view returns the view itself when its id matches, so
                    // layout is the clicked like area; toggleLike looks up the icon and the
                    // counter inside it.
                    View layout = view.findViewById(R.id.linear_like);
                    toggleLike(position, layout);
                }
            }
        });
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followUser(userId);
            }
        });
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // imageUrls holds the head image from the last bindHeader and opens at index 0; it
                // is empty until the first response arrives.
                AppUtils.showImageWatcher(ExclusiveClassRoomActivity.this, imageUrls, headImage, 0);
            }
        });
    }

    /**
     * 关注某用户
     */
    private void followUser(int id) {

        // The response's obj sets the button: 1 or 3 shows the followed style, 0 or 2 shows the
        // follow style, and any other value toasts the server's desc. A missing obj reads as 0 in
        // the first checks but as -1 in the zero check, so it falls through to the toast. The
        // relation field is not changed here.
        PetCircleApi.followUser(id, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject object = new JSONObject(content);
                    if (1 == object.optInt("obj") || 3 == object.optInt("obj")) {
                        // 已关注
                        setFollowButtonState(0, followButton);
                    } else if (object.optInt("obj", -1) == 0 || 2 == object.optInt("obj")) {
                        // 关注
                        setFollowButtonState(1, followButton);
                    } else {
                        ToastUtil.showToast(ExclusiveClassRoomActivity.this, object.optString("desc"));
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(ExclusiveClassRoomActivity.this, "关注失败，请重试！");
                } finally {
                    // Runs for every successful response, including ones that fail to parse; the
                    // failure path does not reach it.
                    LoadingDialog.dismissLoadingDialog();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }
        });
    }

    /**
     * 设置关注按钮样式
     *
     * @param followState
     */
    private void setFollowButtonState(int followState, TextView textView) {
        // A value of 1 gives the unfollowed look with the 关注 label, and any other value gives 已关注,
        // so followUser passes 0 for the followed state.
        if (1 == followState) {
            textView.setText("关注");
            textView.setTextColor(getResources().getColor(R.color.colorWhite));
            textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.attention_shape));
        } else {
            textView.setText("已关注");
            textView.setTextColor(getResources().getColor(R.color.select_color));
            textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_mine_write));
        }
    }

    /**
     * 点赞动态
     *
     * @param position
     */
    private void toggleLike(final int position, View layout) {
        // The outer handler catches any exception thrown before the request is sent, such as a
        // position outside dataList, and the method ends with no message.
        try {
            String s = String.valueOf(dataList.get(position).getSid());
            // A liked item sends mode 0 to remove the like, and any other item sends mode 1 to add
            // one. mode also picks the branch the response handler takes.
            final int mode = dataList.get(position).isIfLike() ? 0 : 1;
            final ImageView likeBtn = layout.findViewById(R.id.friend_like);
            final TextView likeCountText = layout.findViewById(R.id.tv_like);
            PetCircleApi.likeDetail(s, 4, mode, new NotLoginCallback(this) {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        JSONObject object = new JSONObject(content);
                        // The change counts only when code equals the success code and obj is 1.
                        // Otherwise the server's desc, or a default message, is shown and nothing
                        // changes.
                        if (AppConfig.SUCCESS_CODE == object.optInt("code") && 1 == object.optInt("obj")) {
                            if (1 == mode) {
                                // 点赞成功
                                likeBtn.setImageDrawable(getResources().getDrawable(R.mipmap.icon_star2));
                                dataList.get(position).setIfLike(true);
                                // The new count comes from the text on screen, so 12 becomes 13.
                                // This runs after the icon and the ifLike flag have already
                                // changed. A non-numeric label throws here and ends in the failure
                                // toast.
                                int count = Integer.parseInt(likeCountText.getText().toString());
                                likeCountText.setText(String.valueOf(count + 1));
                                likeCountText.setTextColor(getResources().getColor(R.color.select_color));
                                ToastUtil.showToast(ExclusiveClassRoomActivity.this, "点赞成功！");
                            } else {
                                // 取消点赞
                                likeBtn.setImageDrawable(getResources().getDrawable(R.mipmap.icon_ustar2));
                                dataList.get(position).setIfLike(false);
                                int count = Integer.parseInt(likeCountText.getText().toString());
                                // Uses the same text-based count, so 12 becomes 11.
                                likeCountText.setText(String.valueOf(count - 1));
                                likeCountText.setTextColor(getResources().getColor(R.color.colorTextA));
                                ToastUtil.showToast(ExclusiveClassRoomActivity.this, "取消点赞");
                            }
                        } else {
                            ToastUtil.showToast(ExclusiveClassRoomActivity.this, object.optString("desc", "点赞/取消点赞失败，请重试！"));
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(ExclusiveClassRoomActivity.this, "点赞/取消点赞失败，请重试！");
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    super.onFailure(error);
                    ToastUtil.showToast(ExclusiveClassRoomActivity.this, "点赞/取消点赞失败，请重试！");
                }
            });
        } catch (Exception e) {
        }
    }

    private void loadFeed(int pageNum, int pageSize, String query) {
        // Holds the request parameters only; this local map shadows the dataList field.
        HashMap<String, String> dataList = new HashMap<>(16);
        dataList.put("pageNum", String.valueOf(pageNum));
        dataList.put("pageSize", String.valueOf(pageSize));
        dataList.put("userId", "");
        HttpRequest.post(ApiUrls.PET_CLASS_BY_USER_ID, dataList, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    ExclusiveObj response = GsonUtil.getGson().fromJson(content, ExclusiveObj.class);
                    // Other codes, unparsable content and exceptions inside bindHeader are
                    // swallowed and leave the screen unchanged. Network failures are left to the
                    // base callback.
                    if (response != null && AppConfig.SUCCESS_CODE == response.getCode()) {
                        bindHeader(response.getObj());
                    }
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate starts no request, so the first load happens here when the screen first
        // appears, and again on a return only while the first page has not loaded yet.
        if (pageIndex == 1) {
            loadFeed(pageIndex, 10, "");
        }
    }

    private void bindHeader(ExclusiveObj.ObjBean objBean) {
        if (objBean != null) {
            // Each of these four header texts is replaced only when the new value is non-empty, so
            // an earlier value stays on screen. getInfo() must not be null, or the exception ends
            // the update in loadFeed's handler.
            if (!AppUtil.isNullOrEmpty(objBean.getInfo().getHeadImg())) {
                ImageLoader2.loadImage(this, objBean.getInfo().getHeadImg(), null, R.mipmap.icon_head, R.mipmap.icon_head, headImage);
            }
            if (!AppUtil.isNullOrEmpty(objBean.getInfo().getRealName())) {
                nameText.setText(objBean.getInfo().getRealName());
            }
            if (!AppUtil.isNullOrEmpty(objBean.getInfo().getInfo())) {
                infoText.setText(objBean.getInfo().getInfo());
            }
            if (!AppUtil.isNullOrEmpty(objBean.getInfo().getExpertType())) {
                typeText.setText(objBean.getInfo().getExpertType());
            }
            // The viewer list is rebuilt on each response, so it holds exactly one URL.
            imageUrls.clear();
            imageUrls.add(objBean.getInfo().getHeadImg());
            nickText.setText(objBean.getInfo().getNickName());
            userId=objBean.getInfo().getUserId();
            relation = objBean.getInfo().getRelation();
            // A relation of 0 or 2 shows the follow style, and 1, 3 or -1 shows the followed
            // style. Any other value leaves the button as it was.
            if (0 == relation || 2 == relation) {
                // 关注
                followButton.setText("关注");
                followButton.setTextColor(getResources().getColor(R.color.colorWhite));
                followButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.attention_shape));
            } else if (1 == relation || 3 == relation || -1 == relation) {
                // 已关注
                followButton.setText("已关注");
                followButton.setTextColor(getResources().getColor(R.color.select_color));
                followButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_mine_write));
            }
            totalText.setText("" + objBean.getInfo().getBorrow());
            fansText.setText(objBean.getInfo().getFansNum() + ">>");
            borrowText.setText("" + objBean.getInfo().getTotalNum());
            // getList() must not be null. Only a page with items changes the list and advances
            // pageIndex. On page 1 the rows are cleared first, and an empty page leaves the
            // current rows in place.
            if (objBean.getList().size() > 0) {
                if (pageIndex == 1) {
                    dataList.clear();
                }
                dataList.addAll(objBean.getList());
                adapter.notifyDataSetChanged();
                pageIndex++;
            }

        }
    }

    private void initViews() {
        followButton = findViewById(R.id.tv_payattention);
        backButton = findViewById(R.id.iv_back);
        refreshLayout = findViewById(R.id.insurance_refresh);
        recyclerView = findViewById(R.id.recycler);
        // The header is inflated without a parent and given to the adapter as a header view, so
        // its fields are looked up in headerView rather than in the activity layout.
        headerView = LayoutInflater.from(this).inflate(R.layout.exclusive_head, null, false);
        nickText = headerView.findViewById(R.id.tv_name2);
        headImage = headerView.findViewById(R.id.iv_head);
        nameText = headerView.findViewById(R.id.tv_name);
        infoText = headerView.findViewById(R.id.info);
        typeText = headerView.findViewById(R.id.tv_type);
        totalText = headerView.findViewById(R.id.tv_total);
        borrowText = headerView.findViewById(R.id.tv_borrow);
        fansText = headerView.findViewById(R.id.tv_fans);
        adapter = new ExclusiveAdapter(dataList);
        // Lays out two items per row, scrolling vertically; the header view is added to this grid.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        // The header is registered on the adapter before the adapter is set on the RecyclerView.
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);

    }
}
