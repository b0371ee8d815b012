// Stand-in for the outside report engine's class com.fr.base.Style.
package com.fr.base;

import com.fr.base.background.Background;
import java.awt.Color;
import java.io.Serializable;
import java.text.Format;

public class Style implements FCloneable, Serializable {
    public static final Style DEFAULT_STYLE = new Style();
    public static final Style DEFAULT_SUMMARY_DETAIL_CALC_STYLE = new Style();
    public static final Style DEFAULT_SUMMARY_DETAIL_GROUP_STYLE = new Style();
    public static final Style DEFAULT_SUMMARY_HEAD_STYLE = new Style();

    public Object clone() { try { return super.clone(); } catch (CloneNotSupportedException e) { throw new InternalError(e); } }
    public Style deriveBackground(Background a0) { return null; }
    public Style deriveBorder(int a0, Object a1, int a2, Object a3, int a4, Object a5, int a6, Object a7) { return null; }
    public Style deriveFRFont(FRFont a0) { return null; }
    public Style deriveFormat(Format a0) { return null; }
    public Style deriveHorizontalAlignment(int a0) { return null; }
    public Style deriveRotation(short a0) { return null; }
    public Style deriveTextStyle(int a0) { return null; }
    public Style deriveVerticalAlignment(int a0) { return null; }
    public Background getBackground() { return null; }
    public int getBorderBottom() { return 0; }
    public Color getBorderBottomColor() { return null; }
    public int getBorderLeft() { return 0; }
    public Color getBorderLeftColor() { return null; }
    public int getBorderRight() { return 0; }
    public Color getBorderRightColor() { return null; }
    public int getBorderTop() { return 0; }
    public Color getBorderTopColor() { return null; }
    public FRFont getFRFont() { return null; }
    public Format getFormat() { return null; }
    public int getHorizontalAlignment() { return 0; }
    public Object getImageLayout() { return null; }
    public static Style getInstance() { return null; }
    public int getTextStyle() { return 0; }
    public int getVerticalAlignment() { return 0; }
}
