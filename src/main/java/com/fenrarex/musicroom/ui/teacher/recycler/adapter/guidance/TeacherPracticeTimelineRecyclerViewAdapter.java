/*
 * Shows one student's practice submissions as a vertical timeline, taking the student from the
 * first key of the request's practice page every time the count, an id or a row is needed. Each
 * row draws connector lines that hide at the ends, a date label, and either a text-only guidance
 * entry or a practice video with its comment status. A flag fixed at construction picks the row
 * style: a rounded, cached thumbnail with a play icon, or an inline player that stays muted until
 * it goes full screen. Stable ids come from parsing each practice id as a long, so those ids must
 * be numeric.
 */
package com.fenrarex.musicroom.ui.teacher.recycler.adapter.guidance;

import android.content.Context;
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

import builder.VideoOptionBuilder;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import callback.VideoCallbackAdapter;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.network.teacher.KalleTeacherHomeDataRequest;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui.teacher.model.TeacherPractice;
import com.fenrarex.musicroom.ui.teacher.model.TeacherStudent;
import com.fenrarex.musicroom.ui.teacher.model.TeacherVideoItem;
import com.fenrarex.musicroom.ui.teacher.recycler.base.RecyclerItemBaseHolder;
import com.fenrarex.musicroom.util.DateUtil;
import com.fenrarex.musicroom.video.SampleCoverVideo;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import playback.PlaybackState;

public class TeacherPracticeTimelineRecyclerViewAdapter extends RecyclerView.Adapter<TeacherPracticeTimelineRecyclerViewAdapter.PracticeVideoHolder> {

    /**
     * Context and request are held weakly, so the adapter does not keep them alive; every callback
     * dereferences them again with get().
     */
    private WeakReference<Context> contextWeakReference;
    private WeakReference<KalleTeacherHomeDataRequest> requestWeakReference;
    /**
     * Set once in the constructor; it selects both the inflated layout and whether rows show a
     * static thumbnail or an inline player.
     */
    private boolean listPlaying;

    /**
     * Caches each view lookup for a row once, plus one option builder that lives as long as the
     * holder.
     */
    public static class PracticeVideoHolder extends RecyclerItemBaseHolder {

        public View view;
        public View upperLineView;
        public View lowerLineView;
        public TextView timelineText;
        private LinearLayout guidanceLayout;
        private FrameLayout practiceLayout;
        public TextView guideTimeText;
        public TextView guidanceText;
        public TextView commentedText;
        public FrameLayout practicePreviewLayout;
        public ImageView practicePreviewImage;
        public ImageView practiceButtonImage;
        public SampleCoverVideo sampleCoverVideo;
        public VideoOptionBuilder videoOptionBuilder;

        public PracticeVideoHolder(Context context, View view) {
            super(view);
            this.view = view;
            upperLineView = view.findViewById(R.id.timeline_practice_line_upper);
            lowerLineView = this.view.findViewById(R.id.timeline_practice_line_lower);
            timelineText = this.view.findViewById(R.id.timeline_practice_text);
            guidanceLayout = this.view.findViewById(R.id.ll_practice_guide);
            practiceLayout = this.view.findViewById(R.id.fl_practice);
            guidanceText = this.view.findViewById(R.id.timeline_practice_guidance_text);
            guideTimeText = this.view.findViewById(R.id.timeline_guidance_timing_text);
            commentedText = this.view.findViewById(R.id.checked_text_view);
            practicePreviewLayout = this.view.findViewById(R.id.preview_panel);
            practiceButtonImage = this.view.findViewById(R.id.practice_action);
            practicePreviewImage = this.view.findViewById(R.id.video_preview);
            sampleCoverVideo = this.view.findViewById(R.id.video_player);

            // The builder is made per holder, not per bind, so each bind overwrites its settings
            // before calling build() again.
            videoOptionBuilder = new VideoOptionBuilder();

        }

    }

    public TeacherPracticeTimelineRecyclerViewAdapter(Context context,
                                                      KalleTeacherHomeDataRequest request,
                                                      boolean isListPlaying) {
        this.contextWeakReference = new WeakReference<>(context);
        this.requestWeakReference = new WeakReference<>(request);
        this.listPlaying = isListPlaying;

        // 设置ItemId唯一
        setHasStableIds(true);
    }


    @NonNull
    @Override
    public TeacherPracticeTimelineRecyclerViewAdapter.PracticeVideoHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The layout depends only on listPlaying, so all holders of one adapter share the same
        // layout.
        if (listPlaying) {
            return new PracticeVideoHolder(contextWeakReference.get(),
                    LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.fragment_practice_timeline_playing_item, viewGroup,
                                    false));
        } else {
            return new PracticeVideoHolder(contextWeakReference.get(),
                    LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.fragment_practice_timeline_list_item, viewGroup,
                                    false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same view type, so RecyclerView may reuse any holder at any
        // position.
        return R.layout.fragment_practice_timeline_playing_item;
    }

    @Override
    public void onBindViewHolder(@NonNull PracticeVideoHolder holder, final int position) {
        // 设置屏幕比例
        final Context context = contextWeakReference.get();
        final float ratio = context.getResources()
                .getDisplayMetrics().density;

        // 取出数据
        KalleTeacherHomeDataRequest request = requestWeakReference.get();

        // These checks mirror getItemCount, which reports 0 rows in the same cases.
        if (request.getPracticePage()
                .getKeyList()
                .isEmpty()) {
            return;
        }
        // Only the first key of the page is read, so the timeline shows a single student's
        // practices.
        String key = request.getPracticePage()
                .getKeyList()
                .get(0);
        TeacherStudent student = request.getPracticePage()
                .getDataMap()
                .get(key);
        if (student == null || student.getPracticeList()
                .isEmpty()) {
            return;
        }

        // position indexes the same list whose size getItemCount returns.
        final TeacherPractice practice = student.getPracticeList()
                .get(position);

        // 首尾项隐藏对应的时间线
        if (position == 0 && position == student.getPracticeList()
                .size() - 1) {
            holder.upperLineView.setVisibility(View.INVISIBLE);
            holder.lowerLineView.setVisibility(View.INVISIBLE);
        } else if (position == 0) {
            holder.upperLineView.setVisibility(View.INVISIBLE);
            holder.lowerLineView.setVisibility(View.VISIBLE);
        } else if (position == student.getPracticeList()
                .size() - 1) {
            holder.upperLineView.setVisibility(View.VISIBLE);
            holder.lowerLineView.setVisibility(View.INVISIBLE);
        } else {
            holder.upperLineView.setVisibility(View.VISIBLE);
            holder.lowerLineView.setVisibility(View.VISIBLE);
        }

        // The default label uses the submit time; a guide row overwrites it with the guide time
        // just below.
        holder.timelineText.setText(DateUtil.timelineSemantic(practice.getSubmitTime()));

        // 练习讲评是一个特殊的练习，隐藏视频播放框，只显示文字
        if (practice.isGuideRow()) {
            holder.practiceLayout.setVisibility(View.GONE);
            holder.guidanceLayout.setVisibility(View.VISIBLE);
            holder.timelineText.setText(DateUtil.timelineSemantic(practice.getGuideTime()));
            holder.guidanceText.setText(practice.getGuideNote());
            holder.guideTimeText.setText(DateUtil.timeSemantic(practice.getGuideTime()));
        } else {
            holder.practiceLayout.setVisibility(View.VISIBLE);
            // An ordinary practice shows its guidance block only when a note exists;
            // TextUtils.isEmpty treats a null note as empty and hides the block.
            holder.guidanceLayout.setVisibility(TextUtils.isEmpty(practice.getGuideNote()) ? View.GONE : View.VISIBLE);
            holder.guidanceText.setText(practice.getGuideNote());
            holder.guideTimeText.setText(DateUtil.timeSemantic(practice.getGuideTime()));

            // Bounds are set by hand because setCompoundDrawables, unlike its intrinsic-bounds
            // variant, draws a drawable at whatever bounds it already has.
            if (practice.isGuided()) {
                Drawable drawable = contextWeakReference.get()
                        .getDrawable(R.drawable.icon_note_default);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    holder.commentedText.setCompoundDrawables(drawable, null, null, null);
                }
                holder.commentedText.setText("已点评");
            } else {
                Drawable drawable = contextWeakReference.get()
                        .getDrawable(R.drawable.icon_record_normal);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    holder.commentedText.setCompoundDrawables(drawable, null, null, null);
                }
                holder.commentedText.setText("未点评");
            }

        }

        // Both paths are relative and get the upload base prefixed; the thumbnail is used as the
        // static preview or as the player cover.
        String imageUrl = CONST.url_upload + practice.getThumbUrl();
        String videoUrl = CONST.url_upload + practice.getVideoUrl();

        if (!listPlaying) {
            holder.practicePreviewImage.setVisibility(View.VISIBLE);
            holder.practiceButtonImage.setVisibility(View.VISIBLE);

            // Glide loads the thumbnail center-cropped with 3-pixel rounded corners and lets its
            // automatic disk cache strategy decide what to store.
            RequestOptions imageOptions = new RequestOptions().transform(new RoundedCorners(3));
            ((RequestBuilder) ((RequestBuilder) Glide.with(context)
                    .load(imageUrl)
                    .centerCrop()).apply(imageOptions)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .into(holder.practicePreviewImage);
        } else {
            // Inline mode hides the static preview and play icon and shows the player in their
            // place.
            holder.sampleCoverVideo.setVisibility(View.VISIBLE);
            holder.practicePreviewImage.setVisibility(View.GONE);
            holder.practiceButtonImage.setVisibility(View.GONE);


            // Touch gestures are off, the stream is not cached while playing, full screen locks to
            // landscape with auto-rotation, and the adapter position is recorded as the play
            // position.
            holder.videoOptionBuilder//
                    .setIsTouchWiget(false)//
                    .setUrl(videoUrl)//
                    .setCacheWithPlay(false)//
                    .setRotateViewAuto(true)//
                    .setLockLand(true)//
                    .setShowFullAnimation(true)//
                    .setNeedLockFull(true)//
                    .setPlayPosition(position)//
                    .setVideoAllCallBack(new VideoCallbackAdapter() {
                        @Override
                        public void onEnterFullscreen(String url, Object... objects) {
                            super.onEnterFullscreen(url, objects);
                            // Sound is on only while full screen: entering unmutes, and quitting
                            // mutes again.
                            PlaybackState.getInstance().setNeedMute(false);

                            // 设置播放标题
                            holder.sampleCoverVideo.getCurrentPlayer()
                                    .getTitleTextView()
                                    .setText((String)objects[0]);
                        }

                        @Override
                        public void onQuitFullscreen(String url, Object... objects) {
                            super.onQuitFullscreen(url, objects);
                            PlaybackState.getInstance().setNeedMute(true);
                        }

                        @Override
                        public void onPrepared(String url, Object... objects) {
                            super.onPrepared(url, objects);
                            // A video that starts inside the list is muted on prepare; one already
                            // full screen keeps its sound.
                            if (!holder.sampleCoverVideo.isIfCurrentIsFullscreen()) {
                                //静音
                                PlaybackState.getInstance().setNeedMute(true);
                            }
                        }
                    }).build(holder.sampleCoverVideo);

            // The player cover uses the same thumbnail URL as the static mode.
            holder.sampleCoverVideo.loadCoverImage(imageUrl, R.drawable.preview_bg);
            // The listener is replaced on every bind, so it always targets this holder's current
            // player.
            holder.sampleCoverVideo.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resolveFullBtn(holder.sampleCoverVideo);
                }
            });
        }

    }


    /**
     * Repeats the first-key lookup of onBindViewHolder; returns 0 when the page has no keys, the
     * student is absent, or the student has no practices.
     */
    @Override
    public int getItemCount() {
        KalleTeacherHomeDataRequest request = requestWeakReference.get();
        if (request.getPracticePage()
                .getKeyList()
                .isEmpty()) {
            return 0;
        } else {
            String key = request.getPracticePage()
                    .getKeyList()
                    .get(0);
            TeacherStudent student = request.getPracticePage()
                    .getDataMap()
                    .get(key);
            if (student == null || student.getPracticeList()
                    .isEmpty()) {
                return 0;
            }
            return student.getPracticeList()
                    .size();
        }
    }

    /**
     * Parses the practice id as a decimal long, e.g. "1024" gives 1024; a non-numeric id throws
     * NumberFormatException. The 0 returns cover the cases where getItemCount is already 0.
     */
    @Override
    public long getItemId(int position) {
        KalleTeacherHomeDataRequest request = requestWeakReference.get();
        if (request.getPracticePage()
                .getKeyList()
                .isEmpty()) {
            return 0L;
        } else {
            String key = request.getPracticePage()
                    .getKeyList()
                    .get(0);
            TeacherStudent student = request.getPracticePage()
                    .getDataMap()
                    .get(key);
            if (student == null || student.getPracticeList()
                    .isEmpty()) {
                return 0L;
            }
            return Long.parseLong(student.getPracticeList()
                            .get(position)
                            .getPracticeId());

        }
    }

    private static List<TeacherVideoItem> rearrangeByDate(List<TeacherVideoItem> orderList) {

        // 第一个为空则不排序
        if (orderList.get(0) == null) {
            return orderList;
        }

        int length = orderList.size();
        for (int i = 0; i < length - 1; i++) {
            for (int j = i + 1; j < length; j++) {
                if (orderList.get(i).getDate() != null && orderList.get(j).getDate() != null) {
                    if (orderList.get(i).getDate().compareTo(orderList.get(j).getDate()) <= 0) {
                        Collections.swap(orderList, i, j);
                    }
                }
            }
        }
        return orderList;
    }

    /**
     * Opens the player's own full-screen window, using the adapter's context rather than the
     * clicked view's.
     */
    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        standardGSYVideoPlayer.startWindowFullscreen(contextWeakReference.get(), true, true);
    }

    private static String parseMinute(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(date);
    }
}
