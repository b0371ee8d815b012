/*
 * Fixed name used as the default hyperlink description.
 */
package com.milatec.pf.reportcy.common.constants;

public class HyperlinkConstants {
    /**
     * 默认描述name
     */
    public final static String DEFAULT_NAME = "Default";
}
