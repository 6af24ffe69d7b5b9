/*
 * Lists the skill demonstrations from the demo request's page, one row per list entry, all using
 * one layout and with no header offset. Binding loads the thumbnail, or clears the image when
 * there is none, then sets the description and the time formatted by DateUtil. The holder also
 * maps a touch point to the image, the play button or the whole row.
 */
package com.fenrarex.musicroom.ui.student.adapter.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.student.KalleStudentDemoRequest;
import com.fenrarex.musicroom.ui.student.model.StudentSkillDemo;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.recycler.utils.ViewUtils;
import com.fenrarex.musicroom.util.DateUtil;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.lang.ref.WeakReference;

public class StudentSkillDemoRecyclerViewAdapter extends RecyclerView.Adapter<StudentSkillDemoRecyclerViewAdapter.SkillDemoViewHolder> {

    private WeakReference<Context> contextWeakReference;
    /**
     * Dereferenced without a check, so the context and the request must stay alive while the
     * adapter is in use.
     */
    private WeakReference<KalleStudentDemoRequest> requestWeakReference;

    public StudentSkillDemoRecyclerViewAdapter(Context context, KalleStudentDemoRequest request) {
        this.contextWeakReference = new WeakReference<>(context);
        this.requestWeakReference = new WeakReference<>(request);
        setHasStableIds( false );
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id doubles as the view type, and onCreateViewHolder inflates it directly.
        return R.layout.student_item_main_skill_demo;
    }

    @Override
    public void onBindViewHolder(@NonNull SkillDemoViewHolder holder, int position) {

        KalleStudentDemoRequest request = requestWeakReference.get();
        Context context = contextWeakReference.get();

        // Positions map straight onto list indexes, so position 0 is the first demo.
        StudentSkillDemo demo = request.getSkillDemoPage().getDataList().get( position);

        // With no thumbnail no load is issued, so demoImage is cleared.
        if( !TextUtils.isEmpty( demo.getThumbUrl() ) ) {
            String thumbUrl = CONST.url_upload + demo.getThumbUrl();
            Glide.with( context ).load( thumbUrl ).centerCrop().transform( new RoundedCorners(3) )
                    .diskCacheStrategy( DiskCacheStrategy.ALL ).into( holder.demoImage );
        } else {
            // Clearing cancels any load still pending into this recycled view. Without it, an
            // earlier row's thumbnail could arrive after the image was emptied.
            Glide.with( context ).clear( holder.demoImage );
            holder.demoImage.setImageDrawable( null );
        }
        holder.descriptionText.setText( demo.getDescription() );
        holder.createTimeText.setText( DateUtil.timeSemantic( demo.getDemoTime() ) );
    }

    @NonNull
    @Override
    public SkillDemoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from( parent.getContext() ).inflate( viewType, parent, false );
        return new SkillDemoViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // An empty demo list gives 0 rows.
        return requestWeakReference.get().getSkillDemoPage().getDataList().size();
    }

    public static class SkillDemoViewHolder extends RecyclerView.ViewHolder {

        private ImageView demoImage;
        private ImageView playImage;
        private TextView descriptionText;
        private TextView createTimeText;

        public SkillDemoViewHolder(View view) {
            super(view);

            demoImage = (ImageView) view.findViewById( R.id.student_item_main_demo_image );
            playImage = (ImageView) view.findViewById( R.id.student_item_main_demo_play );
            descriptionText = (TextView) view.findViewById( R.id.student_item_main_demo_description );
            createTimeText = (TextView) view.findViewById( R.id.student_item_main_demo_time );
        }

        /**
         * The image is tested before the play button, so a point inside both returns the image. A
         * point in neither returns the whole row.
         */
        public View getHitView(View contentView, int x, int y) {

            if (ViewUtils.isTouchInView(contentView, demoImage, x, y)) {
                return demoImage;
            }
            if (ViewUtils.isTouchInView(contentView, playImage, x, y)) {
                return playImage;
            }
            return itemView;
        }
    }
}
