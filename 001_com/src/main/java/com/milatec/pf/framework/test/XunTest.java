/*
 * Loads the panel with ID panel_systable from the XML definition given to UIControlFactory and
 * shows it inside a modal 380x560 dialog owned by Global.mainFrame. Building and display both
 * happen in the constructor, which main simply invokes.
 */
package com.milatec.pf.framework.test;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class XunTest {
    private FTable table = null;
    private JFrame frame = null;
    private FPanel testPanel = null;
    private JButton btnOK = new JButton("确定");
    private JButton btnCancel = new JButton("退出");
    private JFrame mainFrame = new JFrame();
    private JPanel panelOfFrame = (JPanel) mainFrame.getContentPane();
    private JDialog mainDialog = new JDialog(Global.mainFrame, "重新登录", true);
    private JPanel panelOfDialog = (JPanel) mainDialog.getContentPane();

    public XunTest() {
        UIControlFactory ctrlFactory = new UIControlFactory(
                             "com/milatec/pf/framework/test/XunXML.xml");
        try {
        	testPanel = (FPanel) ctrlFactory.createControlById("panel_systable");
        } catch (ControlException e) {
                e.printStackTrace();
                // If the control cannot be built, the dialog is never filled or shown.
                return;
        }

        panelOfDialog.add(testPanel);

        mainDialog.setSize(380, 560);
        // The dialog is modal, so this call blocks until the dialog is closed, and the constructor
        // returns only then.
        mainDialog.setVisible(true);
    }
    public static void main(String[] args) {

        XunTest zd = new XunTest();
    }
}
