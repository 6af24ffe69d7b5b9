/*
 * Holds a student's enrolment in one class and course, with parent details, activity counters and
 * their latest times, attendance and selection flags, a list of Practice records and a map of
 * named counts. It travels between Android components as a Serializable or as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same field order and nest each Practice
 * in Practice's own parcel format. Practice.getStudentInfo fills this class through its setters,
 * and getCountValue reads the count map with 0 as the default for absent keys.
 */
package com.fenrarex.musicroom.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenrarex.musicroom.ui.teacher.model.CONST;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学生信息实体类
 */

public class Student implements Serializable, Parcelable {
    /**
     * Only the no-argument constructor sets localId from CONST.getLocalId(). A Student rebuilt
     * from a parcel keeps the value it was written with.
     */
    public long localId;           //本地Id
    public long clazzId;           //班级Id
    public long courseId;          //课程Id
    public long editionId;         //版本Id
    public long studentId;         //学生Id

    public long teacherId;         //教师Id
    public long parentId;          //家长Id
    public String clazzName;       //班级名称
    public String courseName;      //课程名称

    public String studentName;     //学生姓名
    public String pictures;        //学生照片
    public String gender;          //学生性别
    public String birthDate;       //出生日期

    public String parentName;      //家长姓名
    public String parentPhone;     //家长手机号

    /**
     * review, practice, recommend and guidance are parcelled as four consecutive ints in that
     * order.
     */
    public int review;             //复习次数（默认0）
    public int practice;           //练习次数（默认0）
    public int recommend;          //推荐次数（默认0）
    public int guidance;           //指导次数（默认0）
    public String startDate;       //入学时间
    public String reviewTime;           //最新复习时间
    public String practiceTime;         //最新练习视频提交时间
    public String recommendTime;        //最新推荐时间
    public String guidanceTime;         //最新指导时间
    public String leaveDate;       //离校时间
    public boolean present;        //是否已签到

    /**
     * selected is parcelled too, so a selection state survives when the object is handed to
     * another component.
     */
    public boolean selected;       //是否选中

    public List<Practice> practiceList;

    public boolean courseData;     //是否课程数据
    /**
     * Declared as HashMap, and setCountMap accepts only a HashMap. getCountMap returns the same
     * live instance typed as Map, so changes made through the returned map change this Student.
     */
    public HashMap<String, Long> countMap;

    /**
     * Creates an empty practice list and an empty count map, so a new object's list and
     * getCountValue are usable at once. localId comes from CONST.getLocalId().
     */
    public Student(){
        practiceList = new ArrayList<>();
        localId = CONST.getLocalId();
        countMap = new HashMap<>();
    }

    public Student(Parcel in) {
        // countMap must exist before readMap runs at the end, because readMap adds entries into
        // the map it is given.
        countMap = new HashMap<>();
        localId = in.readLong();
        studentId = in.readLong();
        clazzId = in.readLong();
        courseId = in.readLong();
        editionId = in.readLong();
        teacherId = in.readLong();
        studentName = in.readString();
        clazzName = in.readString();
        courseName = in.readString();
        gender = in.readString();
        birthDate = in.readString();
        pictures = in.readString();
        review = in.readInt();
        practice = in.readInt();
        recommend = in.readInt();
        guidance=in.readInt();
        startDate = in.readString();
        leaveDate = in.readString();
        reviewTime = in.readString();
        practiceTime = in.readString();
        recommendTime = in.readString();
        guidanceTime=in.readString();
        parentId = in.readLong();
        parentName = in.readString();
        parentPhone = in.readString();
        present = in.readByte() != 0;
        selected = in.readByte() != 0;
        courseData = in.readByte() != 0;
        // createTypedArrayList rebuilds each Practice through Practice.CREATOR. If the list was
        // null when written, this returns null.
        practiceList = in.createTypedArrayList(Practice.CREATOR);
        // HashMap's class loader is enough here because the map holds String keys and Long values,
        // which Parcel reads back by their type tags.
        in.readMap(countMap, HashMap.class.getClassLoader());
    }

    public long getClazzId() {
        return clazzId;
    }

    public long getStudentId() {
        return studentId;
    }

    public long getTeacherId() {
        return teacherId;
    }

    /**
     * Compares the two ids directly: teacherId 12 with studentId 12 gives true, and 12 with 30
     * gives false.
     */
    public boolean isTeacher() {
        return teacherId == studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getPictures() {
        return pictures;
    }

    public int getReview() {
        return review;
    }

    public int getPractice() {
        return practice;
    }

    public int getRecommend() {
        return recommend;
    }

    public String getReviewTime() {
        return reviewTime;
    }

    public String getPracticeTime() {
        return practiceTime;
    }

    public String getRecommendTime() {
        return recommendTime;
    }

    public String getLeaveDate() {
        return leaveDate;
    }

    public boolean isPresent() {
        return present;
    }

    public long getLocalId() {
        return localId;
    }

    public String getClazzName() {
        return clazzName;
    }

    public String getCourseName() {
        return courseName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long getCourseId() {
        return courseId;
    }

    public long getEditionId() {
        return editionId;
    }

    public void setClazzId(long clazzId) {
        this.clazzId = clazzId;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setEditionId(long editionId) {
        this.editionId = editionId;
    }

    public void setLeaveDate(String leaveDate) {
        this.leaveDate = leaveDate;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }

    public void setPractice(int practice) {
        this.practice = practice;
    }

    public void setPracticeTime(String practiceTime) {
        this.practiceTime = practiceTime;
    }

    public void setPresent(boolean present) {
        this.present = present;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public void setRecommendTime(String recommendTime) {
        this.recommendTime = recommendTime;
    }

    public void setReview(int review) {
        this.review = review;
    }

    public void setReviewTime(String reviewTime) {
        this.reviewTime = reviewTime;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStudentId(long studentId) {
        this.studentId = studentId;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }

    public List<Practice> getPracticeList() {
        return practiceList;
    }

    public void setPracticeList(List<Practice> practiceList) {
        this.practiceList = practiceList;
    }

    public Map<String, Long> getCountMap() {
        return countMap;
    }

    public void setCountMap(HashMap<String, Long> countMap) {
        this.countMap = countMap;
    }

    /**
     * Looks the key up and unboxes the result, returning 0 when the key is absent or maps to null.
     * For example, a map holding "practice"=3 gives 3 for "practice" and 0 for "review".
     */
    public long getCountValue(String key) {
        Long value = countMap.get(key);
        return value == null ? 0 : value;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getParentPhone() {
        return parentPhone;
    }

    public void setParentPhone(String parentPhone) {
        this.parentPhone = parentPhone;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public boolean isCourseData() {
        return courseData;
    }

    public void setCourseData(boolean courseData) {
        this.courseData = courseData;
    }

    public int getGuidance() {
        return guidance;
    }

    public void setGuidance(int guidance) {
        this.guidance = guidance;
    }

    public void setGuidanceTime(String guidanceTime) {
        this.guidanceTime = guidanceTime;
    }

    public String getGuidanceTime() {
        return guidanceTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order must mirror the Parcel constructor exactly: six longs, six strings, four
     * ints, six strings, parentId, two strings, three flag bytes, the Practice list and finally
     * the count map.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(localId);
        dest.writeLong(studentId);
        dest.writeLong(clazzId);
        dest.writeLong(courseId);
        dest.writeLong(editionId);
        dest.writeLong(teacherId);
        dest.writeString(studentName);
        dest.writeString(clazzName);
        dest.writeString(courseName);
        dest.writeString(gender);
        dest.writeString(birthDate);
        dest.writeString(pictures);
        dest.writeInt(review);
        dest.writeInt(practice);
        dest.writeInt(recommend);
        dest.writeInt(guidance);
        dest.writeString(startDate);
        dest.writeString(leaveDate);
        dest.writeString(reviewTime);
        dest.writeString(practiceTime);
        dest.writeString(recommendTime);
        dest.writeString(guidanceTime);
        dest.writeLong(parentId);
        dest.writeString(parentName);
        dest.writeString(parentPhone);
        dest.writeByte((byte) (present ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (courseData ? 1 : 0));
        // Each Practice is written by its own writeToParcel, so changing Practice's parcel order
        // also changes what this method produces.
        dest.writeTypedList(practiceList);
        // writeMap tags each key and value with its type, which lets the Parcel constructor read
        // them back into countMap.
        dest.writeMap(countMap);
    }

    /**
     * Android uses CREATOR to rebuild Student objects and arrays from parcels. createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Creator<Student> CREATOR = new Creator<Student>() {
        @Override
        public Student createFromParcel(Parcel in) {
            return new Student(in);
        }

        @Override
        public Student[] newArray(int size) {
            return new Student[size];
        }
    };
}
