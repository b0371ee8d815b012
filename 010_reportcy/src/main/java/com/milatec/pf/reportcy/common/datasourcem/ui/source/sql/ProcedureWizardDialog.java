/*
 * Modal wizard that lists the stored procedures available to the server database user and writes a
 * call statement for the chosen one into an editable query area. init fetches the user name before
 * the components exist. populate then loads, sorts and shows the procedures and seeds the text
 * area, and update returns whatever text the area holds. A double click or the arrow button calls
 * addItems, which asks the function operation layer for the call SQL and replaces the query text
 * with it.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui.source.sql;

import com.milatec.pf.reportcy.common.exception.ReportException;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.design.core.QueryTextArea;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.fr.base.core.GUICoreUtils;
import com.fr.data.impl.Database;
import com.fr.data.source.sql.SQLTable;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.core.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

public class ProcedureWizardDialog extends BaseDialog {

    /**
     * Standalone launcher that shows the wizard under a fresh JFrame. populate is never called, so
     * the list stays empty.
     */
    public static void main(String[] args) {
        ProcedureWizardDialog dialog = showWindow(new JFrame());
        BuildPanelTools.center(dialog);
        dialog.show();
    }

    private String driver = "";
    private String url = "";
    private String user = "";
    private String password = "";
    private JList procedureList;
    private JButton addButton;
    private QueryTextArea queryTextArea;

    public static ProcedureWizardDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new ProcedureWizardDialog((Frame) window);
        } else {
            return new ProcedureWizardDialog((Dialog) window);
        }
    }

    /**
     * Runs before initComponents in both constructors. If the lookup fails, the error is logged
     * and shown, and user keeps its empty default; populate later passes that value to
     * getDbProcedureList.
     */
    protected void init() {
        try {
            this.user = FunctionOpFactory.getOP().getUserNameAtServerDbConnection();
        } catch (Exception ex) {
            Log.logger.error("", ex);
            MessageBox.showErrorMessge(ex, null);
        }
    }

    private ProcedureWizardDialog(Frame parent) {
        super(parent);
        init();
        initComponents();
    }

    private ProcedureWizardDialog(Dialog parent) {
        super(parent);
        init();
        initComponents();
    }

    protected void initComponents() {
        super.initComponents();

        JPanel defaultPane = (JPanel) getContentPane();
        JPanel conterPane = new JPanel();
        defaultPane.add(conterPane, BorderLayout.CENTER);
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        conterPane.setLayout(gridbag);

        // All three columns share weighty 1 so they fill the height. The two side panes split
        // extra width equally at weightx 0.8 each, while the button column at weightx 0 keeps its
        // own width.
        c.weighty = 1.0;

        JPanel leftPane = new JPanel();
        leftPane.setLayout (new BorderLayout(0,4));
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0.8;
        c.fill = GridBagConstraints.BOTH;
        gridbag.setConstraints(leftPane, c);
        conterPane.add(leftPane);

        leftPane.add(new JLabel( DesignInter.getLocText("Datasource-Stored_Procedure")), BorderLayout.NORTH);
        procedureList = new JList(new DefaultListModel());
        JScrollPane conditionScrollPane = new JScrollPane(procedureList);
        leftPane.add(conditionScrollPane, BorderLayout.CENTER);

        procedureList.setCellRenderer(new DefaultListCellRenderer() {

            // Only SQLTable entries get custom text, and only those whose type is exactly
            // "PROCEDURE" get the icon. Other values keep the default rendering.
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if (value instanceof SQLTable) {
                    if (((SQLTable) value).getType().equals("PROCEDURE")) {
                        setIcon(DesignUtils.getIcon("/images/file/sqlTable.png"));
                    }
                    setText(value.toString());
                }
                return this;
            }
        });
        procedureList.setVisibleRowCount(12);
        // Single-interval mode allows a range to be selected, but addItems reads only
        // getSelectedValue, which is the first selected item.
        procedureList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        procedureList.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                // Any click count of two or more, such as a triple click, also triggers addItems.
                if (evt.getClickCount() >= 2) {
                    addItems();
                }
            }
        });

        JPanel lrCenterButtonPane = new JPanel();
        lrCenterButtonPane.setLayout(new VerticalFlowLayout(FlowLayout.CENTER, 8, 5));
        c.gridx = 1;
        c.gridy = 0;
        c.weightx = 0;
        c.fill = GridBagConstraints.VERTICAL;
        gridbag.setConstraints(lrCenterButtonPane, c);
        conterPane.add(lrCenterButtonPane);

        Dimension buttonSize = new Dimension(28,28);
        addButton = new JButton(DesignUtils.getIcon("/images/bind/updown/right.png"));
        lrCenterButtonPane.add(addButton);
        addButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        addButton.setPreferredSize(buttonSize);
        addButton.setToolTipText( DesignInter.getLocText("Add"));
        addButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                addItems();
            }
        });

        JPanel rightPane = new JPanel();
        rightPane.setLayout (new BorderLayout(0,4));
        c.gridx = 2;
        c.gridy = 0;
        c.weightx = 0.8;
        c.fill = GridBagConstraints.BOTH;
        gridbag.setConstraints(rightPane, c);
        conterPane.add(rightPane);
        
        JPanel rightNorthPane = new JPanel();
        rightPane.add(rightNorthPane, BorderLayout.NORTH);
        rightNorthPane.setLayout(new BorderLayout());
        rightNorthPane.add(new JLabel( DesignInter.getLocText("Datasource-Stored_Procedure")), BorderLayout.WEST);
        queryTextArea = new QueryTextArea();
        queryTextArea.setEditable(true);
        JScrollPane queryScrollPane = new JScrollPane(queryTextArea);
        // Fixes the preferred width at 145 while keeping the natural height; the GridBag weights
        // then decide the actual width.
        queryScrollPane.setPreferredSize(new Dimension(145, (int) queryScrollPane.getPreferredSize().getHeight()));
        rightPane.add(queryScrollPane, BorderLayout.CENTER);
        
        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        
        this.setModal(true);
        this.setSize(550 ,339);
        this.setTitle( DesignInter.getLocText("Datasource-Wizard") + "...");
        // Centring runs after setSize, so it uses the final dimensions.
        GUICoreUtils.setWindowCenter(getOwner(), this);


    }

    public void populate(Database database, String query) throws Exception {
        // If the fetch throws, the exception leaves populate before the list or the text area is
        // touched. The procedures are looked up for the user captured in init.
        List sqlProcedureList = FunctionOpFactory.getOP().getDbProcedureList(this.user);
        Comparator sqlProcedureComparator = new Comparator() {

            // Nulls sort first, and other entries compare by lower-cased name. So "Abc" and "abc"
            // tie and keep their fetched order under the stable sort, and "b" sorts after "A".
            public int compare(Object o1, Object o2) {
                if(o1== null || o2==null){
                    return (o1 == null && o2==null)?0:((o1 == null)?-1:1);
                }
                SQLTable sqlTable1 = (SQLTable) o1;
                SQLTable sqlTable2 = (SQLTable) o2;
                return sqlTable1.getName().toLowerCase().compareTo(sqlTable2.getName().toLowerCase());
            }
        };
        // The sort happens in place on the list returned by the fetch.
        Collections.sort(sqlProcedureList, sqlProcedureComparator);
        
        ListModel model = procedureList.getModel();
        DefaultListModel listModel = (DefaultListModel) model;
        // The model is cleared before refilling so that repeated populate calls do not duplicate
        // entries.
        listModel.removeAllElements();
        for (int i = 0, size = sqlProcedureList.size(); i < size; i++) {
            Object tableObj = sqlProcedureList.get(i);
            listModel.addElement(tableObj);
        }
        // With entries, the first one is preselected so the add button works at once. With none,
        // the button is disabled, and a double click finds no selection and does nothing.
        if(listModel.size()>0)
        {
            procedureList.setSelectedIndex(0);
            addButton.setEnabled(true);
        }
        else
        {
            addButton.setEnabled(false);
        }
        // The given query is shown as is, and is replaced whenever addItems runs on a selected
        // procedure.
        queryTextArea.setText(query);
    }

    public String update() {
        return queryTextArea.getText();
    }

    /**
     * Replaces the query text rather than appending to it, and acts only when the selection is an
     * SQLTable.
     */
    final void addItems(){
        Object selectedValue = procedureList.getSelectedValue();
        if(selectedValue!=null && selectedValue instanceof SQLTable){
            SQLTable sqlTable =(SQLTable) selectedValue;
            String sql = "";
            {
                // On ReportException the text area is emptied, dropping the earlier query, and the
                // error is shown. Other exceptions propagate to the Swing caller.
                try {
                    sql = FunctionOpFactory.getOP().generalCallProcSQL(sqlTable.getName());
                    queryTextArea.setText(sql);
                } catch (ReportException ex) {
                    queryTextArea.setText("");
                    MessageBox.showErrorMessge(ex, this);
                }
            }
        }        
    }
}
