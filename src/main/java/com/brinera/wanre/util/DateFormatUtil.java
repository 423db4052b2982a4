/*
 * Turns millisecond timestamps and durations into display strings, such as plain patterns,
 * relative phrases like hours ago, Chinese weekday names and Monday-to-Sunday week ranges. Date
 * fields are read in the default time zone through Date getters, Calendar or a SimpleDateFormat
 * built on each call. The relative formatters choose a branch by comparing the current and target
 * year, month and day in that order.
 */
package com.brinera.wanre.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormatUtil {


    public static String formatDuring(long mss) {
        //使用读音频所获得的持续时间来转换
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        // Hours are taken modulo one day, so whole days are dropped, and then folded into minutes.
        // For 3,725,000 ms this gives 1 h, 2 min and 5 s, and the result is "62:05".
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;
        String hour;
        String minute;
        String second;
        if (hours > 0) {
            minutes = minutes + 60 * hours;
        }
        if (minutes < 10) {
            minute = "0" + minutes;
        } else {
            minute = "" + minutes;
        }
        if (seconds < 10) {
            second = "0" + seconds;
        } else {
            second = "" + seconds;
        }
        final String duration = minute + ":" + second;
        return duration;
    }

    public static String formatDate(long time) {
        // Each check only asks whether the current field is larger. So a timestamp from an earlier
        // year always gets the full date, even if it is only hours old.
        long currentTime = System.currentTimeMillis();
        Date dataD = new Date(time);
        Date dataC = new Date(currentTime);
        long difference = currentTime - time;
        //时间戳换算成时间
        if (dataC.getYear() - dataD.getYear() >= 1) {
            String timeString = new SimpleDateFormat("yyyy年M月d日").format(dataD);
            return timeString;
        } else if (dataC.getMonth() - dataD.getMonth() >= 1) {
            String timeString = new SimpleDateFormat("M月d日").format(dataD);
            return timeString;
        } else if (dataC.getDate() - dataD.getDate() > 1) {
            String timeString = new SimpleDateFormat("M月d日").format(dataD);
            return timeString;
        } else if (dataC.getDate() - dataD.getDate() == 1) {
            // When the day of the month is exactly one behind, the result is 昨日 followed by the
            // 24-hour time.
            String timeString = new SimpleDateFormat("HH:mm").format(dataD);
            return "昨日" + timeString;
        } else {
            // On the same day, more than an hour elapsed gives whole hours, so 9,000,000 ms gives
            // "2小时前". More than a minute gives whole minutes. Anything less, including the
            // negative difference of a future time, gives 刚刚.
            if (difference > 60 * 60 * 1000) {
                long hour = difference / (60 * 60 * 1000);
                return hour + "小时前";
            } else if (difference > 60 * 1000) {
                long minute = difference / (60 * 1000);
                return minute + "分钟前";
            }
            return "刚刚";
        }
    }


    public static String formatOrderDate(long time) {
        // Zero is treated as no timestamp and yields an empty string.
        if (0 == time) {
            return "";
        }

        long currentTime = System.currentTimeMillis();
        Date dataD = new Date(time);
        Date dataC = new Date(currentTime);
        //时间戳换算成时间
        if (dataC.getYear() - dataD.getYear() >= 1) {
            String timeString = new SimpleDateFormat("yyyy年M月d日").format(dataD);
            return timeString;
        } else {
            // Same month and same day of the month counts as today; any other date in the year
            // keeps month, day and time.
            if (dataC.getMonth() == dataD.getMonth() && dataC.getDate() - dataD.getDate() == 0) {
                String timeString = new SimpleDateFormat("今天 HH:mm").format(dataD);
                return timeString;
            } else {
                String timeString = new SimpleDateFormat("M月d日 HH:mm").format(dataD);
                return timeString;
            }
        }
    }


    /**
     * Formats year-month-day and 24-hour time without zero-padding the month or day.
     */
    public static String formatCoinDate(long time) {
        if (0 == time) {
            return "";
        }

        long currentTime = System.currentTimeMillis();
        Date dataD = new Date(time);

        String timeString = new SimpleDateFormat("yyyy-M-d HH:mm").format(dataD);
        return timeString;
    }


    /**
     * Same as formatCoinDate, but with the date only.
     */
    public static String formatEvaluateDate(long time) {
        if (0 == time) {
            return "";
        }

        long currentTime = System.currentTimeMillis();
        Date dataD = new Date(time);

        String timeString = new SimpleDateFormat("yyyy-M-d").format(dataD);
        return timeString;
    }

    /**
     * Only an earlier-year timestamp gets the year-only date. Every other branch returns the same
     * month, day and time pattern, so no relative text is produced.
     */
    public static String formatAnswerDate(long time) {
        if (0 == time) {
            return "";
        }

        long currentTime = System.currentTimeMillis();
        Date dataD = new Date(time);
        Date dataC = new Date(currentTime);
        long difference = currentTime - time;

        //时间戳换算成时间
        if (dataC.getYear() - dataD.getYear() >= 1) {
            String timeString = new SimpleDateFormat("yyyy年M月d日").format(dataD);
            return timeString;
        } else if (dataC.getMonth() - dataD.getMonth() >= 1) {
            String timeString = new SimpleDateFormat("M月d日 HH:mm").format(dataD);
            return timeString;
        } else if (dataC.getDate() - dataD.getDate() > 1) {
            String timeString = new SimpleDateFormat("M月d日 HH:mm").format(dataD);
            return timeString;
        } else if (dataC.getDate() - dataD.getDate() == 1) {
            String timeString = new SimpleDateFormat("M月d日 HH:mm").format(dataD);
            return timeString;
        } else {
            if (difference > 60 * 60 * 1000) {
                String timeString = new SimpleDateFormat("M月d日 HH:mm").format(dataD);
                return timeString;
            } else if (difference > 60 * 1000) {
                String timeString = new SimpleDateFormat("M月d日 HH:mm").format(dataD);
                return timeString;
            }
            String timeString = new SimpleDateFormat("M月d日 HH:mm").format(dataD);
            return timeString;
        }
    }

    /**
     * 将时间戳字符串按格式转为时间字符串
     */
    public static String formatDateHour(String user_time, String type) {
        // The pattern is parsed before the try, so an invalid pattern throws. A non-numeric
        // timestamp string is only logged, and null is returned.
        SimpleDateFormat sdf = new SimpleDateFormat(type);
        String d = null;
        try {
            Long l = Long.parseLong(user_time);
            d = sdf.format(new Date(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * 将时间戳转为字符串
     *
     * @param l
     * @param type
     * @return
     */
    public static String formatDateHour(long l, String type) {
        // Returns null if formatting throws; an invalid pattern throws from the constructor before
        // the try.
        SimpleDateFormat sdf = new SimpleDateFormat(type);
        String re_StrTime = null;
        try {
            re_StrTime = sdf.format(new Date(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return re_StrTime;
    }

    //秒转分钟
    public static String secondToMinute(String time) {
        // A non-numeric string throws NumberFormatException to the caller, because parsing sits
        // outside the try.
        long l = Long.parseLong(time);
        return secondToMinute(l);
    }

    public static String secondToMinute(long l) {
        try {
            String time = "";
            // Minutes are not capped at 59, so 125 gives "02:05" and 3725 gives "62:05".
            long minute = l / 60;
            long second = l % 60;
            if (minute < 10) {
                time = "0" + minute;
            } else {
                time = "" + minute;
            }
            time = time + ":";
            if (second < 10) {
                time = time + "0" + second;
            } else {
                time = time + second;
            }
            return time;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //周一到周日
    public static String getCurrentWeekDate(String str) {
        Calendar calendar = Calendar.getInstance();
        // With Monday as the first day, setting DAY_OF_WEEK stays inside a Monday-to-Sunday week.
        // On a Sunday, the Monday is six days earlier and the Sunday is today. The two formatted
        // dates are joined by a comma.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);

        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        Date start = calendar.getTime();

        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        Date end = calendar.getTime();
        SimpleDateFormat f = new SimpleDateFormat(str);

        return f.format(start) + ',' + f.format(end);
    }

    //上周一到上周日
    public static String getLastWeekDate(String str) {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        // Stepping back seven days first lands in the previous week, and then the same Monday and
        // Sunday are picked.
        calendar.add(Calendar.DAY_OF_MONTH, -7);

        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        Date start = calendar.getTime();

        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        Date end = calendar.getTime();
        SimpleDateFormat f = new SimpleDateFormat(str);

        return f.format(start) + ',' + f.format(end);
    }

    public static String getWeek(long time) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Calendar numbers the days from 1 for Sunday to 7 for Saturday, and the chain below maps
        // them to Chinese names.
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        String week = "";

        if (weekDay == 1) {
            week = "周日";
        } else if (weekDay == 2) {
            week = "周一";
        } else if (weekDay == 3) {
            week = "周二";
        } else if (weekDay == 4) {
            week = "周三";
        } else if (weekDay == 5) {
            week = "周四";
        } else if (weekDay == 6) {
            week = "周五";
        } else if (weekDay == 7) {
            week = "周六";
        }
        return week;
    }

}
