// Stand-in for the outside report engine's class com.fr.dialog.core.ParameterInputDialog.
package com.fr.dialog.core;

import com.fr.dialog.BaseDialog;
import com.fr.report.parameter.Parameter;
import java.awt.Window;

public class ParameterInputDialog extends BaseDialog {
    /** The stand-in asks for no values: the dialog comes back unshown, cancelled. */
    public static ParameterInputDialog showWindow(Window a0, Parameter[] a1) { return new ParameterInputDialog(); }
    public void update() {}
}
