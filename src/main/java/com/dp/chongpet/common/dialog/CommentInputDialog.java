/*
 * Shows a bottom PopupWindow for typing a comment and reports every user action through one
 * CommentSubmitListener callback. Each call inflates a fresh layout and overwrites the static view
 * fields, so they point at the newest popup. A shared single-thread executor, created on first
 * use, raises the soft keyboard shortly after. The listener gets the trimmed text on a send and an
 * empty string for an outside tap, the add button or the delete-image button, so callers tell
 * these apart by the view passed in.
 */
package com.dp.chongpet.common.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 评论时输入框
 *
 */
public class CommentInputDialog {
    /**
     * Reassigned on every call; the handlers below read the input, icon and image container
     * through these fields rather than through locals.
     */
    public static InputMethodManager inputMethodManager;
    public static FrameLayout imageContainer;
    public static EditText commentInput;
    public static ImageView commentIcon;
    public static ScheduledThreadPoolExecutor inputExecutor;


    public interface  CommentSubmitListener{
        void onCommentSubmit(View v,String comment);
    }

    @SuppressLint("WrongConstant")
    public static void showCommentInputDialog(final Context context, String hintStr, boolean isAddStyle, final CommentSubmitListener listener){
        inputMethodManager  = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        try {
            final View view = LayoutInflater.from(context).inflate(R.layout.dialog_comment_new,null);
            RelativeLayout parentLayout = (RelativeLayout) view.findViewById(R.id.rl_input_container);
            commentInput = (EditText) view.findViewById(R.id.et_comment);
            commentIcon = (ImageView) view.findViewById(R.id.iv_comment);
            ImageView imgAdd = (ImageView) view.findViewById(R.id.add_img);
            TextView submit  = (TextView) view.findViewById(R.id.btn_confirm);
            ImageView delImg = (ImageView) view.findViewById(R.id.iv_del);
            imageContainer = (FrameLayout) view.findViewById(R.id.img_contain);
            LinearLayout inputContainer = (LinearLayout) view.findViewById(R.id.input_contain);

            if (!AppUtil.isNullOrEmpty(hintStr)){
                commentInput.setHint(hintStr);
            }

           // Add style gives a one-line input with the add-image button and no send button, so
           // text can then only be sent from the keyboard's send action; otherwise the input takes
           // up to three lines and the send button is visible.
           if (isAddStyle){
               imgAdd.setVisibility(View.VISIBLE);
               submit.setVisibility(View.GONE);
               commentInput.setMaxLines(1);
           }else {
               imgAdd.setVisibility(View.GONE);
               submit.setVisibility(View.VISIBLE);
               commentInput.setMaxLines(3);
           }

            //==========延迟弹出软键盘==========================================
            if (inputExecutor == null ){
                // Created once and reused by later calls; its single thread is named showInput.
                inputExecutor = new ScheduledThreadPoolExecutor(1, new ThreadFactoryBuilder().setNameFormat("showInput").build());
            }

            // The 150 ms delay lets the popup, shown further down, get on screen before the
            // keyboard is requested; the request runs on the executor's thread.
            inputExecutor.schedule(new Runnable() {
                @Override
                public void run() {
                    inputMethodManager.showSoftInput(commentInput,0);
                }
            },150, TimeUnit.MILLISECONDS);

            // Built non-focusable, then made focusable below so the EditText can receive keyboard
            // input.
            final  PopupWindow popupWindow =new PopupWindow(view,
                    ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,false);

            //设置popupwidow的弹出模式
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // A background drawable is set so outside touches reach the popup and can dismiss it;
            // color 0 is fully transparent.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));

            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            // This call replaces the mode set on the line above, so the window resizes for the
            // keyboard.
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.showAtLocation(view, Gravity.BOTTOM,0,0);
            popupWindow.update();


            //点击空白区域关闭窗口
            parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the keyboard before dismissing, then reports "" with the tapped parent
                    // layout as the view.
                    if (inputMethodManager!=null){
                        inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                    }
                    listener.onCommentSubmit(v,"");
                    popupWindow.dismiss();
                }
            });

            // An empty click handler makes the input area consume its own taps, so they do not
            // reach the parent layout and close the popup.
            inputContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            //点击添加
            imgAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCommentSubmit(v,"");
                }
            });

            //点击发送
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Whitespace-only text counts as empty: "  " trims to "" and shows the toast
                    // instead. Unlike the keyboard send, an attached image does not allow an empty
                    // send here.
                    if (!AppUtil.isNullOrEmpty(commentInput.getText().toString().trim())){
                        listener.onCommentSubmit(v,commentInput.getText().toString().trim());
                        commentInput.setText("");
                        commentIcon.setVisibility(View.GONE);
                        popupWindow.dismiss();
                    }else {
                      ToastUtil.showToast(context,"评论内容不能为空");
                    }
                }
            });



            commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    if(actionId== EditorInfo.IME_ACTION_SEND) {
                        // Sending via the keyboard also works with empty text when an image is attached
                        // (imageContainer visible); the listener then receives "".
                        if (!AppUtil.isNullOrEmpty(commentInput.getText().toString().trim())||imageContainer.getVisibility() == View.VISIBLE){
                            listener.onCommentSubmit(textView,commentInput.getText().toString().trim());
                            if (inputMethodManager!=null){
                                inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                            }
                            commentInput.setText("");
                            commentIcon.setVisibility(View.GONE);
                            popupWindow.dismiss();
                        }else {
                            ToastUtil.showToast(context,"评论内容不能为空");
                        }
                    }
                    // Returns true for every action id, not only for send, so the editor never
                    // falls back to its default handling.
                    return true;
                }
            });


            delImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This method does not hide imageContainer itself; it only reports "" with the
                    // delete view.
                    listener.onCommentSubmit(view,"");
                }
            });




        }catch (Exception e){
            // Any exception from inflating or wiring aborts the rest of the setup and is logged.
            Log.e("CommentInputDialog", "showCommentInputDialog failed", e);
        }
    }
}
