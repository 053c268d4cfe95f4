/*
 * Loads a paged list of follow entries from the INFORMATION endpoint for the current user and the
 * "type" extra, and lets the user follow or unfollow each listed user with a button.
 * loadFollowList appends each page to followList, which AttentionAdapter shares, and advances
 * pageNum only on a success code. Refresh clears the list and reloads page 1; load-more asks for
 * the current pageNum. A button tap first sets the row's followOrUnfollow value locally, after a
 * confirm dialog when unfollowing. followUser then sends the request, restyles the tapped button
 * from the server's reply, and restores the earlier value when the request does not succeed.
 */
package com.dp.chongpet.home.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.LoadingDialog;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.dialog.DialogHelper;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.adapter.AttentionAdapter;
import com.dp.chongpet.home.obj.PayAttentionObj;
import com.dp.chongpet.home.obj.TMsgObj;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import api.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddAttentionActivity extends BaseActivity {
    private TextView titleView;
    private ImageView backButton;
    private SmartRefreshLayout refreshLayout;
    private AttentionAdapter followAdapter;
    private RecyclerView recyclerView;
    private LinearLayout noDataLayout;
    /**
     * Keeps its previous value, null at first, when the "type" extra is missing or empty, and that
     * value is what gets put in params.
     */
    private String attentionType;
    /**
     * Next page to request. It becomes 2 after the first successful reply and does not move on a
     * failure, so a later load-more asks for the same page again.
     */
    private int pageNum = 1;
    private List<TMsgObj.ObjBean.FollowBean> followList = new ArrayList<>();
    /**
     * Set on each tap. followUser keeps its own copy, so each reply restyles the button that was
     * tapped for it while that button still shows the same row.
     */
    private Button attentionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_attention);
        initViews();
        loadFollowList(1, 10);
        requestShareStatus();
    }

    private void loadFollowList(int pageInt, int pageSizeInt) {
        LoadingDialog.showLoadingDialog(this, "");
        Map<String, String> params;
        // Read again on every call, so refresh and load-more use the same filter as the first
        // load.
        if (!AppUtil.isNullOrEmpty(getIntent().getStringExtra("type"))) {
            attentionType = getIntent().getStringExtra("type");
        }
        params = new HashMap<String, String>(16);
        params.put("userId", AppConfig.userId);
        params.put("typeNum", attentionType);
        params.put("page", String.valueOf(pageInt));
        params.put("pageSize", String.valueOf(pageSizeInt));
        HttpRequest.send(ApiUrls.INFORMATION, params, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // Closed before parsing, so the dialog goes away even when parsing throws.
                LoadingDialog.dismissLoadingDialog();
                try {
                    TMsgObj obj = GsonUtil.getGson().fromJson(s, TMsgObj.class);
                    // A non-success code leaves the rows, the views and pageNum unchanged.
                    if (obj.getCode() == AppConfig.SUCCESS_CODE) {
                        pageNum++;
                        // If the follow list is null, this throws; the catch then treats it like
                        // an empty reply.
                        if (obj.getObj().getFollow().size() > 0) {
                            followList.addAll(obj.getObj().getFollow());
                            followAdapter.notifyDataSetChanged();
                            recyclerView.setVisibility(View.VISIBLE);
                            noDataLayout.setVisibility(View.GONE);
                        } else {
                            // An empty page after the first keeps the rows already shown. Only an
                            // empty first page swaps in the no-data layout.
                            if (pageInt == 1) {
                                recyclerView.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (Exception e) {
                    if (pageInt == 1) {
                        recyclerView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                LoadingDialog.dismissLoadingDialog();
                if (pageInt == 1) {
                    recyclerView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }
        });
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
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing before the request makes page 1 replace the list. The refresh indicator
                // is closed right after sending, without waiting for the reply.
                pageNum = 1;
                followList.clear();
                followAdapter.notifyDataSetChanged();
                loadFollowList(pageNum, 10);
                AddAttentionActivity.this.refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Requests the page that pageNum points at. The success path advances pageNum, so
                // load-more calls made before a reply arrives ask for the same page.
                loadFollowList(pageNum, 10);
                refreshLayout.finishLoadMore();
            }
        });
        followAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.btn_attention:
                        // Stored in the field so followUser can capture the button that was tapped
                        // for this request.
                        attentionButton = (Button) view.findViewById(R.id.btn_attention);
                        // 1、3、-1 表示已关注，需确认后取消关注
                        if (followList.get(position).getFollowOrUnfollow() == 1 || followList.get(position).getFollowOrUnfollow() == 3 || followList.get(position).getFollowOrUnfollow() == -1) {
                            // Unfollowing needs a confirmation, while following goes straight
                            // through. Choosing cancel changes nothing.
                            DialogHelper.showClearDialog(AddAttentionActivity.this, "确认不再关注？", "取消", "确定", new DialogHelper.ClearListener() {
                                @Override
                                public void onClearClick() {
                                    followUser(String.valueOf(followList.get(position).getUserId()));
                                    // followUser has already read the row's previous state by this
                                    // line, so a failed request restores the value from before the
                                    // tap, not 2.
                                    followList.get(position).setFollowOrUnfollow(2);
                                }

                                @Override
                                public void onCancelClick() {

                                }
                            });
                        } else {
                            followUser(String.valueOf(followList.get(position).getUserId()));
                            // Set locally right away. followUser saved the earlier value first, so
                            // it can undo this if the request does not succeed.
                            followList.get(position).setFollowOrUnfollow(1);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Sends the same request for both follow and unfollow, and lets the server's obj value decide
     * which style applies. The button, the row and the row's state at call time are captured here,
     * so later taps that overwrite attentionButton do not affect this reply.
     */
    private void followUser(String attentionUserId) {
        Map<String, String> params = new HashMap<String, String>(16);
        params.put("followUserId", attentionUserId);
        final Button button = attentionButton;
        final TMsgObj.ObjBean.FollowBean row = findFollowRow(attentionUserId);
        // When no row matches, it falls back to 0, and every rollback below is skipped because row
        // is null.
        final int previousState = row != null ? row.getFollowOrUnfollow() : 0;
        HttpRequest.send(ApiUrls.PAY_ATTENTION_ALT, params, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    PayAttentionObj obj = GsonUtil.getGson().fromJson(s, PayAttentionObj.class);
                    if (obj.getCode() == AppConfig.SUCCESS_CODE) {
                        // 1、3、-1 为已关注，0、2 为未关注
                        if (obj.getObj() == 1 || obj.getObj() == 3 || obj.getObj() == -1) {
                            // A RecyclerView reuses its row views, so after a scroll the tapped
                            // Button may be showing another user. The button is restyled only
                            // while it still shows this row, but the toast appears either way.
                            if (isRowButton(button, row)) {
                                button.setText("已关注");
                                button.setTextColor(getResources().getColor(R.color.select_color));
                                button.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_mine_write));
                            }
                            ToastUtil.showToast(AddAttentionActivity.this, "关注成功");
                        } else if (obj.getObj() == 0 || obj.getObj() == 2) {
                            if (isRowButton(button, row)) {
                                button.setText("关注");
                                button.setTextColor(getResources().getColor(R.color.colorWhite));
                                button.setBackgroundDrawable(getResources().getDrawable(R.drawable.attention_shape));
                            }
                            ToastUtil.showToast(AddAttentionActivity.this, "取消关注");
                        }
                    } else if (row != null) {
                        row.setFollowOrUnfollow(previousState);
                    }
                } catch (Exception e) {
                    if (row != null) {
                        row.setFollowOrUnfollow(previousState);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                if (row != null) {
                    row.setFollowOrUnfollow(previousState);
                }
            }
        });
    }

    /**
     * Linear search comparing userIds as strings. It returns the first match, or null when no row
     * in followList has that id.
     */
    private TMsgObj.ObjBean.FollowBean findFollowRow(String userId) {
        for (TMsgObj.ObjBean.FollowBean item : followList) {
            if (String.valueOf(item.getUserId()).equals(userId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Finds the row view holding the button and turns its adapter position into a followList index
     * by subtracting the header count. For example, adapter position 3 with 1 header gives index
     * 2. A position of NO_POSITION (-1) yields a negative index, so the result is false. The row
     * is compared by identity, so a reloaded object for the same user does not match.
     */
    private boolean isRowButton(Button button, TMsgObj.ObjBean.FollowBean row) {
        RecyclerView.ViewHolder holder = button == null ? null : recyclerView.findContainingViewHolder(button);
        if (holder == null || row == null) {
            return false;
        }
        int position = holder.getAdapterPosition() - followAdapter.getHeaderLayoutCount();
        return position >= 0 && position < followList.size() && followList.get(position) == row;
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.toolbar_back);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_attention);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data);
        titleView.setText("新增关注");
        // The adapter holds followList itself, which is why the list is only changed in place.
        followAdapter = new AttentionAdapter(followList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(followAdapter);
    }

    @Override
    protected void initContent() {

    }
}
