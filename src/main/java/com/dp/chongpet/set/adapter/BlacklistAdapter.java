/*
 * Binds a list of blocked users into rows showing an avatar, a nickname and a signature, with the
 * same remove label on every row. Tapping a row calls PetCircleApi.blockUser with flag 1 and that
 * user's sid. When the reply carries the success code and an obj equal to 1, the entry is removed
 * from the shared list and the view refreshes. The adapter holds the caller's list, empty view and
 * RecyclerView, and it swaps the RecyclerView for the empty view once the last entry is gone.
 */
package com.dp.chongpet.set.adapter;

import android.content.Context;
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
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.common.httpsutil.callback.NotLoginCallback;
import com.dp.chongpet.mine.obj.ShieldingListObj;
import com.dp.chongpet.petcircle.api.PetCircleApi;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import org.json.JSONObject;

public class BlacklistAdapter extends RecyclerView.Adapter {
    private List<ShieldingListObj.ObjBean> items;
    private LinearLayout emptyView;
    private RecyclerView recyclerView;
    private Context context;

    /**
     * Keeps the given list object itself, so removals made here also change the caller's list, and
     * getItemCount follows it.
     */
    public BlacklistAdapter(Context context,List<ShieldingListObj.ObjBean> items,LinearLayout emptyView, RecyclerView recyclerView){
        this.context = context;
        this.items = items;
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public BlacklistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_add_friend,parent,false);
        return new BlacklistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The index is copied into a final local for the click listener. After a removal,
        // notifyDataSetChanged rebinds every row, so each listener picks up the shifted index.
        final int position1 = position;
        try {
            // The default head icon serves as both the placeholder and the error image.
            ImageLoader2.loadImage(this.context, items.get(position).getPhoto(), null,
                    R.mipmap.icon_head, R.mipmap.icon_head, ((BlacklistViewHolder)holder).avatar);
            // An empty nickname clears the text the recycled view may already hold.
            if(!AppUtil.isNullOrEmpty(items.get(position).getNickName())) {
                ((BlacklistViewHolder)holder).nameText.setText(items.get(position).getNickName());
            }else {
                ((BlacklistViewHolder)holder).nameText.setText("");
            }

            // A missing signature shows a fixed placeholder sentence instead of blank text.
            if(!AppUtil.isNullOrEmpty(items.get(position).getExplain())) {
                ((BlacklistViewHolder)holder).explainText.setText(items.get(position).getExplain());
            }else {
                ((BlacklistViewHolder)holder).explainText.setText("该用户暂未设置个性签名");
            }

            ((BlacklistViewHolder)holder).removeButton.setText("移除黑名单");
            ((BlacklistViewHolder)holder).removeButton.setTextColor(this.context.getResources().getColor(R.color.white));
            ((BlacklistViewHolder)holder).removeButton.setBackgroundResource(R.drawable.attention_shape);
            ((BlacklistViewHolder)holder).divider.setVisibility(View.VISIBLE);


            ((BlacklistViewHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole row triggers the call, not just the remove label. The sid is read
                    // from the list at tap time.
                    PetCircleApi.blockUser(1, items.get(position1).getSid(),
                            new NotLoginCallback(context) {
                                @Override
                                public void onSuccess(String response) {
                                    super.onSuccess(response);
                                    try {
                                        JSONObject object = new JSONObject(response);
                                        if(AppConfig.SUCCESS_CODE == object.optInt("code")){
                                            // Only an obj equal to 1 removes the row. Any other
                                            // code or obj leaves the list untouched and shows
                                            // nothing, as does a parse error caught below.
                                            if(1==object.optInt("obj")){
                                                items.remove(position1);
                                                notifyDataSetChanged();
                                                // Once the list is empty, the empty view replaces
                                                // the RecyclerView.
                                                if(items.size() == 0){
                                                    emptyView.setVisibility(View.VISIBLE);
                                                    recyclerView.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    }catch (Exception e){

                                    }
                                }

                                @Override
                                public void onFailure(Throwable error) {
                                    super.onFailure(error);
                                }
                            });
                }
            });
        }catch (Exception e){

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the row's views. removeButton is a TextView styled as a button, and explainText is
     * bound to the item_add_time id.
     */
    class BlacklistViewHolder extends RecyclerView.ViewHolder{
        private RoundedImageView avatar;
        private TextView nameText,explainText,removeButton;
        private View divider;
        public BlacklistViewHolder(View itemView) {
            super(itemView);
            avatar = (RoundedImageView) itemView.findViewById(R.id.item_add_friend_image);
            nameText = (TextView)itemView.findViewById(R.id.item_add_name);
            explainText = (TextView)itemView.findViewById(R.id.item_add_time);
            removeButton = (TextView)itemView.findViewById(R.id.item_add_attention);
            divider = itemView.findViewById(R.id.space);
        }
    }
}
