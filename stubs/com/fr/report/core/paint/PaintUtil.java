// Stand-in for the outside report engine's class com.fr.report.core.paint.PaintUtil.
package com.fr.report.core.paint;

import java.text.Format;

public class PaintUtil {
    public static String valueToText(Object a0, Format a1) { return null; }
}
