/*
 * Base for activities that supplies a shared toolbar, status-bar helpers, Umeng page statistics
 * and several share boards. Subclasses implement initContent, which onCreate calls before
 * initBaseViews so the toolbar views can be found. The share boards build a web link from the
 * AppConfig share fields, or an image from a bitmap, and dispatch each board button by its
 * keyword; all shares report through one listener. Share starts and image-board clicks also post
 * an integral request. Saving an image writes a PNG on a worker thread, and a main-thread handler
 * then adds it to the gallery.
 */
package com.dp.chongpet.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.Jzvd;

import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtils;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.detailpage.activity.ReportActivity;
import com.dp.chongpet.home.obj.SuccessObj;
import com.dp.chongpet.mine.activity.ShareImgActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import api.ApiUrls;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * Toolbar views looked up by initBaseViews; each stays null if the layout set in initContent
     * lacks that id.
     */
    public  Toolbar toolbar;
    public ImageView backButton;
    public TextView titleView;
    public ImageView shareButton;

    /**
     * First child of the window content view, looked up once by setContentFitsSystemWindows and
     * then reused.
     */
    private View contentChild;
    private Handler handler = null;

    /**
     * Called from onCreate before initBaseViews. It must set the content view so the toolbar ids can
     * be found.
     */
    protected abstract void initContent();
    /**
     * 保存文件结果的输出
     */
    Handler imageSaveHandler = new Handler() {
        // The handler is created while the activity object is constructed, on the main thread, so
        // this runs there and can show a Toast; msg.obj must be the saved file's absolute path.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The last path segment becomes the gallery title, e.g. "/sdcard/DCIM/Camera/42.png"
            // gives "42.png".
            String fileUrl = (String) msg.obj;
            /*发送广播更新图库数据，再刷新图库时就可以看到我们下载保存的图片*/
            String[] arr = fileUrl.split("/");
            //文件名
            String fileName = arr[arr.length - 1];
            try {
                // Adds the file to the MediaStore images collection; a missing file is only
                // logged, and the scan broadcast and toast still follow.
                MediaStore.Images.Media.insertImage(BaseActivity.this.getApplicationContext()
                        .getContentResolver(), fileUrl, fileName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // Also asks the media scanner to index the file at its own path.
            BaseActivity.this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                    Uri.parse("file://" + fileUrl)));
            Toast.makeText(BaseActivity.this, "图片保存成功", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initBaseViews looks up toolbar ids inside the content view that
        // initContent sets.
        initContent();
        initBaseViews();
    }

    /*初始化控件*/
    public void initBaseViews() {
        toolbar = (Toolbar) findViewById(R.id.base_toolbar);
        backButton = (ImageView) findViewById(R.id.toolbar_back);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        shareButton = (ImageView) findViewById(R.id.share_img);
    }

    /**
     * The return type is inferred from the caller's variable; if the view has a different type,
     * the assignment fails with ClassCastException.
     */
    protected <T extends View> T findView(int id) {
        return findViewById(id);
    }

    /**
     * From API 21 the status bar becomes fully transparent and the layout extends under it; on API
     * 19 and 20 only the translucent flag is available; older versions are left unchanged.
     */
    protected void setTransparentStatusBar() {
        //去掉半透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Lets content lay out behind the status bar while keeping insets stable as system
            // bars change.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Needed for the setStatusBarColor call below to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置系统栏颜色为透明
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Must run after the content view is set, because it reads the first child of
     * android.R.id.content; the child is cached, so later calls keep using it even if the content
     * view is replaced.
     */
    protected void setContentFitsSystemWindows(boolean flag) {
        if (contentChild == null) {
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            contentChild = content.getChildAt(0);
        }
        contentChild.setFitsSystemWindows(flag);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from platform screens opened during a share are passed to the share SDK here.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * One listener for every share this activity starts; its toasts use the activity as context.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // Each share start posts the integral request, whether the share later succeeds, fails
            // or is cancelled.
            requestShareStatus();
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.showToast(BaseActivity.this,"分享成功");
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // A "not installed" error is recognised by text inside the throwable; the switch has
            // no default, so a missing app for QZONE or WEIXIN_CIRCLE shows no toast at all.
            if (t.toString().contains("没有安装应用")) {
                switch (platform) {
                    case QQ:
                        ToastUtil.showToast(BaseActivity.this,"没有安装QQ客户端");
                        break;
                    case WEIXIN:
                        ToastUtil.showToast(BaseActivity.this,"没有安装微信客户端");
                        break;
                    case SINA:
                        ToastUtil.showToast(BaseActivity.this,"没有安装新浪微博客户端");
                        break;
                }
            } else {
                ToastUtil.showToast(BaseActivity.this,"分享失败" + t.toString());
            }
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * 显示分享的弹出框
     */
    public void showShareBoard(final String dynamicId, final String shareImg,
                               final String shareUserHead, final String shareUserName,
                               final String shareTitle, final String shareContent, final String type) {
        // The link, title, description and logo all come from AppConfig; the method parameters
        // reach only the create-image and report buttons.
        final UMWeb web = new UMWeb(AppConfig.shareUrl);
        web.setTitle(AppConfig.shareTitle);
        web.setDescription(AppConfig.shareDescription);
        UMImage umImage = new UMImage(this, AppConfig.LOGO_URL);
        umImage.compressStyle = UMImage.CompressStyle.SCALE;
        web.setThumb(umImage);
        // The board shows four platforms plus three custom buttons; the second addButton argument
        // is the keyword that onclick compares.
        new ShareAction(this)
                .setDisplayList(com.umeng.socialize.bean.SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .addButton("生成分享图", "create", "create", "create")
                .addButton("复制链接", "copy", "copy", "copy")
                .addButton("举报", "report", "report", "report")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // Each platform tap starts a fresh single-platform ShareAction with the
                        // same web media and the shared listener.
                        if (snsPlatform.mKeyword.equals("qq")) {
                            new ShareAction(BaseActivity.this).setPlatform(com.umeng.socialize
                                    .bean.SHARE_MEDIA.QQ).
                                    withMedia(web).setCallback(shareListener).share();
                        } else if (snsPlatform.mKeyword.equals("qzone")) {
                            new ShareAction(BaseActivity.this).setPlatform(com.umeng.socialize.bean
                                    .SHARE_MEDIA.QZONE).
                                    withMedia(web).setCallback(shareListener).share();
                        } else if (snsPlatform.mKeyword.equals("wechat")) {
                            new ShareAction(BaseActivity.this).setPlatform(com.umeng.socialize.bean
                                    .SHARE_MEDIA.WEIXIN).
                                    withMedia(web).setCallback(shareListener).share();
                        } else if (snsPlatform.mKeyword.equals("wxcircle")) {
                            new ShareAction(BaseActivity.this).setPlatform(com.umeng.socialize.bean
                                    .SHARE_MEDIA.WEIXIN_CIRCLE).
                                    withMedia(web).setCallback(shareListener).share();
                        } else if (snsPlatform.mKeyword.equals("create")) {
                            //生成分享图片
                            Intent intent = new Intent(BaseActivity.this, ShareImgActivity.class);
                            // The create-image button passes its values as flat string extras,
                            // while report below nests them in a Bundle under the "data" extra.
                            intent.putExtra("dynamicId",dynamicId);
                            intent.putExtra("mShareImg",shareImg);
                            intent.putExtra("mShareUserHead",shareUserHead);
                            intent.putExtra("mShareUserName",shareUserName);
                            intent.putExtra("mShareTitle",shareTitle);
                            intent.putExtra("mShareContent",shareContent);
                            startActivity(intent);
                        } else if (snsPlatform.mKeyword.equals("copy")) {
                            //复制链接
                            ClipboardManager cmb = (ClipboardManager) getSystemService(Context
                                    .CLIPBOARD_SERVICE);
                            // Copies only the shared URL from AppConfig; nothing here depends on
                            // dynamicId.
                            cmb.setPrimaryClip(ClipData.newRawUri("web", Uri.parse(AppConfig
                                    .shareUrl)));
                            ToastUtil.showToast(BaseActivity.this,"复制成功");
                        }else if (snsPlatform.mKeyword.equals("report")){
                            Intent intent = new Intent();
                            intent.setClass(BaseActivity.this, ReportActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("cid", dynamicId);
                            bundle.putString("type", type);
                            intent.putExtra("data", bundle);
                            startActivity(intent);
                        }
                    }
                })
                .open();
    }

    /**
     * 图片形式的分享
     */
    public void showImageShareBoard(final Bitmap bmp,final String dynamicId) {
        // Same four platforms, but each platform button shares the bitmap itself as an image, and
        // the custom buttons send to the server or save locally.
        final UMWeb web = new UMWeb(AppConfig.shareUrl);
        web.setTitle(AppConfig.shareTitle);
        web.setDescription(AppConfig.shareDescription);
        UMImage umImage = new UMImage(this, AppConfig.LOGO_URL);
        umImage.compressStyle = UMImage.CompressStyle.SCALE;
        web.setThumb(umImage);
        new ShareAction(this)
                .setDisplayList(com.umeng.socialize.bean.SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .addButton("分享给小派", "xiaopai", "logo", "logo")
                .addButton("保存到相册", "save", "icon_download", "icon_download")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        if (snsPlatform.mKeyword.equals("qq")) {
                            // The bitmap is wrapped in a new UMImage on every tap.
                            UMImage image = new UMImage(BaseActivity.this, bmp);

                            new ShareAction(BaseActivity.this).setPlatform(com.umeng.socialize
                                    .bean.SHARE_MEDIA.QQ).
                                    withMedia(image).setCallback(shareListener).share();
                        } else if (snsPlatform.mKeyword.equals("qzone")) {
                            UMImage image = new UMImage(BaseActivity.this, bmp);
                            new ShareAction(BaseActivity.this).setPlatform(com.umeng.socialize.bean
                                    .SHARE_MEDIA.QZONE).
                                    withMedia(image).setCallback(shareListener).share();
                        } else if (snsPlatform.mKeyword.equals("wechat")) {
                            UMImage image = new UMImage(BaseActivity.this, bmp);
                            new ShareAction(BaseActivity.this).setPlatform(com.umeng.socialize.bean
                                    .SHARE_MEDIA.WEIXIN).
                                    withMedia(image).setCallback(shareListener).share();
                        } else if (snsPlatform.mKeyword.equals("wxcircle")) {
                            UMImage image = new UMImage(BaseActivity.this, bmp);
                            new ShareAction(BaseActivity.this).setPlatform(com.umeng.socialize.bean
                                    .SHARE_MEDIA.WEIXIN_CIRCLE).
                                    withMedia(image).setCallback(shareListener).share();
                        } else if (snsPlatform.mKeyword.equals("xiaopai")){
                            // Posts the dynamic id to the server instead of opening a platform;
                            // for "save", the dynamic id becomes the file name.
                            recordShare(dynamicId);
                        } else if (snsPlatform.mKeyword.equals("save")){
                            //保存到相册
                            saveImage(dynamicId,bmp);
                        }
                        // Runs after every board click, including save and the server share; for
                        // platform taps the listener's onStart also posts it, so each of those
                        // taps sends two requests.
                        requestShareStatus();
                    }
                })
                .open();
    }

    /**
     * 保存图片
     */
    private void saveImage(final String fileName,final Bitmap bitmapMap) {
        // File I/O runs on a new thread, and the saved path reaches the main thread through
        // imageSaveHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 首先保存图片
                String filePath = Environment.getExternalStorageDirectory().getPath();
                // With id "42" the file is <external storage>/DCIM/Camera/42.png; an existing file
                // with that name is overwritten, and a missing Camera folder makes createNewFile
                // throw IOException.
                File file = new File(filePath + "/DCIM/Camera/" + fileName + ".png");
                try {
                    file.createNewFile();
                    FileOutputStream fos = null;
                    fos = new FileOutputStream(file);
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    bitmapMap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    Message message = Message.obtain();
                    message.obj = file.getPath();
                    imageSaveHandler.sendMessage(message);
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    // On any I/O failure no message is sent, so there is no gallery update and no
                    // toast.
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * 分享给小派
     */
    protected void recordShare(String id) {
        // String.valueOf turns a null id into the text "null" before it is sent.
        HashMap<String, String> params = new HashMap<>(16);
        params.put("dynamicId", String.valueOf(id));
        HttpRequest.post(ApiUrls.PUT_DYNAMIC_HOT, params, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String string) {
                super.onSuccess(string);
                try {
                    SuccessObj successObj = GsonUtil.getGson().fromJson(string,SuccessObj.class);
                    // Only the configured success code shows the success toast; any other code
                    // shows the desc text from the server.
                    if (successObj.getCode() == AppConfig.SUCCESS_CODE){
                        ToastUtil.showToast(BaseActivity.this,"分享成功");
                    }else{
                        ToastUtil.showToast(BaseActivity.this,successObj.getDesc());
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                // A failed request shows the share-failed toast.
                ToastUtil.showToast(BaseActivity.this,"分享失败");
            }
        });
    }

    /**
     * The platform list depends on which apps are installed: WeChat favourites appear only when
     * WeChat is installed, and with neither app installed no board opens.
     */
    public void showWebShareBoard() {
        final UMWeb web = new UMWeb(AppConfig.shareUrl);
        web.setTitle(AppConfig.shareTitle);
        web.setDescription(AppConfig.shareDescription);
        UMImage umImage = new UMImage(this, AppConfig.LOGO_URL);
        umImage.compressStyle = UMImage.CompressStyle.SCALE;
        web.setThumb(umImage);

        boolean qqIsInstalled = AppUtils.isQQInstalled(this);
        boolean weChatInstalled = AppUtils.isWeChatInstalled(this);

        if (qqIsInstalled && weChatInstalled) {
            new ShareAction(this).withMedia(web).
                    setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA
                            .WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE).
                    setCallback(shareListener).open();
        } else if (!qqIsInstalled && weChatInstalled) {
            new ShareAction(this).withMedia(web).
                    setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA
                            .WEIXIN_FAVORITE).
                    setCallback(shareListener).open();
        } else if (qqIsInstalled && !weChatInstalled) {
            new ShareAction(this).withMedia(web).
                    setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE).
                    setCallback(shareListener).open();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page statistics rely on matching onResume and onPause calls, so subclasses that override
        // these must call super.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Stops any playing video when the activity leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    /**
     * index 0 代表QQ，index 1 代表微信
     */
    public void shareWebToPlatform(int index) {
        final UMWeb web = new UMWeb(AppConfig.shareUrl);
        web.setTitle(AppConfig.shareTitle);
        web.setDescription(AppConfig.shareDescription);
        UMImage umImage = new UMImage(this, AppConfig.LOGO_URL);
        umImage.compressStyle = UMImage.CompressStyle.SCALE;
        web.setThumb(umImage);

        // The media is built before the index is checked, so an index other than 0 or 1 builds it
        // but shares nothing.
        if (index == 0) {
            new ShareAction(this).setPlatform(SHARE_MEDIA.QQ).withMedia(web).
                    setCallback(shareListener).share();
        } else if (1 == index) {
            new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).
                    setCallback(shareListener).share();
        }

    }

    /**
     * Posts the share integral request; it is called from the listener's onStart and after every
     * image-board click.
     */
    private void requestShareStatus() {
        HashMap<String, String> params = new HashMap<>(16);
        // The type is sent as the string "6" in the form parameters.
        params.put("type", String.valueOf(6));
        HttpRequest.post(ApiUrls.SET_INTEGRAL, params, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String string) {
                super.onSuccess(string);
                try {
                    SuccessObj successObj = GsonUtil.getGson().fromJson(string, SuccessObj.class);
                    int code = successObj.getCode();
                    if (code == AppConfig.pageSize) {

                    } else {

                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }
        });
    }

    @Override
    public void onBackPressed() {
        //1.直接交给JZVideoPlayer处理(不会影响其它逻辑)
        if (Jzvd.backPress()) return;//if条件里为true时,说明已执行返回键功能,不再执行下面代码

        //2.若以上返回键未执行,则在此添加相应的返回处理
        super.onBackPressed();
    }
}
