// Stand-in for the outside report engine's class com.fr.view.core.InnerPreviewPane.
package com.fr.view.core;

import com.fr.report.ReportPage;
import javax.swing.JComponent;

public class InnerPreviewPane extends JComponent {
    public void print(ReportPage a0) {}
    public void setAjustMargin(boolean a0) {}
    public void setScale(double a0) {}
}
