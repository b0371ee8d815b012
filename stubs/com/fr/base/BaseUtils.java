// Stand-in for the outside report engine's class com.fr.base.BaseUtils.
package com.fr.base;

import java.awt.Image;
import java.net.URL;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import org.w3c.dom.Element;

public class BaseUtils {
    public static ColumnRow convertCellStringToColumnRow(String text) { int i = 0; int col = 0; String s = text.trim().toUpperCase(); while (i < s.length() && Character.isLetter(s.charAt(i))) { col = col * 26 + (s.charAt(i) - 'A' + 1); i++; } return new ColumnRow(col - 1, Integer.parseInt(s.substring(i)) - 1); }
    public static String getAttrValue(Element element, String name) { return element.hasAttribute(name) ? element.getAttribute(name) : null; }
    public static String getElementValue(Element element) { return element.getTextContent(); }
    public static Icon readIcon(String path) { URL url = BaseUtils.class.getResource(path); return url == null ? null : new ImageIcon(url); }
    public static Image readImage(String path) { URL url = BaseUtils.class.getResource(path); return url == null ? null : new ImageIcon(url).getImage(); }
}
