/*
 * Shows demo items in a grid, each cell with a center-cropped thumbnail from the upload base URL
 * and a description. The view type returned for each position is the layout resource itself, and
 * onCreateViewHolder inflates whatever id it receives, so the two methods must stay in step.
 */
package com.fenrarex.musicroom.ui2.fragment.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui2.bean.DemoItem;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * demo grid layout adapter
 */
public class DemoGridRecyclerViewAdapter extends RecyclerView.Adapter<DemoGridRecyclerViewAdapter.DemoViewHolder> {

    /**
     * The caller's list is kept by reference; changes to it show only after the adapter is
     * notified.
     */
    private final List<DemoItem> demoList;

    /**
     * Held weakly so the adapter does not keep the context alive; get() returns null once the
     * context has been collected, and that null would reach Glide at bind time.
     */
    private final WeakReference<Context> contextWeakReference;

    public DemoGridRecyclerViewAdapter(Context context,
                                       List<DemoItem> courseList) {

        this.contextWeakReference = new WeakReference<>(context);

        this.demoList = courseList;

        setHasStableIds(false);
    }

   //绑定数据
    @Override
    public void onBindViewHolder(DemoViewHolder holder, int position) {

        DemoItem demoItem = demoList.get(position);

        String url = CONST.url_upload + demoItem.getThumbUrl();

        Glide.with(contextWeakReference.get())
                .load(url)
                .centerCrop()
                .into(holder.demoImage);

        holder.demoDescText.setText(demoItem.getDescription());
    }

    //加载视图
    @Override
    public DemoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new DemoViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false),
                viewType);
    }

    @Override
    public int getItemCount() {
        return demoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Same layout for every position, so all cells share one view type and one recycle pool.
        return R.layout.item_student_demo;
    }

    /**
     * Finds the image and text views once per inflated cell, so binding only sets their content.
     */
    public static class DemoViewHolder extends RecyclerView.ViewHolder {

        public View view;

        public ImageView demoImage;
        public TextView demoDescText;

        public int viewType;

        public DemoViewHolder(View itemView, int viewType) {
            super(itemView);

            view = itemView;

            demoImage = itemView.findViewById(R.id.item_student_demo_image);
            demoDescText = itemView.findViewById(R.id.item_student_demo_desc_text);

            this.viewType = viewType;
        }
    }
}
