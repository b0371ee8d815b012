/*
 * Lets the user pick database tables from a datasource tree and collect them into a pane of
 * selected tables, which is later copied into a SelectSQL. A double-click on the tree or the add
 * button calls addItemsTree. That method merges the pane's current tables with the chosen tree
 * table and passes the result to addSQLTablesToSQLTablePane1. That helper loads missing column
 * names and replaces the pane's contents. update writes the collected tables into the SelectSQL,
 * and checkValid rejects an empty selection.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui.source.sql;

import com.milatec.pf.reportcy.common.datasourcem.ui.DatasourceTree;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.util.ExpandMutableTreeNode;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.fr.base.core.NameObject;
import com.fr.data.core.DataUtils;
import com.fr.data.impl.Database;
import com.fr.data.source.sql.SQLColumn;
import com.fr.data.source.sql.SQLTable;
import com.fr.data.source.sql.SelectSQL;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.VerticalFlowLayout;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

public class TableTreeSelectPane extends BasePane {

    private static final long serialVersionUID = 4444104256051460473L;

    /**
     * Stored by populate and passed on to the column-loading helpers.
     */
    private Database database;
    private JList sqlTableList;
    /**
     * Holds the selected tables; addItemsTree, update and checkValid all read the current
     * selection back from this pane rather than keeping their own copy.
     */
    private SQLTablePane sqlTablePane;

    /**
     * Source side of the dialog; its selection path decides which table addItemsTree adds.
     */
    private DatasourceTree datasourceTree ;
    
    /**
     * 测试
     */
    public static void main(String[] args) {
        // Standalone launcher that shows the pane in a centred 500x546 frame.
        TableTreeSelectPane applet = new TableTreeSelectPane();
        JFrame frame = new JFrame() {
            private static final long serialVersionUID = -5789803255816054121L;

            // Closing this demo frame ends the whole JVM.
            protected void processWindowEvent(WindowEvent e) {
                super.processWindowEvent(e);
                if (e.getID() == WindowEvent.WINDOW_CLOSING) {
                    System.exit(0);
                }
            }

            // Setting the title also enables window events, so the closing check in
            // processWindowEvent only works once setTitle has been called, as it is just below.
            public synchronized void setTitle(String title) {
                super.setTitle(title);
                enableEvents(AWTEvent.WINDOW_EVENT_MASK);
            }
        };
        frame.setTitle("");
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(applet, BorderLayout.CENTER);
        frame.setSize(500, 546);
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

        // Centres the frame, e.g. on a 1920x1080 screen x = (1920 - 500) / 2 = 710 and y = (1080 -
        // 546) / 2 = 267.
        frame.setLocation((d.width - frame.getSize().width) / 2, (d.height - frame.getSize().height) / 2);
        frame.setVisible(true);
    }

    public TableTreeSelectPane() {
        initComponents();
    }

    /**
     * Builds a west column holding the table tree and the add button, and a centre area holding
     * the selected-table pane.
     */
    protected void initComponents() {
        super.initComponents();
        JPanel defaultPane = createCenterPane();
        defaultPane.setLayout(new BorderLayout());

        JPanel allLeftControlPane = new JPanel();
        defaultPane.add(allLeftControlPane, BorderLayout.WEST);
        allLeftControlPane.setLayout(new BorderLayout());

        JPanel leftPane = new JPanel();
        allLeftControlPane.add(leftPane, BorderLayout.CENTER);
        leftPane.setLayout(new BorderLayout(0, 4));
        leftPane.add(new JLabel(DesignInter.getLocText(getListTitle())), BorderLayout.NORTH);
        
        // Prunes the tree's private-source and value nodes and expands the database nodes, so
        // tables are reachable without manual expanding.
        datasourceTree = new DatasourceTree();
        datasourceTree.removePriveSourceNode() ;
        datasourceTree.removeValueNode() ;
        datasourceTree.expandAllDbNode() ;

        datasourceTree.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                // A double-click adds the selected table like the add button, and errors are shown
                // in a dialog as the button does.
                if (evt.getClickCount() >= 2) {
                    try {
                        addItemsTree();
                    } catch (Exception exction) {
                    	exction.printStackTrace();
                    	MessageBox.showErrorMessge(exction, TableTreeSelectPane.this);
                    }
                }
            }
        });
        // BorderLayout.WEST sizes by preferred width, so this 260 fixes the width of the tree
        // column.
        JScrollPane treeScrollPane = new JScrollPane(datasourceTree);
        treeScrollPane.setPreferredSize(new Dimension(260, 100));
        leftPane.add(treeScrollPane, BorderLayout.CENTER);

        JPanel lrCenterButtonPane = new JPanel();
        allLeftControlPane.add(lrCenterButtonPane, BorderLayout.EAST);
        lrCenterButtonPane.setLayout(new VerticalFlowLayout(1, 6, 18));

        Dimension buttonSize = new Dimension(28, 28);
        JButton addButton = new JButton(DesignUtils.getIcon("/images/bind/updown/right.png"));
        lrCenterButtonPane.add(addButton);
        addButton.setAlignmentX(0.5f);
        addButton.setPreferredSize(buttonSize);
        addButton.setToolTipText(DesignInter.getLocText("Add"));
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {

                try {
                    addItemsTree();
                }  catch (Exception ex) {
                    MessageBox.showErrorMessge(ex,TableTreeSelectPane.this);
                }
            }
        });

        //        add Finished Pane
        JPanel rightPane = new JPanel();
        defaultPane.add(rightPane, BorderLayout.CENTER);
        rightPane.setLayout(new BorderLayout());
        rightPane.add(new JLabel(DesignInter.getLocText(getSelectedListTitle())), BorderLayout.NORTH);

        //        TableList
        sqlTablePane = new SQLTablePane();
        rightPane.add(new JScrollPane(sqlTablePane), BorderLayout.CENTER);
    }

    public String getListTitle() {
        return DesignInter.getLocText("SQLW-Available_Tables") + ":";
    }

    public String getSelectedListTitle() {
        return DesignInter.getLocText("SQLW-Selected_Tables") + ":";
    }
    /**
     * 把树中选中的表加到已选表中
     * @throws Exception
     */
    final void addItemsTree() throws Exception {
        // The existing selection is copied first, because the array built at the end replaces the
        // pane's contents rather than appending to them.
        List selectedTableDataList = new LinkedList();
        SQLTable[] selectedSQLTables = sqlTablePane.getSQLTables();
        if (selectedSQLTables != null && selectedSQLTables.length > 0) {
            for (int j = 0; j < selectedSQLTables.length; j++) {
                selectedTableDataList.add(selectedSQLTables[j]);
            }
        }

        TreePath path = datasourceTree.getSelectionPath() ;
        // With no tree selection the method returns before touching the pane.
        if (path == null){
        	return ;
        }
        // Assumes every node in the tree is an ExpandMutableTreeNode; another node type would
        // throw ClassCastException here.
        ExpandMutableTreeNode selNode = (ExpandMutableTreeNode) path.getLastPathComponent();
        Object obj = selNode.getUserObject();
        if (obj instanceof NameObject) {
            NameObject nameObject = (NameObject) obj;

            // Only nodes whose NameObject wraps an Integer are treated as table nodes; any other
            // NameObject node shows a prompt and returns with the selection unchanged.
            if (!(nameObject.getObject() instanceof Integer)){
            	MessageBox.showMessageDialog("请选择数据库table节点。", this);
            	return;
            }
            String tableName = nameObject.getName();
            SQLTable sqlTable = new SQLTable(tableName);
            sqlTable.setDisplayName(nameObject.getDisplayName());

            // Duplicate detection relies on SQLTable.equals, so re-adding an already selected
            // table leaves the list as it was; the clone is stored, and on clone failure the
            // original table is added instead.
            if (!selectedTableDataList.contains(sqlTable)) {
                try {
                    selectedTableDataList.add(sqlTable.clone());
                } catch (CloneNotSupportedException cloneNotSupportedException) {
                	cloneNotSupportedException.printStackTrace();
                    selectedTableDataList.add(sqlTable);
                }
            }
        }


        // Non-empty whenever something was selected before or a table was just added; if both are
        // absent the pane is left alone.
        if (selectedTableDataList.size() > 0) {
            selectedSQLTables = new SQLTable[selectedTableDataList.size()];
            selectedTableDataList.toArray(selectedSQLTables);
            addSQLTablesToSQLTablePane1(database, selectedSQLTables);
        }
    }
    /**
     * add item 不  用
     */
    private void addItems() throws Exception {
        List selectedTableDataList = new LinkedList();
        SQLTable[] selectedSQLTables = sqlTablePane.getSQLTables();

        if (selectedSQLTables != null && selectedSQLTables.length > 0) {
            for (int j = 0; j < selectedSQLTables.length; j++) {
                selectedTableDataList.add(selectedSQLTables[j]);
            }
        }

        int sItemSelectedIndex = sqlTableList.getSelectedIndex();

        Object[] sTableSelectedValues = sqlTableList.getSelectedValues();
        if (sTableSelectedValues != null && sTableSelectedValues.length > 0) {
            for (int i = 0; i < sTableSelectedValues.length; i++) {
                Object sTableSelectedValue = sTableSelectedValues[i];

                if (!selectedTableDataList.contains(sTableSelectedValue)) {
                    try {
                        selectedTableDataList.add(((com.fr.data.source.sql.SQLTable) sTableSelectedValue).clone());
                    } catch (CloneNotSupportedException cloneNotSupportedException) {
                    	cloneNotSupportedException.printStackTrace();
                        selectedTableDataList.add(sTableSelectedValue);
                    }
                }
            }
        }

        if (selectedTableDataList.size() > 0) {
            selectedSQLTables = new SQLTable[selectedTableDataList.size()];
            selectedTableDataList.toArray(selectedSQLTables);
            addSQLTablesToSQLTablePane(database, selectedSQLTables);
        }

        // The model is read after the merge so the index checks below use the list's size at that
        // moment.
        DefaultListModel tableListModel = (DefaultListModel) sqlTableList.getModel();
        if (sItemSelectedIndex >= 0) {
            if (sItemSelectedIndex >= tableListModel.size()) {
                sqlTableList.setSelectedIndex(tableListModel.size() - 1);
            } else {
                if (sItemSelectedIndex == tableListModel.size() - 1) {
                    sqlTableList.setSelectedIndex(0);
                } else {
                    sqlTableList.setSelectedIndex(sItemSelectedIndex + 1);
                }
            }
            sqlTableList.ensureIndexIsVisible(sqlTableList.getSelectedIndex());
        }
    }
    /**
     * 不用 给selectedTable 加 列
     * @param database
     * @param sqlTables
     * @throws Exception
     */
    private void addSQLTablesToSQLTablePane(Database database, SQLTable[] sqlTables) throws Exception {
        if (sqlTables.length > 0) {
            int i = 0;
            for (; i < sqlTables.length; i++) {
                SQLTable curSQLTable = sqlTables[i];
                if ((curSQLTable.getColumnNameCount() <= 0)) {
                    try {
                        SQLColumn[] sqlColumns = DataUtils.readSQLColumns(database, curSQLTable.getName(), curSQLTable
                                .getDisplayName(), curSQLTable.getAlias());
                        if (sqlColumns != null && sqlColumns.length > 0) {
                            for (int j = 0; j < sqlColumns.length; j++) {
                                curSQLTable.addColumnName(sqlColumns[j].getName());
                            }
                        }
                    } catch (Exception exp) {
                    	exp.printStackTrace();
                    }
                }
            }
        }
        sqlTablePane.setSQLTables(sqlTables);
    }
    /**
     * 给 已选表加列
     * @param database
     * @param sqlTables
     * @throws Exception
     */
    private void addSQLTablesToSQLTablePane1(Database database, SQLTable[] sqlTables) throws Exception {
        if (sqlTables.length > 0) {
            int i = 0;
            for (; i < sqlTables.length; i++) {
                SQLTable curSQLTable = sqlTables[i];
                if ((curSQLTable.getColumnNameCount() <= 0)) {
                    try {
                        SQLColumn[] sqlColumns = FunctionOpFactory.getOP().findSQLColumnByTableName(curSQLTable.getName());
                        // The debug message is built only when debug logging is on.
                        if(Log.isDebugEnabled()){
                        	StringBuffer txt1 = new StringBuffer();
                        	txt1.append("").append("查找列") ;
                        	Log.logger.debug(txt1.toString()) ;
                        }
                        if (sqlColumns != null && sqlColumns.length > 0) {
                            for (int j = 0; j < sqlColumns.length; j++) {
                                curSQLTable.addColumnName(sqlColumns[j].getName());
                                curSQLTable.addColumnDisplayName(sqlColumns[j].getDisplayName());
                            }
                        }
                    } catch (Exception exp) {
                    	exp.printStackTrace();
                    	MessageBox.showErrorMessge(exp, this);
                    }
                }
            }
        }
        // Replaces the pane's table set with this array, including tables whose column lookup
        // failed.
        sqlTablePane.setSQLTables(sqlTables);
    }

    /**
     * Only records the database for later column loading; a null database just returns early.
     */
    public void populate(Database database, SelectSQL selectSQL) throws Exception {
        this.database = database;
        if (this.database == null) {
            return;
        }
    }

    /**
     * Clearing first makes the SelectSQL end up with exactly the pane's tables, in the pane's
     * order; an empty pane leaves it with no tables.
     */
    public void update(SelectSQL selectSQL) {
        selectSQL.clearSQLTables();
        SQLTable[] selectedSQLTables = sqlTablePane.getSQLTables();
        if (selectedSQLTables != null && selectedSQLTables.length > 0) {
            for (int i = 0; i < selectedSQLTables.length; i++) {
                selectSQL.addSQLTable(selectedSQLTables[i]);
            }
        }
    }

    /**
     * Throws a localized message when the pane holds no tables, so callers can block finishing
     * with an empty selection.
     */
    public void checkValid() throws Exception {
        SQLTable[] selectedSQLTables = sqlTablePane.getSQLTables();
        if (!(selectedSQLTables != null && selectedSQLTables.length > 0)) {
            throw new Exception(DesignInter.getLocText("SQLW-Need_to_select_one_table_at_least") + ".");
        }
    }

    /**
     * @see javax.swing.DefaultListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
     */
    DefaultListCellRenderer myDefaultListCellRenderer = new DefaultListCellRenderer() {

        // SQLTable values whose type is exactly "TABLE" get the table icon and every other type
        // gets the view icon. Their text comes from toDisplayString. Values that are not SQLTable
        // keep the default rendering.
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value instanceof SQLTable){
                SQLTable sqlTable = (SQLTable) value;
                if(sqlTable.getType().equals("TABLE")) {
                    setIcon(DesignUtils.getIcon("/images/file/sqlTable.png"));
                } else {
                    setIcon(DesignUtils.getIcon("/images/file/sqlViewTable.png"));
                }

                setText(sqlTable.toDisplayString());
            }

            return this;
        }
    };
}
