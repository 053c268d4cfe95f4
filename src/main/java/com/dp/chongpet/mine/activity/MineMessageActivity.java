/*
 * Lets the signed-in user edit their profile. onCreate fills the form from
 * MineTabView.getCurrentUser(). Each row's tap opens something that writes its result straight
 * into the matching view: a gender wheel, a date picker, a city picker with optional location, the
 * image gallery, or the signature screen. Nothing reaches the server until save. saveMessage then
 * reads every field back from the views, adds any compressed avatar held in
 * uploadNames/uploadFiles, and posts one multipart request. The views are the only store of edited
 * values; userData is used only for the initial fill and the name comparison at save.
 */
package com.dp.chongpet.mine.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.DateUtil;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.ImageCompressor;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.common.commonutil.LoadingDialog;
import com.dp.chongpet.common.commonutil.MultipartUtil;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.commonutil.WheelView;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.obj.SuccessObj;
import com.dp.chongpet.mine.expert.MineTabView;
import com.dp.chongpet.mine.obj.UserDataObj;
import com.dp.chongpet.widget.CircleImageView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import api.ApiUrls;
import cn.qqtheme.framework.picker.DatePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

public class MineMessageActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;         //标题栏-返回按钮
    private TextView saveButton;            //保存按钮
    private RelativeLayout avatarChangeLayout;              //修改头像布局
    private RelativeLayout writerChangeLayout;              //修改个性签名布局
    private RelativeLayout sexChangeLayout;                 //修改性别布局
    private RelativeLayout cityChangeLayout;                //修改城市布局
    private RelativeLayout birthdayChangeLayout;            //修改生日布局
    private CircleImageView avatarView;
    private EditText nameEdit;
    private TextView numberView;
    private TextView signatureView;
    private TextView cityView;
    private TextView sexView;
    private TextView birthdayView;
    /**
     * Label last reported by the gender wheel; it reaches sexView only when the dialog's confirm
     * button is tapped.
     */
    private String selectedSex;
    private int selectedSexIndex;
    private Bitmap avatarBitmap;
    private UserDataObj.Data userData;
    /**
     * City name from the latest successful location fix, also copied into the shared
     * AppConfig.city.
     */
    private String locatedCity;
    /**
     * Fixed list passed to the city picker's hot-city section; built once in onCreate.
     */
    private List<HotCity> cityList;         //热门城市列表

    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    /**
     * Buffer refilled on every gallery result; with maxSelectNum 1 it holds at most one item after
     * a pick.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();         //要上传的图片

    /**
     * 0 until the wheel reports a selection in the current dialog, then 1; read by the confirm
     * button to decide whether to use a default.
     */
    private int sexPicked = 0;
    /**
     * Single-slot upload arrays handed to MultipartUtil.buildMultipart on save. They hold null
     * until an avatar has been compressed, then the part name "photo" and the compressed file; a
     * later pick overwrites slot 0.
     */
    private String[] uploadNames = new String[1];
    private File[] uploadFiles = new File[1];


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_message);
        // initViews must run before loadUserData, which writes into the views it looks up;
        // initCityList only has to run before the city picker is opened.
        initViews();
        loadUserData();
        initCityList();
    }

    @Override
    protected void initContent() {

    }

    /**
     * Looks up every view the class uses and routes taps on back, save and the five edit rows to
     * onClick.
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.toolbar_back);
        saveButton = (TextView) findViewById(R.id.save_message);
        avatarChangeLayout = (RelativeLayout) findViewById(R.id.user_img_change);
        writerChangeLayout = (RelativeLayout) findViewById(R.id.writer_change);
        sexChangeLayout = (RelativeLayout) findViewById(R.id.sex_change);
        cityChangeLayout = (RelativeLayout) findViewById(R.id.city_change);
        birthdayChangeLayout = (RelativeLayout) findViewById(R.id.birthday_change);
        avatarView = (CircleImageView) findViewById(R.id.user_img);
        nameEdit = (EditText) findViewById(R.id.user_name);
        numberView = (TextView) findViewById(R.id.number);
        signatureView = (TextView) findViewById(R.id.write);
        cityView = (TextView) findViewById(R.id.city);
        sexView = (TextView) findViewById(R.id.sex);
        birthdayView = (TextView) findViewById(R.id.birthday);

        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        avatarChangeLayout.setOnClickListener(this);
        writerChangeLayout.setOnClickListener(this);
        sexChangeLayout.setOnClickListener(this);
        birthdayChangeLayout.setOnClickListener(this);
        cityChangeLayout.setOnClickListener(this);
    }

    /**
     * Each hot city carries a short name, a display name and a code, passed to HotCity as they
     * stand.
     */
    private void initCityList() {
        cityList = new ArrayList<>();
        cityList = new ArrayList<>();
        cityList.add(new HotCity("南京", "南京市", "210002"));
        cityList.add(new HotCity("武汉", "武汉市", "101210101"));
        cityList.add(new HotCity("北京", "北京市", "101010100"));
        cityList.add(new HotCity("上海", "上海市", "101020100"));
        cityList.add(new HotCity("广州", "广东市", "101280101"));
        cityList.add(new HotCity("深圳", "广东市", "101280601"));
        cityList.add(new HotCity("杭州", "浙江市", "101210101"));
    }

    /**
     * 加载用户数据
     */
    private void loadUserData() {
        //加载用户数据
        try {
            // Any exception during the fill, such as from a null current user, is swallowed by the
            // empty catch below, leaving the rest of the form unfilled.
            userData = MineTabView.getCurrentUser();

            // Loads the photo as a Bitmap into a custom target with ImageLoader2.getHeadOptions();
            // avatarView gets the image through setImageBitmap once Glide delivers it.
            Glide.with(this)
                    .asBitmap()
                    .load(userData.getPhoto())
                    .apply(ImageLoader2.getHeadOptions())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            showAvatar(resource, transition);

                        }

                        private void showAvatar(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            avatarView.setImageBitmap(resource);
                        }
                    });

            // An empty name only sets a hint, so nameEdit's text stays empty and that empty text
            // is what saveMessage sends unless the user types one.
            if (AppUtil.isNullOrEmpty(userData.getName())) {
                nameEdit.setHint("设置昵称");
            } else {
                nameEdit.setText(userData.getName());
            }

            if (AppUtil.isNullOrEmpty(String.valueOf(userData.getUserCode()))) {
                numberView.setText("");
            } else {
                numberView.setText(String.valueOf(userData.getUserCode()));
            }

            // With no stored signature, the placeholder is set as a hint, not as text, so
            // saveMessage does not send it as explain.
            if (AppUtil.isNullOrEmpty(userData.getExplain())) {
                signatureView.setHint("该用户暂未设置个人签名");
            } else {
                signatureView.setText(userData.getExplain());
            }

            // Without a stored sex the view keeps whatever text the layout gives it, and
            // saveMessage sends that text as sex.
            if (!AppUtil.isNullOrEmpty(userData.getSex())) {
                sexView.setText(userData.getSex());
            }
            // The formatted date shown here is sent back unchanged on save unless the date picker
            // replaces it with its year-month-day string.
            birthdayView.setText(DateUtil.formatDate(userData.getBirthday()));
            cityView.setText(userData.getCity());
        } catch (Exception e) {
        }
    }


    @Override
    public void onClick(View v) {
        // Taps for which AppUtil.isFastClick() returns true are ignored for every button on this
        // screen.
        if (AppUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.toolbar_back:             //返回按钮
                finish();
                break;

            case R.id.save_message:             //保存编辑信息
                saveMessage();
                break;

            case R.id.user_img_change:
                openImagePicker();
                break;

            case R.id.writer_change:            //到个性签名页面
                Intent intent = new Intent();
                intent.setClass(MineMessageActivity.this, PersonalNoteActivity.class);
                // Passes the current signature text, which is empty when only the hint is showing.
                intent.putExtra("content", signatureView.getText().toString());
                // onActivityResult does not check request code 512; the signature result is
                // recognised by result code 273 instead.
                startActivityForResult(intent, 512);
                break;

            case R.id.city_change:
                showCityPicker();
                break;

            case R.id.sex_change:
                showSexPicker();
                break;

            case R.id.birthday_change:
                showBirthdayPicker();
                break;
        }
    }

    /**
     * 展示性别选择弹窗
     */
    private void showSexPicker() {
        // Resetting here means a choice made in an earlier dialog does not count; the confirm
        // button falls back to the default unless the wheel moves in this one.
        sexPicked = 0;
        List<String> list = new ArrayList<>();
        list.add("男");
        list.add("女");

        // Dialog built from R.layout.dialog_pet; the wheel, title, confirm (tv_comment) and cancel
        // (tv_cancel) views all come from that layout.
        Dialog dialog = new Dialog(this, R.style.alert_dialog);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // dialogView为自定义的布局,相当于我们的窗口
        View dialogView = layoutInflater.inflate(R.layout.dialog_pet, null);
        WheelView wheelView = (WheelView) dialogView.findViewById(R.id.wl);
        wheelView.setOffset(1);
        wheelView.setItems(list);
        // The wheel opens on index 0, 男, the same label the confirm button uses when nothing was
        // selected.
        wheelView.setSeletion(0);

        // 设置在下方可以直接控制dialog的高度
        Window dialogWindow = dialog.getWindow();
        // Zero decor padding, MATCH_PARENT width and BOTTOM gravity make the dialog a full-width
        // sheet along the bottom edge; setAttributes applies the changed params to the window.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        // 设置view，设置事件并显示
        dialog.setContentView(dialogView);
        dialog.show();

        // The title is looked up through the dialog after show(), once the content view is
        // attached to it.
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        tvTitle.setText("性别");

        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int position, String s) {
                super.onSelected(position, s);
                // Records the chosen label and position and marks that a real selection happened
                // in this dialog.
                selectedSex = s;
                selectedSexIndex = position;
                sexPicked = 1;
            }
        });

        dialogView.findViewById(R.id.tv_comment).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // No wheel movement in this dialog falls back to 男, so confirming always writes a
                // label rather than null.
                if (sexPicked == 0) {
                    selectedSexIndex = 1;
                    selectedSex = "男";
                }
                // Only confirm updates sexView; the value is sent to the server later, on save.
                sexView.setText("" + selectedSex);
                dialog.dismiss();
            }
        });

        // Cancel only dismisses; sexView keeps its previous text, though selectedSex may already
        // hold a wheel value.
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * 显示生日数据选择弹窗
     */
    private void showBirthdayPicker() {
        // 获取系统时间
        Calendar calendar = Calendar.getInstance();
        // 取得系统时间
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to get the 1–12 month the DatePicker
        // expects; for example, March gives 2 + 1 = 3.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePicker datePicker = new DatePicker(this);
        datePicker.setCanceledOnTouchOutside(true);
        datePicker.setUseWeight(true);
        datePicker.setTopPadding(cn.qqtheme.framework.util.ConvertUtils.toPx(this, 10.0F));
        // The pickable range runs from 1 January 1970 to today, and the wheel opens on today's
        // date.
        datePicker.setRangeEnd(year, month, day);

        datePicker.setRangeStart(1970, 1, 1);
        datePicker.setSelectedItem(year, month, day);

        datePicker.setResetWhileWheel(false);
        datePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The picker's strings are joined with dashes, and saveMessage sends that text as
                // birthday without further formatting.
                birthdayView.setText(year + "-" + month + "-" + day);
            }
        });
        datePicker.setTitleText("选择日期");
        datePicker.show();
    }

    /**
     * 打开图片选择模块
     */
    private void openImagePicker() {
        // 进入相册
        PictureSelector.create(MineMessageActivity.this)
                .openGallery(PictureMimeType.ofImage())// 图片
                .maxSelectNum(1)// 最大图片选择数量 int
                .imageSpanCount(3)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .sizeMultiplier(0.5f)// glide 加载图片大小
                .compress(true)// 是否压缩 true or false
                .minimumCompressSize(100)// 最小压缩大小
                .cropCompressQuality(60)// 裁剪压缩质量 int
                .synOrAsy(false)// 同步true或异步false 压缩
                .isGif(false)// 是否显示gif图片 true or false
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    /**
     * 保存用户信息
     */
    private void saveMessage() {
        // The loading dialog opened here is dismissed in each branch of the HTTP callbacks below.
        LoadingDialog.showLoadingDialog(this, "");

        HashMap<String, String> paramsMap = new HashMap<>(16);
        // Every value is read back from the views at save time, so whatever the pickers last
        // displayed is what gets sent.
        paramsMap.put("name", nameEdit.getText().toString().trim());         //设置用户名
        paramsMap.put("explain", signatureView.getText().toString().trim());                 //设置签名
        paramsMap.put("sex", sexView.getText().toString());
        paramsMap.put("birthday", birthdayView.getText().toString());
        paramsMap.put("city", cityView.getText().toString());
        // isCheck is 0 when the untrimmed field text equals the stored name and 1 otherwise; a
        // null stored name always gives 1.
        if (nameEdit.getText().toString().equals(userData.getName())) {
            paramsMap.put("isCheck", String.valueOf(0));
        } else {
            paramsMap.put("isCheck", String.valueOf(1));
        }

        try {
            // The upload slots go in as they stand, so the avatar part is present only if an image
            // was compressed since the screen opened.
            MultipartBody multipartBody = MultipartUtil.buildMultipart(paramsMap, uploadNames, uploadFiles).build();

            // The request carries AppConfig.token; the super calls let NotLoginCallback handle
            // each response before the code here runs.
            HttpRequest.postMultipart(AppConfig.token, ApiUrls.UPDATE_USER_MESSAGE_NEW, multipartBody, new NotLoginCallback(this) {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    try {
                        SuccessObj responseData = GsonUtil.getGson().fromJson(response, SuccessObj.class);
                        // Only SUCCESS_CODE closes the screen; any other code keeps the form open
                        // and shows the server's desc text.
                        if (responseData.getCode() == AppConfig.SUCCESS_CODE) {
                            LoadingDialog.dismissLoadingDialog();
                            ToastUtil.showToast(MineMessageActivity.this, "保存成功！");
                            finish();
                        } else {
                            LoadingDialog.dismissLoadingDialog();
                            ToastUtil.showToast(MineMessageActivity.this, responseData.getDesc());
                        }
                    } catch (Exception e2) {
                        // A response that Gson cannot turn into a usable SuccessObj ends here with
                        // the generic failure toast.
                        LoadingDialog.dismissLoadingDialog();
                        ToastUtil.showToast(MineMessageActivity.this, "保存失败，请重试！");
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    super.onFailure(t);
                    LoadingDialog.dismissLoadingDialog();
                    ToastUtil.showToast(MineMessageActivity.this, "保存失败，请重试！");
                }
            });
        } catch (
                Exception ex)

        {
        }
    }

    /**
     * 回调函数：图片选择、个性签名修改
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // The gallery is matched by request code and the signature screen by result code 273.
            // Any exception, for example from a null data Intent, is swallowed by the outer catch.
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片选择结果回调
                selectedMedia.clear();
                selectedMedia.addAll(PictureSelector.obtainMultipleResult(data));

                // Nothing chosen: the current avatar and upload slots stay untouched.
                if (selectedMedia.size() <= 0) {
                    // An empty result leaves the current avatar and the upload slots untouched.
                    return;
                }

                // The compressed path from the selector is shown in avatarView at once and also
                // handed to compressAndUpload for the later save.
                if (selectedMedia.size() == 1) {
                    LoadingDialog.showLoadingDialog(this, "");
                    List<File> images = new ArrayList<>();
                    images.add(new File(selectedMedia.get(0).getCompressPath()));

                    //显示图片
                    Glide.with(this)
                            .load(selectedMedia.get(0).getCompressPath())
                            .apply(ImageLoader2.getPerchOptions())
                            .into(avatarView);

                    //图片压缩
                    compressAndUpload(images);
                }
            } else if (resultCode == 273) {
                // The "message" extra carries the new signature. An empty one only sets a hint and
                // leaves any existing text in place.
                String personalNote = data.getStringExtra("message");
                if (AppUtil.isNullOrEmpty(personalNote)) {
                    signatureView.setHint("请输入个性说明");
                } else {
                    signatureView.setText(personalNote);
                }
            }
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onDestroy() {
        // 释放缓存
        PictureFileUtils.deleteCacheDirFile(this);
        super.onDestroy();
    }

    /**
     * 压缩图片，结果留作保存时上传
     *
     * @param imageFiles 需要压缩的图片
     */
    private void compressAndUpload(List<File> imageFiles) {
        // The compressed file is only stored here, not sent; it reaches the server with the next
        // save.
        ImageCompressor.compressImages(this, imageFiles, new ImageCompressor.CompressCallback() {
            @Override
            public void onCompressed(List<File> files) {
                try {
                    // Only a one-file result fills slot 0 with part name "photo"; any other count
                    // keeps what the slots held before.
                    if (files.size() == 1) {
                        uploadNames[0] = "photo";
                        uploadFiles[0] = files.get(0);
                    }
                } catch (Exception ex) {
                }
            }
        });
        // Dismisses the loading dialog opened in onActivityResult.
        LoadingDialog.dismissLoadingDialog();
    }

    /**
     * 展示城市选择页面
     */
    private void showCityPicker() {
        // Opens the city picker with animation off, no preset located city and the hot-city list;
        // the located entry is filled later through locateComplete.
        CityPicker.from(MineMessageActivity.this)
                .enableAnimation(false)
                .setAnimationStyle(R.style.DefaultCityPickerAnimation)// 设置动画
                .setLocatedCity((LocatedCity) null)
                .setHotCities(cityList)
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City data) {
                        // Names are made to end in 市: "南京" becomes "南京市" while "南京市" stays as is,
                        // and the result is what save sends as city.
                        if (data.getName().endsWith("市")) {
                            cityView.setText(data.getName());
                        } else {
                            cityView.setText(data.getName() + "市");
                        }
                    }

                    // Each tap on the picker's locate button builds a new AMapLocationClient in
                    // startLocation; the fix arrives asynchronously in locationListener.
                    @Override
                    public void onLocate() {
                        // 当前位置 按钮监听
                        startLocation();
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .show();
    }


    /**
     * 开始定位
     */
    private void startLocation() {
        // 初始化定位
        locationClient = new AMapLocationClient(this);
        // 更改定位监听器
        locationClient.setLocationListener(locationListener);
        // 初始化AMapLocationClientOption对象
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.c(true);
        locationOption.b(true);
        locationOption.a(false);
        // 给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * 获取高德地图定位信息
     */
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A null location is ignored with no toast.
            if (aMapLocation != null) {
                // Only getErrorCode() == 0 takes the located city. A value of 12 also shows the
                // permission toast. Every other value shows a 定位失败 toast; the city field is left
                // as it is.
                if (aMapLocation.getErrorCode() == 0) {
                    // On success the city name is pushed into the open picker as its located entry
                    // and also stored in the shared AppConfig.city.
                    locatedCity = aMapLocation.getCity();
                    CityPicker.from(MineMessageActivity.this)
                            .locateComplete(new LocatedCity(locatedCity, locatedCity, "101280601"), 132);
                    AppConfig.city = locatedCity;
                } else {
                    if (aMapLocation.getErrorCode() == 12) {
                        ToastUtil.showToast(MineMessageActivity.this, "定位失败,请在设备的设置中开启app的定位权限");
                    } else {
                        ToastUtil.showToast(MineMessageActivity.this, "定位失败");
                    }
                }
            }
        }
    };
}
