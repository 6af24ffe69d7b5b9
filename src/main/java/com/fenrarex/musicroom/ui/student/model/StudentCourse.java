/*
 * Holds one course as seen by a student: identifiers, class location, subject display data, level
 * and semester, counters, the next lesson to show, its lessons and a map of named counts.
 * findLesson and getCountValue look up entries in the lesson list and the count map. writeToParcel
 * and the Parcel constructor move most fields in one fixed order, with lessons nested through
 * StudentLesson.CREATOR. nextFound and countMap are not written, so a rebuilt instance has
 * nextFound false and an empty count map.
 */
package com.fenrarex.musicroom.ui.student.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StudentCourse implements Parcelable {

    private String editionId;
    private String courseId;
    private String clazzId;
    private String clazzName;
    private String campusName;
    private String address;
    private String room;
    private String courseName;
    private String courseNote;
    private String subjectId;
    private String subjectName;
    private String subjectIcon;
    private String beautyImage;
    private int level;
    private int semester;
    /**
     * Counters and the local id start at zero for instances built with the no-argument
     * constructor.
     */
    private int practice = 0;
    private int guidance = 0;
    private int student = 0;
    private long localId = 0;
    private String nextLessonId;
    private String nextLessonName;
    private String nextLessonCapture;
    /**
     * Not part of the parcel, so it reads false after the object is rebuilt from one.
     */
    private boolean nextFound;
    private boolean clazzData;
    private List<StudentLesson> lessonList = new ArrayList<StudentLesson>();
    /**
     * Keyed by a count type string. It is not parceled, so a copy made through a Parcel keeps only
     * the empty map from this initializer.
     */
    private HashMap<String, Long> countMap = new HashMap<>();

    public StudentCourse() {

    }

    /**
     * Get lesson data by lessonId.
     */
    public StudentLesson findLesson(String lessonId) {
        // Scans the list in order, and the first lesson whose id equals lessonId wins, so later
        // duplicates are never reached here. A null lessonId matches nothing and yields null. A
        // lesson with a null id in the list throws before later lessons are checked.
        for (StudentLesson lesson : lessonList) {
            if (lesson.getLessonId().equals(lessonId)) {
                return lesson;
            }
        }

        return null;
    }

    /**
     * Missing keys read as 0 instead of null, so callers can add counts without checks. A map
     * holding 3 for some type returns 3 for it and 0 for any other type.
     */
    public long getCountValue(String type) {
        Long count = countMap.get(type);

        if (count == null) {
            return 0;
        }

        // The Long unboxes to long here; null was already returned as 0 above, so unboxing cannot
        // throw.
        return count;
    }

    /**
     * The order of writes must match the reads in the Parcel constructor one for one; changing one
     * side alone shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(editionId);
        out.writeString(courseId);
        out.writeString(clazzId);
        out.writeString(clazzName);
        out.writeString(campusName);
        out.writeString(address);
        out.writeString(room);
        out.writeString(courseName);
        out.writeString(courseNote);
        out.writeString(subjectId);
        out.writeString(subjectName);
        out.writeString(subjectIcon);
        out.writeString(beautyImage);
        out.writeInt(level);
        out.writeInt(semester);
        out.writeInt(practice);
        out.writeInt(guidance);
        out.writeInt(student);
        out.writeLong(localId);
        out.writeString(nextLessonId);
        out.writeString(nextLessonName);
        out.writeString(nextLessonCapture);
        // Parcel is given the boolean as an int, 1 for true and 0 for false, and the constructor
        // treats any non-zero int as true.
        out.writeInt(clazzData ? 1 : 0);
        // Written last, so the constructor's createTypedArrayList call must stay last too.
        out.writeTypedList(lessonList);
    }

    public static final Parcelable.Creator<StudentCourse> CREATOR = new Parcelable.Creator<StudentCourse>()
    {
        @Override
        public StudentCourse createFromParcel(Parcel in)
        {
            return new StudentCourse(in);
        }

        @Override
        public StudentCourse[] newArray(int size)
        {
            return new StudentCourse[size];
        }
    };

    public StudentCourse(Parcel in) {
        editionId = in.readString();
        courseId = in.readString();
        clazzId = in.readString();
        clazzName = in.readString();
        campusName = in.readString();
        address = in.readString();
        room = in.readString();
        courseName = in.readString();
        courseNote = in.readString();
        subjectId = in.readString();
        subjectName = in.readString();
        subjectIcon = in.readString();
        beautyImage = in.readString();
        level = in.readInt();
        semester = in.readInt();
        practice = in.readInt();
        guidance = in.readInt();
        student = in.readInt();
        localId = in.readLong();
        nextLessonId = in.readString();
        nextLessonName = in.readString();
        nextLessonCapture = in.readString();
        clazzData = in.readInt() != 0;
        // Replaces the initializer's empty list with one rebuilt by StudentLesson.CREATOR.
        lessonList = in.createTypedArrayList(StudentLesson.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAddress() {
        return address;
    }

    public String getBeautyImage() {
        return beautyImage;
    }

    public String getCampusName() {
        return campusName;
    }

    public String getClazzId() {
        return clazzId;
    }

    public String getClazzName() {
        return clazzName;
    }

    /**
     * Returns the live map, so counts put into it are what getCountValue later reads.
     */
    public HashMap<String, Long> getCountMap() {
        return countMap;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseNote() {
        return courseNote;
    }

    public String getEditionId() {
        return editionId;
    }

    public int getGuidance() {
        return guidance;
    }

    /**
     * Returns the live list that findLesson scans, so edits through it change lookups.
     */
    public List<StudentLesson> getLessonList() {
        return lessonList;
    }

    public int getLevel() {
        return level;
    }

    public long getLocalId() {
        return localId;
    }

    public String getNextLessonCapture() {
        return nextLessonCapture;
    }

    public String getNextLessonId() {
        return nextLessonId;
    }

    public String getNextLessonName() {
        return nextLessonName;
    }

    public int getPractice() {
        return practice;
    }

    public String getRoom() {
        return room;
    }

    public int getSemester() {
        return semester;
    }

    public int getStudent() {
        return student;
    }

    public String getSubjectIcon() {
        return subjectIcon;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public boolean isClazzData() {
        return clazzData;
    }

    public boolean isNextFound() {
        return nextFound;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBeautyImage(String beautyImage) {
        this.beautyImage = beautyImage;
    }

    public void setCampusName(String campusName) {
        this.campusName = campusName;
    }

    public void setClazzData(boolean clazzData) {
        this.clazzData = clazzData;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    public void setCountMap(HashMap<String, Long> countMap) {
        this.countMap = countMap;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseNote(String courseNote) {
        this.courseNote = courseNote;
    }

    public void setEditionId(String editionId) {
        this.editionId = editionId;
    }

    public void setGuidance(int guidance) {
        this.guidance = guidance;
    }

    public void setLessonList(List<StudentLesson> lessonList) {
        this.lessonList = lessonList;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public void setNextFound(boolean nextFound) {
        this.nextFound = nextFound;
    }

    public void setNextLessonCapture(String nextLessonCapture) {
        this.nextLessonCapture = nextLessonCapture;
    }

    public void setNextLessonId(String nextLessonId) {
        this.nextLessonId = nextLessonId;
    }

    public void setNextLessonName(String nextLessonName) {
        this.nextLessonName = nextLessonName;
    }

    public void setPractice(int practice) {
        this.practice = practice;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setSemester(int semester) {
        this.semester = semester;
    }

    public void setStudent(int student) {
        this.student = student;
    }

    public void setSubjectIcon(String subjectIcon) {
        this.subjectIcon = subjectIcon;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
