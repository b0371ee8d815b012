// Stand-in for the outside report engine's class com.fr.base.core.StyleUtils.
package com.fr.base.core;

import com.fr.base.FRFont;
import com.fr.base.Style;
import java.awt.Color;
import java.text.Format;

public class StyleUtils {
    public static String formatToPattern(Format a0) { return null; }
    public static String frFontToString(FRFont a0) { return null; }
    public static void setReportFontForeground(Style a0, Color a1) {}
    public static void setReportFontName(Style a0, String a1) {}
    public static void setReportFontShadow(Style a0, Boolean a1) {}
    public static int setReportFontSize(Style a0, Integer a1) { return 0; }
    public static void setReportFontStrikethrough(Style a0, Boolean a1) {}
    public static void setReportFontStyle(Style a0, Integer a1) {}
    public static Style setReportFontUnderline(Style a0, boolean a1) { return null; }
    public static void setReportFontUnderline2(Style a0, Integer a1) {}
    public static void setReportSubscript(Style a0, Boolean a1) {}
    public static void setReportSuperscript(Style a0, Boolean a1) {}
}
