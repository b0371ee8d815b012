/*
 * A modal account picker opened for one cell of a parent GTable. It lists all business voucher
 * accounts in a single-selection table, preselects the account already in that cell, and on a
 * double-click or the confirm button writes the selected account into that cell and closes. The
 * constructor calls init, which records the target cell and runs initize to lay out and show the
 * dialog; the table and account service are created lazily on first use. mouseClicked tells the
 * buttons apart by the value their getId method returns.
 */
package com.milatec.pf.gl.configure.ui;

import com.milatec.pf.control.FBlankPanel;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.gl.configure.AccountService;
import com.milatec.pf.gl.configure.BusVouAccount;
import com.milatec.pf.gl.core.ui.table.GTable;
import com.milatec.pf.gl.core.util.UiUtil;
import com.milatec.pf.util.BeanFactoryUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class UIAccTmptSetPanel extends JDialog {
    /**
     * Property keys and column headers for the account table.
     */
    private static final String[][] columnInfo = {
            {"accountCode", "会计科目编码"},
            {"accountName", "会计科目名称"}
    };
    private JScrollPane mainScrollPane = null;
    private GTable mainTable = null;
    private AccountService accountService = null;

    private JPanel downPanel = null;
    private JPanel sumlinePanel = null;
    private JPanel buttonPanel = null;
    private FButton copyButton = null;
    private FButton saveButton = null;
    private FButton cancelButton = null;

    /**
     * The parent table cell that receives the chosen account; it is also read to preselect the
     * current account.
     */
    private GTable parentTable = null;
    private int initrow = 0;
    private int initcolumn = 0;

    /**
     * Accounts loaded once per dialog instance and used as the table's data.
     */
    private List cacheList = null;
    /**
     * Looks up the account service bean from the Spring bean factory for the voucher
     * configuration, at most once per instance.
     */
    private void createAccountService() {
        if(accountService == null) {

           accountService = (AccountService) BeanFactoryUtil.
                   getSpringBeanFactory("com/milatec/pf/gl/interfaces/voucher.xml").
                   getBean("sys.accountService");
        }
    }

    /**
     * Because the dialog is modal, setVisible(true) blocks until the dialog is disposed, so the
     * constructor returns only after the user closes it; exceptions here are only printed.
     */
    public void initize() {
        try {
            this.getContentPane().setLayout(new BorderLayout());
            this.getContentPane().add(getMainScrollPane(), BorderLayout.CENTER);
            this.getContentPane().add(getDownPanel(), BorderLayout.SOUTH);
            this.setResizable(false);
            this.setSize(450, 500);
            UiUtil.setCentra(this);
            setVisible(true);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * partableobj must be a GTable, since init casts it and any other JTable throws
     * ClassCastException.
     */
    public UIAccTmptSetPanel(JFrame owner, JTable partableobj,int row,int column) {
        super(owner, "请选择会计科目", true);
        init(partableobj, row, column);
    }

	public void init(JTable partableobj, int row, int column) {
		parentTable = (GTable) partableobj;
		initrow = row;
		initcolumn = column;
		initize();
	}

    private JScrollPane getMainScrollPane(){
        if(mainScrollPane == null){
            mainScrollPane = new JScrollPane();
            // getMainTable runs first, so mainTable is set before the listener is added to it.
            mainScrollPane.setViewportView(getMainTable());
            mainTable.addMouseListener(new RefMouseAdapter(this));
        }
        return mainScrollPane;
    }

    private GTable getMainTable(){
        if(mainTable == null){
            mainTable = new GTable(columnInfo);
            createAccountService();
            try{
                if(cacheList == null) {
                    cacheList = accountService.allBusVouAccount();
                }
                mainTable.setData(cacheList);
                // preselect the account already set in the parent cell
                if(parentTable.getValueAt(initrow, initcolumn) != null){
                    // Rows are matched on getAccountId; if several match, the last one stays
                    // selected because each call replaces the interval. A null list runs the loop
                    // zero times.
                    for(int i=0;i<(cacheList==null ? 0: cacheList.size());i++){
                        if(((BusVouAccount)cacheList.get(i)).getAccountId().equals(
                        ((BusVouAccount)parentTable.getValueAt(initrow, initcolumn)).getAccountId())){
                            mainTable.getSelectionModel().setSelectionInterval(i, i);
                        }
                    }
                }
                // Single selection is set after the preselection, so the choice written back is
                // one row.
                mainTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            }catch(Exception ex){
                // A failure while loading accounts or preselecting is only printed, and the table
                // keeps whatever data was already set.
                ex.printStackTrace();
            }
        }
        return mainTable;
    }

    private JPanel getDownPanel() {
        if(downPanel == null) {
            downPanel = new JPanel();
            downPanel.setLayout(new BorderLayout());
            downPanel.add(getButtonPanel(), BorderLayout.SOUTH);
            downPanel.setPreferredSize(new java.awt.Dimension(50,30));
        }
        return downPanel;
    }

    private JPanel getSumlinePanel() {
        if(sumlinePanel == null) {
            sumlinePanel = new JPanel();
            sumlinePanel.setLayout(new BorderLayout());
            sumlinePanel.add(new JLabel("数量："), BorderLayout.CENTER);
        }
        return sumlinePanel;
    }

    private JPanel getButtonPanel() {
        if(buttonPanel == null) {
            buttonPanel = new JPanel();
            buttonPanel.setLayout(new RowPreferedLayout(50));
            buttonPanel.add(new FBlankPanel(), new TableConstraints(1, 20));
            buttonPanel.add(getSaveButton(), new TableConstraints(1, 10));
            buttonPanel.add(getCancelButton(), new TableConstraints(1, 10));
        }
        return buttonPanel;
    }

    private FButton getCopyButton() {
        if(copyButton == null) {
            copyButton = new FButton();
            copyButton.setTitle("新增(A)");
            copyButton.setId("btn_new");
            copyButton.addMouseListener(new RefMouseAdapter(this));
        }
        return copyButton;
    }

    private FButton getSaveButton() {
        if(saveButton == null) {
            saveButton = new FButton();
            saveButton.setTitle("确定(0)");
            // mouseClicked matches this id, not the title, when the confirm button is pressed.
            saveButton.setId("btn_save");
            saveButton.addMouseListener(new RefMouseAdapter(this));
        }
        return saveButton;
    }

    private FButton getCancelButton() {
        if(cancelButton == null) {
            cancelButton = new FButton();
            cancelButton.setTitle("退出");
            cancelButton.setId("btn_cancel");
            cancelButton.addMouseListener(new RefMouseAdapter(this));
        }
        return cancelButton;
    }
    /**
     * A double-click anywhere writes the selected account into the parent cell and disposes, then
     * falls through to the button dispatch below.
     */
    public void mouseClicked(MouseEvent e){
        if(e.getClickCount()>1) {			    				// 双击行
            parentTable.setValueAt(mainTable.getSingleSelectedData(), initrow, initcolumn);
            dispose();
        }
        try {
            String id = "";
            // The id is read only for left-button clicks; for other buttons it stays empty and
            // matches nothing, and a source without getId ends the method.
            if(e.getButton() == e.BUTTON1) {
                try {
                    // the event source's id is read reflectively
                    Method m = e.getSource().getClass().getMethod("getId", null);
                    id = (String)m.invoke(e.getSource(), null);
                }catch (Exception e1){return;}
            }
            // Id matching ignores case.
            if(id.equalsIgnoreCase("btn_copy")) {
                dispose();
            }
            else if(id.equalsIgnoreCase("btn_save")) {
                // Confirm writes the table's single selected row into the parent cell, the same as
                // a double-click.
                parentTable.setValueAt(mainTable.getSingleSelectedData(), initrow, initcolumn);
                dispose();
            }
            else if (id.equalsIgnoreCase("btn_cancel"))
            {
                dispose();
            }
        } catch(Exception e1) {
            e1.printStackTrace();
        }
    }
}
