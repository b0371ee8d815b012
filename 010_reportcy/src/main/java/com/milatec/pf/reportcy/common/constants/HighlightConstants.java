/*
 * Highlight scope codes, held as the plain integers 0 and 1.
 */
package com.milatec.pf.reportcy.common.constants;

public class HighlightConstants {
    public final static int SCOPE_0 = 0;
    public final static int SCOPE_1 = 1;
}
