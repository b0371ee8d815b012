/*
 * Default formats for controls. Each call builds a new format object, so a change made to one copy
 * does not reach the others.
 */
package com.milatec.pf.control;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;

/**
 * 控件的缺省格式
 */
public class FormatManager {

    /** 金额等小数：千分位，两位小数 */
    public static Format getDecimalNumberFormat() {
        // For example, 1234.5 formats as "1,234.50".
        return new DecimalFormat("#,##0.00");
    }

    /** 整数：千分位 */
    public static Format getIntegerNumberFormat() {
        return new DecimalFormat("#,##0");
    }

    /** 日期值的格式 */
    public static Format getDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd");
    }
}
