/*
 * Collects a new pet's avatar, name, sex, breed, birthday and signature on one screen and posts
 * them to the pet endpoint. Picking an avatar runs through the gallery picker, onActivityResult,
 * compressImages and uploadPetImage, which stores the server's URL in headImgUrl. The save button
 * then checks every field and calls submitPet with that URL. The breed comes from loadPetBreeds,
 * which fetches the grouped breed list and opens a bottom dialog; its tabs swap the contents of
 * breedList, and an item click sets breedId and the type text. Sex, breedId and birthday live in
 * fields that the listeners write and that are read only at submit time.
 */
package com.dp.chongpet.mine.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import api.ApiUrls;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.ImageCompressor;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.common.commonutil.LoadingDialog;
import com.dp.chongpet.common.commonutil.MultipartUtil;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.adapter.PetBreedAdapter;
import com.dp.chongpet.home.obj.SuccessObj;
import com.dp.chongpet.mine.obj.MyObj;
import com.dp.chongpet.petcircle.obj.PetBreedObj;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

public class AddPetActivity extends BaseActivity {

    private ImageView backButton;
    private RadioGroup sexGroup;
    private TextView birthdayText;
    private TextView typeText;
    private TextView signatureText;
    private ImageView iconView;
    private Button saveButton;
    private ImageView headView;
    private EditText nameEdit;
    /**
     * Stays 0 until a radio button is checked, then holds 1 or 2; the save check rejects 0.
     */
    private int sex;
    /**
     * The sid of the breed chosen in the breed dialog, sent to the server as petBreedpageId.
     */
    private int breedId;
    /**
     * Stays empty until the upload succeeds, then holds the URL returned by the server. Save
     * checks only that it is non-empty.
     */
    private String headImgUrl;
    /**
     * Original path of the picked image; onCompressed reads it again to build the file for the
     * upload.
     */
    private String localImgPath;
    private String petName = "";
    private String sexText;
    /**
     * Birthday in milliseconds since the epoch, parsed at local midnight from the picked date; it
     * stays 0 until a date is picked.
     */
    private long birthday;
    // MultipartBody参数
    String[] partNames = new String[1];
    File[] files = new File[1];
    /**
     * Holds the three category labels built in requestShareStatus.
     */
    private List<String> typeNames;

    /**
     * Backing list shared with breedAdapter; each tab clears and refills it in place so the
     * adapter shows that tab's breeds.
     */
    List<PetBreedObj.ObjBean.PetBreedListBean> breedList = new ArrayList<>();
    private PetBreedAdapter breedAdapter;
    /**
     * These tab views are looked up again each time showBreedDialog inflates a dialog, and
     * selectPetType reads them, so it works only after a dialog has been built.
     */
    private TextView dogLabel;
    private View dogIndicator;
    private TextView catLabel;
    private View catIndicator;
    private TextView otherLabel;
    private View otherIndicator;
    private LinearLayout dogLayout;
    private LinearLayout catLayout;
    private LinearLayout otherLayout;

    @Override
    protected void initContent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pet);
        initViews();
        setListeners();
        requestShareStatus();
    }

    /**
     * Only fills typeNames with the three category labels; it makes no request.
     */
    private void requestShareStatus() {
        typeNames = new ArrayList<>();
        typeNames.add("狗狗");
        typeNames.add("猫猫");
        typeNames.add("小宠");
    }

    private void setListeners() {
        //sex
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_one) {
                    sex = 1;
                } else if (checkedId == R.id.rb_two) {
                    sex = 2;
                }
                // The checked button's label is kept in sexText alongside the numeric code.
                RadioButton radioButton = (RadioButton) findViewById(checkedId);
                sexText = radioButton.getText().toString();
            }
        });

        //birthday
        birthdayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBirthdayPicker();
            }
        });

        // type
        typeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPetBreeds();
            }
        });

        // signature
        signatureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current signature in for editing; the new text comes back in
                // onActivityResult under the "result" extra.
                Intent intent = new Intent(AddPetActivity.this, PetSignatureActivity.class);
                intent.putExtra("signature", signatureText.getText().toString());
                startActivityForResult(intent, 1);
            }
        });

        // save
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field must be filled, including headImgUrl, which is set only after a
                // successful upload; a newly picked image clears it, so saving before that upload
                // finishes shows the toast.
                if (AppUtil.isNullOrEmpty(headImgUrl) || AppUtil.isNullOrEmpty(nameEdit.getText().toString().trim()) || sex == 0 ||
                        AppUtil.isNullOrEmpty(typeText.getText().toString()) || AppUtil.isNullOrEmpty(birthdayText.getText().toString()) || AppUtil.isNullOrEmpty(signatureText.getText().toString().trim())) {
                    ToastUtil.showToast(AddPetActivity.this, "所有信息必须填写完毕才可添加哦");
                    return;
                }
                submitPet(headImgUrl);
            }
        });

        // icon
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
            }
        });

        // back
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Fetches all breed groups with an empty parameter map each time the type field is tapped. A
     * success code with a non-empty group list opens the dialog; other codes and parse errors are
     * dropped without a message.
     */
    private void loadPetBreeds() {
        HashMap<String, String> param = new HashMap<>(16);
        HttpRequest.post(ApiUrls.GET_BREED, param, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    PetBreedObj obj = GsonUtil.getGson().fromJson(result, PetBreedObj.class);
                    if (obj.getCode() == AppConfig.SUCCESS_CODE) {
                        if (obj.getObj().size() > 0) {
                            showBreedDialog(obj.getObj());
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);
                ToastUtil.showToast(AddPetActivity.this, "网络异常");
            }
        });
    }

    /**
     * The list opens on group 0, and the three tabs load groups 0, 1 and 2, so the response must
     * hold at least three groups in dog, cat, other order.
     */
    private void showBreedDialog(final List<PetBreedObj.ObjBean> objs) {
        breedList.clear();
        breedList.addAll(objs.get(0).getPetBreedList());
        final Dialog dialog = new Dialog(this, R.style.alert_dialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_pet_breed, null);
        breedAdapter = new PetBreedAdapter(breedList);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_petbreed);
        // Shows three breeds per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(breedAdapter);

        // type
        dogLayout = (LinearLayout) contentView.findViewById(R.id.linear_dog);
        dogLabel = (TextView) contentView.findViewById(R.id.tv_dog);
        dogIndicator = contentView.findViewById(R.id.vw_dog);
        catLayout = (LinearLayout) contentView.findViewById(R.id.linear_cat);
        catLabel = (TextView) contentView.findViewById(R.id.tv_cat);
        catIndicator = contentView.findViewById(R.id.vw_cat);
        otherLayout = (LinearLayout) contentView.findViewById(R.id.linear_pet);
        otherLabel = (TextView) contentView.findViewById(R.id.tv_pet);
        otherIndicator = contentView.findViewById(R.id.vw_pet);

        // Pins the dialog to the bottom at full width and content height, with the decor padding
        // removed so it spans edge to edge.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        dialog.setContentView(contentView);
        dialog.show();
        dogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPetType(0);
                breedList.clear();
                breedList.addAll(objs.get(0).getPetBreedList());
                breedAdapter.notifyDataSetChanged();
            }
        });
        catLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPetType(1);
                breedList.clear();
                breedList.addAll(objs.get(1).getPetBreedList());
                breedAdapter.notifyDataSetChanged();
            }
        });
        otherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPetType(2);
                breedList.clear();
                breedList.addAll(objs.get(2).getPetBreedList());
                breedAdapter.notifyDataSetChanged();
            }
        });

        // dialog item点击事件
        breedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from breedList, which holds whichever tab's breeds were loaded last, so
                // the position maps into the group on screen.
                AddPetActivity.this.breedId = breedList.get(position).getSid();
                typeText.setText(breedList.get(position).getBreedName());
                dialog.dismiss();
            }
        });
    }

    /**
     * 0 highlights the dog tab, 1 the cat tab and any other value the third tab. The highlighted
     * tab gets select_color and a visible indicator, and the other two get un_select_color and
     * GONE.
     */
    private void selectPetType(int which) {
        if (which == 0) {
            dogLabel.setTextColor(getResources().getColor(R.color.select_color));
            dogIndicator.setVisibility(View.VISIBLE);
            catLabel.setTextColor(getResources().getColor(R.color.un_select_color));
            catIndicator.setVisibility(View.GONE);
            otherLabel.setTextColor(getResources().getColor(R.color.un_select_color));
            otherIndicator.setVisibility(View.GONE);
        } else if (1 == which) {
            dogLabel.setTextColor(getResources().getColor(R.color.un_select_color));
            dogIndicator.setVisibility(View.GONE);
            catLabel.setTextColor(getResources().getColor(R.color.select_color));
            catIndicator.setVisibility(View.VISIBLE);
            otherLabel.setTextColor(getResources().getColor(R.color.un_select_color));
            otherIndicator.setVisibility(View.GONE);
        } else {
            dogLabel.setTextColor(getResources().getColor(R.color.un_select_color));
            dogIndicator.setVisibility(View.GONE);
            catLabel.setTextColor(getResources().getColor(R.color.un_select_color));
            catIndicator.setVisibility(View.GONE);
            otherLabel.setTextColor(getResources().getColor(R.color.select_color));
            otherIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 打开选择头像
     */
    private void openGallery() {
        // 进入相册
        PictureSelector.create(AddPetActivity.this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(1)// 最大图片选择数量 int
                .imageSpanCount(3)// 每行显示个数 int
                .selectionMode(2)// 多选 or 单选
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .cropCompressQuality(30)// 裁剪压缩质量
                .minimumCompressSize(100)// 最小压缩大小
                .sizeMultiplier(0.2f)// glide 加载图片大小
                .compress(true)//是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .isGif(false)// 是否显示gif图片
                .forResult(188);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188 is the request code passed to forResult in openGallery.
        if (requestCode == 188) {
            if (PictureSelector.obtainMultipleResult(data).size() > 0) {
                // The preview uses the compressed path, while the upload uses the original path.
                Glide.with(AddPetActivity.this).load(PictureSelector.obtainMultipleResult(data).get(0)
                        .getCompressPath()).apply(ImageLoader2.getHeadOptions()).into(headView);
                // headImgUrl is set to null below, so the save check fails until the new image's
                // upload succeeds.
                localImgPath = PictureSelector.obtainMultipleResult(data).get(0).getPath();
                headImgUrl = null;

                // 压缩图片
                List<File> list = new ArrayList<>();
                list.add(new File(localImgPath));
                compressImages(list);
            }
        } else if (resultCode == 2) {
            signatureText.setText(data.getStringExtra("result"));
        }
    }

    /**
     * 将选中的图片进行压缩
     */
    private void compressImages(List<File> list) {
        // Exceptions from the compressor setup and from its callback are swallowed; if that
        // happens headImgUrl stays empty and saving stays blocked.
        try {
            ImageCompressor.compressImages(AddPetActivity.this, list, new ImageCompressor.CompressCallback() {
                @Override
                public void onCompressed(List<File> compressedFiles) {
                    try {
                        // uploadPetImage runs once per entry in compressedFiles, and each run
                        // sends the file at localImgPath.
                        for (int i = 0; i < compressedFiles.size(); i++) {
                            partNames[0] = "file";
                            files[0] = new File(localImgPath);
                            uploadPetImage();
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 上传宠物头像
     */
    private void uploadPetImage() {
        // These fields are sent alongside the file part, and the upload also carries
        // AppConfig.token.
        HashMap<String, String> param = new HashMap<>(16);
        param.put("type", "4");
        MultipartBody.Builder builder = MultipartUtil.buildMultipart(param, partNames, files);
        MultipartBody multipartBody = builder.build();
        // On success the first returned URL is stored in headImgUrl. submitPet sends
        // whatever the field holds at save time.
        HttpRequest.upload(AppConfig.token, ApiUrls.FILE_UPLOAD, multipartBody, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LoadingDialog.dismissLoadingDialog();
                try {
                    MyObj obj = GsonUtil.getGson().fromJson(result, MyObj.class);
                    // Only a success code with at least one URL updates headImgUrl; otherwise it
                    // keeps its earlier value, which is null after a new pick.
                    if (obj.getCode() == AppConfig.SUCCESS_CODE && obj.getObj().size() > 0) {
                        headImgUrl = obj.getObj().get(0);
                    } else {
                        LoadingDialog.dismissLoadingDialog();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);
                LoadingDialog.dismissLoadingDialog();
            }
        });
    }

    /**
     * 提交宠物信息
     */
    private void submitPet(String headImgUrl) {
        // sid is sent as 0 on this add path; the other values come from the fields and views the
        // listeners filled.
        HashMap<String, String> param = new HashMap<>(16);
        param.put("sid", String.valueOf(0));
        param.put("petNickName", nameEdit.getText().toString());
        param.put("petHeadImgUrl", headImgUrl);
        param.put("sex", String.valueOf(sex));
        param.put("petBreedpageId", String.valueOf(breedId));
        // Sends the millisecond value set by the date picker.
        param.put("petBirthday", String.valueOf(birthday));
        param.put("petSignautre", signatureText.getText().toString().trim());
        HttpRequest.post(ApiUrls.SET_PET_MSG, param, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    SuccessObj obj = GsonUtil.getGson().fromJson(result, SuccessObj.class);
                    // Only a success code closes the screen; any other code leaves it open with no
                    // message.
                    if (obj.getCode() == AppConfig.SUCCESS_CODE) {
                        ToastUtil.showToast(AddPetActivity.this, "添加成功");
                        finish();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);
                ToastUtil.showToast(AddPetActivity.this, "添加失败");
            }
        });
    }

    /**
     * 显示选择生日
     */
    private void showBirthdayPicker() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to match the picker's 1-based months; for
        // example, a month value of 2 becomes 3.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DATE);
        cn.qqtheme.framework.picker.DatePicker picker = new cn.qqtheme.framework.picker.DatePicker(this);
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setTopPadding(cn.qqtheme.framework.util.ConvertUtils.toPx(this, 10.0F));
        // No date after today can be picked, and the wheel opens on today.
        picker.setRangeEnd(year, month, day);
        picker.setRangeStart(1970, 1, 1);
        picker.setSelectedItem(year, month, day);
        picker.setResetWhileWheel(false);

        picker.setOnDatePickListener(new cn.qqtheme.framework.picker.DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // Joins the picker's strings, such as "03", as yyyy-MM-dd for both the label and
                // the parser, which keeps the shown text and birthday in step.
                birthdayText.setText(year + "-" + month + "-" + day);
                Date date = null;
                SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    date = sim.parse(year + "-" + month + "-" + day);
                    birthday = date.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        picker.setTitleText("选择日期");
        picker.show();
    }


    /**
     * These IDs must exist in activity_add_pet, because setListeners dereferences every view
     * looked up here.
     */
    private void initViews() {
        //初始化view控件
        sexGroup = (RadioGroup) findViewById(R.id.rg);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        signatureText = (TextView) findViewById(R.id.tv_signature);
        typeText = (TextView) findViewById(R.id.tv_type);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        saveButton = (Button) findViewById(R.id.btn_save);
        headView = (ImageView) findViewById(R.id.iv_head);
        nameEdit = (EditText) findViewById(R.id.et_name);
        backButton = (ImageView) findViewById(R.id.iv_back);
    }

}
