// Stand-in for the outside report engine's class com.fr.dialog.PageSetupDialog.
package com.fr.dialog;

import com.fr.report.Report;

public class PageSetupDialog extends BaseDialog {
    public PageSetupDialog() {}
    public PageSetupDialog(Object a0) {}
    public void populate(Report a0) {}
    public void setLeftRightRadioButtonEnabled(boolean a0) {}
    public void setTopBottomRadioButtonEnabled(boolean a0) {}
    public void update(Report a0) {}
}
