// Stand-in for the calendar library's day entry (com.haibin.calendarview, served by no registry
// here): a date (month 1-12) with the mark text and colour shown on it. toString() is the key
// CalendarView.setSchemeDate looks days up by: the date only, as yyyyMMdd.
package com.haibin.calendarview;

import java.util.Locale;

public class SmallCalendar {
    private int year;
    private int month;
    private int day;
    private int schemeColor;
    private String scheme;

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "%04d%02d%02d", year, month, day);
    }
}
