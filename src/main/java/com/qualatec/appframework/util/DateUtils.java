/*
 * Converts between epoch timestamps, calendar fields and display strings, mostly with Chinese
 * labels, in the device's default time zone. Many entry points take seconds and multiply by 1000
 * before formatting, while others take milliseconds directly, so check the unit of each argument
 * per method. Relative labels such as minutes ago, today, yesterday, this week or next week come
 * from comparing against today's midnight from getTodayStartCalendar or this week's Monday from
 * getTimeStamp. Several SimpleDateFormat instances are static fields reused across calls, while
 * other methods build a fresh formatter on each call.
 */
package com.qualatec.appframework.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualatec.appframework.tools.Check;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * 86,400,000 milliseconds, which still fits in int, so the int multiplication is exact before
     * it is widened to long.
     */
    public static final long ONE_DAY = 24 * 60 * 60 * 1000;

    public static final long ONE_DAY_SECOND = 24 * 60 * 60;

    public static final long MILLIS = 1000l;

    /**
     * The non-ASCII characters are not pattern letters, so they are printed literally in front of
     * the 24-hour time; getChatTime uses this for yesterday's messages.
     */
    private static SimpleDateFormat yesterdayFormate = new SimpleDateFormat(
            "昨天HH:mm", Locale.CHINA);

    /**
     * Month and day without leading zeros, followed by the Chinese month and day characters; it is
     * the common fallback for older dates.
     */
    private static SimpleDateFormat dateFormate = new SimpleDateFormat(
            "M月d日", Locale.CHINA);

    private static SimpleDateFormat normalMonthFormate = new SimpleDateFormat(
            "MM/dd", Locale.CHINA);

    public static SimpleDateFormat DATEFORMAT_HM = new SimpleDateFormat(
            "HH:mm", Locale.CHINA);

    private static SimpleDateFormat allDateFormat = new SimpleDateFormat(
            "yyyy/MM/dd HH:mm", Locale.CHINA);

    // 返回多少天的时间偏移量
    public static int getDayOffset(long timestamp_second) {
        // Takes seconds and returns whole elapsed days plus one, so the last 24 hours count as day
        // 1. For example, 90,000 seconds ago gives 90000 / 86400 = 1, plus 1 = 2. A non-positive
        // stamp or one not strictly in the past gives -1.
        if (timestamp_second > 0) {

            long cur_timestamp_second = DateUtils.getSecond(System
                    .currentTimeMillis());

            if ((cur_timestamp_second - timestamp_second) > 0) {
                return (int) ((cur_timestamp_second - timestamp_second)
                        / ONE_DAY_SECOND + 1);
            }
        }

        return -1;
    }

    /**
     * 获取时间的显示方法
     * <p>
     * 当天只显示 HH:mm
     * <p>
     * 其他 MM/dd
     */
    public static String getSimpleTimeString(long current) {
        // Takes seconds. formatTowCase then prints HH:mm for today and MM/dd for any other day;
        // zero and negative inputs get the literal error text.
        if (current <= 0) {

            return "error time";
        }


        return formatTowCase(current * 1000);
    }

    /**
     * 时间格式化 <br>
     * 一小时内：x分钟前 <br>
     * 当日：x小时前 <br>
     * 昨日：昨天 <br>
     * 其他：M月d日
     */
    public static String getComplexTimeString(long timestamp) {
        if (timestamp <= 0) {
            return "error time";
        }

        // The argument is in seconds; from here on every comparison is in milliseconds.
        timestamp = timestamp * 1000;

        long hourMillis = 60 * 60 * 1000;
        long currentMillis = System.currentTimeMillis();
        Calendar cal = getTodayStartCalendar();
        long todayStartMillis = cal.getTimeInMillis();
        long yesterdayStartMillis = todayStartMillis - ONE_DAY;
        long intervalMillis = currentMillis - timestamp;

        // Checked first, so anything under an hour old gets a minutes label. A future stamp gives
        // a negative interval, its minute count comes out zero or negative, and the clamp turns it
        // into 1.
        if (intervalMillis < hourMillis) {
            // For example, an interval of 150,000 ms gives 150000 / 1000 / 60 = 2, so the label is
            // 2分钟前. Anything under a minute is clamped to 1.
            long minute = intervalMillis % hourMillis / 1000 / 60;
            if (minute <= 0) {
                minute = 1;
            }
            return minute + "分钟前";
        } else if (timestamp > todayStartMillis && timestamp < todayStartMillis + ONE_DAY) {
            // Truncates to whole hours. For example, 3 h 40 min ago is 13,200,000 ms, and
            // 13,200,000 / 3,600,000 = 3, so the label is 3小时前.
            long hour = intervalMillis % ONE_DAY / hourMillis;
            if (hour <= 0) {
                hour = 1;
            }
            return hour + "小时前";
        } else if (timestamp >= yesterdayStartMillis && timestamp < todayStartMillis) {
            return "昨天";
        }
        // Covers stamps older than yesterday and a stamp exactly at today's midnight.
        return dateFormate.format(new Date(timestamp));
    }

    /**
     * 将毫秒时长格式化为 mm:ss
     */
    public static String formatTime(int length) {
        // The duration in milliseconds is formatted as an instant in the default time zone, and
        // only its minute and second fields are printed.
        Date date = new Date(length);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
        String totalTime = simpleDateFormat.format(date);
        return totalTime;
    }

    /**
     * 本周：本周X <br>
     * 下周：下周X <br>
     * 其他：M月d日
     */
    public static String getDateformatWeek(long current) {

        // The argument is in milliseconds because it is compared directly with the millisecond
        // Monday. The labelled window runs from this Monday at 00:00 up to the Monday two weeks
        // later; for example, next week's Wednesday gives 下周三.
        long mondayTime = getTimeStamp();

        long nextMondayTime = mondayTime + 7 * ONE_DAY;

        long afterNextMondayTime = mondayTime + 14 * ONE_DAY;

        String weekInfo = getWeekDayOfTime(current);

        if (current >= mondayTime && current < nextMondayTime) {
            weekInfo = "本" + weekInfo;
        } else if (current >= nextMondayTime && current < afterNextMondayTime) {
            weekInfo = "下" + weekInfo;
        } else {
            // Stamps before this Monday, or two or more weeks ahead, fall back to M月d日.
            weekInfo = dateFormate.format(new Date(current));
        }

        return weekInfo;
    }

    private static long getTimeStamp() {
        // Finds this week's Monday at local midnight in milliseconds. Today's date is formatted
        // and parsed back to drop the time of day, then (weekday number − 1) whole days are
        // subtracted, with Monday as 1 and Sunday as 7. On a Sunday, for example, six days are
        // removed, so Sunday counts as the last day of the week.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        long currentStartTime = DateUtils.getStringToDate(formatter.format(curDate), "yyyy-MM-dd");
        long mondayTime = currentStartTime- (DateUtils.getStrDateToInt(DateUtils.getWeekDayOfTime(currentStartTime))-1)*ONE_DAY;
        return mondayTime;
    }

    public static String getYMDFormat(long date) {
        // Takes milliseconds and uses a new formatter with the default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(date);
        return formatter.format(curDate);
    }

    private static int getStrDateToInt(String date) {

        // Maps the weekday labels from getWeekDayOfTime to 1 to 7, with Sunday as 7. Any other
        // string, including the unknown-weekday label, keeps the default of 1.
        int defaultDate = 1;
        switch (date) {
            case "周一":
                defaultDate = 1;
                break;
            case "周二":
                defaultDate = 2;
                break;
            case "周三":
                defaultDate = 3;
                break;
            case "周四":
                defaultDate = 4;
                break;
            case "周五":
                defaultDate = 5;
                break;
            case "周六":
                defaultDate = 6;
                break;
            case "周日":
                defaultDate = 7;
                break;
        }

        return defaultDate;

    }

    public static long getStringToDate(String dateString, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        // If parsing fails, the stack trace is printed and this fallback is used, so the caller
        // gets the current time in milliseconds instead of an error.
        Date date = new Date();
        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    public static String getPluginItemTime(long current) {

        // Takes seconds. Unlike getSimpleTimeString, zero is formatted as the epoch, and negatives
        // give an empty string instead of error text.
        if (current < 0) {
            return "";
        }

        return formatTowCase(current * 1000);

    }

    private static String formatTowCase(long current) {
        // Takes milliseconds. DateFormat.format(Object) accepts the boxed long as epoch
        // milliseconds. Because isToday uses strict bounds, exactly midnight today is printed as
        // MM/dd.
        if (isToday(current)) {
            return DATEFORMAT_HM.format(current);
        }

        return normalMonthFormate.format(current);
    }

    public static String getPluginInnerTime(long current) {
        // Takes seconds and converts them for getAllTime; negatives give an empty string.
        if (current < 0) {
            return "";
        }
        return getAllTime(current * 1000);
    }

    public static String getAllTime(long current) {

        // Takes milliseconds and prints month and day without padding, then a space and the
        // 24-hour time, for example 3月5日 14:30.
        return dateFormate.format(current) + " "
                + DATEFORMAT_HM.format(current);
    }

    //  yyyy/MM/dd HH:mm
    public static String getAllFormatTime(long current) {
        return allDateFormat.format(current);
    }

    //  yyyy-MM-dd HH:mm
    public static String getAllFormatTimeExtra(long current) {
        // ALLDATEFORMATEXTRA is declared further down, but static fields are all set during class
        // initialization, before any static method can run.
        return ALLDATEFORMATEXTRA.format(current);
    }

    // M月d日
    public static String formatDateWithMMDD(long current) {
        // Takes seconds, unlike getComplexTimeStringForMillisecond, which takes milliseconds.
        return dateFormate.format(new Date(current * 1000));
    }

    /**
     * 聊天时间格式化 <br>
     * 当日 ：00：00 <br>
     * 昨日：昨天00:00
     * <p>
     * 昨日往前：M月d日
     */
    public static String getChatTime(long timestamp) {


        // Takes seconds; zero and negative values get the error text.
        if (timestamp <= 0) {

            return "error time";
        } else {
            timestamp = timestamp * 1000;

            // 判断时间
            Calendar cal = getTodayStartCalendar();
            long todayStartMillis = cal.getTimeInMillis();
            long yesterdayStartMillis = todayStartMillis - ONE_DAY;
            long tomorrowStartMillis = todayStartMillis + ONE_DAY;
            // Uses half-open day windows, so exactly midnight counts as today here, while isToday
            // excludes it.
            if (timestamp >= todayStartMillis
                    && timestamp < tomorrowStartMillis) {// 当日数据
                return DATEFORMAT_HM.format(new Date(timestamp));
            } else if (timestamp >= yesterdayStartMillis
                    && timestamp < todayStartMillis) {

                // For example, a message sent at 21:05 yesterday prints as 昨天21:05.
                return yesterdayFormate.format(new Date(timestamp));

            } else {
                // Covers anything before yesterday and also anything from tomorrow's midnight on.
                return dateFormate.format(new Date(timestamp));
            }

        }
    }

    /**
     * 获取会话列表的时间格式化 <br>
     * 今天： 00：00 <br>
     * 昨天：昨天 <br>
     * 其他：yyyy-MM-dd
     */
    public static String getConversationTime(long timestamp) {
        String pattern = "yyyy-MM-dd";

        if (timestamp <= 0) {

            return "error time";
        } else {
            // Same seconds-to-milliseconds conversion and day windows as getChatTime. Only
            // yesterday's label and the fallback pattern differ.
            timestamp = timestamp * 1000;

            // 判断时间
            Calendar cal = getTodayStartCalendar();
            long todayStartMillis = cal.getTimeInMillis();
            long yesterdayStartMillis = todayStartMillis - ONE_DAY;
            long tomorrowStartMillis = todayStartMillis + ONE_DAY;
            if (timestamp >= todayStartMillis
                    && timestamp < tomorrowStartMillis) {// 当日数据
                return DATEFORMAT_HM.format(new Date(timestamp));
            } else if (timestamp >= yesterdayStartMillis
                    && timestamp < todayStartMillis) {

                return "昨天";

            } else {
                // Older or future stamps get a new formatter that prints the full year, month and
                // day with hyphens.
                return new SimpleDateFormat(pattern, Locale.CHINA)
                        .format(new Date(timestamp));
            }

        }
    }

    /**
     * "yyyyMMdd" 格式的起始日期 -> "MM月dd日-MM月dd日"（起始日期及六天后）
     */
    public static String getGardenFormatTime(String dtStr) {
        Date dt;
        String formats = "";
        // Parses the yyyyMMdd start and adds six whole days of milliseconds. Both ends are printed
        // as MM月dd日 with zero padding, so a start on the 13th ends on the 19th, and months and
        // days below 10 keep a leading zero. An unparsable string prints the stack trace and
        // returns the empty string.
        Calendar c = Calendar.getInstance();
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            dt = simpleDateFormat.parse(dtStr);
            c.setTime(dt);
            Date nextDate = new Date(c.getTimeInMillis() + (long) 6 * ONE_DAY);
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日", Locale.CHINESE);
            formats = dateFormat.format(dt) + "-" + dateFormat.format(nextDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formats;
    }

    // 格式化剩余时间：xx天xx小时
    public static String getFormatRetainTime(long time) {
        // Takes seconds and splits them into days, hours, minutes and seconds, but prints only
        // days and hours. Any remainder under an hour shows as 0天1小时. For example, 93,784 s gives
        // day 1 and hour 26 − 24 = 2, so 1天2小时, while 300 s gives 0天1小时.
        if (time > 0) {
            long day = time / (24 * 60 * 60);
            long hour = (time / (60 * 60) - day * 24);
            long min = ((time / 60) - day * 24 * 60 - hour * 60);
            long s = (time - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);

            StringBuilder sBuffer = new StringBuilder();
            if (day > 0) {
                sBuffer.append(day + "天");
                sBuffer.append(hour + "小时");
            } else if (hour > 0) {
                sBuffer.append("0天");
                sBuffer.append(hour + "小时");
            } else if (min > 0) {

                sBuffer.append("0天");
                sBuffer.append("1小时");
            } else if (s > 0) {

                sBuffer.append("0天");
                sBuffer.append("1小时");
            }
            return sBuffer.toString();

        }

        // Zero and negative durations give an empty string.
        return "";
    }


    /**
     * 获取距离现在的周
     *
     * @param current    时间
     * @param detailDate 日期描述
     */
    public static String getWeekInfo(long current, String detailDate) {

        long mondayTime = getTimeStamp();

        long lastMondayTime = mondayTime - 7 * ONE_DAY;

        String weekInfo = getWeekDayOfTime(current);

        // Takes milliseconds. Anything from this Monday onward, future weeks included, gets 本 plus
        // the weekday. The previous seven days before Monday get 上. Older stamps return the
        // caller's detailDate unchanged.
        if (current >= mondayTime) {

            weekInfo = "本" + weekInfo;

        } else if (current >= lastMondayTime) {
            weekInfo = "上" + weekInfo;

        } else {
            weekInfo = detailDate;

        }

        return weekInfo;

    }


    /***
     * 判断两个时间相差是否超过30天。
     * @param time1 单位秒
     * @param time2 单位秒
     */
    public static boolean isOutOfOneMonth(long time1, long time2) {
        // A month is fixed at 30 days, 2,592,000 seconds. The absolute difference makes argument
        // order irrelevant, and exactly 30 days does not count as out of range.
        long month = 30 * 24 * 60 * 60;
        if (Math.abs(time2 - time1) > month) {
            //超过30天
            return true;
        } else {
            return false;
        }
    }


    /**
     * 周一到周日,返回星期X
     */
    public static String getWeekDayOfTime(long currentTime) {

        // The millisecond instant is read in the default time zone and calendar.
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(new Date(currentTime));

        return getWeekDayOfTime(calendar);

    }

    @NonNull
    private static String getWeekDayOfTime(Calendar calendar) {
        // The fallback is returned only if DAY_OF_WEEK matches none of the seven cases.
        // getStrDateToInt compares against these exact labels, so the two switches must change
        // together.
        String weekday = "未知星期";

        switch (calendar.get(Calendar.DAY_OF_WEEK)) {

            case Calendar.MONDAY:
                weekday = "周一";
                break;
            case Calendar.TUESDAY:
                weekday = "周二";
                break;
            case Calendar.WEDNESDAY:
                weekday = "周三";
                break;
            case Calendar.THURSDAY:
                weekday = "周四";
                break;
            case Calendar.FRIDAY:
                weekday = "周五";
                break;
            case Calendar.SATURDAY:
                weekday = "周六";
                break;
            case Calendar.SUNDAY:
                weekday = "周日";
                break;
        }
        return weekday;
    }

    public static String getWeekDay() {
        // The label for the current day, taken from a calendar set to now.
        Calendar calendar = Calendar.getInstance();
        return getWeekDayOfTime(calendar);
    }


    /**
     * 判断时间是否在今天之内
     */

    public static boolean isToday(long timeStamp) {
        Calendar cal = getTodayStartCalendar();
        long todayStartMillis = cal.getTimeInMillis();
        long tomorrowStartMillis = todayStartMillis + ONE_DAY;
        // Both bounds are exclusive, so exactly midnight today is not counted as today, while
        // getChatTime and getConversationTime include it.
        return timeStamp > todayStartMillis && timeStamp < tomorrowStartMillis;

    }

    public static Calendar getTodayStartCalendar() {
        // The current moment with hour, minute, second and millisecond zeroed, which is the local
        // midnight that starts today. Callers add or subtract ONE_DAY from it to get neighbouring
        // midnights.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    public static Calendar getTodayEndCalendar() {
        // The last millisecond of today, 23:59:59.999, in the default time zone.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        return cal;
    }

    /**
     * 当天开始时间
     */
    public static long getTodayStart() {
        // Truncated to seconds through getSecond, so the result is an int widened to long.
        return getSecond(getTodayStartCalendar().getTimeInMillis());
    }

    /**
     * 当天结束时间
     */
    public static long getTodayEnd() {

        return getSecond(getTodayEndCalendar().getTimeInMillis());
    }

    /**
     * 现在时间
     */
    public static long getTodayNow() {


        // The current time in whole seconds, with milliseconds dropped by getSecond.
        return getSecond(System.currentTimeMillis());
    }

    /**
     * "2015-11-11"-> 1447171200
     */
    public static long getDateStartStamp(String timeString) {
        // Expects year, month and day separated by hyphens, with a 1-based month that is shifted
        // to Calendar's 0-based month. Fewer than three parts throws
        // ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
        String[] split = timeString.split("-");
        Calendar cal = new GregorianCalendar(TimeZone.getDefault(), Locale.CHINA);
        cal.set(Integer.valueOf(split[0]), Integer.valueOf(split[1]) - 1, Integer.valueOf(split[2]));
        // Setting year, month and day leaves the current time of day in place, so the time fields
        // must be zeroed here.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return getSecond(cal.getTimeInMillis());
    }

    /**
     * "2015-11-11"-> 1447257599
     */
    public static long getDateEndStamp(String timeString) {
        String[] split = timeString.split("-");
        Calendar cal = new GregorianCalendar(TimeZone.getDefault(), Locale.CHINA);
        cal.set(Integer.valueOf(split[0]), Integer.valueOf(split[1]) - 1, Integer.valueOf(split[2]));
        // Moves to the last millisecond of the day; after truncation to seconds this is 23:59:59.
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        return getSecond(cal.getTimeInMillis());
    }

    /**
     * 将long类型（秒） 转换成 yyyy-MM-dd 字符串
     */
    public static String Long2yyyyMMdd(long valueDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        // The multiplication is done in long, and the boxed result is formatted as epoch
        // milliseconds.
        return simpleDateFormat.format(valueDate * 1000);
    }

    /**
     * 获取现在时间
     *
     * @return 返回时间类型 yyyy-MM-dd
     */
    public static String formatDateWithYYYMMDD() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        Date date = new Date();
        return simpleDateFormat.format(date);
    }

    /**
     * 毫秒转为秒
     *
     * @param milliSecond 毫秒
     */
    public static int getSecond(long milliSecond) {
        // Integer division truncates toward zero. A second count above Integer.MAX_VALUE wraps
        // when narrowed to int.
        return (int) (milliSecond / MILLIS);
    }


    /**
     * 获得当前的年份
     */
    public static int getCurYear() {
        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        return curYear;

    }




    /**
     * Shared yyyy-MM-dd HH:mm formatter, also used for parsing in getDetailWeek and
     * getStringToTimeStamp.
     */
    public static SimpleDateFormat ALLDATEFORMATEXTRA = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm", Locale.CHINA);

    public static final String DATEFORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss";
    public static final String DATEFORMAT_YMDHM = "yyyy-MM-dd HH:mm";
    public static final String DATEFORMAT_YMD = "yyyy-MM-dd";

    /**
     * 将日期格式化为指定格式字符串形式
     *
     * @param date    要格式化的日期
     * @param pattern 格式化的格式
     * @return 将日期格式化为指定格式字符串
     */
    public static String format(Date date, String pattern) {
        String returnValue = "";
        // A null date gives an empty string. The formatter uses the default locale, unlike the
        // long overload below.
        if (date != null) {
            SimpleDateFormat df = new SimpleDateFormat(pattern);
            returnValue = df.format(date);
        }
        return (returnValue);
    }



    /**
     * 将指定的long型时间按指定格式转为字符串
     *
     * @param timeStamp 需要格式化的时间（毫秒）
     */
    public static String format(long timeStamp, String pattern) {
        // Takes milliseconds and formats them with a new formatter in the Chinese locale.
        SimpleDateFormat df = new SimpleDateFormat(pattern, Locale.CHINESE);
        return df.format(timeStamp);
    }

    /**
     * 将指定格式的日期字符串形式转为日期
     *
     * @param strDate 要转换的日期字符串
     * @param pattern 指定的日期格式
     * @return 将指定的日期格式的日期字符串转为日期
     */
    public static Date parse(String strDate, String pattern) {
        Date date = null;
        try {
            // An empty or null string returns null without parsing; a parse failure prints the
            // exception and also returns null.
            if (!TextUtils.isEmpty(strDate)) {
                SimpleDateFormat df = new SimpleDateFormat(pattern);
                date = df.parse(strDate);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        return date;
    }

    /**
     * 将指定格式的时间字符串转为Unix时间戳（秒）
     */
    public static long pares(String strDate, String pattern) {
        // parse returns null for empty or unparsable input, so getTime then throws
        // NullPointerException. Milliseconds are truncated to seconds.
        return parse(strDate, pattern).getTime() / 1000;
    }

    /**
     * 将秒数格式化为 x天x小时x分x秒
     */
    public static String getFormatSpecificTime(long time) {

        // Uses the same split as getFormatRetainTime, but prints from the largest nonzero unit
        // down and keeps zero lower units. For example, 3,661 s gives 1小时1分1秒 and 86,400 s gives
        // 1天0小时0分0秒. Non-positive input gives --.
        if (time > 0) {
            long day = time / (24 * 60 * 60);
            long hour = (time / (60 * 60) - day * 24);
            long min = ((time / 60) - day * 24 * 60 - hour * 60);
            long s = (time - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);

            StringBuilder sBuffer = new StringBuilder();
            if (day > 0) {
                sBuffer.append(day + "天");
                sBuffer.append(hour + "小时");
                sBuffer.append(min + "分");
                sBuffer.append(s + "秒");
            } else if (hour > 0) {

                sBuffer.append(hour + "小时");
                sBuffer.append(min + "分");
                sBuffer.append(s + "秒");
            } else if (min > 0) {

                sBuffer.append(min + "分");
                sBuffer.append(s + "秒");
            } else if (s > 0) {

                sBuffer.append(s + "秒");
            }
            return sBuffer.toString();

        }

        return "--";
    }




    public static String getFormatSpecificTimeMinute(long time) {

        if (time > 0) {
            // Rounds seconds up to whole minutes, so 60 s gives 1分钟 and 61 s gives 2分钟.
            double tmp = Math.ceil(time / 60.0);
            long min = (long) tmp;
            StringBuilder sBuffer = new StringBuilder();
            sBuffer.append(min + "分钟");
            return sBuffer.toString();
        }
        return "--";
    }


    /**
     * 毫秒时间戳格式化为 M月d日
     */
    public static String getComplexTimeStringForMillisecond(long timestamp) {
        if (timestamp <= 0) {
            return "error time";
        }
        return dateFormate.format(new Date(timestamp));
    }

    public static String getExamCountDown(int time) {

        if (time <= 0) {
            return "00:00";
        }

        // Takes seconds. Minutes are not capped at 59, so 3,725 s gives 62 minutes and 5 seconds,
        // printed as 62:05. Each part is zero-padded to at least two digits.
        long min = time / 60;

        long sec = time - 60 * min;


        String temp_min = "00";

        String temp_sec = "00";

        if (min >= 10) {
            temp_min = "" + min;
        } else if (min < 10) {

            temp_min = "0" + min;
        }

        if (sec >= 10) {

            temp_sec = "" + sec;
        } else if (sec < 10) {

            temp_sec = "0" + sec;
        }


        return temp_min + ":" + temp_sec;

    }

    /**
     * 时间格式不一致时返回的默认值
     */

    public static String ERROR_TIME = "--:--";


    public static String formatDateWithHHMM(long current) {
        // Takes milliseconds and uses the shared 24-hour formatter.
        return DATEFORMAT_HM.format(current);
    }

    /**
     * "HH:mm"格式化，格式不一致返回 默认值为 "--:--"
     */
    public static String formatDateWithHHMM(String strDate) {

        if (Check.isEmpty(strDate)) {
            return ERROR_TIME;
        }

        // Keeps the first two colon-separated parts exactly as given, without checking that they
        // are numbers. So 08:30:15 gives 08:30, and a string with no colon gives ERROR_TIME.
        String[] timehhmmss = strDate.split(":");

        if (Check.isNotEmpty(timehhmmss) && timehhmmss.length > 1) {
            return timehhmmss[0] + ":" + timehhmmss[1];
        }

        return ERROR_TIME;
    }


    public static SimpleDateFormat DATEFORMATEXTRA_MDHM = new SimpleDateFormat(
            "MM-dd HH:mm", Locale.CHINA);


    public static String getFormatTimeExtraMdhm(String strDate, String pattern) {
        // Parses strDate with the caller's pattern and prints it again as MM-dd HH:mm. A parse
        // failure returns ERROR_TIME before the fallback Date is ever used.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        Date date = new Date();
        try {
            date = dateFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();

            return ERROR_TIME;

        }
        return DATEFORMATEXTRA_MDHM.format(date.getTime());
    }

    /**
     * 得到系统当前时间 返回格式为 yyyy-MM-dd HH:mm
     */
    public static String getSystemCurrentTime() {
        Date current = new Date(System.currentTimeMillis());
        return ALLDATEFORMATEXTRA.format(current);

    }

    /**
     * 返回指定时间是星期几（1-7，周日为7）
     */
    public static String getDetailWeek(String time) {
        String currentWork = "";
        Calendar c = Calendar.getInstance();
        try {
            // If parsing fails, the Calendar stays at the current moment, so the result is today's
            // weekday rather than an error.
            c.setTime(ALLDATEFORMATEXTRA.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). These checks shift it so Monday is 1
        // and Sunday is 7, matching getStrDateToInt.
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            currentWork += "7";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 2) {
            currentWork += "1";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 3) {
            currentWork += "2";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 4) {
            currentWork += "3";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 5) {
            currentWork += "4";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 6) {
            currentWork += "5";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 7) {
            currentWork += "6";
        }
        return currentWork;
    }

    /**
     * 获取多少天之后的时间
     *
     * @param i 天数
     * @return yyyy-MM-dd HH:mm
     */
    public static String getNextWeekDay(int i) {

        String result = "";

        Calendar c = Calendar.getInstance();

        // A negative i moves backward. Only hour and minute are reset; seconds are left as they
        // were, but the pattern does not print them, so the text always ends in 00:00.
        c.add(Calendar.DATE, i);

        c.set(Calendar.HOUR_OF_DAY, 0);

        c.set(Calendar.MINUTE, 0);

        result = ALLDATEFORMATEXTRA.format(c.getTime());


        return result;

    }


    /**
     * "2017-02-13 13:15" -> 时间戳
     */
    public static long getStringToTimeStamp(String strDate) {


        Date date = new Date();

        try {
            // A parse failure prints the exception and falls back to the current time in
            // milliseconds.
            date = ALLDATEFORMATEXTRA.parse(strDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();

    }


    /**
     * 将毫秒类型 变成 分：秒 模式
     */
    public static String getMMSS(int time) {

        if (time <= 0) {
            return "00:00";
        }

        // Takes milliseconds. Minutes are uncapped and leftover milliseconds are dropped. For
        // example, 125,900 ms gives min 2 and sec 125 − 120 = 5, so 02:05.
        long min = time / 60000;

        long sec = time / 1000 - 60 * min;


        String temp_min = "00";

        String temp_sec = "00";

        if (min >= 10) {
            temp_min = "" + min;
        } else if (min < 10) {

            temp_min = "0" + min;
        }

        if (sec >= 10) {

            temp_sec = "" + sec;
        } else if (sec < 10) {

            temp_sec = "0" + sec;
        }


        return temp_min + ":" + temp_sec;

    }
}
