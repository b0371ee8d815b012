// Stand-in for the outside report engine's class com.fr.dialog.core.FlowTableLayoutHelper.
package com.fr.dialog.core;

import javax.swing.JPanel;

public class FlowTableLayoutHelper {
    public void adjustLabelWidth() {}
    public Object createLabelBorderPane(String a0, JPanel a1) { return null; }
    public Object createLabelFlowPane(String a0, JPanel a1) { return null; }
}
