// Stand-in for the outside report engine's class com.fr.dialog.core.headerfooter.HFAttributesEditDialog.
package com.fr.dialog.core.headerfooter;

import com.fr.dialog.BaseDialog;
import com.fr.report.core.headerfooter.HFElement;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

public class HFAttributesEditDialog extends BaseDialog {
    public HFAttributesEditDialog() {}
    public HFAttributesEditDialog(Frame owner) { super(owner); initComponents(); }
    public HFAttributesEditDialog(Dialog owner) { super(owner); initComponents(); }
    /**
     * Unlike the engine's dialog, which shows the element's attributes for editing, this stub's
     * populate ignores both arguments.
     */
    public void populate(HFElement a0, boolean a1) {}
    public static HFAttributesEditDialog showWindow(Window w) { return w instanceof Frame ? new HFAttributesEditDialog((Frame) w) : new HFAttributesEditDialog((Dialog) w); }
}
