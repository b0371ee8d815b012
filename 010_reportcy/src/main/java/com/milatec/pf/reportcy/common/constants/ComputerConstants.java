/*
 * Keys and codes for report calculation: the formula-content field key, whether a calculation runs
 * per page or per row, whether it yields a page or a whole-report result, and the column key and
 * value that put a column in the report footer.
 */
package com.milatec.pf.reportcy.common.constants;

public class ComputerConstants {

    /**
     * 简单计算过滤_公式字段
     */
    public final static String FORMULA_CONTENT = "FC";
    /**
     * The runtime codes and the result codes both use 0 and 1, so only the field that holds a
     * value tells which set it belongs to.
     */
    public final static int RUNTIME_TYPE_0_CREATE_PAGE = 0;
    public final static int RUNTIME_TYPE_1_CREATE_ROW = 1;
    public final static int RESULT_TYPE_0_REPORT_PAGE = 0;
    public final static int RESULT_TYPE_1_REPORT = 1;
    
    /**
     * 表格列_是否表尾字段
     */
    public final static String T_IS_REPORT_FOOTER = "ISRFT";
    /**
     * 在表尾显示
     */
    public final static Integer IS_REPORT_FOOTER = new Integer(1);
}
