// Stand-in for the outside report engine's class com.fr.cell.core.GUIConstants.
package com.fr.cell.core;

import com.fr.report.core.headerfooter.HFElement;
import javax.swing.Icon;

public class GUIConstants {
    public static Icon getBlankIcon() { return null; }
    public static String getHFELementInsertToolTip(HFElement a0) { return null; }
    public static String getHFELementText(HFElement a0) { return null; }
    public static Icon getHFElementIcon(HFElement a0) { return null; }
}
