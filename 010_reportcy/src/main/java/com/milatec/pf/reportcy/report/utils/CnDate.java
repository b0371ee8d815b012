/*
 * Report formula function that writes a numeric year-month-day string in formal Chinese numerals,
 * with 年, 月 and 日 after the parts. For each popped String, splitString stores the parts in the
 * year, month and day fields, isDate checks them and DateToChinese reads them. The three calls
 * therefore share that state and must run in this order. A non-String argument resets the result
 * to empty, while a String that fails the check leaves the previous result.
 */
package com.milatec.pf.reportcy.report.utils;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.Primitive;

import java.util.Stack;

/**
 * 阿拉伯数字小写日期转中文大写日期。
 */
public class CnDate extends AbstractFunction {
    private static final long serialVersionUID = 2314929916867832652L;

    private String[] straChineseNumber = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖", "拾"};
    private String year = "";
    private String month = "";
    private String day = "";

    public Object run(Stack stack) {
        Object param;
        String lsValue = "";

        // With no arguments, the framework's ERROR_NAME value is returned instead of a string.
        if (stack.size() < 1) {
            return Primitive.ERROR_NAME;
        }
        while (!stack.isEmpty()) {
            param = stack.pop();
            if (param instanceof String) {
                splitString((String) param);
                if (isDate()) {
                    lsValue = DateToChinese();
                }
            } else {
                lsValue = "";
            }
        }
        return lsValue;
    }

    private void splitString(String str) {
        int m = 0;
        int n = 0;
        boolean isFirst = true;


        // Strings shorter than 8 or longer than 10 characters leave year, month and day untouched,
        // so isDate then checks values from an earlier call.
        if (str.length() >= 8 && str.length() <= 10) {

            year = str.substring(0, 4);
            for (int i = 4; i < str.length(); i++) {

                // m is one past the first non-digit from position 4. n is not set on that same
                // character because i is still below m, so n ends at the last later non-digit.
                if (isFirst && !Character.isDigit(str.charAt(i))) {
                    m = i + 1;
                    isFirst = false;
                }

                if (!isFirst && i >= m && !Character.isDigit(str.charAt(i))) {
                    n = i;
                }
            }

            // 2023-5-17 gives month 5 and day 17, while 20230517 has no separator and falls back
            // to month 05, day 17.
            if (m != 0 && n != 0) {
                month = str.substring(m, n);
                day = str.substring(n + 1, str.length());
            } else {
                month = str.substring(4, 6);
                day = str.substring(6, str.length());
            }

        }

    }

    /**
     * Rejects empty parts, month or day longer than two characters, a non-digit year, month or day, and a
     * zero month or day. No upper bound is checked.
     */
    private boolean isDate() {	// 判断是否为一合法日期
        if (year.length() == 0 || month.length() == 0 || day.length() == 0 ||
                month.length() > 2 || day.length() > 2
                )
            return false;
        for (int i = 0; i < year.length(); i++) {
            if (!Character.isDigit(year.charAt(i)))
                return false;
        }
        for (int i = 0; i < day.length(); i++) {
            if (!Character.isDigit(day.charAt(i)))
                return false;
        }
        for (int i = 0; i < month.length(); i++) {
            if (!Character.isDigit(month.charAt(i)))
                return false;
        }


        // Month and day are all digits here.
        if (Integer.parseInt(month) == 0 || Integer.parseInt(day) == 0) {
            return false;
        } else
            return true;
    }

    private String DateToChinese() {
    	/*
    	 *得到年
    	 */
        String strChineseDate = "";
        StringBuffer sb = new StringBuffer();
        String strTemp = "";
        for (int i = 0; i < year.length(); i++) {
            // Each year digit maps to its own numeral with no place words, so 2023 becomes 贰零贰叁.
            sb.append(straChineseNumber[Integer.parseInt(year.substring(i, i + 1))]);

        }
        sb.append("年");
        /*
         * 得到月
         */
        int param = Integer.parseInt(month);
        int temp1 = param / 10;
        if (temp1 == 1) {
            strTemp = strTemp + "壹拾";

        }
        int temp2 = param % 10;
        // Months 1 and 2 become 零壹 and 零贰, 10 becomes 零壹拾, 11 and 12 become 壹拾壹 and 壹拾贰, and 3 to
        // 9 become a single numeral such as 叁.
        if (temp1 == 0 && (temp2 == 1 || temp2 == 2)) {
            strTemp = "零" + straChineseNumber[temp2];
        } else if (temp1 == 1 && temp2 == 0) {
            strTemp = "零壹拾";
        } else {
            strTemp = strTemp + straChineseNumber[temp2];
        }
        sb.append(strTemp);
        sb.append("月");
        /*
         * 得到日
         */
        param = Integer.parseInt(day);
        strTemp = "";
        temp1 = param / 10;
        temp2 = param % 10;
        // Day 7 gives 零柒, 20 gives 零贰拾, 15 gives 壹拾伍 and 21 gives 贰拾壹.
        if (param < 10) {
            strTemp = "零" + straChineseNumber[temp2];
        } else if (param == 10 || param == 20 || param == 30) {
            strTemp = "零" + straChineseNumber[temp1] + "拾";
        } else if (param > 10 && param < 20) {
            strTemp = "壹拾" + straChineseNumber[temp2];
        } else {
            strTemp = straChineseNumber[temp1] + "拾" + straChineseNumber[temp2];
        }
        sb.append(strTemp);
        sb.append("日");
        strChineseDate = sb.toString();

        return strChineseDate;
    }
}
