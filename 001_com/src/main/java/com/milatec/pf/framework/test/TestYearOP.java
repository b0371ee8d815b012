/*
 * Provides a modal test dialog for two year-end status calls. The upper panel takes a year, an
 * operation ID and a status, and saves that status. The lower panel takes a year and an operation
 * ID, and reads the status back into a read-only field. Each button handler first checks that the
 * required fields are not empty, then selects the entered year through ISelectSysSetYear, and only
 * after that calls ISysYearOpStatus to save or fetch. The fields are instance state filled by
 * initiaGUI and read by the handlers; parse errors and call failures end in a message box instead
 * of propagating.
 */
package com.milatec.pf.framework.test;

import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.framework.SelectSysSetYear;
import com.milatec.pf.framework.SysYearOpStatus;
import com.milatec.pf.framework.interfaces.ISelectSysSetYear;
import com.milatec.pf.framework.interfaces.ISysYearOpStatus;
import com.milatec.pf.framework.systemmanager.initiadb.ui.UIIntiaDBTool;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class TestYearOP extends JDialog {
	private static final long serialVersionUID = 6090289717992432919L;
	/**
	 * Inputs of the set panel; showRunDialog reads their values as text and parses them to int.
	 */
	FTextField year = null;
    FTextField status = null;
    FTextField op_id = null;
    /**
     * Inputs of the get panel; status2 is written only by showRunDialog2, with the fetched result.
     */
    FTextField year2 = null;
    FTextField status2 = null;
    FTextField op_id2 = null;

    public TestYearOP() {
        super(Global.mainFrame, "年结接口测试", true);
        initiaGUI();
    }

    /**
     * Uses a null layout, so every panel and field is placed by the absolute bounds given here;
     * resizing is turned off so the fixed positions are not stretched.
     */
    private void initiaGUI() {
        setSize(500, 430);
        JPanel mainPanel = (JPanel) this.getContentPane();
        mainPanel.setLayout(null);
        mainPanel.setBounds(0, 0, 500, 430);
        //设置年结状态
        JPanel currentPanel = new JPanel();
        currentPanel.setBorder(BorderFactory.createTitledBorder("年结状态设置"));
        currentPanel.setLayout(null);
        currentPanel.setBounds(15, 10, 470, 150);
        year = UIIntiaDBTool.getFTextFieldByName("数据库年度:", 30, 25);
        year.setEditable(true);
        op_id = UIIntiaDBTool.getFTextFieldByName("年结操作ID:", 30, 55);
        op_id.setEditable(true);
        status = UIIntiaDBTool.getFTextFieldByName("年结状态:", 30, 85);
        status.setEditable(true);
        currentPanel.add(year);
        currentPanel.add(op_id);
        currentPanel.add(status);

        //获取年结状态
        JPanel currentPanel2 = new JPanel();
        currentPanel2.setBorder(BorderFactory.createTitledBorder("年结状态获取"));
        currentPanel2.setLayout(null);
        currentPanel2.setBounds(15, 200, 470, 150);
        year2 = UIIntiaDBTool.getFTextFieldByName("当前数据库年度:", 30, 25);
        year2.setEditable(true);
        op_id2 = UIIntiaDBTool.getFTextFieldByName("年结操作ID:", 30, 55);
        op_id2.setEditable(true);
        status2 = UIIntiaDBTool.getFTextFieldByName("年结状态:", 30, 85);
        // Kept read-only because it only displays the status fetched by showRunDialog2.
        status2.setEditable(false);
        currentPanel2.add(year2);
        currentPanel2.add(op_id2);
        currentPanel2.add(status2);

        mainPanel.add(currentPanel);
        mainPanel.add(currentPanel2);
        mainPanel.add(getControlPanel());
        Tools.centerWindow(this);
        this.setResizable(false);
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    }

    private JPanel getControlPanel() {
        JPanel controlPanel = new JPanel();
        controlPanel.setLayout(null);
        controlPanel.setBounds(15, 350, 470, 120);

        // Three buttons sit at x 50, 170 and 290; each one also switches to a hand cursor on hover
        // and restores the default cursor on exit.
        final JButton nextJBT = UIIntiaDBTool.getJButtonByName("设置状态", 50, 10);
        final JButton nextJBT2 = UIIntiaDBTool.getJButtonByName("获取状态", 170, 10);
        final JButton exitJBT = UIIntiaDBTool.getJButtonByName("退出", 290, 10);
        nextJBT.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showRunDialog();
            }
        });
        nextJBT.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                nextJBT.setCursor(new Cursor(Cursor.HAND_CURSOR));
            }

            public void mouseExited(MouseEvent e) {
                nextJBT.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        });
        nextJBT2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showRunDialog2();
            }
        });
        nextJBT2.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                nextJBT2.setCursor(new Cursor(Cursor.HAND_CURSOR));
            }

            public void mouseExited(MouseEvent e) {
                nextJBT2.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        });
        exitJBT.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Disposes rather than hides, which matches the DISPOSE_ON_CLOSE set for the
                // window's own close button.
                TestYearOP.this.dispose();
            }
        });
        exitJBT.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                exitJBT.setCursor(new Cursor(Cursor.HAND_CURSOR));
            }

            public void mouseExited(MouseEvent e) {
                exitJBT.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        });
        controlPanel.add(nextJBT);
        controlPanel.add(nextJBT2);
        controlPanel.add(exitJBT);
        return controlPanel;
    }

    private void showRunDialog() {
        boolean checkOk = checkoutDBInformation();
        // Stops before any service is created when a required field fails the check.
        if (!checkOk) return;
        try {
            ISelectSysSetYear iSelectSysSetYear = new SelectSysSetYear();
            ISysYearOpStatus iSysYearOPStatus = new SysYearOpStatus();
            // The year is selected first, so the status save that follows runs after that year
            // choice. A non-numeric entry throws NumberFormatException, which the catch below
            // turns into the exception message.
            iSelectSysSetYear.selectSysSetYear(Integer.parseInt(
                    year.getValue().toString()));
            int op_status = Integer.parseInt(status.getValue().toString());
            int op_id = Integer.parseInt(this.op_id.getValue().toString());
            // A true result from the save shows the success box and false shows the failure box;
            // every box in this class uses message type 3.
            if (iSysYearOPStatus.saveSysYearOpStatusByOpId(op_status, op_id)) {
                MessageBox mb = new MessageBox("设置年结状态成功！", 3);
                mb.show();
            } else {
                MessageBox mb = new MessageBox("设置年结状态失败！", 3);
                mb.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageBox mb = new MessageBox("设置年结状态出现异常！", 3);
            mb.show();
        }
    }

    private void showRunDialog2() {
        // Only the year and the operation ID are required here, because the status is the output
        // of this call.
        if (!UIIntiaDBTool.showErrorMessage(year2.getValue(), "年度不能为空!")) return;
        if (!UIIntiaDBTool.showErrorMessage(op_id2.getValue(), "年结操作不能为空!")) return;
        ISelectSysSetYear iSelectSysSetYear = new SelectSysSetYear();
        ISysYearOpStatus iSysYearOPStatus = new SysYearOpStatus();
        try {
            // Follows the same order as the set path: select the year, then query by operation ID.
            iSelectSysSetYear.selectSysSetYear(Integer.parseInt(year2.getValue().toString()));
            int op_id = Integer.parseInt(op_id2.getValue().toString());
            int dbstatus = iSysYearOPStatus.getSysYearOpStatusByOpId(op_id);
            // The field is filled even when the result is -1, so a failed read shows -1 beside the
            // failure message.
            status2.setValue(Integer.toString(dbstatus));
            // -1 means the status could not be read
            if (dbstatus != -1) {
                MessageBox mb = new MessageBox("获取年结状态成功！", 3);
                mb.show();
            } else {
                MessageBox mb = new MessageBox("获取年结状态失败！", 3);
                mb.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageBox mb = new MessageBox("获取年结状态出现异常！", 3);
            mb.show();
        }
    }

    /**
     * Checks year, status and operation ID in that order and returns at the first one that fails,
     * so later fields are not checked.
     */
    private boolean checkoutDBInformation() {
        boolean checkOk = true;
        checkOk = UIIntiaDBTool.showErrorMessage(year.getValue(), "年度不能为空!");
        if (!checkOk) return checkOk;
        checkOk = UIIntiaDBTool.showErrorMessage(status.getValue(), "年结状态不能为空!");
        if (!checkOk) return checkOk;
        checkOk = UIIntiaDBTool.showErrorMessage(op_id.getValue(), "年结操作不能为空!");
        if (!checkOk) return checkOk;
        return checkOk;
    }

    public static void main(String[] args) {

    }
}
