/*
 * Codes for custom functions: how the result is displayed, and where each parameter takes its
 * value from.
 */
package com.milatec.pf.reportcy.common.constants;

/**
 * Parameter source codes start at 1, so a value of 0 matches none of them.
 */
public class CustomFunctionConstants {
    /**
     * 显示类型_模板填充(模板填充)
     */
    public final static int DISPLAY_TYPE_0_TEMPLATE = 0;
    /**
     * 显示类型_单元格类型(单元格类型)
     */
    public final static int DISPLAY_TYPE_1_TYPE = 1;

    /**
     * 参数取值_按单元格值
     */
    public final static int PARAM_VALUE_1_BY_CELL_VALUE = 1;
    /**
     * 参数取值_按报表参数
     */
    public final static int PARAM_VALUE_2_BY_REPORT_PARAMETER = 2;
    /**
     * 参数取值_按固定值
     */
    public final static int PARAM_VALUE_3_BY_FIX_VALUE = 3;

}
