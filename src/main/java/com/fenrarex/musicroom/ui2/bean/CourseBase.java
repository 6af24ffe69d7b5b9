/*
 * Holds a course's class, edition, campus, subject, school, address, room, repeat limit and next
 * lesson, both as a section for a sectioned RecyclerView adapter and as a Parcelable. Its Section
 * overrides report zero content items, return no view holders and bind nothing. writeToParcel and
 * the Parcel constructor move the same thirteen fields in the same order. clickListener and
 * expanded are left out, so a restored copy has no listener and expanded is true again.
 */
package com.fenrarex.musicroom.ui2.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;

public class CourseBase extends Section implements Parcelable {
    /**
     * Public and outside the Parcel, so whoever restores an instance must set it again; no method
     * here invokes it.
     */
    public ClickListener clickListener;
    /**
     * True on every new instance, including one rebuilt from a Parcel, since the flag is never
     * written there.
     */
    public boolean expanded = true;

    public String clazzId;

    public String clazzName;

    public EditionItem edition;

    public String editionId;

    public CampusItem campus;

    public SubjectItem subject;

    public SchoolItem school;

    public String address;

    public String courseId;

    public String courseName;

    public String room;

    public LessonItem nextLesson;

    /**
     * Travels as a plain int; 0 until set, and no range is checked.
     */
    public int repeatLimit;

    /**
     * Passes the caller's section parameters straight to Section, while the Parcel constructor
     * builds its own through sectionConfig.
     */
    public CourseBase(dc.a_2 parameters) {
        super(parameters);
    }

    public String getAddress() {
        return address;
    }

    public CampusItem getCampus() {
        return campus;
    }

    public String getClazzId() {
        return clazzId;
    }

    public String getClazzName() {
        return clazzName;
    }

    public ClickListener getClickListener() {
        return clickListener;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public EditionItem getEdition() {
        return edition;
    }

    public String getEditionId() {
        return editionId;
    }

    public LessonItem getNextLesson() {
        return nextLesson;
    }

    public int getRepeatLimit() {
        return repeatLimit;
    }

    public String getRoom() {
        return room;
    }

    public SchoolItem getSchool() {
        return school;
    }

    public SubjectItem getSubject() {
        return subject;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCampus(CampusItem campus) {
        this.campus = campus;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setEdition(EditionItem edition) {
        this.edition = edition;
    }

    public void setEditionId(String editionId) {
        this.editionId = editionId;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setNextLesson(LessonItem nextLesson) {
        this.nextLesson = nextLesson;
    }

    public void setRepeatLimit(int repeatLimit) {
        this.repeatLimit = repeatLimit;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setSchool(SchoolItem school) {
        this.school = school;
    }

    public void setSubject(SubjectItem subject) {
        this.subject = subject;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is a contract: seven strings, one int, then five parcelables. The Parcel
        // constructor reads them back by position, so adding or moving a write without the same
        // change there shifts every later field.
        dest.writeString(this.clazzId);
        dest.writeString(this.clazzName);
        dest.writeString(this.address);
        dest.writeString(this.room);
        dest.writeString(this.courseId);
        dest.writeString(this.courseName);
        dest.writeString(this.editionId);
        dest.writeInt(this.repeatLimit);
        // flags are passed on to each nested item, and a null field is written as a null marker
        // that reads back as null.
        dest.writeParcelable(this.school, flags);
        dest.writeParcelable(this.campus, flags);
        dest.writeParcelable(this.subject, flags);
        dest.writeParcelable(this.edition, flags);
        dest.writeParcelable(this.nextLesson, flags);
    }

    public CourseBase(Parcel in) {
        // A Parcel carries no section parameters, so fresh ones come from sectionConfig.
        super(sectionConfig());
        // Reads follow writeToParcel's order; for example the eighth value must be readInt because
        // repeatLimit was the eighth write.
        this.clazzId = in.readString();
        this.clazzName = in.readString();
        this.address = in.readString();
        this.room = in.readString();
        this.courseId = in.readString();
        this.courseName = in.readString();
        this.editionId = in.readString();
        this.repeatLimit = in.readInt();
        // Each nested item is read with its own class's loader so its CREATOR can be found.
        this.school = in.readParcelable(SchoolItem.class.getClassLoader());
        this.campus = in.readParcelable(CampusItem.class.getClassLoader());
        this.subject = in.readParcelable(SubjectItem.class.getClassLoader());
        this.edition = in.readParcelable(EditionItem.class.getClassLoader());
        this.nextLesson = in.readParcelable(LessonItem.class.getClassLoader());
    }

    // section parameters used when restoring from a parcel
    private static dc.a_2 sectionConfig() {
        dc.a_2.a_3 builder = dc.a_2.a();
        builder.c = true;
        builder.d = true;
        return builder.a();
    }

    /**
     * Used by the platform to rebuild a CourseBase from a Parcel or to size an array of them.
     */
    public static final Parcelable.Creator<CourseBase> CREATOR = new Parcelable.Creator<CourseBase>() {
        @Override
        public CourseBase createFromParcel(Parcel source) {
            return new CourseBase(source);
        }

        @Override
        public CourseBase[] newArray(int size) {
            return new CourseBase[size];
        }
    };

    /**
     * Describes a type of user action on current item.
     */
    public interface ClickListener {

        /**
         * Called when header root view has been clicked.
         *
         * @param section Current section.
         */
        void onHeaderRootViewClicked(CourseBase section);

        /**
         * Called when an item root view has been clicked.
         *
         * @param section           Current section.
         * @param relativePosition  Item position in current section.
         */
        void onItemRootViewClicked(CourseBase section, int relativePosition);

    }

    @Override
    public int getContentItemsTotal() {
        // Always zero, whatever expanded holds, so this section asks for no content rows.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        // Returns null here and in getItemViewHolder; both bind methods are empty.
        return null;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

    }
}
