/*
 * Integer codes for authority levels, running from 0 for no authority up to 3 for interface
 * authority.
 */
package com.milatec.pf.reportcy.common.constants;

public class AuthorityTypeConstants {
    /**
     * 无权限
     */
    public final static int AT_0_NONE = 0;
    /**
     * 全局权限
     */
    public final static int AT_1_GLOBAL = 1;
    /**
     * 部分权限
     */
    public final static int AT_2_PART = 2;
    /**
     * 接口权限
     */
    public final static int AT_3_INTERFACE = 3;

}
