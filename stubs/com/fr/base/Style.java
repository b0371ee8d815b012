// Stand-in for the outside report engine's class com.fr.base.Style.
package com.fr.base;

import com.fr.base.background.Background;
import java.awt.Color;
import java.io.Serializable;
import java.text.Format;
import javax.swing.SwingConstants;

/** The look of a cell. A style is not changed in place: each derive method returns a changed copy. */
public class Style implements Cloneable, Serializable {
    public static final Style DEFAULT_STYLE = new Style();
    public static final Style DEFAULT_SUMMARY_HEAD_STYLE = new Style().deriveHorizontalAlignment(SwingConstants.CENTER);
    public static final Style DEFAULT_SUMMARY_DETAIL_GROUP_STYLE = new Style();
    public static final Style DEFAULT_SUMMARY_DETAIL_CALC_STYLE = new Style().deriveHorizontalAlignment(SwingConstants.RIGHT);

    private FRFont frFont = FRFont.getInstance("Dialog", java.awt.Font.PLAIN, 12);
    private Background background;
    private Format format;
    private int horizontalAlignment = SwingConstants.LEFT;
    private int verticalAlignment = SwingConstants.CENTER;
    private int textStyle;
    private short rotation;
    private int borderTop;
    private int borderLeft;
    private int borderBottom;
    private int borderRight;
    private Color borderTopColor = Color.black;
    private Color borderLeftColor = Color.black;
    private Color borderBottomColor = Color.black;
    private Color borderRightColor = Color.black;
    private Object imageLayout;

    protected Style() {
    }

    public static Style getInstance() {
        return DEFAULT_STYLE;
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    private Style copy() {
        try {
            return (Style) clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }

    public Style deriveFRFont(FRFont font) {
        Style s = copy();
        s.frFont = font;
        return s;
    }

    public Style deriveBackground(Background background) {
        Style s = copy();
        s.background = background;
        return s;
    }

    public Style deriveFormat(Format format) {
        Style s = copy();
        s.format = format;
        return s;
    }

    public Style deriveHorizontalAlignment(int alignment) {
        Style s = copy();
        s.horizontalAlignment = alignment;
        return s;
    }

    public Style deriveVerticalAlignment(int alignment) {
        Style s = copy();
        s.verticalAlignment = alignment;
        return s;
    }

    public Style deriveTextStyle(int textStyle) {
        Style s = copy();
        s.textStyle = textStyle;
        return s;
    }

    public Style deriveRotation(int rotation) {
        Style s = copy();
        s.rotation = (short) rotation;
        return s;
    }

    /** Line styles and colours of the top, left, bottom and right borders. */
    public Style deriveBorder(int top, Color topColor, int left, Color leftColor, int bottom, Color bottomColor,
            int right, Color rightColor) {
        Style s = copy();
        s.borderTop = top;
        s.borderTopColor = topColor;
        s.borderLeft = left;
        s.borderLeftColor = leftColor;
        s.borderBottom = bottom;
        s.borderBottomColor = bottomColor;
        s.borderRight = right;
        s.borderRightColor = rightColor;
        return s;
    }

    /** Changes the font of this style in place. */
    public void setFRFont(FRFont font) {
        this.frFont = font;
    }

    public FRFont getFRFont() {
        return frFont;
    }

    public Background getBackground() {
        return background;
    }

    public Format getFormat() {
        return format;
    }

    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public int getVerticalAlignment() {
        return verticalAlignment;
    }

    public int getTextStyle() {
        return textStyle;
    }

    public short getRotation() {
        return rotation;
    }

    public Object getImageLayout() {
        return imageLayout;
    }

    public int getBorderTop() {
        return borderTop;
    }

    public int getBorderLeft() {
        return borderLeft;
    }

    public int getBorderBottom() {
        return borderBottom;
    }

    public int getBorderRight() {
        return borderRight;
    }

    public Color getBorderTopColor() {
        return borderTopColor;
    }

    public Color getBorderLeftColor() {
        return borderLeftColor;
    }

    public Color getBorderBottomColor() {
        return borderBottomColor;
    }

    public Color getBorderRightColor() {
        return borderRightColor;
    }
}
