/*
 * Fills a grid of DemoItem entries, each showing a center-cropped thumbnail loaded with Glide from
 * CONST.url_upload plus the item's thumb path, and a description text. The view type is the layout
 * id itself and is inflated directly in onCreateViewHolder. The demo list is the caller's
 * instance, read by position.
 */
package com.fenrarex.musicroom.ui2.fragment.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui2.bean.DemoItem;

import java.lang.ref.WeakReference;
import java.util.List;

public class DemoGridRecyclerViewAdapter extends RecyclerView.Adapter<DemoGridRecyclerViewAdapter.DemoViewHolder> {


    /**
     * Weak, so the adapter does not hold the Context alive by itself. Binding calls get() on it
     * for each Glide load.
     */
    private final WeakReference<Context> contextWeakReference;
    private final List<DemoItem> demoList;

    public DemoGridRecyclerViewAdapter(Context context, List<DemoItem> demoList) {
        contextWeakReference = new WeakReference<>(context);
        this.demoList = demoList;

        setHasStableIds(false);
    }

    @Override
    public void onBindViewHolder(DemoViewHolder holder, int position) {

        DemoItem demoItem = demoList.get(position);

        // The thumbnail path is appended to CONST.url_upload without any empty check.
        String url = CONST.url_upload + demoItem.getThumbUrl();

        // Each bind starts a new load into the holder's ImageView, and that load replaces any
        // earlier request on a recycled view.
        Glide.with(contextWeakReference.get())
                .load(url)
                .centerCrop()
                .into(holder.demoImage);

        holder.demoDescText.setText(demoItem.getDescription());

    }

    @Override
    public DemoViewHolder onCreateViewHolder(ViewGroup parent, @LayoutRes int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        return new DemoViewHolder(view, viewType);
    }

    @Override
    public int getItemCount() {
        return demoList.size();
    }

    @LayoutRes
    @Override
    public int getItemViewType(int position) {
        // There is one layout for every cell, so any holder can bind any position.
        return R.layout.demo_list_item;
    }


    public static class DemoViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public int viewType;
        public ImageView demoImage;
        public TextView demoDescText;

        /**
         * The photo and description views are looked up once, here, and then reused for every item
         * this holder binds.
         */
        public DemoViewHolder(View view, @LayoutRes int viewType) {
            super(view);

            this.view = view;
            this.viewType = viewType;

            demoImage = view.findViewById(R.id.demo_photo);
            demoDescText = view.findViewById(R.id.demo_desc);
        }
    }

}
