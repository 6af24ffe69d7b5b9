/*
 * Lists a teacher's skill demos, each showing a rounded thumbnail, a description and a semantic
 * creation time. Row data and row count are both read from the skill demo page held by the request
 * object, so the list shown always follows that page's data list. The row layout id doubles as the
 * view type, which onCreateViewHolder inflates. Each view holder can also report which of its
 * child views a touch point falls on, so the caller can tell a thumbnail tap or a play tap from a
 * tap on the rest of the row.
 */
package com.fenrarex.musicroom.ui.teacher.recycler.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.teacher.KalleTeacherDemoRequest;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.TeacherSkillDemo;
import com.fenrarex.musicroom.ui.teacher.recycler.utils.ViewUtils;
import com.fenrarex.musicroom.util.DateUtil;

import java.lang.ref.WeakReference;

public class TeacherSkillDemoRecyclerViewAdapter extends RecyclerView.Adapter<TeacherSkillDemoRecyclerViewAdapter.SkillDemoViewHolder> {
    /**
     * The request is held weakly and is dereferenced on every bind and count. The caller must keep
     * it strongly reachable while the list is shown, or get() returns null and these calls fail.
     */
    private WeakReference<KalleTeacherDemoRequest> requestWeakReference;
    private WeakReference<Context> contextWeakReference;
    public static class SkillDemoViewHolder extends RecyclerView.ViewHolder{
        private ImageView demoImage;
        private ImageView playImage;
        private TextView descriptionText;
        private TextView createTimeText;

        public SkillDemoViewHolder(android.view.View view){
            super(view);
            this.demoImage = (ImageView) view.findViewById(R.id.img_demo);
            this.playImage = (ImageView) view.findViewById(R.id.img_play);
            this.descriptionText = (TextView) view.findViewById(R.id.tv_description);
            this.createTimeText = (TextView) view.findViewById(R.id.tv_create_time);
        }

        /**
         * Checks the thumbnail first and then the play icon, so where the two overlap the
         * thumbnail wins. A touch on neither view returns the whole item view. The x and y values
         * are passed through unchanged with the parent to ViewUtils.isTouchInView.
         */
        public android.view.View getHitView(android.view.View parent, int x, int y){
            if(ViewUtils.isTouchInView(parent,this.demoImage,x,y)){
                return this.demoImage;
            }else if(ViewUtils.isTouchInView(parent,this.playImage,x,y)){
                return this.playImage;
            }
            return this.itemView;
        }
    }

    public TeacherSkillDemoRecyclerViewAdapter(Context context, KalleTeacherDemoRequest request){
        this.contextWeakReference = new WeakReference<Context>(context);
        this.requestWeakReference = new WeakReference<KalleTeacherDemoRequest>(request);
        // With stable ids off, RecyclerView matches rows by position, so changes to the page list
        // should be notified by position.
        this.setHasStableIds(false);
    }

    @Override
    public void onBindViewHolder(@NonNull TeacherSkillDemoRecyclerViewAdapter.SkillDemoViewHolder holder, int position) {
        KalleTeacherDemoRequest request = this.requestWeakReference.get();
        Context context = this.contextWeakReference.get();
        // The position indexes straight into the page's data list, which must still hold the size
        // that getItemCount last reported.
        TeacherSkillDemo skillDemo = request.getSkillDemoPage().getDataList().get(position);
        // The thumbnail path is relative and is prefixed with the upload base URL. An empty path
        // skips the image load and clears the image view.
        if(!TextUtils.isEmpty(skillDemo.getThumbUrl())){
            String demoUrl = CONST.url_upload+skillDemo.getThumbUrl();
            // The image is cropped to fill the view and then given corners with a radius of 3
            // pixels. Disk caching is off, so each new load fetches the image again.
            Glide.with(context).load(demoUrl).centerCrop().transform(new RoundedCorners(3)).diskCacheStrategy(DiskCacheStrategy.NONE).into((holder).demoImage);
        }else{
            // Holders are recycled, so a pending load started for an earlier item could still land
            // in this view. Clearing the request and the drawable keeps the row blank instead.
            Glide.with(context).clear(holder.demoImage);
            holder.demoImage.setImageDrawable(null);
        }
        holder.descriptionText.setText(skillDemo.getDescription());
        holder.createTimeText.setText(DateUtil.timeSemantic(skillDemo.getCreateTime()));
    }

    @NonNull
    @Override
    public SkillDemoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the layout resource id returned by getItemViewType, so it can be inflated
        // directly.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType,parent,false);
        SkillDemoViewHolder skillDemoViewHolder = new SkillDemoViewHolder(view);
        return skillDemoViewHolder;
    }

    @Override
    public int getItemCount() {
        // Reads the same list that onBindViewHolder indexes, so the two always agree on size.
        return this.requestWeakReference.get().getSkillDemoPage().getDataList().size();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.teacher_skill_demo_item_1;
    }
}
