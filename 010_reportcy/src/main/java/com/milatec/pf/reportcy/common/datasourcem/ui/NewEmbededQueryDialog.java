/*
 * Modal dialog for building a query, combining a database selector at the top with a table-data
 * pane in the center. populate splits a DBTableData into its database, shown by the selector, and
 * its query, shown by the data pane. update rebuilds the result from the data pane and sets on it
 * the database chosen in the selector.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui;

import com.milatec.pf.reportcy.common.datasourcem.ui.source.DBTableDataPane;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

/**
 * Boîte de dialogue pour créer une requête incorporée
 * 
 * 
 */
public class NewEmbededQueryDialog extends BaseDialog {
    // 数据源选择界面
    private DatabaseSelectPane databaseSelectPane;

   // tableau、sql、storedprocedure的界面
    private DBTableDataPane dbTableDataPane;

    /**
     * 创建对话框
     * 
     * @return 新建的对话框
     */
    public static NewEmbededQueryDialog showWindow(Window parentWin) {
        // The parent must be a Frame or a Dialog; any other Window makes the cast throw
        // ClassCastException.
        if (parentWin instanceof Frame) {
            return new NewEmbededQueryDialog((Frame) parentWin);
        } else {
            return new NewEmbededQueryDialog((Dialog) parentWin);
        }
    }

    // Constructeur
    protected NewEmbededQueryDialog(Frame parentFrame) {
        super(parentFrame);
        // Each constructor builds the components right after the base dialog is created.
        initComponents();
    }

    // Constructeur
    protected NewEmbededQueryDialog(Dialog parentDialog) {
        super(parentDialog);
        initComponents();
    }
    
    protected void initComponents() {
        super.initComponents();
        JPanel contentPane = (JPanel) getContentPane();
        contentPane.setLayout(new BorderLayout());

        // La base de données
        databaseSelectPane = new DatabaseSelectPane();
        contentPane.add(databaseSelectPane, BorderLayout.NORTH);

       
        // Panneau de requête de base de données
        dbTableDataPane = new DBTableDataPane();
        contentPane.add(dbTableDataPane, BorderLayout.CENTER);

        // Deux boutons 
        contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        // Modal, so showing the dialog blocks the caller until it is closed.
        setModal(true);
        setTitle(DesignInter.getLocText("DS-Query"));
        setSize(640, 550);
        BuildPanelTools.setWindowCenter(this);
    }

    
    // (Base de données, tableau, sql, procédure stockée, etc.)
    public void populate(DBTableData dbTableData) {
        // A null argument leaves both panes as first built.
        if (dbTableData == null) {
            return;
        }

        Database ds = dbTableData.getDatabase();
        
        databaseSelectPane.populate(ds);
        dbTableDataPane.populate(dbTableData);
     
    }

    public DBTableData update() {
        Object tableData = dbTableDataPane.update();
        // When the data pane yields a DBTableData, the database chosen in the selector replaces
        // the one it holds; any other result gives null.
        if (tableData instanceof DBTableData) {
            DBTableData ds = (DBTableData) dbTableDataPane.update();
            ds.setDatabase(databaseSelectPane.update());
            return ds;
        }
        else{
       	 return null;
        }
    }
}
