/*
 * Formats and parses dates with SimpleDateFormat patterns, and turns date or date-time strings
 * into Chinese labels for today, yesterday, the day before, a month-day form or a full-year form.
 * The semantic methods parse their input through parseDate, parseTime or parseMinute. An input
 * containing the now string counts as today; otherwise the methods compare the calendar year and
 * day-of-year with the current time. Each helper builds a new formatter per call, and all parse
 * helpers except parseHour return null instead of throwing.
 */
package com.fenrarex.musicroom.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * Patterns shared by the helpers below. A date_second_formatter string is 19 characters long
     * and a date_minute_formatter string is 16, which the semantic methods use to choose a parser.
     */
    public static final String second_formatter = "HH:mm:ss";
    public static final String minute_formatter = "HH:mm";

    public static final String date_second_formatter = "yyyy-MM-dd HH:mm:ss";
    public static final String date_minute_formatter = "yyyy-MM-dd HH:mm";

    // 根据字符串解析日期
    public static Calendar parseHour(String str) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        // parse reads from the start of str and ignores trailing text. On failure the
        // ParseException reaches the caller instead of giving null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH");
        calendar.setTime(sdf.parse(str));
        return calendar;
    }

    public static int hourNow(){
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    // 根据指定的时间和日期格式化为字符串
    public static String date(Calendar calendar, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(calendar.getTime());
    }
    public static String date(Date date) {
        Date d = date;
        // A null date yields null instead of a formatted string.
        if (d == null) {
            return null;
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            return sdf.format(date);
        }
    }
    public static Date parseDate(String str) {
        if(TextUtils.isEmpty(str)){
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // DateFormat.parse reads only the leading yyyy-MM-dd part, so a full date-time string also
        // parses, to midnight of that day. Any failure returns null.
        try {
            return sdf.parse(str);
        } catch (Exception e) {
            return null;
        }
    }

    public static String dateSemantic(String str) {
        // Passes today's yyyy-MM-dd as now; the two-argument form uses it only for its substring
        // check for today.
        return dateSemantic(dateNow(), str);
    }

    public static String timelineSemantic(String str) {
        return timelineSemantic(dateNow(), str);
    }


    public static String timeSemantic(String str) {
        return timeSemantic(dateNow(), str);
    }

    /**
     * 日语义化
     * 今天: 直接返回  2000-01-01 --> 今天
     * 昨天： 2000-01-01 --> 昨天
     * 前天： 2000-01-01 --> 前天
     * 今年： 2000-01-01 --> 01月01日
     * 历年： 2000-01-01 --> 2000年01月01日
     *
     * @param str
     * @return
     */
    public static String dateSemantic(String now, String str) {

        if (TextUtils.isEmpty(str)) {
            return "";
        }

        Date time = parseDate(str);
        if (time == null) {
            return "";
        }

        // This is a plain substring test. With now from dateNow, any str that begins with today's
        // yyyy-MM-dd counts as today, before any calendar math.
        if (str.contains(now)) {
            return "今天";
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        int itemYear = calendar.get(Calendar.YEAR);
        int itemDay = calendar.get(Calendar.DAY_OF_YEAR);

        Calendar nowCal = Calendar.getInstance();
        nowCal.setTime(new Date());
        int nowDay = nowCal.get(Calendar.DAY_OF_YEAR);
        int nowYear = nowCal.get(Calendar.YEAR);

        // The day-of-year difference is trusted only within the same year. nowDay 45 and itemDay
        // 44 give 1, so the result is 昨天. An item on the last day of the previous year fails the
        // year check and gets the full-year form.
        int day_distance = nowDay - itemDay;
        if (nowYear == itemYear && day_distance == 1) {
            return "昨天";
        } else if (nowYear == itemYear && day_distance == 2) {
            return "前天";
        } else if (nowYear == itemYear) {
            return new SimpleDateFormat("MM月dd日", Locale.CHINESE).format(time);
        } else {
            return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINESE).format(time);
        }
    }

    /**
     * 待展示的时间是否和当前时间相同
     * @param time
     * @param target
     * @return
     */
    public static boolean sameDate(Date time, String target) {
        // time must not be null, because date(null) returns null and equals is then called on it.
        // The match is an exact yyyy-MM-dd string compare.
        return date(time).equals(target);
    }

    /**
     * 日时间语义化
     * 今天: 直接返回  2000-01-01 12:00 --> 今天 12:00
     * 昨天： 2000-01-01 12:00 --> 昨天 12:00
     * 前天： 2000-01-01 12:00 --> 前天 12:00
     * 今年： 2000-01-01 12:00 --> 01月01日 12:00
     * 历年： 2000-01-01 12:00 --> 2000年01月01日 12:00
     *
     * @param str
     * @return
     */
    public static String timeSemantic(String now, String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        Date time = null;
        // A 19-character input is parsed with date_second_formatter and anything shorter with
        // date_minute_formatter. A string that fits neither yields null and an empty result.
        if (str.length() >= 19) {
            time = parseTime(str);
        } else {
            time = parseMinute(str);
        }

        if (time == null) {
            return "";
        }
        if (str.contains(now)) {
            return "今天 " + minuteWithoutDate(time);
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        int itemY = calendar.get(Calendar.YEAR);
        int itemD = calendar.get(Calendar.DAY_OF_YEAR);

        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(new Date());
        int nowD = nowCalendar.get(Calendar.DAY_OF_YEAR);
        int nowY = nowCalendar.get(Calendar.YEAR);

        // Uses the same day-of-year scheme as dateSemantic. With both dates in one year, a
        // distance of 2 gives 前天 plus HH:mm. A future day gives a negative distance and falls to
        // the MM月dd日 HH:mm form.
        int day_distance = nowD - itemD;

        if (itemY == nowY) {
            if (day_distance == 1) {
                return "昨天 " + minuteWithoutDate(time);
            } else if (day_distance == 2) {
                return "前天 " + minuteWithoutDate(time);
            } else {
                return new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINESE).format(time);
            }
        } else {
            return new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINESE).format(time);
        }
    }

    public static String timelineSemantic(String now, String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        Date time = null;
        // Chooses the parser the same way timeSemantic does. The output differs only in the line
        // break between the day label and the time, and in using yyyy-MM-dd for other years.
        if (str.length() >= 19) {
            time = parseTime(str);
        } else {
            time = parseMinute(str);
        }

        if (time == null) {
            return "";
        }
        if (str.contains(now)) {
            return "今天\n" + minuteWithoutDate(time);
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        int itemY = calendar.get(Calendar.YEAR);
        int itemD = calendar.get(Calendar.DAY_OF_YEAR);

        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(new Date());
        int nowD = nowCalendar.get(Calendar.DAY_OF_YEAR);
        int nowY = nowCalendar.get(Calendar.YEAR);

        int day_distance = nowD - itemD;

        if (nowY == itemY && day_distance == 1) {
            return "昨天\n" + minuteWithoutDate(time);
        } else if (nowY == itemY && day_distance == 2) {
            return "前天\n" + minuteWithoutDate(time);
        } else {
            if (nowY == itemY) {
                return new SimpleDateFormat("MM月dd日\nHH:mm", Locale.CHINESE).format(time);
            } else {
                return new SimpleDateFormat("yyyy-MM-dd\nHH:mm", Locale.CHINESE).format(time);
            }
        }

    }

    public static String minuteWithoutDate(Date time) {
        SimpleDateFormat sdf = new SimpleDateFormat(minute_formatter);
        return sdf.format(time);
    }

    public static String minuteWithoutYear(Date time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
        return sdf.format(time);
    }



    /**
     * 获取当前时间的指定日期的日期
     * @param day
     * @return
     */
    public static String dateAssignDay(int day){
        Calendar beforeTime = Calendar.getInstance();
        // A positive day moves forward and a negative one moves back. Calendar rolls over month
        // and year ends, so adding -1 on the first of a month gives the last day of the previous
        // month.
        beforeTime.add(Calendar.DATE, day);
        String s =new SimpleDateFormat("yyyy-MM-dd").format(beforeTime.getTime());
        return s;
    }
    /**
     * 日期多少天前
     *
     * @return 日期字符串
     */
    public static String before(int day) {
        Calendar now = Calendar.getInstance();
        // Same as dateAssignDay with the sign flipped: before(3) equals dateAssignDay(-3).
        now.add(Calendar.DATE, -day);
        // 日期格式化对象
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // 按照设置的日期格式返回日期
        return sdf.format(now.getTime());
    }

    // 获取当前时间的多少小时之后的时间
    public static Calendar assignHours(int hours) {
        Calendar date = Calendar.getInstance();
        // Adding hours carries into the next day, so 30 hours lands a day and six hours ahead, and
        // the minutes and seconds stay as they are now.
        date.add(Calendar.HOUR, hours);
        return date;
    }

    public static long timeStamp() {
        Date time = new Date();
        return time.getTime();
    }

    public static String dateSecond(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(date_second_formatter);
        return sdf.format(date);
    }

    public static String dateMinute(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(date_minute_formatter);
        return sdf.format(date);
    }

    public static String time(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(date_second_formatter);
        return sdf.format(date);
    }

    public static String minute(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(date_minute_formatter);
        return sdf.format(date);
    }

    public static String minuteOnly(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(minute_formatter);
        return sdf.format(date);
    }

    public static String dateNow() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date());
    }

    public static String monthNow() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        return sdf.format(new Date());
    }

    public static String timeNow() {
        SimpleDateFormat sdf = new SimpleDateFormat(date_second_formatter);
        return sdf.format(new Date());
    }

    public static String minuteNow() {
        SimpleDateFormat sdf = new SimpleDateFormat(minute_formatter);
        return sdf.format(new Date());
    }

    public static String yearNow() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        return sdf.format(new Date());
    }

    public static int yearly() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 时间差  秒
     *
     * @return
     */
    public static String semanticTime(int time) {
        String msg = "";
        // Splits a count of seconds into units. 3725 gives hour 1, minute (3725 - 3600) / 60 = 2
        // and second 5, so the result is 1 时 2 分 5 秒. Zero units are left out, so 3600 gives 1 时
        // with a trailing space, and 0 or a negative count gives an empty string.
        int hour = time / 3600;
        if(hour>0) {
           msg+=hour+" 时 ";
        }
        int minute = (time -hour*3600)/60;
        if(minute>0) {
            msg+=minute+" 分 ";
        }
        int second = (time -hour*3600-minute*60);
        if(second>0) {
            msg+=second+" 秒";
        }
        return msg;
    }



    public static String dayOfWeek() {
        final String dayNames[] = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes dayNames
        // with 周日 first. The clamp keeps the index non-negative.
        int index  = calendar.get( Calendar.DAY_OF_WEEK )-1;
        index= index<0?0:index;
        return dayNames[index];
    }

    public static boolean isSunday() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int index  = calendar.get( Calendar.DAY_OF_WEEK ) ;

        // Calendar.SUNDAY is 1, so this is true only on Sunday in the default time zone.
        return index==1;
    }



    public static Date parseMinute(String time) {
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat(date_minute_formatter);
        try {
            // A failure prints the stack trace and returns null. Text after the minutes is
            // ignored, so a 19-character string also parses here with its seconds dropped.
            date = sdf.parse(time);
            return date;
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Date parseTime(String time) {
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat(date_second_formatter);
        try {
            date = sdf.parse(time);
            return date;
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    // 判断指定的时间是否在某个具体的时间之前
    public static boolean timeBefore(Date specific, Date target) {
        // The comparison is strict, so equal instants give false. specific must not be null.
        return specific.before(target);
    }

    public static Date parseDate(String str,String temp) {
        if(TextUtils.isEmpty(str)){
            return null;
        }
        // A value split on T has its date and time joined with a space, so temp should separate
        // them with a space. Parts after the second are dropped, and a string without T is parsed
        // as it is.
        String[] spdate = str.split("T");
        SimpleDateFormat sdf = new SimpleDateFormat(temp);
        try {
            if (spdate.length >= 2) {
                return sdf.parse(spdate[0]+" "+spdate[1]);
            } else {
                return sdf.parse(str);
            }
        } catch (Exception e) {
            // Parse failures print the trace and fall through to the null return.
            e.printStackTrace();
        }
    return null;
    }
}
