// Stand-in for the outside report engine's class com.fr.base.FRFont.
package com.fr.base;

import java.awt.Color;
import java.awt.Font;

/** A font that also carries a colour, an underline style and strike-through. */
public class FRFont extends Font {
    private final Color foreground;
    private final int underline;
    private final boolean strikethrough;

    protected FRFont(String name, int style, int size, Color foreground, int underline, boolean strikethrough) {
        super(name, style, size);
        this.foreground = foreground;
        this.underline = underline;
        this.strikethrough = strikethrough;
    }

    public static FRFont getInstance(String name, int style, int size) {
        return new FRFont(name, style, size, Color.black, 0, false);
    }

    public static FRFont getInstance(Font font) {
        if (font instanceof FRFont) {
            return (FRFont) font;
        }
        return getInstance(font.getName(), font.getStyle(), font.getSize());
    }

    public Color getForeground() {
        return foreground;
    }

    public int getUnderline() {
        return underline;
    }

    public boolean isStrikethrough() {
        return strikethrough;
    }

    public FRFont applyForeground(Color color) {
        return new FRFont(getName(), getStyle(), getSize(), color, underline, strikethrough);
    }

    public FRFont applyUnderline(int style) {
        return new FRFont(getName(), getStyle(), getSize(), foreground, style, strikethrough);
    }

    public FRFont applyStrikethrough(boolean on) {
        return new FRFont(getName(), getStyle(), getSize(), foreground, underline, on);
    }

    public FRFont applyName(String name) {
        return new FRFont(name, getStyle(), getSize(), foreground, underline, strikethrough);
    }

    public FRFont applyStyle(int style) {
        return new FRFont(getName(), style, getSize(), foreground, underline, strikethrough);
    }

    public FRFont applySize(int size) {
        return new FRFont(getName(), getStyle(), size, foreground, underline, strikethrough);
    }
}
