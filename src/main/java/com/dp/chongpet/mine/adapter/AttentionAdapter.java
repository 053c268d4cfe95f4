/*
 * Backs a ListView of users from FenSiAttentionListObj.Data, each row with an avatar, a nickname,
 * a signature and a follow button. getView reuses rows through a holder kept in the view's tag and
 * draws the button from the item's relation. Tapping a row opens OthersActivity for that user.
 * Tapping the button calls requestFollow, first through a confirmation dialog when the button
 * reads "已关注". The reply's relation is written back into the shared list item and the whole list
 * is redrawn, so the list stays the record of each user's follow state.
 */
package com.dp.chongpet.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import api.ApiUrls;
import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.common.commonutil.ToastUtil;
import com.dp.chongpet.common.dialog.DialogHelper;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.common.httpsutil.request.HttpRequest;
import com.dp.chongpet.home.activity.OthersActivity;
import com.dp.chongpet.mine.obj.FenSiAttentionListObj;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AttentionAdapter extends BaseAdapter {

    private Context context;
    private List<FenSiAttentionListObj.Data> dataList;
    public AttentionAdapter(Context context, List<FenSiAttentionListObj.Data> dataList){
        this.context = context;
        this.dataList = dataList;
    }


    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) { return dataList.get(position);}

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row gets a fresh holder that is stored as its tag, and a reused row gets its
        // holder back from the tag, so findViewById runs only once per inflated row.
        final AttentionViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new AttentionViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_add_friend, null);
            holder.imageView = view.findViewById(R.id.item_add_friend_image);
            holder.nameView = view.findViewById(R.id.item_add_name);
            holder.timeView = view.findViewById(R.id.item_add_time);
            holder.attentionView = view.findViewById(R.id.item_add_attention);
            view.setTag(holder);
        } else {
            holder = (AttentionViewHolder) convertView.getTag();
            view = convertView;
        }
        try {
            ImageLoader2.loadImage(context,dataList.get(position).getHeadImgUrl(),null, R.mipmap.icon_perch, R.mipmap.icon_perch,holder.imageView);
            holder.nameView.setText(dataList.get(position).getUserNickName());
            // An empty or missing signature is replaced with fixed placeholder text, so a reused
            // row never keeps another user's signature.
            if (AppUtil.isNullOrEmpty(dataList.get(position).getExplain())){
                holder.timeView.setText("该用户暂未设置个性签名");
            }else {
                holder.timeView.setText(dataList.get(position).getExplain());
            }
            holder.attentionView.setVisibility(View.VISIBLE);
            // For example, relation 3 calls updateFollowState(0, …) and shows "已关注", while
            // relation 2 or an unknown value such as 5 shows "关注". The last argument 0 keeps
            // toasts off while rows are drawn.
            if (1 == dataList.get(position).getRelation()||3 == dataList.get(position).getRelation()){
                updateFollowState(0,holder,0);
            }else if (dataList.get(position).getRelation() == 0|| 2 == dataList.get(position).getRelation()){
                updateFollowState(1,holder,0);
            } else {
                updateFollowState(1,holder,0);
            }
            // Both listeners are set again on every getView, so the captured position is the one
            // this row is currently drawn for.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, OthersActivity.class);
                    // The user id is passed as a string extra built from the item's sid.
                    intent.putExtra("userId", String.valueOf(dataList.get(position).getSid()));
                    context.startActivity(intent);
                }
            });
            holder.attentionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice comes from the button's current text, not from the item's
                    // relation, so it follows whatever updateFollowState last drew on this row.
                    if ("已关注".equals(holder.attentionView.getText())){
                        // Only the confirm button sends the request; cancelling closes the dialog
                        // and changes nothing.
                        DialogHelper.showClearDialog(context, "确认不在关注？", "取消", "确定", new DialogHelper.ClearListener() {
                            @Override
                            public void onClearClick() {
                                //确认不再关注
                                requestFollow(holder, position);
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        });
                    } else {
                        requestFollow(holder, position);
                    }
                }
            });
        } catch (Exception e) {
        }
        return view;
    }

    /**
     * Posts followUserId, sets the button from the reply and keeps the reply's relation in the
     * item, then redraws the rows from the list, so a row recycled before the reply shows its own
     * user again.
     */
    private void requestFollow(final AttentionViewHolder holder, final int position) {
        // The item object is captured now, so the reply updates this user's entry even if the row
        // is reused for someone else before the reply arrives.
        final FenSiAttentionListObj.Data item = dataList.get(position);
        Map<String, String> paramMap = new HashMap<>(16);
        // The request carries only the target user's sid, and the reply's "obj" decides whether
        // the outcome is followed or not.
        paramMap.put("followUserId", String.valueOf(item.getSid()));
        HttpRequest.sendRequest(ApiUrls.PAY_ATTENTION, paramMap, new NotLoginCallback(context) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A missing or non-numeric "obj" reads as -1. Values other than 0 to 3 only
                    // toast "desc".
                    if (1 == jsonObject.optInt("obj")||3 == jsonObject.optInt("obj")) {
                        // With showTip 1, updateFollowState toasts "关注成功" here and "取消关注" in the
                        // branch below.
                        updateFollowState(0, holder,1);
                        item.setRelation(jsonObject.optInt("obj"));
                        notifyDataSetChanged();
                    }else if (jsonObject.optInt("obj", -1) == 0|| 2 == jsonObject.optInt("obj")){
                        updateFollowState(1, holder,1);
                        item.setRelation(jsonObject.optInt("obj"));
                        notifyDataSetChanged();
                    }else {
                        ToastUtil.showToast(context, jsonObject.optString("desc"));
                    }
                } catch (Exception e) {
                    // Reached when the reply is not valid JSON or a later step throws.
                    ToastUtil.showToast(context, "关注失败，请重试！");
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // A transport failure is handled only by NotLoginCallback, and the button keeps
                // its previous look.
                super.onFailure(e);
            }
        });
    }

    // state 1 shows the follow button, any other state shows "followed"; showTip 1 also shows a toast
    public void updateFollowState(int state, AttentionViewHolder holder,int showTip) {
        TextView textView = holder.attentionView;
        // Each branch sets the text, colour and background together, because a reused row may
        // still carry the look of the other state.
        if (1 == state) {
            textView.setTextColor(context.getResources().getColor(R.color.colorWhite));
            textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.attention_shape));
            textView.setText("关注");
            if (showTip == 1){
                ToastUtil.showToast(context,"取消关注");
            }
        } else {
            textView.setText("已关注");
            textView.setTextColor(context.getResources().getColor(R.color.select_color));
            textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_mine_write));
            if (showTip == 1){
                ToastUtil.showToast(context,"关注成功");
            }
        }
    }

    /**
     * Holds one row's views; it is created in getView and kept as the row view's tag.
     */
    class AttentionViewHolder {
        RoundedImageView imageView;
        TextView nameView;
        TextView timeView;
        TextView attentionView;
    }
}
