// Stand-in for the outside report engine's class com.fr.dialog.BorderDialog.
package com.fr.dialog;

import com.fr.cell.ReportPane;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

public class BorderDialog extends BaseDialog {
    public BorderDialog() {}
    public BorderDialog(Frame owner) { super(owner); initComponents(); }
    public BorderDialog(Dialog owner) { super(owner); initComponents(); }
    public void populate(ReportPane a0) {}
    public static BorderDialog showWindow(Window w) { return w instanceof Frame ? new BorderDialog((Frame) w) : new BorderDialog((Dialog) w); }
    public boolean update(ReportPane a0) { return false; }
}
