/*
 * Binds the lesson rows of one group from an expandable data provider into a RecyclerView list.
 * getItemCount and onBindViewHolder both read group 1 of the provider. getItemViewType hands the
 * single row layout id to onCreateViewHolder to inflate. Each LessonViewHolder looks up its views
 * once, so binding only sets text, the state icon and visibility, picking one of three looks from
 * the item's state text. getHitView lets a touch handler find which of the two action texts, if
 * either, a point falls on.
 */
package com.fenrarex.musicroom.ui.teacher.recycler.adapter.clazz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.recycler.data.AbstractExpandableDataProvider;
import com.fenrarex.musicroom.ui.teacher.recycler.data.ClassroomDataProvider;
import com.fenrarex.musicroom.ui.teacher.recycler.utils.ViewUtils;

import java.lang.ref.WeakReference;

@SuppressWarnings("WeakerAccess")
public class TeacherClazzLessonRecyclerViewAdapter extends RecyclerView.Adapter<TeacherClazzLessonRecyclerViewAdapter.LessonViewHolder> {

    /**
     * Held weakly so the adapter does not keep the context alive; get() is called at bind time for
     * each Glide load.
     */
    private WeakReference<Context> contextWeakReference;
    /**
     * Counts and items are read from this provider on every call rather than copied, so its
     * changes appear once the adapter is notified.
     */
    private AbstractExpandableDataProvider dataProvider;

    public TeacherClazzLessonRecyclerViewAdapter(Context context, AbstractExpandableDataProvider data) {
        contextWeakReference = new WeakReference<Context>(context);
        dataProvider = data;
        // Whether ids are stable must be declared before an observer is registered, so this is set
        // in the constructor.
        setHasStableIds(false);
    }

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the item layout resource id
        final View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new LessonViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final LessonViewHolder holder, int position) {
        // Only group 1 is read; position indexes its children in the same range that getItemCount
        // reports.
        final AbstractExpandableDataProvider.BaseData item = dataProvider.getChildItem(1, position);

        // The item text becomes a lesson number, e.g. text "3" is shown as "第 3 课时".
        holder.titleText.setText(new StringBuilder("第 ").append(item.getText()).append(" 课时").toString());

        // Content, state text, icon and the state-dependent views are set only for
        // ConcreteChildData items; any other BaseData item gets just the title.
        if(item instanceof ClassroomDataProvider.ConcreteChildData) {
            holder.contentText.setText(((ClassroomDataProvider.ConcreteChildData) item).getContent());

            String checkState = ((ClassroomDataProvider.ConcreteChildData) item).getState();
            holder.stateText.setText(checkState);
            // Each branch sets the icon and all four visibility flags, since a recycled holder
            // keeps whatever the previous row left. For "已结束" the attend and practice layouts show
            // and both action texts hide; equalsIgnoreCase returns false for a null state, so null
            // falls to the last branch.
            if("已结束".equalsIgnoreCase(checkState)) {
                Glide.with(contextWeakReference.get()).load(R.drawable.ic_complete_state).into(holder.stateImage);
                holder.attendLayout.setVisibility(View.VISIBLE);
                holder.practiceLayout.setVisibility(View.VISIBLE);
                holder.prepareText.setVisibility(View.GONE);
                holder.lectureText.setVisibility(View.GONE);
            }else if("已备课".equalsIgnoreCase(checkState)) {
                Glide.with(contextWeakReference.get()).load(R.drawable.ic_understand_state).into(holder.stateImage);
                holder.attendLayout.setVisibility(View.GONE);
                holder.practiceLayout.setVisibility(View.GONE);
                holder.prepareText.setVisibility(View.VISIBLE);
                holder.lectureText.setVisibility(View.VISIBLE);
            }else {
                Glide.with(contextWeakReference.get()).load(R.drawable.ic_prepare_state).into(holder.stateImage);
                holder.attendLayout.setVisibility(View.GONE);
                holder.practiceLayout.setVisibility(View.GONE);
                holder.prepareText.setVisibility(View.VISIBLE);
                holder.lectureText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Must use the same group as onBindViewHolder, or positions would index past the children
        // it reads.
        return dataProvider.getChildCount(1);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position uses the one lesson layout, so any holder can be rebound to any row.
        return R.layout.item_teacher_clazz_lesson;
    }

    /**
     * Looks up its views once when created; the title uses the android.R.id.text1 id inside the
     * row layout.
     */
    public static class LessonViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout attendLayout;
        private LinearLayout practiceLayout;
        private ImageView stateImage;
        private TextView titleText;
        private TextView contentText;
        private TextView stateText;
        private TextView prepareText;
        private TextView lectureText;

        public LessonViewHolder(View v) {
            super(v);
            attendLayout = (LinearLayout) v.findViewById(R.id.layout_attend);
            practiceLayout = (LinearLayout) v.findViewById(R.id.layout_practice);
            stateImage = (ImageView) v.findViewById(R.id.img_classroom_state);
            titleText = (TextView) v.findViewById(android.R.id.text1);
            contentText = (TextView) v.findViewById(R.id.tv_classroom_content);
            stateText = (TextView) v.findViewById(R.id.tv_classroom_state);
            prepareText = (TextView) v.findViewById(R.id.tv_within_prepare);
            lectureText = (TextView) v.findViewById(R.id.tv_check_lecture);
        }

        /**
         * Tests prepareText before lectureText and returns the whole row when neither contains the
         * point. parentView and the coordinates go straight to ViewUtils.isTouchInView, so they
         * must be in the frame that method expects.
         */
        public View getHitView(View parentView, int x, int y){
            if(ViewUtils.isTouchInView(parentView, prepareText, x, y)){
                return prepareText;
            }else if(ViewUtils.isTouchInView(parentView, lectureText, x, y)){
                return lectureText;
            }else {
                return itemView;
            }
        }
    }

}
