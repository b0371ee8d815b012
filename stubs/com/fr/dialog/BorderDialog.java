// Stand-in for the outside report engine's class com.fr.dialog.BorderDialog.
package com.fr.dialog;

import com.fr.cell.ReportPane;
import java.awt.Window;

public class BorderDialog extends BaseDialog {
    public void populate(ReportPane a0) {}
    public static BorderDialog showWindow(Window a0) { return null; }
    public boolean update(ReportPane a0) { return false; }
}
