/*
 * Shows a SysElementTreeB inside a scroll pane as a plug-in panel and forwards report-based
 * element loading to that tree. The constructor builds the components, so getPluginComponent can
 * be used right after construction.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.syselement;

import com.milatec.pf.reportcy.common.ifun.ui.IPluginPanel;
import com.fr.report.GroupReport;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * ClassName: SysElementTreePanel <br/>
 * Reason: 所有的要素 左拖右拽
 *
 */
public class SysElementTreePanel implements IPluginPanel {

    private JPanel panelRoot;

    private SysElementTreeB sysElementTree;

    public SysElementTreePanel() {
        initComponents();
    }

    protected void initComponents() {
        panelRoot = new JPanel();
        panelRoot.setLayout(new BorderLayout());
        sysElementTree = new SysElementTreeB();
        // 左拖右拽
        panelRoot.add(new JScrollPane(sysElementTree));
    }

    /**
     * 测试
     *
     * @param args
     */
    public static void main(String[] args) {
    }

    public JComponent getPluginComponent() {
        return panelRoot;
    }

    /**
     * Delegates to the tree; any exception the tree throws reaches the caller unchanged.
     */
    public void generalCurrentSysElementByReport(GroupReport groupReport) throws Exception {
        sysElementTree.generalCurrentSysElementByReport(groupReport);
    }

}
