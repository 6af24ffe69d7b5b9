/*
 * Holds one time entry of a class: an id, a CONST.ClazzTimeType and three free-text slots for
 * forenoon, afternoon and evening, which Clazz turns into summary text. writeToParcel and the
 * Parcel constructor handle the fields in the same order, with the type sent as a string.
 */
package com.fenrarex.musicroom.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenrarex.musicroom.ui.teacher.model.CONST;

import java.io.Serializable;

public class ClazzTime implements Parcelable, Serializable {

  public long timeId;

  public CONST.ClazzTimeType timeType;

  public String forenoon;

  public String afternoon;

  public String evening;

  public ClazzTime() {

  }

  public ClazzTime(Parcel in) {

    timeId = in.readLong();
    // valueOf needs the exact constant name. Writing timeType with toString therefore round-trips
    // only while that enum's toString returns name(). An unknown string throws
    // IllegalArgumentException.
    timeType = CONST.ClazzTimeType.valueOf(in.readString());
    forenoon = in.readString();
    afternoon = in.readString();
    evening = in.readString();
  }

  public static final Creator<ClazzTime> CREATOR = new Creator<ClazzTime>() {
    @Override
    public ClazzTime createFromParcel(Parcel in) {
      return new ClazzTime(in);
    }

    @Override
    public ClazzTime[] newArray(int size) {
      return new ClazzTime[size];
    }
  };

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

  public void setAfternoon(final String afternoon) {

    this.afternoon = afternoon;
  }

  public void setEvening(final String evening) {

    this.evening = evening;
  }

  public void setForenoon(final String forenoon) {

    this.forenoon = forenoon;
  }

  public void setTimeId(final long timeId) {

    this.timeId = timeId;
  }

  public void setTimeType(final CONST.ClazzTimeType timeType) {

    this.timeType = timeType;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {

    dest.writeLong(timeId);
    // timeType must be set before parcelling, because its toString() is called here.
    dest.writeString(timeType.toString());
    dest.writeString(forenoon);
    dest.writeString(afternoon);
    dest.writeString(evening);
  }
}
