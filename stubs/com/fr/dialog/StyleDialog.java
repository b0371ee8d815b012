// Stand-in for the outside report engine's class com.fr.dialog.StyleDialog.
package com.fr.dialog;

import com.fr.cell.ReportPane;
import java.awt.Window;

public class StyleDialog extends BaseDialog {
    public void populate(ReportPane a0) {}
    public static StyleDialog showWindow(Window a0) { return null; }
    public boolean update(ReportPane a0) { return false; }
}
