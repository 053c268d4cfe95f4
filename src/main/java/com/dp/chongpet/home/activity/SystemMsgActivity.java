/*
 * Shows a message centre: it fetches counts for likes, follows, comments and system messages for
 * AppConfig.userId. The like, follow and comment counts go into badges on three icons, and the
 * first system message and its count go into a message row. onCreate binds the views and creates
 * the three badges, then sends the request; on a success code bindMsgData fills badges and row.
 * Tapping an entry opens its screen and resets that entry's badge or count on this screen.
 */
package com.dp.chongpet.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.ApiUrls;

import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.LoadingDialog;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.obj.MsgObj;

import java.util.HashMap;
import java.util.Map;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * 系统消息界面
 */
public class SystemMsgActivity extends BaseActivity implements View.OnClickListener {
    private ImageView praiseIcon, attentionIcon, commentIcon, systemHeadIcon;
    private LinearLayout praiseLayout, attentionLayout, commentLayout;
    private ImageView toolbarBack;
    private TextView toolbarTitle;
    private TextView contentText, timeText;
    private RelativeLayout messageLayout;
    /**
     * Created in bindViews but attached to their icons only when bindTarget is called in
     * bindMsgData or onClick.
     */
    private Badge likeBadge, followBadge, commentBadge;
    private TextView numberText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_msg);

        bindViews();

        requestShareStatus();

    }

    private void requestShareStatus() {
        // The loading dialog stays up until either callback dismisses it.
        LoadingDialog.showLoadingDialog(this, "");
        Map<String, String> params = new HashMap<>(16);
        params.put("userId", AppConfig.userId);
        HttpRequest.request(ApiUrls.INFORMATION_NUM, params, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                LoadingDialog.dismissLoadingDialog();
                try {
                    MsgObj msgObj = GsonUtil.getGson().fromJson(s, MsgObj.class);
                    // Any other code leaves badges and message row unchanged; a parse exception is
                    // swallowed the same way.
                    if (msgObj.getCode() == AppConfig.SUCCESS_CODE){
                        bindMsgData(msgObj.getObj());
                    }
                } catch (Exception ignored) {
                }

            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                LoadingDialog.dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void initContent() {

    }

    private void bindViews() {
        praiseIcon = findViewById(R.id.iv_praise);
        attentionIcon = findViewById(R.id.iv_attention);
        commentIcon = findViewById(R.id.iv_comment);
        systemHeadIcon = findViewById(R.id.iv_sys_head);
        praiseLayout = findViewById(R.id.linear_praise);
        attentionLayout = findViewById(R.id.linear_attention);
        commentLayout = findViewById(R.id.linear_comment);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("系统消息");
        toolbarBack = findViewById(R.id.toolbar_back);
        contentText = findViewById(R.id.tv_content);
        messageLayout = findViewById(R.id.rl_msg);
        timeText = findViewById(R.id.tv_time);
        numberText = findViewById(R.id.tv_number);

        messageLayout.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        attentionLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        toolbarBack.setOnClickListener(this);

        likeBadge = new QBadgeView(this);
        followBadge = new QBadgeView(this);
        commentBadge = new QBadgeView(this);
    }

    private void bindMsgData(MsgObj.ObjBean objBean){
        try {
            likeBadge.bindTarget(praiseIcon).setBadgeNumber(objBean.getLikeNum());
            followBadge.bindTarget(attentionIcon).setBadgeNumber(objBean.getFollowNum());
            commentBadge.bindTarget(commentIcon).setBadgeNumber(objBean.getCommentNum());

            // Of the three badges only the follow badge is hidden explicitly when its count is 0.
            if (objBean.getFollowNum() == 0){
                followBadge.hide(true);
            }

            // The row is filled only when the list has entries, and only element 0 is shown; the
            // count text is hidden for 0 and shows the number otherwise.
            if (objBean.getSystemMessage().size() > 0){
                if (objBean.getSystemMessageNum() == 0){
                    numberText.setVisibility(View.GONE);
                } else {
                    numberText.setVisibility(View.VISIBLE);
                    numberText.setText(String.valueOf(objBean.getSystemMessageNum()));
                }

                timeText.setText(objBean.getSystemMessage().get(0).getUpdateTime());
                contentText.setText(objBean.getSystemMessage().get(0).getContent());
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        if (AppUtil.isFastClick()){
            return;
        }

        switch (v.getId()){
            case R.id.linear_praise:
                Intent praiseIntent = new Intent(SystemMsgActivity.this, PraiseActivity.class);
                // Each entry passes its own type string: "0" for praise, "1" for attention, "2"
                // for comment.
                praiseIntent.putExtra("type", "0");
                startActivity(praiseIntent);
                // The badge is set to 0 locally after opening the screen; nothing here fetches the
                // counts again.
                likeBadge.bindTarget(praiseIcon).setBadgeNumber(0);
                break;
            case R.id.linear_attention:
                Intent attainIntent = new Intent(SystemMsgActivity.this, AddAttentionActivity.class);
                attainIntent.putExtra("type", "1");
                startActivity(attainIntent);
                followBadge.bindTarget(attentionIcon).setBadgeNumber(0);
                break;
            case R.id.linear_comment:
                Intent commentIntent = new Intent(SystemMsgActivity.this, AddCommentActivity.class);
                commentIntent.putExtra("type", "2");
                startActivity(commentIntent);
                commentBadge.bindTarget(commentIcon).setBadgeNumber(0);
                break;
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.rl_msg:
                startActivity(new Intent(SystemMsgActivity.this, MsgActivity.class));
                // The unread count is hidden once the message list is opened.
                numberText.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
