// Stand-in for the outside report engine's class com.fr.dialog.PageSetupDialog.
package com.fr.dialog;

import com.fr.report.Report;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

public class PageSetupDialog extends BaseDialog {
    public PageSetupDialog() {}
    public PageSetupDialog(Frame owner) { super(owner); initComponents(); }
    public PageSetupDialog(Dialog owner) { super(owner); initComponents(); }
    public void populate(Report a0) {}
    public void setLeftRightRadioButtonEnabled(boolean a0) {}
    public void setTopBottomRadioButtonEnabled(boolean a0) {}
    public static PageSetupDialog showWindow(Window w) { return w instanceof Frame ? new PageSetupDialog((Frame) w) : new PageSetupDialog((Dialog) w); }
    public void update(Report a0) {}
}
