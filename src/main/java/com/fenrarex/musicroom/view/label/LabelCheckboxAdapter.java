/*
 * Shows a list of labels in a RecyclerView, where each row is either a group heading or a
 * selectable label, decided from the label name alone. getItemViewType picks the kind of row,
 * onCreateViewHolder inflates the matching layout and onBindViewHolder fills it, attaching a click
 * listener to each label row. All of them read the shared labels list in place, and selectedCount
 * is rebuilt from that list whenever a full data-set change is reported.
 */
package com.fenrarex.musicroom.view.label;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.student.model.LabelCheckboxBean;

import java.util.List;

import labels.CountdownTextRunnable;

/**
 * 标签选择适配器
 */
public final class LabelCheckboxAdapter extends RecyclerView.Adapter {
    /**
     * Recounted only by the observer registered in the constructor, whose onChanged fires on
     * notifyDataSetChanged; range notifications such as notifyItemChanged leave this count as it
     * was.
     */
    public int selectedCount=0;
    public int maxSelectable=4;
    public List<LabelCheckboxBean> labels;
    public Context context;
    public SelectMode selectMode;

    public LabelCheckboxAdapter(Context context, List<LabelCheckboxBean> labels) {
        this.context = context;
        this.labels = labels;
        // The observer reads the labels field when it is notified, so a new list assigned to that
        // public field is counted on the next full change notification.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                selectedCount=0;
                // Counts selected beans with a full scan; for example, three selected out of eight
                // beans gives 3.
                for (int i=0;i<LabelCheckboxAdapter.this.labels.size();i++){
                    if (LabelCheckboxAdapter.this.labels.get(i).isSelected()){
                        selectedCount++;
                    }
                }
            }
        });
    }

    public enum SelectMode {
        Single, Multiple
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position)==99){
            TitleViewHolder viewHolder= (TitleViewHolder) holder;
            String labelName = labels.get(position).getLabelName();
            // Both views are made visible first because holders are recycled; a holder that last
            // showed an unknown heading would otherwise stay hidden.
            viewHolder.iconView.setVisibility(View.VISIBLE);
            viewHolder.nameView.setVisibility(View.VISIBLE);
            switch (labelName){
                case "标题1":
                    viewHolder.iconView.setImageResource(R.drawable.recommend_boy);
                    viewHolder.nameView.setText("以下推荐男生选择");
                    break;
                case "标题2":
                    viewHolder.iconView.setImageResource(R.drawable.recommend_girl);
                    viewHolder.nameView.setText("以下推荐女生选择");
                    break;
                case "标题3":
                    viewHolder.iconView.setImageResource(R.drawable.recommend_ciyuan);
                    viewHolder.nameView.setText("以下推荐二次元选择");
                    break;
                // Any other name containing the heading marker gets no icon and no text, which
                // leaves the row visually empty.
                default:
                    viewHolder.iconView.setVisibility(View.GONE);
                    viewHolder.nameView.setVisibility(View.GONE);
                    break;
            }
        }else {
            ItemViewHolder viewHolder= (ItemViewHolder) holder;
            LabelCheckboxBean labelCheckboxBean = labels.get(position);
            viewHolder.nameView.setText(labelCheckboxBean.getLabelName());
            viewHolder.nameView.setSelected(labelCheckboxBean.isSelected());
            // The colour follows the bean's selected flag on every bind, so rebinding after the
            // flag changes refreshes both the selected state and the colour.
            viewHolder.nameView.setTextColor(context.getColor(labelCheckboxBean.isSelected() ? R.color.colorPrimary : R.color.label_text_normal));
            // A new listener is created on every bind, carrying this holder, the bean and the
            // adapter position at bind time.
            viewHolder.nameView.setOnClickListener(new CountdownTextRunnable(viewHolder,labelCheckboxBean,position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null label name would throw a NullPointerException at the contains call.
        String labelName = labels.get(position).getLabelName();
        // Any name containing this substring counts as a heading: "标题2" gives 99 and an ordinary
        // label gives 100. onCreateViewHolder and onBindViewHolder both branch on exactly these
        // two values.
        if (labelName.contains("标题")){
            return 99;
        }else {
            return 100;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder itemViewHolder;
        TitleViewHolder titleViewHolder;
        if (viewType==99){
            // Inflating with a null root means the layout's own root layout params are not applied
            // to the row.
            titleViewHolder = new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_label_title,null));
            return titleViewHolder;
        }else {
            itemViewHolder = new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_label_checkbox, null));
            return itemViewHolder;
        }
    }

    @Override
    public int getItemCount() {
        return this.labels.size();
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.checkbox_name);
            LinearLayout view = itemView.findViewById(R.id.v_parent);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The margin is 10 raw pixels, not converted from dp, so its physical size shrinks on
            // denser screens.
            params.leftMargin=10;
            view.setLayoutParams(params);
        }
    }

    public final class TitleViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;
        public final ImageView iconView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_group_name);
            iconView = itemView.findViewById(R.id.iv_group_icon);
        }
    }
}
