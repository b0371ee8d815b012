// Stand-in for the outside report engine's class com.fr.dialog.core.FRFontPane.
package com.fr.dialog.core;

import com.fr.base.FRFont;

public class FRFontPane extends BasePane {
    public void populate(FRFont a0) {}
    public FRFont update() { return null; }
}
