/*
 * Builds the description-and-preview panel used on a wizard's intro card: a read-only text area on
 * top and an icon below, each in its own titled scroll pane. The constructor replaces a null icon
 * with the default logo, and getViewPanel builds the panel once and returns the same instance on
 * later calls.
 */
package com.milatec.pf.reportcy.design.dialog.wizard;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class NewReportPreveViewPanel {

    private String text;
    private Icon icon;

    public NewReportPreveViewPanel(String text, Icon icon) {
        if (icon == null) {
            icon = DesignUtils.getIcon("/images/logo.gif");
        }
        this.icon = icon;
        this.text = text;
    }

    private JPanel firstPanel;

    //Start 第一步布局
    public JPanel getViewPanel() {
        if (null == firstPanel) {
            firstPanel = new JPanel();
            firstPanel.setLayout(new BorderLayout());
            // Six rows by ten columns only sets the text area's preferred size; longer text
            // scrolls.
            int ROWS = 6;
            int COLS = 10;
            JTextArea area = new JTextArea(ROWS, COLS);
            area.setEditable(false);
            area.setText(StringEx.sNull(text));

            JScrollPane scpArea = new JScrollPane(area);
            scpArea.setBorder(BuildPanelTools.createTitledBorder("描述:"));
            JLabel label = new JLabel();
            label.setIcon(icon);

            JScrollPane scpImage = new JScrollPane(label);
            scpImage.setBorder(BuildPanelTools.createTitledBorder("表样预览:"));

            // The description sits north at its preferred height, and the image takes the center,
            // which receives all remaining space.
            firstPanel.add(scpArea, BorderLayout.NORTH);
            firstPanel.add(scpImage, BorderLayout.CENTER);

        }

        return firstPanel;
    }


}
