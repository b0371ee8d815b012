// Stand-in for the outside report engine's class com.fr.report.core.PageUtils.
package com.fr.report.core;

public class PageUtils {
    public static final int NOPAGE = 1;
    public static final int PAGE = 2;
    public static final int REPAGE = 3;
}
