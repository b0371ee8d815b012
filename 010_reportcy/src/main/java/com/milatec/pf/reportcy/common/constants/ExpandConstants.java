/*
 * Cell expansion directions: 0 expands downward, 1 expands to the right.
 */
package com.milatec.pf.reportcy.common.constants;

public class ExpandConstants {

    /**
     * 竖向扩展
     */
    public final static int DIRECTION_0_ALOW = 0;
    /**
     * 横向扩展
     */
    public final static int DIRECTION_1_RIGHTWARD = 1;


}
