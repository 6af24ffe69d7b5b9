/*
 * Holds one teacher course as a plain data object: ids and names for the edition, course, class,
 * campus and subject, next-lesson details, several int counters, a location with a distance limit,
 * a list of TeacherLesson and a string-to-long count map. Instances cross Android component
 * boundaries through Parcelable. writeToParcel and the Parcel constructor walk the same field list
 * in the same order, and the lesson list is handed to TeacherLesson's own parcel code. findLesson
 * and getCountValue read lessonList and countMap, which the no-argument constructor creates empty
 * so both work on a fresh course.
 */
package com.fenrarex.musicroom.ui.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Java serialization covers every non-transient field, including nextFound and countMap, while the
 * Parcel path writes only an explicit list that leaves those two out. So the two paths do not give
 * back the same object.
 */
public class TeacherCourse implements Parcelable, Serializable {

    private String        editionId;
    private String        courseId;
    private String        clazzId;
    private String        clazzName;
    private String        campusName;
    private String        address;
    private String        room;
    private String        courseName;
    private String        courseNote;
    private String        subjectId;
    private String        subjectName;
    private String        subjectIcon;
    private String        beautyImage;
    private int           level;
    private int           semester;
    private int           practice     = 0;
    private int           guidance     = 0;
    private int           student      = 0;
    private int           materialNum  = 0;
    /**
     * The 0L default never survives construction: the no-argument constructor replaces it with
     * CONST.getLocalId(), and the Parcel constructor replaces it with the parceled long.
     */
    private long          localId      = 0L;
    private double        longitude;
    private double        latitude;
    private double        distanceLimit;
    private String        nextLessonId;
    private String        nextLessonName;
    private String        nextLessonCapture;
    private String        nextLessonTime;
    private boolean       nextFound;
    /**
     * Sent through the Parcel as an int, since writeToParcel turns it into 1 or 0.
     */
    private boolean       clazzData;

    /**
     * lessonList and countMap start empty but the setters below replace them by reference, and
     * findLesson and getCountValue need them non-null.
     */
    private List<TeacherLesson> lessonList;
    private HashMap<String, Long> countMap;

    /**
     * Creating both collections here lets findLesson return null and getCountValue return 0 on a
     * new course instead of failing.
     */
    public TeacherCourse() {
        localId = CONST.getLocalId();
        lessonList = new ArrayList<>();
        countMap = new HashMap<>();
    }

    /**
     * Scans lessonList front to back and returns the first lesson whose id equals lessonId, so
     * with duplicate ids the earlier lesson wins. An empty list or no match gives null. equals is
     * called on each stored id, so every lesson in the list needs a non-null lessonId.
     */
    public TeacherLesson findLesson(String lessonId) {
        for (TeacherLesson lesson : lessonList) {
            if (lesson.getLessonId().equals(lessonId)) {
                return lesson;
            }
        }
        return null;
    }

    /**
     * Only reads countMap. A missing key and a key mapped to null both give 0. With countMap
     * {"a"=5}, getCountValue("a") returns 5 and getCountValue("b") returns 0.
     */
    public long getCountValue(String key) {
        Long value = countMap.get(key);
        return value == null ? 0L : value.longValue();
    }

    /**
     * The order of writes is a contract with TeacherCourse(Parcel): strings, then ints, then
     * localId as a long, then three doubles, more strings, the flag and the lesson list. Adding,
     * removing or moving one write without the matching read shifts every later value. nextFound
     * and countMap are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.editionId);
        dest.writeString(this.courseId);
        dest.writeString(this.clazzId);
        dest.writeString(this.clazzName);
        dest.writeString(this.campusName);
        dest.writeString(this.address);
        dest.writeString(this.room);
        dest.writeString(this.courseName);
        dest.writeString(this.courseNote);
        dest.writeString(this.subjectId);
        dest.writeString(this.subjectName);
        dest.writeString(this.subjectIcon);
        dest.writeString(this.beautyImage);
        dest.writeInt(this.level);
        dest.writeInt(this.semester);
        dest.writeInt(this.practice);
        dest.writeInt(this.guidance);
        dest.writeInt(this.student);
        dest.writeInt(this.materialNum);
        dest.writeLong(this.localId);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.distanceLimit);
        dest.writeString(this.nextLessonId);
        dest.writeString(this.nextLessonName);
        dest.writeString(this.nextLessonCapture);
        dest.writeString(this.nextLessonTime);
        // clazzData goes out as 1 or 0, and the reader turns any non-zero int back into true.
        dest.writeInt(this.clazzData ? 1 : 0);
        // Each lesson is written by its own writeToParcel, which in turn writes its slides. A null
        // lessonList is written as a null marker and comes back as null from createTypedArrayList.
        dest.writeTypedList(this.lessonList);
    }

    /**
     * Restores localId from the Parcel instead of drawing a new one. It does not read countMap or
     * nextFound from the Parcel, so countMap starts empty and nextFound stays false.
     */
    public TeacherCourse(Parcel in) {
        this.editionId = in.readString();
        this.courseId = in.readString();
        this.clazzId = in.readString();
        this.clazzName = in.readString();
        this.campusName = in.readString();
        this.address = in.readString();
        this.room = in.readString();
        this.courseName = in.readString();
        this.courseNote = in.readString();
        this.subjectId = in.readString();
        this.subjectName = in.readString();
        this.subjectIcon = in.readString();
        this.beautyImage = in.readString();
        this.level = in.readInt();
        this.semester = in.readInt();
        this.practice = in.readInt();
        this.guidance = in.readInt();
        this.student = in.readInt();
        this.materialNum = in.readInt();
        this.localId = in.readLong();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.distanceLimit = in.readDouble();
        this.nextLessonId = in.readString();
        this.nextLessonName = in.readString();
        this.nextLessonCapture = in.readString();
        this.nextLessonTime = in.readString();
        this.clazzData = in.readInt() != 0;
        // TeacherLesson.CREATOR rebuilds each element through TeacherLesson(Parcel), in the order
        // writeTypedList wrote them.
        this.lessonList = in.createTypedArrayList(TeacherLesson.CREATOR);
        this.countMap = new HashMap<>();
    }

    /**
     * Android finds this public static field by the exact name CREATOR when rebuilding parceled
     * instances, including inside arrays and typed lists. It only delegates to the Parcel
     * constructor or allocates an empty array.
     */
    public static final Parcelable.Creator<TeacherCourse> CREATOR =
            new Parcelable.Creator<TeacherCourse>() {
                @Override
                public TeacherCourse createFromParcel(Parcel source) {
                    return new TeacherCourse(source);
                }

                @Override
                public TeacherCourse[] newArray(int size) {
                    return new TeacherCourse[size];
                }
            };

    /**
     * No file descriptors are written, so no content flags are reported.
     */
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
     * Returns the live map, not a copy, so entries a caller puts here change what getCountValue
     * reports.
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

    public double getDistanceLimit() {
        return distanceLimit;
    }

    public String getEditionId() {
        return editionId;
    }

    public int getGuidance() {
        return guidance;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * Returns the live list that findLesson scans and writeToParcel writes, so edits by the caller
     * show up in both.
     */
    public List<TeacherLesson> getLessonList() {
        return lessonList;
    }

    public int getLevel() {
        return level;
    }

    public long getLocalId() {
        return localId;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getMaterialNum() {
        return materialNum;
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

    public String getNextLessonTime() {
        return nextLessonTime;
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

    /**
     * Set only through setNextFound and never parceled, so it reads false on a course rebuilt from
     * a Parcel.
     */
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

    /**
     * Stores the given map by reference, and getCountValue then reads it. Passing null makes
     * getCountValue throw.
     */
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

    public void setDistanceLimit(double distanceLimit) {
        this.distanceLimit = distanceLimit;
    }

    public void setEditionId(String editionId) {
        this.editionId = editionId;
    }

    public void setGuidance(int guidance) {
        this.guidance = guidance;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * Stores the list by reference. A null list reaches findLesson as a null field and is parceled
     * as a null marker.
     */
    public void setLessonList(List<TeacherLesson> lessonList) {
        this.lessonList = lessonList;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Overrides the id from construction or the Parcel. It is written and restored with the rest
     * of the fields, so a value set here survives a parcel round trip.
     */
    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMaterialNum(int materialNum) {
        this.materialNum = materialNum;
    }

    /**
     * The only writer of nextFound in this class.
     */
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

    public void setNextLessonTime(String nextLessonTime) {
        this.nextLessonTime = nextLessonTime;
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
