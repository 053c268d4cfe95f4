// Stand-in for Umeng push's PushAgent (com.umeng.message): keeps the click handler; registration yields a token made on this device.
package com.umeng.message;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {
    private static final String CLICK = "com.umeng.message.NOTIFICATION_CLICK";
    private static PushAgent instance;
    private final Context context;
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
    private final SparseArray<UMessage> shown = new SparseArray<>();
    private BroadcastReceiver clickReceiver;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    /**
     * The sound mode is ignored here.
     */
    public void setNotificationPlaySound(int mode) {
    }

    /**
     * The handler is dropped and never called, while the real PushAgent hands incoming messages to
     * it.
     */
    public void setMessageHandler(UmengMessageHandler handler) {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return clickHandler;
    }

    /**
     * Never contacts a push server and never calls onFailure: the token is random and kept in
     * preferences, unlike the real register, which gets it from Umeng.
     */
    public void register(IUmengRegisterCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "") + Long.toHexString(System.currentTimeMillis());
            prefs.edit().putString("device_token", token).apply();
        }
        final String deviceToken = token;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken);
            }
        });
    }

    synchronized int keep(UMessage msg) {
        int id = shown.size() + 1;
        shown.put(id, msg);
        return id;
    }

    PendingIntent clickIntent(int id) {
        if (clickReceiver == null) {
            clickReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    UMessage msg = shown.get(intent.getIntExtra("id", 0));
                    if (msg != null) {
                        clickHandler.handleMessage(context, msg);
                    }
                }
            };
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(clickReceiver, new IntentFilter(CLICK), Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(clickReceiver, new IntentFilter(CLICK));
            }
        }
        Intent intent = new Intent(CLICK).setPackage(context.getPackageName()).putExtra("id", id);
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
