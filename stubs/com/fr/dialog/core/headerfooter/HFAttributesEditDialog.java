// Stand-in for the outside report engine's class com.fr.dialog.core.headerfooter.HFAttributesEditDialog.
package com.fr.dialog.core.headerfooter;

import com.fr.dialog.BaseDialog;
import com.fr.report.core.headerfooter.HFElement;
import java.awt.Window;

public class HFAttributesEditDialog extends BaseDialog {
    public void populate(HFElement a0, boolean a1) {}
    public static HFAttributesEditDialog showWindow(Window a0) { return null; }
}
