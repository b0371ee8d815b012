// Stand-in for the outside report engine's class com.fr.base.GUIUtils.
package com.fr.base;

import com.fr.dialog.BaseDialog;

public class GUIUtils {
    public static void centerWindow(BaseDialog a0) {}
}
