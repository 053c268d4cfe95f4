/*
 * Collects a free-text question plus a pet category and a question category, then posts them to
 * the question endpoint. onCreate binds the views, fills the two fixed option lists and attaches
 * the click handlers. Tapping either category row opens a wheel dialog at the bottom of the
 * screen; its confirm button writes the chosen index into a field and the chosen name into that
 * row's label. Submission checks the text and then both labels, sends the indices held in the
 * fields, and on a success code hands the pet index back to the caller and closes.
 */
package com.dp.chongpet.home.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.ApiUrls;

import com.dp.chongpet.R;
import com.dp.chongpet.base.BaseActivity;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.GsonUtil;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.commonutil.WheelView;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.obj.SuccessObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuizActivity extends BaseActivity {

    private EditText questionInput;
    private LinearLayout petTypeLayout, askTypeLayout;
    private List<String> petTypes, askTypes;
    private TextView petTypeText, askTypeText;
    /**
     * These are the indices sent to the server. They stay 0 until a dialog is confirmed, but the
     * label checks in submitQuestion block sending until both dialogs have been confirmed.
     */
    private int petTypeIndex, askTypeIndex;
    private String askTypeName = "", petTypeName = "";
    /**
     * Each flag is reset to 0 when its dialog opens and set to 1 once the wheel reports a
     * selection. Confirm reads it to choose between the hard-coded default and the pending pick.
     */
    private int petTypeSelected = 0, askTypeSelected = 0;
    private TextView submitView;
    private ImageView backView;

    @Override
    protected void initContent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        // findViews must run first because initData and requestShareStatus attach listeners to the
        // views it looks up.
        findViews();
        initData();
        requestShareStatus();
    }

    /**
     * Only attaches the submit and back handlers; it sends no request itself.
     */
    private void requestShareStatus() {
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitQuestion();
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //提交问题
    private void submitQuestion() {
        // The checks run in order (text, pet type, question type) and only the first failure is
        // shown. Whitespace-only text counts as empty.
        if(AppUtil.isNullOrEmpty(questionInput.getText().toString().trim())){
            ToastUtil.showToast(this,"请填写您的问题");
        }else {
            // A confirmed dialog overwrites this label with the chosen name, so while it still
            // equals '请选择' no pet type has been confirmed.
            if (petTypeText.getText().toString().equals("请选择")){
                ToastUtil.showToast(this,"请选择宠物类型");
            }else {
                if (askTypeText.getText().toString().equals("请选择")){
                    ToastUtil.showToast(this,"请选择问题类型");
                }else{
                    HashMap<String, String> params = new HashMap<>(16);
                    // Both type values come from the index fields, not from the label text.
                    params.put("questionType", String.valueOf(askTypeIndex));
                    // Line breaks are removed after trimming, so a two-line entry is sent as one
                    // joined line.
                    params.put("context", questionInput.getText().toString().trim().replace("\n",""));
                    params.put("petType", String.valueOf(petTypeIndex));
                    // This screen always sends type 1. The doctor screen posts type 2 to the same
                    // endpoint.
                    params.put("type", String.valueOf(1));

                    HttpRequest.send(ApiUrls.SET_QUESTION,params,new NotLoginCallback(this) {
                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            // A parse error lands in the catch and shows the same failure toast as
                            // a non-success code.
                            try {
                                SuccessObj successObj = GsonUtil.getGson().fromJson(t,SuccessObj.class);
                                if (successObj.getCode() == AppConfig.SUCCESS_CODE) {
                                    // AUDIT_MODE 0 selects the message saying the question will
                                    // appear after review.
                                    if (AppConfig.AUDIT_MODE==0){
                                        ToastUtil.showToast(QuizActivity.this, "提问成功,审核通过将显示在您的动态中");
                                    }else {
                                        ToastUtil.showToast(QuizActivity.this, "提问成功");
                                    }

                                    // Result code 278 carries the pet index under 'petType' back
                                    // to the activity that started this one. finish follows so the
                                    // caller receives it.
                                    Intent intent = new Intent();
                                    intent.putExtra("petType", petTypeIndex);
                                    setResult(278, intent);
                                    finish();
                                } else {
                                    ToastUtil.showToast(QuizActivity.this, "提问失败");
                                }
                            } catch (Exception ignored) {
                                ToastUtil.showToast(QuizActivity.this, "提问失败");
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            super.onFailure(t);
                            ToastUtil.showToast(QuizActivity.this, "提问失败");
                        }
                    });
                }
            }
        }
    }

    private void findViews() {
        questionInput = (EditText) findViewById(R.id.report_resour);
        petTypeLayout = (LinearLayout) findViewById(R.id.linear_pettype);
        askTypeLayout = (LinearLayout) findViewById(R.id.linear_asktype);
        petTypeText = (TextView) findViewById(R.id.tv_pettype);
        askTypeText = (TextView) findViewById(R.id.tv_asktype);
        submitView = (TextView) findViewById(R.id.tv_comment);
        backView = (ImageView) findViewById(R.id.iv_back);

    }

    private void initData() {
        petTypes = new ArrayList<>();
        askTypes = new ArrayList<>();
        askTypes.add("饲养");
        askTypes.add("训练");
        askTypes.add("医疗");

        petTypes.add("狗狗");
        petTypes.add("猫猫");
        petTypes.add("小宠");

        petTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPetTypeDialog();
            }
        });

        askTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAskTypeDialog();
            }
        });
    }

    /*
    宠物类型选择弹框
     */
    private void showPetTypeDialog() {
        // Reset so that a selection from an earlier opening of this dialog does not count for this
        // one.
        petTypeSelected = 0;
        final Dialog dialog = new Dialog(this, R.style.alert_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pet, null);//引入布局
        WheelView wheelView = view.findViewById(R.id.wl);
        wheelView.setOffset(1);
        wheelView.setItems(petTypes);
        // The wheel starts on the first item. If confirm is pressed before the wheel reports any
        // selection, the hard-coded pair in the confirm handler is used instead.
        wheelView.setSeletion(0);
        //设置宽度为屏幕宽度
        Window window = dialog.getWindow();
        // Clearing the decor padding lets the MATCH_PARENT width set below reach both screen
        // edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);  //设置窗口停靠在屏幕的底部显示
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        dialog.setContentView(view);
        dialog.show();

        // One-element arrays let the wheel listener store values that the confirm handler reads
        // later. They hold nothing until the wheel reports a selection.
        final int[] pendingPetIndex = new int[1];
        final String[] pendingPetName = new String[1];
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int position, String item) {
                super.onSelected(position, item);
                // Index and name are held until confirm. Cancel discards them, and the label
                // stays as it was.
                pendingPetName[0] = item;
                pendingPetIndex[0] = position;
                petTypeSelected = 1;
            }
        });

        view.findViewById(R.id.tv_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: opening the dialog and confirming at once gives petTypeIndex 1 with
                // '狗狗', the first entry of petTypes. After a scroll, the position and item last
                // reported by the wheel are used as given.
                if (petTypeSelected == 0) {
                    petTypeIndex = 1;
                    petTypeName = "狗狗";
                } else {
                    petTypeIndex = pendingPetIndex[0];
                    petTypeName = pendingPetName[0];
                }
                petTypeText.setText("" + petTypeName);
                dialog.dismiss();
            }
        });


        // This lookup goes through the dialog and works only because setContentView has already
        // run. Cancelling leaves both fields and the label unchanged.
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /*
    问题类型选择弹框
     */
    private void showAskTypeDialog() {
        // Same flow as the pet dialog, but over askTypes. The flag is reset so a pick from an
        // earlier opening does not carry over.
        askTypeSelected = 0;
        final Dialog dialog = new Dialog(this, R.style.alert_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pet, null);//引入布局
        WheelView wheelView = view.findViewById(R.id.wl);
        wheelView.setOffset(1);
        wheelView.setItems(askTypes);
        wheelView.setSeletion(0);
        //设置宽度为屏幕宽度
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);  //设置窗口停靠在屏幕的底部显示
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        dialog.setContentView(view);
        // Both dialogs inflate the same layout, so the title is replaced here. This must follow
        // setContentView, because the view only joins the dialog there.
        TextView dialogTitle = dialog.findViewById(R.id.tv_title);
        dialogTitle.setText("选择问题类型");
        dialog.show();

        final int[] pendingAskIndex = new int[1];
        final String[] pendingAskName = new String[1];
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int position, String item) {
                super.onSelected(position, item);
                pendingAskName[0] = item;
                pendingAskIndex[0] = position;
                askTypeSelected = 1;
            }
        });

        view.findViewById(R.id.tv_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no reported selection the default is index 1 with '饲养', the first entry of
                // askTypes.
                if (askTypeSelected == 0) {
                    askTypeIndex = 1;
                    askTypeName = "饲养";
                } else {
                    askTypeIndex = pendingAskIndex[0];
                    askTypeName = pendingAskName[0];
                }
                askTypeText.setText("" + askTypeName);
                dialog.dismiss();
            }
        });


        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
