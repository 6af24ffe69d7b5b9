/*
 * Models one class of a teacher: its campus and school, location and sign-in settings, counters,
 * lists of courses, schedule times and students, and a map of named counts. Besides the getters
 * and setters it builds display text: getCourseDesc joins course names, getTimeDesc renders the
 * schedule as one line, and getTimeHtml renders it as pipe-separated table rows. It is Parcelable
 * through writeToParcel and the Parcel constructor, which must read fields in exactly the order
 * they are written, and it also declares Serializable. The nested lists travel through their
 * element types' CREATORs, while countMap is not parceled and comes back empty.
 */
package com.fenrarex.musicroom.ui.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TeacherClazz implements Parcelable, Serializable {
    /**
     * The Android framework looks up this public static CREATOR by name when unparceling, and
     * createFromParcel rebuilds each object through the Parcel constructor.
     */
    public static final Parcelable.Creator<TeacherClazz> CREATOR = new Parcelable.Creator<TeacherClazz>() {
        @Override
        public TeacherClazz createFromParcel(Parcel source) {
            return new TeacherClazz(source);
        }

        @Override
        public TeacherClazz[] newArray(int size) {
            return new TeacherClazz[size];
        }
    };
    private String address;
    private String campusId;
    private String campusName;
    private String clazzId;
    private String clazzName;
    private List<TeacherCourse> courseList;
    private List<TeacherClazzTime> timeList;
    private double    distanceLimit;
    private String    startDate;
    private String    closeDate;
    private String    schoolId;
    private String    schoolName;
    private String    stage;
    private int       student = 0;
    private int       guidance = 0;
    private int       practice = 0;
    private int       groups = 0;
    private double    latitude;
    private double    longitude;
    /**
     * Named counters read through getCountValue; both constructors give a fresh empty map, and it
     * is not written to the parcel.
     */
    private HashMap<String, Long> countMap;
    private int       signRange;
    private boolean   signRemote;
    private boolean   selected;
    /**
     * A default-constructed object takes a new id from CONST.getLocalId(), while the Parcel
     * constructor restores the written id, so a parceled copy keeps the same localId.
     */
    private long      localId;
    private List<TeacherStudent> studentList;
    private String                 room;

    /**
     * Starts every list and the count map empty rather than null, so the description methods can
     * iterate at once; the int counters stay 0 and the strings null.
     */
    public TeacherClazz() {
        localId = CONST.getLocalId();
        timeList = new ArrayList<>();
        courseList = new ArrayList<>();
        studentList = new ArrayList<>();
        countMap = new HashMap<>();
    }

    /**
     * Returns 0 when the key is absent, so a missing key looks the same as a stored 0. Example:
     * with {"x"=3}, getCountValue("x") gives 3 and getCountValue("y") gives 0.
     */
    public long getCountValue(String key) {
        Long longValue = countMap.get(key);
        return longValue == null ? 0 : longValue;
    }

    /**
     * Joins course names with ", ", adding the separator only once res is non-empty. Courses named
     * Piano and Violin give "Piano, Violin", and an empty course list gives "".
     */
    public String getCourseDesc(){
        String res = "";
        for(TeacherCourse c : courseList){
            if(!TextUtils.isEmpty(res)) res+=", ";
            res+=c.getCourseName();
        }
        return res;
    }

    /**
     * Builds one line with an entry for each schedule time that has at least one non-empty slot,
     * separating entries with "; ". Each entry is the time type's enum name, a colon, then the
     * non-blank slots in forenoon, afternoon, evening order joined by ", ". Example: type T with
     * forenoon "8:00", an empty afternoon and evening "19:00" yields "T: 8:00, 19:00".
     */
    public String getTimeDesc(){
        if(timeList.isEmpty())return "";
        String res = "";
        for(TeacherClazzTime c : timeList){
            // An entry whose three slots are all empty adds nothing, not even a separator.
            if(TextUtils.isEmpty(c.getForenoon())&&
                    TextUtils.isEmpty(c.getAfternoon())&&
                    TextUtils.isEmpty(c.getEvening()))continue;
            if(!TextUtils.isEmpty(res)) res+="; ";
            List<String> dayList = new ArrayList<>();
            // The trim drops slots that hold only spaces, but a slot that is kept is added
            // untrimmed.
            if (!TextUtils.isEmpty(c.getForenoon().trim())) {
                dayList.add(c.getForenoon());
            }
            if (!TextUtils.isEmpty(c.getAfternoon().trim())) {
                dayList.add(c.getAfternoon());
            }
            if (!TextUtils.isEmpty(c.getEvening().trim())) {
                dayList.add(c.getEvening());
            }
            res+=c.getTimeType().name()+": "+TextUtils.join(", ",dayList);
        }
        return res;
    }

    /**
     * Despite the name, produces pipe-delimited table text rather than HTML: a four-column
     * separator row, then one row per time with cells for the type's toString(), forenoon,
     * afternoon and evening.
     */
    public String getTimeHtml(){

        StringBuilder htmlString = new StringBuilder();
        // The separator row is written whenever timeList is non-empty, even if every entry is
        // later skipped, so the output can be that row alone; an empty list gives "".
        if (!timeList.isEmpty()) {
            htmlString.append("| --- | --- | --- | --- |\n");
        }
        for (TeacherClazzTime c : timeList) {
            if (TextUtils.isEmpty(c.getForenoon()) &&
                    TextUtils.isEmpty(c.getAfternoon()) &&
                    TextUtils.isEmpty(c.getEvening())) {
                continue;
            }
            // An empty slot becomes a single space so every row keeps four cells; for example,
            // type T with only evening "19:00" gives "|T| | |19:00|".
            final String forenoon =  TextUtils.isEmpty(c.getForenoon()) ? " " : c.getForenoon();
            final String afternoon =  TextUtils.isEmpty(c.getAfternoon()) ? " " : c.getAfternoon();
            final String evening =  TextUtils.isEmpty(c.getEvening()) ? " " : c.getEvening();
            htmlString
                    .append("|")
                    .append(c.getTimeType().toString())
                    .append("|")
                    .append(forenoon)
                    .append("|")
                    .append(afternoon)
                    .append("|")
                    .append(evening)
                    .append("|\n");
        }
        // The replacement runs over the whole text, cells and type names alike, so a cell
        // "8:00到9:00" comes out as "8:00-9:00".
        return htmlString.toString().replace("到","-");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the contract with the Parcel constructor, which reads exactly this
        // sequence, so any field added, removed or moved here must change there at the same
        // position.
        dest.writeString(this.clazzId);
        dest.writeString(this.campusId);
        dest.writeString(this.clazzName);
        dest.writeString(this.campusName);
        dest.writeString(this.address);
        dest.writeString(this.room);
        dest.writeString(this.stage);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.distanceLimit);
        dest.writeString(this.startDate);
        dest.writeString(this.closeDate);
        dest.writeInt(this.student);
        dest.writeInt(this.guidance);
        dest.writeInt(this.practice);
        dest.writeInt(this.groups);
        dest.writeString(this.schoolId);
        dest.writeString(this.schoolName);
        dest.writeLong(this.localId);
        dest.writeInt(this.signRange);
        // Booleans are written as one byte, 1 for true and 0 for false, and the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.signRemote ? (byte) 1 : (byte) 0);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        // Each list is written through its element type's writeToParcel, so TeacherClazzTime,
        // TeacherCourse and TeacherStudent must stay Parcelable; countMap is not written at all.
        dest.writeTypedList(this.timeList);
        dest.writeTypedList(this.courseList);
        dest.writeTypedList(this.studentList);
    }

    /**
     * Reads fields in the order writeToParcel wrote them, and it does not call CONST.getLocalId(),
     * so the written localId is kept.
     */
    public TeacherClazz(Parcel in) {
        this.clazzId = in.readString();
        this.campusId = in.readString();
        this.clazzName = in.readString();
        this.campusName = in.readString();
        this.address = in.readString();
        this.room = in.readString();
        this.stage = in.readString();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.distanceLimit = in.readDouble();
        this.startDate = in.readString();
        this.closeDate = in.readString();
        this.student = in.readInt();
        this.guidance = in.readInt();
        this.practice = in.readInt();
        this.groups = in.readInt();
        this.schoolId = in.readString();
        this.schoolName = in.readString();
        this.localId = in.readLong();
        this.signRange = in.readInt();
        this.signRemote = in.readByte() != 0;
        this.selected = in.readByte() != 0;
        this.timeList = in.createTypedArrayList(TeacherClazzTime.CREATOR);
        this.courseList = in.createTypedArrayList(TeacherCourse.CREATOR);
        this.studentList = in.createTypedArrayList(TeacherStudent.CREATOR);
        // countMap is not in the parcel, so the copy gets a fresh empty map and getCountValue
        // returns 0 for every key until the map is refilled.
        this.countMap = new HashMap<>();
    }

    public String getAddress() {
        return address;
    }

    public String getCampusId() {
        return campusId;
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
     * Returns the live map, not a copy, so changes made through it are seen by getCountValue.
     */
    public HashMap<String, Long> getCountMap() {
        return countMap;
    }

    /**
     * The list getters return the stored list itself, so callers that add or remove items change
     * this object.
     */
    public List<TeacherCourse> getCourseList() {
        return courseList;
    }

    public double getDistanceLimit() {
        return distanceLimit;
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

    public int getSignRange() {
        return signRange;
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

    public List<TeacherStudent> getStudentList() {
        return studentList;
    }

    public List<TeacherClazzTime> getTimeList() {
        return timeList;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isSignRemote() {
        return signRemote;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCampusId(String campusId) {
        this.campusId = campusId;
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

    public void setCountMap(HashMap<String, Long> countMap) {
        this.countMap = countMap;
    }

    public void setCourseList(List<TeacherCourse> courseList) {
        this.courseList = courseList;
    }

    public void setDistanceLimit(double distanceLimit) {
        this.distanceLimit = distanceLimit;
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

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSignRange(int signRange) {
        this.signRange = signRange;
    }

    public void setSignRemote(boolean signRemote) {
        this.signRemote = signRemote;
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

    public void setStudentList(List<TeacherStudent> studentList) {
        this.studentList = studentList;
    }

    public void setTimeList(List<TeacherClazzTime> timeList) {
        this.timeList = timeList;
    }

}
