// Stand-in for the outside report engine's class com.fr.dialog.core.BackgroundPane.
package com.fr.dialog.core;

import com.fr.base.background.Background;

public class BackgroundPane extends BasePane {
    public void populate(Background a0) {}
    public Background update() { return null; }
}
