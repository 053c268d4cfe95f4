/*
 * Shows the signed-in user's expert comment messages as a paged list that can be refreshed and
 * extended, and lets the user reply to, report, delete or block the author of each message.
 * Loading goes through the presenter: its results come back through showComments and
 * onDeleteSuccess, which change the shared messages list and refresh the adapter. The page counter
 * holds the next page to request, and selectedPosition holds the row whose share button opened the
 * popup menu. Replies and blocks call PetCircleApi directly and report the outcome with toasts
 * while a loading dialog covers the screen.
 */
package com.dp.chongpet.mine.expert;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dp.chongpet.R;
import com.dp.chongpet.base.AbstractPageView;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.DensityUtil;
import com.dp.chongpet.common.commonutil.LoadingDialog;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.dialog.DialogHelper;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.detailpage.activity.DetailPageActivity;
import com.dp.chongpet.detailpage.activity.ReportActivity;
import com.dp.chongpet.home.activity.OthersActivity;
import com.dp.chongpet.mine.adapter.ExpertCommentAdapter;
import com.dp.chongpet.mine.activity.ExpertMessageActivity;
import com.dp.chongpet.mine.contract.ExpertCommentContract;
import com.dp.chongpet.mine.obj.ExpertCommentListObj;
import com.dp.chongpet.mine.presenter.ExpertCommentPresenterImpl;
import com.dp.chongpet.petcircle.api.PetCircleApi;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Page view that builds its layout in getContentView and acts as both the click listener for the
 * popup menu's actions and the presenter's view callback.
 */
public class ExpertMessagePage extends AbstractPageView implements View.OnClickListener,ExpertCommentContract.ExpertCommentView {


    public Toolbar toolbar;
    public ImageView backButton;
    public TextView titleText;
    private RecyclerView messageList;                 //消息列表
    private ExpertCommentAdapter adapter;
    /**
     * Tracks whether the menu popup is on screen, so a second tap on the share button hides it
     * instead of showing it again.
     */
    private boolean menuShown = false;
    /**
     * Created on the first share tap and then reused for every later one.
     */
    private PopupWindow menuPopup;
    private View rootView;
    private LinearLayout noDataView;
    private SmartRefreshLayout refreshLayout;
    private ExpertCommentPresenterImpl presenter;
    /**
     * Number of the next page to request; showComments advances it after each non-empty result,
     * and refresh or a successful block sets it back to 1.
     */
    private int page=1;
    /**
     * Backing list shared with the adapter, so any change here must be followed by a notify call
     * on the adapter.
     */
    private List<ExpertCommentListObj.ObjBean> messages=new ArrayList<>();
    /**
     * Row the menu actions (report, delete, block) work on; onShareClick sets it before the menu
     * is shown.
     */
    private int selectedPosition=1;
    private PopupWindow commentPopup;
    /**
     * Inflated once and kept, so repeated replies reuse the same input views.
     */
    private View commentView=null;
    private EditText commentInput;
    private String draftText;
    /**
     * Assigned only inside the delayed keyboard task, while the popup's click handlers read it
     * later.
     */
    private InputMethodManager inputMethodManager;
    private TextView sendButton;
    private RelativeLayout inputContainer;

    public ExpertMessagePage(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        // bindViews must run before setupViews because setup attaches listeners and the adapter to
        // the views found here.
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_expert_message,null);
        bindViews();
        setupViews();
        // Needs setPresenter to have been called first, since presenter is otherwise null; this
        // requests page 1 with 20 items.
        presenter.loadComments(page,20);

        return rootView;
    }

    private void setupViews() {
        backButton.setOnClickListener(this);
        titleText.setText("我的消息");
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        // Pull-to-refresh and load-more both go through the same presenter call; only the page
        // value differs.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener()
        {
            @Override
            public void onRefresh(RefreshLayout refreshLayout)
            {
                // Resetting page to 1 makes showComments clear the list before it adds the fresh
                // results.
                page=1;
                presenter.loadComments(page,20);
                // The spinner is closed as soon as the request is issued, without waiting for
                // showComments.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Uses the current page value, which showComments has already advanced past the
                // last page it received.
                presenter.loadComments(page,20);
                refreshLayout.finishLoadMore();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        messageList.setLayoutManager(layoutManager);
        // The adapter gets the same list object, so later edits to messages show after
        // notifyDataSetChanged.
        adapter = new ExpertCommentAdapter(context, messages);
        messageList.setAdapter(adapter);
        adapter.setOnItemClickListener(new ExpertCommentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Drops taps that come too soon after the previous one, so a double tap does not
                // start two activities.
                if (AppUtil.isFastClick()) return;
                switch (view.getId()) {
                    case R.id.from_user_heard:
                        Intent intent = new Intent(context, OthersActivity.class);
                        // Opens the profile of the user who wrote the comment, passing the id as a
                        // string.
                        intent.putExtra("userId", String.valueOf(messages.get(position).getCommentUserId()));
                        context.startActivity(intent);
                        break;
                    case R.id.share_img:
                        onShareClick(view, position);
                        break;
                    case R.id.detail_content:
                        Intent i = new Intent();
                        // Opens the post the comment belongs to, with its id, its owner's id and a
                        // fixed type of "1".
                        i.putExtra("sid",String.valueOf(messages.get(position).getDynamicId()));
                        i.putExtra("userID",String.valueOf(messages.get(position).getUserId()));
                        i.putExtra("type","1");
                        i.setClass(context,DetailPageActivity.class);
                        context.startActivity(i);
                        break;
                    case R.id.reply:
                        // Any exception while reading the row or building the popup is swallowed,
                        // so the tap then has no effect.
                        try {
                            String name="回复@"+messages.get(position).getCommentUserName();
                            int commentId=messages.get(position).getCommentId();
                            int userId =messages.get(position).getCommentUserId();
                            showCommentPopup(context,name,commentId,userId);
                        }catch (Exception e){
                        }


                        break;
                }
            }
        });
    }
    /**
     * Shows a bottom input popup whose hint names the user being answered, and sends a reply for
     * commentId to userId when the send button is pressed. The view and the popup are each built
     * once and then reused, but the listeners are set again on every call so they capture the
     * current commentId and userId.
     */
    @SuppressLint("WrongConstant")
    private void showCommentPopup(final Context context, String name, final int commentId, final int userId) {
        if (commentView == null) {
            commentView = LayoutInflater.from(context).inflate(R.layout.comment_popupwindow, null);
        }

        // Views are looked up again on each call; they resolve to the same widgets because
        // commentView is reused.
        commentInput = (EditText) commentView.findViewById(R.id.et_discuss);
        commentInput.setHint(name);
        sendButton = (TextView) commentView.findViewById(R.id.btn_confirm);
        inputContainer = (RelativeLayout)commentView.findViewById(R.id.rl_input_container);

        // After 150 ms, on the Timer's background thread, it gets the input method manager and
        // asks for the keyboard, so the popup is on screen before the request; cancelling ends the
        // timer thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                inputMethodManager = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(commentInput, 0);
                timer.cancel();
            }
        }, 150);

        // The popup is built only once; later calls only change its flags and show it again.
        if (commentPopup == null) {
            commentPopup = new PopupWindow(commentView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);

        }
        commentPopup.setTouchable(true);
        commentPopup.setFocusable(true);
        // 设置点击窗口外边窗口消失
        commentPopup.setOutsideTouchable(true);
        //实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        commentPopup.setBackgroundDrawable(dw);
        //设置该属性表示Activity弹出键盘的时候需要主动跟用户交互
        commentPopup.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        // This second call replaces the mode set just above, so adjust-resize is the mode that
        // stays in effect.
        commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //显示窗口
        commentPopup.showAtLocation(commentView, Gravity.BOTTOM, 0, 0);      //设置layout在PopupWindow中显示的位置
        commentPopup.update();
        // Tapping the area around the input clears the draft, hides the keyboard and closes the
        // popup without sending.
        inputContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentInput.setText("");
                inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                commentPopup.dismiss();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input shows a toast and leaves the popup open.
                String msg = commentInput.getText().toString().trim();
                if (msg == null || "".equals(msg)) {
                    ToastUtil.showToast(context, "请输入评论内容");
                    return;
                }
                // The request is sent before the popup closes; the field is then cleared so the
                // next reply starts empty.
                replyComment(commentId,userId,msg);
                inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                commentInput.setText("");
                commentPopup.dismiss();
            }
        });
    }
    /**
     * Posts a reply through PetCircleApi with a loading dialog shown for the whole request. The
     * dialog is dismissed on success, on network failure and when the call itself throws.
     */
    private void replyComment(int commentId, int commentUserId, String msg) {
        try{
            LoadingDialog.showLoadingDialog(context,"");
            PetCircleApi.postReply(commentId,msg,commentUserId, 1, new NotLoginCallback(context) {
                @Override
                public void onSuccess(String json) {
                    super.onSuccess(json);
                    try {
                        JSONObject object = new JSONObject(json);
                        // Success needs both the server code to equal AppConfig.SUCCESS_CODE and
                        // "obj" to equal 1; in any other case the server's "desc" text is shown.
                        if (AppConfig.SUCCESS_CODE == object.optInt("code")) {
                            if(1==object.optInt("obj")) {
                                ToastUtil.showToast(context, "回复评论成功");
                            }else{
                                ToastUtil.showToast(context, object.optString("desc"));
                            }
                        } else {
                            ToastUtil.showToast(context, object.optString("desc"));
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(context, "回复评论失败，请重试！");
                    }
                    // Runs after both the parse-success and parse-error branches, so the dialog
                    // always closes once a response arrives.
                    LoadingDialog.dismissLoadingDialog();
                }
                @Override
                public void onFailure(Throwable throwable) {
                    super.onFailure(throwable);
                    ToastUtil.showToast(context, "回复评论失败，请重试！");
                    LoadingDialog.dismissLoadingDialog();
                }
            });
        }catch (Exception e){
            // Covers exceptions thrown while the request is being set up, before any callback can
            // close the dialog.
            LoadingDialog.dismissLoadingDialog();
        }
    }

    /**
     * Looks up every view the page uses from rootView; all lookups depend on the ids in the
     * activity_expert_message layout.
     */
    private void bindViews() {
        toolbar = (Toolbar) rootView.findViewById(R.id.base_toolbar);
        backButton = (ImageView) rootView.findViewById(R.id.toolbar_back);
        titleText = (TextView) rootView.findViewById(R.id.toolbar_title);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh);
        messageList =  (RecyclerView) rootView.findViewById(R.id.expert_message_list);
        noDataView = (LinearLayout) rootView.findViewById(R.id.no_data);
    }

    /**
     * Must be called before getContentView, which calls loadComments right away.
     */
    public void setPresenter(ExpertCommentPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        // Same fast-click guard as the list rows, applied to the toolbar and the menu actions.
        if (AppUtil.isFastClick()) return;
        switch (v.getId()){
            case R.id.toolbar_back:
                ((ExpertMessageActivity)context).finish();
                break;
            case R.id.report:
                // Each menu action closes the popup first, which also resets menuShown through the
                // dismiss listener.
                if(this.menuPopup!=null) this.menuPopup.dismiss();
                try{
                    Intent intent = new Intent();
                    intent.setClass(context, ReportActivity.class);
                    Bundle bundle = new Bundle();
                    // 压入数据
                    bundle.putString("cid",String.valueOf(messages.get(selectedPosition).getCommentId()));
                    // The comment id and the fixed type are sent as strings inside a Bundle under
                    // the "data" key.
                    bundle.putString("type",String.valueOf(101));
                    intent.putExtra("data", bundle);
                    context.startActivity(intent);
                }catch (Exception e){

                }
                break;
            case R.id.del:
                if(this.menuPopup!=null) this.menuPopup.dismiss();
                try{
                    LoadingDialog.showLoadingDialog(context, "");
                    // The position is passed along with the id; onDeleteSuccess then removes the
                    // row at selectedPosition.
                    presenter.deleteComment(messages.get(selectedPosition).getCommentId(),selectedPosition);
                }catch (Exception e){

                }
                break;
            case R.id.black:
                if(this.menuPopup!=null) this.menuPopup.dismiss();
                // Blocking runs only after the user confirms in the dialog; cancel does nothing.
                DialogHelper.showClearDialog(context, "对此条内容不感兴趣？", "取消", "确定", new DialogHelper.ClearListener() {
                    @Override
                    public void onClearClick() {
                        blockUser();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
                break;
        }
    }
    /**
     * Blocks the author of the comment at selectedPosition, then reloads from page 1 so that
     * author's messages drop out of the list.
     */
    private void blockUser(){
        LoadingDialog.showLoadingDialog(context,"");
        PetCircleApi.blockUser(0,messages.get(selectedPosition).getCommentUserId(), new NotLoginCallback(context) {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                try {
                    JSONObject object = new JSONObject(json);
                    if (AppConfig.SUCCESS_CODE == object.optInt("code")) {
                        if(1==object.optInt("obj")) {
                            // The reset must come before loadComments so that showComments
                            // replaces the list rather than adding to it.
                            page=1;
                            presenter.loadComments(page,20);
                            ToastUtil.showToast(context, "拉黑成功！");
                        }else{
                            ToastUtil.showToast(context, object.optString("desc"));
                        }
                    } else {
                        ToastUtil.showToast(context, object.optString("desc"));
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(context, "拉黑失败！");
                }
                LoadingDialog.dismissLoadingDialog();
            }
            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                LoadingDialog.dismissLoadingDialog();
                ToastUtil.showToast(context, "拉黑失败！");
            }
        });
    }

    /**
     * Presenter callback holding one page of comments. A non-empty page replaces the list when
     * page is 1 and is appended otherwise, then page is advanced. An empty list changes nothing,
     * and null shows the no-data view only on the first page.
     */
    @Override
    public void showComments(List<ExpertCommentListObj.ObjBean> comments) {
        if(comments!=null){
            if(comments.size()>0){
                noDataView.setVisibility(View.GONE);
                if(page==1){
                    messages.clear();
                    messages.addAll(comments);
                }else{
                    messages.addAll(comments);
                }
                adapter.notifyDataSetChanged();
                // Advanced only after a non-empty page, so an empty or null result makes the next
                // load-more ask for the same page again.
                page++;
            }
        }else{
            if(page==1){
                noDataView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Removes the row at selectedPosition rather than looking up commentId, and shows the no-data
     * view once the list is empty.
     */
    @Override
    public void onDeleteSuccess(int commentId) {
        try{
            messages.remove(selectedPosition);
            if(messages.size()==0){
                adapter.notifyDataSetChanged();
                noDataView.setVisibility(View.VISIBLE);
            }else {
                adapter.notifyDataSetChanged();
            }
        }catch (Exception e){

        }
    }

    /**
     * Stores the tapped row as the target for the menu actions and places the menu at the vertical
     * screen position of that row's share icon.
     */
    private void onShareClick(View v,int position) {
        this.selectedPosition=position;
        ImageView sharebt=(ImageView) v.findViewById(R.id.share_img);
        int[] location=new int[2];
        // location[1] is the icon's Y coordinate on screen, which the menu uses as its top offset.
        sharebt.getLocationOnScreen(location);
        showPopupMenu(location[1],sharebt);
    }
    /**
     * Builds the report/delete/block menu, sized by how many items the menu layout holds, and
     * toggles it on each tap. A new content view is inflated every time, but only the first one is
     * ever placed in the popup, because the popup is built once.
     */
    private void showPopupMenu(int y,ImageView bt) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_up_menu, null);
        // Default width is 41/75 of the screen; with a width of 1080 that is 44280/75 = 590 after
        // integer division.
        int w= AppConfig.screenWidth*41/75;
        LinearLayout layout=(LinearLayout)contentView.findViewById(R.id.pop_menu);
        TextView report=(TextView)contentView.findViewById(R.id.report);
        TextView del=(TextView)contentView.findViewById(R.id.del);
        TextView black=(TextView)contentView.findViewById(R.id.black);

        if(layout.getChildCount()==3){
            w= AppConfig.screenWidth*41/75;
        }else if(layout.getChildCount()==2){
            // Two items use two thirds of the full width: 1080*41*2 = 88560, /75 = 1180, /3 = 393;
            // one item gives 590/3 = 196.
            w= AppConfig.screenWidth*41*2/75/3;
        }else if(layout.getChildCount()==1){
            w= AppConfig.screenWidth*41/75/3;
        }
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, DensityUtil.dp2px(context, 20), 0);
        layout.setLayoutParams(layoutParams);
        // First use builds the popup, sets the dismiss listener that clears menuShown, and shows
        // it right away.
        if(menuPopup==null){
            menuPopup = new PopupWindow(contentView,w, ViewGroup.LayoutParams.WRAP_CONTENT);
            menuPopup.setFocusable(true);
            menuPopup.setOutsideTouchable(true);
            menuPopup.setTouchable(true);
            // Keeps menuShown correct when the popup closes by an outside touch or a menu action,
            // not only by a tap on the share button.
            menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    menuShown = false;
                }
            });
            // Anchored to the screen's top-right corner, 20 dp below the icon's Y coordinate.
            menuPopup.showAtLocation(bt, Gravity.TOP | Gravity.RIGHT, 0, y+ DensityUtil.dp2px(context, 20));      //设置layout在PopupWindow中显示的位置
            menuShown = true;
        }else if(!menuShown){
            menuPopup.showAtLocation(bt, Gravity.TOP | Gravity.RIGHT, 0, y+ DensityUtil.dp2px(context, 20));      //设置layout在PopupWindow中显示的位置
            menuShown = true;
        }else if(menuShown){
            menuPopup.dismiss();
            menuShown = false;
        }

        // The handlers go on the newly inflated views; onClick sorts them by view id.
        del.setOnClickListener(ExpertMessagePage.this);
        black.setOnClickListener(ExpertMessagePage.this);
        report.setOnClickListener(ExpertMessagePage.this);

    }
}
