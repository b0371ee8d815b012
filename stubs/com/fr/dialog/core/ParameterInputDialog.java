// Stand-in for the outside report engine's class com.fr.dialog.core.ParameterInputDialog.
package com.fr.dialog.core;

import com.fr.dialog.BaseDialog;
import com.fr.report.parameter.Parameter;
import java.awt.Window;

public class ParameterInputDialog extends BaseDialog {
    public static ParameterInputDialog showWindow(Window a0, Parameter[] a1) { return null; }
}
