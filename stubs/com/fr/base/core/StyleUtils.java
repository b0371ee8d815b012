// Stand-in for the outside report engine's class com.fr.base.core.StyleUtils.
package com.fr.base.core;

import com.fr.base.FRFont;
import com.fr.base.Style;
import java.awt.Color;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;

public class StyleUtils {
    public static String formatToPattern(Format format) { if (format instanceof SimpleDateFormat) return ((SimpleDateFormat) format).toPattern(); if (format instanceof DecimalFormat) return ((DecimalFormat) format).toPattern(); return format == null ? "" : format.toString(); }
    public static String frFontToString(FRFont font) { return font == null ? "" : font.getName() + "," + font.getStyle() + "," + font.getSize(); }
    public static void setReportFontForeground(Style style, Color value) { if (value != null) style.setFRFont(style.getFRFont().applyForeground(value)); }
    public static void setReportFontName(Style style, String value) { if (value != null) style.setFRFont(style.getFRFont().applyName(value)); }
    public static void setReportFontShadow(Style style, Boolean value) {}
    public static void setReportFontSize(Style style, Integer value) { if (value != null) style.setFRFont(style.getFRFont().applySize(value.intValue())); }
    public static void setReportFontStrikethrough(Style style, Boolean value) { if (value != null) style.setFRFont(style.getFRFont().applyStrikethrough(value.booleanValue())); }
    public static void setReportFontStyle(Style style, Integer value) { if (value != null) style.setFRFont(style.getFRFont().applyStyle(value.intValue())); }
    public static Style setReportFontUnderline(Style style, boolean underline) { return style.deriveFRFont(style.getFRFont().applyUnderline(underline ? 1 : 0)); }
    public static void setReportFontUnderline2(Style style, Integer value) { if (value != null) style.setFRFont(style.getFRFont().applyUnderline(value.intValue())); }
    public static void setReportSubscript(Style style, Boolean value) {}
    public static void setReportSuperscript(Style style, Boolean value) {}
}
