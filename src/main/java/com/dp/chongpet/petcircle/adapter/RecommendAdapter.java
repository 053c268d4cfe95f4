/*
 * Fills a list of FollowTopRecommendObj.Item entries with an avatar, a nickname and an action
 * button on cards sized from the screen width. A tap on the avatar opens OthersActivity for that
 * entry. A tap on the button is handed with the row position to the caller's
 * OnRecommendClickListener, so the caller decides what the button does.
 */
package com.dp.chongpet.petcircle.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.DensityUtil;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.home.activity.OthersActivity;
import com.dp.chongpet.petcircle.obj.FollowTopRecommendObj;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.RecommendViewHolder> {
    /**
     * Held by reference and only read here, so the caller must notify the adapter after changing
     * it.
     */
    private List<FollowTopRecommendObj.Item> itemList;
    private Context context;
    private OnRecommendClickListener itemClickListener;

    public RecommendAdapter(Context context, List<FollowTopRecommendObj.Item> data) {
        this.context = context;
        this.itemList = data;
    }

    @NonNull
    @Override
    public RecommendViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_follow_top, viewGroup, false);
        RecommendAdapter.RecommendViewHolder holder = new RecommendAdapter.RecommendViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendViewHolder recommendViewHolder, int position) {
        ImageLoader2.loadImage(context, itemList.get(position).getPhoto(), null, R.mipmap.icon_head, R.mipmap.icon_head, recommendViewHolder.headImage);
        // The nickname is cleared when missing, so a recycled card does not keep an older name.
        if (!AppUtil.isNullOrEmpty(itemList.get(position).getNickName())) {
            recommendViewHolder.nameText.setText(itemList.get(position).getNickName());
        } else {
            recommendViewHolder.nameText.setText("");
        }

        LinearLayout tempLayout = recommendViewHolder.itemView.findViewById(R.id.item_top);
        // Card width is 4/11 of the screen width minus 24dp, multiplied before dividing to limit
        // integer rounding. Example: 1080 - 72 = 1008, and 1008 * 4 / 11 = 366 px.
        int width = AppConfig.screenWidth - DensityUtil.dp2px(context, 24);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width * 4 / 11, LinearLayout.LayoutParams.WRAP_CONTENT);
        tempLayout.setLayoutParams(params);
        // Stores the position at bind time as the card's tag.
        recommendViewHolder.itemView.setTag(position);

        // Unlike the avatar, the button has no fast-click guard; if no listener is set, taps do
        // nothing.
        recommendViewHolder.attentionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, v);
                }
            }
        });

        recommendViewHolder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtil.isFastClick()) {
                    return;
                }

                Intent intent = new Intent();
                intent.setClass(context, OthersActivity.class);
                // The profile screen receives the entry's sid, converted to a string, as its
                // "userId" extra.
                intent.putExtra("userId", String.valueOf(itemList.get(position).getSid()));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void setOnItemClickListener(RecommendAdapter.OnRecommendClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnRecommendClickListener {
        void onItemClick(int position, View view);
    }

    /**
     * Looks up the avatar, name and button views once per inflated item_follow_top card.
     */
    class RecommendViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView headImage;
        private TextView nameText, attentionButton;

        public RecommendViewHolder(View view) {
            super(view);
            headImage = view.findViewById(R.id.recommend_image);
            nameText = view.findViewById(R.id.recommend_name);
            attentionButton = view.findViewById(R.id.attention_or_no);
        }
    }
}
