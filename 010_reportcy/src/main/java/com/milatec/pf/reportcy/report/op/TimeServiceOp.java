/*
 * Evaluates a date-like expression against a calendar and returns its numeric results joined by
 * "#". Each static operatorExpression overload checks the value type, builds an instance holding
 * the expression plus either a Calendar or an ITimeServiceAble, and calls operatorExpressions
 * once. That method splits the expression into segments, replaces the "$" system parameters in
 * each segment with values from SystemParameterOp, and evaluates each segment with
 * ExpressionOperator4. It then normalizes a three-part year/month/day through the calendar and
 * prints every number in the chosen type.
 */
package com.milatec.pf.reportcy.report.op;

import com.milatec.pf.reportcy.common.ifun.ExpressionOperatorAble;
import com.milatec.pf.reportcy.common.ifun.ITimeServiceAble;
import com.milatec.pf.reportcy.common.util.ExpressionOperator4;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.report.utils.SystemParameterOp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class TimeServiceOp {
    /**
     * Output format of each number: int and long print without decimals, while float and double
     * print with a fraction, such as "2007.0".
     */
    public static final int VALUE_TYPE_INT = 0; //产生一个int类型
    public static final int VALUE_TYPE_LONG = 1; //产生一个long类型
    public static final int VALUE_TYPE_FLOAT = 2; //产生一个float类型
    public static final int VALUE_TYPE_DOUBLE = 3; //产生一个double类型

    public static String operatorExpression(String express,
                                            ITimeServiceAble timeServiceAble) throws Exception {
        return operatorExpression(express, timeServiceAble, VALUE_TYPE_INT);
    }

    public static String operatorExpression(String express, Calendar calendar) throws Exception {
        return operatorExpression(express, calendar, VALUE_TYPE_INT);
    }

    /**
     * Rejects any valueType outside 0 to 3 before building an instance, so the default branch in
     * operatorExpressions is not reached through these factories.
     */
    public static String operatorExpression(String express, Calendar calendar, int valueType) throws Exception {
        switch (valueType) {
            case VALUE_TYPE_INT:
            case VALUE_TYPE_LONG:
            case VALUE_TYPE_FLOAT:
            case VALUE_TYPE_DOUBLE:
                TimeServiceOp op = new TimeServiceOp(express, calendar, valueType);
                return op.operatorExpressions();
            default:
                throw new IllegalArgumentException("valueType表达式不正确");
        }
    }

    /**
     * Same check as the Calendar overload, except that the calendar is fetched later through
     * SystemParameterOp.getCalendar.
     */
    public static String operatorExpression(String express, ITimeServiceAble timeServiceAble, int valueType) throws Exception {
        switch (valueType) {
            case VALUE_TYPE_INT:
            case VALUE_TYPE_LONG:
            case VALUE_TYPE_FLOAT:
            case VALUE_TYPE_DOUBLE:
                TimeServiceOp op = new TimeServiceOp(express, timeServiceAble, valueType);
                return op.operatorExpressions();
            default:
                throw new IllegalArgumentException("valueType表达式不正确");
        }
    }


    /**
     * 功能：按 "#" 或 "年"、"月" 拆分表达式，如 "2007#${日期-月}#${日期-日}"、"2007年${日期-月}月${日期-日}日"，
     * 每段取方括号中的内容，没有方括号时取该段本身。
     */
    private String[] getExpress(String express) {
        String[] expressArray = splitExpression(express);

        if (expressArray == null) {
            return null;
        }

        int length = expressArray.length;
        String[] result = new String[length];
        for (int i = 0; i < length; i++) {
            // A segment like "a[x]b" keeps only "x"; a segment without brackets, or with empty
            // brackets, is kept whole.
            result[i] = StringUtils.substringBetween(expressArray[i], "[", "]");
            if (StringEx.isEmpty(result[i])) {
                result[i] = expressArray[i];
            }
        }
        return result;
    }

    private String[] splitExpression(String express) {
        String[] result = null;
        // "#" takes priority: an expression containing both "#" and "年" is split only on "#". An
        // expression with neither becomes a single segment.
        if (StringUtils.indexOf(express, "#") >= 0) {
            result = StringEx.splitString(express, "#");
        } else if (StringUtils.indexOf(express, "年") >= 0) {
            result = splitYearMonthDay(express);
        } else {
            result = new String[]{express};
        }
        return result;
    }

    /**
     * Cuts at the first "年" and the first "月": "2007年5月3日" gives "2007", "5" and "3日". Anything
     * after "月", including a trailing "日", stays in the day part.
     */
    private String[] splitYearMonthDay(String express) {
        int yearIndex = StringUtils.indexOf(express, "年");
        int monthIndex = StringUtils.indexOf(express, "月");
        int length = express.length();

        String year = StringUtils.substring(express, 0, yearIndex);
        String month = StringUtils.substring(express, yearIndex + 1, monthIndex);
        String day = StringUtils.substring(express, monthIndex + 1, length);

        String[] array = new String[3];
        array[0] = year;
        array[1] = month;
        array[2] = day;

        return array;
    }

    private int valueType = VALUE_TYPE_INT;

    private String express = null;
    /**
     * Exactly one of these two is non-null, because each constructor sets one and clears the
     * other; operatorExpressions uses serverCalendar when it is present.
     */
    private ITimeServiceAble timeServiceAble = null;
    private Calendar serverCalendar = null;

    /**
     * 构造器
     */
    private TimeServiceOp(String express, ITimeServiceAble timeServiceAble, int valueType) {
        // Rejects an empty expression and a missing time source up front, so operatorExpressions
        // can rely on both.
        if (StringEx.isEmpty(express)) {
            throw new IllegalArgumentException("表达式不允许为空.");
        }
        if (timeServiceAble == null) {
            throw new IllegalArgumentException("ITimeServiceAble对象不允许为空.");
        }
        this.express = express;
        this.timeServiceAble = timeServiceAble;
        this.serverCalendar = null;
        this.valueType = valueType;
    }

    private TimeServiceOp(String express, Calendar calendar, int valueType) {
        if (StringEx.isEmpty(express)) {
            throw new IllegalArgumentException("表达式不允许为空.");
        }
        if (calendar == null) {
            throw new IllegalArgumentException("ITimeServiceAble对象不允许为空.");
        }
        this.express = express;
        this.timeServiceAble = null;
        this.serverCalendar = calendar;
        this.valueType = valueType;
    }


    /**
     * 功能：计算表达式的值。
     */
    private String operatorExpressions() {
        // Uses the given calendar as is; otherwise it asks SystemParameterOp for one from the time
        // service.
        Calendar calendar = null;
        if (serverCalendar == null) {
            calendar = SystemParameterOp.getCalendar(timeServiceAble);
        } else {
            calendar = serverCalendar;
        }
        String expreArray[] = getExpress(express);
        if (expreArray == null) {
            return null;
        }

        ExpressionOperatorAble able = new ExpressionOperator4();
        int length = expreArray.length;
        // Built once per evaluation from the calendar; only the "$lastDayOfMonth" entry is
        // rewritten below.
        Map sysInnerParameter = SystemParameterOp.getinnerSystemParameterValuesMap(calendar);

        StringBuffer str = new StringBuffer();
        // Holds each segment's result. An empty segment, or one that fails to evaluate, leaves
        // null in its slot.
        Number numberArray[] = new Number[length];
        for (int i = 0; i < length; i++) {
            if (StringEx.isEmpty(expreArray[i])) {
                continue;
            }

            //处理最后一个参数的情况
            if (i == (length - 1) && length > 2 && expreArray[i].indexOf("lastDayOfMonth") > 0
                    && numberArray[i - 1] != null && numberArray[i - 2] != null) {
                // Cloning leaves the shared calendar unchanged; Calendar months are zero-based,
                // hence month - 1.
                Calendar calendarNew = (Calendar) calendar.clone();
                int month = numberArray[i - 1].intValue();
                int year = numberArray[i - 2].intValue();
                calendarNew.set(Calendar.YEAR, year);
                calendarNew.set(Calendar.MONTH, month - 1);
                calendarNew.set(Calendar.DAY_OF_MONTH, 1);
                int newDay = SystemParameterOp.updateInnerSystemParameterValue("lastDayOfMonth", calendarNew);
                sysInnerParameter.put("$lastDayOfMonth", new Integer(newDay));
            }

            // Substitutes the "$" parameters first and then evaluates; an evaluation error is
            // logged and the slot stays null.
            String oneExpress = getOneExpressionFor4Operator(expreArray[i], sysInnerParameter);
            try {
                Number number = able.operators(oneExpress);
                numberArray[i] = number;
            } catch (Exception ex) {
                Log.logger.error("", ex);
            }
        }

        //下面计算日期的问题，由日历规范化年月日，注意日期超出当月天数的问题
        if (length > 2 && numberArray[0] != null && numberArray[1] != null && numberArray[2] != null) {
            Calendar calendarNew = (Calendar) calendar.clone();
            calendarNew.set(numberArray[0].intValue(), numberArray[1].intValue() - 1, numberArray[2].intValue());
            numberArray[0] = new Integer(calendarNew.get(Calendar.YEAR));
            numberArray[1] = new Integer(calendarNew.get(Calendar.MONTH) + 1);
            numberArray[2] = new Integer(calendarNew.get(Calendar.DAY_OF_MONTH));
        }

        // A null slot throws inside the switch before anything is appended, so both its value and
        // its "#" are dropped: results 2007, null, 5 print as "2007#5".
        for (int i = 0; i < length; i++) {
            try {
                switch (valueType) {
                    case VALUE_TYPE_INT:
                        str.append(numberArray[i].intValue());
                        break;
                    case VALUE_TYPE_LONG:
                        str.append(numberArray[i].longValue());
                        break;
                    case VALUE_TYPE_FLOAT:
                        str.append(numberArray[i].floatValue());
                        break;
                    case VALUE_TYPE_DOUBLE:
                        str.append(numberArray[i].doubleValue());
                        break;
                    default:
                        str.append(numberArray[i]);
                }
                if (i != length - 1) {
                    str.append("#");
                }
            } catch (Exception ex) {
                Log.logger.error("", ex);
            }
        }
        return str.toString();
    }

    /**
     * 将表达式中的系统内部参数（以 "$" 开头）替换为具体的值。
     */
    private String getOneExpressionFor4Operator(String expression, Map innerSystemParameterValuesMap) {
        if (StringEx.isEmpty(expression)) {
            return "";
        }
        String result = expression;
        //不含有$字符，表明是一个运算值。
        if (result.indexOf("$") >= 0) {
            // Each known name is tried in SYSTEM_PARAM_INNER_NAMES_PREFIX order and replaced by
            // its map value. Because of that order, a name that forms the start of a longer name
            // listed after it would split that longer name.
            int length = SystemParameterOp.SYSTEM_PARAM_INNER_NAMES_PREFIX.length;
            for (int i = 0; i < length; i++) {
                String txt = SystemParameterOp.SYSTEM_PARAM_INNER_NAMES_PREFIX[i];
                String value = StringEx.sNull(innerSystemParameterValuesMap.get(txt));
                if (StringUtils.contains(result, txt)) {
                    result = StringEx.replace(result, txt, value);
                }
                //已经没有$了也不用再去查找了。
                if (result.indexOf("$") < 0) {
                    break;
                }
            }
        }
        // Another pass runs only while a "$" remains after index 0 and this pass replaced
        // something. A leftover "$" at index 0 ends the recursion.
        if (result.indexOf("$") > 0 && !result.equals(expression)) {
            result = getOneExpressionFor4Operator(result, innerSystemParameterValuesMap);
        }
        return result;
    }

    /**
     * 根据表达式规则计算；按 prefix 拆分，以 "$" 开头的段替换为计算出的值。
     *
     * @param expression 表达式
     * @param calendar   当前的日历对象
     * @param prefix     分隔符
     * @return 计算后的表达式
     */
    private String operatorOneExpression(String expression, Calendar calendar, String prefix) {
        prefix = StringEx.sNull(prefix);
        // Rebuilds the expression segment by segment: a segment starting with "$" becomes the int
        // from SystemParameterOp.updateInnerSystemParameterValue, any other segment keeps its
        // text, and the separator is re-added between segments. With prefix "#", "2007#$x" gives
        // "2007#" followed by the computed value.
        String[] val = StringUtils.splitByWholeSeparator(expression, prefix);
        if (val != null && val.length > 0) {
            int length = val.length;
            List resultArray = new ArrayList();
            for (int i = 0; i < length; i++) {
                // An empty segment adds the separator even when it is the last one.
                if (StringEx.isEmpty(val[i])) {
                    resultArray.add("");
                    resultArray.add(prefix);
                } else if (val[i].startsWith("$")) {
                    int result = SystemParameterOp.updateInnerSystemParameterValue(val[i], calendar);
                    resultArray.add(result + "");
                    if ((length - 1) != i) {
                        resultArray.add(prefix);
                    }
                } else {
                    resultArray.add(val[i]);
                    if ((length - 1) != i) {
                        resultArray.add(prefix);
                    }
                }
            }
            StringBuffer ret = new StringBuffer();
            int size = resultArray.size();
            for (int i = 0; i < size; i++) {
                ret.append(resultArray.get(i));
            }
            return ret.toString();
        }
        // Reached when splitting yields no segments, for example for an empty expression.
        return "";
    }
}
