/*
 * Builds and drives the profile screen for one other user, identified by userId. The screen has a
 * header, a follow button and two tabs: a vertical list of posts and a three-column photo grid.
 * getContentView inflates the layout, wires listeners in initViews, then loadData asks the
 * presenter for user info and the first page of each tab, so setPresenter has to be called before
 * getContentView. The OthersUserView callbacks showUserInfo, showDynamics, showFollowList and
 * onFollowChanged fill the header, the follow button and the lists the adapters share. Each tab
 * keeps its own page counter, and refresh or load-more act only on the tab selected in tabIndex.
 */
package com.dp.chongpet.home.page;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dp.chongpet.R;
import com.dp.chongpet.base.AbstractPageView;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.AppUtils;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.commonutil.VideoUtil;
import com.dp.chongpet.common.dialog.DialogHelper;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.detailpage.activity.ReportActivity;
import com.dp.chongpet.home.activity.OtherPetActivity;
import com.dp.chongpet.home.activity.OthersActivity;
import com.dp.chongpet.home.adapter.FollowDynamicAdapter2;
import com.dp.chongpet.home.adapter.ImageListAdapter;
import com.dp.chongpet.home.contract.OthersUserContract;
import com.dp.chongpet.home.obj.OthersUserObj;
import com.dp.chongpet.home.presenter.UserProfilePresenter;
import com.dp.chongpet.mine.activity.AttentionActivity;
import com.dp.chongpet.mine.activity.FensListActivity;
import com.dp.chongpet.petcircle.api.PetCircleApi;
import com.dp.chongpet.petcircle.obj.FollowShowDynamicObj;
import com.dp.chongpet.widget.DecorationLayout;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OthersPage extends AbstractPageView implements View.OnClickListener, OthersUserContract.OthersUserView{
    /**
     * Selected tab: 0 for the post list, any other value for the photo grid. The refresh and
     * load-more listeners branch on it.
     */
    private int tabIndex=0;
    private NestedScrollView scrollView;
    private LinearLayout homeLayout,fansLayout,photoLayout,attentionLayout;
    private TextView homeText,photoText,nameText,locationText,fansText,attentionText,dynamicText,explainText,myPetText,payAttentionText;
    private ImageView backgroundImage,avatarImage,backImage,shareImage;
    private View homeIndicator,photoIndicator;
    private RecyclerView dynamicRecycler,photoRecycler;
    private FollowDynamicAdapter2 dynamicAdapter;
    /**
     * Next page to request for each tab. Both start at 1 and go back to 1 on refresh. Each rises
     * by one only when a non-empty page is shown, so after a first page of 10 items load-more asks
     * for page 2. An empty reply leaves the counter unchanged, and the same page is asked for
     * again next time.
     */
    private int dynamicPage=1,photoPage=1;
    /**
     * Backing list of dynamicAdapter. It is only cleared or appended in place and the adapter is
     * then notified; it is never reassigned, because the adapter was built over this instance.
     */
    private List<FollowShowDynamicObj.Data> dynamicList=new ArrayList<>();
    private ImageListAdapter photoAdapter;
    /**
     * Photo addresses backing photoAdapter, kept in place the same way as dynamicList.
     */
    private List<String> photoList=new ArrayList<>();
    private UserProfilePresenter presenter;
    private String userId;
    /**
     * Uris parsed from photoList in the same order, so a grid position is also the index of that
     * image in the viewer.
     */
    private List<Uri> imageUris=new ArrayList<>();
    private DecorationLayout decorationLayout;
    private SmartRefreshLayout refreshLayout;
    private Activity activity;
    /**
     * Avatar address from the last showUserInfo; it is null until that arrives.
     */
    private String avatarUrl;
    private View rootView;

    /**
     * The base class receives the activity as its context; the field copy is used to finish the
     * screen from the back button.
     */
    public OthersPage(Activity activity, String userId){
        super(activity);
        this.userId=userId;
        this.activity=activity;
    }

    @Override
    public View getContentView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_others,null);
        // Views and adapters must exist before loadData, because the presenter results write into
        // them.
        initViews();
        loadData();
        return rootView;
    }

    private void initViews(){
        scrollView=rootView.findViewById(R.id.scroll);
        refreshLayout=rootView.findViewById(R.id.expert_refresh);
        homeLayout=rootView.findViewById(R.id.linear_home);
        homeLayout.setOnClickListener(this);
        fansLayout=rootView.findViewById(R.id.linear_fans);
        fansLayout.setOnClickListener(this);
        homeText=rootView.findViewById(R.id.tv_home);
        homeIndicator=rootView.findViewById(R.id.vw_home);
        dynamicRecycler=rootView.findViewById(R.id.recycler_home);
        photoLayout=rootView.findViewById(R.id.linear_photo);
        photoLayout.setOnClickListener(this);
        attentionLayout=rootView.findViewById(R.id.linear_attention);
        attentionLayout.setOnClickListener(this);
        photoText=rootView.findViewById(R.id.tv_photo);
        photoIndicator=rootView.findViewById(R.id.vw_photo);
        photoRecycler=rootView.findViewById(R.id.recycler_photo);
        nameText=rootView.findViewById(R.id.tv_name);
        locationText=rootView.findViewById(R.id.tv_location);
        fansText=rootView.findViewById(R.id.tv_fans);
        attentionText=rootView.findViewById(R.id.tv_attention);
        dynamicText=rootView.findViewById(R.id.tv_dynamic);
        backgroundImage=rootView.findViewById(R.id.iv_background);
        avatarImage=rootView.findViewById(R.id.iv_icon);
        avatarImage.setOnClickListener(this);
        explainText=rootView.findViewById(R.id.tv_src);
        backImage=rootView.findViewById(R.id.iv_back);
        shareImage=rootView.findViewById(R.id.share_black);
        shareImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        myPetText=rootView.findViewById(R.id.tv_mypet);
        myPetText.setOnClickListener(this);
        payAttentionText=rootView.findViewById(R.id.tv_payattention);
        payAttentionText.setOnClickListener(this);
        // Pull-to-refresh resets only the visible tab. It empties its list, resets its counter to
        // 1 and requests page 1. For photos, imageUris is cleared as well, since it is rebuilt from photoList.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                // Any full-screen video is exited before the list is emptied.
                VideoUtil.exitFullscreen();
                if (0==tabIndex){
                    dynamicList.clear();
                    dynamicAdapter.notifyDataSetChanged();
                    dynamicPage=1;
                    presenter.loadDynamicsPage(dynamicPage,10,userId,2);
                }else {
                    photoList.clear();
                    photoAdapter.notifyDataSetChanged();
                    // imageUris mirrors photoList, so it is emptied with it.
                    imageUris.clear();
                    photoPage=1;
                    presenter.loadDynamics(photoPage,10,userId);
                }
                // The indicator closes as soon as the request is issued, not when its result
                // arrives.
                refreshLayout.finishRefresh();
            }
        });
        // Load-more requests the tab's current counter, which already points one past the last
        // page shown.
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                VideoUtil.exitFullscreen();
                if (0==tabIndex){
                    presenter.loadDynamicsPage(dynamicPage,10,userId,2);
                }else {
                    presenter.loadDynamics(photoPage,10,userId);
                }
                refreshLayout.finishLoadMore();
            }
        });

        dynamicAdapter=new FollowDynamicAdapter2(dynamicList);
        LinearLayoutManager manager=new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        dynamicRecycler.setLayoutManager(manager);
        dynamicRecycler.setAdapter(dynamicAdapter);
        // Nested scrolling is off so the enclosing NestedScrollView scrolls the list together with
        // the header.
        dynamicRecycler.setHasFixedSize(true);
        dynamicRecycler.setNestedScrollingEnabled(false);
        dynamicRecycler.setFocusable(false);

        photoAdapter=new ImageListAdapter(photoList);
        // Photos are laid out three per row.
        photoRecycler.setLayoutManager(new GridLayoutManager(context,3));
        photoRecycler.setAdapter(photoAdapter);
        dynamicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Rapid repeat taps, as judged by AppUtil.isFastClick, are dropped.
                if(AppUtil.isFastClick()){
                    return;
                }
                switch (view.getId()){
                    case R.id.dynamic_like:
                        // The like child is passed so toggleLike can find the icon and count
                        // inside it and update them without rebinding the row.
                        View v=view.findViewById(R.id.dynamic_like);
                        toggleLike(position,v);
                        break;
                }
            }
        });
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

            }
        });
    }

    /**
     * Requests the header and page 1 of both tabs at once, so both lists are filled before either
     * tab is opened. The page counters are already 1 here.
     */
    public void loadData(){
        presenter.loadUserInfo(userId);
        presenter.loadDynamicsPage(1,10,userId,2);
        presenter.loadDynamics(1,10,userId);
    }

    /**
     * Must be called before getContentView, because that method triggers loadData, which uses the
     * presenter.
     */
    public void setPresenter(UserProfilePresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onClick(View v) {
        if(AppUtil.isFastClick()){
            return;
        }
        Intent intent = null;
        switch (v.getId()){
            case R.id.iv_back:
                activity.finish();
                break;
            // Opens the avatar in the image viewer, which requires the host to be an
            // OthersActivity. Any exception, including a failed cast, is swallowed and the tap
            // does nothing.
            case R.id.iv_icon:
                try {
                    List<String> urlList = new ArrayList<>();
                    urlList.add(this.avatarUrl);
                    AppUtils.showImageWatcher((OthersActivity) context, urlList, avatarImage, 0);
                } catch (Exception e) {
                }
                break;
            case R.id.linear_home:
                switchTab(0);
                break;
            case R.id.linear_fans:
                // The fans and following screens both receive this profile's id under the "userId"
                // extra.
                intent=new Intent(context, FensListActivity.class);
                intent.putExtra("userId",userId);
                context.startActivity(intent);
                break;
            case R.id.linear_attention:
                intent=new Intent(context, AttentionActivity.class);
                intent.putExtra("userId",userId);
                context.startActivity(intent);
                break;
            case R.id.linear_photo:
                switchTab(1);
                break;
            case R.id.tv_mypet:
                intent = new Intent(context, OtherPetActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("status", "1");
                context.startActivity(intent);
                break;
            case R.id.tv_payattention:
                // Following requires AppConfig.loginState to equal "1"; otherwise a toast asks the
                // user to log in and nothing is sent.
                if(!"1".equals(AppConfig.loginState)){
                    ToastUtil.showToast(context, "【登录才可以关注哦！】");
                    return;
                }
                // The button text stands for the follow state. When it reads 已关注 (followed), the
                // request waits for the user to confirm in a dialog; otherwise it is sent at once.
                // Both paths make the same loadFollowList call.
                if("已关注".equals(payAttentionText.getText())){
                    DialogHelper.showClearDialog(context, "确认不在关注？", "取消", "确定",new DialogHelper.ClearListener() {
                        @Override
                        public void onClearClick() {
                            presenter.loadFollowList(userId);
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                }else{
                    presenter.loadFollowList(userId);
                }
                break;
            // The share icon opens the menu that offers report and block.
            case R.id.share_black:
                showReportDialog();
                break;
        }
    }

    /**
     * 举报他人
     */
    private void showReportDialog(){
        DialogHelper.showShareReportDialog(context, true, false, true, null, new DialogHelper.ShareReportListener() {

            @Override
            public void onCancel() {
            }

            @Override
            public void onReport(Object o) {
                //举报
                Intent intent = new Intent();
                // The report screen receives a Bundle under the extra "data", holding cid set to
                // this userId and type "0".
                intent.setClass(context, ReportActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cid",userId);
                bundle.putString("type",(String.valueOf(0)));
                intent.putExtra("data", bundle);
                context.startActivity(intent);
            }

            @Override
            public void onBlock(Object o) {
                //拉黑
                showBlockDialog();
            }

            @Override
            public void onShare(Object o) {
                //分享
            }
        });
    }

    /**
     * 显示拉黑弹框提示
     */
    private void showBlockDialog(){
        DialogHelper.showClearDialog(context, "TA将无法看到你的内容，确定要拉黑么?", "取消", "确定",new DialogHelper.ClearListener() {
            @Override
            public void onClearClick() {
                // userId must parse as an int here, because blockUser takes a number. The success
                // toast appears only when the reply has the success code and obj equals 1; any
                // other reply or a parse error shows nothing.
                PetCircleApi.blockUser(0, Integer.parseInt(userId), new NotLoginCallback(context) {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        try{
                            JSONObject json = new JSONObject(s);
                            if(AppConfig.SUCCESS_CODE == json.optInt("code")){
                                int result = json.optInt("obj");
                                if(1 == result){
                                    ToastUtil.showToast(context, "拉黑成功！");
                                }
                            }
                        }catch (Exception e){}
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }
                });
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    /**
     * Swaps text colors, indicators and the visible recycler for the chosen tab (0 posts, anything
     * else photos). Page 1 is loaded only when that tab's list is still empty, so switching back
     * to a filled tab does not fetch again.
     */
    private void switchTab(int type){
        if (type==0){
            tabIndex=0;
            homeText.setTextColor(context.getResources().getColor(R.color.select_color));
            homeIndicator.setVisibility(View.VISIBLE);
            photoText.setTextColor(context.getResources().getColor(R.color.un_select_color));
            photoIndicator.setVisibility(View.GONE);
            photoRecycler.setVisibility(View.GONE);
            dynamicRecycler.setVisibility(View.VISIBLE);
            if (dynamicList==null||dynamicList.size()==0){
                presenter.loadDynamicsPage(1,10,userId,2);
                // The counter is reset to 1 so the reply to this request clears the list before
                // filling it.
                dynamicPage=1;
            }
        }else {
            tabIndex=1;
            homeText.setTextColor(context.getResources().getColor(R.color.un_select_color));
            homeIndicator.setVisibility(View.GONE);
            photoText.setTextColor(context.getResources().getColor(R.color.select_color));
            photoIndicator.setVisibility(View.VISIBLE);
            dynamicRecycler.setVisibility(View.GONE);
            photoRecycler.setVisibility(View.VISIBLE);
            if (photoList==null||photoList.size()==0){
                presenter.loadDynamics(1,10,userId);
                photoPage=1;
            }
        }
    }

    @Override
    public void showUserInfo(OthersUserObj.ObjBean data) {
        try {
            onFollowChanged(data.getRelation(), 0);
            if(AppUtil.isNullOrEmpty(data.getName())){
                nameText.setText("该用户没有设置姓名");
            }else{
                nameText.setText(data.getName());
            }
            if(AppUtil.isNullOrEmpty(data.getExplain())){
                explainText.setText("该用户暂未设置个人签名");
            }else{
                explainText.setText(data.getExplain());
            }
            if(AppUtil.isNullOrEmpty(data.getCity())){
                locationText.setText("该用户未设置城市");
            }else{
                locationText.setText(data.getCity());
            }
            Glide.with(context).load(data.getBackGround()).apply(ImageLoader2.getPerchOptions()).into( backgroundImage);
            Glide.with(context).load(data.getPhoto()).apply(ImageLoader2.getHeadOptions()).into(avatarImage );
            // Kept for the avatar viewer opened by a tap on the icon.
            this.avatarUrl=data.getPhoto();
            fansText.setText(String.valueOf(data.getFansCount()));
            attentionText.setText(String.valueOf(data.getAttentionCount()));
            dynamicText.setText(String.valueOf(data.getDynamicCount()));
        }catch (Exception e){}
    }

    @Override
    public void showDynamics(List<FollowShowDynamicObj.Data> data) {
        try {
            if(data.size() > 0){
                if(dynamicPage == 1){
                    dynamicList.clear();
                }
                dynamicList.addAll(data);
                dynamicAdapter.notifyDataSetChanged();
                dynamicPage++;
            }
        }catch (Exception e){}
    }

    @Override
    public void onFollowChanged(int type, int status) {
        if (type == 0 || type == 2) {
            payAttentionText.setText("关注");
            payAttentionText.setTextColor(context.getResources().getColor(R.color.colorWhite));
            payAttentionText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.attention_shape));
            if(status == 1){
                ToastUtil.showToast(context, "取消关注");
            }
        }else if(type == 1||type==3){
            payAttentionText.setText("已关注");
            payAttentionText.setTextColor(context.getResources().getColor(R.color.select_color));
            payAttentionText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_mine_write));
            if(status == 1){
                ToastUtil.showToast(context, "关注成功");
            }
        }else {
            payAttentionText.setText("关注");
            payAttentionText.setTextColor(context.getResources().getColor(R.color.colorWhite));
            payAttentionText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.attention_shape));
            if(status == 1){
                ToastUtil.showToast(context, "取消关注");
            }
        }
    }

    @Override
    public void showFollowList(List<String> list) {
        if (list.size()>0){
            decorationLayout = new DecorationLayout(context,imageUris);

            final ImageWatcherHelper helper = AppUtil.initImageWatcher(context,decorationLayout);
            if (photoPage==1){
                photoList.clear();
            }
            photoList.addAll(list);
            // imageUris is rebuilt from the whole of photoList, so grid positions and uri indexes
            // stay aligned. For example, after pages of 10 and 4 photos, both lists hold 14
            // entries.
            imageUris.clear();
            for (int i = 0; i < photoList.size(); i++) {
                Uri uri = Uri.parse(photoList.get(i));
                imageUris.add(uri);
            }
            photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Only the tapped cell's ImageView is mapped, at its position. The viewer gets
                    // every uri and opens at that one.
                    SparseArray<ImageView> imageMap = new SparseArray<>();
                    ImageView imageView = view.findViewById(R.id.iv_icon);
                    imageMap.put(position,imageView);
                    helper.show(imageView,imageMap,imageUris);
                    // This runs after show, so the decoration layer gets top padding that clears
                    // the system bars.
                    applyTopInset((Activity)context,decorationLayout);
                }
            });
            photoAdapter.notifyDataSetChanged();
            photoPage++;
        }
    }

    /**
     * When the first child of the activity content fits system windows, its padding already holds
     * the system bar insets, and that padding is copied onto view. Otherwise the framework is
     * asked to dispatch insets to view.
     */
    private void applyTopInset(Activity activity,View view) {
        boolean applied = false;

        View contentView = activity.findViewById(android.R.id.content);

        if (contentView instanceof ViewGroup) {
            ViewGroup contentContainer = (ViewGroup) contentView;

            View child = contentContainer.getChildAt(0);
            if (child != null && ViewCompat.getFitsSystemWindows(child)) {
                view.setPadding(child.getPaddingLeft(), child.getPaddingTop(),
                        child.getPaddingRight(), child.getPaddingBottom());

                applied = true;
            }
        }

        if (!applied) {
            ViewCompat.requestApplyInsets(view);
        }
    }

    /**
     * 动态点赞
     */
    private void toggleLike(final int position, View v){
        // Any exception while reading the row, such as a position past the end of the list or a
        // missing child view, ends the tap without sending a request.
        try {
            String cid = String.valueOf(dynamicList.get(position).getSid());
            // status 1 asks to like a post not yet liked, and 0 asks to remove an existing like.
            // It is final so the callback knows which way to update.
            final int status = dynamicList.get(position).getIfLike() ? 0 : 1;
            final ImageView likeImage = v.findViewById(R.id.friend_like);
            final TextView likeText = v.findViewById(R.id.tv_like);
            // The model flag, icon and count change only after the server replies with the success
            // code and obj equal to 1.
            PetCircleApi.likeDetail(cid, 1, status, new NotLoginCallback(context){

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);

                    try{
                        JSONObject json = new JSONObject(s);
                        if(AppConfig.SUCCESS_CODE == json.optInt("code") && 1 == json.optInt("obj")){
                            if(1 == status){
                                likeImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_tap_sel));
                                dynamicList.get(position).setIfLike(true);
                                // The count is read back from the displayed text and adjusted by
                                // one, so "12" becomes "13"; the text must hold a plain integer.
                                int likeCount = Integer.parseInt(likeText.getText().toString());
                                likeCount = likeCount + 1;
                                String countStr = String.valueOf(likeCount);
                                likeText.setText(countStr);
                                likeText.setTextColor(context.getResources().getColor(R.color.select_color));
                                ToastUtil.showToast(context, "点赞成功！");
                            }else{
                                likeImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_tap_nor));
                                dynamicList.get(position).setIfLike(false);
                                int likeCount = Integer.parseInt(likeText.getText().toString());
                                likeCount = likeCount - 1;
                                String countStr = String.valueOf(likeCount);
                                likeText.setText(countStr);
                                likeText.setTextColor(context.getResources().getColor(R.color.colorTextA));
                                ToastUtil.showToast(context, "取消点赞");
                            }
                        }else{
                            // The server's desc text is shown when the reply has one; otherwise a
                            // generic failure message is shown.
                            ToastUtil.showToast(context,json.optString("desc","点赞/取消点赞失败，请重试！"));
                        }
                    }catch (Exception e){
                        ToastUtil.showToast(context,"点赞/取消点赞失败，请重试！");
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    super.onFailure(e);
                    ToastUtil.showToast(context,"点赞/取消点赞失败，请重试！");
                }
            });
        }catch (Exception e){}
    }
}
