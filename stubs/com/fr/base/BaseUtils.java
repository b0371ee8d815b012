// Stand-in for the outside report engine's class com.fr.base.BaseUtils.
package com.fr.base;

import java.awt.Image;
import javax.swing.Icon;
import org.w3c.dom.Element;

public class BaseUtils {
    public static ColumnRow convertCellStringToColumnRow(String a0) { return null; }
    public static String getAttrValue(Element a0, String a1) { return null; }
    public static String getElementValue(Element a0) { return null; }
    public static Icon readIcon(String a0) { return null; }
    public static Image readImage(String a0) { return null; }
}
