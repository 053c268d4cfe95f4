/*
 * Shows a bottom PopupWindow listing comments and exposes its list, count text and empty view
 * through static fields. A tap on the hint text view or the add button only reports to
 * CommentListener with an empty string and leaves the popup open. Tapping the outer container or
 * the close button dismisses it. An attach-state listener clears the statics when the popup's view
 * leaves the window.
 */
package com.dp.chongpet.common.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.widget.MyExpandListView;

public class CommentListDialog {

    /**
     * Static fields point at the views of the most recently shown dialog, so callers can fill the
     * list and count after showing it. Each call overwrites them, and they are cleared once that
     * dialog's view is detached from its window.
     */
    public static MyExpandListView commentList;
    public static TextView commentCount;
    public static LinearLayout emptyView;

    public interface  CommentListener{
        void onCommentSelected(View v,String comment);
    }

    @SuppressLint("WrongConstant")
    public static void showCommentDialog(final Context context,String hintStr,final CommentListener listener){
        try {
            final View view = LayoutInflater.from(context).inflate(R.layout.dialog_class_comment,null);
            FrameLayout parentLayout = (FrameLayout) view.findViewById(R.id.rl_input_container);
            // Cast as a TextView: here it only shows the hint and forwards taps, and nothing can
            // be typed in this popup.
            TextView editText = (TextView) view.findViewById(R.id.et_comment);
            ImageView imgAdd = (ImageView) view.findViewById(R.id.add_img);
            commentList = (MyExpandListView) view.findViewById(R.id.comment_list);
            commentCount = (TextView) view.findViewById(R.id.comment_num);
            ImageView close = (ImageView) view.findViewById(R.id.close);
            emptyView = (LinearLayout) view.findViewById(R.id.no_data);

            if (!AppUtil.isNullOrEmpty(hintStr)){
                editText.setHint(hintStr);
            }

            final PopupWindow popupWindow =new PopupWindow(view,
                    ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,false);

            //设置popupwidow的弹出模式
            popupWindow.setTouchable(true);
            // Focusable, with an outside-touch background, so taps outside the popup dismiss it.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));

            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // The check stops an older popup's detach from wiping a newer one. If popup A
                    // is shown and then B overwrites the statics, A's detach finds that its own
                    // list differs from B's and leaves the fields alone.
                    if (commentList == v.findViewById(R.id.comment_list)) {
                        commentList = null;
                        commentCount = null;
                        emptyView = null;
                    }
                }
            });

            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            // Replaces the mode set just above; the later call is the one the window keeps.
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.showAtLocation(view, Gravity.BOTTOM,0,0);
            popupWindow.update();


            //点击空白区域关闭窗口
            parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     popupWindow.dismiss();
                }
            });


            //点击添加
            imgAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports "" with the add button as the view; the popup stays open, unlike the
                    // close paths.
                    listener.onCommentSelected(v,"");
                }
            });

            //点击关闭
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     popupWindow.dismiss();
                }
            });

            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same empty-string report as the add button; the caller tells the two apart
                    // by the view.
                    listener.onCommentSelected(view,"");
                }
            });




        }catch (Exception e){

        }
    }
}
