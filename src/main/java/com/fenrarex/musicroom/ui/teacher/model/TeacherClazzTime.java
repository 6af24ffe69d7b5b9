/*
 * Holds one schedule entry of a class: a time id, a ClazzTimeType from CONST, and the text for the
 * forenoon, afternoon and evening slots. It is Parcelable and Serializable; TeacherClazz parcels
 * its timeList with writeTypedList, rebuilds it with this class's CREATOR, and reads the three
 * slots in getTimeDesc and getTimeHtml.
 */
package com.fenrarex.musicroom.ui.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TeacherClazzTime implements Parcelable, Serializable {
    public static final Parcelable.Creator<TeacherClazzTime> CREATOR = new Parcelable.Creator<TeacherClazzTime>() {
        @Override
        public TeacherClazzTime createFromParcel(Parcel source) {
            return new TeacherClazzTime(source);
        }

        @Override
        public TeacherClazzTime[] newArray(int size) {
            return new TeacherClazzTime[size];
        }
    };
    private String                 afternoon;
    private String                 evening;
    private String                 forenoon;
    private long                   timeId;
    private CONST.ClazzTimeType timeType;

    public TeacherClazzTime() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order id, type, forenoon, afternoon, evening, and the Parcel
        // constructor reads them back in exactly that order.
        dest.writeLong(this.timeId);
        // The type travels as a string and is restored with valueOf, so this string must equal the
        // enum constant's name; timeType must be non-null here, or toString throws.
        dest.writeString(this.timeType.toString());
        dest.writeString(this.forenoon);
        dest.writeString(this.afternoon);
        dest.writeString(this.evening);
    }

    public TeacherClazzTime(Parcel in) {
        this.timeId = in.readLong();
        // valueOf throws IllegalArgumentException when the string matches no constant, and
        // NullPointerException when the parcel held a null string.
        this.timeType = CONST.ClazzTimeType.valueOf(in.readString());
        this.forenoon = in.readString();
        this.afternoon = in.readString();
        this.evening = in.readString();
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
