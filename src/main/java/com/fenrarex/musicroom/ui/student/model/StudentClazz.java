/*
 * Describes a class group with its place, dates, counters, and the time slots and courses attached
 * to it, and turns those two lists into display strings. getCourseDesc and getTimeDesc read the
 * current lists on each call, so changes made through the setters or through the live lists
 * returned by the getters show up at once. writeToParcel and the Parcel constructor handle every
 * field in one fixed order, nesting StudentClazzTime and StudentCourse through their own CREATORs.
 */
package com.fenrarex.musicroom.ui.student.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class StudentClazz implements Parcelable {

    private String clazzId;
    private String clazzName;
    private String address;
    private String campusName;
    private String room;
    private String stage;
    private double longitude;
    private double latitude;
    private String startDate;
    private String closeDate;
    private int student = 0;
    private int guidance = 0;
    private int practice = 0;
    private int groups = 0;
    private String schoolId;
    private String schoolName;
    private long localId = 0;
    /**
     * Both lists start empty rather than null, so the description methods work on a new instance.
     * A null passed to setTimeList or setCourseList makes those methods throw when they iterate.
     */
    private List<StudentClazzTime> timeList = new ArrayList<>();
    private List<StudentCourse> courseList = new ArrayList<>();

    public StudentClazz() {

    }

    /**
     * Joins course names with ", " in list order, adding the separator only once the text is
     * non-empty. Courses Piano and Violin give "Piano, Violin", and no courses give an empty
     * string. A first course with an empty name leaves the text empty, so the next name gets no
     * leading comma.
     */
    public String getCourseDesc() {
        String courseDesc = "";

        for (StudentCourse studentCourse : courseList) {
            if (!TextUtils.isEmpty(courseDesc)) {
                courseDesc = courseDesc + ", ";
            }

            courseDesc = courseDesc + studentCourse.getCourseName();
        }

        return courseDesc;
    }

    /**
     * Builds one segment for each time entry that has at least one of its forenoon, afternoon or
     * evening texts, formatted as the time type's enum name, a colon, then the non-empty texts
     * joined by ", ". Segments are joined by "; ". An entry of type T with forenoon 9:00 and
     * evening 19:00, followed by an all-empty entry, gives "T: 9:00, 19:00".
     */
    public String getTimeDesc() {
        String timeDesc = "";

        if (timeList.isEmpty()) {
            return timeDesc;
        }

        for (StudentClazzTime clazzTime : timeList) {

            // Entries with no text in any slot add nothing, not even a separator.
            if (TextUtils.isEmpty(clazzTime.getForenoon()) && TextUtils.isEmpty(clazzTime.getAfternoon()) && TextUtils.isEmpty(clazzTime.getEvening())) {
                continue;
            }

            if (!TextUtils.isEmpty(timeDesc)) {
                timeDesc = timeDesc + "; ";
            }

            // Reached only for entries with some text, and needs a non-null time type there, since
            // name() is called on it.
            timeDesc = timeDesc + clazzTime.getTimeType().name() + ": ";

            String desc = "";

            if (!TextUtils.isEmpty(clazzTime.getForenoon())) {
                desc = desc + clazzTime.getForenoon();
            }

            if (!TextUtils.isEmpty(clazzTime.getAfternoon())) {
                if (!TextUtils.isEmpty(desc)) {
                    desc = desc + ", ";
                }

                desc = desc + clazzTime.getAfternoon();
            }

            if (!TextUtils.isEmpty(clazzTime.getEvening())) {
                if (!TextUtils.isEmpty(desc)) {
                    desc = desc + ", ";
                }

                desc = desc + clazzTime.getEvening();
            }

            timeDesc = timeDesc + desc;
        }

        return timeDesc;
    }

    /**
     * Fields go out in declaration order. The Parcel constructor reads them in the same order and
     * with the same primitive widths, so any field added here must be added there at the same
     * position.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(clazzId);
        out.writeString(clazzName);
        out.writeString(address);
        out.writeString(campusName);
        out.writeString(room);
        out.writeString(stage);
        out.writeDouble(longitude);
        out.writeDouble(latitude);
        out.writeString(startDate);
        out.writeString(closeDate);
        out.writeInt(student);
        out.writeInt(guidance);
        out.writeInt(practice);
        out.writeInt(groups);
        out.writeString(schoolId);
        out.writeString(schoolName);
        out.writeLong(localId);
        // Typed lists let each element write itself, and the constructor rebuilds them with the
        // element CREATORs.
        out.writeTypedList(timeList);
        out.writeTypedList(courseList);
    }

    public static final Parcelable.Creator<StudentClazz> CREATOR = new Parcelable.Creator<StudentClazz>()
    {
        @Override
        public StudentClazz createFromParcel(Parcel in)
        {
            return new StudentClazz(in);
        }

        @Override
        public StudentClazz[] newArray(int size)
        {
            return new StudentClazz[size];
        }
    };

    public StudentClazz(Parcel in) {
        clazzId = in.readString();
        clazzName = in.readString();
        address = in.readString();
        campusName = in.readString();
        room = in.readString();
        stage = in.readString();
        longitude = in.readDouble();
        latitude = in.readDouble();
        startDate = in.readString();
        closeDate = in.readString();
        student = in.readInt();
        guidance = in.readInt();
        practice = in.readInt();
        groups = in.readInt();
        schoolId = in.readString();
        schoolName = in.readString();
        localId = in.readLong();
        // These freshly built lists replace the empty ones from the field initializers.
        timeList = in.createTypedArrayList(StudentClazzTime.CREATOR);
        courseList = in.createTypedArrayList(StudentCourse.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAddress() {
        return address;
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

    public String getCloseDate() {
        return closeDate;
    }

    /**
     * Returns the stored list itself, so adding or removing courses through it changes what
     * getCourseDesc reports.
     */
    public List<StudentCourse> getCourseList() {
        return courseList;
    }

    public int getGroups() {
        return groups;
    }

    public int getGuidance() {
        return guidance;
    }

    public double getLatitude() {
        return latitude;
    }

    public long getLocalId() {
        return localId;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getPractice() {
        return practice;
    }

    public String getRoom() {
        return room;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getStage() {
        return stage;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getStudent() {
        return student;
    }

    public List<StudentClazzTime> getTimeList() {
        return timeList;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCampusName(String campusName) {
        this.campusName = campusName;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    public void setCloseDate(String closeDate) {
        this.closeDate = closeDate;
    }

    public void setCourseList(List<StudentCourse> courseList) {
        this.courseList = courseList;
    }

    public void setGroups(int groups) {
        this.groups = groups;
    }

    public void setGuidance(int guidance) {
        this.guidance = guidance;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPractice(int practice) {
        this.practice = practice;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStudent(int student) {
        this.student = student;
    }

    public void setTimeList(List<StudentClazzTime> timeList) {
        this.timeList = timeList;
    }
}
