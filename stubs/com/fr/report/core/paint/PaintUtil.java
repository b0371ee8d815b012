// Stand-in for the outside report engine's class com.fr.report.core.paint.PaintUtil.
package com.fr.report.core.paint;

import com.fr.report.CellElement;
import java.text.Format;

public class PaintUtil {
    public static double analyzeCellElementPreferredHeight(CellElement a0, double a1) { return 0; }
    public static String valueToText(Object a0, Format a1) { return null; }
}
