/*
 * Report formula function that writes the day of the month, taken from a Date, a date string or a
 * bare day number, in formal Chinese numerals without 日. run turns each popped value into text,
 * splitString cuts out the day and one leading zero is stripped. isDate then keeps only 1 to 31
 * before DateToChinese spells it. Null or empty values are skipped, and an out-of-range day keeps
 * the earlier result.
 */
package com.milatec.pf.reportcy.report.utils;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.Primitive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Stack;

/**
 * 阿拉伯日小写日期转中文日期
 */
public class CnDay extends AbstractFunction {
    private static final long serialVersionUID = -7059595440495294492L;

    private String[] straChineseNumber = {"零",
            "壹",
            "贰",
            "叁",
            "肆",
            "伍",
            "陆",
            "柒",
            "捌",
            "玖"};


    public Object run(Stack stack) {
        Object param;
        String lsValue = "";
        String str;
        int intValue;

        if (stack.size() < 1) {
            return Primitive.ERROR_NAME;
        }
        while (!stack.isEmpty()) {
            param = stack.pop();
            if (param != null && !param.toString().equals("")) {
                // A Date is formatted as yyyyMMdd, so its day sits at positions 6 and 7. Text such
                // as 2023-05-17 10:30 is cut at its first space.
                str = (param instanceof Date) ? new SimpleDateFormat("yyyyMMdd").format((Date) param) : param.toString();
                if (str.indexOf(' ') > 0)
                    str = str.substring(0, str.indexOf(' '));
                // Texts of up to three characters are taken as the day itself: 05 becomes 5 and is
                // written 零伍.
                if (str.length() > 3) {
                    str = splitString(str);
                }
                if (str.startsWith("0")) {
                    str = str.substring(1);
                }
                // Text that is still not an integer makes parseInt throw NumberFormatException out
                // of run.
                intValue = Integer.parseInt(str);
                if (isDate(intValue)) {
                    lsValue = DateToChinese(intValue);
                }
            }
        }
        return lsValue;
    }

    private String splitString(String str) {
        int m = 0;
        int n = 0;
        boolean isFirst = true;
        String day = str;

        if (str.length() >= 8 && str.length() <= 10) {

            for (int i = 4; i < str.length(); i++) {

                if (isFirst && !Character.isDigit(str.charAt(i))) {
                    m = i + 1;
                    isFirst = false;
                }

                // With no i >= m guard, n is also set on the first non-digit, so it always lands
                // on the last non-digit from position 4; 2023-05-17 yields 17.
                if (!isFirst && !Character.isDigit(str.charAt(i))) {
                    n = i;
                }
            }

            if (m != 0 && n != 0) {
                day = str.substring(n + 1, str.length());
            } else {
                day = str.substring(6, str.length());
            }

        }
        return day;
    }

    private boolean isDate(int param) {	// 判断是否为一合法日期
        if (param < 32 && param > 0)
            return true;
        else
            return false;
    }

    private String DateToChinese(int param) {
        String strChineseDate = "";
        int temp1, temp2;
        /*
         * 得到日
         */
        temp1 = param / 10;
        temp2 = param % 10;
        if (param < 10) {
            strChineseDate = "零" + straChineseNumber[temp2];
        } else if (param == 10 || param == 20 || param == 30) {
            strChineseDate = "零" + (straChineseNumber[temp1]) + "拾";
        } else if (param > 10 && param < 20) {
            strChineseDate = "壹拾" + straChineseNumber[temp2];
        } else {
            strChineseDate = straChineseNumber[temp1] + "拾" + (straChineseNumber[temp2]);
        }
        return strChineseDate;
    }

}
