/*
 * Report type codes stored as strings, most paired with a Chinese display label in a
 * REPORT_TYPE_TXT constant that shares its number. Callers compare the codes by value, so two
 * constants holding the same text cannot be told apart once stored. Banner comments group the
 * constants, and some banners repeat because a code and its label are declared apart.
 */
package com.milatec.pf.reportcy.common.constants;

public class ReportTypeConstants {
    // ============================================================================
    // 动态扩展自定义报表
    // ============================================================================
    public final static String REPORT_TYPE_7_DYNAMIC_REPORT = "RSTATIC";
    /**
     * Type 8 holds the same "RSTATIC" text as type 7, so equals is true between them and a stored
     * "RSTATIC" matches both; a check for either type also accepts the other.
     */
    public final static String REPORT_TYPE_8_RUNTIME_STATIC_REPORT = "RSTATIC";
    /**
     * Types 8 and 100 have no TXT label; 100 marks a temporary report.
     */
    public final static String REPORT_TYPE_100_TEMP = "TEMP";
    // ============================================================================
    // 动态扩展自定义报表
    // ============================================================================
    public final static String REPORT_TYPE_TXT_7 = "动态扩展自定义报表";
    /**
     * The detail label repeats the type-7 label word for word, so displayed text cannot tell which
     * of the two was used.
     */
    public final static String REPORT_TYPE_TXT_7_DETAIL = "动态扩展自定义报表";
    // ============================================================================
    // 固定打印
    // ============================================================================
    public final static String REPORT_TYPE_1_FIX_PRINT = "FIX_PRINT";
    // ============================================================================
    // 函数填充
    // ============================================================================
    public final static String REPORT_TYPE_0_FUNC_FILL = "FUNC_FILL";

    // ============================================================================
    // 函数填充
    // ============================================================================
    public final static String REPORT_TYPE_TXT_0 = "函数填充报表";
    // ============================================================================
    // 单据套打
    // ============================================================================
    public final static String REPORT_TYPE_TXT_1 = "单据套打报表";
    // ============================================================================
    // 简单明细查询
    // ============================================================================
    public final static String REPORT_TYPE_TXT_2 = "简单明细查询报表";
    // ============================================================================
    // 简单明细查询
    // ============================================================================
    public final static String REPORT_TYPE_2_SIMPLE_DETAIL_QUERY = "SIMPLE_DETAIL_QUERY";
    // ============================================================================
    // 大数据动态交叉
    // ============================================================================
    public final static String REPORT_TYPE_TXT_3 = "大数据动态交叉报表";
    // ============================================================================
    // 大数据动态交叉
    // ============================================================================
    public final static String REPORT_TYPE_3_BIG_DATA_DYNAMIC = "BIG_DATA_DYNAMIC";
    // ============================================================================
    // 多栏报表
    // ============================================================================
    public final static String REPORT_TYPE_TXT_4 = "多栏报表";
    // ============================================================================
    // 多栏报表
    // ============================================================================
    public final static String REPORT_TYPE_4_MUILT_SHEET = "MUILT_SHEET";
    // ============================================================================
    // 线性报表
    // ============================================================================
    public final static String REPORT_TYPE_TXT_5 = "线性报表(备用)";
    // ============================================================================
    // 线性报表
    // ============================================================================
    public final static String REPORT_TYPE_5_EMPTY_REPORT = "EMPTY_REPORT";

    /**
     * The stored code is "GROUP_REPORT_BOTH", which differs from the naming pattern. TXT_6 holds
     * the grouped detail label, which differs from the TXT_2 label.
     */
    public final static String REPORT_TYPE_6_GROUP_REPORT = "GROUP_REPORT_BOTH";
    /**
     * 简单明细分组报表
     */
    public final static String REPORT_TYPE_TXT_6 = "简单明细分组报表";
}
