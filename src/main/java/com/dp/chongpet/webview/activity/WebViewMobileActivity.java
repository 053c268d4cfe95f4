/*
 * Hosts a JavaScript-bridge WebView that shows either a remote page or an HTML fragment passed in
 * the launching Intent. The toolbar title, back button, share icon and phone icon follow the page.
 * onCreate calls requestShareStatus, which builds the views, configures settings, reads Intent
 * extras and loads the content. registerJsHandlers then exposes named handlers that page scripts
 * call, and most of their work goes to AndroidFunForHtml. Handlers that open a picker or another
 * screen keep the script's callback in pendingCallback, which onActivityResult and the upload
 * response later answer through messageHandler. Back navigation pops titleHistory, and the
 * insurance flag drives page-view timing in onResume and onPause.
 */
package com.dp.chongpet.webview.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.CallUtil;
import com.dp.chongpet.common.commonutil.ImageCompressor;
import com.dp.chongpet.common.commonutil.LoadingDialog;
import com.dp.chongpet.common.commonutil.MultipartUtil;
import com.dp.chongpet.common.commonutil.PreferenceUtil;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.umeng.EventLogApi;
import com.dp.chongpet.common.umeng.UmengEventHelper;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.mine.activity.OpinionActivity;
import com.dp.chongpet.webview.webutil.AndroidFunForHtml;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.umeng.analytics.MobclickAgent;

import api.ApiUrls;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Implements View.OnClickListener only for the adv text view; the toolbar buttons use their own
 * anonymous listeners.
 */
public class WebViewMobileActivity extends BaseActivity implements View.OnClickListener{

    private Context activityContext =null;
    private WebSettings webSettings = null;
    private BridgeWebView webView;
    private ImageView shareImage,backImage, telImage;
    private TextView titleText,advText;
    /**
     * Holds either a page address or raw HTML source, depending on pageType; readIntentExtras sets
     * it from the data URI or the web_url extra, and it is trimmed before loading.
     */
    private String url = null;
    /**
     * Last URL reported by onPageFinished; it is passed along with the share data to
     * saveShareInfo.
     */
    private String currentUrl;
    /**
     * Reused for each picker result: it is cleared and then refilled, so it holds only the latest
     * selection.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Comma-joined upload results that reach the page under the imagesString key; each upload
     * empties it first.
     */
    private StringBuffer uploadedImages = new StringBuffer();
    /**
     * Defaults to url, meaning a remote page whose document titles drive the toolbar; content_H5
     * means url holds raw HTML and the toolbar shows titleName instead.
     */
    private String pageType = "url";
    private AndroidFunForHtml funForHtml =null;
    private RelativeLayout containLayout;
    /**
     * Callback of the last actionOpen or choosePhoto call. The next such call overwrites it and
     * nothing clears it, so a later result answers whichever script asked last.
     */
    private CallBackFunction pendingCallback;
    private String titleName;
    private PreferenceUtil sharedPrefs;
    /**
     * Stack of titles received in url mode, one per title event; back navigation removes the top
     * entry and shows the one beneath it.
     */
    private List<String> titleHistory = new ArrayList<>();
    private LinearLayout rootLayout;
    private boolean isInsurance =false;
    private String insuranceTitle,insuranceId;
    /**
     * Start time for the insurance view duration; onResume resets it.
     */
    private  long pageStartTime =0;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPrefs = PreferenceUtil.getInstance(getApplicationContext());
        activityContext = this;
        // Despite its name, requestShareStatus performs the whole screen setup, so it runs after
        // the preference and context fields above are set.
        requestShareStatus();
    }
    @Override
    protected void initContent() {
    }

    /**
     * Builds the screen in a fixed order: inflate the layout, find the views, create the WebView,
     * apply settings, then read the extras. The extras need the toolbar icons to exist and must
     * fill url and pageType before the load decision below.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void requestShareStatus() {

        setContentView(R.layout.activity_web_view_mobile);
        pageStartTime = System.currentTimeMillis();
        rootLayout = findViewById(R.id.view);
        backImage = findViewById(R.id.toolbar_back);
        titleText = findViewById(R.id.toolbar_title);
        shareImage = findViewById(R.id.share_img);
        telImage = findViewById(R.id.tel);
        containLayout = findViewById(R.id.contain);
        advText = findViewById(R.id.adv);
        // The WebView is created in code with the application context and inserted at index 0 of
        // the container, so views declared in the XML stay drawn above it.
        webView = new BridgeWebView(getApplicationContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        containLayout.addView(webView, 0);
        configWebSettings();
        readIntentExtras();
        // setHandler comes from BaseActivity; the same handler also goes to AndroidFunForHtml, so
        // native screens opened from there can post to it.
        setHandler(messageHandler);
        funForHtml = new AndroidFunForHtml(this, messageHandler, webView, activityContext);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AppConfig.exitPending is a global flag. When it is set, back skips the page
                // history, closes the activity and clears the flag, so it applies once.
                if(AppConfig.exitPending){
                    AppConfig.exitPending =false;
                    finish();
                }else{
                    if ( webView.canGoBack()) {
                        webView.goBack();
                        // After stepping back, the previous toolbar title is restored and the
                        // bridge handlers are registered again.
                        popTitleHistory();
                        registerJsHandlers();
                    } else {
                        finish();
                    }
                }
            }
        });

        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs a login: a missing token or a login state of "0" sends the user to
                // the login flow instead of the share board.
                if (AppUtil.isNullOrEmpty(AppConfig.token) || "0".equals(AppConfig.loginState)) {
                    AppUtil.goToLogin(WebViewMobileActivity.this);
                } else {
                    showWebShareBoard();
                }
            }
        });

        // DefaultHandler answers bridge messages that arrive without a registered handler name.
        webView.setDefaultHandler(new DefaultHandler());

        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.setDownloadListener(new ExternalDownloadListener());
        webView.setWebViewClient(new UrlOverrideWebViewClient(webView));
        if (url != null) {
            url = url.trim();
        }
        // In content_H5 mode url is HTML, not an address. It gets 30-pixel side margins, is loaded
        // with no base URL after formatHtml stretches its images, and is shown at 250 percent text
        // zoom.
        if (pageType.equals("content_H5")) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(30,0,30,0);
            containLayout.setLayoutParams(layoutParams);
            webView.loadDataWithBaseURL(null, formatHtml(url), "text/html", "utf-8", null);
            webSettings.setTextZoom(250);
        } else {
            webView.loadUrl(url);
        }
        // Handlers are first registered after the load call. They are registered again on each
        // overridden navigation and each back step.
        registerJsHandlers();
    }

    /**
     * Reads the launch options. The data string is split on url= and the second piece is
     * URL-decoded, so a data string ending in url=a%2Fb gives a/b. A web_url extra, read later,
     * replaces that value. Any exception stops reading silently and leaves the later options at
     * their defaults.
     */
    private void readIntentExtras(){
        try {
            Intent intent = getIntent();
            if(intent != null){
                String appUrl = intent.getDataString();
                if (!AppUtil.isNullOrEmpty(appUrl)) {
                    String[] splitUrl = appUrl.split("url=");
                    if (splitUrl.length > 1) {
                        String realUrl = new String(splitUrl[1].getBytes(), "UTF-8");
                        url = URLDecoder.decode(realUrl, "UTF-8");
                    }
                }
                // pageType changes only for a non-empty type extra; otherwise it stays url.
                if (!AppUtil.isNullOrEmpty(intent.getStringExtra("type"))) {
                    pageType = intent.getStringExtra("type");
                }
                // The check reads pageType, so the type extra must be handled first; titleName is
                // taken only in content_H5 mode.
                if(intent.getStringExtra("titleName")!=null&&pageType.equals("content_H5")){
                    titleName = intent.getStringExtra("titleName");
                    setTitle(titleName);
                }
                if(intent.getStringExtra("web_url")!=null){
                    url = intent.getStringExtra("web_url");
                }

                // Only the action extra actionShare shows the share icon. The phone icon starts
                // hidden in every case and appears only when the page calls customerService.
                if(!AppUtil.isNullOrEmpty(intent.getStringExtra("action"))&&"actionShare".equals(intent.getStringExtra("action"))){
                    shareImage.setVisibility(View.VISIBLE);
                    telImage.setVisibility(View.GONE);
                }else{
                    shareImage.setVisibility(View.GONE);
                    telImage.setVisibility(View.GONE);
                }

                // The adv text sends taps to this activity's onClick, which opens OpinionActivity.
                if(intent.getBooleanExtra("adv",false)){
                    advText.setVisibility(View.VISIBLE);
                    advText.setOnClickListener(this);
                }else{
                    advText.setVisibility(View.GONE);
                }

                // These fields feed the timing events in onResume and onPause; the title and id
                // stay null when the extras are absent.
                isInsurance = intent.getBooleanExtra("insurance",false);
                insuranceTitle = intent.getStringExtra("insuranceTitle");
                insuranceId = intent.getStringExtra("insuranceId");
            }

        }catch (Exception e){
        }
    }

    /**
     * Enables JavaScript, DOM storage and geolocation and allows mixed content from API 21. It
     * disables the cache so each load goes to the network and allows pinch zoom without on-screen
     * controls. It also appends ;tag=chongpetAPP to the default user agent string sent with
     * requests.
     */
    private void configWebSettings() {
        webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBlockNetworkImage(false);
        String ua = webSettings.getUserAgentString();
        webSettings.setUserAgentString(ua + ";tag=chongpetAPP");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    // 2184: uploaded image paths are ready; 2457: a string result from a native page
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both cases answer pendingCallback and leave it set; when no callback is stored, the
            // message is dropped.
            switch (msg.what) {
                case 2184:
                    if (pendingCallback != null) {
                        try {
                            // The page receives a JSON object such as
                            // {"imagesString":"a.jpg,b.jpg"} built from the joined upload results.
                            JSONObject object = new JSONObject();
                            object.put("imagesString", uploadedImages.toString());
                            pendingCallback.onCallBack(object.toString());
                        } catch (Exception ignored) {
                        }
                    }
                    break;
                case 2457:
                    if (pendingCallback != null) {
                        try {
                            // msg.obj is the petData extra from onActivityResult and is passed to
                            // the page unchanged.
                            String message = (String) msg.obj;
                            pendingCallback.onCallBack(message);
                        } catch (Exception ignored) {
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Mirrors the toolbar back button for the hardware back key. It returns false in every case,
     * including after finish or goBack, so the event is reported as not consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent ev) {
        if(AppConfig.exitPending && ev.getKeyCode() == KeyEvent.KEYCODE_BACK){
            AppConfig.exitPending =false;
            finish();
        }else{
            if (webView.canGoBack() && ev.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                webView.goBack();
                popTitleHistory();
                registerJsHandlers();
            } else if (ev.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                finish();
            }
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        // isFastClick filters rapid repeated taps before the view id is checked.
        if(AppUtil.isFastClick()) return;
        if(v.getId() == R.id.adv){
            startActivity(new Intent(this, OpinionActivity.class));
        }
    }

    /**
     * Sends the app URL schemes checked below to external activities and lets every other URL load
     * inside the WebView.
     */
    private class UrlOverrideWebViewClient extends BridgeWebViewClient {

        public UrlOverrideWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The bridge handlers are registered again on each navigation request, before the URL
            // is routed.
            registerJsHandlers();
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    new AlertDialog.Builder(WebViewMobileActivity.this).setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                }
                            }).setNegativeButton("取消", null).show();
                }
                return true;
            } else if (url.startsWith("weixin:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    new AlertDialog.Builder(WebViewMobileActivity.this).setMessage("未检测到微信客户端，请安装后重试。")
                            .setNegativeButton("确定", null).show();
                }
                return true;
            } else if (url.startsWith("tel:")) {
                try {
                    String[] split = url.substring(url.lastIndexOf("/")+1).split(":");
                    String number = split[1];
                    CallUtil.callPhone(WebViewMobileActivity.this, number);
                } catch (Exception e) {

                }
                return true;
            }
            // Returning false lets the WebView load the URL itself.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // currentUrl follows every finished load, including redirect targets and back steps.
            currentUrl =url;
            super.onPageFinished(view, url);
        }
    }

    /**
     * Drops the current title and shows the one before it; for example, history [A, B, C] becomes
     * [A, B] and the toolbar shows B. With one or no entries, remove or get throws; the exception
     * is logged and the toolbar keeps its text.
     */
    private void popTitleHistory () {
        try {
            titleHistory.remove(titleHistory.size() - 1);
            setTitle(titleHistory.get(titleHistory.size() - 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loading overlay while a page loads and passes document titles to the toolbar.
     */
    public class ProgressChromeClient extends WebChromeClient {
        private Activity activity;
        private LinearLayout logoLayout;

        public ProgressChromeClient(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The logo views are looked up again on each progress callback rather than cached.
            ImageView imageView = activity.findViewById(R.id.imageLogo);
            logoLayout = activity.findViewById(R.id.logo);
            Glide.with(activityContext).asGif().load(Integer.valueOf(R.drawable.loading)).into(imageView);
            if (imageView == null) {
                return;
            }
            // Below 100 the overlay becomes visible if it was hidden. At 100 a new Handler hides
            // it one second later.
            if (newProgress < 100) {
                if (logoLayout.getVisibility() == View.INVISIBLE) {
                    logoLayout.setVisibility(View.VISIBLE);
                }
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        logoLayout.setVisibility(View.INVISIBLE);
                    }
                }, 1000L);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // In url mode each received title is shown and pushed onto titleHistory. In other
            // modes the toolbar keeps titleName, whatever title the HTML carries.
            if (pageType.equals("url")) {
                setTitle(title);
                titleHistory.add(title);
            } else {
                setTitle(titleName);
            }
        }
    }

    /**
     * Calls with a String argument resolve to this overload rather than
     * Activity.setTitle(CharSequence), so only the toolbar TextView changes.
     */
    private void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Parses the content with Jsoup and sets every img to width 100% and height auto so images
     * span the view. The returned string is a full document, since Jsoup wraps a fragment in html,
     * head and body.
     */
    private String formatHtml(String content) {
        Document doc = Jsoup.parse(content);
        for (Element e : doc.select("img")) {
            e.attr("width", "100%").attr("height", "auto");
        }
        return doc.toString();
    }

    /**
     * Registers the named handlers that page scripts call through the bridge. getUserInfo replies
     * at once, and actionOpen and choosePhoto keep their callback for a later reply. The remaining
     * handlers never call their callback.
     */
    private void registerJsHandlers() {
        webView.registerHandler("getUserInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // AndroidFunForHtml.requestShareStatus supplies the reply string synchronously.
                function.onCallBack(funForHtml.requestShareStatus());
            }
        });

        webView.registerHandler("actionOpen", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                funForHtml.handleNavigation(WebViewMobileActivity.this, data);
                // The callback is kept so that a result code 110 in onActivityResult can reach the
                // page through message 2457.
                pendingCallback = function;
            }
        });

        webView.registerHandler("setControllerTitle", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                setTitle(data);
            }
        });

        webView.registerHandler("choosePhoto", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject param = new JSONObject(data);
                    // optInt gives 0 when maxcount is missing. Invalid JSON skips the picker and
                    // leaves the previous callback in place.
                    int maxCount = param.optInt("maxcount");
                    funForHtml.openImagePicker(maxCount);
                    pendingCallback = function;
                } catch (Exception e) {
                }
            }
        });

        webView.registerHandler("lookPicture", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject preview = new JSONObject(data);
                    // Preview data needs a non-empty imgList array and an integer index; missing
                    // keys or bad JSON end the call silently.
                    if (preview.getJSONArray("imgList").length() > 0) {
                        JSONArray array = preview.getJSONArray("imgList");
                        int position = preview.getInt("index");
                        funForHtml.showImageList(WebViewMobileActivity.this, array, position);
                    }
                } catch (Exception e) {
                }
            }
        });

        webView.registerHandler("popViewController", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                funForHtml.handlePopAction(WebViewMobileActivity.this, data);
            }
        });

        webView.registerHandler("shareToMyFriend", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Share data is stored together with the last finished page URL.
                funForHtml.saveShareInfo(data, currentUrl);
            }
        });

        webView.registerHandler("customerService", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The raw data string is used as the phone number.
                showCustomerService(data);

            }
        });
    }

    /**
     * Swaps the share icon for the phone icon and binds a dial action to the given number. Each
     * call replaces the listener, so the last number wins.
     */
    private void showCustomerService(final String phone){
        telImage.setVisibility(View.VISIBLE);
        shareImage.setVisibility(View.GONE);
        telImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallUtil.callPhone(WebViewMobileActivity.this,phone);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188: result of the picture selector
        if (requestCode == 188) {
            try {
                // Each selected item becomes a File from its compressed path, passes through
                // ImageCompressor and is then uploaded. An empty selection returns from the method
                // early and skips the cache cleanup below.
                selectedMedia.clear();
                selectedMedia.addAll(PictureSelector.obtainMultipleResult(data));
                if (selectedMedia.size() <= 0) return;
                List<File> files = new ArrayList<>();
                for (int i = 0; i < selectedMedia.size(); i++) {
                    files.add(new File(selectedMedia.get(i).getCompressPath()));
                }
                ImageCompressor.compressImages(this, files, new ImageCompressor.CompressCallback() {
                    @Override
                    public void onCompressed(List<File> fileList) {
                        try {
                            String uploadingServer = "file";
                            // resource and files are parallel arrays in which index i describes
                            // one multipart part; two images give [file, file] and their two File
                            // objects.
                            String[] resource = new String[fileList.size()];
                            File[] files = new File[fileList.size()];
                            for (int i = 0; i < fileList.size(); i++) {
                                resource[i] = uploadingServer;
                                files[i] = fileList.get(i);
                            }
                            uploadImages(resource, files);
                        } catch (Exception ignored) {
                        }
                    }
                });
            } catch (Exception e) {
            }
            // Clears the picker's cache directory once the selection has been handed to the
            // compressor.
            PictureFileUtils.deleteCacheDirFile(this);
        } else {
            // Other request codes are matched by result code alone: 110 with a stored callback
            // posts the petData extra to the page as message 2457.
            switch (resultCode) {
                case 110:
                    if (pendingCallback != null) {
                        Message msg = new Message();
                        msg.what = 2457;
                        msg.obj = data.getStringExtra("petData");
                        messageHandler.sendMessage(msg);
                    }
                default:
                    break;
            }

        }
    }

    /**
     * Hands every download request to whatever external app handles the URL with ACTION_VIEW,
     * instead of downloading inside the WebView.
     */
    private class ExternalDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Posts all files as one multipart request with form field type set to 5 and the login token.
     * A success code with a non-empty obj array joins the entries with commas, so [a.jpg, b.jpg]
     * gives a.jpg,b.jpg, and message 2184 sends them to the page. Otherwise the desc text is shown
     * as a toast. A missing obj array throws inside the try and shows the failure toast.
     */
    private void uploadImages(String[] resource, File[] file) {
        // Earlier results are cleared so the page receives only this upload's list.
        if (this.uploadedImages.length() > 0) {
            this.uploadedImages.delete(0, uploadedImages.length());
        }
        LoadingDialog.showLoadingDialog(this, "");
        HashMap<String, String> map = new HashMap<>(16);
        map.put("type", String.valueOf(5));
        MultipartBody.Builder builder = MultipartUtil.buildMultipart(map, resource, file);
        MultipartBody requestBody = builder.build();
        HttpRequest.postMultipart(AppConfig.token, ApiUrls.FILE_UPLOAD, requestBody, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // The loading dialog is dismissed before parsing, so it closes even when the
                // response is malformed.
                LoadingDialog.dismissLoadingDialog();
                try {
                    JSONObject info = new JSONObject(response);
                    if (AppConfig.SUCCESS_CODE == info.optInt("code")
                            && info.optJSONArray("obj").length() > 0) {
                        for (int i = 0; i < info.optJSONArray("obj").length(); i++) {
                            uploadedImages.append(info.optJSONArray("obj").get(i));
                            if (i < info.optJSONArray("obj").length() - 1)
                                uploadedImages.append(",");
                        }
                        messageHandler.sendEmptyMessage(2184);
                    } else {
                        String reason = info.optString("desc");
                        ToastUtil.showToast(WebViewMobileActivity.this, reason);
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(WebViewMobileActivity.this, "图片上传失败，请重试");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                LoadingDialog.dismissLoadingDialog();
                ToastUtil.showToast(WebViewMobileActivity.this, "图片上传失败，请重试");
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (sharedPrefs != null) {
            String backUrl = sharedPrefs.getString("backUrl");
            TextUtils.isEmpty(backUrl);
        }
    }

    // Sets the window manager held by WebView's internal static config callback through reflection.
    public void setWebViewWindowManager(WindowManager wm) {
        try {
            // Walks the field chain from WebView.mWebViewCore to its mBrowserFrame and then to
            // that type's static sConfigCallback. Where a field does not exist, getDeclaredField
            // throws and the method does nothing.
            Field mWebViewCore = WebView.class.getDeclaredField("mWebViewCore");
            Field mBrowserFrame = mWebViewCore.getType().getDeclaredField("mBrowserFrame");
            Field sConfigCallback = mBrowserFrame.getType().getDeclaredField("sConfigCallback");

            sConfigCallback.setAccessible(true);
            Object configCallback = sConfigCallback.get(null);
            // A null static value means no callback object exists, so there is nothing to update.
            if (configCallback == null) return;

            Field mWindowManager = sConfigCallback.getType().getDeclaredField("mWindowManager");

            mWindowManager.setAccessible(true);
            mWindowManager.set(configCallback, wm);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        // Passing null replaces the window manager held by that static callback before the WebView
        // is torn down.
        setWebViewWindowManager(null);
        // The views are removed and the WebView destroyed only when rootLayout was found.
        if (rootLayout != null) {
            rootLayout.removeView(webView);
            rootLayout.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume restarts the timer and reports a page start keyed by insurance title and id.
        if(isInsurance){
            pageStartTime = System.currentTimeMillis();
            MobclickAgent.onPageStart("LOOK_INSURANCE" + "--title--" + insuranceTitle + "--sid--" + insuranceId);
            EventLogApi.reportOrderClick(WebViewMobileActivity.this, "LOOK_INSURANCE", insuranceId ,insuranceTitle ,"start");
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if(isInsurance){
            MobclickAgent.onPageEnd("LOOK_INSURANCE" + "--title--" + insuranceTitle + "--sid--" + insuranceId);
            // Elapsed milliseconds since the last resume or screen setup; a resume at 1000 and a
            // pause at 6000 report 5000.
            long duration = System.currentTimeMillis() - pageStartTime;
            UmengEventHelper.onEventValue(this,"LOOK_INSURANCE", insuranceId ,insuranceTitle ,duration);

            EventLogApi.reportOrderClick(WebViewMobileActivity.this, "LOOK_INSURANCE", insuranceId ,insuranceTitle ,"end");
        }
    }
}
