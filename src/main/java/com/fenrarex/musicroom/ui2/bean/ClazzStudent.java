/*
 * Links a student to a class with relation items, a selection flag and per-type counts, and can be
 * passed between components as a Parcelable. getCountValue looks up one count by its type name.
 * Parceling carries the class, student, relations and flag in a fixed order; the count list is not
 * written and is empty after unparceling.
 */
package com.fenrarex.musicroom.ui2.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级学生
 */
public class ClazzStudent implements Parcelable {

    /* 父级班级 */
    private ClazzItem clazz;
    /* 学生 */
    private User student;
    /* 课程关系列表 */
    private List<RelationItem> relationList;
    /* 选中状态 */
    private boolean selected;
    /* 次数列表 */
    private List<CountItem> countList;

    /**
     * Reads fields in the order writeToParcel writes them; readParcelable gets each class loader
     * so nested objects can be rebuilt.
     */
    public ClazzStudent(Parcel in) {
        clazz = in.readParcelable(ClazzItem.class.getClassLoader());
        student = in.readParcelable(User.class.getClassLoader());
        relationList = in.createTypedArrayList(RelationItem.CREATOR);
        // A byte of 0 means false and any other value true.
        selected = in.readByte() != 0;

        // The count list starts empty, so getCountValue returns 0 for every type until
        // setCountList supplies data.
        countList = new ArrayList<>();
    }

    /**
     * Returns the value of the first entry whose type equals countType, or 0 when none matches.
     * Example: entries A=3 and B=5 give 5 for B and 0 for C.
     */
    public long getCountValue(String countType) {
        long currentCount = 0;
        for (CountItem countItem : this.countList) {
            if (countItem.getCountType().equals(countType)) {
                currentCount = countItem.getCountValue();
                break;
            }
        }
        return currentCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(clazz, flags);
        dest.writeParcelable(student, flags);
        dest.writeTypedList(relationList);
        // Written as 1 or 0 to match the read in the constructor.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ClazzStudent> CREATOR = new Parcelable.Creator<ClazzStudent>() {
        @Override
        public ClazzStudent createFromParcel(Parcel source) {
            return new ClazzStudent(source);
        }

        @Override
        public ClazzStudent[] newArray(int size) {
            return new ClazzStudent[size];
        }
    };

    public ClazzItem getClazz() {
        return clazz;
    }

    public List<CountItem> getCountList() {
        return countList;
    }

    public List<RelationItem> getRelationList() {
        return relationList;
    }

    public User getStudent() {
        return student;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setClazz(final ClazzItem clazz) {
        this.clazz = clazz;
    }

    public void setCountList(final List<CountItem> countList) {
        this.countList = countList;
    }

    public void setRelationList(final List<RelationItem> relationList) {
        this.relationList = relationList;
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    public void setStudent(final User student) {
        this.student = student;
    }

}
