/*
 * Represents a class as one expandable section in a sectioned RecyclerView: the header shows
 * class, school, campus and room, and each student becomes one item row. The expanded flag,
 * clickListener and the class fields come from CourseBase. getContentItemsTotal reports zero rows
 * while collapsed, so the section exposes student rows only while expanded. Header and row clicks
 * go to the shared clickListener with this section and, for rows, the student index.
 */
package com.fenrarex.musicroom.ui2.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui2.fragment.teacher.adapter.holder.GuideStudentViewHolder;
import com.fenrarex.musicroom.ui2.fragment.teacher.adapter.holder.TeacherClazzViewHolder;
import com.fenrarex.musicroom.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ClazzItem extends CourseBase {

    /* 本地Id */
    private long localId;
    /* 上课人数 */
    private int student;
    /* 学生列表 */
    private List<User> studentList;
    /* 班级课程列表 */
    private List<CourseItem> courseList;

    {
        // Runs for both constructors, so every instance gets a new local id from CONST and empty
        // lists that are non-null until a setter replaces them.
        this.localId = CONST.getLocalId();
        this.studentList = new ArrayList<>();
        this.courseList = new ArrayList<>();
    }

    @Override
    public View getHeaderView(ViewGroup viewGroup) {
        // Inflated without attaching; the parent is passed only so layout params are resolved.
        return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_teacher_clazz_item,
                viewGroup, false);
    }

    @Override
    public View getItemView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_teacher_guide_item,
                parent, false);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        // The holder must be the TeacherClazzViewHolder made by getHeaderViewHolder, or the cast
        // fails.
        TeacherClazzViewHolder viewHolder = (TeacherClazzViewHolder) holder;
        Context context = holder.itemView.getContext();
        viewHolder.clazzNameText.setText(clazzName);
        // A missing school or campus shows an empty string instead of throwing.
        viewHolder.schoolNameText.setText(school == null ? "" : school.getCompanyName());
        viewHolder.campusNameText.setText(campus == null ? "" : campus.getCampusName());
        viewHolder.clazzRoomText.setText(room);

        /* 图标 */
        boolean isExpanded = this.expanded;
        // The arrow points up while expanded and down while collapsed.
        Drawable drawable = ContextCompat.getDrawable(context,
                (isExpanded ? R.drawable.icons_baseline_arrow_drop_up_24 : R.drawable.icons_baseline_arrow_drop_down_24));
        if (drawable != null) {
            // setCompoundDrawables draws nothing without bounds, so width is set to the intrinsic
            // width and height to the minimum height.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
            viewHolder.clazzNameText.setCompoundDrawables(null, null, drawable, null);
        }
        /* 背景 */
        boolean bg = isExpanded && !this.studentList.isEmpty();
        // The attached background is used only when rows will follow below, meaning expanded with
        // at least one student; an expanded empty class keeps the plain header background.
        holder.itemView.setBackgroundResource(bg ? R.drawable.cardview_attached_bg : R.drawable.sub_header_bg);

        /* 设置事件 */
        viewHolder.rootView.setOnClickListener(view -> {
            // Passes this section to the listener; the view argument is unused.
            this.handleHeaderClick(view);
        });
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GuideStudentViewHolder holder = (GuideStudentViewHolder) viewHolder;
        Context context = holder.itemView.getContext();
        // Position is an index into studentList, bounded by getContentItemsTotal returning the
        // list size.
        User user = this.studentList.get(position);

        holder.studentNameText.setText(user.getRealName());
        // Three counts are read by the string form of three CourseCountType values and passed to
        // the format string in that order, with 0 for any count the user lacks.
        long studentClassCnt = user.getCountValue(CONST.CourseCountType.到课.toString());
        long studentHomeWorkCnt = user.getCountValue(CONST.CourseCountType.练习次数.toString());
        long studentPracticeCnt = user.getCountValue(CONST.CourseCountType.指导.toString());
        holder.countDataText.setText(
                context.getString(R.string.guide_item_count_data, studentClassCnt, studentHomeWorkCnt, studentPracticeCnt)
        );

        /* 加载头像 */
        if (!TextUtils.isEmpty(user.getPictures())) {
            // A non-empty picture path is appended to CONST.url_upload; an empty or null one falls
            // back to the default avatar drawable.
            Glide.with(context).load(CONST.url_upload + user.getPictures())
                    .centerCrop()
                    .into(holder.avatarImage);
        }
        else {
            Glide.with(context).load(R.drawable.ic_avatar)
                    .into(holder.avatarImage);
        }

        /* 样式设置 */
        ViewUtils.dp2px(8.0F);
        // 更换最后一条数据的背景
        int bg = (position >= this.studentList.size() - 1) ? R.drawable.cardview_round_bg_offset : R.drawable.cardview_div_bg_offset;
        // Only the last row (position equal to size minus 1) gets the rounded background. Example:
        // with 3 students, positions 0 and 1 use the divider background and 2 the rounded one.
        holder.container.setBackgroundResource(bg);

        /* 设置事件 */
        holder.rootView.setOnClickListener(view -> {
            // The lambda captures the position from this bind; a recycled holder gets a new
            // listener on each bind.
            this.handleItemClick(position, view);
        });
    }

    @Override
    public int getContentItemsTotal() {
        // Collapsed sections report zero rows, which hides every student row.
        return (this.expanded ? this.studentList.size() : 0);
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new TeacherClazzViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new GuideStudentViewHolder(view);
    }

    private void handleHeaderClick(View view) {
        this.clickListener.onHeaderRootViewClicked(this);
    }

    void handleItemClick(int pos, View view) {
        this.clickListener.onItemRootViewClicked(this, pos);
    }

    public List<CourseItem> getCourseList() {
        return courseList;
    }

    public long getLocalId() {
        return localId;
    }

    public int getStudent() {
        return student;
    }

    public List<User> getStudentList() {
        return studentList;
    }

    public void setCourseList(final List<CourseItem> courseList) {
        this.courseList = courseList;
    }

    public void setLocalId(final long localId) {
        this.localId = localId;
    }

    public void setStudent(final int student) {
        this.student = student;
    }

    public void setStudentList(final List<User> studentList) {
        this.studentList = studentList;
    }

    /**
     * Builds a ClazzItem through the Parcel constructor, which hands the parcel to CourseBase.
     */
    public static final Parcelable.Creator<ClazzItem> CREATOR = new Parcelable.Creator<ClazzItem>() {
        @Override
        public ClazzItem createFromParcel(Parcel source) {
            return new ClazzItem(source);
        }

        @Override
        public ClazzItem[] newArray(int size) {
            return new ClazzItem[size];
        }
    };

    /**
     * Passes the item layout id to b and the header layout id to c, the same ids that getItemView
     * and getHeaderView inflate.
     */
    public ClazzItem() {
        super(dc.a_2.a()
                .b(R.layout.fragment_teacher_guide_item)
                .c(R.layout.fragment_teacher_clazz_item)
                .a());
    }

    public ClazzItem(Parcel in) {
        // Only the base class reads the parcel; the instance initializer still assigns a new local
        // id and empty lists, so those fields are not restored from it.
        super(in);
    }
}
