// Stand-in for JsBridge (lzyzsd) BridgeWebView: keeps registered handlers; callHandler runs one as a page message would;
// pages load from the origin of the "chongpet.server" setting, as the app's requests do; each load is read off the
// main thread and reported to the app's clients (started, progress 100, the <title>, finished), as a phone's web view does.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private static final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler;
    private WebViewClient viewClient;
    private WebChromeClient chromeClient;
    private boolean destroyed;

    public BridgeWebView(Context context) {
        super(context);
    }

    /** Loads the page at the origin of the "chongpet.server" setting when it is given, with its path kept. */
    @Override
    public void loadUrl(String url) {
        // Unlike a web view, this stub swaps the page's scheme, host and port for the
        // chongpet.server origin when that setting parses, and it also fetches the page separately
        // with OkHttp to drive the client callbacks.
        String server = System.getProperty("chongpet.server");
        HttpUrl page = url == null ? null : HttpUrl.parse(url);
        HttpUrl origin = TextUtils.isEmpty(server) ? null : HttpUrl.parse(server);
        if (page != null && origin != null) {
            url = page.newBuilder().scheme(origin.scheme()).host(origin.host()).port(origin.port()).build().toString();
        }
        super.loadUrl(url);
        HttpUrl address = url == null ? null : HttpUrl.parse(url);
        if (address == null) {
            report(url, null);
            return;
        }
        final String loaded = url;
        client.newCall(new Request.Builder().url(address).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                report(loaded, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    report(loaded, response.isSuccessful() ? response.body().string() : null);
                } finally {
                    response.close();
                }
            }
        });
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        report(baseUrl == null ? "about:blank" : baseUrl, data);
    }

    /** On the main thread: the page started, progress 100, its title when the HTML has one, then finished. */
    private void report(final String url, final String html) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (viewClient != null) {
                    viewClient.onPageStarted(BridgeWebView.this, url, null);
                }
                if (chromeClient != null) {
                    chromeClient.onProgressChanged(BridgeWebView.this, 100);
                    // The title is taken from the fetched HTML once, without any script running,
                    // so a title set by page JavaScript never reaches onReceivedTitle.
                    String title = html == null ? "" : Jsoup.parse(html).title();
                    if (!title.isEmpty()) {
                        chromeClient.onReceivedTitle(BridgeWebView.this, title);
                    }
                }
                if (viewClient != null) {
                    viewClient.onPageFinished(BridgeWebView.this, url);
                }
            }
        });
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        viewClient = client;
        super.setWebViewClient(client);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        chromeClient = client;
        super.setWebChromeClient(client);
    }

    @Override
    public void destroy() {
        destroyed = true;
        super.destroy();
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    /**
     * Runs the Java handler registered under the name, or the default one when the name is null,
     * with a do-nothing callback if none is given; JsBridge's callHandler returns nothing and
     * sends the data to the page's JavaScript handler of that name.
     */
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
