/*
 * Static helpers that validate input strings (digits, passwords, mobile numbers, double-byte
 * characters) and parse or format date strings in "yyyy-MM-dd HH:mm:ss" or "MM-dd HH:mm". They
 * also turn an order time and an appointment time into Chinese relative-day labels, and fill URL
 * placeholders from the application's user, location and system config. Every method builds its
 * own SimpleDateFormat, so no formatter is shared between calls. The parse helpers fall back to
 * the current time on bad input, and the label helpers fall back to a day offset of 1.
 */
package com.milanix.beltanex.lib.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.alvirel.common.DeviceUtils;
import com.milanix.beltanex.worker.BaseApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatUtile {
    /**
     * Eleven digits: a prefix 13, 14, 15, 17, 18 or 19 followed by eight digits, so "13000000000"
     * matches and "16000000000" does not.
     */
    public static String MOBILE_PATTERN = "^(13[0-9]|14[0-9]|17[0-9]|15[0-9]|18[0-9]|19[0-9])\\d{8}$";

    /**
     * 验证输入的字符串是否为正整数
     *
     * @param cs 传入的字符串
     * @return true 是 false 不是
     */
    public static boolean isNumeric(String cs) {
        // Because of "*", the empty string also matches, while "-1" and "1.5" do not.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(cs);

        return isNum.matches();
    }

    /**
     * 是否含有双字节字符
     */
    public boolean hasDoubleByteChar(String fullName) {

        char chars[] = fullName.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            // The byte count is taken in GBK. Chars of any other length
            // are skipped.
            int strLength = ("" + chars[i]).getBytes(Charset.forName("GBK")).length;

            if (strLength == 2) {
                byte[] b = ("" + chars[i]).getBytes(Charset.forName("GBK"));
                int b0 = b[0] & 0xff;
                int b1 = b[1] & 0xff;

                // Both bytes are masked to 0–255 before the range check: lead byte 0x81–0xFE,
                // trail byte 0x40–0xFE. The first character that passes returns true at once.
                if ((b0 >= 0x81) && (b0 <= 0xFE) && (b1 >= 0x40)
                        && (b1 <= 0xFE)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 密码6~22字符 1.只允许英文字母、数字、下划线、减号。 2.不允许中文和空格
     */
    public static boolean checkPsw(String pwd) {
        // For example, "abc_12" passes, "abc12" fails on length (five), and "abc 123" fails on the
        // space.
        Pattern pwdAttern = Pattern.compile("^[a-zA-Z0-9_-]{6,22}$");
        Matcher isPwd = pwdAttern.matcher(pwd);
        boolean flag = isPwd.matches();
        return flag;
    }

    /**
     * 字符必须字母开头、6~22个字符 1.只允许英文字母、数字，且不能全是字母。 2.不允许中文和空格
     */
    public static boolean checkPsw2(String pwd) {
        int mix = 6;
        int max = 22;
        // The lookahead demands a leading letter and the negative lookahead rejects all-letter
        // input. So "a12345" passes, while "abcdef" and "1abcde" fail.
        Pattern pwdAttern = Pattern.compile("^(?=[a-zA-Z])(?![a-zA-Z]+$)[0-9A-Za-z]{" + mix + "," + max + "}$");
        Matcher isPwd = pwdAttern.matcher(pwd);
        boolean flag = isPwd.matches();
        return flag;
    }

    /**
     * 验证字符串是否以字母开头
     */
    public static boolean isLetterFirst(String testString) {

        Pattern pattern = Pattern.compile("^[a-zA-Z]");
        // Only the first character is tested; an empty string makes substring throw.
        Matcher isNum = pattern.matcher(testString.substring(0, 1));
        boolean flag = isNum.matches();
        return flag;

    }

    /**
     * 验证手机号是否正确
     *
     * @return true 是 false 不是
     */
    public static boolean checkMobile(String mobiles) {
        Pattern pwdAttern = Pattern.compile(MOBILE_PATTERN);
        Matcher isPwd = pwdAttern.matcher(mobiles);
        boolean flag = isPwd.matches();
        return flag;
    }


    /**
     * 两个时间的差值（分钟）
     */
    public static int timeDifferences(final String startTime,
                                      final String endTime) {
        // Start minus end, so the result is positive when start is later. Integer division
        // truncates: 90 seconds gives 1. Empty or unparsable input counts as the current time.
        long differences = getStringToDate(startTime) - getStringToDate(endTime);

        return (int) (differences / 60000);
    }

    /**
     * 两个时间的差值（秒）
     */
    public static int timeDifference(final String startTime,
                                     final String endTime) {
        // Same subtraction as timeDifferences, but in whole seconds, truncated.
        long differences = getStringToDate(startTime) - getStringToDate(endTime);

        return (int) (differences / 1000);
    }

    /**
     * 格式化时间格式
     *
     * @param time "yyyy-MM-dd HH:mm:ss"
     */
    public static long getStringToDate(final String time) {
        Date dt = null;

        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");

        // dt starts as now, so empty or unparsable input returns the current millis instead of
        // throwing; only empty input is logged.
        dt = new Date();
        if (!TextUtils.isEmpty(time)) {
            try {
                dt = sdf.parse(time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            Log.e("Finals", "getStringToDate 方法时间数据为空");
        }


        return dt.getTime();
    }

    /**
     * 两个时间的差值（秒），格式 "MM-dd HH:mm"
     */
    public static int timeWaitDifference(final String startTime, final String endTime) {
        long differences = getWaitStringToDate(startTime) - getWaitStringToDate(endTime);

        return (int) (differences / 1000);
    }

    /**
     * 格式化时间格式
     *
     * @param time "MM-dd HH:mm"
     */
    public static long getWaitStringToDate(final String time) {
        Date dt = null;

        // The pattern has no year, so the parsed value carries the formatter's default year and
        // differences depend only on month, day and time.
        SimpleDateFormat sdf = new SimpleDateFormat(
                "MM-dd HH:mm");

        dt = new Date();

        try {
            dt = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dt.getTime();
    }

    /**
     * 获取时间
     *
     * @param orderTime    "yyyy-MM-dd HH:mm:ss"
     */
    public static String getOrderTime(String orderTime, String timeAppinter,
                                      BaseApplication application) {

        // time starts at 1, so when parsing fails the label reads "明天".
        int time = 1;
        String datestr[] = {"今天", "明天", "后天"};

        String w[] = {"昨天", "前天"};

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date app = null;

        GregorianCalendar calendar = new GregorianCalendar();

        try {
            Date orderdate = format.parse(orderTime);

            app = format.parse(timeAppinter);

            calendar.setTime(app);

            // The appointment is moved earlier by the configured ahead-push minutes. That shifted
            // moment is both the one compared against the order day and the HH:mm appended later.
            calendar.add(Calendar.MINUTE, -application.getBaseSystemConfig()
                    .getSubscribeOrderAheadPushTime());

            // The order date is cut to local midnight, so a is the span in ms from the start of
            // the order day to the shifted appointment.
            orderdate.setHours(0);
            orderdate.setMinutes(0);
            orderdate.setSeconds(0);

            long a = calendar.getTimeInMillis() - orderdate.getTime();

            if (a < 0) {
                // This rounds negative spans down to whole days. For a = -1 ms it gives 0 - 1 =
                // -1; for exactly minus one day it still gives -1; one more millisecond gives -2.
                time = (int) ((a + 1) / (24 * 60 * 60 * 1000)) - 1;
            } else {
                // Positive spans truncate, so 30 hours gives 1.
                time = (int) (a / (24 * 60 * 60 * 1000));
            }

        } catch (Exception e) {

        }

        StringBuffer sb = new StringBuffer();

        // -1 maps to "昨天" and -2 to "前天", while -3 and below give "N天前". 0 to 2 map to "今天", "明天"
        // and "后天", and 3 and above give "N天后".
        if (time < 0) {

            if (Math.abs(time) - 1 < w.length) {

                sb.append(w[Math.abs(time) - 1]);

            } else {

                sb.append((Math.abs(time)) + "天前");
            }

        } else {

            if (time < datestr.length) {

                sb.append(datestr[time]);

            } else {

                sb.append((time) + "天后");
            }
        }

        // app is null when either string failed to parse before it was set, and then no time is
        // appended.
        if (app != null) {
            String f = String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));

            sb.append(" " + f);
        }

        return sb.toString();
    }

    /**
     * 获取订单列表时间
     *
     * @param orderTime    "MM-dd HH:mm"
     */
    public static String getListOrderTime(String orderTime, String timeAppinter,
                                          BaseApplication application) {

        int time = 1;
        String datestr[] = {"今天", "明天", "后天"};

        String w[] = {"昨天", "前天"};

        // Same day-offset logic as getOrderTime, but both strings use "MM-dd HH:mm" and parse
        // errors are printed.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");

        Date app = null;

        GregorianCalendar calendar = new GregorianCalendar();

        try {
            Date orderdate = format.parse(orderTime);

            app = format.parse(timeAppinter);

            calendar.setTime(app);

            calendar.add(Calendar.MINUTE, -application.getBaseSystemConfig()
                    .getSubscribeOrderAheadPushTime());

            orderdate.setHours(0);
            orderdate.setMinutes(0);
            orderdate.setSeconds(0);

            long a = calendar.getTimeInMillis() - orderdate.getTime();

            if (a < 0) {
                time = (int) ((a + 1) / (24 * 60 * 60 * 1000)) - 1;
            } else {
                time = (int) (a / (24 * 60 * 60 * 1000));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        StringBuffer sb = new StringBuffer();

        if (time < 0) {

            if (Math.abs(time) - 1 < w.length) {

                sb.append(w[Math.abs(time) - 1]);

            } else {

                sb.append((Math.abs(time)) + "天前");
            }

        } else {

            if (time < datestr.length) {

                sb.append(datestr[time]);

            } else {

                sb.append((time) + "天后");
            }
        }

        if (app != null) {

            String f = String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));

            sb.append(" " + f);
        }

        return sb.toString();
    }



    /**
     * 获取排队时间
     */
    @SuppressLint("SimpleDateFormat")
    public static String getQueueOrderTime(String orderTime, String timeAppinter, String endtime,
                                           BaseApplication application) {
        String stringTime = "";
        try {
            // The date parts before the first space are compared. On the same day, the result is
            // the start label plus the end HH:mm. Otherwise both labels come from getOrderTime,
            // measured against orderTime.
            String datetime2 = endtime.split(" ")[0];
            String datebegin = timeAppinter.split(" ")[0];
            if (datetime2.equals(datebegin)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date mmDate = sdf.parse(endtime);
                int endhour = mmDate.getHours();
                int endminutes = mmDate.getMinutes();
                String endtime12 = String.format("%02d:%02d", endhour, endminutes);
                String daytime1 = FormatUtile.getOrderTime(orderTime, timeAppinter, application);

                stringTime = daytime1 + "-" + endtime12;
            } else {
                String daytime1 = FormatUtile.getOrderTime(orderTime, timeAppinter, application);
                String daytime2 = FormatUtile.getOrderTime(orderTime, endtime, application);

                stringTime = daytime1 + "-" + daytime2;

            }
        } catch (Exception e) {
            // Any exception, such as a null endtime, falls back to two full labels; getOrderTime
            // handles its own parse errors.
            String daytime1 = FormatUtile.getOrderTime(orderTime, timeAppinter, application);
            String daytime2 = FormatUtile.getOrderTime(orderTime, endtime, application);
            stringTime = daytime1 + "-" + daytime2;
        }
        return stringTime;
    }

    /**
     * 获取排队时间，输入格式 "yyyy-MM-dd HH:mm:ss"
     */

    public static String getQueueDateTime(String timeAppinter, String endtime
    ) {
        String etime = "";
        try {
            // parseCalendar throws on bad input, sending control to the catch, which joins the raw
            // strings with "-".
            Calendar calendar = parseCalendar(timeAppinter);

            Calendar calendarEnd = parseCalendar(endtime);

            SimpleDateFormat sdf;
            // Only times on the same calendar day take the
            // short form.
            if (calendar.get(Calendar.DAY_OF_MONTH) == calendarEnd.get(Calendar.DAY_OF_MONTH)
                    && calendar.get(Calendar.MONTH) == calendarEnd.get(Calendar.MONTH)
                    && calendar.get(Calendar.YEAR) == calendarEnd.get(Calendar.YEAR)) {

                // Same day gives "MM月dd日 HH:mm-HH:mm"; otherwise the month and day are repeated on
                // the end time.
                sdf = new SimpleDateFormat("MM月dd日 HH:mm");
                String atime = sdf.format(calendar.getTime());

                sdf = new SimpleDateFormat("HH:mm");
                String btime = sdf.format(calendarEnd.getTime());
                etime = atime + "-" + btime;
            } else {
                sdf = new SimpleDateFormat("MM月dd日 HH:mm");

                String atime = sdf.format(calendar.getTime());
                String btime = sdf.format(calendarEnd.getTime());

                etime = atime + "-" + btime;
            }

        } catch (Exception e) {
            etime = timeAppinter + "-" + endtime;
        }
        return etime;
    }

    /**
     * 获取时间
     */
    public static Calendar getCalendar(String timetmp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Calendar calendar = Calendar.getInstance();

        // Unlike parseCalendar, a parse failure here leaves the calendar at the current time.
        try {
            Date date = simpleDateFormat.parse(timetmp);

            calendar.setTime(date);

        } catch (ParseException e) {

            e.printStackTrace();

        }

        return calendar;
    }

    /**
     * Throws ParseException so callers choose their own fallback.
     */
    private static Calendar parseCalendar(String timetmp) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(timetmp));
        return calendar;
    }

    /**
     * 格式化时间
     */
    public static String formatTime(String timetmp) {
        String t = "";
        try {
            Calendar calendar = parseCalendar(timetmp);
            // Output drops the year and seconds.
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
            t = sdf.format(calendar.getTime());

        } catch (Exception e) {
            // Unparsable input is returned as given.
            return timetmp;
        }

        return t;

    }

    /**
     * 数字转中文
     */
    public static String num2chinese(int value) {

        // Values 1 to 10 map to Chinese numerals; any other value, including 0 and 11, is returned
        // as its decimal string.
        String x = value + "";

        switch (value) {
            case 1:
                x = "一";
                break;
            case 2:
                x = "二";
                break;
            case 3:
                x = "三";
                break;
            case 4:
                x = "四";
                break;
            case 5:
                x = "五";
                break;
            case 6:
                x = "六";
                break;
            case 7:
                x = "七";
                break;
            case 8:
                x = "八";
                break;
            case 9:
                x = "九";
                break;
            case 10:
                x = "十";
                break;

        }
        return x;
    }

    /**
     * 替换WebUrl参数
     */
    public static String replaceWebUr(String url, BaseApplication application) {
        // Null or empty url gives "". Each placeholder is replaced at every occurrence, using
        // config and location values read at call time.
        if (TextUtils.isEmpty(url))
            return "";

        url = url.replace("{$userid}", application.getBaseUserInfoConfig()
                .getUserId() + "");
        url = url.replace("{$usertoken}", application.getBaseUserInfoConfig()
                .getToken());
        url = url.replace("{$city}", application.getLocationBean().getCity());
        url = url.replace("{$ver}", DeviceUtils.getVersionWithPlam(application));

        // {$country} is filled from getCounty.
        url = url.replace("{$country}", application.getLocationBean()
                .getCounty());

        url = url.replace("{$ctype}", application.getBaseSystemConfig()
                .getCtype() + "");
        // {$plat} is always replaced with "1".
        url = url.replace("{$plat}", "1");

        return url;
    }

    /**
     * 获取时间
     */
    public static long getTime(String str) {
        // Starts as now, so unparsable input returns the current millis.
        long time = System.currentTimeMillis();

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date ts = sdf.parse(str);

            time = ts.getTime();

        } catch (Exception e) {

            e.printStackTrace();
        }

        return time;
    }

    public static String getCurrentTime() {
        return getCurrentTime(System.currentTimeMillis());
    }

    public static String getCurrentTime(long time) {
        // Formats in the default time zone; the string stays empty if formatting throws.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(time);
        String str = "";
        try {
            str = sdf.format(curDate);
        } catch (Exception e) {

        }
        return str;
    }

    public static String getCurrentDay() {
        return getCurrentDay(System.currentTimeMillis());
    }

    public static String getCurrentDay(long time) {
        // Same as getCurrentTime but date only.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(time);
        String str = "";
        try {
            str = sdf.format(curDate);
        } catch (Exception e) {

        }
        return str;
    }
}
