/*
 * Lets a user view or edit one pet's profile: nickname, sex, breed, birthday, signature, avatar
 * and custom labels. onCreate binds the views, requests the pet by the intent's sid extra and
 * fills the form from the response. A type extra of "0" makes the form editable, and any other
 * non-null value makes it read-only. Edits collect in activity fields (sex, breedId, birthday,
 * imageUrl, labelList), and updatePet sends them together when save is tapped, while deletePet
 * removes the pet by the sid the server returned. Breeds come from a bottom dialog built from a
 * breed request, a new avatar goes through picker, compression and upload in turn, and signature
 * and labels come back from child activities through onActivityResult.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DatePicker;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.DateUtil;
import com.dp.chongpet.common.commonutil.DensityUtil;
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
import com.dp.chongpet.mine.obj.UpdatePetObj;
import com.dp.chongpet.petcircle.obj.PetBreedObj;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import api.ApiUrls;
import okhttp3.MultipartBody;

/**
 * 修改宠物信息
 */
public class UpdatePetActivity extends BaseActivity {

    //个性标签tagLayout
    private TagFlowLayout tagLayout;
    //头像点击
    private FrameLayout headLayout;
    //昵称
    private EditText nameEdit;
    //性别
    private RadioGroup genderGroup;
    //宠物品种
    private TextView breedText;
    //生日
    private TextView birthdayText;
    //宠物签名
    private TextView signatureText;
    //头像
    private ImageView headImage;
    //返回
    private ImageView backButton;
    //宠物头像
    private String imageUrl;
    //添加个性标签
    private TextView addLabelText;
    //个性标签
    private TextView labelTitle;
    //性别
    private int sex;
    //展示标签
    private RecyclerView labelRecycler;
    /**
     * One-slot buffers that uploadImages fills just before each uploadHeadImage call, which hands
     * them to MultipartUtil; every upload overwrites slot 0.
     */
    String[] fileNames = new String[1];
    File[] files = new File[1];
    //宠物品种
    List<PetBreedObj.ObjBean.PetBreedListBean> breedList = new ArrayList<>();
    //宠物品种适配器
    private PetBreedAdapter breedAdapter;
    //宠物品种标记
    private int breedId;
    //生日
    private long birthday;
    //宠物sid
    private String petSid;
    //删除宠物
    private Button deleteButton;
    //保存
    private TextView saveButton;
    //个性标签列表
    List<UpdatePetObj.ObjBean.LableListBean> labelList = new ArrayList<>();
    //下面的分割线
    private View labelDivider;
    //自定义标签适配器
    private TagAdapter labelAdapter;

    /**
     * Order matters: bindViews must run before loadPetInfo because the response callback writes
     * into the bound views and labelAdapter; listeners are attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pet);
        bindViews();
        loadPetInfo();
        setListeners();
    }

    /**
     * 绑定控件
     */
    private void bindViews() {

        tagLayout = (TagFlowLayout) findViewById(R.id.fl_flowlayout);
        genderGroup = (RadioGroup) findViewById(R.id.rg);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        signatureText = (TextView) findViewById(R.id.tv_signature);
        breedText = (TextView) findViewById(R.id.tv_type);
        headImage = (ImageView) findViewById(R.id.mine_head_img);
        nameEdit = (EditText) findViewById(R.id.et_name);
        backButton = (ImageView) findViewById(R.id.iv_back);
        labelRecycler = (RecyclerView) findViewById(R.id.recycler_label);
        addLabelText = (TextView) findViewById(R.id.tv_add_label);
        deleteButton = (Button) findViewById(R.id.btn_delete);
        saveButton = (TextView) findViewById(R.id.tv_save);
        headLayout = (FrameLayout) findViewById(R.id.fl_head);
        labelTitle = (TextView) findViewById(R.id.label);
        nameEdit.clearFocus();
        labelDivider = findViewById(R.id.view);

        // The adapter wraps labelList itself, so changing labelList and calling notifyDataChanged
        // is enough to redraw the tags.
        labelAdapter = new TagAdapter<UpdatePetObj.ObjBean.LableListBean>(labelList) {
            @Override
            public View getView(FlowLayout parent, int position, UpdatePetObj.ObjBean.LableListBean o) {
                // Inflated against tagLayout without attaching, so the flow layout adds the view
                // itself; its layout params are then replaced below.
                TextView tv = (TextView) LayoutInflater.from(UpdatePetActivity.this).inflate(R.layout.item_label, tagLayout, false);
                //少于6个字的标签使用固定宽度
                if ((o.getLabelName()).length() < 6) {
                    // Labels under six characters get a fixed width of a third of (screen width
                    // minus 80dp), so three such tags share a row; e.g. a 1080px screen at density
                    // 3 gives (1080 - 240) / 3 = 280px per tag, plus 15px margins on each side.
                    // Longer labels wrap their content instead.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((AppConfig.screenWidth - DensityUtil.dp2px(UpdatePetActivity.this, 80)) / 3, DensityUtil.dp2px(UpdatePetActivity.this, 30));
                    lp.setMargins(DensityUtil.dp2px(UpdatePetActivity.this, 5), DensityUtil.dp2px(UpdatePetActivity.this, 8),
                            DensityUtil.dp2px(UpdatePetActivity.this, 5), DensityUtil.dp2px(UpdatePetActivity.this, 8));
                    tv.setLayoutParams(lp);
                    tv.setText(o.getLabelName());
                } else {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(UpdatePetActivity.this, 30));
                    lp.setMargins(DensityUtil.dp2px(UpdatePetActivity.this, 5), DensityUtil.dp2px(UpdatePetActivity.this, 8),
                            DensityUtil.dp2px(UpdatePetActivity.this, 5), DensityUtil.dp2px(UpdatePetActivity.this, 8));
                    tv.setLayoutParams(lp);
                    tv.setText(o.getLabelName());
                }
                return tv;
            }
        };
        tagLayout.setAdapter(labelAdapter);

        // A type of "0" selects edit mode and any other value read-only mode; a missing extra
        // makes equals throw, and the empty catch then applies neither branch, leaving the
        // layout's default visibilities.
        try {
            //可编辑模式
            if (getIntent().getStringExtra("type").equals("0")) {
                saveButton.setVisibility(View.VISIBLE);
                addLabelText.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                nameEdit.clearFocus();
                labelTitle.setVisibility(View.GONE);
                labelDivider.setVisibility(View.VISIBLE);
                //只读模式
            } else {
                labelTitle.setVisibility(View.VISIBLE);
                labelDivider.setVisibility(View.VISIBLE);
                // In read-only mode the views keep their listeners but are disabled, and disabled
                // views deliver no clicks, so the breed, birthday, signature and avatar actions
                // cannot start.
                nameEdit.setEnabled(false);
                nameEdit.setFocusable(false);
                breedText.setEnabled(false);
                headLayout.setEnabled(false);
                birthdayText.setEnabled(false);
                signatureText.setEnabled(false);
                saveButton.setVisibility(View.GONE);
                addLabelText.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);

                // Each radio button is disabled in turn so the sex choice cannot be changed.
                for (int i = 0; i < genderGroup.getChildCount(); i++) {
                    genderGroup.getChildAt(i).setEnabled(false);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 设置监听
     */
    private void setListeners() {

        //添加"个性标签"
        addLabelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The custom label screen receives the sid extra, the current avatar URL, the
                // trimmed nickname and the label list; labelList is an ArrayList, which is
                // Serializable, so the cast holds.
                Intent intent = new Intent(UpdatePetActivity.this, CustomLabelActivity.class);
                intent.putExtra("sid", getIntent().getStringExtra("sid"));
                intent.putExtra("imgUrl", imageUrl);
                intent.putExtra("name", nameEdit.getText().toString().trim());
                intent.putExtra("datas", (Serializable) labelList);
                // Request code 1 is also used for the signature screen; onActivityResult tells the
                // two apart only by result code, 3 meaning a returned label list.
                startActivityForResult(intent, 1);
            }
        });

        //返回
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //删除宠物
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                deletePet();
            }
        });

        //保存宠物信息
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The nickname must be non-blank after trimming and the signature non-empty
                // without trimming, so a signature of spaces passes; only then does updatePet run,
                // and it sends the nickname untrimmed.
                if (nameEdit.getText().toString().trim().isEmpty()) {
                    ToastUtil.showToast(UpdatePetActivity.this, "请输入昵称");
                    return;
                }

                if (signatureText.getText().toString().isEmpty()) {
                    ToastUtil.showToast(UpdatePetActivity.this, "请填写宠物签名");
                    return;
                }
                updatePet();
            }
        });

        //头像
        headLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPictureSelector();
            }
        });

        //选择性别
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Maps radio ids to the sex codes sent to the server, 1 for rb_one and 2 for
                // rb_two; any other id leaves sex unchanged.
                if (checkedId == R.id.rb_one) {
                    sex = 1;
                } else if (checkedId == R.id.rb_two) {
                    sex = 2;
                }
            }
        });

        //选择宠物品种
        breedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPetBreeds();
            }
        });

        //选择生日
        birthdayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        //宠物签名
        signatureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current signature for editing; onActivityResult reads a result code
                // 2's "result" extra back into signatureText.
                Intent intent = new Intent(UpdatePetActivity.this, PetSignatureActivity.class);
                intent.putExtra("signature", signatureText.getText().toString());
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * 选择生日
     */
    private void showDatePicker() {
        // Calendar.MONTH is zero-based, so 1 is added to match the picker's one-based months; e.g.
        // a MONTH of 2 becomes month 3.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = (1 + c.get(Calendar.MONTH));
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePicker datePicker = new DatePicker(this);
        datePicker.setCanceledOnTouchOutside(true);
        datePicker.setUseWeight(true);
        datePicker.setTopPadding(cn.qqtheme.framework.util.ConvertUtils.toPx(this, 10.0F));
        // The selectable range ends today and starts at the fixed start on the next line; today is
        // also preselected.
        datePicker.setRangeEnd(year, month, day);
        datePicker.setRangeStart(1970, 1, 1);
        datePicker.setSelectedItem(year, month, day);
        datePicker.setResetWhileWheel(false);
        datePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String s, String s1, String s2) {

                // The label is set before parsing, so a parse failure would change the display
                // while birthday kept its previous value.
                birthdayText.setText(s + "-" + s1 + "-" + s2);

                // String ---- date
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date;
                try {
                    // The picker's strings are joined as yyyy-MM-dd and parsed in the device's
                    // default time zone, so birthday becomes the milliseconds of local midnight on
                    // that day.
                    date = sdf.parse(s + "-" + s1 + "-" + s2);
                    birthday = date.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        });
        datePicker.setTitleText("选择日期");
        datePicker.show();
    }

    /**
     * 获取宠物种类
     */
    private void loadPetBreeds() {
        // Sends no parameters; a success code with at least one category opens the breed dialog,
        // and any other response or a parse error is ignored without a message.
        HashMap<String, String> hashMap = new HashMap<>();
        HttpRequest.request(ApiUrls.GET_BREED, hashMap, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    PetBreedObj petBreedObj = GsonUtil.getGson().fromJson(response, PetBreedObj.class);
                    if (petBreedObj.getCode() == AppConfig.SUCCESS_CODE && petBreedObj.getObj().size() > 0) {

                        showBreedDialog(petBreedObj.getObj());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }
        });
    }

    /**
     * 展示宠物品种列表
     */
    private void showBreedDialog(final List<PetBreedObj.ObjBean> objs) {
        // The dialog opens on category 0, the dog tab, filling breedList with its breeds before
        // the adapter is created around it.
        breedList.clear();
        breedList.addAll(objs.get(0).getPetBreedList());
        //创建对话框
        final Dialog dialog = new Dialog(this, R.style.alert_dialog);
        //填充布局
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pet_breed, null);
        // A new adapter and new tab view references are created on each opening, so the tab fields
        // always point at the most recent dialog.
        breedAdapter = new PetBreedAdapter(breedList);
        //recyclerView
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_petbreed);
        // Three breeds per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(breedAdapter);
        //"犬"布局
        dogLayout = (LinearLayout) view.findViewById(R.id.linear_dog);
        //"犬"
        dogText = (TextView) view.findViewById(R.id.tv_dog);
        //"犬"底线
        dogLine = view.findViewById(R.id.vw_dog);
        //猫布局
        catLayout = (LinearLayout) view.findViewById(R.id.linear_cat);
        //猫
        catText = (TextView) view.findViewById(R.id.tv_cat);
        //猫底线
        catLine = view.findViewById(R.id.vw_cat);
        //其他布局
        petLayout = (LinearLayout) view.findViewById(R.id.linear_pet);
        //其他
        petText = (TextView) view.findViewById(R.id.tv_pet);
        //其他底线
        petLine = view.findViewById(R.id.vw_pet);

        // Removing the decor padding and setting MATCH_PARENT width with BOTTOM gravity makes the
        // dialog span the screen edge to edge along the bottom.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setContentView(view);
        dialog.show();

        //点击犬
        dogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab click restyles the tabs, then refills the shared breedList from objs at
                // index 0, 1 or 2 and notifies the adapter, which still holds that same list.
                switchBreedTab(0);
                breedList.clear();
                breedList.addAll(objs.get(0).getPetBreedList());
                breedAdapter.notifyDataSetChanged();
            }
        });

        //点击猫
        catLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchBreedTab(1);
                breedList.clear();
                breedList.addAll(objs.get(1).getPetBreedList());
                breedAdapter.notifyDataSetChanged();
            }
        });

        //点击其他
        petLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchBreedTab(2);
                breedList.clear();
                breedList.addAll(objs.get(2).getPetBreedList());
                breedAdapter.notifyDataSetChanged();
            }
        });

        //点击品种列表
        breedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes breedList, which holds the current tab's breeds; the pick sets
                // breedId for the next save, shows the breed name and closes the dialog.
                breedId = breedList.get(position).getSid();
                breedText.setText(breedList.get(position).getBreedName());
                dialog.dismiss();
            }
        });
    }

    /**
     * "犬"
     */
    private LinearLayout dogLayout;
    //"犬"
    private TextView dogText;
    //"猫"
    private TextView catText;
    //"其他"
    private TextView petText;
    //"犬"底线
    private View dogLine;
    //"猫"
    private LinearLayout catLayout;
    //"猫"底线
    private View catLine;
    //其他布局
    private LinearLayout petLayout;
    //其他底线
    private View petLine;

    /**
     * 切换宠物品种选项卡
     *
     * @param type 选择的品种
     */
    private void switchBreedTab(int type) {
        // 0 highlights the dog tab, 1 the cat tab and any other value the third tab; the chosen
        // tab gets select_color and a visible underline, the other two un_select_color with
        // underlines GONE.
        if (type == 0) {
            dogText.setTextColor(getResources().getColor(R.color.select_color));
            dogLine.setVisibility(View.VISIBLE);
            catText.setTextColor(getResources().getColor(R.color.un_select_color));
            catLine.setVisibility(View.GONE);
            petText.setTextColor(getResources().getColor(R.color.un_select_color));
            petLine.setVisibility(View.GONE);
        } else if (1 == type) {
            dogText.setTextColor(getResources().getColor(R.color.un_select_color));
            dogLine.setVisibility(View.GONE);
            catText.setTextColor(getResources().getColor(R.color.select_color));
            catLine.setVisibility(View.VISIBLE);
            petText.setTextColor(getResources().getColor(R.color.un_select_color));
            petLine.setVisibility(View.GONE);
        } else {
            dogText.setTextColor(getResources().getColor(R.color.un_select_color));
            dogLine.setVisibility(View.GONE);
            catText.setTextColor(getResources().getColor(R.color.un_select_color));
            catLine.setVisibility(View.GONE);
            petText.setTextColor(getResources().getColor(R.color.select_color));
            petLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 修改宠物信息
     */
    private void updatePet() {
        // Sends every form field in one request; the pet id comes from the sid extra, unlike
        // deletePet. A success code toasts and finishes, another code or a network failure shows
        // the failure toast, and a parse error shows nothing.
        HashMap<String, String> hashMap = new HashMap<>();
        //宠物id
        hashMap.put("sid", getIntent().getStringExtra("sid"));
        // Sent as typed, without the trim used by the validation in the save listener.
        hashMap.put("petNickName", nameEdit.getText().toString());
        // imageUrl holds a server URL, and takes the new one only once uploadHeadImage succeeds.
        hashMap.put("petHeadImgUrl", imageUrl);
        // sex and breedId go as decimal strings; sex is still 0 if neither the server response nor
        // a radio change has set it.
        hashMap.put("sex", String.valueOf(sex));
        hashMap.put("petBreedpageId", String.valueOf(breedId));
        // Milliseconds since the epoch, as text.
        hashMap.put("petBirthday", String.valueOf(birthday));
        hashMap.put("petSignautre", signatureText.getText().toString());
        HttpRequest.request(ApiUrls.SET_PET_MSG, hashMap, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    SuccessObj successObj = GsonUtil.getGson().fromJson(response, SuccessObj.class);
                    if (successObj.getCode() == AppConfig.SUCCESS_CODE) {
                        ToastUtil.showToast(UpdatePetActivity.this, "修改成功");
                        UpdatePetActivity.this.finish();
                    } else {
                        ToastUtil.showToast(UpdatePetActivity.this, "修改失败");
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                ToastUtil.showToast(UpdatePetActivity.this, "修改失败");
            }
        });
    }

    /**
     * 启动相册
     */
    private void openPictureSelector() {
        // One image from the gallery or the camera, compressed by the picker; the result returns
        // to onActivityResult under request code 188.
        PictureSelector
                .create(UpdatePetActivity.this)
                .openGallery(PictureMimeType.ofImage())
                //最大图片选择数量
                .maxSelectNum(1)
                //每行显示个数
                .imageSpanCount(3)
                //多选 or 单选
                .selectionMode(2)
                //是否可预览图片
                .previewImage(true)
                //是否显示拍照按钮
                .isCamera(true)
                //剪切图片的质量 0~100
                .cropCompressQuality(30)
                //最小压缩大小
                .minimumCompressSize(100)
                //图片加载缩放比例
                .sizeMultiplier(0.2f)
                //是否压缩
                .compress(true)
                //同步、异步
                .synOrAsy(true)
                //是否支持gif
                .isGif(false)
                //结果回调码
                .forResult(188);
    }

    /**
     * 删除宠物
     */
    private void deletePet() {
        // Uses petSid, so the request only carries an id once loadPetInfo has succeeded; results
        // are reported the same way as in updatePet.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sid", petSid);
        HttpRequest.request(ApiUrls.DELETE_PET_MSG, hashMap, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    SuccessObj successObj = GsonUtil.getGson().fromJson(response, SuccessObj.class);
                    if (successObj.getCode() == AppConfig.SUCCESS_CODE) {
                        ToastUtil.showToast(UpdatePetActivity.this, "删除成功");
                        UpdatePetActivity.this.finish();
                    } else {
                        ToastUtil.showToast(UpdatePetActivity.this, "删除失败");
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                ToastUtil.showToast(UpdatePetActivity.this, "删除失败");
            }
        });
    }

    /**
     * Left empty; onCreate does the setup itself.
     */
    @Override
    protected void initContent() {
    }

    /**
     * 展示宠物信息
     */
    private void loadPetInfo() {
        // The pet is looked up by the sid extra, and userId is added only when that extra is
        // non-empty.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("petId", getIntent().getStringExtra("sid"));
        if (!AppUtil.isNullOrEmpty(getIntent().getStringExtra("userId"))) {
            hashMap.put("userId", getIntent().getStringExtra("userId"));
        }
        HttpRequest.request(ApiUrls.GET_PET_MSG, hashMap, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    UpdatePetObj updatePetObj = GsonUtil.getGson().fromJson(response, UpdatePetObj.class);
                    if (updatePetObj.getCode() == AppConfig.SUCCESS_CODE) {
                        //自定义标签
                        labelList.clear();
                        labelList.addAll(updatePetObj.getObj().getLableList());
                        labelAdapter.notifyDataChanged();

                        //昵称
                        nameEdit.setText(updatePetObj.getObj().getPetNickName());
                        //品种
                        breedText.setText(updatePetObj.getObj().getBreedName());
                        //性别
                        if (updatePetObj.getObj().getSex() == 1) {
                            // Any sex value other than 1 checks rb_two.
                            genderGroup.check(R.id.rb_one);
                        } else {
                            genderGroup.check(R.id.rb_two);
                        }

                        // Keeps the server's avatar URL so a save without a new photo sends it
                        // back unchanged.
                        imageUrl = updatePetObj.getObj().getPetHeadImgUrl();
                        //签名
                        signatureText.setText(updatePetObj.getObj().getPetSignautre());
                        //品种Id
                        breedId = updatePetObj.getObj().getPetBreedpageId();
                        //生日
                        birthdayText.setText(DateUtil.formatDate(String.valueOf(updatePetObj.getObj().getPetBirthday())));
                        //生日
                        birthday = updatePetObj.getObj().getPetBirthday();
                        //宠物Sid
                        petSid = String.valueOf(updatePetObj.getObj().getSid());
                        //性别
                        sex = updatePetObj.getObj().getSex();
                        //宠物头像
                        Glide.with(UpdatePetActivity.this).load(updatePetObj.getObj().getPetHeadImgUrl()).apply(ImageLoader2.getPerchOptions()).into(headImage);

                        //判断个性标签是显示或者是隐藏
                        if (updatePetObj.getObj().getLableList().size() > 0) {
                            // With labels, the divider is shown and the title only in read-only
                            // mode; without labels, the title is hidden and the divider shown only
                            // in edit mode.
                            labelDivider.setVisibility(View.VISIBLE);
                            if (getIntent().getStringExtra("type").equals("0")) {
                                labelTitle.setVisibility(View.GONE);
                            } else {
                                labelTitle.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (getIntent().getStringExtra("type").equals("0")) {
                                labelTitle.setVisibility(View.GONE);
                                labelDivider.setVisibility(View.VISIBLE);
                            } else {
                                labelTitle.setVisibility(View.GONE);
                                labelDivider.setVisibility(View.GONE);
                            }
                        }

                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 188 is the avatar picker; otherwise result code 2 means a signature and 3 a
        // label list, whatever request code came back.
        if (requestCode == 188) {
            // 图片选择结果回调
            if (PictureSelector.obtainMultipleResult(data).size() > 0) {
                // The preview shows the compressed file, but the upload list takes the original path.
                Glide.with(this).load(PictureSelector.obtainMultipleResult(data).get(0).getCompressPath()).apply(ImageLoader2.getPerchOptions()).into(headImage);
                // The original path is wrapped as a one-element list and handed to uploadImages,
                // which compresses it again before upload.
                String path = PictureSelector.obtainMultipleResult(data).get(0).getPath();

                List<File> lists = new ArrayList<File>();
                File file = new File(path);
                lists.add(file);
                uploadImages(lists);
            }
        } else if (resultCode == 2) {
            //获取宠物签名
            signatureText.setText(data.getStringExtra("result"));
        } else if (resultCode == 3) {
            labelList.clear();
            // The returned "datas" extra replaces the contents of labelList, and the tags are
            // redrawn from it.
            labelList.addAll((Collection<? extends UpdatePetObj.ObjBean.LableListBean>) data.getSerializableExtra("datas"));
            labelAdapter.notifyDataChanged();
        }
    }

    /**
     * Compression runs through a callback; for each compressed file it fills the shared slot 0 and
     * starts an upload, so one picked image means one upload. Any exception is dropped.
     */
    private void uploadImages(List<File> images) {
        try {
            ImageCompressor.compressImages(this, images, new ImageCompressor.CompressCallback() {
                @Override
                public void onCompressed(List<File> compressedImages) {
                    try {
                        for (int i = 0; i < compressedImages.size(); i++) {
                            fileNames[0] = "file";
                            files[0] = compressedImages.get(i);
                            //头像
                            uploadHeadImage();
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 上传头像
     */
    private void uploadHeadImage() {
        // Posts files[0] under the part name held in fileNames[0] with the form field type "4",
        // authorised with AppConfig.token.
        HashMap<String, String> params = new HashMap<>();
        String type = "4";
        params.put("type", String.valueOf(type));
        MultipartBody.Builder builder = MultipartUtil.buildMultipart(params, fileNames, files);
        MultipartBody requestBody = builder.build();
        HttpRequest.upload(AppConfig.token, ApiUrls.FILE_UPLOAD, requestBody, new NotLoginCallback(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    MyObj urlPath = GsonUtil.getGson().fromJson(response, MyObj.class);
                    // The first URL in the response becomes imageUrl and headImage reloads from
                    // it, replacing the local preview; this is the only place a new avatar reaches
                    // updatePet.
                    if (urlPath.getCode() == AppConfig.SUCCESS_CODE && urlPath.getObj().size() > 0) {
                        imageUrl = urlPath.getObj().get(0);
                        Glide.with(UpdatePetActivity.this).load(imageUrl).apply(ImageLoader2.getPerchOptions()).into(headImage);

                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // On failure any loading dialog is closed and imageUrl keeps its previous value,
                // so a later save sends the old avatar while the preview still shows the new
                // picture.
                LoadingDialog.dismissLoadingDialog();
            }
        });
    }
}
