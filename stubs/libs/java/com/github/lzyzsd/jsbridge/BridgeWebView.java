// Stand-in for JsBridge (lzyzsd) BridgeWebView: keeps registered handlers; callHandler runs one as a page message would;
// pages load from the origin of the "chongpet.server" setting, as the app's requests do.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import okhttp3.HttpUrl;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler;

    public BridgeWebView(Context context) {
        super(context);
    }

    /** Loads the page at the origin of the "chongpet.server" setting when it is given, with its path kept. */
    @Override
    public void loadUrl(String url) {
        String server = System.getProperty("chongpet.server");
        HttpUrl page = url == null ? null : HttpUrl.parse(url);
        HttpUrl origin = TextUtils.isEmpty(server) ? null : HttpUrl.parse(server);
        if (page != null && origin != null) {
            url = page.newBuilder().scheme(origin.scheme()).host(origin.host()).port(origin.port()).build().toString();
        }
        super.loadUrl(url);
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
