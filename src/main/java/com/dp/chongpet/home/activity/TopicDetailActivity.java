/*
 * Shows one topic: a header with its name, description and participation counts, and under it a
 * paged list of the topic's posts with pull-to-refresh, load-more, like toggling and a button that
 * opens the post editor. onCreate reads the topic sid from the launching Intent first, because
 * both the header request (requestShareStatus, then showTopicInfo) and the list request
 * (loadDynamics) send it as "sid". List state is shared through dynamicList, which the adapter
 * reads by reference, and pageNum, which always names the next page to fetch. toggleLike reads and
 * updates the same list entries the adapter displays.
 */
package com.dp.chongpet.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.ApiUrls;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.LoadingDialog;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.commonutil.StatusBarUtil;
import com.dp.chongpet.common.commonutil.SpanUtil;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.VideoUtil;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.adapter.FollowDynamicAdapter;
import com.dp.chongpet.home.obj.TopicDetailObj;
import com.dp.chongpet.petcircle.activity.WriteDynamicActivity;
import com.dp.chongpet.petcircle.api.PetCircleApi;
import com.dp.chongpet.petcircle.obj.FollowShowDynamicObj;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 话题详情
 */

public class TopicDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView addButton, shareButton, backButton;
    private RelativeLayout topContain;
    private TextView topicName, topicContent, topicPeopleNum;

    private RecyclerView topicRecycler;
    /**
     * Next page to request: starts at 1, is set back to 1 on pull-to-refresh, and advances only
     * after a page with at least one item arrives.
     */
    private int pageNum = 1;
    /**
     * topicSid comes from the "sid" extra. labelName is set only when the header reply has a
     * non-empty label name, so it can still be null when passed on as "labName".
     */
    private String topicSid, labelName;

    private FollowDynamicAdapter adapter;
    /**
     * The adapter is built over this same list object, so it is changed in place with clear and
     * addAll and never reassigned; each change is followed by notifyDataSetChanged.
     */
    private List<FollowShowDynamicObj.Data> dynamicList = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private LinearLayout noDataView;

    @Override
    protected void initContent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            // A failure while tinting the status bar is swallowed, so the layout is still set.
            StatusBarUtil.setStatusBarTintAlt(this,0);
        }catch (Exception e){

        }
        setContentView(R.layout.activity_topic_detail);

        initViews();
        bindListeners();

        // Must run before the two requests below, since both put topicSid into their parameters.
        readIntentExtras();
        //请求话题详情
        LoadingDialog.showLoadingDialog(this, "");
        // The loading dialog shown above is dismissed only by the list request's callbacks, not by
        // this header request.
        requestShareStatus();

        //请求卡片数据
        loadDynamics(pageNum);
    }

    /**
     * 获取话题动态列表
     *
     */
    private void loadDynamics(int curPageNum) {
        Map<String, String> params = new HashMap<String, String>(16);
        params.put("pageNum", String.valueOf(curPageNum));
        params.put("pageSize", String.valueOf(20));
        params.put("sid", topicSid);
        HttpRequest.sendRequest(ApiUrls.SHOW_LABEL_LIST_DYNAMIC, params, new NotLoginCallback(this) {

            @Override
            public void onSuccess(String generalResponse) {
                super.onSuccess(generalResponse);
                try {
                    FollowShowDynamicObj followShowObj = GsonUtil.getGson().fromJson(generalResponse, FollowShowDynamicObj.class);
                    //正常返回数据
                    if ((AppConfig.SUCCESS_CODE == followShowObj.getCode()) && (followShowObj.getObj().size() > 0)) {
                        topicRecycler.setVisibility(View.VISIBLE);
                        noDataView.setVisibility(View.GONE);
                        if (1 == curPageNum){
                            //清空动态列表
                            dynamicList.clear();
                        }
                        dynamicList.addAll(followShowObj.getObj());
                        adapter.notifyDataSetChanged();
                        //请求成功后将当前页码加1
                        pageNum ++;
                    } else {
                        if (1 == curPageNum) {
                            //展示无数据提示
                            topicRecycler.setVisibility(View.GONE);
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (Exception jsonE) {

                    if (1 == curPageNum){
                        //展示无数据提示
                        topicRecycler.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                    }

                }

                LoadingDialog.dismissLoadingDialog();
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                //显示无数据布局
                if (1 == curPageNum){
                    //展示无数据提示
                    topicRecycler.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                }
                LoadingDialog.dismissLoadingDialog();
                //做操作网络错误等的提示
                ToastUtil.showToast(TopicDetailActivity.this, "数据请求失败，请重试");
            }
        });
    }

    /**
     * Loads the topic header. A non-success code or a failed request leaves the header unchanged.
     */
    private void requestShareStatus(){
        Map<String, String> params = new HashMap<String, String>(16);
        params.put("sid", topicSid);
        HttpRequest.sendRequest(ApiUrls.SHOW_LABEL_DETAIL, params, new NotLoginCallback(this) {

            @Override
            public void onSuccess(String generalResponse) {
                super.onSuccess(generalResponse);
                // A reply that does not parse, or a failed request, leaves the header at its
                // layout defaults.
                try {
                    TopicDetailObj topicDetailObj = GsonUtil.getGson().fromJson(generalResponse, TopicDetailObj.class);
                    //正常返回数据
                    if (AppConfig.SUCCESS_CODE == topicDetailObj.getCode()) {
                        showTopicInfo(topicDetailObj.getObj());
                    }
                } catch (Exception jsonE) {

                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
            }
        });
    }

    /**
     * The name is set only when non-empty. The description is highlighted only when both the name
     * and the content are present, and otherwise set as plain content. The counts are joined into
     * one line, e.g. active 12 and onlookers 30 give "12人正在讨论，30人正在围观". An exception skips the
     * remaining fields.
     */
    private void showTopicInfo(TopicDetailObj.ObjBean topicInfo){
        try{
            if (!AppUtil.isNullOrEmpty(topicInfo.getLabelName())){
                topicName.setText(topicInfo.getLabelName());
                labelName = topicInfo.getLabelName();
            }
            //话题描述内容
            if (!AppUtil.isNullOrEmpty(topicInfo.getLabelContent()) && !AppUtil.isNullOrEmpty(topicInfo.getLabelName())){
                CharSequence spanLabName = SpanUtil.highlightText(topicInfo.getLabelName(),
                        topicInfo.getLabelContent(), getResources().getColor(R.color.topic_lab), null);
                topicContent.setText(spanLabName);
            }else {
                topicContent.setText(topicInfo.getLabelContent());
            }

            topicPeopleNum.setText(topicInfo.getActiveNumber() + "人正在讨论，" + topicInfo.getOnlookersNumber() + "人正在围观");
        }catch (Exception parE){

        }
    }

    /**
     * getStringExtra returns null when the extra is absent, so topicSid then stays null and both
     * requests send a null sid.
     */
    private void readIntentExtras(){
        //获取参数信息
        try{
            Intent intent = getIntent();
            topicSid = intent.getStringExtra("sid");
        }catch (Exception e){

        }
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        // pageNum is reset before the request, so the reply takes the page-1 path and clears the
        // list. finishRefresh runs right after sending, so the spinner stops before the data
        // arrives.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //将当前界面参数归位
                pageNum = 1;
                //刷新并请求第一页的数据
                loadDynamics(pageNum);
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageNum already holds the next page, so no arithmetic is needed here. The
                // indicator is likewise closed before the reply arrives.
                loadDynamics(pageNum);
                refreshLayout.finishLoadMore();
            }
        });

        //点赞/取消点赞事件监听
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Drops a tap that follows the previous one too quickly, so a double tap cannot
                // send two like requests for one item.
                if (AppUtil.isFastClick()){
                    return;
                }
                switch (view.getId()) {
                    case R.id.dynamic_like:{
                        // findViewById returns the view itself when its own id matches, so
                        // likeView is the tapped view. toggleLike looks up the icon and the count
                        // inside it.
                        View likeView = view.findViewById(R.id.dynamic_like);
                        toggleLike(position, likeView);
                        break;
                    }
                }
            }
        });

        topicRecycler.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Any row scrolling out of the window forces video playback out of fullscreen.
                VideoUtil.exitFullscreen();
            }
        });
    }

    private void initViews() {
        topContain = (RelativeLayout) findViewById(R.id.top_contain);
        backButton = (ImageView) findViewById(R.id.back);
        shareButton = (ImageView) findViewById(R.id.share);
        topicName = (TextView) findViewById(R.id.topic_name);
        topicContent = (TextView) findViewById(R.id.topic_content);
        topicPeopleNum = (TextView) findViewById(R.id.topic_people_num);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        noDataView = (LinearLayout) findViewById(R.id.no_data);
        topicRecycler = (RecyclerView) findViewById(R.id.topic_contain);
        addButton = (ImageView) findViewById(R.id.topic_add);

        // The header is pushed below the status bar: the top margin is the status bar height plus
        // 15 px, e.g. a 72 px bar gives an 87 px margin.
        int statuHeight = StatusBarUtil.getStatusBarHeight(this);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topContain.getLayoutParams();
        layoutParams.setMargins(0, statuHeight + 15, 0, 0);
        topContain.setLayoutParams(layoutParams);

        LinearLayoutManager layoutManager = new LinearLayoutManager(TopicDetailActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        topicRecycler.setLayoutManager(layoutManager);

        // Receives the shared dynamicList and the empty-state view.
        adapter = new FollowDynamicAdapter(dynamicList, noDataView, true, 3);
        topicRecycler.setAdapter(adapter);

    }

    @Override
    public void onClick(View view) {
        //双击（快速点击）事件标志位
        if (AppUtil.isFastClick()){
            return;
        }
        switch (view.getId()){
            case R.id.back:{
                finish();
                break;
            }
            case R.id.share:{

                break;
            }
            // Opens the post editor with this topic's sid and label name. SINGLE_TOP reuses an
            // editor already at the top of the task.
            case R.id.topic_add:{
                Intent intent = new Intent();
                intent.putExtra("sid", topicSid);
                intent.putExtra("labName", labelName);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setClass(TopicDetailActivity.this, WriteDynamicActivity.class);
                TopicDetailActivity.this.startActivity(intent);
                break;
            }
        }
    }

    /**
     * The request type comes from the item's current flag: not liked gives 1 (like), liked gives 0
     * (unlike). The item sid is sent to PetCircleApi.likeDetail. The screen changes only when the
     * reply succeeds. The count is read back from the TextView, so "5" becomes "6" on a like or
     * "4" on an unlike. Text that is not a number throws into the catch below and shows the
     * failure toast. Any exception before the request is sent, such as a position outside the
     * list, is swallowed silently.
     */
    private void toggleLike(int pos, View parent){
        try{
            String dyncId = String.valueOf(dynamicList.get(pos).getSid());
            int likeType;
            if (!(dynamicList.get(pos).getIfLike())){
                //点赞动作
                likeType = 1;
            }else {
                //取消点赞
                likeType = 0;
            }

            ImageView likeIcon = parent.findViewById(R.id.friend_like);
            TextView likeNum = parent.findViewById(R.id.friend_like_num);

            PetCircleApi.likeDetail(dyncId, 1, likeType, new NotLoginCallback(this){
                @Override
                public void onSuccess(String generalResponse) {
                    super.onSuccess(generalResponse);
                    try{
                        JSONObject data = new JSONObject(generalResponse);
                        // The reply must carry the success code and also obj equal to 1. Otherwise
                        // the server's desc is shown, falling back to the default message.
                        if ((AppConfig.SUCCESS_CODE == data.optInt("code")) && (1 == data.optInt("obj"))){
                            if (1 == likeType){
                                likeIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_tap_sel));
                                dynamicList.get(pos).setIfLike(true);
                                int likeNumVal = Integer.parseInt(likeNum.getText().toString());
                                likeNum.setText(String.valueOf(likeNumVal + 1));
                                likeNum.setTextColor(getResources().getColor(R.color.select_color));
                                ToastUtil.showToast(TopicDetailActivity.this, "点赞成功！");
                            }else {
                                likeIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_tap_nor));
                                dynamicList.get(pos).setIfLike(false);
                                int likeNumVal = Integer.parseInt(likeNum.getText().toString());
                                likeNum.setText(String.valueOf(likeNumVal - 1));
                                likeNum.setTextColor(getResources().getColor(R.color.colorTextA));
                                ToastUtil.showToast(TopicDetailActivity.this, "取消点赞");
                            }
                        }else {
                            ToastUtil.showToast(TopicDetailActivity.this, data.optString("desc", "点赞/取消点赞失败，请重试！"));
                        }
                    }catch (Exception jsonE){
                        ToastUtil.showToast(TopicDetailActivity.this, "点赞/取消点赞失败，请重试！");
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    super.onFailure(t);
                    ToastUtil.showToast(TopicDetailActivity.this, "点赞/取消点赞失败，请重试！");
                }
            });
        }catch (Exception likeE){

        }
    }
}
