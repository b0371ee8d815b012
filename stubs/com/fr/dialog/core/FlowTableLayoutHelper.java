// Stand-in for the outside report engine's class com.fr.dialog.core.FlowTableLayoutHelper.
package com.fr.dialog.core;

import java.awt.Component;
import javax.swing.JPanel;

public class FlowTableLayoutHelper {
    public void adjustLabelWidth() {}
    public JPanel createLabelBorderPane(String a0, Component a1) { return null; }
    public JPanel createLabelFlowPane(String a0, Component a1) { return null; }
}
