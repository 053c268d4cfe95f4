/*
 * Lists nearby users with avatar, nickname, signature and a follow button, reusing row views
 * through a holder kept in each view's tag. A tap on the button first looks at the button's
 * current label. If the label shows followed, a confirmation dialog appears before follow runs;
 * otherwise follow runs at once. follow sends one request for both directions, sets the button
 * from the "obj" code in the reply, stores the new state in the list item and calls
 * notifyDataSetChanged. A tap on the avatar opens OthersActivity for that user.
 */
package com.dp.chongpet.petcircle.adapter;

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
import com.dp.chongpet.petcircle.obj.FuJinFriendObj;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NearbyFriendAdapter extends BaseAdapter {

    private Context context;
    /**
     * This list is shared with the caller, and follow writes the new follow state back into its
     * items.
     */
    private List<FuJinFriendObj.Data> friends;

    public NearbyFriendAdapter(Context context, List<FuJinFriendObj.Data> friends) {
        this.context = context;
        this.friends = friends;
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Filled once per inflated view and kept in its tag, so later binds skip findViewById.
     */
    class NearbyViewHolder {
        RoundedImageView avatar;
        TextView name;
        TextView time;
        TextView attention;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final NearbyViewHolder holder;
        if (convertView == null) {
            holder = new NearbyViewHolder();
            // Inflated with a null parent, so the layout's own root layout params are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add_friend, null);
            holder.avatar = (RoundedImageView) convertView.findViewById(R.id.item_add_friend_image);
            holder.name = (TextView) convertView.findViewById(R.id.item_add_name);
            holder.time = (TextView) convertView.findViewById(R.id.item_add_time);
            holder.attention = (TextView) convertView.findViewById(R.id.item_add_attention);
            convertView.setTag(holder);
        } else {
            holder = (NearbyViewHolder) convertView.getTag();
        }

        // Any exception while binding is swallowed, and the row is returned as far as it was
        // filled.
        try {
            ImageLoader2.loadImage(context, friends.get(position).getPhoto(), null, R.mipmap.icon_head, R.mipmap.icon_head, holder.avatar);
            holder.name.setText(friends.get(position).getNickName());
            // An empty or missing signature is replaced by a fixed placeholder text.
            if (AppUtil.isNullOrEmpty(friends.get(position).getExplain())){
                holder.time.setText("该用户暂未设置个性签名");
            }else{
                holder.time.setText(friends.get(position).getExplain());
            }

            // The button's text, colour and background come from the item's isAttention flag, and
            // both branches set all three so a recycled view carries nothing over.
            if (friends.get(position).isAttention()) {
                holder.attention.setText("已关注");
                holder.attention.setTextColor(context.getResources().getColor(R.color.select_color));
                holder.attention.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_mine_write));
            } else {
                holder.attention.setText("关注");
                holder.attention.setTextColor(context.getResources().getColor(R.color.white));
                holder.attention.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.attention_shape));
            }

            // A new listener is attached on every bind, so it always captures the holder and
            // position bound last.
            holder.attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The choice is made from the button's label, which updateAttentionState may
                    // have changed, not from the item. Only the unfollow direction asks for
                    // confirmation, and cancelling does nothing.
                    if ("已关注".equals(holder.attention.getText())) {
                        DialogHelper.showClearDialog(context, "确认不在关注？", "取消", "确定", new DialogHelper.ClearListener() {
                            @Override
                            public void onClearClick() {
                                follow(holder, position);
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                    } else {
                        follow(holder, position);
                    }
                }
            });

            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OthersActivity.class);
                    // The user's sid is passed as a string under the "userId" key.
                    intent.putExtra("userId", String.valueOf(friends.get(position).getSid()));
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
        }

        return convertView;
    }


    /**
     * The same request is used to follow and to unfollow; the displayed state comes only from the
     * "obj" value in the reply, which is also kept in the item before the rows are redrawn from
     * the list.
     */
    private void follow(final NearbyViewHolder holder, int position) {
        // The item is looked up before the request starts, and the callback changes this same
        // object.
        final FuJinFriendObj.Data friend = friends.get(position);
        Map<String, String> map = new HashMap<>(16);
        map.put("followUserId", String.valueOf(friend.getSid()));

        HttpRequest.send(ApiUrls.PAY_ATTENTION, map, new NotLoginCallback(context) {
            @Override
            public void onSuccess(String response) {
                // The NotLoginCallback base handling runs before the reply is parsed.
                super.onSuccess(response);
                try {
                    JSONObject object = new JSONObject(response);
                    // obj 1 or 3 shows the followed label; 0 or 2 shows the unfollowed one;
                    // anything else shows the server's "desc". A reply without "obj" reads as -1,
                    // so it shows "desc" too.
                    if (1 == object.optInt("obj") || 3 == object.optInt("obj")) {
                        // State 0 gives the followed look. notifyDataSetChanged then redraws every
                        // row from the items, so the flag set on the next line decides what stays
                        // on screen.
                        updateAttentionState(0, holder);
                        friend.setAttention(true);
                        notifyDataSetChanged();
                    } else if (object.optInt("obj", -1) == 0 || 2 == object.optInt("obj")) {
                        updateAttentionState(1, holder);
                        friend.setAttention(false);
                        notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(context, object.optString("desc"));
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(context, "关注失败，请重试！");
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // Only the base class handles a failed request; the button is left unchanged.
                super.onFailure(e);
            }
        });
    }

    /**
     * A state of 1 gives the unfollowed look, and any other value gives the followed look. Only
     * text, colour and background are changed.
     */
    private void updateAttentionState(int state, NearbyViewHolder holder){
        if (1 == state){
            holder.attention.setText("关注");
            holder.attention.setTextColor(context.getResources().getColor(R.color.colorWhite));
            holder.attention.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.attention_shape));
        }else {
            holder.attention.setText("已关注");
            holder.attention.setTextColor(context.getResources().getColor(R.color.select_color));
            holder.attention.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_mine_write));
        }
    }

}
