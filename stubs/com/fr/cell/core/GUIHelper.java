// Stand-in for the outside report engine's class com.fr.cell.core.GUIHelper.
package com.fr.cell.core;

public class GUIHelper {
    public static Object convertGeneralStringAccordingToExcel(String a0) { return null; }
}
