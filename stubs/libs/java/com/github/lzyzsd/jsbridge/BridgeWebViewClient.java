// Stand-in for JsBridge (lzyzsd) com.github.lzyzsd.jsbridge.BridgeWebViewClient (passes URLs on as a WebViewClient).
package com.github.lzyzsd.jsbridge;

import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    public BridgeWebViewClient(BridgeWebView webView) {
    }
}
