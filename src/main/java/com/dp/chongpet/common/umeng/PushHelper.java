/*
 * Configures Umeng push at startup. A message handler shows custom messages as toasts on the main
 * thread and builds a custom notification layout for builder id 1. A click handler turns a
 * notification's extra map into an activity launch. Registration stores the device token in
 * AppConfig.deviceId and uploads it at once only for a logged-in user. init must run before
 * uploadDeviceId, which needs the stored appContext and posts the token through NotLoginCallback,
 * so an expired session sends the user to login.
 */
package com.dp.chongpet.common.umeng;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.dp.chongpet.R;
import api.ApiUrls;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.detailpage.activity.DetailPageActivity;
import com.dp.chongpet.home.activity.AnswerPetQuestNewActivity;
import com.dp.chongpet.home.activity.PetAskDetailActivity;
import com.dp.chongpet.home.activity.PraiseActivity;
import com.dp.chongpet.home.activity.TopicDetailActivity;
import com.dp.chongpet.main.MainActivity;
import com.dp.chongpet.mine.activity.FensListActivity;
import com.dp.chongpet.webview.activity.WebViewMobileActivity;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;

import java.util.HashMap;

public class PushHelper {

    /**
     * Set by init and handed to NotLoginCallback in uploadDeviceId; null until init runs.
     */
    private static Context appContext;
    /**
     * Created on the main looper so custom-message work can be posted to the thread where the
     * toast is shown.
     */
    private static Handler mainHandler;

    public static void init(Context context) {
        appContext = context;
        PushAgent pushAgent = PushAgent.getInstance(context);
        mainHandler = new Handler(Looper.getMainLooper());
        pushAgent.setNotificationPlaySound(1);
        pushAgent.setMessageHandler(new UmengMessageHandler() {
            // 可以在此处增加处理的代码
            @Override
            public void dealWithNotificationMessage(Context context, com.umeng.message.entity.UMessage msg) {
                super.dealWithNotificationMessage(context, msg);
            }

            /**
             * 自定义消息的回调方法
             * */
            @Override
            public void dealWithCustomMessage(final Context context, final com.umeng.message.entity.UMessage msg) {
                // On the main thread, the click is recorded for the message before its custom
                // payload is shown as a long toast.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        UTrack.getInstance(context).trackMsgClick(msg);
                        Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
                    }
                });
            }

            /**
             * 自定义通知栏样式的回调方法
             * */
            @Override
            public Notification getNotification(Context context, com.umeng.message.entity.UMessage msg) {
                // builder_id chooses the layout: 1 fills notification_view with the title, text
                // and large icon; any other id uses the SDK default.
                switch (msg.builder_id) {
                    case 1:
                        Notification.Builder builder = new Notification.Builder(context);
                        RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
                        myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                        myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                        myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
                        // The small and large icons come from the SDK helpers for this message,
                        // and auto-cancel clears the notification once it is tapped.
                        builder.setContent(myNotificationView)
                                .setSmallIcon(getSmallIconId(context, msg))
                                .setTicker(msg.ticker)
                                .setAutoCancel(true);
                        return builder.getNotification();
                    default:
                        //默认为0，若填写的builder_id并不存在，也使用默认。
                        return super.getNotification(context, msg);
                }
            }
        });
        /**
         * 自定义通知打开动作的回调处理
         * UmengNotificationClickHandler是在BroadcastReceiver中被调用，故
         * 如果需启动Activity，需添加Intent.FLAG_ACTIVITY_NEW_TASK
         * */
        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            // launchApp, openUrl and dealWithCustomAction keep the SDK behaviour; only
            // openActivity routes to app screens.
            @Override
            public void launchApp(Context context, com.umeng.message.entity.UMessage msg) {
                super.launchApp(context, msg);
            }

            @Override
            public void openUrl(Context context, com.umeng.message.entity.UMessage msg) {
                super.openUrl(context, msg);
            }

            @Override
            public void openActivity(Context context, com.umeng.message.entity.UMessage msg) {
                // Every branch reads msg.extra. A missing map or key, or a non-numeric
                // petCommentNum, throws and is swallowed here, so the tap then opens nothing.
                try {
                    String key = msg.extra.get("key");
                    Intent intent;
                    // key picks the screen: 0 detail page, 1 follow list, 2 web page, 3 main
                    // screen, 4 praise list, 5 question page, 6 topic detail; any other value
                    // launches nothing.
                    if (key.equals("0")) {
                        //详情
                        intent = new Intent();
                        intent.setClass(context, DetailPageActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        String type = msg.extra.get("type");
                        // The push type maps to the detail page's numeric type: select 3, follow
                        // 1, classroom 4, otherPage 1; unmatched values add no type here.
                        if ("select".equals(type)) {
                            intent.putExtra("type", "3");
                        } else if ("follow".equals(type)) {
                            intent.putExtra("type", "1");
                        } else if ("classroom".equals(type)) {
                            intent.putExtra("type", "4");
                        } else if ("otherPage".equals(type)) {
                            intent.putExtra("type", "1");//第三方收到分享被分享者看到，进入的页面与被分享者一样
                        }
                        intent.putExtra("sid", msg.extra.get("sid"));
                        intent.putExtra("userID", msg.extra.get("userID"));

                        // This check runs after the mapping above, so webviewDynamic ends with
                        // type 8 plus activityID. A null type skips this step.
                        if ("webviewDynamic".equals(type)) {
                            intent.putExtra("type", "8");
                            // String.valueOf turns a missing activityID into the text "null"
                            // rather than a null extra.
                            intent.putExtra("activityID", String.valueOf(msg.extra.get("activityID")));

                        }

                        context.startActivity(intent);
                    } else if (key.equals("1")) {
                        //关注列表
                        intent = new Intent();
                        intent.setClass(context, FensListActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The follow list receives the user under 'userId', while the push extra
                        // is read under 'userID'.
                        intent.putExtra("userId", msg.extra.get("userID"));
                        context.startActivity(intent);
                    } else if (key.equals("2")) {
                        //webView
                        intent = new Intent();
                        intent.setClass(context, WebViewMobileActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("web_url", msg.extra.get("web_url"));
                        context.startActivity(intent);
                    } else if (key.equals("3")) {
                        intent = new Intent();
                        intent.setClass(context, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Passes the key itself, always "3" in this branch, on to MainActivity.
                        intent.putExtra("key", msg.extra.get("key"));
                        context.startActivity(intent);
                    } else if (key.equals("4")) {
                        //赞我
                        intent = new Intent();
                        intent.setClass(context, PraiseActivity.class);
                        // Every praise push opens the list with type "0"; no push extra is read.
                        intent.putExtra("type", "0");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else if (key.equals("5")) {
                        //疑问主页
                        intent = new Intent();
                        // Status "0" opens the answer screen, which needs petCommentNum parsed as
                        // an int; any other status, including a missing one, opens the question
                        // detail.
                        if ("0".equals(msg.extra.get("status"))) {
                            intent.setClass(context, AnswerPetQuestNewActivity.class);
                            intent.putExtra("answerNum", Integer.parseInt(msg.extra.get("petCommentNum")));
                        } else {
                            intent.setClass(context, PetAskDetailActivity.class);
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // These extras are copied for both targets, so each screen gets type,
                        // status, qId and context whichever class was chosen.
                        intent.putExtra("type", msg.extra.get("type"));
                        intent.putExtra("status", msg.extra.get("status"));
                        intent.putExtra("qId", msg.extra.get("qId"));
                        intent.putExtra("context", msg.extra.get("context"));
                        context.startActivity(intent);
                    } else if (key.equals("6")) {
                        intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClass(context, TopicDetailActivity.class);
                        intent.putExtra("sid", msg.extra.get("sid"));
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void dealWithCustomAction(Context context, com.umeng.message.entity.UMessage msg) {
                super.dealWithCustomAction(context, msg);
            }

        });

        // The token is always stored for later uploads, but is sent now only when loginState is
        // "1"; for a logged-out user it is just kept.
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                AppConfig.deviceId = deviceToken;
                if ("1".equals(AppConfig.loginState)) {
                    uploadDeviceId();
                }
            }

            // A failed registration is ignored, leaving AppConfig.deviceId unchanged.
            @Override
            public void onFailure(String errCode, String errDesc) {
            }
        });
    }

    /**
     * 上传设备号
     */
    public static void uploadDeviceId() {
        // A missing or empty deviceId leaves the map empty, and the request is still posted
        // without that field.
        HashMap<String, String> map = new HashMap<>(16);
        if (!AppUtil.isNullOrEmpty(AppConfig.deviceId)) {
            map.put("deviceId", AppConfig.deviceId);
        }

        // The NotLoginCallback constructor calls getApplicationContext on appContext, so init must
        // have set it first; an expired-session reply then logs the user out.
        HttpRequest.post(ApiUrls.STARTUP_HOMEPAGE, map, new NotLoginCallback(appContext) {
            @Override
            public void onSuccess(String t) {
                // Calling super keeps the not-logged-in handling; these overrides add nothing
                // else.
                super.onSuccess(t);
            }

            @Override
            public void onFailure(Throwable strMsg) {
                super.onFailure(strMsg);
            }
        });
    }

}
