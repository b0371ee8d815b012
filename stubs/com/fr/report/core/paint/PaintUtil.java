// Stand-in for the outside report engine's class com.fr.report.core.paint.PaintUtil.
package com.fr.report.core.paint;

import com.fr.report.CellElement;
import java.text.Format;

public class PaintUtil {
    public static double analyzeCellElementPreferredHeight(CellElement a0, double a1) { return 0; }
    /** The text a cell shows for its value: through the cell's format when it takes the value. */
    public static String valueToText(Object a0, Format a1) {
        if (a0 == null) return "";
        if (a1 != null) {
            try { return a1.format(a0); } catch (IllegalArgumentException e) { }
        }
        return a0.toString();
    }
}
