// Stand-in for the outside report engine's class com.fr.cell.core.GUIHelper.
package com.fr.cell.core;

public class GUIHelper {
    /** What a general-format cell keeps of a typed text: an integer, a decimal number, or the text itself. */
    public static Object convertGeneralStringAccordingToExcel(String a0) {
        if (a0 == null || a0.trim().length() == 0) return a0;
        try { return Integer.valueOf(a0.trim()); } catch (NumberFormatException e) { }
        try { return Double.valueOf(a0.trim()); } catch (NumberFormatException e) { }
        return a0;
    }
}
