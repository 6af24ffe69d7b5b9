/*
 * Holds one class time entry: an id, a type from CONST.ClazzTimeType, and optional forenoon,
 * afternoon and evening texts, which StudentClazz.getTimeDesc formats. It is Parcelable, writing
 * the type as a string and turning it back into the enum on read.
 */
package com.fenrarex.musicroom.ui.student.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenrarex.musicroom.ui.teacher.model.CONST;

public class StudentClazzTime implements Parcelable {

    private long timeId;
    private CONST.ClazzTimeType timeType;
    private String forenoon;
    private String afternoon;
    private String evening;

    /**
     * Leaves timeType null, so setTimeType must run before writeToParcel or getTimeDesc uses the
     * entry.
     */
    public StudentClazzTime() {

    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(timeId);
        // timeType must be set before parceling, because toString is called on it directly.
        out.writeString(timeType.toString());
        out.writeString(forenoon);
        out.writeString(afternoon);
        out.writeString(evening);
    }

    public static final Parcelable.Creator<StudentClazzTime> CREATOR = new Parcelable.Creator<StudentClazzTime>()
    {
        @Override
        public StudentClazzTime createFromParcel(Parcel in)
        {
            return new StudentClazzTime(in);
        }

        @Override
        public StudentClazzTime[] newArray(int size)
        {
            return new StudentClazzTime[size];
        }
    };

    public StudentClazzTime(Parcel in) {
        timeId = in.readLong();
        // valueOf accepts only the exact constant name, so this read depends on the toString
        // written above producing that name. Any other string throws IllegalArgumentException.
        timeType = CONST.ClazzTimeType.valueOf(in.readString());
        forenoon = in.readString();
        afternoon = in.readString();
        evening = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAfternoon() {
        return afternoon;
    }

    public String getEvening() {
        return evening;
    }

    public String getForenoon() {
        return forenoon;
    }

    public long getTimeId() {
        return timeId;
    }

    public CONST.ClazzTimeType getTimeType() {
        return timeType;
    }

    public void setAfternoon(String afternoon) {
        this.afternoon = afternoon;
    }

    public void setEvening(String evening) {
        this.evening = evening;
    }

    public void setForenoon(String forenoon) {
        this.forenoon = forenoon;
    }

    public void setTimeId(long timeId) {
        this.timeId = timeId;
    }

    public void setTimeType(CONST.ClazzTimeType timeType) {
        this.timeType = timeType;
    }
}
