/*
 * Builds the vertical tool strip of the business-voucher-type graph editor, with one button for
 * each graph element kind. Each button switches the parent config panel to a matching graph
 * handler, clears its graph count and toggles which buttons stay enabled. The three handlers are
 * created once, bound to the same parent panel, and exposed through getters and a shared list so
 * other panels, such as the tree panel, can select them. The constructor runs init, then
 * listeners, then layout, because the listeners attach to buttons that init creates.
 */
package com.milatec.pf.gl.configure.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.framework.service.sysversion.LoadPropertiesUtil;
import com.milatec.pf.gl.core.Command;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;

public class BVTypeGraphCommandPanel extends JPanel {
    private JToolBar btnBar = null;
    private FButton bvTypeBtn = null;
    private FButton acctmdlBtn = null;
    private FButton accountBtn = null;
    /**
     * Static and public, so one value is shared by every instance; getCommand only reads it.
     */
    public static Command command = null;
    private BVTypeGraphConfigPanel parentPanel = null;
    private BusVouTypeGraphHandler bvTypeHandler = null;
    private AcctmdlGraphHandler acctmdlHandler = null;
    private AccountGraphHandler accountHandler = null;
    private final List graphHandlerList = new LinkedList();

    public static Command getCommand() {
        return command;
    }

    /**
     * Pairs of column key and display label for an account table.
     */
    public static final String[][] headerInfo = new String[][]{
            {"accountCode", "科目编码"},
            {"accountName", "科目名称"}
    };

    public BVTypeGraphCommandPanel(BVTypeGraphConfigPanel parentPanel) {
        this.parentPanel = parentPanel;
        initVariable();
        addListener();
        addComponent();
    }

    /**
     * Only the account button starts disabled; no listener is attached to it here.
     */
    private void initVariable() {
        bvTypeBtn = new FButton();
        URL undoUrl = LoadPropertiesUtil.getResource("images/rectangle.gif", this.getClass());
        bvTypeBtn.setIcon(new ImageIcon(undoUrl));
        bvTypeBtn.setPreferredSize(new Dimension(30, 30));

        acctmdlBtn = new FButton();
        undoUrl = LoadPropertiesUtil.getResource("images/edge.gif", this.getClass());
        acctmdlBtn.setIcon(new ImageIcon(undoUrl));
        acctmdlBtn.setPreferredSize(new Dimension(30, 30));

        accountBtn = new FButton();
        undoUrl = LoadPropertiesUtil.getResource("images/circle.gif", this.getClass());
        accountBtn.setIcon(new ImageIcon(undoUrl));
        accountBtn.setPreferredSize(new Dimension(30, 30));

        btnBar = new JToolBar();

        // Every handler gets the same parent panel, so selecting one just swaps which handler that
        // panel uses.
        bvTypeHandler = new BusVouTypeGraphHandler(parentPanel);
        acctmdlHandler = new AcctmdlGraphHandler(parentPanel);
        accountHandler = new AccountGraphHandler(parentPanel);
        // List order is bvType, acctmdl, account, which differs from the toolbar's button order.
        graphHandlerList.add(bvTypeHandler);
        graphHandlerList.add(acctmdlHandler);
        graphHandlerList.add(accountHandler);
        accountBtn.setEnabled(false);
        btnBar.setOrientation(JToolBar.VERTICAL);
    }

    private void addComponent() {
        // Buttons appear top to bottom as bvType, account, acctmdl.
        btnBar.add(bvTypeBtn);
        btnBar.add(accountBtn);
        btnBar.add(acctmdlBtn);
        this.add(btnBar);
        this.setBorder(new TitledBorder("工具"));
    }

    private void addListener() {
        bvTypeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Handler is set before the count is cleared, so the clear applies to the newly
                // active mode.
                parentPanel.setGraphHandler(bvTypeHandler);
                // Recover is set to false here, while a tree click on a voucher type sets it to
                // true on the same handler.
                bvTypeHandler.setRecover(false);
                parentPanel.clearGraphCount();
                // The pressed button is disabled so the active mode is marked; the AccountView
                // call matches no branch in setButtonEnable and changes nothing.
                setButtonEnable("com.milatec.pf.gl.configure.ui.BVTypeView", false);
                setButtonEnable("com.milatec.pf.gl.configure.ui.AcctmdlView", true);
                setButtonEnable("com.milatec.pf.gl.configure.ui.AccountView", true);
            }
        });
        acctmdlBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                parentPanel.setGraphHandler(acctmdlHandler);
                // This also resets the bvType handler, not the acctmdl handler, before switching.
                bvTypeHandler.setRecover(false);
                parentPanel.clearGraphCount();
                setButtonEnable("com.milatec.pf.gl.configure.ui.AcctmdlView", false);
                setButtonEnable("com.milatec.pf.gl.configure.ui.BVTypeView", true);
            }
        });
    }

    /**
     * Matches the view name exactly; only the BVTypeView and AcctmdlView names change a button,
     * and any other name is ignored.
     */
    public void setButtonEnable(String viewName, boolean enable) {
        if (viewName.equals("com.milatec.pf.gl.configure.ui.BVTypeView")) {
            bvTypeBtn.setEnabled(enable);

        }
        else if (viewName.equals("com.milatec.pf.gl.configure.ui.AcctmdlView")) {
            acctmdlBtn.setEnabled(enable);
        }
    }

    /**
     * Re-enables both mode buttons so no mode is shown as active; the account button is left
     * unchanged.
     */
    public void removeFoucus() {
        bvTypeBtn.setEnabled(true);
        acctmdlBtn.setEnabled(true);
    }

    public void setAccountTableData(List list) {

    }

    public AccountGraphHandler getAccountHandler() {
        return accountHandler;
    }

    public AcctmdlGraphHandler getAcctmdlHandler() {
        return acctmdlHandler;
    }

    public BusVouTypeGraphHandler getBvTypeHandler() {
        return bvTypeHandler;
    }

    /**
     * Returns the live list itself, so callers see and can change the same three handlers.
     */
    public List getGraphHandler() {
        return graphHandlerList;
    }
}
