// Stand-in for the outside report engine's class com.fr.view.PreviewPane.
package com.fr.view;

import javax.swing.JPanel;

public class PreviewPane extends JPanel {
    protected Object backupReport;
    protected Object currentReport;
}
