/*
 * Static helpers that parse, format, shift and compare dates held as strings, mostly in the forms
 * yyyy-MM-dd and yyyy-MM-dd HH:mm:ss, and that build date label arrays and HTML option lists. Most
 * string input takes one path: getDateFormat picks a parser from the string's length, paraseDate
 * parses it, and getLong turns it into epoch milliseconds. A fresh GregorianCalendar in the
 * default zone then adds or reads fields, and the result is printed with the format picked from
 * that same length. Parse failures are logged inside paraseDate and replaced by the current time,
 * so callers get a value rather than an error. The class holds no mutable state, and each call
 * builds its own formatter and calendar.
 */
package com.milatec.pf.reportcy.common.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * <p>
 * Description: 日期类函数扩展
 * </p>
 */

public class DateEx {
    //定义月份数组
    public static final String[] months =
            {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    /**
     * Month numbers as plain strings without zero padding; index 0 holds "1" for January.
     */
    public static final String[] MonthsNumberArray =
            {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
    //定义本年非闰年，每月多少天
    public static final int[] dom = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    /**
     * getDateFormat picks a parser by string length alone, and these two patterns are the only
     * fixed ones it builds: 10 characters maps to FORMAT_NOTIME and 19 to FORMAT_DEFAULT. The
     * underscore patterns below have those same lengths, so passing FORMAT_YYYY_MM_DD to a method
     * that goes through getDateFormat prints dash-separated "yyyy-MM-dd" text.
     */
    public static final String FORMAT_NOTIME = "yyyy-MM-dd";
    public static final String FORMAT_DEFAULT = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_YYYY_MM_DD = "yyyy_MM_dd";
    public static final String FORMAT_YYYY_MM_DD_HH_MM_SS = "yyyy_MM_dd_HH_mm_ss";
    /*+++++++++*****
    常量定义
    +++*******/
    //取2006-10-27
    public static final int YYYY = 0; //例:2006
    /**
     * Together with YYYY above, these style codes are read by getType, which maps them to the
     * Calendar field used for stepping, and by getYYYY_MM(long,int), which maps them to a label
     * shape.
     */
    public static final int MM = 1;//例:10
    public static final int DD = 2;//例:27
    public static final int YYYY_MM = 3;//例:2006-10
    public static final int YYYY_MM_DD = 4;//例:2006-10-27


    /**
     * Separator used between year, month and day in labels built by hand; sZERO pads single-digit
     * days in the YYYY_MM_DD label.
     */
    private static final String sHENGXIAN = "-";
    private static final String sZERO = "0";
    /*-日期比较
     */
    //时间小单位
    public static final int DATE_DIFFERENT_INTERVALE_YEAR = Calendar.YEAR;
    /**
     * Each interval constant equals the Calendar field for the same unit. That lets getDateArray
     * pass getType's Calendar field straight into DateDiff(int,...) and match these switch cases.
     * The HOUR constant is Calendar.HOUR, and DateDiff only uses it as a case label, dividing
     * elapsed milliseconds by one hour.
     */
    public static final int DATE_DIFFERENT_INTERVALE_MONTH = Calendar.MONTH;
    public static final int DATE_DIFFERENT_INTERVALE_DATE = Calendar.DATE;
    public static final int DATE_DIFFERENT_INTERVALE_WEEK_OF_YEAR = Calendar.WEEK_OF_YEAR;
    public static final int DATE_DIFFERENT_INTERVALE_HOUR = Calendar.HOUR;
    public static final int DATE_DIFFERENT_INTERVALE_MINUTE = Calendar.MINUTE;
    public static final int DATE_DIFFERENT_INTERVALE_MILLISECOND = Calendar.MILLISECOND;
    public static final int DATE_DIFFERENT_INTERVALE_SECOND = Calendar.SECOND;
    /**
     * 功能：得到当前日期时间，格式为：yyyy-MM-dd HH:mm:ss
     *
     * @return String
     */

    public static String getAll_Date_String() {
        return getDateStringByFormat(FORMAT_DEFAULT);
    }

    /**
     * Formats the current moment with the given pattern; the style is passed through
     * StringEx.sNull, and an empty result falls back to FORMAT_DEFAULT. A new SimpleDateFormat is
     * built on each call, so no formatter is shared between threads. A pattern that
     * SimpleDateFormat rejects throws from the constructor, and nothing here catches it.
     */
    public static String getDateStringByFormat(String dateFormatStyle) {
        String style = StringEx.sNull(dateFormatStyle);
        if ("".equals(style)) {
            style = FORMAT_DEFAULT;
        }
        DateFormat formatter = new SimpleDateFormat(style); //"yyyy-MM-dd HH:mm:ss"
        Date dates = new Date();
        return formatter.format(dates);
    }

    /**
     * Same pattern handling as the overload above, but formats the given epoch milliseconds
     * instead of the current moment, in the default time zone.
     */
    public static String getDateStringByFormat(String dateFormatStyle, long time) {
        String style = StringEx.sNull(dateFormatStyle);
        if ("".equals(style)) {
            style = FORMAT_DEFAULT;
        }
        DateFormat formatter = new SimpleDateFormat(style); //"yyyy-MM-dd HH:mm:ss"
        Date dates = new Date(time);
        return formatter.format(dates);
    }

    /**
     * 取当前完全日期时间
     *
     * @return String
     */
    public static String GetDateTime() {
        return getDateStringByFormat(FORMAT_DEFAULT);
    }

    public static String GetDateTime(long time) {
        return getDateStringByFormat(FORMAT_DEFAULT, time);
    }

    public static String GetDateSmall() {
        return getDateStringByFormat(FORMAT_NOTIME);
    }

    /**
     * Round-trips through a "yyyy-MM-dd" string, so the returned java.sql.Date holds today's date
     * at midnight in the default zone with the time of day dropped.
     */
    public static java.sql.Date GetDate() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat(FORMAT_NOTIME);
        String mDateTime = formatter.format(cal.getTime());
        return java.sql.Date.valueOf(mDateTime);
    }

    /**
     * 判断两个日期是否相等,如果相等返回 true,反之 false
     *
     * @param sStringDate1 String
     * @param sStringDate2 String
     * @return boolean
     */
    public static boolean dateBiJiao(String sStringDate1, String sStringDate2) {
        // paraseDate already catches its own parse errors and returns the current moment, so an
        // unparseable string is compared as "now". equals compares milliseconds: "2005-11-12" and
        // "2005-11-12 00:00:00" are equal.
        Date d1 = new Date();
        Date d2 = new Date();
        try {
            d1 = paraseDate(sStringDate1);
            d2 = paraseDate(sStringDate2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return d1.equals(d2);
    }

    /**
     * 日期是否大日期
     *
     * @param sStringDate1 String
     * @param sStringDate2 String
     * @return boolean
     */
    public static boolean dateDaXiao_big(String sStringDate1, String sStringDate2) {
        // True only when the first date is strictly later; equal instants give false. A string
        // paraseDate cannot parse is treated as the moment it was parsed.
        Date d1 = new Date();
        Date d2 = new Date();
        try {
            d1 = paraseDate(sStringDate1);
            d2 = paraseDate(sStringDate2);
        } catch (Exception ex) {
            Log.logger.error(ex);
        }
        return d1.after(d2);
    }

    /**
     * 日期小日期
     *
     * @param sStringDate1 String
     * @param sStringDate2 String
     * @return boolean
     */
    public static boolean dateDaXiao_Small(String sStringDate1, String sStringDate2) {
        // True only when the first date is strictly earlier. getDateArray with a title calls this
        // with end and start swapped to reject a reversed range.
        Date d1 = new Date();
        Date d2 = new Date();
        try {
            d1 = paraseDate(sStringDate1);
            d2 = paraseDate(sStringDate2);
        } catch (Exception ex) {
            Log.logger.error(ex);
        }
        return d1.before(d2);
    }

    /**
     * 字符串转换为日期
     *
     * @param sDate String 字符串时间
     * @return Date
     */
    public static Date paraseDate(String sDate) {
        // The parser is chosen by string length in getDateFormat, so "2005-11-12" and "2005-11-12
        // 08:30:00" parse, while a 9-character form like "2005-1-31" goes to the locale's default
        // date format. On any failure the error is logged and the initial value, the current time,
        // is returned, so callers never get an exception from here. SimpleDateFormat is lenient by
        // default, so "2005-05-34" rolls over to 2005-06-03.
        Date d1 = new Date();
        try {
            d1 = getDateFormat(sDate).parse(sDate);
        } catch (Exception ex) {
            Log.logger.error(ex);
        }
        return d1;
    }

    /**
     * 日期转换成长整型
     *
     * @param sDate String
     * @return long
     */
    public static long getLong(String sDate) {
        // Trims first so stray spaces do not change the length test in getDateFormat; the result
        // is epoch milliseconds, or the current time when parsing fails.
        Date dd = paraseDate(StringEx.sNullTrim(sDate));
        return dd.getTime();
    }

    /**
     * 字符串转换为日期
     *
     * @param sDate String 日期字符串
     * @param getTeyp_short_or_long int 未使用
     * @return Date
     */
    public static Date paraseDate(String sDate, int getTeyp_short_or_long) {
        // Behaves exactly like the one-argument paraseDate: same length-based parser and same
        // current-time fallback.
        Date d1 = new Date();
        try {
            d1 = getDateFormat(sDate).parse(sDate);
        } catch (Exception ex) {
            Log.logger.error(ex);
        }
        return d1;
    }


    /**
     * 功能：字符串转时间datasql
     *
     * @param date String
     * @return java.sql.Date
     */
    public static java.sql.Date getSqlDate(String date) {
        // Keeps only the first 10 characters, so "2005-11-12 08:30:00" becomes "2005-11-12", which
        // java.sql.Date.valueOf accepts. valueOf throws for text not in yyyy-[m]m-[d]d form; that
        // is logged and null is returned, so callers must handle null.
        date = StringEx.sNullTrim(date);
        if (date.length() > 10) {
            date = date.substring(0, 10);
        }
        try {
            return java.sql.Date.valueOf(date);
        } catch (Exception ex) {
            Log.logger.error(ex);
        }
        return null;
    }

    public void getCalendarTest() {
        Calendar cal = new GregorianCalendar();
        cal.get(Calendar.HOUR); //12小时制 时
        cal.get(Calendar.HOUR_OF_DAY); //24小时制 时
        cal.get(Calendar.MINUTE); //分
        cal.get(Calendar.SECOND); //秒
        cal.get(Calendar.MILLISECOND); //毫秒
        cal.get(Calendar.AM_PM); //上下午
    }

    /**
     * 取月天数
     *
     * @param sDate 如"2005-11-12"
     * @return int 天数
     */
    public static int getNumberOfDaysInAMonth(String sDate) {
        // Parses the string into a calendar and reads that month's real length, e.g. "2004-02-10"
        // gives 29 and "2005-02-10" gives 28.
        Calendar worldTour = getCalendar(sDate);
        return getNumberOfDaysInAMonth(worldTour);
    }

    /**
     * 取月天数
     *
     * @param calDate Calendar
     * @return int
     */
    public static int getNumberOfDaysInAMonth(Calendar calDate) {
        // getActualMaximum uses the calendar's own year and month, so leap years are handled,
        // unlike the fixed non-leap dom table.
        return calDate.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 得到指定天数后的日期
     *
     * @param sDate String 日期字符如:"2005-11-12"
     * @param iValue int 需要增加的天数
     * @return String 格式如:"2005-11-15"
     */
    public static String DateAddDATE(String sDate, int iValue) {
        // The output uses the format picked from sDate's own length, so "2005-11-12" plus 3 gives
        // "2005-11-15" and a 19-character input keeps its time. Negative values go back in time.
        // If anything in the block throws, the stack trace is printed and "" is returned.
        String s = "";
        try {
            long l = getLong(sDate);
            Calendar worldTour = new GregorianCalendar();
            worldTour.setTimeInMillis(l);
            worldTour.add(Calendar.DATE, iValue);
            Date dateTime = worldTour.getTime();
            s = getDateFormat(sDate).format(dateTime);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return s;
    }

    /**
     * 长整型转换成日期
     *
     * @param long_date long
     * @return Date
     */
    public static Date getDate(long long_date) {
        // Wraps epoch milliseconds in a default-zone calendar and returns a Date for the same
        // instant.
        Calendar worldTour = new GregorianCalendar();
        worldTour.setTimeInMillis(long_date);
        return worldTour.getTime();
    }

    /**
     * 得到指定天数后的日期
     *
     * @param tmpDate Date 日期
     * @param toAddDaysNumber int 增加天数
     * @param sDateFormatStyle String 日期格式如:YYYY-MM-dd HH:mm:ss,格式也可以不同
     * @return String 如:"2005-11-15",即为增加后的日期
     */
    public static String DateAddDATE(Date tmpDate, int toAddDaysNumber, String sDateFormatStyle) {
        // The style string is not applied as a pattern, because getDateFormat looks only at its
        // length. Any 10-character style prints "yyyy-MM-dd", any 19-character style prints
        // "yyyy-MM-dd HH:mm:ss", and other lengths use the locale's default date format.
        Date dateTime = DateAdd(tmpDate, toAddDaysNumber, Calendar.DAY_OF_MONTH);
        return getDateFormat(sDateFormatStyle).format(dateTime);
    }

    /**
     * 功能：时间加X月以后的时间；此方法调用必须要有考虑以28号为临界点
     *
     * @param tmpDate Date
     * @param toAddDaysNumber int
     * @param sDateFormatStyle String
     * @return String
     */
    public static String DateAddMonth(Date tmpDate, int toAddDaysNumber, String sDateFormatStyle) {
        // Calendar.add clamps the day to the target month's length, so 2005-01-31 plus 1 month
        // gives 2005-02-28. Adding 1 month to that gives 2005-03-28, not 03-31. The output format
        // follows the style string's length, as in DateAddDATE.
        Date dateTime = DateAdd(tmpDate, toAddDaysNumber, Calendar.MONTH);
        return getDateFormat(sDateFormatStyle).format(dateTime);
    }

    /**
     * 功能：加X年的时间
     *
     * @param tmpDate Date
     * @param toAddDaysNumber int
     * @param sDateFormatStyle String
     * @return String
     */
    public static String DateAddYEAR(Date tmpDate, int toAddDaysNumber, String sDateFormatStyle) {
        // A 29 February start is clamped in a non-leap target year: 2004-02-29 plus 1 year gives
        // 2005-02-28.
        Date dateTime = DateAdd(tmpDate, toAddDaysNumber, Calendar.YEAR);
        return getDateFormat(sDateFormatStyle).format(dateTime);

    }

    /**
     * 功能：得到一个时间范围的时间数组
     *
     * @param sStartDate String 开始时间,如:"2005-11-12"
     * @param sEndDate String 结束时间,如:"2005-12-11"
     * @param showTypeStyle int 以类型显示
     * @return String[] 返回的时间数组,中间用(-)分格,显示的格式必须为:"2005-11","2005-12"
     */
    public static String[] getDateArray(String sStartDate, String sEndDate, int showTypeStyle) {
        // Steps from start towards end by one unit of the style's Calendar field and collects one
        // label per step. The array size is the DateDiff count plus one, and a reversed range
        // returns null.
        int iCalendarType = getType(showTypeStyle);
        long ChaZhi = DateDiff(iCalendarType, sStartDate, sEndDate);
        if (ChaZhi < 0) {
            return null;
        }
        int length = new Long(ChaZhi).intValue(); //天数
        String[] ret = new String[length + 1];
        long longStart = getLong(sStartDate);
        long longEnd = getLong(sEndDate);
        Calendar worldTour = new GregorianCalendar();
        worldTour.setTimeInMillis(longStart);
        // The label for the start position is computed before the loop, because the loop writes
        // the current label before stepping.
        int index = 0;
        //转换sStartDate格式为 YYYY-MM-dd HH:mm:ss 的特定显示格式，如 YYYY-MM
        sStartDate = getYYYY_MM(worldTour.getTimeInMillis(), showTypeStyle);
        // This is a strict comparison, so the end position is not written inside the loop. Trace
        // "2005-11-12" to "2005-11-14" with YYYY_MM_DD: the count is 2 and the array length 3. The
        // loop writes "2005-11-12" and "2005-11-13", then the step below puts "2005-11-14" in slot
        // 2.
        while (longStart < longEnd) {
            ret[index] = sStartDate;
            worldTour.add(iCalendarType, 1);
            Date dateTime = worldTour.getTime();
            longStart = dateTime.getTime();
            sStartDate = getYYYY_MM(worldTour.getTimeInMillis(), showTypeStyle);
            index++;
        }
        // The index < ret.length guard keeps the trailing label from writing past the array.
        if (showTypeStyle == DateEx.YYYY_MM_DD && index < ret.length) {
            ret[index] = sStartDate;
        }
        return ret;
    }

    /**
     * 功能：得到一个时间范围的时间数组
     *
     * @param sStartDate String 开始时间,如:"2005-11-12"
     * @param sEndDate String 结束时间,如:"2005-12-11"
     * @param showTypeStyle int 以类型显示
     * @param title String 每数组的首头显示名称
     * @throws Exception
     * @return String[] 返回的时间数组,中间用(-)分格,显示的格式必须为:"2005-11","2005-12"
     */
    public static String[] getDateArray(String sStartDate, String sEndDate, int showTypeStyle, String title) throws
            Exception {
        // dateDaXiao_Small(end, start) is true only when end is earlier, so a reversed range
        // throws before any work, while equal dates pass.
        if (dateDaXiao_Small(sEndDate, sStartDate)) {
            throw new Exception("开始日期不能大于结束日期");
        }
        // A non-empty title takes slot 0 and shifts every label by one, which is why that array
        // gets one extra slot.
        boolean isShowTitle = (title != null && !"".equals(title)) ? true : false;
        int iCalendarType = getType(showTypeStyle);
        long ChaZhi = DateDiff(iCalendarType, sStartDate, sEndDate);
        if (ChaZhi < 0) {
            return null;
        }
        int length = new Long(ChaZhi).intValue(); //天数
        int index = 0;
        String[] ret = null;
        if (isShowTitle) {
            ret = new String[length + 2];
            ret[0] = title;
            index = 1;
        } else {
            ret = new String[length + 1];
        }
        long longStart = getLong(sStartDate);
        long longEnd = getLong(sEndDate);
        Calendar worldTour = new GregorianCalendar();
        worldTour.setTimeInMillis(longStart);
        sStartDate = getYYYY_MM(worldTour.getTimeInMillis(), showTypeStyle);
        // Unlike the three-argument version, this loop includes the end position. Trace
        // "2005-11-13" to "2005-12-12" with YYYY_MM: the month count is 1 and the array length 2.
        // Slot 0 gets "2005-11", the next step lands on 2005-12-13, past the end, and the loop
        // stops with index 1.
        while (longStart <= longEnd) {
            ret[index] = sStartDate;
            worldTour.add(iCalendarType, 1);
            longStart = worldTour.getTimeInMillis();
            sStartDate = getYYYY_MM(longStart, showTypeStyle);
            index++;
        }
        // For YYYY_MM, stepping can overshoot the end date before its month is written, so that
        // month's label is added here. In the trace above, slot 1 gets "2005-12", giving
        // {"2005-11","2005-12"}.
        if (showTypeStyle == DateEx.YYYY_MM && longStart > longEnd && index < ret.length) {
            ret[index] = sStartDate;
        }
        return ret;
    }

    /**
     * 取两个日期之间的每一年
     *
     * @param sDateStart String
     * @param sDateEnd String
     * @return String[]
     */
    public static String[] getYearArray(String sDateStart, String sDateEnd) {
        // Only year numbers are compared, so "2001-05-01" to "2005-01-01" gives five entries,
        // "2001" to "2005". When both dates fall in the same year, or the end year is earlier,
        // null is returned.
        int tmpStartYear = getYear(sDateStart);
        String[] ret = null;
        int tmpEndYear = getYear(sDateEnd);
        if (tmpEndYear > tmpStartYear) {
            ret = new String[tmpEndYear - tmpStartYear + 1];
            int index = 0;
            for (int year = tmpStartYear; year <= tmpEndYear; year++, index++) {
                ret[index] = String.valueOf(year);
            }
        }
        return ret;
    }

    /**
     * 转换格式类型
     *
     * @param showTypeStyle int
     * @return int
     */
    private static int getType(int showTypeStyle) {
        // Maps a display style to the Calendar field used for both counting and stepping: YYYY to
        // YEAR, MM and YYYY_MM to MONTH, and DD, YYYY_MM_DD or any unknown code to DATE.
        switch (showTypeStyle) {
            case YYYY:
                return Calendar.YEAR;
            case MM:
                return Calendar.MONTH;
            case DD:
                return Calendar.DATE;
            case YYYY_MM:
                return Calendar.MONTH;
            case YYYY_MM_DD:
                return Calendar.DATE;
            default:
                return Calendar.DATE;
        }

    }

    /**
     * 功能：格式化成显示类型2005-12
     *
     * @param l long
     * @return String
     */
    public static String getYYYY_MM(long l) {
        // Calendar months run from 0 to 11, so month < 9 means the displayed month is below 10 and
        // needs a leading zero. MONTH 8 prints as "2005-09" and MONTH 11 as "2005-12".
        StringBuffer sr = new StringBuffer();
        Calendar worldTour = new GregorianCalendar();
        worldTour.setTimeInMillis(l);
        int year = worldTour.get(Calendar.YEAR);
        int month = worldTour.get(Calendar.MONTH);
        sr.append(String.valueOf(year)).append(sHENGXIAN);
        if (month < 9) {
            sr.append("0");
        }
        sr.append(String.valueOf(month + 1));
        return sr.toString();
    }

    /**
     * 功能：以某种类型格式化成显示类型如2005-12
     *
     * @param l long
     * @param showTypeStyle int
     * @return String
     */
    public static String getYYYY_MM(long l, int showTypeStyle) {
        // Builds the label shape for a style. For 7 March 2005: YYYY gives "2005", MM "03", DD
        // "07", YYYY_MM "2005-03" and YYYY_MM_DD "2005-03-07". An unknown style leaves the buffer
        // empty and returns "".
        StringBuffer sr = new StringBuffer();
        Calendar worldTour = new GregorianCalendar();
        worldTour.setTimeInMillis(l);
        int year = worldTour.get(Calendar.YEAR);
        int month = worldTour.get(Calendar.MONTH);
        int day = worldTour.get(Calendar.DATE);
        switch (showTypeStyle) {
            case YYYY:
                sr.append(String.valueOf(year));
                break;
            case MM:
                if (month + 1 < 10) {
                    sr.append("0");
                }
                sr.append(String.valueOf(month + 1));
                break;
            case DD:
                if (day < 10) {
                    sr.append("0");
                }
                sr.append(String.valueOf(day));
                break;
            case YYYY_MM:
                sr.append(String.valueOf(year)).append(sHENGXIAN);
                if (month + 1 < 10) {
                    sr.append("0");
                }
                sr.append(String.valueOf(month + 1));
                break;
            case YYYY_MM_DD:
                sr.append(String.valueOf(year)).append(sHENGXIAN);
                if (month + 1 < 10) {
                    sr.append("0");
                }
                sr.append(String.valueOf(month + 1)).append(sHENGXIAN);
                if (day < 10) {
                    sr.append(sZERO);
                }
                sr.append(String.valueOf(day));
                break;
            default:
                break;
        }
        return sr.toString();
    }

    /**
     * 功能：以某种类型格式化成显示类型如2005-12
     *
     * @param sDate String
     * @param showTypeStyle int
     * @return String
     */
    public static String getYYYY_MM(String sDate, int showTypeStyle) {
        // Parses with getLong first, so an unparseable string is labelled with the current time.
        long l = getLong(sDate);
        return getYYYY_MM(l, showTypeStyle);
    }

    /**
     * 功能：格式化成显示类型2005-12
     *
     * @param sDate String
     * @return String
     */
    public static String getYYYY_MM(String sDate) {
        // Gives the same zero-padded "yyyy-MM" label as getYYYY_MM(long) for the parsed instant;
        // getEndDayOfMonth builds a full date from that shape.
        StringBuffer sr = new StringBuffer();
        try {
            Calendar worldTour = new GregorianCalendar();
            long l = getLong(sDate);
            worldTour.setTimeInMillis(l);
            int year = worldTour.get(Calendar.YEAR);
            int month = worldTour.get(Calendar.MONTH);
            sr.append(String.valueOf(year)).append(sHENGXIAN);
            if (month + 1 < 10) {
                sr.append("0");
            }
            sr.append(String.valueOf(month + 1));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sr.toString();
    }

    /**
     * 日期加减法
     *
     * @param tmpDate Date 原时间
     * @param toAddDaysNumber int 增加多少天
     * @param Calendar_Month_YEAR_DATE int 增加的月、天、年单位
     * @return Date
     */
    public static Date DateAdd(Date tmpDate, int toAddDaysNumber, int Calendar_Month_YEAR_DATE) {
        // The unit is any Calendar field constant, and negative counts subtract. The Date is
        // converted through epoch milliseconds into a fresh calendar, so the argument itself is
        // not modified.
        long tmplong = tmpDate.getTime();
        Calendar worldTour = getCalendar(tmplong);
        worldTour.add(Calendar_Month_YEAR_DATE, toAddDaysNumber);
        return worldTour.getTime();
    }

    /**
     * 日期加减法
     *
     * @param time long 原时间
     * @param toAddDaysNumber int 增加多少天
     * @param Calendar_Month_YEAR_DATE int 增加的月、天、年单位
     * @return Calendar
     */
    public static Calendar DateAdd(long time, int toAddDaysNumber, int Calendar_Month_YEAR_DATE) {
        // Returns the calendar itself rather than a Date, so callers can keep adding to it or
        // reading fields from it.
        Calendar worldTour = getCalendar(time);
        worldTour.add(Calendar_Month_YEAR_DATE, toAddDaysNumber);
        return worldTour;
    }

    /**
     * 日期运行
     * 例:DateAdd("2005-10-28",1,Calendar.DATE);得到2005-10-29的字符日期
     * DateAdd("2005-10-28",3,Calendar.MONTH);加3个月得到2006-01-28
     * DateAdd("2005-10-28",3,Calendar.YEAR);得2008-10-28
     *
     * @param tmpDate String 时间字符"2005-10-28”
     * @param toAddDaysNumber int 增加天数
     * @param Calendar_Month_YEAR_DATE int 增加的月、天、年单位
     * @return String
     * @see Calendar
     */

    public static String DateAdd(String tmpDate, int toAddDaysNumber, int Calendar_Month_YEAR_DATE) {
        // The result uses the format chosen from the input's length, so a 10-character date comes
        // back as 10 characters and a 19-character timestamp keeps its time part. There is no
        // exception handling here, because paraseDate already absorbs parse failures.
        Calendar worldTour = getCalendar(tmpDate);
        worldTour.add(Calendar_Month_YEAR_DATE, toAddDaysNumber);
        Date dateTime = worldTour.getTime();
        return getDateFormat(tmpDate).format(dateTime);

    }

    /**
     * 得到增加X年的日期
     *
     * @param sDate String
     * @param iValue int
     * @return String sDate格式
     */
    public static String DateAddYEAR(String sDate, int iValue) {
        // Same flow as DateAddDATE(String,int) but with the YEAR field; 29 February moves to 28
        // February in a non-leap year, and on any exception "" is returned.
        String s = "";
        try {
            Calendar worldTour = new GregorianCalendar();
            long l = getLong(sDate);
            worldTour.setTimeInMillis(l);
            worldTour.add(Calendar.YEAR, iValue);
            Date dateTime = worldTour.getTime();
            s = getDateFormat(sDate).format(dateTime);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return s;
    }

    /**
     * 根据字符串的格式直接创建短日期格式
     *
     * @param sDate String
     * @return DateFormat
     */
    private static DateFormat getDateFormat(String sDate) {
        // Chooses a format from the trimmed length of the argument and ignores its content. 19
        // characters use FORMAT_DEFAULT, 10 use FORMAT_NOTIME, and anything else uses the locale's
        // default medium date format. Callers pass either a date string or a pattern string, and
        // both are judged by length only. Each call returns a new instance.
        DateFormat formatter = new SimpleDateFormat();
        int len = StringEx.sNullTrim(sDate).length();
        if (len > 10 && len == 19) {
            formatter = new SimpleDateFormat(FORMAT_DEFAULT);
        } else if (len == 10) {
            formatter = new SimpleDateFormat(FORMAT_NOTIME);
        } else {
            formatter = DateFormat.getDateInstance();
        }
        return formatter;
    }

    /**
     * 得到增加X月的日期
     *
     * @param sDate String
     * @param iValue int
     * @return String sDate格式
     */
    public static String DateAddMonth(String sDate, int iValue) {
        // Same flow with the MONTH field; the day is clamped to the target month, e.g.
        // "2005-03-31" plus -1 gives "2005-02-28".
        String s = "";
        try {
            Calendar worldTour = new GregorianCalendar();
            long l = getLong(sDate);
            worldTour.setTimeInMillis(l);
            worldTour.add(Calendar.MONTH, iValue);
            Date dateTime = worldTour.getTime();
            s = getDateFormat(sDate).format(dateTime);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return s;
    }

    /**
     * Calendar 日期设置示例
     */

    public static void CalendarCalculations() {
        Calendar c = Calendar.getInstance();
        c.set(1951, 3, 24, 12, 30, 0); //月份从0开始，3表示四月

    }

    /**
     * 日历、时间和日期格式化()
     * java.util中的Calendar类时间的操作
     * Calendar calendar = new GregorianCalendar();
     * Date trialTime = new Date();
     * calendar.setTime(trialTime);
     */
    public void CalendarGet() {
        Calendar calendar = new GregorianCalendar();
        Date timeNow = new Date();
        calendar.setTime(timeNow);

    }

    /**
     * 从Date中减去一个常数
     */
    public void DateAdd() {
        Date today = new Date();
        long t = today.getTime();
        t -= 350457856L; //减去的毫秒数
        Date thedayBefore = new Date(t);

    }

    /**
     * 从Calendar中减去一个常数
     */
    public void DateCalAdd() {
        Calendar today = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("E yyyy.MM.dd 'at' hh:mm:ss a zzz");
        today.add(Calendar.DAY_OF_YEAR, -730);
    }

    /**
     * 得到当前时间
     */
    public void Today() {
        Date today = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("E yyyy.MM.dd 'at' hh:mm:ss a zzz");

    }

    /**
     * 标准格式化日期字符(带时间)
     *
     * @param print Date
     * @return String yyyy-MM-dd HH:mm:ss
     */
    public static String DatePrint(java.util.Date print) {
        String sr = "";
        // The pattern matches FORMAT_DEFAULT, written out literally; a new formatter in the
        // default zone is built per call.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sr = formatter.format(print);
        return sr;
    }

    /**
     * 标准格式化日期字符(只带日期)
     *
     * @param print Date
     * @return String yyyy-MM-dd
     */
    public static String DatePrintShort(java.util.Date print) {
        String sr = "";
        // The pattern matches FORMAT_NOTIME; the time of day is dropped from the text, not
        // rounded.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        sr = formatter.format(print);
        return sr;
    }

    /**
     * 时间的前后关系判断
     */
    public void DateDiff() {

        Date d1 = new GregorianCalendar(2004, 11, 31).getTime();
        Date d2 = new GregorianCalendar(2005, 11, 31, 1, 0).getTime();
        long diff = d2.getTime() - d1.getTime();
        long rs = 0;
        rs = diff / (1000 * 60 * 60 * 24);
    }

    /**
     * 两个时间相差距离多少天多少小时多少分多少秒
     *
     * @param sInterval String 日期格式:yyyy-MM-dd HH:mm:ss
     * @param sZenJia String
     * @param sRQ String
     * @return long
     */

    public static long DateDiff(String sInterval, String sZenJia, String sRQ) {
        // Translates a letter code such as "d" or "m" into an interval constant and delegates;
        // unknown codes count days.
        int iInterval = getIntervalTypeWithToDataDiff(sInterval);
        return DateDiff(iInterval, sZenJia, sRQ);
    }

    /**
     * 两个时间相差距离多少天多少小时多少分多少秒
     *
     * @param type int 有毫秒，天、时、分、秒
     * @param sZenJia String 起始时间
     * @param sRQ String 结束时间
     * @return long 数值返回值
     */

    public static long DateDiff(int type, String sZenJia, String sRQ) {
        // The start is trimmed and parsed. The end defaults to the current time only when sRQ is
        // exactly "", so DateDiff(DATE, "2005-01-30", "") counts days from that date until now.
        Date d1 = paraseDate(StringEx.sNullTrim(sZenJia));
        Date d2 = new Date();
        if (!"".equals(sRQ)) {
            d2 = paraseDate(StringEx.sNullTrim(sRQ));
        }

        // The difference is positive when the end is later. A reversed pair gives negative counts,
        // which getDateArray uses to detect an empty range.
        long diff = d2.getTime() - d1.getTime(); //差后的毫秒
        long rs = 0;

        // Year and month counts compare calendar fields and ignore the day, so 2005-01-31 to
        // 2005-02-01 is 1 month though only a day apart. Every other unit divides the millisecond
        // difference and truncates toward zero: 2005-01-30 to 2005-01-31 is 86400000 ms, or 1 day,
        // while 23 hours gives 0 days. The largest divisor, one week in milliseconds, is 604800000
        // and fits in an int.
        switch (type) {
            case DATE_DIFFERENT_INTERVALE_YEAR:
                //对年份的判断
                rs = getDateDiffWithYear(d1.getTime(), d2.getTime());
                break;
            case DATE_DIFFERENT_INTERVALE_DATE:
                rs = diff / (1000 * 60 * 60 * 24);
                break;
            case DATE_DIFFERENT_INTERVALE_MONTH:
                rs = getDateDiffWithMonth(d1.getTime(), d2.getTime());
                break;
            case DATE_DIFFERENT_INTERVALE_WEEK_OF_YEAR:
                rs = diff / (1000 * 60 * 60 * 24 * 7);
                break;
            case DATE_DIFFERENT_INTERVALE_HOUR:
                rs = diff / (1000 * 60 * 60);
                break;
            case DATE_DIFFERENT_INTERVALE_MINUTE:
                rs = diff / (1000 * 60);
                break;
            case DATE_DIFFERENT_INTERVALE_SECOND:
                rs = diff / (1000);
                break;
            case DATE_DIFFERENT_INTERVALE_MILLISECOND:
                rs = diff;
                break;
            default:
                rs = diff / (1000 * 60 * 60 * 24);
                break;
        }
        return rs;
    }

    /**
     * 将字符传换成取日期的天、时....标示
     *
     * @param sInterval String
     * @return int
     */
    public static int getIntervalTypeWithToDataDiff(String sInterval) {
        // Codes are trimmed and matched ignoring case: "yyyy" years, "m" months, "d" days, "w"
        // weeks, "h" hours, "n" minutes, "s" seconds and "MILLISECOND", so "M" also means months.
        // Anything else falls back to days, since Calendar.DATE equals
        // DATE_DIFFERENT_INTERVALE_DATE.
        String ss = StringEx.sNullTrim(sInterval);
        if ("yyyy".equalsIgnoreCase(ss)) {
            return DATE_DIFFERENT_INTERVALE_YEAR;
        }
        if ("m".equalsIgnoreCase(ss)) {
            return DATE_DIFFERENT_INTERVALE_MONTH;
        }
        if ("d".equalsIgnoreCase(ss)) {
            return DATE_DIFFERENT_INTERVALE_DATE;
        }
        if ("w".equalsIgnoreCase(ss)) {
            return DATE_DIFFERENT_INTERVALE_WEEK_OF_YEAR;
        }
        if ("h".equalsIgnoreCase(ss)) {
            return DATE_DIFFERENT_INTERVALE_HOUR;
        }
        if ("n".equalsIgnoreCase(ss)) {
            return DATE_DIFFERENT_INTERVALE_MINUTE;
        }
        if ("s".equalsIgnoreCase(ss)) {
            return DATE_DIFFERENT_INTERVALE_SECOND;
        }
        if ("MILLISECOND".equalsIgnoreCase(ss)) {
            return DATE_DIFFERENT_INTERVALE_MILLISECOND;
        }
        return Calendar.DATE;
    }


    /**
     * 得到两个日期之间的月份差
     *
     * @param startDate Calendar
     * @param endDate Calendar
     * @return int
     */
    public static int getDateDiffWithMonth(Calendar startDate, Calendar endDate) {
        // Counts month boundaries crossed and ignores days: 2004-12-31 to 2005-01-01 gives 1 × 12
        // + (0 − 11) = 1. The result is negative when the end month is earlier.
        int startYear = startDate.get(Calendar.YEAR);
        int startMonth = startDate.get(Calendar.MONTH);
        int endYear = endDate.get(Calendar.YEAR);
        int endMonth = endDate.get(Calendar.MONTH);
        int year = endYear - startYear;
        int month = endMonth - startMonth;
        return year * 12 + month;
    }

    /**
     * 得到两个日期之间的月份差
     *
     * @param startDate long
     * @param endDate long
     * @return int
     */
    public static int getDateDiffWithMonth(long startDate, long endDate) {
        // Both instants become default-zone calendars before their fields are compared.
        Calendar startCalendar = getCalendar(startDate);
        Calendar endCalendar = getCalendar(endDate);
        return getDateDiffWithMonth(startCalendar, endCalendar);
    }

    /**
     * 得到两个日期之间的月份差
     *
     * @param startDate String
     * @param endDate String
     * @return int
     */
    public static int getDateDiffWithMonth(String startDate, String endDate) {
        // Strings parse through getLong, so an unparseable one counts as the current month.
        Calendar startCalendar = getCalendar(startDate);
        Calendar endCalendar = getCalendar(endDate);
        return getDateDiffWithMonth(startCalendar, endCalendar);
    }

    /**
     * 得到两个日期之间的年份差
     *
     * @param startDate Calendar
     * @param endDate Calendar
     * @return int
     */
    public static int getDateDiffWithYear(Calendar startDate, Calendar endDate) {
        // Difference of the year fields only, so 2004-12-31 to 2005-01-01 gives 1.
        int startYear = startDate.get(Calendar.YEAR);
        int endYear = endDate.get(Calendar.YEAR);
        return endYear - startYear;
    }

    /**
     * 得到两个日期之间的年份差
     *
     * @param startDate long
     * @param endDate long
     * @return int
     */
    public static int getDateDiffWithYear(long startDate, long endDate) {
        Calendar startCalendar = getCalendar(startDate);
        Calendar endCalendar = getCalendar(endDate);
        return getDateDiffWithYear(startCalendar, endCalendar);
    }

    /**
     * 得到两个日期之间的年份差
     *
     * @param startDate String
     * @param endDate String
     * @return int
     */
    public static int getDateDiffWithYear(String startDate, String endDate) {
        Calendar startCalendar = getCalendar(startDate);
        Calendar endCalendar = getCalendar(endDate);
        return getDateDiffWithYear(startCalendar, endCalendar);
    }

    public static void someGet() {
        Calendar calendar = new GregorianCalendar(1918, 10, 11);
    }

    public static void DatePrint() {
        String months[] = {
                "January", "February", "March", "April", "May", "June", "July",
                "August", "September", "October", "November", "December"};

        String eras[] = {"B.C.", "A.D."};

        Calendar calendar = new GregorianCalendar(1918, 10, 11);

    }

    /**
     * 取月份
     *
     * @param sDate String
     * @return int
     */
    public static int getMonth(String sDate) {
        // Calendar months start at 0, hence the + 1 on return: "2005-03-07" gives 3. paraseDate
        // has already turned parse failures into the current time, so an unparseable string gives
        // the current month.
        int month = 0;
        try {
            Calendar worldTour = getCalendar(sDate);
            month = worldTour.get(Calendar.MONTH);
        } catch (Exception ex) {
            Log.logger.error(ex);
        }
        return month + 1;
    }

    /**
     * 取年份
     *
     * @param sDate String
     * @return int
     */
    public static int getYear(String sDate) {
        // Returns the year field of the parsed date; an unparseable string gives the current year.
        int year = 0;
        try {
            Calendar worldTour = getCalendar(sDate);
            year = worldTour.get(Calendar.YEAR);
        } catch (Exception ex) {
            Log.logger.error(ex);
        }
        return year;
    }

    /**
     * 把日期字符串转成Calendar
     *
     * @param sDate String
     * @return Calendar
     */
    public static Calendar getCalendar(String sDate) {
        // Goes through getLong, so the same length-based parsing and current-time fallback apply.
        long l = getLong(sDate);
        return getCalendar(l);
    }

    /**
     * 把长整型时间转成Calendar
     *
     * @param longTime long
     * @return Calendar
     */
    public static Calendar getCalendar(long longTime) {
        // Creates a new default-zone GregorianCalendar per call, so callers may modify the
        // returned instance without touching one held elsewhere.
        Calendar worldTour = null;
        try {
            worldTour = new GregorianCalendar();
            worldTour.setTimeInMillis(longTime);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return worldTour;
    }

    /**
     * 取月份
     *
     * @param sDate String
     * @return String
     */
    public static String getStringMonth(String sDate) {
        // No zero padding: "2005-03-07" gives "3".
        String sR = "";
        try {
            int month = getMonth(StringEx.sNullTrim(sDate));
            sR = String.valueOf(month);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sR.trim();
    }

    /**
     * 取天
     *
     * @param sDate String
     * @return String
     */
    public static String getStringDay(String sDate) {
        // Unpadded day of month: "2005-03-07" gives "7".
        String sR = "";
        try {
            int year = getDay(StringEx.sNullTrim(sDate));
            sR = String.valueOf(year);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sR.trim();
    }

    /**
     * 取年份
     *
     * @param sDate String
     * @return String
     */
    public static String getStringYear(String sDate) {
        // Year as text, e.g. "2005-03-07" gives "2005".
        int year = 0;
        String s = "";
        try {
            year = getYear(sDate);
            s = String.valueOf(year);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return StringEx.sNullTrim(s);
    }

    /**
     * 取天
     *
     * @param sDate String
     * @return int
     */
    public static int getDay(String sDate) {
        // Reads the 1-based DAY_OF_MONTH from the parsed instant.
        int day = 0;
        try {
            Calendar worldTour = new GregorianCalendar();
            long l = getLong(sDate);
            worldTour.setTimeInMillis(l);
            day = worldTour.get(Calendar.DAY_OF_MONTH);
        } catch (Exception ex) {
            Log.logger.error(ex);
        }
        return day;
    }

    /**
     * 取一个月的第一天
     *
     * @param sDate String
     * @return String
     */
    public static String getFirstDayOfMonth(String sDate) {
        // The parts are joined without padding, so "2005-03-07" gives the 8-character "2005-3-1".
        // If that is fed back into methods here, getDateFormat does not treat it as yyyy-MM-dd,
        // because it goes by length.
        int year = getYear(sDate);
        int month = getMonth(sDate);
        StringBuffer s = new StringBuffer();
        s.append(year).append("-").append(month).append("-").append(1);
        return s.toString();
    }

    /**
     * 取一个月的最后一天号
     *
     * @param sDate String
     * @return String
     */
    public static String getEndDayOfMonth(String sDate) {
        // getYYYY_MM pads the month, so s has the 10-character form "2004-02-01". That length
        // makes DateAddMonth and DateAddDATE parse and print with FORMAT_NOTIME, so the result
        // keeps the same shape.
        String s = getYYYY_MM(sDate) + sHENGXIAN + "01";
        // Going to the first of the next month and back one day gives the last day whatever the
        // month length. Example: 2004-02-01 gives 2004-03-01, then 2004-02-29.
        s = DateAddMonth(s, 1);
        s = DateAddDATE(s, -1);
        return s;
    }

    /**
     * 是否大月份
     *
     * @param s1 String
     * @param s2 String
     * @return boolean
     */
    public static boolean isBigMonth(String s1, String s2) {
        // Compares month numbers only and ignores years, so "2004-12-01" against "2005-01-01"
        // counts as the bigger month.
        return getMonth(s1) > getMonth(s2);
    }

    /**
     * 是否小月份
     *
     * @param s1 String
     * @param s2 String
     * @return boolean
     */
    public static boolean isSmallMonth(String s1, String s2) {
        // Compares month numbers only, as in isBigMonth, so "2005-01-01" against "2004-12-01"
        // counts as the smaller month.
        return getMonth(s1) < getMonth(s2);
    }

    /**
     * 判断月份是否相等
     *
     * @param s1 String
     * @param s2 String
     * @return boolean
     */
    public static boolean isEqualsMonth(String s1, String s2) {
        // Years are ignored, so "2004-03-01" and "2005-03-20" count as the same month.
        return getMonth(s1) == getMonth(s2);

    }

    /**
     * 2038年问题
     * 在32位整型值所代表的最后一日里包含Date和Calendar类的期待值，使它们不能正确的处理2038年的最后实数值。
     * new Date(Integer.MAX_VALUE));
     * Sun Jan 18 10:14:07 CST 2038
     * new Date((Integer.)MAX_VALUE)+ 1L)"
     * Fri Dec 13 20:45:52 CST 1901
     */
    public static void Y2038() {
        long expiry = (((long) Integer.MAX_VALUE) * 1000);
        long current = System.currentTimeMillis();
    }


    /**
     * 判断闰年
     *
     * @return boolean
     */
    public static boolean IsLeepYear(String sDate) {
        // Uses GregorianCalendar's leap-year rules for the parsed year: 2004 and 2000 are leap
        // years, 1900 is not. An unparseable string tests the current year.
        boolean b = false;
        try {
            GregorianCalendar worldTour = new GregorianCalendar();
            long l = getLong(sDate);
            worldTour.setTimeInMillis(l);
            int year = worldTour.get(Calendar.YEAR);
            b = worldTour.isLeapYear(year);
        } catch (Exception ex) {
            Log.logger.error(ex);
        }
        return b;
    }

    /**
     * @param ar String[]
     */
    public static void main(String[] ar) {
        Calendar date = Calendar.getInstance();
        String title = "2";
        // Runs the range builder, comparisons, differences and isDate checks on sample strings;
        // most results are discarded or printed to the console.
        try {
            DateEx.getDateArray("2005-11-13", "2005-12-12", DateEx.YYYY_MM, "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Log.logger.debug("" + DateEx.dateDaXiao_Small("2005-02-31", "2005-01-31"));
        DateEx.DateDiff("d", "2004-10-13", "2005-1-31");
        long l1 = DateEx.DateDiff("d", "2005-1-30", "2005-1-31");
        Long ll = new Long(l1);
        Log.logger.debug("" + ll.intValue());
        System.out.println("begin ++++++++++++++++++++++++++");
        System.out.println(DateEx.isDate("2005-05-34"));
        System.out.println(DateEx.isDate("2005-1 5-4"));
        System.out.println(DateEx.isDate("2005-5-d4"));
        System.out.println(DateEx.isDate("2005-a-4"));
        System.out.println(DateEx.isDate("2005df4"));
        System.out.println(DateEx.isDate("2005d-4"));
        DateEx.getYearArray("2001-05-34", "2005-05-34");
        System.out.println(DateEx.DateAddDATE(new Date(), 10, DateEx.FORMAT_NOTIME));
    }

    /**
     * 取月份
     *
     * @param sValue String
     * @return String
     */
    public static String getOptionMonthOfYear(String sValue) {
        // Emits twelve option tags, 1 to 12, and marks as selected the one equal to sValue parsed
        // as an integer. When sValue does not parse, the current month is selected, and a number
        // outside 1 to 12 selects nothing. sValue is parsed again on each pass, with the same
        // result every time.
        StringBuffer HTML = new StringBuffer("");
        Calendar cal = Calendar.getInstance();
        for (int i = 1; i <= 12; i++) {
            int month = 0;
            try {
                month = Integer.parseInt(StringEx.sNullTrim(sValue));
            } catch (Exception e) {
                month = cal.get(Calendar.MONTH) + 1;
            }
            if (i == month) {
                HTML.append("<option value='").append(i).append("' ").append(" selected ").
                        append(">").append(i).append("</option>").append("\n");
            } else {
                HTML.append("<option value='").append(i).append("' ").append(">").append(
                        i).append("</option>").append("\n");
            }
        }

        return HTML.toString();
    }

    /**
     * 取天
     *
     * @param sValue String
     * @return String
     */
    public static String getOptionDayOfMonth(String sValue) {
        StringBuffer HTML = new StringBuffer("");
        Calendar cal = Calendar.getInstance();
        // The loop bound is the current month's length, re-read on each pass from the same
        // calendar, so February of a non-leap year yields 28 options.
        for (int i = 1; i <= getNumberOfDaysInAMonth(cal); i++) {
            int day = 0;
            try {
                day = Integer.parseInt(StringEx.sNullTrim(sValue));
            } catch (Exception e) {
                day = cal.get(Calendar.DATE) + 1;
            }
            if (i == day) {
                HTML.append("<option value='").append(i).append("'").append(" selected ").append(
                        ">").append(i).append("</option>").append("\n");
            } else {
                HTML.append("<option value='").append(i).append("'").append(">").append(
                        i).append("</option>").append("\n");
            }

        }
        return HTML.toString();

    }

    /**
     * 取年
     *
     * @param sValue String
     * @param iYearStart int
     * @param iYearEnd int
     * @return String
     */
    public static String getOptionYear(String sValue, int iYearStart, int iYearEnd) {
        // Both ends of the range are inclusive. When iYearStart exceeds iYearEnd the loop does not
        // run and "" is returned, and a sValue outside the range selects nothing.
        StringBuffer HTML = new StringBuffer("");
        Calendar cal = Calendar.getInstance();
        for (int i = iYearStart; i <= iYearEnd; i++) {
            int year = 0;
            try {
                year = Integer.parseInt(StringEx.sNullTrim(sValue));
            } catch (Exception e) {
                year = cal.get(Calendar.YEAR);
            }
            if (i == year) {
                HTML.append("<option value='").append(i).append("' ").append(" selected ").
                        append(">").append(i).append("</option>").append("\n");
            } else {
                HTML.append("<option value='").append(i).append("' ").append(">").append(
                        i).append("</option>").append("\n");
            }
        }
        return HTML.toString();
    }

    /**
     * 判断日期格式是否正确
     *
     * @param DateValue String
     * @return boolean
     */
    public static boolean isDate(String DateValue) {
        return ZzbdsCheck.isDate(DateValue);
    }

    /**
     * Null gives "". Otherwise the string is parsed by its length and printed in FORMAT_DEFAULT,
     * because that pattern's own length is 19: "2005-11-12" becomes "2005-11-12 00:00:00". An
     * unparseable string becomes the current time inside paraseDate instead of reaching the catch.
     */
    public static String formatDate(final String obj) {
        if (obj == null) return "";
        try {
            Date date = paraseDate(obj);
            return getDateFormat(FORMAT_DEFAULT).format(date);
        } catch (Exception e) {
            return obj;
        }
    }
}
