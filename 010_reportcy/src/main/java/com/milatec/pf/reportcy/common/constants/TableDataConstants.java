/*
 * Fixed name used as the default data source name.
 */
package com.milatec.pf.reportcy.common.constants;

public class TableDataConstants {
    /**
     * 默认数据库名称
     */
    public final static String DEFAULT_DATABASE_NAME = "数据源";
}
