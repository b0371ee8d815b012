// Stand-in for the outside report engine's class com.fr.dialog.StyleDialog.
package com.fr.dialog;

import com.fr.cell.ReportPane;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

public class StyleDialog extends BaseDialog {
    public StyleDialog() {}
    public StyleDialog(Frame owner) { super(owner); initComponents(); }
    public StyleDialog(Dialog owner) { super(owner); initComponents(); }
    public void populate(ReportPane a0) {}
    public static StyleDialog showWindow(Window w) { return w instanceof Frame ? new StyleDialog((Frame) w) : new StyleDialog((Dialog) w); }
    public boolean update(ReportPane a0) { return false; }
}
