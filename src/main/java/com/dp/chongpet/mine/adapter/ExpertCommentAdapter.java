/*
 * RecyclerView adapter for comment entries. Each row shows a post's text and optional picture,
 * then the commenter's avatar, name and comment text. Taps on the content block, avatar, share
 * image and reply view all go to one listener with the row's position, so the listener must tell
 * them apart by the view it receives. All binding runs inside a try that drops exceptions.
 */
package com.dp.chongpet.mine.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.DensityUtil;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.mine.obj.ExpertCommentListObj;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ExpertCommentAdapter extends RecyclerView.Adapter<ExpertCommentAdapter.ExpertCommentViewHolder>{

    private Context context;
    private List<ExpertCommentListObj.ObjBean> comments;
    public ExpertCommentAdapter(Context context,List<ExpertCommentListObj.ObjBean> comments){
        this.context = context;
        this.comments = comments;
    }

    @NonNull
    @Override
    public ExpertCommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_expert_message, null);
        ExpertCommentViewHolder viewHolder = new ExpertCommentViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ExpertCommentViewHolder holder, final int position) {
        try {
            // Empty text is set explicitly to "", so a reused holder does not keep the previous
            // row's title.
            if (!AppUtil.isNullOrEmpty(comments.get(position).getDynamicContent())) {
                holder.title.setText(comments.get(position).getDynamicContent());
            }else {
                holder.title.setText("");
            }
            // The picture view is hidden when the URL is null or empty, and shown and loaded
            // otherwise.
            if (comments.get(position).getDynamicPicture() == null || AppUtil.isNullOrEmpty(comments.get(position).getDynamicPicture())) {
                holder.detailImage.setVisibility(View.GONE);
            } else {
                holder.detailImage.setVisibility(View.VISIBLE);
                ImageLoader2.loadImage(context, comments.get(position).getDynamicPicture(), null, R.mipmap.icon_perch2, R.mipmap.icon_perch2, holder.detailImage);
                // The cast needs contentLayout to sit inside a LinearLayout; any other parent
                // throws, and the surrounding catch swallows the exception.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.contentLayout.getLayoutParams();
                // The height is 7/30 of the screen width minus 70dp, plus 18dp. For example, with
                // screenWidth 1080, 70dp = 210px and 18dp = 54px: (1080 - 210) * 7 / 30 = 203, and
                // 203 + 54 = 257px.
                params.height = ((AppConfig.screenWidth - DensityUtil.dp2px(context, 70.0F)) * 7 / 30) + DensityUtil.dp2px(context, 18.0F);
                holder.contentLayout.setLayoutParams(params);
            }

            if (!AppUtil.isNullOrEmpty(comments.get(position).getCommentUserName())){
                holder.userName.setText(comments.get(position).getCommentUserName());
            }else {
                holder.userName.setText("");
            }

            // The avatar is loaded on every bind, with icon_head as both image placeholders.
            ImageLoader2.loadImage(context, comments.get(position).getCommentPicture(), null
                    , R.mipmap.icon_head, R.mipmap.icon_head, holder.avatar);
            if (!AppUtil.isNullOrEmpty(comments.get(position).getCommentContent())) {
                holder.content.setText(comments.get(position).getCommentContent());
            }else{
                holder.content.setText("");
            }

            // Only this listener checks for null; the avatar, share and reply taps call the
            // listener directly.
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onItemClick(v, position);
                    }
                }
            });
            // There is no null check here, so setOnItemClickListener must be called before the
            // avatar, share image or reply view is tapped.
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(view, position);
                }
            });

            holder.shareImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(view, position);
                }
            });

            holder.replyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(view, position);
                }
            });
        }catch (Exception e){}
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes when items before it are inserted
        // or removed.
        return position;
    }

    /**
     * Looks up the row views once per inflated item; contentLayout is also the view whose height
     * is set for rows with a picture.
     */
    class ExpertCommentViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout contentLayout;
        private TextView title;
        private ImageView detailImage;
        private RoundedImageView avatar;
        private TextView userName;
        private TextView content;
        private ImageView shareImage;
        private TextView replyView;
        public ExpertCommentViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.detail_content);
            title = itemView.findViewById(R.id.detail_title);
            detailImage = itemView.findViewById(R.id.detail_img);
            avatar = itemView.findViewById(R.id.from_user_heard);
            userName = itemView.findViewById(R.id.from_user_name);

            content = itemView.findViewById(R.id.from_content);
            shareImage = itemView.findViewById(R.id.share_img);
            replyView = itemView.findViewById(R.id.reply);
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
