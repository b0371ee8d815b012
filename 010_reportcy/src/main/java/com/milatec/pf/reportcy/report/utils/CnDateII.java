/*
 * Report formula function that writes a numeric year-month-day string in everyday Chinese numerals
 * followed by 年, 月 and 日, mirroring CnDate with a different numeral table and no 零 prefixes. run
 * sends each popped String to splitString, which fills the year, month and day fields. isDate then
 * checks those fields and DateToChinese reads them, so these calls share state and must stay in
 * that order. A non-String argument clears the result, and a String that fails the check keeps the
 * previous one.
 */
package com.milatec.pf.reportcy.report.utils;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.Primitive;

import java.util.Stack;

public class CnDateII extends AbstractFunction {
    private static final long serialVersionUID = 680842889882488603L;

    private String[] straChineseNumber = {"0", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private String year = "";
    private String month = "";
    private String day = "";

    public Object run(Stack stack) {
        Object param;
        String lsValue = "";

        // Called with an empty stack, the function returns the framework's ERROR_NAME value.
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


        // Only strings of 8 to 10 characters are split; others leave the fields from an earlier
        // call.
        if (str.length() >= 8 && str.length() <= 10) {

            year = str.substring(0, 4);
            for (int i = 4; i < str.length(); i++) {

                if (isFirst && !Character.isDigit(str.charAt(i))) {
                    m = i + 1;
                    isFirst = false;
                }

                if (!isFirst && i >= m && !Character.isDigit(str.charAt(i))) {
                    n = i;
                }
            }

            // 2023/12/5 puts m at 5 and n at 7, giving month 12 and day 5. 20231205 has no
            // separator and falls back to fixed positions, giving month 12 and day 05.
            if (m != 0 && n != 0) {
                month = str.substring(m, n);
                day = str.substring(n + 1, str.length());
            } else {
                month = str.substring(4, 6);
                day = str.substring(6, str.length());
            }

        }
    }

    private boolean isDate() {
        // Month and day are parsed only after the digit checks below. A month above 12 or a day
        // above 31 returns false.
        if (year.length() == 0 || month.length() == 0 || day.length() == 0 ||
                month.length() > 2 || day.length() > 2)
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
        if ((Integer.parseInt(month) > 12) || (Integer.parseInt(day) > 31))
            return false;


        if (Integer.parseInt(month) == 0 || Integer.parseInt(day) == 0) {
            return false;
        } else
            return true;
    }

    private String DateToChinese() {
        String strChineseDate = "";
        StringBuffer sb = new StringBuffer();
        String strTemp = "";
        // Digits map one to one, and zero maps to the ASCII digit 0 in straChineseNumber, so 2023
        // becomes 二0二三.
        for (int i = 0; i < year.length(); i++) {
            sb.append(straChineseNumber[Integer.parseInt(year.substring(i, i + 1))]);

        }
        sb.append("年");
        /*
         * 得到月
         */
        int param = Integer.parseInt(month);
        int temp1 = param / 10;
        int temp2 = param % 10;
        if (temp1 == 1) {
            strTemp = strTemp + "十";

        }
        // Months 1 and 2 become 一 and 二, 10 becomes 十, 11 and 12 become 十一 and 十二, and 3 to 9
        // become a single numeral.
        if (temp1 == 0 && (temp2 == 1 || temp2 == 2)) {
            strTemp = straChineseNumber[temp2];
        } else if (temp1 == 1 && temp2 == 0) {
            strTemp = "十";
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
        // Day 10 gives 一十 while month 10 gives 十; 15 gives 十五, 20 gives 二十 and 21 gives 二十一.
        if (param < 10) {
            strTemp = straChineseNumber[temp2];
        } else if (param == 10 || param == 20 || param == 30) {
            strTemp = straChineseNumber[temp1] + "十";
        } else if (param > 10 && param < 20) {
            strTemp = "十" + straChineseNumber[temp2];
        } else {
            strTemp = straChineseNumber[temp1] + "十" + straChineseNumber[temp2];
        }
        sb.append(strTemp);
        sb.append("日");
        strChineseDate = sb.toString();

        return strChineseDate;
    }

}
