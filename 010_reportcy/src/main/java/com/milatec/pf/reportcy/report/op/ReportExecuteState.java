/*
 * Encodes the phases of report generation as int codes and answers, for any code, whether a new
 * report page or the total page count should be fetched, whether it marks an exception or a
 * cancel, and how it prints. Codes of 10 and above, except 99, are read as a base code plus
 * BASE_GET_PAGE, so each public query subtracts 10 and passes the base code to a switch. An
 * unknown code answers false in every query.
 */
package com.milatec.pf.reportcy.report.op;

/**
 * 报表生成过程中的状态
 */
public class ReportExecuteState {
    public static final int STATE_0_DEFAULT = 0;                       //初始化或默认值：空。
    public static final int STATE_1_RUNNING_EXECUTE = 1;               //开始查询
    public static final int STATE_2_RUNNING_GENER_PAGE = 2;            //开始产生报表数据，获取结果集游标，未获取总页数
    public static final int STATE_3_RUNNING_GENER_PAGE_HAS_TOTALPAGE = 3; //开始产生报表数据，已获取结果集游标和总页数
    public static final int STATE_4_RUNNING_BY_ENGINE = 4;             //开始产生报表数据，由引擎产生
    public static final int STATE_5_ITERATOR_IS_DONE = 5;              //跳出了生成页面
    public static final int STATE_6_END_TOTAL_PAGE_EXECUTE = 6;        //进入了获取总页数阶段，由engine计算
    public static final int STATE_7_END_TOTAL_PAGE_SQL = 7;            //进入了获取总页数阶段，由SQL计算
    public static final int STATE_8_RUNNING_GENER_TOTAL_PAGE = 8;      //开始产生报表数据，已生成直到所有的页数
    public static final int STATE_9_CANCEL = 9;                        //用户退出了
    public static final int STATE_99_EXCEPTION = 99;                   //发生异常

    /**
     * Offset added to a base state: 12 reads as base state 2, and 109 reads as base state 99 in
     * isHasException and toString.
     */
    public static final int BASE_GET_PAGE = 10;

    /**
     * Code 99 is tested first because it is at or above BASE_GET_PAGE but is not an offset code.
     * For example, 12 becomes base 2 and answers true, while 15 becomes base 5 and answers false.
     */
    public static boolean isToGetReportPage(int state) {
        boolean isGet = false;
        if (state == STATE_99_EXCEPTION) {
            isGet = false;
        } else if (state < BASE_GET_PAGE) {
            isGet = baseIsToGetReportPage(state);
        } else {
            int baseState = state - BASE_GET_PAGE;
            isGet = baseIsToGetReportPage(baseState);
        }
        return isGet;
    }

    /**
     * Only states 2, 6, 7 and 8 ask for a new page; STATE_4_RUNNING_BY_ENGINE, negative values and
     * unknown codes reach the default and answer false. Called directly, it expects a base code,
     * so 12 answers false here.
     */
    public static boolean baseIsToGetReportPage(int state) {
        boolean isGet = false;
        switch (state) {
            case STATE_0_DEFAULT:
            case STATE_1_RUNNING_EXECUTE:
            case STATE_3_RUNNING_GENER_PAGE_HAS_TOTALPAGE:
            case STATE_5_ITERATOR_IS_DONE:
            case STATE_9_CANCEL:
            case STATE_99_EXCEPTION:
                isGet = false; //不要取新页面。
                break;
            case STATE_2_RUNNING_GENER_PAGE:
            case STATE_6_END_TOTAL_PAGE_EXECUTE:
            case STATE_7_END_TOTAL_PAGE_SQL:
            case STATE_8_RUNNING_GENER_TOTAL_PAGE:
                isGet = true; //要取新页面
                break;
            default:
                isGet = false;
        }
        return isGet;
    }

    /**
     * Same offset rule as isToGetReportPage: 16 becomes base 6 and answers true, while 18 becomes
     * base 8 and answers false.
     */
    public static boolean isToGetTotalPage(int state) {
        boolean isGet = false;
        if (state == STATE_99_EXCEPTION) {
            isGet = false;
        } else if (state < BASE_GET_PAGE) {
            isGet = baseIsToGetTotalPage(state);
        } else {
            int baseState = state - BASE_GET_PAGE;
            isGet = baseIsToGetTotalPage(baseState);
        }
        return isGet;
    }


    /**
     * Only the two total-page phases, 6 (engine) and 7 (SQL), answer true; state 4 and unknown
     * codes fall to the default.
     */
    private static boolean baseIsToGetTotalPage(int state) {
        boolean isGet = false;
        switch (state) {
            case STATE_0_DEFAULT:
            case STATE_1_RUNNING_EXECUTE:
            case STATE_2_RUNNING_GENER_PAGE:
            case STATE_3_RUNNING_GENER_PAGE_HAS_TOTALPAGE:
            case STATE_5_ITERATOR_IS_DONE:
            case STATE_8_RUNNING_GENER_TOTAL_PAGE:
            case STATE_9_CANCEL:
            case STATE_99_EXCEPTION:
                isGet = false; //不要取总页数
                break;
            case STATE_6_END_TOTAL_PAGE_EXECUTE:
            case STATE_7_END_TOTAL_PAGE_SQL:
                isGet = true; //要取总页数
                break;
            default:
                isGet = false;
        }
        return isGet;
    }

    /**
     * Accepts both the plain exception code 99 and its offset form 109; codes from 10 to 98 never
     * count, so 19 answers false.
     */
    public static boolean isHasException(int state) {
        if (state > STATE_99_EXCEPTION) {
            return (STATE_99_EXCEPTION == state - BASE_GET_PAGE);
        }
        return (STATE_99_EXCEPTION == state);
    }

    /**
     * Compares the raw code only, so the offset form 19 returns false.
     */
    public static boolean isCancel(int state) {
        return (STATE_9_CANCEL == state);
    }


    /**
     * Prints the raw code, then the base code's label: 12 gives "12_2:STATE_2_RUNNING_GENER_PAGE"
     * and 99 gives "99_99:STATE_99_EXCEPTION".
     */
    public static String toString(int state) {
        StringBuffer txt = new StringBuffer(50);
        txt.append(state).append("_");
        if (state == STATE_99_EXCEPTION || state < BASE_GET_PAGE) {
            txt.append(baseToString(state));
        } else {
            int baseState = state - BASE_GET_PAGE;
            txt.append(baseToString(baseState));
        }
        return txt.toString();
    }


    /**
     * The switch has no default branch, so an unknown code such as 40 yields only "40:".
     */
    private static StringBuffer baseToString(int state) {
        StringBuffer txt = new StringBuffer(50);
        txt.append(state).append(":");

        switch (state) {
            case STATE_0_DEFAULT:
                txt.append("STATE_0_DEFAULT");
                break;
            case STATE_1_RUNNING_EXECUTE:
                txt.append("STATE_1_RUNNING_EXECUTE");
                break;
            case STATE_2_RUNNING_GENER_PAGE:
                txt.append("STATE_2_RUNNING_GENER_PAGE");
                break;
            case STATE_3_RUNNING_GENER_PAGE_HAS_TOTALPAGE:
                txt.append("STATE_3_RUNNING_GENER_PAGE_HAS_TOTALPAGE");
                break;
            case STATE_4_RUNNING_BY_ENGINE:
                txt.append("STATE_4_RUNNING_BY_ENGINE");
                break;
            case STATE_5_ITERATOR_IS_DONE:
                txt.append("STATE_5_ITERATOR_IS_DONE");
                break;
            case STATE_6_END_TOTAL_PAGE_EXECUTE:
                txt.append("STATE_6_END_TOTAL_PAGE_EXECUTE");
                break;
            case STATE_7_END_TOTAL_PAGE_SQL:
                txt.append("STATE_7_END_TOTAL_PAGE_SQL");
                break;
            case STATE_8_RUNNING_GENER_TOTAL_PAGE:
                txt.append("STATE_8_RUNNING_GENER_TOTAL_PAGE");
                break;
            case STATE_9_CANCEL:
                txt.append("STATE_9_CANCEL");
                break;
            case STATE_99_EXCEPTION:
                txt.append("STATE_99_EXCEPTION");
                break;
        }
        return txt;
    }

}
