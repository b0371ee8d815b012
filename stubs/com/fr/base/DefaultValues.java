// Stand-in for the outside report engine's class com.fr.base.DefaultValues.
package com.fr.base;

import java.awt.Font;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

/** Defaults the engine uses when nothing else is set. */
public class DefaultValues {
    private FRFont frFont = FRFont.getInstance("Dialog", Font.PLAIN, 12);
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public FRFont getFRFont() {
        return frFont;
    }

    public void setFRFont(FRFont frFont) {
        this.frFont = frFont;
    }

    public DateFormat getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(DateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }
}
