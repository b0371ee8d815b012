// Stand-in for the outside report engine's class com.fr.dialog.core.BackgroundDialog.
package com.fr.dialog.core;

import com.fr.base.background.Background;
import com.fr.dialog.BaseDialog;
import java.awt.Window;

public class BackgroundDialog extends BaseDialog {
    public void populate(Object a0) {}
    public static BackgroundDialog showWindow(Window a0) { return null; }
    public Background update() { return null; }
}
