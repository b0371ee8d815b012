// Stand-in for the outside report engine's class com.fr.view.PreviewPane.
package com.fr.view;

import com.fr.report.Report;
import javax.swing.JPanel;

public class PreviewPane extends JPanel {
    protected Report backupReport;
    protected Report currentReport;

    /** Prints the given pages; the stand-in has no page renderer, so nothing reaches a printer. */
    public void print(java.util.Iterator pages) {
        while (pages != null && pages.hasNext()) {
            pages.next();
        }
    }
}
