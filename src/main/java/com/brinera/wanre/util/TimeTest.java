package com.brinera.wanre.util;

import java.util.Calendar;

/**
 * Splits the time left from now to end (milliseconds) into the day, hour, minute and second parts
 * of a countdown (a time already past counts as zero), and reads the calendar fields of a time.
 */
public class TimeTest {

    public static long getNow() {
        return System.currentTimeMillis();
    }

    private static int field(long time, int field) {
        // Calendar.getInstance uses the default time zone, so the fields are local time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(field);
    }

    public static int getYear(long time) {
        return field(time, Calendar.YEAR);
    }

    //0-11, as Calendar counts months
    public static int getMonth(long time) {
        return field(time, Calendar.MONTH);
    }

    public static int getDay(long time) {
        return field(time, Calendar.DAY_OF_MONTH);
    }

    public static int getHour(long time) {
        return field(time, Calendar.HOUR_OF_DAY);
    }

    public static long getMinute(long time) {
        return field(time, Calendar.MINUTE);
    }

    private static long left(long now, long end) {
        // A time already past counts as 0, and division drops the part below a second: 1999 ms
        // left counts as 1 s.
        return Math.max(0, end - now) / 1000;
    }

    /**
     * Example: 90061 s left splits into 1 day, 1 hour, 1 minute and 1 second.
     */
    public static int getDay(long now, long end) {
        return (int) (left(now, end) / 86400);
    }

    public static int getHour(long now, long end) {
        return (int) (left(now, end) % 86400 / 3600);
    }

    public static int getMins(long now, long end) {
        return (int) (left(now, end) % 3600 / 60);
    }

    public static int getSecond(long now, long end) {
        return (int) (left(now, end) % 60);
    }
}
