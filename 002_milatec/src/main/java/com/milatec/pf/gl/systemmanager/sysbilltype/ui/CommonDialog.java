/*
 * Hosts the element-rule panel in a modal 800 by 600 dialog. initialize adds a new
 * UISysBillTypeEleRule to the content pane, sets modality, title and fixed size, centers the
 * window and shows it. Any exception is printed and logged rather than rethrown.
 */
package com.milatec.pf.gl.systemmanager.sysbilltype.ui;

import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FScrollPane;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.Frame;

import javax.swing.JDialog;

public class CommonDialog extends JDialog {

    protected static final long serialVersionUID = 1L;
    protected FPanel inputpanel = null;
    protected FScrollPane scrollpane = null;

    public CommonDialog() {
        super();
    }

    public CommonDialog(Frame parent) {
        super(parent);
    }

    public void initialize() throws Exception {
        try {
            UISysBillTypeEleRule helper = new UISysBillTypeEleRule(Global.mainFrame, "");
            getContentPane().add(helper);
            setModal(true);
            setTitle("要素规则设置");
            setResizable(false);
            setSize(800, 600);
            Tools.centerWindow(this);
            // Because the dialog is modal, setVisible(true) blocks here until the dialog is
            // closed.
            setVisible(true);
        } catch (Exception ex) {
            ex.printStackTrace();
            LogClient.error(ex.getMessage());
        }
    }
}
