/*
 * Shows picked LocalMedia items in a RecyclerView grid, three tiles per row, followed by one add
 * tile. getItemCount and getItemViewType put the add tile after the last media item.
 * bindMediaViewHolder draws either the add icon, which calls OnAddClickListener, or a Glide-loaded
 * picture with a delete button and an optional item click. All tiles share the adapter_media
 * layout and one holder type; the view type only changes how a tile is bound. The list is replaced
 * as a whole through setMedia, and delete and item clicks are only reported to listeners; the
 * adapter itself never removes an item.
 */
package com.dp.chongpet.petcircle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dp.chongpet.R;
import com.dp.chongpet.common.commonutil.AppConfig;
import com.dp.chongpet.common.commonutil.DensityUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class MediaGridAdapter extends RecyclerView.Adapter{

    private List<LocalMedia> mediaList;

    private OnAddClickListener addListener;
    /**
     * Set through setItemClickListener; if it is still null when a media tile is bound, that tile
     * gets no item click listener.
     */
    public OnItemClickListener itemClickListener;//带参数的回调接口
    public OnDeleteClickListener deleteListener;

    private Context context;

    private static final int viewTypeAdd = 1;
    private static final int viewTypeMedia = 2;

    public MediaGridAdapter(OnAddClickListener addListener, Context context) {
        this.mediaList = new ArrayList<>();
        this.addListener = addListener;
        this.context = context;
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * are not seen here.
     */
    public void setMedia(List<LocalMedia> medias) {
        mediaList.clear();
        mediaList.addAll(medias);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes made through it are not followed by
     * notifyDataSetChanged.
     */
    public List<LocalMedia> getMedia() {
        return mediaList;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the add tile: three media give four items, no media gives one.
        return mediaList.size() != 0 ? mediaList.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The add tile sits at index mediaList.size(), right after the last media item; with three
        // media, positions 0 to 2 are media and 3 is the add tile.
        if (position == mediaList.size() || 0 == mediaList.size()) {
            return viewTypeAdd;
        }
        return viewTypeMedia;
    }

    /**
     * viewType is not read here; both kinds of tile use the same layout and holder.
     */
    public MediaViewHolder createMediaViewHolder(ViewGroup parent, int viewType) {
        View layout;
        MediaViewHolder holder;
        layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_media, parent, false);
        holder = new MediaViewHolder(layout);
        return holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMediaViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindMediaViewHolder((MediaViewHolder) holder, position);
    }

    public void bindMediaViewHolder(final MediaViewHolder holder, final int position) {
        int type = getItemViewType(position);
        if (type == viewTypeAdd) {
            // The label is hidden, and the delete area is made INVISIBLE rather than GONE so it
            // keeps its space and the add tile lays out like the others.
            holder.addText.setVisibility(View.GONE);
            holder.picture.setImageResource(R.mipmap.img_add);
            holder.picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addListener.onAddClick();
                }
            });
            holder.deleteLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.addText.setVisibility(View.VISIBLE);
            holder.deleteLayout.setVisibility(View.VISIBLE);
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time instead of the bound position, so a
                    // tile that moved after an earlier delete reports its current index;
                    // NO_POSITION, given while a layout change is pending, is ignored.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        deleteListener.onDeleteClick(v, adapterPosition);
                    }
                }
            });

            try {
                String url = mediaList.get(position).getCompressPath();

                // Center crop, a solid-colour placeholder while loading, and disk caching of both
                // the source and the resized image (DiskCacheStrategy.ALL).
                com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.color_f6)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

                Glide.with(holder.itemView.getContext())
                        .load(url)
                        .apply(options)
                        .into(holder.picture);

                if (null != itemClickListener) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //RecyclerView无法获得Item的点击事件，使用自定义接口回调
                            int adapterPosition = holder.getAdapterPosition();
                            if (adapterPosition != RecyclerView.NO_POSITION) {
                                itemClickListener.onItemClick(adapterPosition, v);
                            }
                        }
                    });
                }
            } catch (Exception e) {
            }
        }
    }

    class MediaViewHolder extends RecyclerView.ViewHolder {
        ImageView picture;
        LinearLayout deleteLayout;
        TextView addText;

        MediaViewHolder(View view) {
            super(view);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // The tile height is a third of the screen width less 36dp, for three tiles per row;
            // on a 1080 px screen where dp2px gives 108 px, that is (1080 - 108) / 3 = 324.
            // context is the adapter's field, set in the constructor before any holder is created.
            layoutParams.height = (AppConfig.screenWidth - DensityUtil.dp2px(context, 36.0F)) / 3;
            view.setLayoutParams(layoutParams);
            picture = view.findViewById(R.id.ivPicture);
            deleteLayout = view.findViewById(R.id.llDelete);
            addText = view.findViewById(R.id.tv_add);
        }

    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setDeleteListener(OnDeleteClickListener listener) {
        this.deleteListener = listener;
    }

    public interface OnAddClickListener {
        void onAddClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(View v, int position);
    }

}
