/*
 * Searches users by a typed keyword and lists the results with a follow button and a link to each
 * user's profile. A search action or pull-to-refresh resets pageNum to 1 and calls loadFriends.
 * loadFriends requests a page of 50; on a non-empty page it clears the list for page 1, appends
 * the results and advances pageNum. Load-more requests whatever pageNum holds, so the field names
 * the next page to fetch. friends is the list shared with RecommendFriendAdapter. Tapping a follow
 * button calls followUser, which sets the button and the item from the obj the server returns.
 */
package com.dp.chongpet.mine.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.ApiUrls;
import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseFragment;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.LoadingDialog;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.dialog.DialogHelper;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.activity.OthersActivity;
import com.dp.chongpet.mine.adapter.RecommendFriendAdapter;
import com.dp.chongpet.petcircle.api.PetCircleApi;
import com.dp.chongpet.petcircle.obj.TuiJianFriendObj;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ExpertInviteUserFragment extends BaseFragment {

    private View rootView;
    private RecyclerView friendList;
    private RecommendFriendAdapter friendAdapter;
    private EditText searchEdit;
    private LinearLayout noDataLayout;
    private SmartRefreshLayout refreshLayout;
    /**
     * Reset to 1 by search and refresh. It is incremented only after a page arrives with at least
     * one result, so an empty or failed page is requested again at the same number on the next
     * load-more.
     */
    private int pageNum = 1;
    /**
     * Shared by reference with friendAdapter, and click positions index into it.
     */
    private List<TuiJianFriendObj. Data> friends = new ArrayList<>();

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_expert_search,container,false);
        initViews();
        bindListeners();
        return rootView;
    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean lazyLoad(boolean isLazy) {
        // Does no loading; results appear only after the user searches.
        return false;
    }

    private void bindListeners() {
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A blank or whitespace-only query is rejected with a toast before pageNum
                    // changes, so the current results stay.
                    if (AppUtil.isNullOrEmpty(searchEdit.getText().toString().trim())){
                        ToastUtil.showToast(getContext(),"请输入搜索内容");
                        return false;
                    }
                    pageNum = 1;
                    // The dialog opened here is closed by loadFriends' callback on success and on
                    // failure.
                    LoadingDialog.showLoadingDialog(getContext(),"");
                    loadFriends(pageNum);
                    hideKeyboard();
                }
                // Returning false in every case leaves the action unconsumed, so the editor's
                // default handling also runs.
                return false;
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh uses the current searchEdit text as key even when it is blank, since the
                // blank check exists only on the search action.
                pageNum = 1;
                loadFriends(pageNum);
                // finishRefresh runs as soon as the request is sent, so the spinner stops before
                // the response arrives.
                refreshlayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // There is no page reset here, because pageNum already holds the next page after
                // the last successful load.
                loadFriends(pageNum);
                refreshLayout.finishLoadMore();
            }
        });

        friendAdapter.setOnItemClickListener(new RecommendFriendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, final int position) {
                if (AppUtil.isFastClick()){
                    return;
                }
                Intent intent;
                switch (view.getId()){
                    case R.id.item_add_attention:
                        // The button's own label decides the path. If it shows the followed text,
                        // the user must confirm the dialog before followUser runs; otherwise
                        // followUser runs at once. In both cases the response obj decides the
                        // resulting state.
                        if ("已关注".equals(((TextView) view).getText().toString())){
                            DialogHelper.showClearDialog(getContext(), "确认不在关注", "取消", "确定", new DialogHelper.ClearListener() {
                                @Override
                                public void onClearClick() {
                                    followUser(view,position);
                                }

                                @Override
                                public void onCancelClick() {
                                }
                            });
                        }else {
                            followUser(view,position);
                        }
                        break;
                    case R.id.item_add_friend_image:
                        intent = new Intent(getContext(), OthersActivity.class);
                        // Opens the profile with the item's sid, as a string, in the userId extra.
                        intent.putExtra("userId", String.valueOf(friends.get(position).getSid()));
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    private void followUser(final View view, final int position) {
        // The item object is captured now, so the response updates that object rather than
        // whatever sits at position later.
        final TuiJianFriendObj.Data friend = friends.get(position);
        LoadingDialog.showLoadingDialog(getContext(),"");
        PetCircleApi.followUser(friend.getSid(), new NotLoginCallback(getContext()) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // obj 1 or 3 shows the followed style, 0 or 2 the unfollowed style, and any
                    // other value toasts the server's desc. The state is kept in the item and the
                    // rows are redrawn from the list, so a recycled row shows its own user.
                    if (1 == jsonObject.optInt("obj") || 3 == jsonObject.optInt("obj")){ // 已关注
                        updateFollowButton(0,view);
                        friend.setAttention(true);
                        friendAdapter.notifyDataSetChanged();
                    }else if (0 == jsonObject.optInt("obj", -1) || 2 == jsonObject.optInt("obj")){ //未关注
                        updateFollowButton(1,view);
                        friend.setAttention(false);
                        friendAdapter.notifyDataSetChanged();
                    }else {
                        ToastUtil.showToast(getContext(),jsonObject.optString("desc"));
                    }
                } catch (Exception ex) {
                    // An unparseable response toasts a retry message, and the dialog closes in
                    // finally on every success-callback path.
                    ToastUtil.showToast(getContext(),"关注失败，请重试！");
                } finally {
                    LoadingDialog.dismissLoadingDialog();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                LoadingDialog.dismissLoadingDialog();
                ToastUtil.showToast(getContext(),"关注失败，请重试！");
            }
        });
    }

    /**
     * A showState of 1 draws the unfollowed style and any other value the followed style;
     * followUser passes 0 for followed. The view must be the follow button's TextView as passed
     * from the adapter click.
     */
    private void updateFollowButton(int showState, View view) {
        TextView textView = (TextView) view;
        if (1 == showState) { //未关注
            textView.setText("关注");
            textView.setTextColor(getResources().getColor(R.color.colorWhite));
            textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.attention_shape));
        } else { // 已关注
            textView.setText("已关注");
            textView.setTextColor(getResources().getColor(R.color.select_color));
            textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_mine_write));
        }
    }

    private void initViews() {
        friendList = rootView.findViewById(R.id.friend_result);
        searchEdit = rootView.findViewById(R.id.edit_text);
        noDataLayout = rootView.findViewById(R.id.no_data);
        refreshLayout = rootView.findViewById(R.id.refresh);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        friendList.setLayoutManager(linearLayoutManager);
        friendAdapter = new RecommendFriendAdapter(getContext(), friends);
        friendList.setAdapter(friendAdapter);
    }

    /**
     * The parameter shadows the field. Page 1 decides clear-and-replace versus append, and whether
     * an empty result shows the no-data layout; the field is advanced separately.
     */
    private void loadFriends(final int pageNum){
        HashMap<String , String> params =  new HashMap<>(16);
        params.put("pageSize", String.valueOf(50));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("key",searchEdit.getText().toString().trim());

        HttpRequest.send(ApiUrls.SEARCH_PEOPLE, params, new NotLoginCallback(getContext()) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    TuiJianFriendObj tuiJianFriendObj = GsonUtil.getGson().fromJson(response,TuiJianFriendObj.class);
                    // A null body, a non-success code or an empty page counts as no data. A null
                    // obj list throws into the catch and is handled the same way. On pages after 1
                    // this leaves both the list and pageNum unchanged.
                    if (null != tuiJianFriendObj && AppConfig.SUCCESS_CODE == tuiJianFriendObj.getCode() && tuiJianFriendObj.getObj().size() > 0){
                        if (pageNum == 1){
                            friends.clear();
                        }
                        // Advances the field, not the parameter, so the next load-more asks for
                        // the following page.
                        ExpertInviteUserFragment.this.pageNum++;
                        friendList.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                        friends.addAll(tuiJianFriendObj.getObj());
                        friendAdapter.notifyDataSetChanged();
                    }else {
                        if (pageNum == 1){
                            friendList.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    if (pageNum == 1){
                        friendList.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                }finally {
                    // The dialog is dismissed in finally because the search action shows it before
                    // calling here.
                    LoadingDialog.dismissLoadingDialog();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                if (pageNum == 1){
                    friendList.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                LoadingDialog.dismissLoadingDialog();
            }
        });
    }

    /**
     * Hides the soft keyboard using the host window's decor-view token. The cast needs an Activity
     * context, and any exception is ignored.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager inputmanger = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputmanger != null) {
                inputmanger.hideSoftInputFromWindow(((Activity)getContext()).getWindow().getDecorView().getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }
}
