/*
 * Drives a grid of picked media tiles followed by one add tile, which is left out once the grid
 * reaches its limit. getItemCount recomputes that limit from the first item on each call: 1 when
 * PictureMimeType.pictureToVideo maps that item's type to 2, otherwise 9. Both view types share
 * one layout, and bindViewHolder either wires the tile to OnAddClickListener or shows the media
 * with a delete control, labels and a Glide thumbnail. The list is replaced by setMediaList and
 * shrunk by the delete control, whose item-level notifications keep the add tile in step.
 */
package com.dp.chongpet.petcircle.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.DensityUtil;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;
import com.luck.picture.lib.tools.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 图片选择适配器
 */

public class PictureSelectAdapter extends RecyclerView.Adapter {
    public static final int TYPE_ITEM = 2;
    public static final int TYPE_ADD = 1;
    private List<LocalMedia> mediaList = new ArrayList<>();
    /**
     * This is only the starting limit: getItemCount overwrites it whenever the list is non-empty,
     * so a value from setMaxCount lasts only while the list is empty.
     */
    private int maxCount = 9;
    private LayoutInflater inflater;
    private OnAddClickListener addClickListener;
    protected OnMediaClickListener itemClickListener;
    private Context context;

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Replaces the list reference without any notify call, so the caller has to refresh the
     * adapter afterwards.
     */
    public void setMediaList(List<LocalMedia> mediaList) {
        this.mediaList = mediaList;
    }

    public PictureSelectAdapter(Context context, OnAddClickListener onAddClickListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.addClickListener = onAddClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 items, positions 0 to 2 are media tiles and position 3 is the add tile.
        if (isAddPosition(position)) {
            return TYPE_ADD;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        if (mediaList.size() > 0) {
            if (PictureMimeType.pictureToVideo(mediaList.get(0).getPictureType()) == 2) {
                maxCount = 1;
            } else {
                maxCount = 9;
            }
        }

        // Below the limit, one extra slot holds the add tile. Example: 3 images give 4 items, 9
        // images give 9 items, and one type-2 item (limit 1) gives 1 item.
        return mediaList.size() < maxCount ? mediaList.size() + 1 : mediaList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate gv_filter_image; bindViewHolder decides whether the tile shows
        // media or the add icon.
        View view = inflater.inflate(R.layout.gv_filter_image, parent, false);
        MediaViewHolder mediaViewHolder = new MediaViewHolder(view);
        return mediaViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((MediaViewHolder) holder, position);
    }

    private boolean isAddPosition(int position) {
        // The add tile sits right after the last media item; when the grid is full, getItemCount
        // never reaches position mediaList.size(), so no add tile is shown.
        return position == (mediaList.size() == 0 ? 0 : mediaList.size());
    }

    public void bindViewHolder(final MediaViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_ADD) {
            holder.imageView.setImageResource(R.mipmap.img_add);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addClickListener.onAddClick();
                }
            });
            // INVISIBLE hides the delete control on the add tile but keeps its space in the
            // layout.
            holder.deleteLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.deleteLayout.setVisibility(View.VISIBLE);
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens because earlier deletions shift
                    // the tiles; NO_POSITION means the holder is no longer in the list, so the tap
                    // is ignored.
                    int index = holder.getAdapterPosition();
                    if (index != RecyclerView.NO_POSITION) {
                        // A full grid has no add tile; the removal brings it back at the end.
                        boolean wasFull = getItemCount() == mediaList.size();
                        mediaList.remove(index);
                        notifyItemRemoved(index);
                        if (wasFull) {
                            notifyItemInserted(mediaList.size());
                        }
                        // Rebinds the tiles from index onward so that their media, and the add
                        // tile, match their new positions.
                        notifyItemRangeChanged(index, mediaList.size());
                    }
                }
            });
            LocalMedia media = mediaList.get(position);
            int mimeType = media.getMimeType();
            String path = "";
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过的图片为准
                path = media.getCompressPath();
            } else {
                path = media.getPath();
            }

            if (media.isCompressed()) {
                Log.i("compress image result:", new File(media.getCompressPath()).length() / 1024 + "k");
                Log.i("压缩地址::", media.getCompressPath());
            }

            // The isPictureType result picks the labels: 2 shows the duration text, 1 shows the
            // add text, and any other value hides both; audio then turns the duration text on
            // below.
            int pictureType = PictureMimeType.isPictureType(media.getPictureType());
            if (media.isCut()) {
                Log.i("裁剪地址::", media.getCutPath());
            }
            long duration = media.getDuration();
            holder.durationText.setVisibility(pictureType == 2
                    ? View.VISIBLE : View.GONE);
            holder.addText.setVisibility(pictureType == 1
                    ? View.VISIBLE : View.GONE);

            // The duration label gets the audio icon for audio and the video icon for every other
            // type, and its text always comes from the item's duration.
            if (mimeType == PictureMimeType.ofAudio()) {
                holder.durationText.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(context,
                        R.drawable.picture_audio);
                StringUtils.modifyTextViewDrawable(holder.durationText, drawable, 0);
            } else {
                Drawable drawable = ContextCompat.getDrawable(context,
                        R.drawable.video_icon);
                StringUtils.modifyTextViewDrawable(holder.durationText, drawable, 0);
            }
            holder.durationText.setText(DateUtils.timeParse(duration));
            // Audio gets a fixed placeholder image; other media load from the path chosen above,
            // with centre crop, a colour placeholder and full disk caching.
            if (mimeType == PictureMimeType.ofAudio()) {
                holder.imageView.setImageResource(R.drawable.audio_placeholder);
            } else {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.color_f2)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(holder.itemView.getContext())
                        .load(path)
                        .apply(options)
                        .into(holder.imageView);
            }

            // The click listener is attached only if one was set before this bind, and it reports
            // the tile's position at the time of the click.
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = holder.getAdapterPosition();
                        itemClickListener.onItemClick(adapterPosition, v);
                    }
                });
            }
        }
    }

    /**
     * 设置添加按钮监听
     */
    public interface OnAddClickListener {
        void onAddClick();
    }

    /**
     * 设置item的点击监听
     */
    public interface OnMediaClickListener {
        void onItemClick(int position, View v);
    }

    public void setOnItemClickListener(OnMediaClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * An inner class, so it can read the adapter's context when sizing the tile.
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView durationText, addText;
        LinearLayout deleteLayout;

        public MediaViewHolder(View itemView) {
            super(itemView);
            // 设置高度
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Tile height is a third of the screen width minus 36dp. Example: screenWidth 1080
            // with dp2px returning 108 gives (1080 - 108) / 3 = 324 px.
            layoutParams.height = (AppConfig.screenWidth - DensityUtil.dp2px(context, 36)) / 3;
            itemView.setLayoutParams(layoutParams);
            imageView = itemView.findViewById(R.id.fiv);
            deleteLayout = itemView.findViewById(R.id.ll_del);
            durationText = itemView.findViewById(R.id.tv_duration);
            addText = itemView.findViewById(R.id.tv_add);
        }
    }
}
