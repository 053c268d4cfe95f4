/*
 * Runs a screen where the user edits a pet's labels, up to six, before saving them through a
 * presenter. The labels handed in by the launching activity become a chip row in a TagFlowLayout,
 * and the presenter's label catalogue becomes a grid in a PageGridView. Both views read the same
 * selectedLabels list and flag catalogue entries with state "1" or "0", so tapping a chip, tapping
 * a grid cell or adding a custom name from a dialog each updates the list and the flags together.
 * A successful save returns the list to the caller.
 */
package com.dp.chongpet.mine.expert;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.dp.chongpet.R;
import com.dp.chongpet.base.AbstractPageView;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.DensityUtil;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.mine.contract.LabelContract;
import com.dp.chongpet.mine.obj.LabelObj;
import com.dp.chongpet.mine.obj.UpdatePetObj;
import com.dp.chongpet.mine.presenter.LabelPresenterImpl;
import com.dp.chongpet.widget.recycler.LabelItem;
import com.dp.chongpet.widget.recycler.PageGridView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义标签页面
 */
public class CustomLabelPage extends AbstractPageView implements LabelContract.LabelView {
    private TagFlowLayout tagLayout;
    private TagAdapter tagAdapter;
    /**
     * Holds the labels currently chosen. The chip adapter is built around this list object, so
     * later changes mutate it in place and then call notifyDataChanged rather than replacing it.
     */
    private List<UpdatePetObj.ObjBean.LableListBean> selectedLabels = new ArrayList<>();
    /**
     * Mirrors the presenter's catalogue in the same order, with state "1" for names present in
     * selectedLabels and "0" otherwise.
     */
    private List<LabelItem> allLabels = new ArrayList<>();
    private TextView saveView;
    /**
     * Records the last grid cell tapped.
     */
    private View clickedView;
    private LabelPresenterImpl presenter;
    private ImageView headView;
    private TextView nameView;
    private Button addButton;
    private ImageView backView;
    private PageGridView<LabelItem> labelGrid;
    private View rootView;
    /**
     * Kept as an Activity, not just a context, because the page reads its launch intent, sets its
     * result and finishes it.
     */
    private Activity activity;


    /**
     * setPresenter must be called before getContentView, because getContentView calls loadData,
     * which uses the presenter.
     */
    public CustomLabelPage(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public View getContentView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_custom_label, null);
        // Views are looked up first because initIntentData writes into headView, nameView and
        // tagLayout.
        bindViews();
        // Reads the intent before the catalogue is requested, so showLabels compares the catalogue
        // against the labels the caller passed in.
        initIntentData();
        loadData();
        bindListeners();
        return rootView;
    }


    /**
     * Asks the presenter for the label catalogue; the result arrives through showLabels.
     */
    public void loadData() {
        presenter.loadLabels();
    }

    /**
     * Fills the avatar and name only when the intent carries non-empty strings, takes the chosen
     * labels from the "datas" extra, and wires the chip row. Any exception in here is caught and
     * ignored.
     */
    private void initIntentData() {
        try {
            //头像
            if (!AppUtil.isNullOrEmpty(activity.getIntent().getStringExtra("imgUrl"))) {
                Glide.with(context).load(activity.getIntent().getStringExtra("imgUrl")).apply(ImageLoader2.getPerchOptions()).into(headView);
            }

            //名称
            if (!AppUtil.isNullOrEmpty(activity.getIntent().getStringExtra("name"))) {
                nameView.setText(activity.getIntent().getStringExtra("name"));
            }

            // This replaces the field's initial empty list with the caller's list, which becomes
            // the list the chip adapter and every later edit share.
            selectedLabels = (List<UpdatePetObj.ObjBean.LableListBean>) activity.getIntent().getSerializableExtra("datas");
            tagAdapter = new TagAdapter<UpdatePetObj.ObjBean.LableListBean>(selectedLabels) {
                @Override
                public View getView(FlowLayout flowLayout, int i, UpdatePetObj.ObjBean.LableListBean s) {
                    TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_label, tagLayout, false);
                    // Names shorter than six characters get a fixed width of one third of the
                    // screen less 80dp. For example, on a 1080px screen at density 3, 80dp is
                    // 240px, so each chip is (1080 - 240) / 3 = 280px wide. Longer names wrap
                    // their content instead. Both cases get a 30dp height and 5dp/8dp margins.
                    if (s.getLabelName().length() < 6) {
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((AppConfig.screenWidth - DensityUtil.dp2px(context, 80.0F)) / 3, DensityUtil.dp2px(context, 30.0F));
                        lp.setMargins(DensityUtil.dp2px(context, 5.0F), DensityUtil.dp2px(context, 8.0F), DensityUtil.dp2px(context, 5.0F), DensityUtil.dp2px(context, 8.0F));
                        tv.setLayoutParams(lp);
                        tv.setText(s.getLabelName());
                    } else {
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(context, 30.0F));
                        lp.setMargins(DensityUtil.dp2px(context, 5.0F), DensityUtil.dp2px(context, 8.0F), DensityUtil.dp2px(context, 5.0F), DensityUtil.dp2px(context, 8.0F));
                        tv.setLayoutParams(lp);
                        tv.setText(s.getLabelName());
                    }
                    return tv;
                }
            };
            tagLayout.setAdapter(tagAdapter);
            // Tapping a chip removes that label and clears its highlight in the grid.
            tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // The name is read from selectedLabels before the remove below, since the
                    // index would point at a different label afterwards. Every catalogue entry
                    // with that name is reset, because the loop does not stop at the first match.
                    for (int i = 0; i < allLabels.size(); i++) {
                        if (selectedLabels.get(position).getLabelName().equals(allLabels.get(i).getName())) {
                            allLabels.get(i).setState("0");
                        }
                    }
                    selectedLabels.remove(position);
                    tagAdapter.notifyDataChanged();
                    // Pushes the updated flags and selection back into the grid so it redraws.
                    labelGrid.setData(allLabels, selectedLabels);
                    return true;
                }
            });
        }catch (Exception e){

        }

    }

    public void setPresenter(LabelPresenterImpl presenter) {
        this.presenter = presenter;
    }

    /**
     * Sets up three buttons. Back closes the activity without returning a result, add opens the
     * custom-label dialog, and save sends the selection.
     */
    private void bindListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The six-label limit is checked here, before the dialog opens.
                if (selectedLabels.size() >= 6) {
                    ToastUtil.showToast(context, "最多可选择6个标签");
                } else {
                    showAddLabelDialog();
                }
            }
        });
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is sent as a fastjson string, together with the intent's "sid"
                // extra. onSetLabelSuccess runs once the presenter reports success.
                String labels = JSON.toJSONString(selectedLabels);
                presenter.setPetLabel(labels, activity.getIntent().getStringExtra("sid"));
            }
        });
    }

    /**
     * Shows a dialog for typing a custom label. The text is trimmed, empty input is rejected, and
     * a name already among selectedLabels is refused. A new name is appended and the chips are
     * refreshed. If the name also exists in the catalogue, that grid cell is flagged "1".
     */
    private void showAddLabelDialog() {
        final AlertDialog addLabelDialog = new AlertDialog.Builder(context, R.style.alert_dialog).create();
        addLabelDialog.show();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText inside the AlertDialog bring up the
        // soft keyboard.
        addLabelDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Window wind = addLabelDialog.getWindow();
        if (wind == null) {
            return;
        }
        wind.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = wind.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wind.setAttributes(lp);
        // The content view is set after show(), so the dialog's window exists when the layout is
        // attached.
        wind.setContentView(R.layout.dialog_label);
        ImageView closeImageView = (ImageView) wind.findViewById(R.id.iv_close);
        final EditText editText = (EditText) wind.findViewById(R.id.dialog_content);
        Button saveView = (Button) wind.findViewById(R.id.btn_save);
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtil.isNullOrEmpty(editText.getText().toString().trim())) {
                    ToastUtil.showToast(context, "内容不能为空");
                } else {
                    // The loop checks every selected label without stopping early, so a match
                    // anywhere blocks the add.
                    boolean hadsame = false;
                    if (selectedLabels.size() > 0) {
                        for (int i = 0; i < selectedLabels.size(); i++) {
                            if (editText.getText().toString().trim().equals(selectedLabels.get(i).getLabelName())) {
                                hadsame = true;
                                ToastUtil.showToast(context, "不可添加重复标签");
                            }
                        }
                        if (!hadsame) {
                            UpdatePetObj.ObjBean.LableListBean bean = new UpdatePetObj.ObjBean.LableListBean();
                            bean.setLabelName(editText.getText().toString().trim());
                            selectedLabels.add(bean);
                            tagAdapter.notifyDataChanged();
                            addLabelDialog.dismiss();
                            // Only the first catalogue entry with the same name is flagged. The
                            // grid is refreshed only when such an entry exists, because the chips
                            // were already refreshed above.
                            for (int p = 0; p < allLabels.size(); p++) {
                                if (editText.getText().toString().trim().equals(allLabels.get(p).getName())) {
                                    allLabels.get(p).setState("1");
                                    labelGrid.setData(allLabels, selectedLabels);
                                    break;
                                }
                            }
                        }
                    } else {
                        // With nothing selected yet, no duplicate check is needed, so the label is
                        // added straight away.
                        UpdatePetObj.ObjBean.LableListBean bean = new UpdatePetObj.ObjBean.LableListBean();
                        bean.setLabelName(editText.getText().toString().trim());
                        selectedLabels.add(bean);
                        tagAdapter.notifyDataChanged();
                        addLabelDialog.dismiss();
                        for (int p = 0; p < allLabels.size(); p++) {
                            if (editText.getText().toString().trim().equals(allLabels.get(p).getName())) {
                                allLabels.get(p).setState("1");
                                labelGrid.setData(allLabels, selectedLabels);
                                break;
                            }
                        }
                    }

                }
            }
        });
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addLabelDialog.dismiss();
            }
        });
    }

    /**
     * Finds the page's views in the inflated layout. It runs before anything else touches them.
     */
    private void bindViews() {
        saveView =  rootView.findViewById(R.id.tv_save);
        headView = (ImageView) rootView.findViewById(R.id.iv_head);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        backView = (ImageView) rootView.findViewById(R.id.iv_back);
        labelGrid = (PageGridView) rootView.findViewById(R.id.recycler_addlabel);
        tagLayout = (TagFlowLayout) rootView.findViewById(R.id.fl_flowlayout);
        addButton = (Button) rootView.findViewById(R.id.btn_addlabel);
    }

    /**
     * Rebuilds allLabels from the presenter's catalogue, flags each name already selected, and
     * binds the grid. Grid taps then toggle a label in or out of the selection.
     */
    @Override
    public void showLabels(final List<LabelObj.ObjBean> labels) {
        // The list is cleared so that a repeated load does not append duplicates.
        allLabels.clear();
        /**遍历labels 与 selectedLabels  如果重复 则重复的设定为1*/
        for (int i = 0; i < labels.size(); i++) {
            LabelItem labelItem = new LabelItem();
            labelItem.setName(labels.get(i).getLabelName());
            boolean isDuplicate = false;
            for (int j = 0; j < selectedLabels.size(); j++) {
                if (labels.get(i).getLabelName().equals(selectedLabels.get(j).getLabelName())) {
                    isDuplicate = true;
                    break;
                }
            }
            if (isDuplicate) {
                labelItem.setState("1");
            } else {
                labelItem.setState("0");
            }
            allLabels.add(labelItem);
        }
        // The grid receives both lists, so it can draw each cell from its state.
        labelGrid.setData(allLabels, selectedLabels);
        // Each tap updates the data and also restyles the tapped cell directly: a filled
        // background with white text when selected, the plain background with colorHomeType text
        // when not. Because allLabels is built in catalogue order, a position indexes the same
        // label in labels and allLabels.
        labelGrid.setOnItemClickListener(new PageGridView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                clickedView = view;
                TextView tv = (TextView) view.findViewById(R.id.tv_item_name);
                // With an empty selection the tapped label can only be an addition.
                if (selectedLabels.size() == 0) {
                    UpdatePetObj.ObjBean.LableListBean bean = new UpdatePetObj.ObjBean.LableListBean();
                    bean.setLabelName(labels.get(position).getLabelName());
                    selectedLabels.add(bean);
                    tagAdapter.notifyDataChanged();
                    allLabels.get(position).setState("1");
                    tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.label_background));
                    tv.setTextColor(context.getResources().getColor(R.color.colorWhite));
                } else {
                    boolean hasSame = false;
                    int sameIndex = 0;
                    // The loop scans every selected label, so sameIndex ends on the last match.
                    for (int k = 0; k < selectedLabels.size(); k++) {
                        if (allLabels.get(position).getName().equals(selectedLabels.get(k).getLabelName())) {
                            hasSame = true;
                            sameIndex = k;
                        }
                    }
                    if (hasSame) {
                        selectedLabels.remove(sameIndex);
                        tagAdapter.notifyDataChanged();
                        allLabels.get(position).setState("0");
                        tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.label_nobackground));
                        tv.setTextColor(context.getResources().getColor(R.color.colorHomeType));
                    } else {
                        // Adding from the grid enforces the same six-label limit as the add
                        // button.
                        if (selectedLabels.size() >= 6) {
                            ToastUtil.showToast(context, "最多添加6个标签");
                        } else {
                            UpdatePetObj.ObjBean.LableListBean bean = new UpdatePetObj.ObjBean.LableListBean();
                            bean.setLabelName(labels.get(position).getLabelName());
                            selectedLabels.add(bean);
                            tagAdapter.notifyDataChanged();
                            allLabels.get(position).setState("1");
                            tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.label_background));
                            tv.setTextColor(context.getResources().getColor(R.color.colorWhite));
                        }
                    }
                }
            }
        });
    }

    /**
     * Called by the presenter after a successful save. It shows a toast, hands the list back and
     * closes the screen.
     */
    @Override
    public void onSetLabelSuccess() {
        ToastUtil.showToast(context, "保存成功");
        Intent intent = new Intent();
        // The edited list goes back under the same "datas" key it arrived with.
        intent.putExtra("datas", (Serializable) selectedLabels);
        // The caller receives result code 3.
        activity.setResult(3, intent);
        activity.finish();
    }
}
