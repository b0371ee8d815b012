/*
 * Swing pane for choosing the database tables of a SELECT query: a list on the left shows the
 * available tables and a SQLTablePane on the right holds the chosen ones. populate fills the list
 * from a live connection and loads the tables already in a SelectSQL into the right pane. The add
 * button and a double-click both call addItems, which merges the list selection into the chosen
 * tables and fills in their column names. update writes the chosen tables back into a SelectSQL,
 * and checkValid rejects an empty choice. addItems reads columns through the database stored by
 * populate, so populate should run first.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui.source.sql;

import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.data.core.DataUtils;
import com.fr.data.impl.Database;
import com.fr.data.source.sql.SQLColumn;
import com.fr.data.source.sql.SQLTable;
import com.fr.data.source.sql.SelectSQL;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class TableSelectPane extends BasePane {

    /**
     * Set by populate and null until then; addItems passes it on to read the column names of newly
     * added tables.
     */
    private Database database;
    private JList sqlTableList;
    /**
     * Right-hand pane holding the chosen tables; its getSQLTables/setSQLTables are the only state
     * the other methods read or replace.
     */
    private SQLTablePane SQLTablePane;

    /**
     * 构造函数
     */
    public TableSelectPane() {
        initComponents();
    }

    /**
     * Layout: the available-tables list with the add button to its right sits in the west, and the
     * chosen-tables pane fills the center.
     */
    protected void initComponents() {
        super.initComponents();
        JPanel defaultPane = this.createCenterPane();
        defaultPane.setLayout(new BorderLayout());

        JPanel allLeftControlPane = new JPanel();
        defaultPane.add(allLeftControlPane, "West");
        allLeftControlPane.setLayout(new BorderLayout());

        JPanel leftPane = new JPanel();
        allLeftControlPane.add(leftPane, "Center");
        leftPane.setLayout(new BorderLayout(0, 4));
        leftPane.add(new JLabel(DesignInter.getLocText(getListTitle())), "North");

        // The model must stay a DefaultListModel, because populate and addItems cast getModel() to
        // that class.
        sqlTableList = new JList(new DefaultListModel());
        JScrollPane conditionScrollPane = new JScrollPane(sqlTableList);
        leftPane.add(conditionScrollPane, "Center");
        sqlTableList.setCellRenderer(myDefaultListCellRenderer);
        sqlTableList.setVisibleRowCount(12);
        conditionScrollPane.setPreferredSize(new Dimension(150, 220));
        // One contiguous range of tables can be added in a single step.
        sqlTableList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        sqlTableList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                // Two or more clicks act like the add button; failures are only printed, so the
                // dialog keeps running.
                if (evt.getClickCount() >= 2) {
                    try {
                        addItems();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
        });

        JPanel lrCenterButtonPane = new JPanel();
        allLeftControlPane.add(lrCenterButtonPane, "East");
        lrCenterButtonPane.setLayout(new VerticalFlowLayout(1, 6, 18));
        Dimension buttonSize = new Dimension(28, 28);

        JButton addButton = new JButton(DesignUtils.getIcon("/images/bind/updown/right.png"));
        lrCenterButtonPane.add(addButton);
        addButton.setAlignmentX(0.5F);
        addButton.setPreferredSize(buttonSize);
        addButton.setToolTipText(DesignInter.getLocText("Add"));
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                try {
                    addItems();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });

        JPanel rightPane = new JPanel();
        defaultPane.add(rightPane, "Center");
        rightPane.setLayout(new BorderLayout());
        rightPane.add(new JLabel(DesignInter.getLocText(getSelectedListTitle())), "North");
        SQLTablePane = new SQLTablePane();
        rightPane.add(new JScrollPane(SQLTablePane), "Center");
    }

    public String getListTitle() {
        return DesignInter.getLocText("SQLW-Available_Tables") + ":";
    }

    public String getSelectedListTitle() {
        return DesignInter.getLocText("SQLW-Selected_Tables") + ":";
    }

    /**
     * Builds the new chosen set from the pane's current tables, followed by the list's selected
     * tables not already present. Each new table is cloned so that adding column names later
     * changes the pane's copy, not the list entry; if cloning fails, the list entry itself is
     * added. The whole array then replaces the pane's contents.
     */
    final void addItems() throws Exception {
        List selectedTableDataList = new LinkedList();

        // 已经选中的记录
        SQLTable[] selectedSQLTables = SQLTablePane.getSQLTables();
        if ((selectedSQLTables != null) && (selectedSQLTables.length > 0)) {
            for (int j = 0; j < selectedSQLTables.length; j++) {
                selectedTableDataList.add(selectedSQLTables[j]);
            }
        }

        int sItemSelectedIndex = sqlTableList.getSelectedIndex();

        // selection记录
        Object sTableSelectedValues[] = sqlTableList.getSelectedValues();
        if (sTableSelectedValues != null && sTableSelectedValues.length > 0) {
            for (int i = 0; i < sTableSelectedValues.length; i++) {
                Object sTableSelectedValue = sTableSelectedValues[i];

                // contains() relies on SQLTable.equals, so whether a table is skipped as a
                // duplicate depends on how equals compares a list entry with the pane's clones.
                if (!selectedTableDataList.contains(sTableSelectedValue)) {
                    try {
                        selectedTableDataList.add(((SQLTable) sTableSelectedValue).clone());
                    } catch (CloneNotSupportedException cloneNotSupportedException) {
                        cloneNotSupportedException.printStackTrace();
                        selectedTableDataList.add(sTableSelectedValue);
                    }
                }
            }
        }

        // 要选中的Table
        if (selectedTableDataList.size() > 0) {
            selectedSQLTables = new SQLTable[selectedTableDataList.size()];
            selectedTableDataList.toArray(selectedSQLTables);
            addSQLTablesToSQLTablePane(database, selectedSQLTables);
        }

        DefaultListModel tableListModel = (DefaultListModel) sqlTableList.getModel();
        // Moves the list selection one row on, so repeated clicks add tables in turn. With 5
        // tables: index 2 becomes 3, index 4 (the last) wraps to 0, and an index of 5 or more
        // falls back to 4. With nothing selected (-1), the selection stays empty.
        if (sItemSelectedIndex >= 0) {
            if (sItemSelectedIndex >= tableListModel.size()) {
                sqlTableList.setSelectedIndex(tableListModel.size() - 1);
            } else {
                if (sItemSelectedIndex == tableListModel.size() - 1)
                    sqlTableList.setSelectedIndex(0);
                else {
                    sqlTableList.setSelectedIndex(sItemSelectedIndex + 1);
                }
            }

            sqlTableList.ensureIndexIsVisible(sqlTableList.getSelectedIndex());
        }
    }

    /**
     * A table that already has column names is skipped, so repeated adds never duplicate its
     * columns. For the rest, DataUtils.readSQLColumns supplies the names; if it fails or returns
     * none, the table stays without columns and the loop goes on. Finally, the full array, skipped
     * tables included, is set on the pane.
     */
    private void addSQLTablesToSQLTablePane(Database database, SQLTable[] sqlTables) throws Exception {
        if (sqlTables.length > 0) {
            for (int i = 0; i < sqlTables.length; i++) {
                SQLTable curSQLTable = sqlTables[i];
                if (curSQLTable.getColumnNameCount() > 0) {
                    continue;
                }

                try {
                    SQLColumn[] sqlColumns = DataUtils.readSQLColumns(database, curSQLTable.getName(), curSQLTable.getDisplayName(), curSQLTable.getAlias());
                    if (sqlColumns == null || sqlColumns.length <= 0) {
                        continue;
                    }

                    for (int j = 0; j < sqlColumns.length; j++) {
                        curSQLTable.addColumnName(sqlColumns[j].getName());
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        }

        // 然后设置SQLTablePane
        SQLTablePane.setSQLTables(sqlTables);
    }

    /**
     * Returns at once on a null database and leaves the list as it was. Otherwise it replaces the
     * list contents with the tables read over a fresh connection. The connection is closed in the
     * finally block, even if reading or filling the pane throws.
     */
    public void populate(Database database, SelectSQL selectSQL) throws Exception {
        this.database = database;
        if (this.database == null) {
            return;
        }

        Map tableNameMap = null;
        // The database's table-name map, when present, supplies display names for both the
        // available and the chosen tables.
        if (database.getTableNameMap() != null) {
            tableNameMap = database.getTableNameMap();
        }

        Connection connection = this.database.createConnection();
        try {
        SQLTable[] sqlTableArray = DataUtils.readSQLTableArray(connection);
        DefaultListModel listModel = (DefaultListModel) sqlTableList.getModel();
        listModel.removeAllElements();

        for (int i = 0; i < sqlTableArray.length; i++) {
            String name = sqlTableArray[i].getName();
            String displayName = null;
            if (tableNameMap != null) {
                displayName = (String) tableNameMap.get(name);
            }

            // A null display name is set when there is no map or no entry for the name, so any
            // earlier display name is overwritten.
            sqlTableArray[i].setDisplayName(displayName);
            listModel.addElement(sqlTableArray[i]);
        }
        if (listModel.size() > 0) {
            // Selecting the first row lets the add button act at once, without the user clicking
            // the list first.
            sqlTableList.setSelectedIndex(0);
        }

        // 填充选中的数据
        if (selectSQL != null) {
            // The SelectSQL's tables get display names from the same map and are then sent through
            // addSQLTablesToSQLTablePane to gain columns and fill the right pane.
            int selectedSQLTableCount = selectSQL.getSQLTableCount();
            SQLTable[] selectedSQLTables = new SQLTable[selectedSQLTableCount];

            for (int i = 0; i < selectedSQLTableCount; i++) {
                selectedSQLTables[i] = selectSQL.getSQLTable(i);
                String name = selectedSQLTables[i].getName();
                String displayName = null;
                if (tableNameMap != null) {
                    displayName = (String) tableNameMap.get(name);
                }

                selectedSQLTables[i].setDisplayName(displayName);
            }

            //为选中表添加字段
            addSQLTablesToSQLTablePane(this.database, selectedSQLTables);
        }
        } finally {
            connection.close();
        }
    }

    public void update(SelectSQL selectSQL) {
        // Clearing first makes the SelectSQL mirror the pane exactly; an empty pane leaves it with
        // no tables.
        selectSQL.clearSQLTables();
        SQLTable[] selectedSQLTables = SQLTablePane.getSQLTables();
        if (selectedSQLTables == null || selectedSQLTables.length <= 0) {
            return;
        }
        for (int i = 0; i < selectedSQLTables.length; i++) {
            selectSQL.addSQLTable(selectedSQLTables[i]);
        }
    }

    /**
     * Throws with a localized message when the pane holds no table; it returns normally otherwise.
     */
    public void checkValid() throws Exception {
        SQLTable[] selectedSQLTables = SQLTablePane.getSQLTables();
        if (selectedSQLTables == null || selectedSQLTables.length <= 0) {
            throw new Exception(DesignInter.getLocText("SQLW-Need_to_select_one_table_at_least") + ".");
        }
    }

    DefaultListCellRenderer myDefaultListCellRenderer = new DefaultListCellRenderer() {

        // SQLTable values get the table icon when their type equals "TABLE" and the view icon for
        // any other type, with toDisplayString as the text. Other values keep the default
        // rendering.
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value instanceof SQLTable) {
                SQLTable sqlTable = (SQLTable) value;

                if (sqlTable.getType().equals("TABLE")) {
                    this.setIcon(DesignUtils.getIcon("/images/file/sqlTable.png"));
                } else {
                    this.setIcon(DesignUtils.getIcon("/images/file/sqlViewTable.png"));
                }
                this.setText(sqlTable.toDisplayString());
            }
            return this;

        }
    };
}
