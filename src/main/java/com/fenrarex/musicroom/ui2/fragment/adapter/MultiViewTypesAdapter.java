/*
 * Binds banner pages: each page shows one image that Glide loads from the upload base URL plus the
 * item's image path, with a local placeholder while it loads. Every page uses the same layout
 * whatever the view type.
 */
package com.fenrarex.musicroom.ui2.fragment.adapter;

import android.view.View;
import android.widget.ImageView;

import app.viewholder.SparseViewHolder;

import com.bumptech.glide.Glide;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui2.bean.BannerItem;
import com.zhpan.bannerview.a_2;

public class MultiViewTypesAdapter extends a_2<BannerItem> {

    @Override
    public void bindData(SparseViewHolder<BannerItem> holder, BannerItem data, int position, int pageSize) {
        // cached view lookup
        View view = holder.views.get(R.id.banner_image);
        // The first bind of a holder finds the view and stores it under its id, so later binds of
        // the recycled holder skip findViewById.
        if (view == null) {
            view = holder.itemView.findViewById(R.id.banner_image);
            holder.views.put(R.id.banner_image, view);
        }
        ImageView imageView = (ImageView) view;
        Glide.with(imageView)
                .load(CONST.url_upload + data.getImageUrl())
                .placeholder(R.drawable.academia)
                .into(imageView);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_banner_2;
    }
}
