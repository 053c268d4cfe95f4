// Stand-in for JsBridge (lzyzsd) BridgeWebView: keeps registered handlers; callHandler runs one as a page message would.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler;

    public BridgeWebView(Context context) {
        super(context);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    public boolean callHandler(String name, String data, CallBackFunction callback) {
        BridgeHandler handler = name == null ? defaultHandler : handlers.get(name);
        if (handler == null) {
            return false;
        }
        handler.handler(data, callback != null ? callback : new CallBackFunction() {
            @Override
            public void onCallBack(String response) {
            }
        });
        return true;
    }
}
