/*
 * Shows a list of ClazzGroup records as RecyclerView rows, all inflated from one layout, with the
 * group content, start and close times, an attendance count and a confirm count. getItemViewType
 * returns the layout resource id itself, and onCreateViewHolder inflates whatever id it is given,
 * so the view type and the layout are the same value. The view holder caches every child view
 * once, including three action texts that are never bound here. getHitView lets a touch handler
 * decide whether a point falls on one of those actions or on the row as a whole. The list is kept
 * by reference, so the caller must notify the adapter after changing it.
 */
package com.fenrarex.musicroom.ui2.fragment.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.recycler.utils.ViewUtils;
import com.fenrarex.musicroom.ui2.bean.ClazzGroup;
import com.fenrarex.musicroom.util.DateUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class ClazzGroupRecyclerViewAdapter extends RecyclerView.Adapter<ClazzGroupRecyclerViewAdapter.ClazzGroupViewHolder> {

    /**
     * Held weakly, so the adapter alone does not keep the Context from being collected.
     */
    private WeakReference<Context> contextWeakReference;
    /**
     * Adapter positions index straight into this list, which is the caller's own instance.
     */
    private List<ClazzGroup> groupList;

    public ClazzGroupRecyclerViewAdapter(Context context, List<ClazzGroup> groupList) {
        contextWeakReference = new WeakReference<>(context);
        this.groupList = groupList;

        // Without stable ids, a full data-set change rebinds rows by position instead of matching
        // them by id.
        setHasStableIds(false);
    }

    @Override
    public void onBindViewHolder(ClazzGroupViewHolder holder, int position) {

        // The position is valid only while the list still has the size last reported by
        // getItemCount.
        ClazzGroup clazzGroup = groupList.get(position);

        holder.nameText.setText(clazzGroup.getContent());

        // Both times go through DateUtil.timeSemantic, so start and close are formatted by the
        // same rule.
        holder.startTimeText.setText(DateUtil.timeSemantic(clazzGroup.getStartTime()));

        holder.closeTimeText.setText(DateUtil.timeSemantic(clazzGroup.getCloseTime()));


        // The counts are turned into text with String.valueOf, because an int handed straight to
        // setText would be read as a string resource id.
        holder.membersText.setText(String.valueOf(clazzGroup.getAttendance()));
        holder.confirmText.setText(String.valueOf(clazzGroup.getConfirm()));
    }

    @Override
    public ClazzGroupViewHolder onCreateViewHolder(ViewGroup parent, @LayoutRes int viewType) {
        // viewType is the layout id from getItemViewType. attachToRoot is false because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        return new ClazzGroupViewHolder(view, viewType);

    }

    @Override
    public int getItemCount() {
        return groupList.size();
    }

    @LayoutRes
    @Override
    public int getItemViewType(int position) {
        // Every position returns the same layout, so any recycled holder can bind any item.
        return R.layout.clazz_group_detail;
    }

    public static class ClazzGroupViewHolder extends RecyclerView.ViewHolder {

        public View view;
        public int viewType;

        public ImageView flagImage;
        public TextView nameText;
        public TextView startTimeText;
        public TextView closeTimeText;
        public TextView membersText;
        public TextView confirmText;

        public TextView createGroupText;
        public TextView notifyGroupText;
        public TextView deleteGroupText;
        public FrameLayout container;

        /**
         * Each child view is looked up once, here, so binding never searches the view tree. An id
         * that is missing from the layout leaves its field null.
         */
        public ClazzGroupViewHolder(View view, @LayoutRes int viewType) {
            super(view);

            this.view = view;
            this.viewType = viewType;

            container = view.findViewById(R.id.container);
            flagImage = view.findViewById(R.id.flag_image);
            nameText  = view.findViewById(R.id.name_text);

            startTimeText = view.findViewById(R.id.start_time_text);
            closeTimeText = view.findViewById(R.id.close_time_text);

            membersText = view.findViewById(R.id.members_text);
            confirmText = view.findViewById(R.id.confirm_text);

            createGroupText = view.findViewById(R.id.create_group_text);
            notifyGroupText = view.findViewById(R.id.notify_group_text);
            deleteGroupText = view.findViewById(R.id.delete_group_text);


        }

        // Returns the action text under the touch point, or the whole item view.
        public View getHitView(View neighbor, int x, int y){

            View hitView;

            // The checks run in order and the first match wins: create, then notify, then delete.
            // If two areas overlap, the earlier one takes the touch. neighbor, x and y are passed
            // to ViewUtils.isTouchInView unchanged.
            if (ViewUtils.isTouchInView(neighbor, createGroupText, x, y )){
                hitView = createGroupText;
            }else if (ViewUtils.isTouchInView(neighbor, notifyGroupText, x, y)){
                hitView = notifyGroupText;
            }else if (ViewUtils.isTouchInView(neighbor, deleteGroupText, x, y)){
                hitView = deleteGroupText;
            }else{
                // A point that hits no action text resolves to the whole row.
                hitView = itemView;
            }

            return hitView;
        }
    }
}
