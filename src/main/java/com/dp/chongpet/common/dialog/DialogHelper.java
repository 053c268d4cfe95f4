/*
 * Builds the app's bottom-sheet, confirm, update and personal-menu dialogs, plus a toggling popup
 * menu, each from a layout whose items the caller's flags show or hide. The AlertDialog methods
 * call show() first and only then size the window and set its content, so the custom layout
 * replaces the dialog's own. Each button dismisses and calls the matching listener method. Only
 * the popup menu keeps state between calls, in menuWindow and menuShowing.
 */
package com.dp.chongpet.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.DensityUtil;

public class DialogHelper {

    /**
     * Shared across calls and contexts: created on the first showPopupMenu call and reused
     * afterwards.
     */
    private static  PopupWindow menuWindow;
    /**
     * True while the menu is on screen; set on show, and cleared on toggle-off and by the dismiss
     * listener.
     */
    private static   boolean menuShowing=false;

    //====================监听事件==========================
    public interface ShareReportListener{
        void onCancel();
        void onShare(Object o);
        void onReport(Object o);
        void onBlock(Object o);
    }

    public interface ClearListener {
        void onCancelClick();
        void onClearClick();
    }

    public interface UpdateListener{
        void onUpdateConfirm();
        void onUpdateClose();
    }

    public interface PopupMenuListener{
        void onDeleteClick();
        void onBlackClick();
        void onReportClick();
    }

    public interface MyMenuListener{
        void onRequestClick();
        void onOriClick();
        void onPetClick();
        void onTelClick();
        void onSetClick();
    }

    /**
     * 分享举报对话框
     * @param context
     * @param hasReport
     * @param hasShare
     * @param hasBlackList
     * @param o
     * @param listener
     */
    public static void showShareReportDialog(Context context, boolean hasReport, boolean hasShare, boolean hasBlackList, final Object o, final ShareReportListener listener){
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
        dialog.show();
        final Window window = dialog.getWindow();
        // With a null window the dialog is shown but returns right away, with no content or
        // listeners set.
        if (window == null) { return;  }
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Full width and wrapped height at the bottom of the screen make the bottom sheet.
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(R.layout.dialog_share_report);

        LinearLayout dialog_save= (LinearLayout) window.findViewById(R.id.dialog_save);
        TextView share_text = (TextView) window.findViewById(R.id.button_share);
        TextView report_text = (TextView) window.findViewById(R.id.button_report);
        TextView black_text = (TextView) window.findViewById(R.id.button_black);
        TextView cancel_text = (TextView) window.findViewById(R.id.button_cancel);

        // Each flag only toggles visibility; the click handlers below are attached to hidden items
        // too.
        if (hasReport){
            report_text.setVisibility(View.VISIBLE);
        }else {
            report_text.setVisibility(View.GONE);
        }

        if (hasShare){
            share_text.setVisibility(View.VISIBLE);
        }else {
            share_text.setVisibility(View.GONE);
        }

        if (hasBlackList){
            black_text.setVisibility(View.VISIBLE);
        }else {
            black_text.setVisibility(View.GONE);
        }


        // Each handler dismisses first and then calls back, passing o through unchanged to share,
        // report and block.
        cancel_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onCancel();
            }
        });

        share_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onShare(o);

            }
        });

        report_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onReport(o);
            }
        });

        black_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onBlock(o);
            }
        });

        // A tap on the outer layout only dismisses, so onCancel is not fired for it.
        dialog_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 确认对话框
     * @param activity
     * @param title
     * @param cancel
     * @param confirm
     */
    public static void showClearDialog(Context activity, String title, String cancel, String confirm, final ClearListener listener){
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.alert_dialog).create();
        dialog.show();
        final Window window = dialog.getWindow();
        if (window == null) { return;  }
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp  = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_clear);

        TextView contentTv = (TextView) window.findViewById(R.id.dialog_content);
        TextView cancelTv = (TextView) window.findViewById(R.id.tv_cancel);
        TextView clearTv = (TextView) window.findViewById(R.id.tv_clear);

        // title fills the message view; cancel and confirm become the button labels.
        contentTv.setText(title);
        cancelTv.setText(cancel);
        clearTv.setText(confirm);

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onCancelClick();
            }
        });

        clearTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onClearClick();
            }
        });
    }

    /**
     * 升级的对话框
     * @param context
     * @param title
     * @param content
     * @param isForceUpdate
     * @param listener
     */
    public static void showUpdateDialog(Context context, String title, String content, final boolean isForceUpdate, final UpdateListener listener){
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.alert_dialog).create();
        dialog.show();
        final Window window = dialog.getWindow();
        if (window == null) { return;  }
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp  = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_up_data);

        TextView update_title= (TextView) window.findViewById(R.id.up_data_title);
        TextView update_content= (TextView) window.findViewById(R.id.up_data_content);
        TextView update_commite = (TextView) window.findViewById(R.id.up_data);
        ImageView update_close = (ImageView) window.findViewById(R.id.up_close);

        // Lets long update notes scroll inside the text view.
        update_content.setMovementMethod(ScrollingMovementMethod.getInstance());

        // A forced update cannot be cancelled by back or by an outside touch and has no close
        // button, so only the confirm button reacts.
        if (isForceUpdate){
            dialog.setCancelable(false);
            update_close.setVisibility(View.GONE);
        }else {
            dialog.setCancelable(true);
            update_close.setVisibility(View.VISIBLE);
        }

        update_title.setText(title);
        // content is parsed as HTML, so its tags are rendered and not shown literally.
        update_content.setText(Html.fromHtml(content));

        update_commite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On a forced update the dialog stays open after confirm, and the listener is
                // called on each tap.
                if (!isForceUpdate) {
                    dialog.dismiss();
                }
                listener.onUpdateConfirm();
            }
        });

        //关闭
        update_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close is only visible for optional updates, so onUpdateClose never fires on a
                // forced one.
                dialog.dismiss();
                listener.onUpdateClose();
            }
        });

    }

    /**
     * 右上角的POP MENU
     * @param context
     * @param hasDel 是否含有删除按钮
     * @param hasBlack 是否含有拉黑
     * @param hasReport 是否含有举报
     * @param fakeWidth 未使用
     * @param fakeHeight PopupWindow距离顶部的偏差
     * @param v
     */
    public static void showPopupMenu(Context context,boolean hasDel,boolean hasBlack,boolean hasReport,int fakeWidth,int fakeHeight,ImageView v,final PopupMenuListener listener){
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_up_menu, null);
        // The full width for three items is 41/75 of the screen; a 1080 px screen gives 44280/75 =
        // 590 by integer division.
        int width= AppConfig.screenWidth*41/75;

        LinearLayout popLayout = (LinearLayout) contentView.findViewById(R.id.pop_menu);
        TextView delText = (TextView) contentView.findViewById(R.id.del);
        TextView reportText = (TextView) contentView.findViewById(R.id.report);
        TextView blackText = (TextView) contentView.findViewById(R.id.black);

        if (hasDel){
            delText.setVisibility(View.VISIBLE);
        }else {
            delText.setVisibility(View.GONE);
        }

        if (hasReport){
            reportText.setVisibility(View.VISIBLE);
        }else {
            reportText.setVisibility(View.GONE);
        }

        if (hasBlack){
            blackText.setVisibility(View.VISIBLE);
        }else {
            blackText.setVisibility(View.GONE);
        }

        // Width scales with the container's child count. With a 1080 px screen, two children give
        // 88560/75/3 = 1180/3 = 393 and one gives 590/3 = 196; any other count keeps 590.
        if (popLayout.getChildCount() ==3){
            width= AppConfig.screenWidth*41/75;
        }else if (popLayout.getChildCount() ==2){
            width= AppConfig.screenWidth*41*2/75/3;
        }else if (popLayout.getChildCount() ==1){
            width=AppConfig.screenWidth*41/75/3;
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, DensityUtil.dp2px(context,20.0F), 0);
        popLayout.setLayoutParams(params);



        // The first call creates and shows the window. Later calls reuse it: they show it with this
        // call's content and width if hidden and dismiss it if showing, so calling twice toggles
        // the menu.
        if (menuWindow == null) {
            // Created with this call's content view and width; later calls change both on the same
            // window.
            menuWindow = new PopupWindow(contentView, width, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // 设置好参数之后再show
            menuWindow.setFocusable(true);
            menuWindow.setOutsideTouchable(true);
            menuWindow.setTouchable(true);
            // Anchored top-right and pushed down by fakeHeight plus 20 dp; v only supplies the
            // window token.
            menuWindow.showAtLocation(v, Gravity.TOP| Gravity.RIGHT,0,fakeHeight+DensityUtil.dp2px(context,20.0F));

            menuShowing = true;
        } else {
            if(!menuShowing) {
                // Swaps in this call's freshly inflated view so that its visibility flags and
                // click handlers take effect.
                menuWindow.setContentView(contentView);
                menuWindow.setWidth(width);
                menuWindow.showAtLocation(v, Gravity.TOP| Gravity.RIGHT,0,fakeHeight+DensityUtil.dp2px(context,20.0F));
                menuShowing = true;
            }else{
                if (menuShowing){
                    menuWindow.dismiss();
                    menuShowing = false;
                }
            }
        }
        // Registered on every call. A dismiss from an outside tap, a menu item or the toggle
        // resets menuShowing, so the next call shows the menu again.
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                menuShowing = false;
            }
        });


        // Menu items call the listener first and then dismiss, the reverse of the dialog handlers.
        delText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDeleteClick();
                // Dismisses the single static window that every call reuses.
                menuWindow.dismiss();
            }
        });

        blackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onBlackClick();
                menuWindow.dismiss();
            }
        });

        reportText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onReportClick();
                menuWindow.dismiss();
            }
        });


    }


    //========================POP MY MENU======================================================

    public static void showMyMenuDialog(Context context, final MyMenuListener listener){
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.alert_dialog).create();
        dialog.show();
        final Window window = dialog.getWindow();

        if (window == null) { return;  }
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp  = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_my_menu);

        dialog.setCancelable(true);
        // The item column is a third of the screen, e.g. 360 px on a 1080 px screen.
        int width=AppConfig.screenWidth/3;

        LinearLayout layout = (LinearLayout) window.findViewById(R.id.pop_my_menu);
        LinearLayout itemContain = (LinearLayout) window.findViewById(R.id.item_contain);
        LinearLayout request= (LinearLayout) window.findViewById(R.id.my_request);
        LinearLayout myOri= (LinearLayout) window.findViewById(R.id.my_ori);
        LinearLayout myPet= (LinearLayout) window.findViewById(R.id.my_pet);
        LinearLayout myTel = (LinearLayout) window.findViewById(R.id.my_tel);
        LinearLayout  my_set= (LinearLayout) window.findViewById(R.id.my_set);

        // Narrows the item column to that width by editing its existing layout params.
        ViewGroup.LayoutParams linearParams = itemContain.getLayoutParams();
        linearParams.width = width;
        itemContain.setLayoutParams(linearParams);

        // The ori item appears only when AppConfig.oriSwitch equals 1; any other value hides it.
        if (1== AppConfig.oriSwitch){
            myOri.setVisibility(View.VISIBLE);
        }else {
            myOri.setVisibility(View.GONE);
        }


        // The layout fills the full-screen window, so a tap outside the item column lands here and
        // dismisses with no callback.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onRequestClick();
            }
        });


        myOri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onOriClick();
            }
        });

        myPet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onPetClick();
            }
        });

        myTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onTelClick();
            }
        });

        my_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onSetClick();
            }
        });

    }






}
