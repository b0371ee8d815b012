/*
 * String operators for comparison conditions: six symbolic comparison operators plus the uppercase
 * keywords IN and LIKE.
 */
package com.milatec.pf.reportcy.common.constants;

/**
 * RANGE is the two bound symbols joined, so a plain ">=" or "<=" never equals it and must be
 * checked separately.
 */
public class CompareTypeConstants {

    /**
     * 相等
     */
    public final static String EAUQLS = "=";
    /**
     * 不相等
     */
    public final static String NOT_EAUQLS = "!=";
    /**
     * 大等或相等（例如：>=2）
     */
    public final static String MAX_AND_EAUQLS = ">=";
    /**
     * 小等或相等（例如：<=2）
     */
    public final static String LESS_AND_EAUQLS = "<=";
    /**
     * 大于（例如：>2）
     */
    public final static String MAX = ">";
    /**
     * 小于（例如：<2）
     */
    public final static String COMPARE_TYPE_LESS = "<";
    /**
     * 在...里面
     */
    public static final String IN = "IN";

    /**
     * LIKE
     */
    public static final String LIKE = "LIKE";
    
    /**
     * RANGE
     */
    public static final String RANGE = ">=<=";
        
}
