/*
 * Holds one practice or guide video record together with the class, course, edition, student,
 * parent and teacher it belongs to. It is carried between Android components either as a
 * Serializable or through the Parcelable pair of writeToParcel and the Parcel constructor. Those
 * two methods must write and read the same fields in the same order and with the same types, and
 * that order differs from the declaration order, so a new field must go in at the same position in
 * both. getStudentInfo copies the student-related fields onto a new Student. Student's own parcel
 * format nests lists of Practice, so changing this parcel layout also changes Student's.
 */
package com.fenrarex.musicroom.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenrarex.musicroom.ui.teacher.model.CONST;

import java.io.Serializable;

/**
 * 点评/示范视频实体类
 */
public class Practice implements Serializable, Parcelable {
    /**
     * Only the no-argument constructor sets localId from CONST.getLocalId(). The Parcel
     * constructor restores the sender's value instead, so a parcelled copy keeps the same localId.
     */
    public long localId;           //本地Id
    public long practiceId;        //视频Id
    public long clazzId;           //班级Id
    public long courseId;          //课程Id
    public long editionId;         //版本Id
    public long studentId;         //学生Id

    public long teacherId;         //教师Id
    public long parentId;          //家长Id
    public String clazzName;       //班级名称
    public String courseName;      //课程名称
    public String editionName;     //版本名称

    public String studentName;     //学生姓名
    public String studentImage;    //学生照片
    public String studentGender;   //学生性别
    public String birthDate;       //出生日期

    public String parentName;      //家长姓名
    public String parentPhone;     //家长手机号
    public String teacherName;     //教师姓名
    public String submitTime;      //视频提交时间
    public String guideTime;       //教师点评视频时间
    public String recommendTime;   //推荐视频时间

    public String thumbUrl;        //视频截图缩图
    public String videoUrl;        //视频地址

    public String submitNote;      //提交说明
    public String guideNote;       //教师点评

    /**
     * guided and guideRow each travel through the parcel as one byte, 1 for true and 0 for false.
     */
    public boolean guided;         //是否点评
    public boolean guideRow;       //是否视频标题行

    /**
     * Objects built here get their localId from CONST.getLocalId(). Every other field keeps its
     * Java default of 0, null or false until a setter runs.
     */
    public Practice(){
        localId = CONST.getLocalId();
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them: two longs, five strings, six
     * longs, twelve strings, then two flag bytes. Reading one field out of place misaligns every
     * read after it.
     */
    public Practice(Parcel in) {
        localId = in.readLong();
        practiceId = in.readLong();
        submitTime = in.readString();
        thumbUrl = in.readString();
        videoUrl = in.readString();
        submitNote = in.readString();
        guideNote = in.readString();
        clazzId = in.readLong();
        courseId = in.readLong();
        editionId = in.readLong();
        studentId = in.readLong();
        teacherId = in.readLong();
        parentId = in.readLong();
        clazzName = in.readString();
        courseName = in.readString();
        editionName = in.readString();
        studentName = in.readString();
        studentImage = in.readString();
        studentGender = in.readString();
        birthDate = in.readString();
        parentName = in.readString();
        parentPhone = in.readString();
        teacherName = in.readString();
        guideTime = in.readString();
        recommendTime = in.readString();
        // Any nonzero byte counts as true, so the 1 written for true comes back as true.
        guided = in.readByte() != 0;
        guideRow = in.readByte() != 0;

    }

    /**
     * Android's Parcelable machinery looks up this static CREATOR field to rebuild Practice
     * objects. createFromParcel delegates to the Parcel constructor, and newArray only allocates
     * an array of the given size with null entries.
     */
    public static final Creator<Practice> CREATOR = new Creator<Practice>() {
        @Override
        public Practice createFromParcel(Parcel in) {
            return new Practice(in);
        }

        @Override
        public Practice[] newArray(int size) {
            return new Practice[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public long getClazzId() {
        return clazzId;
    }

    public String getClazzName() {
        return clazzName;
    }

    public long getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public long getEditionId() {
        return editionId;
    }

    public String getEditionName() {
        return editionName;
    }

    public String getGuideNote() {
        return guideNote;
    }

    public String getGuideTime() {
        return guideTime;
    }

    public long getLocalId() {
        return localId;
    }

    public long getParentId() {
        return parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public String getParentPhone() {
        return parentPhone;
    }

    public long getPracticeId() {
        return practiceId;
    }

    public String getRecommendTime() {
        return recommendTime;
    }

    public String getStudentGender() {
        return studentGender;
    }

    public long getStudentId() {
        return studentId;
    }

    public String getStudentImage() {
        return studentImage;
    }

    /**
     * Builds a fresh Student from this record's student, class, course and parent fields. The
     * Student constructor assigns its own localId from CONST.getLocalId(), so the result does not
     * share this record's localId. editionName, teacherName, the video URLs, notes and times are
     * not copied. studentImage goes to pictures and studentGender to gender, because Student uses
     * those names.
     */
    public Student getStudentInfo(){
        Student student = new Student();
        student.setClazzId(clazzId);
        student.setClazzName(clazzName);
        student.setCourseId(courseId);
        student.setCourseName(courseName);
        student.setEditionId(editionId);

        student.setStudentId(studentId);
        student.setTeacherId(teacherId);
        student.setStudentName(studentName);
        student.setPictures(studentImage);
        student.setGender(studentGender);
        student.setBirthDate(birthDate);

        student.setParentId(parentId);
        student.setParentName(parentName);
        student.setParentPhone(parentPhone);
        return student;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getSubmitNote() {
        return submitNote;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public long getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isGuideRow() {
        return guideRow;
    }

    public boolean isGuided() {
        return guided;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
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

    public void setEditionName(String editionName) {
        this.editionName = editionName;
    }

    public void setGuideNote(String guideNote) {
        this.guideNote = guideNote;
    }

    public void setGuideRow(boolean guideRow) {
        this.guideRow = guideRow;
    }

    public void setGuideTime(String guideTime) {
        this.guideTime = guideTime;
    }

    public void setGuided(boolean guided) {
        this.guided = guided;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setParentPhone(String parentPhone) {
        this.parentPhone = parentPhone;
    }

    public void setPracticeId(long practiceId) {
        this.practiceId = practiceId;
    }

    public void setRecommendTime(String recommendTime) {
        this.recommendTime = recommendTime;
    }

    public void setStudentGender(String studentGender) {
        this.studentGender = studentGender;
    }

    public void setStudentId(long studentId) {
        this.studentId = studentId;
    }

    public void setStudentImage(String studentImage) {
        this.studentImage = studentImage;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setSubmitNote(String submitNote) {
        this.submitNote = submitNote;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * The write order must mirror the Parcel constructor field for field, and the flags argument
     * is not consulted. For example, swapping submitTime and thumbUrl here without swapping them
     * there would hand each value to the other field on the receiving side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(localId);
        dest.writeLong(practiceId);
        dest.writeString(submitTime);
        dest.writeString(thumbUrl);
        dest.writeString(videoUrl);
        dest.writeString(submitNote);
        dest.writeString(guideNote);
        dest.writeLong(clazzId);
        dest.writeLong(courseId);
        dest.writeLong(editionId);
        dest.writeLong(studentId);
        dest.writeLong(teacherId);
        dest.writeLong(parentId);
        dest.writeString(clazzName);
        dest.writeString(courseName);
        dest.writeString(editionName);
        dest.writeString(studentName);
        dest.writeString(studentImage);
        dest.writeString(studentGender);
        dest.writeString(birthDate);
        dest.writeString(parentName);
        dest.writeString(parentPhone);
        dest.writeString(teacherName);
        dest.writeString(guideTime);
        dest.writeString(recommendTime);
        // Booleans are written as single bytes, 1 or 0, because the Parcel constructor reads them
        // back with readByte.
        dest.writeByte((byte) (guided ? 1 : 0));
        dest.writeByte((byte) (guideRow ? 1 : 0));

    }
}
