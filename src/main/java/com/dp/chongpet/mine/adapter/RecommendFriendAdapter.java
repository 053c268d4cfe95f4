/*
 * Shows recommended users in a RecyclerView with an avatar, a nickname, "用户ID：" followed by the
 * user code, and a follow button whose look comes from the item's isAttention flag at bind time.
 * Taps on the avatar and on the button both go to one listener with the row's position, so the
 * listener tells them apart by the view passed in. The adapter sends no request itself, so the
 * button changes only after the item is updated and the row is bound again.
 */
package com.dp.chongpet.mine.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.petcircle.obj.TuiJianFriendObj;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class RecommendFriendAdapter extends RecyclerView.Adapter<RecommendFriendAdapter.FriendViewHolder> {

    private Context context;
    private List<TuiJianFriendObj.Data> friends;
    public RecommendFriendAdapter(Context context, List<TuiJianFriendObj.Data> friends){
        this.context = context;
        this.friends = friends;
    }
    @NonNull
    @Override
    public FriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_add_friend, null);
        FriendViewHolder friendViewHolder = new FriendViewHolder(view);
        return friendViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull FriendViewHolder holder, final int position) {
        try {
            ImageLoader2.loadImage(context,friends.get(position).getPhoto(),null, R.mipmap.icon_head, R.mipmap.icon_head,holder.avatar);
            // A followed user gets "已关注" with select_color text on shape_mine_write; otherwise the
            // button reads "关注" with white text on attention_shape.
            if (friends.get(position).isAttention()){
                holder.attentionButton.setText("已关注");
                holder.attentionButton.setTextColor(context.getResources().getColor(R.color.select_color));
                holder.attentionButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_mine_write));
            }else{
                holder.attentionButton.setText("关注");
                holder.attentionButton.setTextColor(context.getResources().getColor(R.color.white));
                holder.attentionButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.attention_shape));
            }
            if (AppUtil.isNullOrEmpty(friends.get(position).getNickName())){
                holder.nickName.setText("");
            }else {
                holder.nickName.setText(friends.get(position).getNickName());
            }
            if (AppUtil.isNullOrEmpty(friends.get(position).getUserCode())){
                holder.userCode.setText("");
            }else {
                // For example, user code "123" is shown as "用户ID：123", and an empty code clears
                // the view.
                holder.userCode.setText("用户ID：" + friends.get(position).getUserCode());
            }
            // There is no null check, so the listener must be set before the avatar or the button
            // is tapped.
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v,position);
                }
            });
            holder.attentionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v,position);
                }
            });
        }catch (Exception e){}
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    /**
     * Reuses the item_add_friend layout, with the item_add_time view holding the user code instead
     * of a signature.
     */
    class FriendViewHolder extends RecyclerView.ViewHolder{
        RoundedImageView avatar;
        TextView nickName;
        TextView userCode;
        TextView attentionButton;
        public FriendViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.item_add_friend_image);
            nickName = itemView.findViewById(R.id.item_add_name);
            userCode = itemView.findViewById(R.id.item_add_time);
            attentionButton = itemView.findViewById(R.id.item_add_attention);
        }
    }

    private OnItemClickListener listener;
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
}
