/*
 * Report formula function that writes the month of a Date, a date string or a bare month number in
 * formal Chinese numerals, without 月. run turns each popped value into text, splitString extracts
 * the month and one leading zero is dropped. isDate then admits only 1 to 12 and DateToChinese
 * spells the number; an out-of-range month keeps the earlier result.
 */
package com.milatec.pf.reportcy.report.utils;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.Primitive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Stack;

/**
 * 阿拉伯月小写日期转中文月
 *
 */
public class CnMonth extends AbstractFunction {
    private static final long serialVersionUID = -8845196622483484463L;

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
                // A Date becomes yyyyMMdd, so its month is the two characters at positions 4 and
                // 5.
                str = (param instanceof Date) ? new SimpleDateFormat("yyyyMMdd").format((Date) param) : param.toString();
                if (str.indexOf(' ') > 0)
                    str = str.substring(0, str.indexOf(' '));
                if (str.length() > 3) {
                    str = splitString(str);
                }
                if (str.startsWith("0")) {
                    str = str.substring(1);
                }
                // Non-numeric text makes parseInt throw NumberFormatException out of run.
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
        String month = str;

        // Text of 8 to 10 characters is split; other lengths come back unchanged.
        if (str.length() >= 8 && str.length() <= 10) {

            for (int i = 4; i < str.length(); i++) {

                if (isFirst && !Character.isDigit(str.charAt(i))) {
                    m = i + 1;
                    isFirst = false;
                }

                if (!isFirst && i >= m && !Character.isDigit(str.charAt(i))) {
                    n = i;
                }
            }

            // 2023-05-17 sets m to 5 and n to 7, giving 05. 20230517 has no separator and gives 05
            // from positions 4 and 5.
            if (m != 0 && n != 0) {
                month = str.substring(m, n);

            } else {
                month = str.substring(4, 6);
            }

        }
        return month;
    }

    private boolean isDate(int param) {	// 判断是否为一合法日期
        if (param < 13 && param > 0)
            return true;
        else
            return false;
    }

    private String DateToChinese(int param) {
        String strChineseDate = "";
        /*
         * 得到月
         */
        int temp1 = param / 10;
        if (temp1 == 1) {
            strChineseDate = strChineseDate + "壹拾";

        }
        int temp2 = param % 10;
        // 1 and 2 become 零壹 and 零贰, 10 becomes 零壹拾, 11 becomes 壹拾壹, and 3 to 9 become a single
        // numeral such as 伍.
        if (temp1 == 0 && (temp2 == 1 || temp2 == 2)) {
            strChineseDate = "零" + straChineseNumber[temp2];
        } else if (temp1 == 1 && temp2 == 0) {
            strChineseDate = "零壹拾";
        } else {
            strChineseDate = strChineseDate + straChineseNumber[temp2];
        }
        return strChineseDate;
    }

}
