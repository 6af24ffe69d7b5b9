/*
 * Plain data holder for one class hour: its id, unit and hour names, homework note, a lectured
 * flag, and attendance and preparation counts. Each field is read and written directly through a
 * getter and setter with no checks.
 */
package com.fenrarex.musicroom.model;

public class ClassHour {

  public long hourId;

  public boolean lectured;

  public String unitName;

  public String hourName;

  public String homeworkNote;

  /**
   * absent and present default to 0 and are set separately; nothing here derives one from the
   * other.
   */
  public int absent;

  public int present;

  /**
   * Nothing here limits prepareTimes to prepareLimit, so callers that rely on that relation must
   * keep it themselves.
   */
  public int prepareTimes;

  public int prepareLimit;

  public int getAbsent() {

    return absent;
  }

  public String getHomeworkNote() {

    return homeworkNote;
  }

  public long getHourId() {

    return hourId;
  }

  public String getHourName() {

    return hourName;
  }

  public int getPrepareLimit() {

    return prepareLimit;
  }

  public int getPrepareTimes() {

    return prepareTimes;
  }

  public int getPresent() {

    return present;
  }

  public String getUnitName() {

    return unitName;
  }

  public boolean isLectured() {

    return lectured;
  }

  public void setAbsent(final int absent) {

    this.absent = absent;
  }

  public void setHomeworkNote(final String homeworkNote) {

    this.homeworkNote = homeworkNote;
  }

  public void setHourId(final long hourId) {

    this.hourId = hourId;
  }

  public void setHourName(final String hourName) {

    this.hourName = hourName;
  }

  public void setLectured(final boolean lectured) {

    this.lectured = lectured;
  }

  public void setPrepareLimit(final int prepareLimit) {

    this.prepareLimit = prepareLimit;
  }

  public void setPrepareTimes(final int prepareTimes) {

    this.prepareTimes = prepareTimes;
  }

  public void setPresent(final int present) {

    this.present = present;
  }

  public void setUnitName(final String unitName) {

    this.unitName = unitName;
  }
}
