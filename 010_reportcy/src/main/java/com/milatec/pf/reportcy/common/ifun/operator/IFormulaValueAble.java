/*
 * Extends lookup of values by name with a data-type query and a check for whether a name is a
 * formula.
 */
package com.milatec.pf.reportcy.common.ifun.operator;

import com.milatec.pf.reportcy.common.exception.ReportException;

public abstract interface IFormulaValueAble extends IGetValueAble {
    /**
     * Codes for the int that getDataType returns: character, money and number. Nothing here limits
     * the result to these values.
     */
    public static final int DT_0_CHAR = 0;
    public static final int DT_1_MONEY = 1;
    public static final int DT_2_NUMBER = 2;

    public abstract int getDataType(String paramString)
            throws ReportException;

    public abstract boolean isFormulaOfValue(String paramString)
            throws ReportException;
}
