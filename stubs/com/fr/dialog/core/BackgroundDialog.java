// Stand-in for the outside report engine's class com.fr.dialog.core.BackgroundDialog.
package com.fr.dialog.core;

import com.fr.base.background.Background;
import com.fr.dialog.BaseDialog;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

public class BackgroundDialog extends BaseDialog {
    public BackgroundDialog() {}
    public BackgroundDialog(Frame owner) { super(owner); initComponents(); }
    public BackgroundDialog(Dialog owner) { super(owner); initComponents(); }
    public void populate(Object a0) {}
    public static BackgroundDialog showWindow(Window w) { return w instanceof Frame ? new BackgroundDialog((Frame) w) : new BackgroundDialog((Dialog) w); }
    public Background update() { return null; }
}
