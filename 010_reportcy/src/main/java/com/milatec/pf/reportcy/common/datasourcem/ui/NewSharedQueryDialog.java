/*
 * Modal dialog for a query that uses the same layout as the query dialog above, except that the
 * top area is an empty panel with no database selector. populate ignores its argument, and update
 * returns a new, empty DBTableData each call without reading the data pane.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui;

import com.milatec.pf.reportcy.common.datasourcem.ui.source.DBTableDataPane;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.data.impl.DBTableData;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

/**
 * Boîte de dialogue pour créer une nouvelle requête partagée
 * 
 * 
 */
public class NewSharedQueryDialog extends BaseDialog {

    // tableau、sql、storedprocedure的界面
    private DBTableDataPane dbTableDataPane;

    /**
     * 创建对话框
     * 
     * @return 新建的对话框
     */
    public static NewSharedQueryDialog showWindow(Window parentWin) {
        // The parent must be a Frame or a Dialog; any other Window makes the cast throw
        // ClassCastException.
        if (parentWin instanceof Frame) {
            return new NewSharedQueryDialog((Frame) parentWin);
        } else {
            return new NewSharedQueryDialog((Dialog) parentWin);
        }
    }

    // Constructeur
    protected NewSharedQueryDialog(Frame parentFrame) {
        super(parentFrame);
        initComponents();
    }

    // Constructeur
    protected NewSharedQueryDialog(Dialog parentDialog) {
        super(parentDialog);
        initComponents();
    }
    
    protected void initComponents() {
        super.initComponents();
        JPanel contentPane = (JPanel) getContentPane();
        contentPane.setLayout(new BorderLayout());

        // La base de données
        JPanel databasePane = new JPanel();
        // An empty panel holds the NORTH slot, so the query pane stays in the center below it.
        contentPane.add(databasePane, BorderLayout.NORTH);

       
        // Panneau de requête de base de données
        dbTableDataPane = new DBTableDataPane();
        contentPane.add(dbTableDataPane, BorderLayout.CENTER);

        // Deux boutons 
        contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        setModal(true);
        setTitle(DesignInter.getLocText("DS-Query"));
        setSize(640, 550);
        BuildPanelTools.setWindowCenter(this);
    }

    public void populate(DBTableData dbTableData) {
    }

    public DBTableData update() {
    	// A new DBTableData each call; nothing entered in dbTableDataPane is copied into it.
    	return new DBTableData();
    }
}
