/*
 * Builds and runs a question-detail screen. It inflates the layout, shows the question text, and
 * renders answers either as a flat RecyclerView or as an expandable list of answers with nested
 * replies, depending on which presenter callback arrives. setPresenter must be called before
 * loadAnswers or any send, because every load and send goes through the presenter field, and
 * getContentView must have run before any callback touches the views. askType picks the presenter
 * method and numeric type code for loading, posting and reloading. A bottom PopupWindow collects
 * comment or reply text, and showSuccess later reloads the answers with a larger page size.
 */
package com.dp.chongpet.home.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dp.chongpet.R;
import com.dp.chongpet.base.AbstractPageView;
import com.dp.chongpet.common.commonutil.AppUtils;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.dialog.DialogHelper;
import com.dp.chongpet.detailpage.activity.ReportActivity;
import com.dp.chongpet.home.activity.OthersActivity;
import com.dp.chongpet.home.adapter.AskDetailAdapter;
import com.dp.chongpet.home.adapter.CommentExpandAdapter;
import com.dp.chongpet.home.contract.PetAskDetailContract;
import com.dp.chongpet.home.obj.PetAskDetailObj;
import com.dp.chongpet.home.obj.PetAskExpandListObj;
import com.dp.chongpet.home.presenter.PetAskDetailPresenter;
import com.dp.chongpet.widget.MyExpandListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AskDetailPage extends AbstractPageView implements PetAskDetailContract.PetAskDetailView{


    /**
     * Stays null until setPresenter is called, so any load or send before that throws a
     * NullPointerException.
     */
    private PetAskDetailPresenter presenter ;

    private LinearLayout hideableLayout ;
    private ImageView backButton,shareButton;
    private RecyclerView recyclerView;
    private MyExpandListView expandListView ;
    private CommentExpandAdapter expandAdapter ;
    /**
     * Always the same list instance: showExpandList clears and refills it rather than replacing
     * it, so the adapter built there reads this object.
     */
    private List<PetAskExpandListObj.ObjBean> answerList = new ArrayList<>();

    private TextView contentText,sendButton,inputBox ;
    private TextView answerCountText ;

    /**
     * itemId goes into every presenter call and into the report bundle. askType is compared with
     * equals in many places, so a null askType throws a NullPointerException.
     */
    private String content,itemId,askType,replyType ;

    /**
     * popupView is inflated once, on the first showReplyDialog call, and then reused by every
     * later dialog.
     */
    private View contentView,popupView = null ;
    private InputMethodManager inputMethodManager;
    private PopupWindow popupWindow;
    private EditText commentInput;
    private TextView confirmButton;
    private RelativeLayout inputContainer;
    private String commentText ;

    private Activity activity ;

    /**
     * Only stores the arguments; no view exists until getContentView inflates the layout.
     */
    public AskDetailPage(Activity context,String content,String itemId,String askType,String replyType){
        super(context);
        this.itemId = itemId ;
        this.content = content ;
        this.activity = context ;
        this.askType = askType ;
        this.replyType = replyType ;
    }
    @Override
    public View getContentView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.activity_pet_ask_detail, null);
        // 绑定控件
        bindViews();
        // 绑定监听器
        bindListeners();

        return contentView;
    }

    private void bindViews() {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_ask_detail);
        expandListView = (MyExpandListView) contentView.findViewById(R.id.talk_contain);
        contentText = (TextView) contentView.findViewById(R.id.tv_context);
        sendButton = (TextView) contentView.findViewById(R.id.tv_send);
        inputBox = (TextView) contentView.findViewById(R.id.et_content);
        contentText.setText(content);
        answerCountText = (TextView) contentView.findViewById(R.id.tv_ask_number);
        backButton = (ImageView) contentView.findViewById(R.id.iv_back);
        shareButton = (ImageView) contentView.findViewById(R.id.share_img);
        shareButton.setVisibility(View.VISIBLE);
        hideableLayout = (LinearLayout) contentView.findViewById(R.id.linear_isshow);
        // For askType "1" this layout is hidden; every other value leaves it as the layout defines
        // it.
        if (askType.equals("1")){
            hideableLayout.setVisibility(View.GONE);
        }

        // Returning true consumes the group tap, so a tap never collapses a group. Together with
        // the expandGroup loop in showExpandList, every answer stays open with its replies shown.
        expandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                //不设置点击收缩
                v.setClickable(true);

                return true;
            }
        });

        expandListView.setFocusable(false);
    }

    private void bindListeners() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only onReport does anything here. It opens ReportActivity with a Bundle stored
                // under the "data" extra, holding itemId as "cid" and replyType as "type".
                DialogHelper.showShareReportDialog(context, true, false, false,
                        null, new DialogHelper.ShareReportListener() {
                            @Override
                            public void onShare(Object object) {

                            }

                            @Override
                            public void onBlock(Object object) {

                            }

                            @Override
                            public void onReport(Object object) {
                                Intent intent = new Intent() ;
                                intent.setClass(context , ReportActivity.class) ;
                                Bundle bundle = new Bundle() ;
                                bundle.putString("cid",itemId);
                                bundle.putString("type",replyType);
                                intent.putExtra("data",bundle);
                                context.startActivity(intent);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });

        inputBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Opens the popup in top-level comment mode: item and reply are null and isReply is
               // false, so confirm goes to sendComment and never reads those nulls.
               showReplyDialog(context,"添加回复",null,null,false,false);
            }
        });
    }

    /**
     * Does nothing when refresh is true. Otherwise it asks for page 1 with size 10: "0" uses
     * loadAnswersPage type 1, "1" uses type 2, "2" uses loadAnswers with no type, and any other
     * askType loads nothing.
     */
    public void loadAnswers(boolean refresh){
        if (!refresh){
            if (askType.equals("0")){
                presenter.loadAnswersPage(1,10,itemId,1);
            }else if (askType.equals("1")){
                presenter.loadAnswersPage(1,10,itemId,2);
            }else if (askType.equals("2")){
                presenter.loadAnswers(1,10,itemId);
            }
        }
    }

    public void setPresenter(PetAskDetailPresenter presenter) {
        this.presenter = presenter ;
    }

    /**
     * Flat-list result. It swaps visibility away from the expandable list, and the count label
     * shows the number of items received, e.g. 4 items gives "4 回答". A new adapter and layout
     * manager are built on each call.
     */
    @Override
    public void showDetail(List<PetAskDetailObj.ObjBean> objBeanList) {
        recyclerView.setVisibility(View.VISIBLE);
        expandListView.setVisibility(View.GONE);
        answerCountText.setText(objBeanList.size()+" 回答");
        AskDetailAdapter adapter = new AskDetailAdapter(objBeanList,askType);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Runs after a send succeeds. It clears inputBox, shows a toast, then reloads page 1 with size
     * 99 using the same askType mapping as loadAnswers. The result comes back through showDetail
     * or showExpandList.
     */
    @Override
    public void showSuccess() {
        inputBox.setText("");
        ToastUtil.showToast(context,"发送成功");
        if (askType.equals("0")){
            presenter.loadAnswersPage(1,99,itemId,1);
        }else if (askType.equals("1")){
            presenter.loadAnswersPage(1,99,itemId,2);
        }else if (askType.equals("2")){
            presenter.loadAnswers(1,99,itemId);
        }
    }

    /**
     * Expandable-list result. It hides the RecyclerView, refills answerList and builds a fresh
     * adapter that is handed this page.
     */
    @Override
    public void showExpandList(List<PetAskExpandListObj.ObjBean> objBeanList) {
        recyclerView.setVisibility(View.GONE);
        expandListView.setVisibility(View.VISIBLE);
        answerCountText.setText(objBeanList.size()+" 回答");
        answerList.clear();
        answerList.addAll(objBeanList);
        expandAdapter = new CommentExpandAdapter(context, answerList ,this);
        expandListView.setAdapter(expandAdapter);
        // Expands each group by index, e.g. 3 answers expand groups 0, 1 and 2.
        for(int i=0; i<answerList.size(); i++) {
            expandListView.expandGroup(i);
        }
        // Called only after every group is expanded, so it runs on the fully expanded list.
        AppUtils.setExpandableListViewHeight(expandListView);

        // The listener is attached to the adapter created just above, so it must be set again on
        // every call.
        expandAdapter.setUserClickListener(new CommentExpandAdapter.UserClickListener() {
            @Override
            public void onUserClick(int userId) {
                Intent intent = new Intent();
                intent.setClass(context,OthersActivity.class);
                // The adapter gives an int id, which is passed on as a String extra.
                intent.putExtra("userId", String.valueOf(userId));
                context.startActivity(intent);
            }
        });
    }

    /**
     * item and reply are read only when isReply is true. byItem then decides whether the reply
     * goes to the answer's author or to the author of the reply being answered.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void showReplyDialog(Context context ,
                                String hint ,
                                PetAskExpandListObj.ObjBean item ,
                                PetAskExpandListObj.ObjBean.ReplyListBosBean reply ,
                                boolean isReply ,
                                boolean byItem
                                ){

        if (popupView == null){
            popupView = LayoutInflater.from(context).inflate(R.layout.comment_popupwindow,null);
        }

        // Views are looked up and their listeners replaced on each call, so the confirm listener
        // always captures this call's item, reply, isReply and byItem.
        commentInput = (EditText) popupView.findViewById(R.id.et_discuss);
        commentInput.setHint(hint);
        confirmButton = (TextView) popupView.findViewById(R.id.btn_confirm);
        inputContainer = (RelativeLayout) popupView.findViewById(R.id.rl_input_container);

        // 定时器弹出软键盘
        final Timer timer = new Timer();
        // Runs once on the Timer's background thread after 150 ms, then cancels the timer.
        // inputMethodManager is assigned only inside this task, and the dismiss paths below use
        // it.
        timer.schedule(new TimerTask() {
            public void run() {
                inputMethodManager = (InputMethodManager) AskDetailPage.this.context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(commentInput, 0);
                timer.cancel();
            }
        }, 150);

        // Created once with focusable false; setFocusable(true) below is what lets the EditText
        // take typed input.
        if (popupWindow == null){
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,false);
        }

        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 设置非PopupWindow区域可触摸
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // The second setSoftInputMode call replaces this value, so ADJUST_RESIZE is the mode in
        // effect.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Full width and anchored to the bottom edge of the screen.
        popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
        // 点击事件消失输入框
        inputContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is cleared before dismissing, so the next open starts empty.
                commentInput.setText("");
                inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                popupWindow.dismiss();
            }
        });
        // 发表评论
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed, so "   " becomes empty: a toast is shown and the popup
                // stays open.
                commentText = commentInput.getText().toString().trim();
                if (commentText != null && !"".equals(commentText)) {
                   if (!isReply){
                       sendComment(commentText);
                   }else {
                       sendReply(commentText,item,reply,byItem);
                   }
                    inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                    commentInput.setText("");
                    popupWindow.dismiss();
                } else {
                    ToastUtil.showToast(AskDetailPage.this.context,"请输入评论内容");
                }
            }
        });
    }

    /**
     * item must be non-null, and reply must be non-null when byItem is false. The target user is
     * item's userId or reply's fromUserId, and the constant 9 is always passed as the last
     * argument.
     */
    private void sendReply(String discription ,
                           PetAskExpandListObj.ObjBean item,
                           PetAskExpandListObj.ObjBean.ReplyListBosBean reply,
                           boolean byItem){
        int sid = item.getSid() ;
        int toUserId ;
        if (byItem){
            toUserId = item.getUserId() ;
        }else {
            toUserId = reply.getFromUserId() ;
        }
        presenter.replyPetAsk(sid,discription,toUserId,9);
    }

    @Override
    public void showError() {
        // Reloads page 1 with up to 99 answers, using the same askType mapping as loadAnswers.
        if (askType.equals("0")){
            presenter.loadAnswersPage(1,99,itemId,1);
        }else if (askType.equals("1")){
            presenter.loadAnswersPage(1,99,itemId,2);
        }else if (askType.equals("2")){
            presenter.loadAnswers(1,99,itemId);
        }
    }

    /**
     * Uses the same askType mapping as loadAnswers, but calls the posting methods: "0" gives type
     * 1, "1" gives type 2, "2" uses loadDetail, and any other value sends nothing.
     */
    private void sendComment(String discription){
        if (askType.equals("0")){
            presenter.loadDetailPage(itemId,discription,1);
        }else if (askType.equals("1")){
            presenter.loadDetailPage(itemId,discription,2);
        }else if (askType.equals("2")){
            presenter.loadDetail(itemId,discription);
        }
    }

}
