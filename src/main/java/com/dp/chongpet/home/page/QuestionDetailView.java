/*
 * Shows one question with its answers and their replies in an expandable list. It supports loading
 * more answers, reporting the question, opening a screen to write an answer, and replying to an
 * answer or to a reply in a bottom popup. getContentView reads the question id, text and initial
 * answer count from the host activity's intent, binds the views, then requests the first page of 5
 * through the presenter and the answer count over HTTP, so setPresenter must run first. Pages come
 * in through showExpandList, which appends them and advances pageIndex. showSuccess, also called
 * by onResult, clears the list and reloads from page 1. One popup and its view are reused for
 * every reply.
 */
package com.dp.chongpet.home.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.ApiUrls;
import com.dp.chongpet.R;
import com.dp.chongpet.base.AbstractPageView;
import com.dp.chongpet.common.dialog.DialogHelper;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.AppUtils;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.detailpage.activity.ReportActivity;
import com.dp.chongpet.home.adapter.PetAnswerAdapter;
import com.dp.chongpet.home.activity.AnswerPetWriterActivity;
import com.dp.chongpet.home.activity.OthersActivity;
import com.dp.chongpet.home.contract.PetAskExpandContract;
import com.dp.chongpet.home.obj.PetAskExpandListObj;
import com.dp.chongpet.home.presenter.PetAskExpandPresenter;
import com.dp.chongpet.widget.MyExpandListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class QuestionDetailView extends AbstractPageView implements View.OnClickListener, PetAskExpandContract.PetAskExpandView {
    private View rootView;

    private PetAskExpandPresenter presenter;

    private ImageView backButton;
    private TextView titleText;
    private ImageView shareButton;
    private TextView questionText;
    private TextView answerCountText;
    private RelativeLayout writeAnswerButton;
    private MyExpandListView answerList;
    private SmartRefreshLayout refreshLayout;

    private String questionId;
    private String questionContent;

    private PetAnswerAdapter answerAdapter;

    private PopupWindow replyPopup;
    private EditText replyInput;
    private String replyContent;

    private TextView confirmButton;
    private RelativeLayout replyInputContainer;
    private InputMethodManager inputMethodManager;

    /**
     * Number of the next page to request. It is advanced only in showExpandList when a non-empty
     * page arrives, so a load-more that gets nothing requests the same page again next time.
     */
    private int pageIndex = 1;
    private int pageSize = 5;

    private List<PetAskExpandListObj.ObjBean> answers = new ArrayList<>();

    private int answerCount = 0;
    /**
     * Inflated on the first reply popup and reused afterwards; only the hint and listeners are
     * rebound on each show.
     */
    private View popupView = null;

    private Activity activity;

    public QuestionDetailView(Activity context) {
        super(context);
        this.activity = context;
    }

    @Override
    public View getContentView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_answer_pet_quest_new, null);
        // Extras are read before bindViews because bindViews puts questionContent, questionId and
        // answerCount into the views and the adapter.
        readIntentExtras();
        bindViews();
        // Requests page 1 with page size 5 and the constant "1". This needs a presenter set
        // beforehand and questionId already read from the intent.
        presenter.submitReply(pageIndex, pageSize, questionId, "1");
        loadAnswerCount(questionId);
        return rootView;
    }

    private void readIntentExtras(){
        // Any exception while reading extras is swallowed. questionId and questionContent then
        // stay null and answerCount keeps its default of 0.
        try {
            Intent intent = activity.getIntent();
            questionId = intent.getStringExtra("qId");
            questionContent = intent.getStringExtra("context");
            answerCount = intent.getIntExtra("answerNum", 0);
        }
        catch(Exception e){}
    }

    private void bindViews(){
        backButton = rootView.findViewById(R.id.toolbar_back);
        titleText = rootView.findViewById(R.id.toolbar_title);
        shareButton = rootView.findViewById(R.id.share_img);
        questionText = rootView.findViewById(R.id.tv_question);
        answerCountText = rootView.findViewById(R.id.tv_answer_num);
        writeAnswerButton = rootView.findViewById(R.id.writer_answer);
        answerList = rootView.findViewById(R.id.answer_list);
        refreshLayout = rootView.findViewById(R.id.refresh);

        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        writeAnswerButton.setOnClickListener(this);

        // Only load-more is enabled. With pull-to-refresh off, the list is rebuilt from page 1
        // only through showSuccess.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(false);

        answerList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the group click, so tapping an answer does not collapse
                // it; showExpandList keeps every group expanded.
                v.setClickable(true);
                return true;
            }
        });

        answerList.setFocusable(false);

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Requests the current pageIndex without changing it; showExpandList advances it
                // once a non-empty page arrives. finishLoadMore is called immediately, not when
                // data returns.
                presenter.submitReply(pageIndex, pageSize, questionId, "1");
                refreshLayout.finishLoadMore();
            }
        });
        titleText.setText("问题详情");
        questionText.setText(questionContent);
        shareButton.setVisibility(View.VISIBLE);

        answerAdapter = new PetAnswerAdapter(activity, answers, questionId);
        answerList.setAdapter(answerAdapter);
        answerAdapter.setHeadClickListener(new PetAnswerAdapter.HeadClickListener() {
            @Override
            public void onHeadClick(int position) {
                Intent intent = new Intent();
                intent.setClass(context, OthersActivity.class);
                // The int handed to onHeadClick is passed as the userId extra in string form, so
                // 42 becomes "42".
                intent.putExtra("userId", String.valueOf(position));
                context.startActivity(intent);
            }
        });
        answerAdapter.setReplyClickListener(new PetAnswerAdapter.ReplyClickListener() {
            @Override
            public void onReplyClick(int groupPosition, int childPosition, boolean isComment) {
                // When isComment is true, the reply targets the answer itself, using its author's
                // nickname and a null reply bean. Otherwise it targets the reply at childPosition
                // and passes it on, so sendReply can take that reply's sender id. Out-of-range
                // positions throw and are swallowed, so no popup opens.
                try {
                    if (isComment) {
                        showReplyPopup(context, "回复@" + answers.get(groupPosition).getUserNickName(),
                                answers.get(groupPosition), null, true);
                    } else {
                        showReplyPopup(context, "回复@" + answers.get(groupPosition)
                                        .getReplyListBos().get(childPosition).getFromUserName(),
                                answers.get(groupPosition), answers.get(groupPosition)
                                        .getReplyListBos().get(childPosition), false);
                    }
                }catch (Exception e){

                }
            }
        });
        // Initial count taken from the intent; loadAnswerCount overwrites it once the server
        // answers.
        answerCountText.setText(String.valueOf(answerCount) + "  回答");
    }

    private void loadAnswerCount(String id){
        HashMap<String, String> params = new HashMap<>(16);
        params.put("sid", id);
        HttpRequest.post(ApiUrls.QUESTION_REPLY_NUM, params, new NotLoginCallback(context){

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try{
                    JSONObject jsonObject = new JSONObject(result);
                    // The label changes only when the code equals AppConfig.SUCCESS_CODE and obj
                    // is present. A missing replyNum falls back to the intent's count, so an
                    // intent value of 3 shows "3  回答". Parse errors are swallowed and leave the
                    // label unchanged.
                    if (AppConfig.SUCCESS_CODE == jsonObject.optInt("code")) {
                        if (jsonObject.optJSONObject("obj") != null) {
                            JSONObject obj = jsonObject.optJSONObject("obj");
                            int replyNum = obj.optInt("replyNum", answerCount);
                            answerCountText.setText(String.valueOf(replyNum) + "  回答");
                        }
                    }
                }
                catch(Exception e){}
            }
        });
    }

    public void setPresenter(PetAskExpandPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        if (AppUtil.isFastClick()) {
            return;
        }
        switch (view.getId()){
            case R.id.toolbar_back:{
                activity.finish();
                break;
            }
            case R.id.share_img:{
                showSharePanel();
                break;
            }
            case R.id.writer_answer:{
                Intent intent = new Intent(activity, AnswerPetWriterActivity.class);
                intent.putExtra("qId", questionId);
                intent.putExtra("content", questionContent);
                // Request code 1689 is the one onResult checks; it reloads only when result code
                // 1945 comes back with it.
                activity.startActivityForResult(intent, 1689);
                break;
            }
            default:{
                break;
            }
        }
    }

    private void showSharePanel(){
        // Only the report callback acts; share, block and cancel do nothing.
        DialogHelper.showShareReportDialog(context, true, false, false, null, new DialogHelper.ShareReportListener() {
            @Override
            public void onShare(Object data) {

            }

            @Override
            public void onBlock(Object data) {

            }

            @Override
            public void onReport(Object data) {
                Intent intent = new Intent();
                intent.setClass(context, ReportActivity.class);
                Bundle bundle = new Bundle();
                // ReportActivity gets a Bundle under "data" holding the question id as "cid" and
                // the type "9".
                bundle.putString("cid", questionId);
                bundle.putString("type", "9");
                intent.putExtra("data", bundle);
                context.startActivity(intent);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void showExpandList(List<PetAskExpandListObj.ObjBean> list) {
        try
        {
            // An empty page is ignored and leaves pageIndex as it was. After a non-empty append,
            // every group is expanded, including earlier ones, and
            // AppUtils.setExpandableListViewHeight is applied to the list. Any exception here is
            // swallowed.
            if (list.size() > 0) {
                pageIndex++;
                answers.addAll(list);
                answerAdapter.notifyDataSetChanged();
                for (int i = 0; i < answers.size(); i++) {
                    answerList.expandGroup(i);
                }

                AppUtils
                        .setExpandableListViewHeight(answerList);
            }
        }catch (Exception e){

        }
    }

    /**
     * 弹出回复框
     */
    @SuppressLint("WrongConstant")
    private void showReplyPopup(Context context, String hint, final PetAskExpandListObj.ObjBean bean,
                                final PetAskExpandListObj.ObjBean.ReplyListBosBean replyBos, final boolean isFirst) {
        // 主面板内容
        if (popupView == null) {
            popupView = LayoutInflater.from(context).inflate(R.layout.comment_popupwindow, null);
        }

        // 评论输入框
        replyInput = popupView.findViewById(R.id.et_discuss);
        // The hint names the person being replied to, for example "回复@" followed by the answer
        // author's nickname.
        replyInput.setHint(hint);
        // 评论发布按钮
        confirmButton = popupView.findViewById(R.id.btn_confirm);
        replyInputContainer = popupView.findViewById(R.id.rl_input_container);

        // The keyboard is requested 150 ms later, after the popup below has been shown; each call
        // starts a new Timer, cancelled once it has run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                /* 显示键盘 */
                inputMethodManager = (InputMethodManager) QuestionDetailView.this.context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // This is where inputMethodManager is first assigned. The dismiss and confirm
                // listeners below call it when tapped.
                inputMethodManager.showSoftInput(replyInput,
                        0);
                timer.cancel();
            }
        }, 150);

        // 弹出窗体，显示在页面的最下方
        if (replyPopup == null) {
            // Created once with focusable false; the setters below then run on every show,
            // switching focus on each time.
            replyPopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                    false);
        }
        replyPopup.setTouchable(true);
        replyPopup.setFocusable(true);
        replyPopup.setOutsideTouchable(true);
        replyPopup
                .setBackgroundDrawable(new ColorDrawable(0x00000000));// 要为popWindow设置一个背景才有效

        // 设置popupWindow显示的模式
        replyPopup.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        // This second call replaces the mode set by the previous line, so SOFT_INPUT_ADJUST_RESIZE
        // is the mode in effect.
        replyPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 设置popupWindow弹出窗体的位置
        replyPopup.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);

        replyPopup.update();

        // 点击父布局群体
        replyInputContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Tapping the container discards the draft, hides the keyboard and closes the
                // popup without sending.
                replyInput.setText("");
                // 隐藏键盘
                inputMethodManager.hideSoftInputFromWindow(replyInput.getWindowToken(), 0);
                replyPopup.dismiss();
            }
        });

        // 点击发布按钮
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                replyContent = replyInput.getText().toString().trim();
                // The trimmed text must be non-empty. Whitespace-only input shows a toast and
                // keeps the popup open with the keyboard up.
                if ((replyContent != null) && !"".equals(replyContent)) {
                    sendReply(replyContent, bean, replyBos, isFirst);

                    // 隐藏键盘
                    inputMethodManager.hideSoftInputFromWindow(replyInput.getWindowToken(), 0);
                    replyInput.setText("");
                    replyPopup.dismiss();
                } else {
                    ToastUtil.showToast(QuestionDetailView.this.context, "请输入回复内容");
                }
            }
        });

    }

    @Override
    public void showSuccess() {
        // The list is cleared and pageIndex reset before the request, so showExpandList's append
        // rebuilds the list from scratch. The answer count is fetched again too.
        answers.clear();
        pageIndex = 1;
        presenter.submitReply(pageIndex, pageSize, questionId, "1");
        loadAnswerCount(questionId);
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Only the answer-writing screen opened with 1689 and returning 1945 triggers a reload;
        // other results are ignored.
        if (requestCode == 1689 && resultCode == 1945) {
            showSuccess();
        }
    }

    private void sendReply(String content,PetAskExpandListObj.ObjBean bean,
                           PetAskExpandListObj.ObjBean.ReplyListBosBean replyBos, boolean boo){
        int replyId = bean.getSid();
        // The target user is the answer's author when replying to the answer, or the reply's
        // sender when replying to a reply. For example, boo false with a reply from user 7 under
        // answer sid 12 submits replyId 12, userId 7 and the constant 9.
        int userId = boo ? bean.getUserId() : replyBos.getFromUserId();

        presenter.submitSubReply(replyId, content, userId, 9);
    }
}
