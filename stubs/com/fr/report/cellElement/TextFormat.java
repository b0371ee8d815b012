// Stand-in for the outside report engine's class com.fr.report.cellElement.TextFormat.
package com.fr.report.cellElement;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/** The format that shows a value as plain text. */
public class TextFormat extends Format {
    private static final TextFormat INSTANCE = new TextFormat();

    public static TextFormat getInstance() {
        return INSTANCE;
    }

    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
        return toAppendTo.append(obj == null ? "" : obj.toString());
    }

    public Object parseObject(String source, ParsePosition pos) {
        String text = source.substring(pos.getIndex());
        pos.setIndex(source.length());
        return text;
    }
}
