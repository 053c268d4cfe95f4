/*
 * Feeds a RecyclerView of posts that use one of two layouts: posts of type 0 get a compact card
 * with a cover image, and every other type gets a fuller layout with text and either an image grid
 * or a video. getItemViewType picks the layout from the data, onCreateViewHolder inflates it, and
 * onBindViewHolder sends each holder to the bind method for its class. Both bind methods fill the
 * shared author, counter and like views the same way. Taps on a row and on its share, comment and
 * like areas all go to one ItemClickListener, which receives the position and the tapped view and
 * uses the view to tell the actions apart.
 */
package com.dp.chongpet.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.AppUtil;
import com.dp.chongpet.common.commonutil.ImageLoader2;
import com.dp.chongpet.common.commonutil.SpanUtil;
import com.dp.chongpet.common.commonutil.VideoUtil;
import com.dp.chongpet.home.activity.TopicDetailActivity;
import com.dp.chongpet.petcircle.obj.SelectObj;
import com.dp.chongpet.widget.MyExpandTextView;
import com.dp.chongpet.widget.MyGridView;
import com.dp.chongpet.widget.videoview.MyScreenFullscreenPortrait;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class SelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Posts shown, kept by reference from the caller; this adapter only reads it.
     */
    private List<SelectObj.Data> dataList;
    /**
     * Must be set before any row is tapped, since every click handler here calls it directly.
     */
    private ItemClickListener itemClickListener;

    public SelectAdapter(Context context, List<SelectObj.Data> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.dataList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type values are enum ordinals, so the select layout is 1 and the dynamic layout is
        // 0.
        if (viewType == ITEM_TYPE.ITEM_TYPE_SELECT.ordinal()) {
            return new SelectViewHolder(inflater.inflate(R.layout.item_select2, parent, false));
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_DYNAMIC.ordinal()) {
            return new DynamicViewHolder(inflater.inflate(R.layout.item_select_dynamic, parent, false));
        } else {
            // getItemViewType returns only the two ordinals above, so this branch is not reached
            // for this adapter's own view types.
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, so each holder reaches the bind method that knows its
        // views.
        if (holder instanceof SelectViewHolder) {
            bindSelectHolder((SelectViewHolder) holder, position);
        } else if (holder instanceof DynamicViewHolder) {
            bindDynamicHolder((DynamicViewHolder) holder, position);
        }
    }

    /**
     * Holder for the compact card. Its views are looked up once per inflated row. The row click is
     * set once here and reads getPosition at tap time, so it reports the row's position when
     * tapped rather than a position captured at bind time.
     */
    class SelectViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView subtitleText;
        private RoundedImageView headImage;
        private TextView nameText;
        private ImageView likeImage;
        private LinearLayout shareLayout;
        private LinearLayout commentLayout;
        private LinearLayout likeLayout;
        private TextView shareNum;
        private TextView commentNum;
        private TextView likeNum;
        private ImageView oldImage;

        public SelectViewHolder(View itemView) {
            super(itemView);
            oldImage= (ImageView) itemView.findViewById(R.id.select_old_img);
            titleText = itemView.findViewById(R.id.tv_title);
            subtitleText = itemView.findViewById(R.id.tv_subtitle);
            headImage = itemView.findViewById(R.id.select_head);
            nameText = itemView.findViewById(R.id.select_name);
            shareLayout = itemView.findViewById(R.id.select_share);
            shareNum = itemView.findViewById(R.id.share_num);
            commentLayout = itemView.findViewById(R.id.select_comment);
            commentNum = itemView.findViewById(R.id.comment_num);
            likeLayout = itemView.findViewById(R.id.select_like);
            likeImage = itemView.findViewById(R.id.like_img);
            likeNum = itemView.findViewById(R.id.like_num);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemButtonClick(getPosition(), itemView);
                }
            });
        }
    }

    /**
     * Holder for the full post layout, with text, image grid and video player views as well as the
     * shared author and counter views.
     */
    class DynamicViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private MyExpandTextView contentText;
        private MyGridView imageGrid;
        private RoundedImageView headImage;
        private TextView nameText;
        private ImageView likeImage;
        private LinearLayout shareLayout;
        private LinearLayout commentLayout;
        private LinearLayout likeLayout;
        private TextView shareNum;
        private TextView commentNum;
        private TextView likeNum;
        private MyScreenFullscreenPortrait videoPlayer;
        private LinearLayout videoLayout;


        public DynamicViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.select_dynamic_title);
            contentText = itemView.findViewById(R.id.select_dynamic_content);
            imageGrid = itemView.findViewById(R.id.select_dynamic_img);
            headImage = itemView.findViewById(R.id.select_head);
            nameText = itemView.findViewById(R.id.select_name);
            shareLayout = itemView.findViewById(R.id.select_share);
            shareNum = itemView.findViewById(R.id.share_num);
            commentLayout = itemView.findViewById(R.id.select_comment);
            commentNum = itemView.findViewById(R.id.comment_num);
            likeLayout = itemView.findViewById(R.id.select_like);
            likeImage = itemView.findViewById(R.id.like_img);
            likeNum = itemView.findViewById(R.id.like_num);
            videoPlayer = itemView.findViewById(R.id.jz_video);
            videoLayout = itemView.findViewById(R.id.video_father);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemButtonClick(getPosition(), itemView);
                }
            });
            // The grid is made non-clickable, unpressed and disabled so it does not react to
            // touches itself.
            imageGrid.setClickable(false);
            imageGrid.setPressed(false);
            imageGrid.setEnabled(false);
        }
    }

    /**
     * Fills a full post row. Most views are set in both branches, shown or hidden, because rows
     * are recycled and would otherwise keep the previous post's state. Any exception is dropped,
     * leaving the rest of the row unbound.
     */
    private void bindDynamicHolder(DynamicViewHolder holder, int position) {
        try {
            final SelectObj.Data data = dataList.get(position);
            if (!AppUtil.isNullOrEmpty(data.getTitle())) {
                holder.titleText.setVisibility(View.VISIBLE);
                // With a topic label, SpanUtil.highlightText builds the title from the label and
                // title in color #FFA10C, and its span click opens TopicDetailActivity with the
                // label id as sid. LinkMovementMethod is what lets the span receive taps.
                if (!AppUtil.isNullOrEmpty(data.getLabel())) {
                    holder.titleText.setMovementMethod(LinkMovementMethod.getInstance());
                    // 设置按下时的背景高亮
                    holder.titleText.setHighlightColor(0);
                    holder.titleText.setText(SpanUtil.highlightText(data.getLabel(), data.getTitle(), Color.parseColor("#FFA10C"), new SpanUtil.OnSpanClickListener() {
                        @Override
                        public void onSpanClick(String id) {
                            Intent intent = new Intent();
                            intent.putExtra("sid", String.valueOf(data.getLabelId()));
                            // With SINGLE_TOP, a topic screen already at the top of the stack is
                            // reused rather than started a second time.
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.setClass(context, TopicDetailActivity.class);
                            context.startActivity(intent);
                        }
                    }));
                } else {
                    holder.titleText.setText(data.getTitle());
                }
            } else {
                holder.titleText.setVisibility(View.GONE);
            }
            // Type 2 posts get colorPrimaryDark for their content text and all other types get
            // select_dynamic_text. The color is set on every bind so a recycled row does not keep
            // the previous post's color.
            if(data.getType()==2){
                holder.contentText.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            }else{
                holder.contentText.setTextColor(context.getResources().getColor(R.color.select_dynamic_text));
            }
            if (!AppUtil.isNullOrEmpty(data.getContent())) {
                holder.contentText.setVisibility(View.VISIBLE);
                // Content with a label goes through SpanUtil like the title; content without one
                // is parsed as HTML by Html.fromHtml.
                if (!AppUtil.isNullOrEmpty(data.getLabel())) {
                    holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
                    // 设置按下时的背景高亮
                    holder.contentText.setHighlightColor(0);
                    holder.contentText.setText(SpanUtil.highlightText(data.getLabel(), data.getContent(), Color.parseColor("#FFA10C"), new SpanUtil.OnSpanClickListener() {
                        @Override
                        public void onSpanClick(String id) {
                            Intent intent = new Intent();
                            intent.putExtra("sid", String.valueOf(data.getLabelId()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.setClass(context, TopicDetailActivity.class);
                            context.startActivity(intent);
                        }
                    }));
                } else {
                    holder.contentText.setText(Html.fromHtml(data.getContent()));
                }
            } else {
                holder.contentText.setVisibility(View.GONE);
            }
            ImageLoader2.loadImage(context, data.getUserHeadImg(), null, R.mipmap.icon_head, R.mipmap.icon_head, holder.headImage);
            if (!AppUtil.isNullOrEmpty(data.getUserNickName())) {
                holder.nameText.setText(data.getUserNickName());
            } else {
                // Cleared explicitly so a recycled row does not keep the previous author's name.
                holder.nameText.setText("");
            }
            // Comment and like counts fall back to "0" when the AppUtil check finds their string
            // form empty.
            if (!AppUtil.isNullOrEmpty(String.valueOf(data.getCommentNum()))) {
                holder.commentNum.setText(String.valueOf(data.getCommentNum()));
            } else {
                holder.commentNum.setText("0");
            }
            if (!AppUtil.isNullOrEmpty(String.valueOf(data.getLikeNum()))) {
                holder.likeNum.setText(String.valueOf(data.getLikeNum()));
            } else {
                holder.likeNum.setText("0");
            }

            // Liked posts get the selected icon and select_color; others get the normal icon and
            // colorTextA.
            if (data.isIfLike()) {
                holder.likeImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_tap_sel));
                holder.likeNum.setTextColor(context.getResources().getColor(R.color.select_color));
            } else {
                holder.likeImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_tap_nor));
                holder.likeNum.setTextColor(context.getResources().getColor(R.color.colorTextA));
            }

            // Type 3 is a video post. The grid is hidden, and VideoUtil sets up the player inside
            // videoLayout when a video URL is present; without a URL the video area is hidden.
            if (data.getType() == 3) {
                holder.imageGrid.setVisibility(View.GONE);
                if (!AppUtil.isNullOrEmpty(data.getVideoUrl())) {
                    VideoUtil.setupPortraitVideoItem(context, "", data.getVideoUrl(), data.getVideoImg(), holder.videoPlayer, 0,holder.videoLayout);
                } else {
                    holder.videoLayout.setVisibility(View.GONE);
                }
            } else {
                holder.videoLayout.setVisibility(View.GONE);
                // Other types show the image grid only for a non-empty image list. A new
                // DetailImageAdapter, given the grid itself, is made on each bind.
                if (data.getImgList().size() > 0) {
                    holder.imageGrid.setVisibility(View.VISIBLE);
                    DetailImageAdapter adapter = new DetailImageAdapter(context, data.getImgList(), holder.imageGrid);
                    holder.imageGrid.setAdapter(adapter);
                } else {
                    holder.imageGrid.setVisibility(View.GONE);
                }
            }


            // Button listeners are set on every bind and capture the bound position. The tapped
            // layout is passed along so the listener can tell share, comment and like apart.
            holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemButtonClick(position, holder.shareLayout);
                }
            });
            holder.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemButtonClick(position, holder.commentLayout);
                }
            });
            holder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemButtonClick(position, holder.likeLayout);
                }
            });

        } catch (Exception e) {
        }
    }


    /**
     * Fills a compact card: title as plain text, subtitle parsed as HTML, author, counts and like
     * state as in bindDynamicHolder, and the first image of the list as the cover. Errors are
     * logged rather than dropped.
     */
    private void bindSelectHolder(SelectViewHolder holder, int position) {
        try {
            final SelectObj.Data data = dataList.get(position);
            if (!AppUtil.isNullOrEmpty(data.getTitle())) {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.titleText.setText(data.getTitle());
            } else {
                holder.titleText.setVisibility(View.GONE);
            }
            if (!AppUtil.isNullOrEmpty(data.getSubtitle())) {
                holder.subtitleText.setVisibility(View.VISIBLE);
                holder.subtitleText.setText(Html.fromHtml(data.getSubtitle()));
            } else {
                holder.subtitleText.setVisibility(View.GONE);
            }
            ImageLoader2.loadImage(context, data.getUserHeadImg(), null, R.mipmap.icon_head, R.mipmap.icon_head, holder.headImage);
            if (!AppUtil.isNullOrEmpty(data.getUserNickName())) {
                holder.nameText.setText(data.getUserNickName());
            } else {
                holder.nameText.setText("");
            }
            if (!AppUtil.isNullOrEmpty(String.valueOf(data.getCommentNum()))) {
                holder.commentNum.setText(String.valueOf(data.getCommentNum()));
            } else {
                holder.commentNum.setText("0");
            }
            if (!AppUtil.isNullOrEmpty(String.valueOf(data.getLikeNum()))) {
                holder.likeNum.setText(String.valueOf(data.getLikeNum()));
            } else {
                holder.likeNum.setText("0");
            }

            if (data.isIfLike()) {
                holder.likeImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_tap_sel));
                holder.likeNum.setTextColor(context.getResources().getColor(R.color.select_color));
            } else {
                holder.likeImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_tap_nor));
                holder.likeNum.setTextColor(context.getResources().getColor(R.color.colorTextA));
            }
            // Only the first image is used. A null or empty list shows icon_perch so a recycled
            // card does not keep an old cover.
            if(data.getImgList()!=null && data.getImgList().size()>0){
                ImageLoader2.loadImage(context, data.getImgList().get(0), null, R.mipmap.icon_perch, R.mipmap.icon_perch, holder.oldImage);
            } else {
                holder.oldImage.setImageResource(R.mipmap.icon_perch);
            }

            holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemButtonClick(position, holder.shareLayout);
                }
            });
            holder.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemButtonClick(position, holder.commentLayout);
                }
            });
            holder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemButtonClick(position, holder.likeLayout);
                }
            });

        } catch (Exception e) {
            Log.e("SelectAdapter", "bindSelectHolder failed", e);
        }
    }


    @Override
    public int getItemCount() {
        // The count follows the list directly, so changes to it show only after a notify call on
        // this adapter.
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a post of type 0 gets ITEM_TYPE_SELECT, ordinal 1; posts of type 2 or 3 get
        // ITEM_TYPE_DYNAMIC, ordinal 0.
        if (dataList.get(position).getType() == 0) {
            return ITEM_TYPE.ITEM_TYPE_SELECT.ordinal();
        } else {
            return ITEM_TYPE.ITEM_TYPE_DYNAMIC.ordinal();
        }
    }

    /**
     * Only ordinals are used as view types. Reordering the constants changes the numbers but not
     * the mapping, since both sides read ordinal().
     */
    private enum ITEM_TYPE {
        ITEM_TYPE_DYNAMIC,
        ITEM_TYPE_SELECT,
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface ItemClickListener {
        /**
         * view is the tapped view: the row itself, or its share, comment or like layout.
         */
        void onItemButtonClick(int position, View view);
    }

}
