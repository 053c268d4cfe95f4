/*
 * Builds the profile screen, which shows either logged-out placeholders or the current user's
 * profile fetched from the server. It also routes taps on the profile rows to other screens.
 * lazyLoad chooses between resetting and reloading by comparing AppConfig.token and loginState
 * with the token captured when the view was built. A successful profile load is cached in static
 * fields, and the background-change flow later uses that cache to rebuild a full update request.
 * That flow runs selectBackground, then onActivityResult, compressImages, uploadImages and
 * updateBackground, under one loading dialog that the later steps dismiss on their failure and
 * completion branches.
 */
package com.dp.chongpet.mine.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.ApiUrls;

import com.bumptech.glide.Glide;
import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseFragment;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.AppUtils;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.ImageCompressor;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.common.commonutil.LoadingDialog;
import com.dp.chongpet.common.commonutil.MultipartUtil;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.activity.OtherPetActivity;
import com.dp.chongpet.login.LoginActivity;
import com.dp.chongpet.mine.activity.AttentionActivity;
import com.dp.chongpet.mine.activity.FensListActivity;
import com.dp.chongpet.mine.activity.MineMessageActivity;
import com.dp.chongpet.mine.activity.MyDynamicActivity;
import com.dp.chongpet.mine.activity.MyLikeListActivity;
import com.dp.chongpet.mine.obj.MyObj;
import com.dp.chongpet.mine.obj.UserDataObj;
import com.dp.chongpet.set.SetActivity;
import com.dp.chongpet.webview.activity.WebViewMobileActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

import org.json.JSONObject;

public class MyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Last profile that loaded successfully, shared by every instance of this fragment. It is
     * written only in loadUserInfo's success branch and is read by updateBackground and
     * getCurrentUser; resetUserInfo does not clear it.
     */
    private static UserDataObj.Data  currentUser = null;
    /**
     * User id that the cached profile was requested for. It is captured before the asynchronous
     * call, so updateBackground can tell whether the login changed after the profile was cached.
     */
    private static String           currentUserId = null;
    private View            rootView;
    private ImageView       topBackgroundImage;
    private ImageView       cameraImage;
    private RelativeLayout  insureLayout;
    private RelativeLayout  petLayout;
    private RelativeLayout  likeLayout;
    private RelativeLayout  settingLayout;
    private RelativeLayout  insureOrderLayout;
    private TextView        nameText;
    private TextView        explainText;
    private ImageView       sexImage;
    private TextView        sexText;
    private TextView        cityText;
    private TextView        loginText;
    private TextView        fansCountText;
    private TextView        attentionCountText;
    private TextView        dynamicCountText;
    private TextView        newFansDot;
    private RoundedImageView headImage;
    private LinearLayout    topContainer;
    /**
     * Head image URL shown by the preview opened from a tap on the head image. showUserInfo sets
     * it and resetUserInfo empties it.
     */
    private String          photoUrl     = "";
    /**
     * Token as it was when initViews ran; it is assigned only there. lazyLoad compares it with
     * AppConfig.token to detect a changed login.
     */
    private String          lastToken    = "";

    // Message 256 hides the new-fans marker
    @SuppressLint("HandlerLeak")
    private Handler messageCount = new Handler() {
        // The Handler is built without an explicit Looper, so it posts to the thread that
        // constructs the fragment; the dot is therefore hidden on that thread and not inside the
        // click call stack.
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 256) {
                newFansDot.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public View createContentView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // The view is inflated with attachToRoot false and returned, so the fragment machinery
        // attaches it to the container.
        rootView = layoutInflater.inflate(R.layout.fragment_my, viewGroup, false);
        // initViews must run before initListeners, because initListeners registers click listeners
        // on the fields that initViews assigns.
        initViews();
        initListeners();
        return rootView;
    }

    @Override
    protected void initData() {}

    private void initViews() {
        this.topBackgroundImage = rootView.findViewById(R.id.mine_top_big_img);
        this.cameraImage = rootView.findViewById(R.id.mine_camera);
        this.insureLayout = rootView.findViewById(R.id.mine_one);
        this.petLayout = rootView.findViewById(R.id.mine_two);
        this.likeLayout = rootView.findViewById(R.id.mine_three);
        this.settingLayout = rootView.findViewById(R.id.mine_four);
        this.insureOrderLayout = rootView.findViewById(R.id.mine_five);
        this.sexText = rootView.findViewById(R.id.sex);
        this.topContainer = rootView.findViewById(R.id.contain_top);
        this.nameText = rootView.findViewById(R.id.mine_name);
        this.explainText = rootView.findViewById(R.id.mine_explain);
        this.sexImage = rootView.findViewById(R.id.mine_local_img);
        this.cityText = rootView.findViewById(R.id.mine_local_content);
        this.loginText = rootView.findViewById(R.id.mine_login_writer);
        this.fansCountText = rootView.findViewById(R.id.feng_si);
        this.attentionCountText = rootView.findViewById(R.id.mine_attention);
        this.dynamicCountText = rootView.findViewById(R.id.mine_dynamic);
        this.headImage = rootView.findViewById(R.id.mine_head_img);
        this.lastToken = AppConfig.token;
        this.newFansDot = rootView.findViewById(R.id.red);
        // Both insurance rows are hidden only when the switch is 0; any other value shows them.
        // onClick acts on these rows only when the switch is exactly 1, so other values show rows
        // that do nothing when tapped.
        if (AppConfig.insuranceSwitch == 0) {
            this.insureOrderLayout.setVisibility(View.GONE);
            this.insureLayout.setVisibility(View.GONE);
            return;
        }
        this.insureOrderLayout.setVisibility(View.VISIBLE);
        this.insureLayout.setVisibility(View.VISIBLE);
    }

    private void initListeners() {
        this.cameraImage.setOnClickListener(this);
        this.topBackgroundImage.setOnClickListener(this);
        this.topContainer.setOnClickListener(this);
        this.headImage.setOnClickListener(this);
        rootView.findViewById(R.id.fen_si_contain).setOnClickListener(this);
        rootView.findViewById(R.id.attention_contain).setOnClickListener(this);
        rootView.findViewById(R.id.dynamic_contain).setOnClickListener(this);
        this.loginText.setOnClickListener(this);
        this.insureLayout.setOnClickListener(this);
        this.likeLayout.setOnClickListener(this);
        this.petLayout.setOnClickListener(this);
        this.settingLayout.setOnClickListener(this);
        this.insureOrderLayout.setOnClickListener(this);
    }

    @Override
    public boolean lazyLoad(boolean z) {
        // The user counts as logged out when the token is empty or loginState is "0"; that case
        // resets the screen to placeholders whatever z is.
        if (AppUtil.isNullOrEmpty(AppConfig.token) || ("0".equals(AppConfig.loginState))) {
            resetUserInfo(1);
        } else if (!this.lastToken.equals(AppConfig.token) || !z) {
            loadUserInfo();
        }
        return false;
    }

    // 1: logged out, 2: logged in but user data could not be shown
    private void resetUserInfo(int status) {
        switch (status) {
            case 1:
                this.nameText.setText("");
                this.photoUrl = "";
                this.loginText.setText("登录/注册");
                this.sexText.setVisibility(View.VISIBLE);
                this.sexImage.setVisibility(View.GONE);
                this.sexText.setText("性别");
                this.cityText.setText("|  位置");
                this.explainText.setText("个性签名");
                this.fansCountText.setText("0");
                this.attentionCountText.setText("0");
                this.dynamicCountText.setText("0");
                this.topBackgroundImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_background));
                this.headImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_head));
                this.newFansDot.setVisibility(View.GONE);
                return;
            case 2:
                this.photoUrl = "";
                this.nameText.setText("");
                this.sexText.setVisibility(View.VISIBLE);
                this.sexImage.setVisibility(View.GONE);
                this.sexText.setText("性别");
                this.cityText.setText("|  位置");
                this.loginText.setText("个人信息");
                this.explainText.setText("个性签名");
                this.fansCountText.setText("0");
                this.attentionCountText.setText("0");
                this.dynamicCountText.setText("0");
                this.headImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_head));
                return;
            default:
                return;
        }
    }

    @Override
    public void onClick(View view) {
        // Taps for which AppUtil.isFastClick reports true are ignored entirely.
        if (!AppUtil.isFastClick()) {
            switch (view.getId()) {
                case R.id.attention_contain:
                    // The login rows check loginState against "1" only, so any value other than
                    // "1" shows the login toast. Rows that open server-backed lists also require
                    // network availability before they start the activity.
                    if ("1".equals(AppConfig.loginState)) {
                        if (AppUtils.isNetworkAvailable(getContext())) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), AttentionActivity.class);
                            intent.putExtra("userId", AppConfig.userId);
                            startActivity(intent);
                            return;
                        }
                        ToastUtil.showToast(getContext(), "网络异常，请稍后再试！");
                        return;
                    }
                    ToastUtil.showToast(getContext(), "请登录");
                    return;
                case R.id.dynamic_contain:
                    if ("1".equals(AppConfig.loginState)) {
                        if (AppUtils.isNetworkAvailable(getContext())) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), MyDynamicActivity.class);
                            startActivity(intent);
                            return;
                        }
                        ToastUtil.showToast(getContext(), "网络异常，请稍后再试！");
                        return;
                    }
                    ToastUtil.showToast(getContext(), "请登录");
                    return;
                case R.id.fen_si_contain:
                    if ("1".equals(AppConfig.loginState)) {
                        if (AppUtils.isNetworkAvailable(getContext())) {
                            // The new-fans dot is hidden through the handler before the fans list
                            // opens, so the marker clears as soon as the user visits the list.
                            this.messageCount.sendEmptyMessage(256);
                            Intent intent = new Intent();
                            intent.setClass(getContext(), FensListActivity.class);
                            intent.putExtra("userId", AppConfig.userId);
                            startActivity(intent);
                            return;
                        }
                        ToastUtil.showToast(getContext(), "网络异常，请稍后再试！");
                        return;
                    }
                    ToastUtil.showToast(getContext(), "请登录");
                    return;
                // The camera icon and the large background image both start the background change,
                // which is allowed only while logged in.
                case R.id.mine_camera:
                case R.id.mine_top_big_img:
                    if ("1".equals(AppConfig.loginState)) {
                        selectBackground();
                        return;
                    } else {
                        ToastUtil.showToast(getContext(), "请登录");
                        return;
                    }
                // The insurance order row acts only when insuranceSwitch is exactly 1; with any
                // other value the tap is silently ignored.
                case R.id.mine_five:
                    if (AppConfig.insuranceSwitch == 1) {
                        if ("1".equals(AppConfig.loginState)) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), WebViewMobileActivity.class);
                            intent.putExtra("web_url", ApiUrls.INSURE_ORDER);
                            startActivity(intent);
                            return;
                        }
                        ToastUtil.showToast(getContext(), "请登录");
                        return;
                    }
                    return;
                case R.id.mine_four:
                    // Settings opens without any login or network check.
                    startActivity(new Intent(getContext(), SetActivity.class));
                    return;
                case R.id.mine_head_img:
                    if (!"1".equals(AppConfig.loginState)) {
                        ToastUtil.showToast(getContext(), "请登录");
                        return;
                    }
                    // The preview shows a single-item list holding photoUrl. imagePreviewOpened is
                    // set only after showImageWatcher returns, so an exception leaves the flag at
                    // its previous value.
                    try {
                        List<String> arrayList = new ArrayList<>();
                        arrayList.add(this.photoUrl);
                        AppUtils.showImageWatcher(getActivity(), arrayList, this.headImage, 0);
                        AppConfig.imagePreviewOpened = true;
                        return;
                    } catch (Exception e) {
                        return;
                    }
                case R.id.mine_login_writer: {
                    Intent intent = new Intent();
                    // The label text picks the target: showUserInfo and resetUserInfo(2) set
                    // "个人信息", which opens profile editing, while resetUserInfo(1) sets the login
                    // label, which opens LoginActivity.
                    if ("个人信息".equals(this.loginText.getText())) {
                        intent.setClass(getContext(), MineMessageActivity.class);
                    } else {
                        intent.setClass(getContext(), LoginActivity.class);
                    }
                    startActivity(intent);
                    return;
                }
                case R.id.mine_one:
                    if (AppConfig.insuranceSwitch == 1) {
                        if ("1".equals(AppConfig.loginState)) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), WebViewMobileActivity.class);
                            intent.putExtra("web_url", ApiUrls.INSURE);
                            startActivity(intent);
                            return;
                        }
                        ToastUtil.showToast(getContext(), "请登录");
                        return;
                    }
                    return;
                case R.id.mine_three:
                    if ("1".equals(AppConfig.loginState)) {
                        if (AppUtils.isNetworkAvailable(getContext())) {
                            startActivity(new Intent(getContext(), MyLikeListActivity.class));
                            return;
                        }
                        ToastUtil.showToast(getContext(), "网络异常，请稍后再试！");
                        return;
                    }
                    ToastUtil.showToast(getContext(), "请登录");
                    return;
                case R.id.mine_two:
                    if (!"1".equals(AppConfig.loginState)) {
                        ToastUtil.showToast(getContext(), "请登录");
                    } else if (AppUtils.isNetworkAvailable(getContext())) {
                        // Opens the pet list for the logged-in user's own id, passing status "0".
                        Intent intent = new Intent(getContext(), OtherPetActivity.class);
                        intent.putExtra("userId", AppConfig.userId);
                        intent.putExtra("status", "0");
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast(getContext(), "网络异常，请稍后再试！");
                    }
                default:
                    return;
            }
        }
    }

    /**
     * Posts the current userId to the profile endpoint. A success response carrying SUCCESS_CODE
     * and a non-null obj is displayed and cached; any other response, a parse exception or a
     * failure falls back to resetUserInfo(2).
     */
    private void loadUserInfo() {
        HashMap<String, String> hashMap = new HashMap<>(16);
        hashMap.put("userId", AppConfig.userId);
        // Captured before the request, because AppConfig.userId may change before the response
        // arrives; the cache records the id that was actually requested.
        final String requestUserId = AppConfig.userId;
        HttpRequest.post(ApiUrls.USER_INFO_LEGACY, hashMap, new NotLoginCallback(getContext()) {
            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);
                try {
                    UserDataObj userDataObj = GsonUtil.getGson().fromJson(str, UserDataObj.class);
                    if (AppConfig.SUCCESS_CODE == userDataObj.getCode() && userDataObj.getObj() != null) {
                        // The profile is displayed before it is cached. showUserInfo swallows its
                        // own exceptions, so the cache is still updated when part of the display
                        // fails.
                        MyFragment.this.showUserInfo(userDataObj.getObj());
                        MyFragment.currentUser = userDataObj.getObj();
                        MyFragment.currentUserId = requestUserId;
                        return;
                    }
                    MyFragment.this.resetUserInfo(2);
                } catch (Exception e) {
                    MyFragment.this.resetUserInfo(2);
                }
            }

            @Override
            public void onFailure(Throwable th) {
                super.onFailure(th);
                // resetUserInfo calls getResources, which needs the fragment to be attached, so
                // the reset is skipped when the failure arrives after the fragment is detached.
                if (MyFragment.this.isAdded()) {
                    MyFragment.this.resetUserInfo(2);
                }
            }
        });
    }

    private void showUserInfo(UserDataObj.Data data) {
        try {
            // Both images load through Glide with placeholder options from ImageLoader2, and
            // photoUrl is stored for the head-image preview.
            Glide.with(getContext()).load(data.getBackGround()).apply(ImageLoader2.getPerchOptions()).into(this.topBackgroundImage);
            Glide.with(getContext()).load(data.getPhoto()).apply(ImageLoader2.getHeadOptions()).into(this.headImage);
            this.photoUrl = data.getPhoto();
            this.nameText.setText(data.getName());
            this.loginText.setText("个人信息");
            if (AppUtil.isNullOrEmpty(data.getSex())) {
                this.sexImage.setVisibility(View.GONE);
                this.sexText.setVisibility(View.VISIBLE);
                this.sexText.setText("性别");
            } else {
                // Only "男" and "女" switch to an icon. Any other non-empty value falls through to
                // the same text placeholder that an empty value gets.
                if ("男".equals(data.getSex())) {
                    this.sexImage.setVisibility(View.VISIBLE);
                    this.sexText.setVisibility(View.GONE);
                    this.sexImage.setImageDrawable(getResources().getDrawable(R.mipmap.home_me_m));
                    this.sexImage.setVisibility(View.VISIBLE);
                    this.sexText.setVisibility(View.GONE);
                } else {
                    if ("女".equals(data.getSex())) {
                        this.sexImage.setImageDrawable(getResources().getDrawable(R.mipmap.home_me_wm));
                        this.sexImage.setVisibility(View.VISIBLE);
                        this.sexText.setVisibility(View.GONE);
                    } else {
                        this.sexImage.setVisibility(View.GONE);
                        this.sexText.setVisibility(View.VISIBLE);
                        this.sexText.setText("性别");
                    }
                }
            }
            // The city is prefixed with "| " so it lines up with the "|  位置" placeholder used when
            // no city is set.
            if (AppUtil.isNullOrEmpty(data.getCity())) {
                this.cityText.setText("|  位置");
            } else {
                this.cityText.setText("| " + data.getCity());
            }
            this.fansCountText.setText(AppUtils.formatCount(data.getFansCount()));
            // The new-fans dot follows the server flag on each load, which undoes a hide done
            // earlier by the handler when the server still reports new fans.
            if (data.isIfNewFans()) {
                this.newFansDot.setVisibility(View.VISIBLE);
            } else {
                this.newFansDot.setVisibility(View.GONE);
            }
            if (AppUtil.isNullOrEmpty(data.getExplain())) {
                this.explainText.setText("个性签名");
            } else {
                this.explainText.setText(data.getExplain());
            }
            // All three counters pass through AppUtils.formatCount, while resetUserInfo writes a
            // plain "0" to them.
            this.attentionCountText.setText(AppUtils.formatCount(data.getAttentionCount()));
            this.dynamicCountText.setText(AppUtils.formatCount(data.getDynamicCount()));
        } catch (Exception e) {
        }
    }

    private void selectBackground() {
        // Opens the gallery for images only, with one selectable item, a camera entry, no GIFs and
        // compression enabled, so the result carries a compressed path. The request code 188 is
        // matched in onActivityResult.
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).maxSelectNum(1).imageSpanCount(3).selectionMode(2).previewImage(true).isCamera(true).cropCompressQuality(60).minimumCompressSize(100).sizeMultiplier(0.5f).compress(true).synOrAsy(false).isGif(false).forResult(188);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Only the request code is checked; the result code is ignored, and a cancelled pick is
        // handled by the size check below.
        if (i == 188) {
            // The loading dialog is shown before the result is read. An empty result or an
            // exception here dismisses it at once; otherwise the dialog stays open until the
            // upload or update callbacks close it.
            LoadingDialog.showLoadingDialog(getContext(), "");
            List<LocalMedia> obtainMultipleResult = PictureSelector.obtainMultipleResult(intent);
            try {
                if (obtainMultipleResult.size() <= 0) {
                    LoadingDialog.dismissLoadingDialog();
                    return;
                } else if (obtainMultipleResult.size() == 1) {
                    List<File> arrayList = new ArrayList<>();
                    for (int i3 = 0; i3 < obtainMultipleResult.size(); i3++) {
                        arrayList.add(new File(obtainMultipleResult.get(i3).getCompressPath()));
                    }
                    compressImages(arrayList);
                }
            } catch (Exception e) {
                LoadingDialog.dismissLoadingDialog();
            }
            // The picker's cache directory is cleared on every result with this request code,
            // after the list has been handed to compressImages.
            PictureFileUtils.deleteCacheDirFile(getContext());
        }
    }

    /**
     * Turns the compressed files into two arrays with matching indexes, giving each file the form
     * field name "file". For one file the arrays are {"file"} and {file}. Exceptions in this step
     * are swallowed without dismissing the dialog.
     */
    private void compressImages(List<File> list) {
        ImageCompressor.compressImages(getContext(), list, new ImageCompressor.CompressCallback() {
            @Override
            public void onCompressed(List<File> list) {
                try {
                    String[] strArr = new String[list.size()];
                    File[] fileArr = new File[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        strArr[i] = "file";
                        fileArr[i] = list.get(i);
                    }
                    MyFragment.this.uploadImages(strArr, fileArr);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Uploads the files as a multipart body with form field type "2", authorised by the current
     * token. The first URL in the response goes to updateBackground; every other outcome only
     * dismisses the dialog.
     */
    private void uploadImages(String[] strArr, File[] fileArr) {
        HashMap<String, String> hashMap = new HashMap<>(16);
        hashMap.put("type", "2");
        MultipartBody build = MultipartUtil.buildMultipart(hashMap, strArr, fileArr).build();
        HttpRequest.uploadFile(AppConfig.token, ApiUrls.FILE_UPLOAD, build, new NotLoginCallback(getContext()) {
            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);
                try {
                    MyObj myObj = GsonUtil.getGson().fromJson(str, MyObj.class);
                    // A wrong code or an empty list dismisses the dialog. A null obj list throws
                    // instead and reaches the catch, which also dismisses it.
                    if (myObj.getCode() != AppConfig.SUCCESS_CODE || myObj.getObj().size() <= 0) {
                        LoadingDialog.dismissLoadingDialog();
                    } else {
                        MyFragment.this.updateBackground((String) myObj.getObj().get(0));
                    }
                } catch (Exception e) {
                    LoadingDialog.dismissLoadingDialog();
                }
            }

            @Override
            public void onFailure(Throwable th) {
                super.onFailure(th);
                LoadingDialog.dismissLoadingDialog();
            }
        });
    }

    /**
     * Sends a full profile update in which only backGround is replaced with the uploaded URL. The
     * other fields are copied from the cached profile, and isCheck is sent as "0".
     */
    private void updateBackground(final String backgroundUrl) {
        HashMap<String, String> hashMap = new HashMap<>(16);
        // Requires a cached profile that belongs to the current user. For example, if user A's
        // profile loaded, then user B logged in before any reload, the cached id A differs from B
        // and the change fails with a toast instead of sending A's fields.
        if (currentUser == null || currentUserId == null || !currentUserId.equals(AppConfig.userId)) {
            LoadingDialog.dismissLoadingDialog();
            ToastUtil.showToast(getContext(), "修改失败，请重试！");
            return;
        }
        hashMap.put("photo", currentUser.getPhoto());
        hashMap.put("backGround", backgroundUrl);
        hashMap.put("name", currentUser.getName());
        hashMap.put("explain", currentUser.getExplain());
        hashMap.put("sex", currentUser.getSex());
        hashMap.put("birthday", currentUser.getBirthday());
        hashMap.put("city", currentUser.getCity());
        hashMap.put("isCheck", String.valueOf(0));
        HttpRequest.post(ApiUrls.UPDATE_USER_MESSAGE, hashMap, new NotLoginCallback(getContext()) {
            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);
                // The dialog is dismissed before the response is parsed, so a malformed body still
                // closes it.
                LoadingDialog.dismissLoadingDialog();
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    if (AppConfig.SUCCESS_CODE == jSONObject.optInt("code")) {
                        ToastUtil.showToast(MyFragment.this.getContext(), "修改成功！");
                        // On success the new URL is loaded into the top image. The cached
                        // currentUser keeps its old background value, because it is not updated
                        // here.
                        Glide.with(MyFragment.this.getActivity()).load(backgroundUrl).apply(ImageLoader2.getPerchOptions()).into(MyFragment.this.topBackgroundImage);
                        return;
                    }
                    ToastUtil.showToast(MyFragment.this.getContext(), "修改失败，请重试！");
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable th) {
                super.onFailure(th);
                LoadingDialog.dismissLoadingDialog();
            }
        });
    }

    /**
     * Returns the profile shared across instances, or null before the first successful load.
     */
    public static UserDataObj.Data getCurrentUser() {
        return currentUser;
    }
}
