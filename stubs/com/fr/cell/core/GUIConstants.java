// Stand-in for the outside report engine's class com.fr.cell.core.GUIConstants.
package com.fr.cell.core;

import com.fr.report.core.headerfooter.HFElement;

public class GUIConstants {
    public static Object getBlankIcon() { return null; }
    public static Object getHFELementInsertToolTip(HFElement a0) { return null; }
    public static String getHFELementText(HFElement a0) { return null; }
    public static Object getHFElementIcon(HFElement a0) { return null; }
}
