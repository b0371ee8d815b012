/*
 * Print options: codes for which pages of a range are printed, for the kind of range, and for what
 * content is printed, plus a setting key and its default pages per print job. The two static
 * methods turn a subset or range code into the name of its constant for display. For a code they
 * do not map, they return the number as text.
 */
package com.milatec.pf.reportcy.common.constants;

public class PrintConstants {
    // ============================================================================
    // 打印范围--子集类型
    // 1:奇数页码 2:偶数页码
    // ============================================================================
    public final static int PRINT_RANGE_SUB_SET_TYPE_0_ALL_OF_RANGE = 0;
    /**
     * Subset codes narrow a chosen range: 1 keeps odd-numbered pages, 2 keeps even-numbered ones,
     * and 0 keeps every page.
     */
    public final static int PRINT_RANGE_SUB_SET_TYPE_1_ODD_NUMBERS = 1;
    public final static int PRINT_RANGE_SUB_SET_TYPE_2_EVEN_NUMBERS = 2;
    /**
     * Display labels for the three subset codes, in the same order as 0, 1 and 2.
     */
    public final static String TXT_PRINT_RANGE_SUB_SET_TYPE_0_ALL_OF_RANGE = "范围中的所有页面";
    public final static String TXT_PRINT_RANGE_SUB_SET_TYPE_1_ODD_NUMBERS = "仅奇数页面";
    public final static String TXT_PRINT_RANGE_SUB_SET_TYPE_2_EVEN_NUMBERS = "仅偶数页面";

    /*
     * ============================================================================
     * 打印范围类型 0:全部 1:指定页码，起始页码-结束页码
     * 2:选定区域 3:奇数页码 4:偶数页码 5:自定义范围
     * ============================================================================
     */
    public final static int PRINT_RANGE_TYPE_0_ALL_PAGE = 0;
    /**
     * Range types 6 and 7 are declared out of numeric order; callers and the switch below compare
     * the value, not the position.
     */
    public final static int PRINT_RANGE_TYPE_1_PAGE_TO_PAGE = 1;
    public final static int PRINT_RANGE_TYPE_2_SELECTED_AREA = 2;
    public final static int PRINT_RANGE_TYPE_3_PAGE_OF_ODD_NUMBERS = 3;
    public final static int PRINT_RANGE_TYPE_4_PAGE_OF_EVEN_NUMBERS = 4;
    public final static int PRINT_RANGE_TYPE_5_SCOPE = 5;
    public final static int PRINT_RANGE_TYPE_7_CURRENT_PAGE = 7;
    public final static int PRINT_RANGE_TYPE_6_REVERSE = 6;

    /**
     * Content codes: 0 for a new query, 1 for the current cell.
     */
    public final static int PRINT_CONTENT_TYPE_0_NEW_QUERY = 0;
    public final static int PRINT_CONTENT_TYPE_1_CURRENT_CELL = 1;

    /**
     * This key string spells its own constant name; it pairs with the default of 10 pages per job.
     */
    public final static String TXT_PRINT_NUMBER_OF_PAGES_ONE_JOB = "PRINT_NUMBER_OF_PAGES_ONE_JOB";
    public final static int PRINT_NUMBER_OF_PAGES_ONE_JOB_DEFAULT=10;

    /**
     * 根据打印范围之子集类型获得显示内容
     *
     * @param printRangeSubSetType printRangeSubSetType
     * @return String
     */
    public static String toStringPrintRangSubSetType(int printRangeSubSetType) {
        // Starts as null, but every switch branch assigns it, so the method never returns null.
        String result = null;
        // Case labels must be compile-time constants, which these literal-initialized static final
        // ints are; each mapped code returns its constant's name, not the Chinese TXT label.
        switch (printRangeSubSetType) {
            case PRINT_RANGE_SUB_SET_TYPE_0_ALL_OF_RANGE:
                result = "PRINT_RANGE_SUB_SET_TYPE_0_ALL_OF_RANGE";
                break;
            case PRINT_RANGE_SUB_SET_TYPE_1_ODD_NUMBERS:
                result = "PRINT_RANGE_SUB_SET_TYPE_1_ODD_NUMBERS";
                break;
            case PRINT_RANGE_SUB_SET_TYPE_2_EVEN_NUMBERS:
                result = "PRINT_RANGE_SUB_SET_TYPE_2_EVEN_NUMBERS";
                break;
            default:
                // Unmapped codes come back as decimal text; for example, 5 gives "5" and -1 gives
                // "-1".
                result = printRangeSubSetType + "";
                break;
        }
        return result;
    }

    /**
     * 根据打印范围类型获得显示内容
     *
     * @param printRangType printRangType
     * @return String
     */
    public static String toStringPrintRangType(int printRangType) {
        String result = null;
        // Only range codes 0, 2, 5 and 7 have names here; 1, 3, 4 and 6 fall to the default.
        switch (printRangType) {
            case PRINT_RANGE_TYPE_0_ALL_PAGE:
                result = "PRINT_RANGE_TYPE_0_ALL_PAGE";
                break;
            case PRINT_RANGE_TYPE_2_SELECTED_AREA:
                result = "PRINT_RANGE_TYPE_2_SELECTED_AREA";
                break;
            case PRINT_RANGE_TYPE_5_SCOPE:
                result = "PRINT_RANGE_TYPE_5_SCOPE";
                break;
            case PRINT_RANGE_TYPE_7_CURRENT_PAGE:
                result = "PRINT_RANGE_TYPE_7_CURRENT_PAGE";
                break;
            default:
                // For example, code 3, odd pages, returns "3" rather than its constant name.
                result = "" + printRangType;
                break;
        }
        return result;
    }

}
