/*
 * Shows the home page's practice items as a vertical timeline, one row per entry in the request's
 * practice list, using one layout throughout. Binding sets the connector lines from the row's
 * position, labels the row as a teacher demonstration, a plain practice or a recommended one, and
 * shows either a guidance-only entry or a practice card with its guided state. It then passes the
 * shared GSYVideoHelper and builder to the holder, which loads the cover and registers the row
 * with the helper. setVideoHelper must run before any row is bound, because bindVideo dereferences
 * the helper. A play click records the position and tag in PlaybackState and in the helper,
 * refreshes the list, sets the video URL on the builder and starts playback.
 */
package com.fenrarex.musicroom.ui.student.adapter.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.student.KalleStudentHomeDataRequest;
import com.fenrarex.musicroom.ui.student.model.StudentPractice;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerItemBaseHolder;
import com.fenrarex.musicroom.ui.teacher.recycler.utils.ViewUtils;
import com.fenrarex.musicroom.util.DateUtil;
import com.fenrarex.musicroom.util.ImageUtil;
import com.fenrarex.musicroom.view.TaggedImageView;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;

import playback.PlaybackState;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StudentPracticeTimelineRecyclerViewAdapter extends RecyclerView.Adapter<StudentPracticeTimelineRecyclerViewAdapter.PracticeVideoHolder> {

    /**
     * Dereferenced without a check on every call, so the context and the request must outlive the
     * adapter's use.
     */
    private WeakReference<Context> contextWeakReference;
    private WeakReference<KalleStudentHomeDataRequest> requestWeakReference;
    /**
     * One helper and builder are shared by all rows and are handed to each holder on every bind.
     */
    private GSYVideoHelper smallVideoHelper;
    private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;

    public StudentPracticeTimelineRecyclerViewAdapter(Context context, KalleStudentHomeDataRequest request) {
        this.contextWeakReference = new WeakReference<>(context);
        this.requestWeakReference = new WeakReference<>(request);
        // Stable ids rely on getItemId, so every practice id must be a distinct number.
        setHasStableIds( true );
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.student_item_main_practice_timeline;
    }

    @Override
    public int getItemCount() {

        KalleStudentHomeDataRequest request = requestWeakReference.get();
        // An empty list gives 0, the same as size() would.
        if ( request.getPracticePage().getDataList().isEmpty() ) return 0;
        return request.getPracticePage().getDataList().size();
    }

    @Override
    public long getItemId(int position) {

        KalleStudentHomeDataRequest request = requestWeakReference.get();
        List<StudentPractice> dataList = request.getPracticePage().getDataList();
        // The id is the numeric practice id, so "1024" becomes 1024L. A non-numeric id makes
        // Long.parseLong throw NumberFormatException.
        if ( dataList.isEmpty() ) return 0;
        return Long.parseLong(dataList.get(position).getPracticeId());
    }

    /**
     * This must be called before the first bind, because every bind passes these objects to the
     * holder and bindVideo uses them.
     */
    public void setVideoHelper( GSYVideoHelper videoHelper, GSYVideoHelper.GSYVideoHelperBuilder videoHelperBuilder ) {
        smallVideoHelper = videoHelper;
        gsySmallVideoHelperBuilder = videoHelperBuilder;
    }

    @Override
    public void onBindViewHolder(@NonNull PracticeVideoHolder holder, int position) {

        Context context = contextWeakReference.get();

        float scale = context.getResources().getDisplayMetrics().density;
        KalleStudentHomeDataRequest request = requestWeakReference.get();
        List<StudentPractice> dataList = request.getPracticePage().getDataList();

        if ( dataList.isEmpty() ) return;
        StudentPractice practice = dataList.get( position );

        // The connector lines join neighbouring rows. A single row hides both, the first row hides
        // the upper line and the last row hides the lower one. With three rows, row 0 shows only
        // the lower line, row 1 shows both and row 2 shows only the upper line.
        if( position==0 && position == dataList.size()-1 ) {
            holder.upperLineView.setVisibility( View.INVISIBLE );
            holder.lowerLineView.setVisibility( View.INVISIBLE );
        }
        else {
            if( position == 0 ) {
                holder.upperLineView.setVisibility( View.INVISIBLE );
                holder.lowerLineView.setVisibility( View.VISIBLE );
            }
            else if( position == dataList.size() - 1 ) {
                holder.upperLineView.setVisibility( View.VISIBLE );
                holder.lowerLineView.setVisibility( View.INVISIBLE );
            }
            else {
                holder.upperLineView.setVisibility( View.VISIBLE );
                holder.lowerLineView.setVisibility( View.VISIBLE );
            }
        }

        // 示范
        if ( practice.getStudentId() == practice.getTeacherId() ) {

            // When the student id equals the teacher id, the entry is the teacher's own
            // demonstration. The guided and recommended labels are hidden, and the example label
            // is filled with the teacher's name.
            holder.commentedText.setVisibility( View.GONE );
            holder.recommendedText.setVisibility( View.GONE );

            holder.exampleText.setVisibility( View.VISIBLE );
            String exampleLabel = context.getString( R.string.student_item_sketch_label, practice.getTeacherName() );
            holder.exampleText.setText( exampleLabel );

            holder.videoThumbImage.setTagText( "示范" );
            holder.videoThumbImage.setTagBackgroundColor( context.getColor( R.color.light_yellow ) );
        }
        else {

            // 学生练习
            if( TextUtils.isEmpty( practice.getRecommendTime() ) ) {

                // A practice without a recommend time gets the plain practice tag. One with a
                // recommend time gets the recommended tag in orange.
                holder.videoThumbImage.setTagText( "练习" );
                holder.videoThumbImage.setTagBackgroundColor( context.getColor( R.color.mint_green ) );
            }
            // 推优
            else {

                holder.videoThumbImage.setTagText( "推优" );
                holder.videoThumbImage.setTagBackgroundColor( context.getColor( R.color.orange ) );
            }

            // The recommended label uses the same recommend-time test as the tag above, so the
            // label and the tag agree.
            holder.commentedText.setVisibility( View.VISIBLE );
            holder.recommendedText.setVisibility( TextUtils.isEmpty( practice.getRecommendTime() ) ? View.GONE : View.VISIBLE );

            holder.exampleText.setVisibility( View.GONE );
        }

        // The teacher block appears only when there is a guide note, whatever the row kind.
        holder.teacherLayout.setVisibility( TextUtils.isEmpty( practice.getGuideNote() )? View.GONE : View.VISIBLE );
        holder.courseNameText.setText( practice.getCourseName() );
        // The timeline text starts from the submit time. A guide row overwrites it below with the
        // guide time.
        holder.timelineText.setText( DateUtil.timelineSemantic( practice.getSubmitTime() ) );

        // 老师评论
        if( practice.isGuideRow() ) {

            // A guide row shows only the teacher's note. The practice card and the delete action
            // are hidden, and the time comes from the guide time.
            holder.deleteText.setVisibility( View.GONE );
            holder.practiceLayout.setVisibility( View.GONE );
            holder.guidanceLayout.setVisibility( View.VISIBLE );
            holder.timelineText.setText( DateUtil.timelineSemantic( practice.getGuideTime() ) );
            holder.guidanceText.setText( practice.getGuideNote() );
        }
        else {

            // The guidance block under a practice card appears only when the practice has a note.
            holder.practiceLayout.setVisibility( View.VISIBLE );
            holder.guidanceLayout.setVisibility( TextUtils.isEmpty( practice.getGuideNote() )? View.GONE : View.VISIBLE );

            // The green shape is decoded on every bind and rounded through ImageUtil.roundBitmap.
            // The last argument is 15 when there is no note and 3 when there is one.
            Bitmap src = BitmapFactory.decodeResource(context.getResources(), R.drawable.shape_rectangle_green );
            if( TextUtils.isEmpty( practice.getGuideNote() ) ) {
                Bitmap bitmap = ImageUtil.roundBitmap( src, 30, 15 );
                Drawable w = new BitmapDrawable( context.getResources(), bitmap );
                holder.practiceLayout.setBackground( w );
            }
            else {
                Bitmap bitmap = ImageUtil.roundBitmap( src, 30, 3 );
                Drawable w = new BitmapDrawable( context.getResources(), bitmap );
                holder.practiceLayout.setBackground( w );
            }
            holder.guidanceText.setText( practice.getGuideNote() );
            holder.guideTimeText.setText( DateUtil.timeSemantic( practice.getGuideTime() ) );

            // Guided
            if( practice.isGuided() ) {

                // setCompoundDrawables does not size the drawable itself, so the bounds are set to
                // its minimum size first, or the icon would not show.
                Drawable drawable = contextWeakReference.get().getDrawable(R.drawable.ic_guided);
                if( drawable != null ) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.commentedText.setCompoundDrawables(drawable, null, null, null);
                }
                holder.commentedText.setText( "已指导" );
                // Guided practices cannot be deleted, so the delete action is hidden.
                holder.deleteText.setVisibility( View.GONE );
            }
            // Unguided
            else {

                Drawable drawable = contextWeakReference.get().getDrawable(R.drawable.ic_unguided);
                if( drawable != null ) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.commentedText.setCompoundDrawables(drawable, null, null, null);
                }
                holder.commentedText.setText( "待指导" );
                // Only an unguided practice offers the delete action, and getHitView routes
                // touches to it only while it is shown.
                holder.deleteText.setVisibility( View.VISIBLE );
            }
        }

        // This adapter position becomes both the helper's player position and the play position
        // recorded on click.
        int adapterPosition = holder.getAdapterPosition();
        // The helper is handed over on each bind so that a recycled holder always holds the
        // adapter's current helper.
        holder.setVideoHelper(smallVideoHelper, gsySmallVideoHelperBuilder);
        holder.setRecyclerBaseAdapter(this);
        holder.bindVideo(context, adapterPosition, practice);
    }

    @NonNull
    @Override
    public PracticeVideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // viewType is ignored because every row uses the single timeline layout.
        View view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.student_item_main_practice_timeline, parent, false );
        return new PracticeVideoHolder(contextWeakReference.get(), view );
    }

    private static String parseMinute( Date date ){
        return new SimpleDateFormat( "yyyy-MM-dd HH:mm" ).format( date );
    }

    public static class PracticeVideoHolder extends RecyclerItemBaseHolder {

        /**
         * Every row uses this tag, so rows are told apart only by their position in the helper and
         * in PlaybackState.
         */
        public static final String TAG = "PracticeMainRecyclerViewHolder";

        public View view;
        public View upperLineView;
        public View lowerLineView;
        public TextView timelineText;
        public TextView deleteText;

        private LinearLayout backgroundLayout;
        private LinearLayout controlLayout;

        private LinearLayout guidanceLayout;
        private LinearLayout practiceLayout;
        private LinearLayout teacherLayout;
        public TextView teacherText;
        public TextView guidanceText;
        public TextView guideTimeText;

        public TextView courseNameText;
        public TextView commentedText;
        public TextView recommendedText;
        public TextView exampleText;
        public FrameLayout practiceVideoLayout;
        public ImageView practiceButtonImage;
        private TaggedImageView videoThumbImage;

        private GSYVideoHelper smallVideoHelper;
        private GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;

        public PracticeVideoHolder( Context context, View view ) {
            super( view );

            this.view = view;

            upperLineView = this.view.findViewById( R.id.student_item_main_practice_timeline_upperline );
            lowerLineView = this.view.findViewById( R.id.student_item_main_practice_timeline_lowerline );
            timelineText = (TextView) this.view.findViewById( R.id.student_item_main_practice_timeline_text );
            deleteText = (TextView) this.view.findViewById( R.id.student_item_main_practice_timeline_delete );

            backgroundLayout = (LinearLayout) this.view.findViewById( R.id.student_item_main_practice_timeline_background );
            controlLayout = (LinearLayout) this.view.findViewById( R.id.student_item_main_practice_timeline_control );

            guidanceLayout = (LinearLayout) this.view.findViewById( R.id.student_item_main_practice_timeline_guidance_layout );
            practiceLayout = (LinearLayout) this.view.findViewById( R.id.student_item_main_practice_timeline_practice_layout );

            teacherLayout = (LinearLayout) this.view.findViewById( R.id.student_item_main_practice_timeline_teacher_layout );

            guidanceText = (TextView) this.view.findViewById( R.id.student_item_main_practice_timeline_guidance_text );
            teacherText = (TextView) this.view.findViewById( R.id.student_item_main_practice_timeline_teacher );

            guideTimeText = (TextView) this.view.findViewById( R.id.student_item_main_practice_timeline_guidance_time );

            courseNameText = (TextView) this.view.findViewById( R.id.student_item_main_practice_timeline_course_name );
            commentedText = (TextView) this.view.findViewById( R.id.student_item_main_practice_timeline_commented );
            recommendedText = (TextView) this.view.findViewById( R.id.student_item_main_practice_timeline_recommended );
            exampleText = (TextView) this.view.findViewById( R.id.student_item_main_practice_timeline_example );

            practiceVideoLayout = (FrameLayout) this.view.findViewById( R.id.student_item_main_practice_timeline_video_layout );
            practiceButtonImage = (ImageView) this.view.findViewById( R.id.student_item_main_practice_timeline_video_play );

            // 封面缩略图
            videoThumbImage = new TaggedImageView( context );
            // The cover view is created in code, not taken from the layout. It is passed to the
            // helper as the player's cover and receives the thumbnail load.
            videoThumbImage.setScaleType( ImageView.ScaleType.CENTER_CROP );
        }

        /**
         * A touch maps to the delete action only while it is shown and the point lies inside it.
         * Any other touch maps to the whole row.
         */
        public View getHitView(View contentView, int x, int y) {

            if( deleteText.isShown() && ViewUtils.isTouchInView(contentView, deleteText, x, y ) ) {
                return deleteText;
            }
            return itemView;
        }

        public void setVideoHelper( GSYVideoHelper videoHelper, GSYVideoHelper.GSYVideoHelperBuilder videoHelperBuilder ) {
            smallVideoHelper = videoHelper;
            gsySmallVideoHelperBuilder = videoHelperBuilder;
        }

        public void bindVideo( Context context, final int position, StudentPractice practice ) {

            String thumbUrl = CONST.url_upload + practice.getThumbUrl();
            RequestOptions requestOptions = new RequestOptions();
            // This uses Glide's RoundedCorners with a radius of 10 pixels, a different transform
            // from the one the other adapters use.
            RequestOptions options = requestOptions.transform(new RoundedCorners(10));
            Glide.with( context ).load( thumbUrl ).centerCrop().apply( options )
                    .diskCacheStrategy( DiskCacheStrategy.ALL ).into( videoThumbImage );

            // Registers this row's position, cover, container and play button with the shared
            // helper under the common tag.
            smallVideoHelper.addVideoPlayer( position, videoThumbImage, TAG, practiceVideoLayout, practiceButtonImage );
            // The listener captures this bind's position and practice. A later bind replaces it,
            // so a recycled holder plays its current row.
            practiceButtonImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlaybackState.getInstance().playPosition = position;
                    PlaybackState.getInstance().playTag = TAG;
                    smallVideoHelper.setPlayPositionAndTag( position, TAG );

                    // The whole list is refreshed after the play position changes, so every bound
                    // row is redrawn against the new position.
                    getRecyclerBaseAdapter().notifyDataSetChanged();
                    // The title is built from the position, so row 2 becomes "title 2". The URL is
                    // the upload base plus the practice's video path, and both are set on the
                    // builder before startPlay.
                    gsySmallVideoHelperBuilder.setVideoTitle("title " + position)
                            .setUrl(CONST.url_upload + practice.getVideoUrl());
                    smallVideoHelper.startPlay();
                }
            });
        }
    }
}
