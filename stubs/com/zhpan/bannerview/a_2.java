// Stand-in for the banner library's minified page adapter (com.zhpan.bannerview, served by no
// registry here): a RecyclerView adapter for ViewPager2 whose subclass names each page's layout
// (getLayoutId) and fills it (bindData); a tap on a page goes to the banner's click listener.
package com.zhpan.bannerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.viewholder.SparseViewHolder;

public abstract class a_2<T> extends RecyclerView.Adapter<SparseViewHolder<T>> {
    final List<T> data = new ArrayList<>();
    BannerViewPager.OnPageClickListener pageClickListener;

    public abstract void bindData(SparseViewHolder<T> holder, T data, int position, int pageSize);

    public abstract int getLayoutId(int viewType);

    void setData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SparseViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        return new SparseViewHolder<>(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SparseViewHolder<T> holder, int position) {
        bindData(holder, data.get(position), position, data.size());
        holder.itemView.setOnClickListener(v -> {
            int page = holder.getBindingAdapterPosition();
            if (pageClickListener != null && page != RecyclerView.NO_POSITION) {
                pageClickListener.onPageClick(v, page);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
