/*
 * Holds one course: ids, place and subject strings, level and semester, practice, guidance and
 * student counts, next-lesson details, its Lesson list and a string-keyed count map. The object
 * moves between Android components as a Parcel. writeToParcel writes the fields in a fixed
 * sequence, nests each Lesson through Lesson's own writeToParcel (which nests its LessonSlides the
 * same way), and appends countMap last. Course(Parcel), reached through CREATOR, reads them back
 * in that same sequence. The no-arg constructor gives a fresh localId and empty collections, so
 * findLesson and getCountValue work on a new object right away.
 */
package com.fenrarex.musicroom.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenrarex.musicroom.ui.teacher.model.CONST;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 课程
public class Course implements Parcelable, Serializable {
    public long editionId; // 该课班对应课程的专本ID
    public long courseId;
    public long clazzId;
    public String clazzName;
    public String campusName;
    public String address;
    public String room;
    public String courseName;
    public String courseNote;
    public long subjectId;
    public String subjectName;
    public String subjectIcon;
    public String beautyImage; // app课程美化图

    public int level; // 等级
    public int semester; // 学期

    public int practice; // 练琴次数
    public int guidance; // 指导次数
    public int student; // 学生人数

    /**
     * The no-arg constructor fills this from CONST.getLocalId(). Course(Parcel) overwrites it with
     * the value that was written, so a parceled copy keeps the sender's localId.
     */
    public long localId; // 客户端本地使用的ID

    public long nextLessonId; // 下一个课时id
    public String nextLessonName; // 下一个课时名称
    public boolean nextFound; // 下一个课程是否找到
    public String nextLessonCapture; // 下一个课程的截图

    public boolean clazzData; // 该对象是否是通过班级数据构建的

    /**
     * Non-null after either constructor, which findLesson relies on. It holds whatever list
     * setLessonList stores, and that may be null.
     */
    public List<Lesson> lessonList; // 课程包含课时列表

    /**
     * Read through getCountValue, which turns a missing key into 0 instead of null.
     */
    public HashMap<String, Long> countMap; // 计数表
    /**
     * Android calls this to rebuild a Course from a Parcel. Course.writeToParcel's nested lists
     * use Lesson.CREATOR in the same way.
     */
    public static final Creator<Course> CREATOR = new Creator<Course>() {
        public Course createFromParcel(Parcel source) {
            return new Course(source);
        }

        public Course[] newArray(int size) {
            return new Course[size];
        }
    };

    /**
     * Creating both collections here keeps loops and lookups free of null checks on objects built
     * in code rather than from a Parcel.
     */
    public Course() {
        // 初始化一个localId
        this.localId = CONST.getLocalId();
        this.lessonList = new ArrayList<Lesson>();
        this.countMap = new HashMap<String, Long>();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or moving a
     * field on one side only shifts every later read. nextFound is not in the parcel, so a
     * rebuilt Course has nextFound false.
     */
    public Course(Parcel source) {
        editionId = source.readLong();
        courseId = source.readLong();
        clazzId = source.readLong();
        clazzName = source.readString();
        campusName = source.readString();
        address = source.readString();
        room = source.readString();
        courseName = source.readString();
        courseNote = source.readString();
        subjectId = source.readLong();
        subjectName = source.readString();
        subjectIcon = source.readString();
        beautyImage = source.readString();
        level = source.readInt();
        semester = source.readInt();
        practice = source.readInt();
        guidance = source.readInt();
        student = source.readInt();
        localId = source.readLong();
        nextLessonId = source.readLong();
        nextLessonName = source.readString();
        nextLessonCapture = source.readString();
        clazzData = source.readInt() != 0;

        // Builds an ArrayList by running Lesson(Parcel) for each element written by
        // writeTypedList. If the writer wrote a null list, this returns null.
        lessonList = source.createTypedArrayList(Lesson.CREATOR);

        // readMap fills an existing map instead of returning one, so an empty map must be created
        // before the call.
        countMap = new HashMap<String, Long>();
        source.readMap(countMap, Long.class.getClassLoader());
    }

    /**
     * Linear scan that returns the first Lesson whose id matches, or null when nothing matches or
     * the list is empty. Example: with lesson ids 5, 7, 5 and lessonId 5, the first element is
     * returned and the third is never reached.
     */
    public Lesson findLesson(long lessonId) {
        for (Lesson lesson : lessonList) {
            if (lesson.getLessonId() == lessonId) {
                return lesson;
            }
        }

        return null;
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

    public long getClazzId() {
        return clazzId;
    }

    public String getClazzName() {
        return clazzName;
    }

    public HashMap<String, Long> getCountMap() {
        return countMap;
    }

    /**
     * An absent key, or a key mapped to null, counts as 0. countMap itself must be non-null, which
     * does not hold after setCountMap(null).
     */
    public long getCountValue(String key) {
        // Example: with countMap {"a": 3}, getCountValue("a") returns 3 through auto-unboxing, and
        // getCountValue("b") gets null here and returns 0.
        Long value = countMap.get(key);
        if (value != null) {
            return value;
        }

        return 0;
    }

    public long getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseNote() {
        return courseNote;
    }

    public long getEditionId() {
        return editionId;
    }

    public int getGuidance() {
        return guidance;
    }

    public List<Lesson> getLessonList() {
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

    public long getNextLessonId() {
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

    public long getSubjectId() {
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

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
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

    public void setClazzId(long clazzId) {
        this.clazzId = clazzId;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    /**
     * Stores the caller's map reference, so later changes the caller makes are seen here and are
     * written by writeToParcel.
     */
    public void setCountMap(HashMap<String, Long> countMap) {
        this.countMap = countMap;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseNote(String courseNote) {
        this.courseNote = courseNote;
    }

    public void setEditionId(long editionId) {
        this.editionId = editionId;
    }

    public void setGuidance(int guidance) {
        this.guidance = guidance;
    }

    /**
     * Stores the reference as given. A null list makes findLesson throw, and it is written as a
     * null typed list.
     */
    public void setLessonList(List<Lesson> lessonList) {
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

    public void setNextLessonId(long nextLessonId) {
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

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    /**
     * The flags argument is not used. The sequence below must stay matched, field for field, with
     * the reads in Course(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(editionId);
        dest.writeLong(courseId);
        dest.writeLong(clazzId);
        dest.writeString(clazzName);
        dest.writeString(campusName);
        dest.writeString(address);
        dest.writeString(room);
        dest.writeString(courseName);
        dest.writeString(courseNote);
        dest.writeLong(subjectId);
        dest.writeString(subjectName);
        dest.writeString(subjectIcon);
        dest.writeString(beautyImage);
        dest.writeInt(level);
        dest.writeInt(semester);
        dest.writeInt(practice);
        dest.writeInt(guidance);
        dest.writeInt(student);
        dest.writeLong(localId);
        dest.writeLong(nextLessonId);
        dest.writeString(nextLessonName);
        dest.writeString(nextLessonCapture);
        // Parcel has no boolean write here, so the flag goes out as 1 or 0 and comes back through
        // readInt() != 0.
        dest.writeInt(clazzData ? 1 : 0);

        // Writes the list size and then each Lesson through Lesson.writeToParcel. A null list is
        // written as a marker that createTypedArrayList reads back as null.
        dest.writeTypedList(lessonList);

        // Written last so that Course(Parcel) reads it after the lesson list. The Long values are
        // written as typed values that readMap decodes.
        dest.writeMap(countMap);
    }
}
