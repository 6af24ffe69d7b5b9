/*
 * Shows a run of picked media thumbnails followed by one extra "add" tile, and reports taps back
 * through an optional OnImageItemClickListener. getItemViewType marks each position past the end
 * of the media list as the add tile. onCreateViewHolder inflates the view type directly as a
 * layout id, and onBindViewHolder branches on the type stored in the holder. The media list is
 * held as passed in, so the caller edits it and then notifies the adapter for the change to show.
 */
package com.fenrarex.musicroom.ui.teacher.recycler.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.spongedify.media.MediaItem;

import java.lang.ref.WeakReference;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class AddableImageRecyclerAdapter extends RecyclerView.Adapter<AddableImageRecyclerAdapter.LinearHolder> {

    /**
     * View types are layout resource ids, so onCreateViewHolder can pass the type straight to the
     * inflater with no mapping table.
     */
    private static final int VIEW_TYPE_ADD = R.layout.item_addable_image_add;
    private static final int VIEW_TYPE_ITEM = R.layout.item_addable_image;

    /**
     * Read at each bind to give Glide its context; the adapter itself never holds the context
     * strongly.
     */
    private final WeakReference<Context> contextWeakReference;
    private final List<MediaItem> mediaList;

    public interface OnImageItemClickListener {
        void onImageClick(View view, int index);
        void onImageLongClick(View view, int index);
        void onDeleteImageClick(View view, int index);
        void onAddImageClick(View view);
    }

    /**
     * Optional: every handler checks it for null, so taps do nothing until
     * setImageItemClickListener is called.
     */
    private OnImageItemClickListener imageItemClickListener;

    public static class LinearHolder extends RecyclerView.ViewHolder {

        /**
         * Kept from creation so onBindViewHolder can tell the add tile from a media tile without
         * asking the adapter again.
         */
        private final int viewType;

        private final FrameLayout pictureLayout;
        private final ImageView pictureImage;
        private final ImageView deleteImage;

        public LinearHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;

            pictureLayout = itemView.findViewById(R.id.picture_layout);
            pictureImage = itemView.findViewById(R.id.picture_image);
            // findViewById returns null when a layout lacks the id, which is why binding checks
            // deleteImage before use; the add layout still needs picture_image because its click
            // is wired there.
            deleteImage = itemView.findViewById(R.id.delete_image);
        }
    }

    public AddableImageRecyclerAdapter(Context context, List<MediaItem> list) {
        this.mediaList = list;
        contextWeakReference = new WeakReference<>(context);
    }

    @Override
    public void onBindViewHolder(AddableImageRecyclerAdapter.LinearHolder holder, int position) {
        Context context = contextWeakReference.get();

        // The add tile carries no index, so its callback only gets the tapped view.
        if (holder.viewType == VIEW_TYPE_ADD) {
            holder.pictureImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageItemClickListener != null) {
                        imageItemClickListener.onAddImageClick(holder.itemView);
                    }
                }
            });
        } else if (holder.viewType == VIEW_TYPE_ITEM) {
            // Media tiles come first, so the adapter position indexes mediaList directly.
            MediaItem item = mediaList.get(position);

            holder.pictureImage.setAlpha(0.9f);
            // RoundedCorners takes its radius in pixels, so corners are 3 px whatever the screen
            // density.
            RequestOptions options = new RequestOptions().transform(new RoundedCorners(3));

            // Sources are tried in order (thumbnail path, full media path, content Uri, then a
            // remote path joined to CONST.url_upload) and only the first one present is loaded.
            if (!TextUtils.isEmpty(item.getThumbPath())) {
                Glide.with(context).load("file:///" + item.getThumbPath()).placeholder(R.color.image_placeholder).apply(options).into(holder.pictureImage);
            } else if (!TextUtils.isEmpty(item.getMediaPath())) {
                Glide.with(context).load("file:///" + item.getMediaPath()).skipMemoryCache(true).placeholder(R.color.image_placeholder).apply(options).into(holder.pictureImage);
            } else if (item.getUriOrigin() != null) {
                Glide.with(context).load(item.getUriOrigin()).skipMemoryCache(true).placeholder(R.color.image_placeholder).apply(options).into(holder.pictureImage);
            } else if (item.getMediaUrl() != null) {
                Glide.with(context).load(CONST.url_upload + item.getMediaUrl()).skipMemoryCache(true).placeholder(R.color.image_placeholder).apply(options).into(holder.pictureImage);
            }

            holder.pictureImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageItemClickListener != null) {
                        // getLayoutPosition is read at tap time, so the index follows the item
                        // even if rows shifted after binding; it equals the mediaList index
                        // because media tiles start at 0.
                        imageItemClickListener.onImageClick(holder.itemView, holder.getLayoutPosition());
                    }
                }
            });

            holder.pictureImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (imageItemClickListener != null) {
                        imageItemClickListener.onImageLongClick(holder.itemView, holder.getLayoutPosition());
                    }
                    // Returning true consumes the long press, so the plain click
                    // listener does not fire afterwards.
                    return true;
                }
            });

            // The null check lets a media layout without a delete icon bind without failing.
            if (holder.deleteImage != null) {
                holder.deleteImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (imageItemClickListener != null) {
                            imageItemClickListener.onDeleteImageClick(holder.itemView, holder.getLayoutPosition());
                        }
                    }
                });
            }
        }
    }

    @Override
    public AddableImageRecyclerAdapter.LinearHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(viewType, viewGroup, false);
        LinearHolder holder = new LinearHolder(view, viewType);
        return holder;
    }

    @Override
    public int getItemCount() {
        // One slot more than the media list for the add tile: 3 items give a count of 4, with
        // positions 0 to 2 as media and 3 as add; an empty list still shows the add tile.
        return mediaList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Using >= rather than == also sends any position past the list end to the add tile.
        if (position >= mediaList.size()) {
            return VIEW_TYPE_ADD;
        }

        return VIEW_TYPE_ITEM;
    }

    public void setImageItemClickListener(OnImageItemClickListener listener) {
        this.imageItemClickListener = listener;
    }
}
