/*
 * Builds a SELECT statement through a modal four-step wizard with one tab each for tables,
 * columns, WHERE conditions and ORDER BY columns. Every tab pane reads the tables chosen so far
 * from the dialog's shared selectSQL in populate and writes its own part back in update. Switching
 * tabs runs checkWizardTab, which validates the table tab when it is left, copies every pane into
 * selectSQL and then repopulates the tab being entered, so later tabs see the current table
 * choice. Callers create the dialog with showWindow, call populate with a Database, show it and
 * read the result from update.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui.source.sql;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.core.AbstractSelectPane;
import com.milatec.pf.reportcy.design.core.EditorPane;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.base.core.GUICoreUtils;
import com.fr.data.impl.Database;
import com.fr.data.source.sql.SQLColumn;
import com.fr.data.source.sql.SQLOrderByColumn;
import com.fr.data.source.sql.SQLTable;
import com.fr.data.source.sql.SQLWhereCondition;
import com.fr.data.source.sql.SelectSQL;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.core.BasePane;
import com.fr.report.core.ReportCoreConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Holds the shared SelectSQL and the four panes; the nested panes reach back through their dialog
 * field to read selectSQL and the shared renderer.
 */
public class SelectWizardDialog extends BaseDialog {

    private static final long serialVersionUID = -5237312853147966066L;

    /**
     * Launches the wizard on a throwaway frame and collects the statement only when the dialog
     * closes with OK.
     */
    public static void main(String[] args) {
        SelectWizardDialog dialog = SelectWizardDialog.showWindow(new JFrame());
        BuildPanelTools.center(dialog);// center
        dialog.show();
        if (dialog.getReturnValue() == JOptionPane.OK_OPTION) {
            dialog.update();
        }
    }

    /**
     * 选择的数据库。
     */
    private Database database;

    /**
     * Select语句的SQL。
     */
    private SelectSQL selectSQL = new SelectSQL();

    /**
     * 包含各种向导的处理
     */
    private JTabbedPane wizardTabbedPane;

    /**
     * 上次查看的向导面板
     */
    private Component lastSelectedComponent;

    /**
     * 列单元格渲染，判断列是否有排序
     */
    private ColumnSelectListCellRenderer columnSelectListCellRenderer;

    /**
     * 选择数据库的表
     */
    private TableTreeSelectPane tableSelectPane;
    /**
     * 选择表里的列
     */
    private ColumnSelectPane columnSelectPane;
    /**
     * 定义条件
     */
    private ConditionDefinePane conditionDefinePane;
    /**
     * ORDER BY step; it is the last tab, so Next is disabled while it is shown.
     */
    private SortSelectPane sortSelectPane;
    /**
     * Previous and Next only move the tab selection; all checking happens in
     * wizardTabChangeListener.
     */
    private JButton previousButton;
    private JButton nextButton;

    /**
     * Picks the constructor that matches the owner type; any Window that is neither a Frame nor a
     * Dialog fails the cast with ClassCastException.
     */
    public static SelectWizardDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new SelectWizardDialog((Frame) window);
        } else {
            return new SelectWizardDialog((Dialog) window);
        }
    }

    /**
     * Both constructors build the whole UI at once, so populate can be called right after
     * showWindow returns.
     */
    private SelectWizardDialog(Frame parent) {
        super(parent);
        this.initComponents();
    }

    private SelectWizardDialog(Dialog parent) {
        super(parent);
        this.initComponents();
    }

    protected void initComponents() {
        // 列单元格渲染，判断列是否有排序
        columnSelectListCellRenderer = new ColumnSelectListCellRenderer(this);

        // The renderer above is assigned before super.initComponents and before any pane is
        // created, so it is already set whenever a pane's getSelectedListCellRenderer reads it.
        super.initComponents();
        // The cast requires the content pane to be a JPanel; the tabs go in its center and the
        // buttons in its south.
        JPanel defaultPane = (JPanel) this.getContentPane();

        wizardTabbedPane = new JTabbedPane();
        defaultPane.add(wizardTabbedPane, BorderLayout.CENTER);

        // Tab order fixes the wizard order: index 0 tables, 1 columns, 2 conditions, 3 sort;
        // Previous and Next step through these indices.
        tableSelectPane = new TableTreeSelectPane();
        wizardTabbedPane.addTab(DesignInter.getLocText("SQLW-Tables"), tableSelectPane);

        columnSelectPane = new ColumnSelectPane(this);
        wizardTabbedPane.addTab(DesignInter.getLocText("SQLW-Columns"), columnSelectPane);

        // 定义条件
        conditionDefinePane = new ConditionDefinePane(this);
        wizardTabbedPane.addTab(DesignInter.getLocText("SQLW-Conditions"), conditionDefinePane);

        // 排序
        sortSelectPane = new SortSelectPane(this);
        wizardTabbedPane.addTab(DesignInter.getLocText("SQLW-Sort"), sortSelectPane);

        // Matches the tab that JTabbedPane selects when the first tab is added, so the first
        // switch is treated as leaving the table pane and validates it.
        lastSelectedComponent = tableSelectPane;
        // The listener is attached only after all tabs exist, so the selection change fired when
        // the first tab is added does not run checkWizardTab during construction.
        wizardTabbedPane.addChangeListener(wizardTabChangeListener);

        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        this.setModal(true);
        this.setSize(620, 450);
        this.setTitle(DesignInter.getLocText("SQLW-Wizard") + "...");

        GUICoreUtils.setWindowCenter(this.getOwner(), this);
        // Sets the starting button state: tab 0 is selected, so Previous starts disabled.
        checkControlButtons();
    }

    protected JPanel createControlButtonPane() {
        JPanel controlPane = new JPanel();
        controlPane.setLayout(new BorderLayout());

        JPanel buttonsPane = new JPanel();
        controlPane.add(buttonsPane, BorderLayout.EAST);
        // One row of four equal cells with 4-pixel gaps holds Previous, Next, Finish and Cancel;
        // placing the row EAST right-aligns it.
        buttonsPane.setLayout(new GridLayout(1, 4, 4, 0));

        previousButton = new JButton(DesignInter.getLocText("SQLW-Previous"));
        previousButton.setMnemonic('P');
        buttonsPane.add(previousButton);
        previousButton.addActionListener(previousActionListener);

        nextButton = new JButton(DesignInter.getLocText("SQLW-Next"));
        nextButton.setMnemonic('N');
        buttonsPane.add(nextButton);
        nextButton.addActionListener(nextActionListener);

        JButton finishButton = new JButton(DesignInter.getLocText("SQLW-Finish"));
        finishButton.setMnemonic('f');
        buttonsPane.add(finishButton);
        finishButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                SelectWizardDialog.this.doOK();
            }
        });

        JButton cancelButton = new JButton(DesignInter.getLocText("Cancel"));
        cancelButton.setMnemonic('C');
        buttonsPane.add(cancelButton);
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                SelectWizardDialog.this.doCancel();
            }
        });

        // Pressing Enter in the dialog triggers Finish rather than Next.
        this.getRootPane().setDefaultButton(finishButton);

        return controlPane;
    }

    /**
     * Stores the database for the later repopulation in checkWizardTab. The table pane starts from
     * a fresh SelectSQL, while the other three panes build their lists from the dialog's
     * selectSQL. An exception from any pane goes straight to the caller.
     */
    public void populate(Database database) throws Exception {
        this.database = database;
        tableSelectPane.populate(database, new SelectSQL());
        columnSelectPane.populate(database);

        conditionDefinePane.populate(database);
        sortSelectPane.populate(database);
    }

    /**
     * Writes each pane's state into the single selectSQL instance in tab order and returns that
     * same object, so repeated calls change it in place. The column, condition and sort panes
     * clear their own part before refilling it, so a second call does not duplicate their entries.
     */
    public SelectSQL update() {
        tableSelectPane.update(this.selectSQL);
        columnSelectPane.update(selectSQL);
        conditionDefinePane.update(selectSQL);
        sortSelectPane.update(selectSQL);
        return this.selectSQL;
    }

    /**
     * Enables both buttons, then disables Previous on the first tab and Next on the last. With
     * four tabs: index 0 turns Previous off, index 3 turns Next off, indices 1 and 2 leave both
     * on; index -1 (no tab) also turns Previous off.
     */
    private void checkControlButtons() {
        previousButton.setEnabled(true);
        nextButton.setEnabled(true);

        int selectedIndex = wizardTabbedPane.getSelectedIndex();
        if (selectedIndex <= 0) {
            previousButton.setEnabled(false);
        }
        if (selectedIndex >= (wizardTabbedPane.getTabCount() - 1)) {
            nextButton.setEnabled(false);
        }
    }

    /**
     * Runs on every tab switch. Any exception from validating, updating or repopulating is shown
     * as a message, and the buttons are refreshed even then so they match whichever tab ended up
     * selected.
     */
    ChangeListener wizardTabChangeListener = new ChangeListener() {
        public void stateChanged(ChangeEvent evt) {
            try {
                checkWizardTab();
            } catch (Exception exp) {
                exp.printStackTrace();
                JOptionPane.showMessageDialog(SelectWizardDialog.this, exp.getMessage());
            }
            checkControlButtons();
        }
    };

    ActionListener previousActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            // No bounds check here: checkControlButtons disables this button on tab 0, which keeps
            // the new index at 0 or above.
            wizardTabbedPane.setSelectedIndex(wizardTabbedPane.getSelectedIndex() - 1);
        }
    };

    ActionListener nextActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            // Disabled on the last tab, so the index stays below the tab count; the change fires
            // wizardTabChangeListener, which validates and repopulates.
            wizardTabbedPane.setSelectedIndex(wizardTabbedPane.getSelectedIndex() + 1);
        }
    };

    /**
     * Handles the move from lastSelectedComponent to the newly selected tab. On success all panes
     * are copied into selectSQL first and only then is the entered pane repopulated, so its own
     * earlier choices, just written by update, are read back together with the current table list.
     */
    private void checkWizardTab() throws Exception {
        if (lastSelectedComponent == null) {
            return;
        }

        // Only leaving the table tab is checked; moves away from the other tabs pass without
        // validation.
        if (lastSelectedComponent.equals(tableSelectPane)) {
            try {
                tableSelectPane.checkValid();
            } catch (Exception exp) {
                JOptionPane.showMessageDialog(this, exp.getMessage());
                // On failure the table tab is reselected with this listener detached, so the
                // revert does not re-enter checkWizardTab; lastSelectedComponent stays the table
                // pane and selectSQL is left untouched.
                wizardTabbedPane.removeChangeListener(wizardTabChangeListener);
                wizardTabbedPane.setSelectedComponent(lastSelectedComponent);
                wizardTabbedPane.addChangeListener(wizardTabChangeListener);
                return;
            }
        }

        update();
        Component selectTabComponent = wizardTabbedPane.getSelectedComponent();

        // Returning to the table tab does not repopulate it, so its widgets keep their own state.
        if (selectTabComponent.equals(columnSelectPane)) {
            columnSelectPane.populate(database);
        } else if (selectTabComponent.equals(conditionDefinePane)) {
            conditionDefinePane.populate(database);
        } else if (selectTabComponent.equals(sortSelectPane)) {
            sortSelectPane.populate(database);
        }

        // Remembered so the next switch knows which pane is being left.
        lastSelectedComponent = selectTabComponent;
    }

    /**
     * Shows each SQLColumn as qualifier.displayName with an icon, where the qualifier is the table
     * alias when set and the table display name otherwise; the tooltip uses the raw table and
     * column names. Other values show their toString, and null shows empty text.
     */
    static class ColumnSelectListCellRenderer extends DefaultListCellRenderer {

        private static final long serialVersionUID = 3376820564307735357L;
        private final SelectWizardDialog dialog;

        ColumnSelectListCellRenderer(SelectWizardDialog dialog) {
            this.dialog = dialog;
        }

        public Component getListCellRendererComponent(JList list, Object value, int index,
                                                      boolean isSelected, boolean cellHasFocus) {
            // The super call resets colors, icon and text for this cell and returns this renderer
            // itself, so the text and icon set afterwards change the returned component.
            Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            String txt = null;
            if (value instanceof SQLColumn) {
                SQLColumn column = (SQLColumn) value;
                txt = column.getDisplayName();

                StringBuffer str = new StringBuffer();
                StringBuffer tooltip = new StringBuffer();
                String alias = StringEx.sNull(column.getSQLTableAlias());
                // Example: table ORDERS with display name Orders and no alias, column AMT shown as
                // Amount: text Orders.Amount, tooltip ORDERS.AMT. With alias o the text is
                // o.Amount and the tooltip o.AMT.
                if ("".equalsIgnoreCase(alias)) {
                    str.append(column.getSQLTableDiaplayName()).append(".").append(column.getDisplayName());
                    tooltip.append(column.getSQLTableName()).append(".").append(column.getName());
                } else {
                    str.append(alias).append(".").append(column.getDisplayName());
                    tooltip.append(alias).append(".").append(column.getName());
                }
                this.setToolTipText(tooltip.toString());
                txt = str.toString();

                this.setIcon(DesignUtils.getIcon("/images/bind/sqlColumn.png"));
                // Order-by entries swap the plain column icon for an ascending or descending one,
                // so the sort tab shows each column's direction; this branch is reached only for
                // SQLOrderByColumn values that are also SQLColumn instances.
                if (value instanceof SQLOrderByColumn) {
                    SQLOrderByColumn order = (SQLOrderByColumn) value;
                    if (order.isAscend()) {
                        this.setIcon(DesignUtils.getIcon("/images/bind/updown/sqlAscColumn.png"));
                    } else {
                        this.setIcon(DesignUtils.getIcon("/images/bind/updown/sqlDescColumn.png"));
                    }
                }
            } else {
                txt = (value == null) ? "" : value.toString();
            }

            super.setText(txt);
            return comp;
        }
    }

    /**
     * Column step: list offers every column of the chosen tables and selectedList holds the
     * columns to SELECT; both lists are inherited from AbstractSelectPane.
     */
    static class ColumnSelectPane extends AbstractSelectPane {

        private final SelectWizardDialog dialog;

        public ColumnSelectPane(SelectWizardDialog dialog) {
            this.dialog = dialog;

            initComponents();

            // Both lists get their own renderer instance, separate from the dialog's shared one
            // returned by getSelectedListCellRenderer.
            ColumnSelectListCellRenderer renderer = new ColumnSelectListCellRenderer(this.dialog);
            list.setCellRenderer(renderer);
            selectedList.setCellRenderer(renderer);
        }

        public String getListTitle() {
            return DesignInter.getLocText("SQLW-Available_Columns") + ":";
        }

        public String getSelectedListTitle() {
            return DesignInter.getLocText("SQLW-Selected_Columns") + ":";
        }

        /**
         * Rebuilds both lists from dialog.selectSQL: one SQLColumn per column of each chosen
         * table, in table order and then column order, and beside them the columns already
         * selected.
         */
        public void populate(Database database) throws Exception {
            List sqlColumnList = new LinkedList();

            int sqlTableCount = this.dialog.selectSQL.getSQLTableCount();
            SQLTable sqlTable;
            String columnName;
            String columnDisplayName;
            Class classType;
            SQLColumn sqlColumn;
            if (sqlTableCount > 0) {
                for (int i = 0; i < sqlTableCount; i++) {
                    sqlTable = this.dialog.selectSQL.getSQLTable(i);
                    int columnCount = sqlTable.getColumnNameCount();
                    for (int j = 0; j < columnCount; j++) {
                        columnName = sqlTable.getColumnName(j);
                        columnDisplayName = null;
                        // Display-name and type lists may be shorter than the name list: a missing
                        // display name stays null and a missing type falls back to String.class.
                        // Example: 3 names, 2 display names and no types give a third column with
                        // a null display name, and all three typed String.
                        if (j < sqlTable.getColumnDisplayNameCount()) {
                            columnDisplayName = sqlTable.getColumnDisplayName(j);
                        }
                        classType = String.class;
                        if (j < sqlTable.getColumnTypeCount()) {
                            classType = sqlTable.getColumnType(j);
                        }

                        // Each column records its table's name, display name and alias, which the
                        // renderers use for the qualifier and tooltip.
                        sqlColumn = new SQLColumn(columnName, columnDisplayName,
                                classType, sqlTable.getName(), sqlTable.getDisplayName(), sqlTable.getAlias());

                        sqlColumnList.add(sqlColumn);
                    }
                }
            }

            // Available columns are listed in full, including ones already selected; the cast
            // requires the list to use a DefaultListModel.
            DefaultListModel listModel = (DefaultListModel) list.getModel();
            listModel.removeAllElements();
            Object tmpObj;
            for (int i = 0, size = sqlColumnList.size(); i < size; i++) {
                tmpObj = sqlColumnList.get(i);
                listModel.addElement(tmpObj);
            }
            // Preselects the first entry of a non-empty list; an empty list leaves nothing
            // selected.
            if (listModel.size() > 0) {
                this.list.setSelectedIndex(0);
            }

            DefaultListModel selectedListModel = (DefaultListModel) selectedList.getModel();
            selectedListModel.removeAllElements();
            // Selected columns come from selectSQL, which update filled from this same list just
            // before checkWizardTab called populate, so earlier choices survive a tab switch.
            int selectTableCount = this.dialog.selectSQL.getSelectColumnCount();
            for (int i = 0; i < selectTableCount; i++) {
                selectedListModel.addElement(this.dialog.selectSQL.getSelectColumn(i));
            }
            if (selectedListModel.size() > 0) {
                this.selectedList.setSelectedIndex(0);
            }
            checkInnerButtonEnabled();
        }


        /**
         * Replaces the SELECT column list with selectedList in display order, so list order
         * becomes column order in selectSQL; every entry must be an SQLColumn or the cast fails.
         */
        public void update(SelectSQL selectSQL) {
            selectSQL.clearSelectColumns();
            DefaultListModel selectedListModel = (DefaultListModel) selectedList.getModel();
            int size = selectedListModel.size();
            for (int i = 0; i < size; i++) {
                selectSQL.addSelectColumn((SQLColumn) selectedListModel.get(i));
            }
        }


        /**
         * This step has no rule; any selection, including none, is accepted.
         */
        public void checkValid() throws Exception {
        }

        /**
         * Supplies the dialog-wide renderer rather than a new one.
         */
        public DefaultListCellRenderer getSelectedListCellRenderer() {
            return dialog.columnSelectListCellRenderer;
        }
    }

    /**
     * Pads the pane by 4 pixels and fills it with a scrollable list inside a titled Where border;
     * the list is held only in a local variable.
     */
    static class ConditionSelectPane extends BasePane {

        private final SelectWizardDialog dialog;

        public ConditionSelectPane(SelectWizardDialog dialog) {
            this.dialog = dialog;

            initComponents();
        }

        protected void initComponents() {
            this.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
            this.setLayout(new BorderLayout());
            JPanel joinConditionListPane = new JPanel();
            this.add(joinConditionListPane, BorderLayout.CENTER);
            joinConditionListPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                    DesignInter.getLocText("Where") + ":"));
            joinConditionListPane.setLayout(new BorderLayout());
            JList joinConditionList = new JList();
            joinConditionListPane.add(new JScrollPane(joinConditionList));
        }
    }

    /**
     * 条件数据面板
     *
     */
    static class ConditionDefinePane extends BasePane {

        /**
         * Column choice; selecting a column rebuilds the operator list.
         */
        JComboBox sqlColumnComboBox;
        /**
         * Holds operator codes as Integer values, turned into text by its renderer.
         */
        JComboBox conditionOPComboBox;
        /**
         * Holds exactly one child, editorPane or paramerPane, swapped by paramerCheckBox.
         */
        JPanel editPlacePane;
        // 条件控制
        JCheckBox paramerCheckBox;
        JPanel paramerPane;
        /**
         * Parameter name; left blank, the add button uses the column name instead.
         */
        JTextField paramerTextField;
        EditorPane editorPane;
        JRadioButton andRadioButton;
        private JRadioButton orRadioButton;
        /**
         * Conditions built so far, in the order they were added; its DefaultListModel is set in
         * the constructor.
         */
        JList conditionsList;
        JButton modifyButton;
        JButton removeButton;

        /**
         * ChangeListeners notified by fireChangeListener after each add or remove.
         */
        private List changeListenerList;

        private final SelectWizardDialog dialog;

        /**
         * Creates the components that initComponents lays out and that its listeners refer to, so
         * they must exist before initComponents runs.
         */
        public ConditionDefinePane(SelectWizardDialog dialog) {
            this.dialog = dialog;
            this.editPlacePane = new JPanel();
            this.paramerPane = new JPanel();
            this.editorPane = new EditorPane();

            this.andRadioButton = new JRadioButton(DesignInter.getLocText("ConditionB-AND") + "  ");
            this.orRadioButton = new JRadioButton(DesignInter.getLocText("ConditionB-OR"));

            this.conditionsList = new JList(new DefaultListModel());
            this.changeListenerList = new LinkedList();

            initComponents();
        }

        protected void initComponents() {
            super.initComponents();

            // All controls go into the panel returned by createCenterPane, with a 12-pixel
            // vertical gap between the editing area and the condition list.
            JPanel defaultPane = this.createCenterPane();// center
            defaultPane.setLayout(new BorderLayout(0, 12));

            JPanel controlPane = new JPanel();// north,BorderLayout
            defaultPane.add(controlPane, BorderLayout.NORTH);
            controlPane.setLayout(new BorderLayout());

            JPanel conControlPane = new JPanel();// north,BorderLayout
            controlPane.add(conControlPane, BorderLayout.NORTH);
            conControlPane.setLayout(new BorderLayout());

            JPanel leftConControlPane = new JPanel();// condition's west,FlowLayout
            conControlPane.add(leftConControlPane, BorderLayout.WEST);
            leftConControlPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 2));

            JPanel gridSelectColumnPane = new JPanel();//available column
            leftConControlPane.add(gridSelectColumnPane);
            gridSelectColumnPane.setLayout(new GridLayout(2, 1));

            gridSelectColumnPane.add(new JLabel(DesignInter.getLocText("ConditionB-Available_Columns") + ":"));
            this.sqlColumnComboBox = new JComboBox(new DefaultComboBoxModel());
            gridSelectColumnPane.add(this.sqlColumnComboBox);

            // Applies the same text, tooltip and icon rules as ColumnSelectListCellRenderer to the
            // column combo box.
            this.sqlColumnComboBox.setRenderer(new DefaultListCellRenderer() {
                public Component getListCellRendererComponent(JList list, Object value,
                                                              int index, boolean isSelected, boolean cellHasFocus) {
                    Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                    String txt = "";

                    if (value instanceof SQLColumn) {
                        SQLColumn column = (SQLColumn) value;
                        txt = column.getDisplayName();

                        StringBuffer str = new StringBuffer();
                        StringBuffer tooltip = new StringBuffer();
                        String alias = StringEx.sNull(column.getSQLTableAlias());
                        if ("".equalsIgnoreCase(alias)) {
                            str.append(column.getSQLTableDiaplayName()).append(".").append(column.getDisplayName());
                            tooltip.append(column.getSQLTableName()).append(".").append(column.getName());
                        } else {
                            str.append(alias).append(".").append(column.getDisplayName());
                            tooltip.append(alias).append(".").append(column.getName());
                        }
                        this.setToolTipText(tooltip.toString());
                        txt = str.toString();

                        this.setIcon(DesignUtils.getIcon("/images/bind/sqlColumn.png"));
                        if (value instanceof SQLOrderByColumn) {
                            SQLOrderByColumn order = (SQLOrderByColumn) value;
                            if (order.isAscend()) {
                                this.setIcon(DesignUtils.getIcon("/images/bind/updown/sqlAscColumn.png"));
                            } else {
                                this.setIcon(DesignUtils.getIcon("/images/bind/updown/sqlDescColumn.png"));
                            }
                        }
                    } else {
                        txt = (value == null) ? "" : value.toString();
                    }

                    super.setText(txt);

                    return comp;
                }
            });
            // Only SELECTED events are handled, because a selection change also fires DESELECTED
            // for the old item. The operator list is rebuilt from the operators supported for the
            // column's type, keeping codes up to 5; when no SQLColumn is selected the old operator
            // list stays.
            sqlColumnComboBox.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent evt) {
                    if (evt.getStateChange() == ItemEvent.SELECTED) {
                        Object item = sqlColumnComboBox.getSelectedItem();
                        SQLColumn sqlColumn = null;
                        if (item instanceof SQLColumn) {
                            sqlColumn = (SQLColumn) item;
                        }

                        if (sqlColumn != null) {
                            DefaultComboBoxModel opComboBoxModel = (DefaultComboBoxModel) conditionOPComboBox.getModel();
                            opComboBoxModel.removeAllElements();
                            int[] opArrays = ReportCoreConstants.getSupportOperators(sqlColumn.getType());
                            for (int i = 0, len = opArrays.length; i < len; i++) {
                                if (opArrays[i] <= 5) {
                                    opComboBoxModel.addElement(new Integer(opArrays[i]));

                                }
                            }
                        }
                    }
                }
            });

            JPanel gridOPPane = new JPanel();// condition select pane
            leftConControlPane.add(gridOPPane);
            gridOPPane.setLayout(new GridLayout(2, 1));

            gridOPPane.add(new JLabel(DesignInter.getLocText("ConditionB-Operator") + ":"));
            conditionOPComboBox = new JComboBox(new DefaultComboBoxModel());
            gridOPPane.add(conditionOPComboBox);

            // Before any column is chosen, the operator list holds every known operator code up to
            // 5, the same cut-off used when a column is selected.
            DefaultComboBoxModel opComboBoxModel = (DefaultComboBoxModel) conditionOPComboBox.getModel();
            int[] allOperators = ReportCoreConstants.getAllOperators();
            for (int i = 0; i < allOperators.length; i++) {
                if (allOperators[i] <= 5) {
                    opComboBoxModel.addElement(new Integer(allOperators[i]));
                }
            }

            // Integer codes are shown through getOperatorString; anything else falls back to
            // toString.
            conditionOPComboBox.setRenderer(new DefaultListCellRenderer() {
                public Component getListCellRendererComponent(JList list, Object value,
                                                              int index, boolean isSelected, boolean cellHasFocus) {
                    Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                    String txt = "";

                    if (value instanceof Integer) {
                        Integer opInteger = (Integer) value;
                        txt = ReportCoreConstants.getOperatorString(opInteger.intValue());
                    } else {
                        txt = (value == null) ? "" : value.toString();
                    }

                    super.setText(txt);

                    return comp;
                }
            });

            JPanel gridValuePane = new JPanel();
            conControlPane.add(gridValuePane, BorderLayout.CENTER);

            gridValuePane.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
            gridValuePane.setLayout(new GridLayout(2, 1));

            JPanel topGridValuePane = new JPanel();
            gridValuePane.add(topGridValuePane);
            topGridValuePane.setLayout(new BorderLayout());

            topGridValuePane.add(new JLabel(DesignInter.getLocText("ConditionB-Value") + ":"), BorderLayout.WEST);
            this.paramerCheckBox = new JCheckBox(DesignInter.getLocText("ConditionB-Input_Condition_Parameter"));
            topGridValuePane.add(this.paramerCheckBox, BorderLayout.EAST);
            // Toggling the box swaps the single child of editPlacePane; validate and repaint are
            // needed so the new child is laid out and drawn. Adding without a constraint puts it
            // in BorderLayout.CENTER.
            paramerCheckBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    if (paramerCheckBox.isSelected()) {
                        editPlacePane.removeAll();
                        editPlacePane.add(paramerPane);
                        editPlacePane.validate();
                        editPlacePane.repaint();
                    } else {
                        editPlacePane.removeAll();
                        editPlacePane.add(editorPane);
                        editPlacePane.validate();
                        editPlacePane.repaint();
                    }
                }
            });

            gridValuePane.add(this.editPlacePane);
            editPlacePane.setLayout(new BorderLayout());

            // 默认编辑器添加
            editPlacePane.add(editorPane, BorderLayout.CENTER);

            // Condition Parameter
            paramerPane.setLayout(new BorderLayout());
            // The field sits between [? and ?] labels; the stored value is wrapped in plain
            // question marks by the add button.
            paramerPane.add(new JLabel("[?"), BorderLayout.WEST);
            paramerPane.add(new JLabel("?]"), BorderLayout.EAST);
            this.paramerTextField = new JTextField();
            paramerPane.add(this.paramerTextField, BorderLayout.CENTER);
            paramerTextField.setFont(new Font("Dialog", Font.BOLD, 12));
            paramerTextField.setHorizontalAlignment(JTextField.CENTER);

            JPanel addControlPane = new JPanel();
            controlPane.add(addControlPane, BorderLayout.CENTER);
            addControlPane.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 2));

            ButtonGroup bg = new ButtonGroup();
            bg.add(this.andRadioButton);
            bg.add(this.orRadioButton);
            // AND is the default joiner for new conditions.
            this.andRadioButton.setSelected(true);

            JPanel radioPane = new JPanel();
            addControlPane.add(radioPane);
            radioPane.setLayout(new GridLayout(1, 2));
            radioPane.add(this.andRadioButton);
            radioPane.add(this.orRadioButton);
            // gap
            addControlPane.add(Box.createHorizontalStrut(12));

            JButton addButton = new JButton(DesignInter.getLocText("Add"));
            this.modifyButton = new JButton("修改");
            addButton.setIcon(DesignUtils.getIcon("/images/control/add.png"));
            addControlPane.add(addButton);
            addButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    // Adds one condition from the current editor state; nothing happens unless an
                    // SQLColumn is selected in the combo box.
                    Object selectedColumnObj = sqlColumnComboBox.getSelectedItem();
                    // 选择sql列
                    if (!(selectedColumnObj instanceof SQLColumn)) {
                        return;
                    }

                    SQLColumn sqlColumn = (SQLColumn) selectedColumnObj;
                    String columnValue = editorPane.getEditorValue();
                    // In parameter mode the editor value is replaced by the parameter name wrapped
                    // in question marks. Example: column AMT with a blank field gives ?AMT?;
                    // typing minAmt gives ?minAmt?.
                    if (paramerCheckBox.isSelected()) {
                        String param = StringEx.sNull(paramerTextField.getText());
                        if ("".equalsIgnoreCase(param)) {
                            param = sqlColumn.getName();
                        }
                        param = "?" + param + "?";
                        columnValue = param;
                    }

                    // Operator code 0 is used when no Integer operator is selected.
                    int conditionOP = 0;
                    Object opObject = conditionOPComboBox.getSelectedItem();
                    if (opObject instanceof Integer) {
                        conditionOP = ((Integer) opObject).intValue();
                    }

                    // The AND/OR choice is stored in each condition, so every condition carries
                    // its own joiner.
                    boolean isAnd = andRadioButton.isSelected();

                    SQLWhereCondition wc = new SQLWhereCondition(sqlColumn, columnValue, conditionOP, isAnd);
                    DefaultListModel listModel = (DefaultListModel) conditionsList.getModel();
                    // Appended at the end, so list order is the order update passes to selectSQL.
                    listModel.addElement(wc);

                    fireChangeListener();
                }
            });

            JButton modifyButton = new JButton(DesignInter.getLocText("Modify"));
            modifyButton.setIcon(DesignUtils.getIcon("/images/bind/rename.png"));
            modifyButton.setMnemonic('M');
            modifyButton.setEnabled(false);
            modifyButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // 查找选中的条件
                    SQLWhereCondition sqlWhereCondition = (SQLWhereCondition) conditionsList.getSelectedValue();
                    if (null == sqlWhereCondition){
                        return;
                    }
                    // 把选中条件的列、运算符和值填回编辑控件
                    sqlColumnComboBox.setSelectedItem(sqlWhereCondition.getLeftSQLColumn());
                    // Set after the column, because selecting the column can rebuild the operator
                    // list and would drop an operator chosen before it. A non-editable JComboBox
                    // keeps its current selection when the item is not in its list.
                    conditionOPComboBox.setSelectedItem(Integer.valueOf(sqlWhereCondition.getOperator()));

                    // The AND/OR choice and the parameter box are not restored from the condition.
                    editorPane.setEditorValue(sqlWhereCondition.getRightValue());
                }
            });

            JPanel previewPane = new JPanel();// center pane
            defaultPane.add(previewPane, BorderLayout.CENTER);
            previewPane.setLayout(new BorderLayout(2, 0));
            previewPane.setBorder(BorderFactory.createEmptyBorder(2, 4, 4, 0));

            previewPane.add(new JLabel(DesignInter.getLocText("ConditionB-Conditions") + ":"), BorderLayout.NORTH);
            previewPane.add(new JScrollPane(conditionsList), BorderLayout.CENTER);
            // Conditions are shown by their toString.
            this.conditionsList.setCellRenderer(new DefaultListCellRenderer() {
                public Component getListCellRendererComponent(JList list, Object value,
                                                              int index, boolean isSelected, boolean cellHasFocus) {
                    Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                    super.setText((value == null) ? "" : value.toString());

                    return comp;
                }
            });

            JPanel buttonPane = new JPanel();
            previewPane.add(buttonPane, BorderLayout.EAST);
            buttonPane.setLayout(new BorderLayout());
            removeButton = new JButton(DesignInter.getLocText("Remove"));
            buttonPane.add(removeButton, BorderLayout.NORTH);
            removeButton.setEnabled(false);
            // Remove is enabled only while a condition is selected, so its handler runs with a
            // valid index; removing the entry changes the selection and refreshes the button
            // again.
            conditionsList.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent evt) {
                    removeButton.setEnabled(conditionsList.getSelectedIndex() >= 0);
                }
            });
            this.removeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    int selectedIndex = conditionsList.getSelectedIndex();
                    ((DefaultListModel) conditionsList.getModel()).remove(selectedIndex);

                    // Listeners are told after every add or remove, but not after populate.
                    fireChangeListener();
                }
            });
        }

        /**
         * Refills the column combo from the tables in dialog.selectSQL by the same rules as
         * ColumnSelectPane.populate; conditionsList is not rebuilt, so conditions already added
         * stay.
         */
        public void populate(Database database) throws Exception {
            List sqlColumnList = new LinkedList();

            int sqlTableCount = this.dialog.selectSQL.getSQLTableCount();
            SQLTable sqlTable;
            String columnName;
            String columnDisplayName;
            Class classType;
            SQLColumn sqlColumn;
            if (sqlTableCount > 0) {
                for (int i = 0; i < sqlTableCount; i++) {
                    sqlTable = this.dialog.selectSQL.getSQLTable(i);
                    int columnCount = sqlTable.getColumnNameCount();
                    for (int j = 0; j < columnCount; j++) {
                        columnName = sqlTable.getColumnName(j);
                        columnDisplayName = null;
                        if (j < sqlTable.getColumnDisplayNameCount()) {
                            columnDisplayName = sqlTable.getColumnDisplayName(j);
                        }
                        classType = String.class;
                        if (j < sqlTable.getColumnTypeCount()) {
                            classType = sqlTable.getColumnType(j);
                        }

                        sqlColumn = new SQLColumn(columnName, columnDisplayName,
                                classType, sqlTable.getName(), sqlTable.getDisplayName(), sqlTable.getAlias());

                        sqlColumnList.add(sqlColumn);
                    }
                }
            }

            // removeAllElements clears the selection and the first addElement selects the first
            // column, which fires the item listener and rebuilds the operator list for that
            // column.
            DefaultComboBoxModel selectionComboBoxModel = (DefaultComboBoxModel) sqlColumnComboBox.getModel();
            selectionComboBoxModel.removeAllElements();
            Object tmpObj;
            for (int i = 0, size = sqlColumnList.size(); i < size; i++) {
                tmpObj = sqlColumnList.get(i);
                selectionComboBoxModel.addElement(tmpObj);
            }
        }

        public void checkValid() throws Exception {
        }

        /**
         * Replaces the WHERE conditions with the list's conditions in order; an empty list leaves
         * none.
         */
        public void update(SelectSQL selectSQL) {
            selectSQL.clearWhereConditions();
            ListModel listModel = conditionsList.getModel();
            int size = listModel.getSize();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    selectSQL.addWhereCondition((SQLWhereCondition) listModel.getElementAt(i));
                }
            }
        }

        /**
         * Registration order is notification order; a listener added twice is called twice.
         */
        public void addChangeListener(ChangeListener sqlChangeListener) {

            this.changeListenerList.add(sqlChangeListener);
        }

        /**
         * One event with this pane as source goes to each listener in turn; an exception from one
         * listener stops the rest.
         */
        public void fireChangeListener() {
            ChangeEvent evt = new ChangeEvent(this);
            int size = this.changeListenerList.size();
            for (int i = 0; i < size; i++) {
                ((ChangeListener) changeListenerList.get(i)).stateChanged(evt);
            }
        }
    }

    /**
     * 排序定义
     */
    static class SortSelectPane extends AbstractSelectPane {

        /**
         * Built in getSelectedBottomControlPane; enabled only while an order column is selected.
         */
        private JPanel orderPane;
        /**
         * Direction of the selected order column; the ButtonGroup keeps exactly one of the pair
         * selected.
         */
        JRadioButton ascRadioButton;
        JRadioButton descRadioButton;

        /**
         * Copies the selected order column's direction into the radio buttons.
         */
        ListSelectionListener selectedOrderColumnSelectionListenr;

        /**
         * Copies the radio buttons' direction into the selected order column.
         */
        ActionListener radioActionListener;

        private final SelectWizardDialog dialog;

        /**
         * Both listeners are built before initComponents, which registers the selection listener
         * on selectedList, and before getSelectedBottomControlPane attaches radioActionListener to
         * the buttons.
         */
        public SortSelectPane(SelectWizardDialog dialog) {
            this.dialog = dialog;
            selectedOrderColumnSelectionListenr = new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent evt) {
                    // Waits for the final event of a selection gesture and ignores an empty
                    // selection.
                    if (evt.getValueIsAdjusting()) {
                        return;
                    }

                    int selectedIndex = selectedList.getSelectedIndex();
                    if (selectedIndex < 0) {
                        return;
                    }

                    Object object = ((DefaultListModel) selectedList.getModel()).getElementAt(selectedIndex);
                    // Selecting a radio button in code fires no ActionEvent, so this sync does not
                    // write back into the column through radioActionListener.
                    if (object instanceof SQLOrderByColumn) {
                        SQLOrderByColumn sqlOrder = (SQLOrderByColumn) object;
                        if (sqlOrder.isAscend()) {
                            ascRadioButton.setSelected(true);
                        } else {
                            descRadioButton.setSelected(true);
                        }
                    }
                }
            };

            radioActionListener = new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    int selectedIndex = selectedList.getSelectedIndex();
                    if (selectedIndex < 0) {
                        return;
                    }

                    Object object = ((DefaultListModel) selectedList.getModel()).getElementAt(selectedIndex);
                    if (object instanceof SQLOrderByColumn) {
                        SQLOrderByColumn sqlOrder = (SQLOrderByColumn) object;
                        // Changes the direction on the SQLOrderByColumn object held in the list,
                        // so update later carries it into selectSQL.
                        sqlOrder.setAscend(ascRadioButton.isSelected());
                        // Then every ComponentListener on selectedList receives componentHidden
                        // with a COMPONENT_HIDDEN event built here with this pane as source;
                        // nothing is actually hidden.
                        ComponentEvent tmpEvt = new ComponentEvent(SortSelectPane.this, ComponentEvent.COMPONENT_HIDDEN);
                        ComponentListener[] listeners = selectedList.getComponentListeners();
                        for (int i = 0, len = listeners.length; i < len; i++) {
                            listeners[i].componentHidden(tmpEvt);
                        }
                    }
                }
            };

            this.initComponents();

            // Same renderer class as the column step, so each order column shows its direction
            // icon.
            ColumnSelectListCellRenderer renderer = new ColumnSelectListCellRenderer(dialog);
            list.setCellRenderer(renderer);
            selectedList.setCellRenderer(renderer);
        }

        public String getListTitle() {
            return DesignInter.getLocText("SQLW-Available_Columns") + ":";
        }

        public String getSelectedListTitle() {
            return DesignInter.getLocText("SQLW-Order_Columns") + ":";
        }

        /**
         * Adds the sync listener after the inherited layout is built.
         */
        protected void initComponents() {
            super.initComponents();

            selectedList.addListSelectionListener(selectedOrderColumnSelectionListenr);
        }

        /**
         * Builds orderPane: a label and then the ascending and descending radio buttons, each
         * centered in one half of a one-row grid. Ascending starts selected, and both buttons
         * share radioActionListener.
         */
        protected JPanel getSelectedBottomControlPane() {

            orderPane = new JPanel();
            orderPane.setLayout(new BorderLayout());
            orderPane.add(new JLabel(DesignInter.getLocText("Sort-Sort_Order") + ":"), BorderLayout.WEST);

            JPanel orderRadioPane = new JPanel();
            orderPane.add(orderRadioPane, BorderLayout.CENTER);
            orderRadioPane.setLayout(new GridLayout(1, 2));
            this.ascRadioButton = new JRadioButton(DesignInter.getLocText("Sort-Ascending"));
            this.descRadioButton = new JRadioButton(DesignInter.getLocText("Sort-Descending"));

            orderRadioPane.add(createCenterPane(ascRadioButton));
            orderRadioPane.add(createCenterPane(descRadioButton));

            this.ascRadioButton.addActionListener(radioActionListener);
            this.descRadioButton.addActionListener(radioActionListener);

            ascRadioButton.setSelected(true);
            ButtonGroup orderGroup = new ButtonGroup();
            orderGroup.add(ascRadioButton);
            orderGroup.add(descRadioButton);

            return orderPane;
        }

        /**
         * Wraps a component in a FlowLayout panel so it keeps its preferred size and stays
         * centered in its grid cell.
         */
        private JPanel createCenterPane(JComponent comp) {
            JPanel centerPane = new JPanel();
            centerPane.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
            centerPane.add(comp);
            return centerPane;
        }

        /**
         * Extends the inherited check by enabling the whole orderPane only while selectedList has
         * a selection, so a direction cannot be chosen with no column to apply it to.
         */
        protected void checkInnerButtonEnabled() {
            super.checkInnerButtonEnabled();
            int selectedTableSelectedIndex = this.selectedList.getSelectedIndex();

            if (selectedTableSelectedIndex < 0) {
                GUICoreUtils.setEnabled(orderPane, false);
            } else {
                GUICoreUtils.setEnabled(orderPane, true);
            }
        }

        /**
         * Refills selectedList first, from selectSQL's ORDER BY columns, so the available list
         * built below can leave those out.
         */
        public void populate(Database database) throws Exception {
            DefaultListModel selectedListModel = (DefaultListModel) selectedList.getModel();
            selectedListModel.removeAllElements();
            int orderByTableCount = this.dialog.selectSQL.getOrderByColumnCount();
            for (int i = 0; i < orderByTableCount; i++) {
                selectedListModel.addElement(this.dialog.selectSQL.getOrderByColumn(i));
            }
            if (selectedListModel.size() > 0) {
                selectedList.setSelectedIndex(0);
            }


            List sqlColumnList = new LinkedList();

            int sqlTableCount = this.dialog.selectSQL.getSQLTableCount();
            SQLTable sqlTable;
            String columnName;
            String columnDisplayName;
            Class classType;
            SQLOrderByColumn sqlColumn;
            if (sqlTableCount > 0) {
                for (int i = 0; i < sqlTableCount; i++) {
                    sqlTable = this.dialog.selectSQL.getSQLTable(i);
                    int columnCount = sqlTable.getColumnNameCount();
                    for (int j = 0; j < columnCount; j++) {
                        columnName = sqlTable.getColumnName(j);
                        columnDisplayName = null;
                        if (j < sqlTable.getColumnDisplayNameCount()) {
                            columnDisplayName = sqlTable.getColumnDisplayName(j);
                        }
                        classType = String.class;
                        if (j < sqlTable.getColumnTypeCount()) {
                            classType = sqlTable.getColumnType(j);
                        }

                        // Every available column starts ascending, from the true flag.
                        sqlColumn = new SQLOrderByColumn(columnName, columnDisplayName,
                                classType, sqlTable.getName(), sqlTable.getDisplayName(), sqlTable.getAlias(), true);

                        sqlColumnList.add(sqlColumn);
                    }
                }
            }

            DefaultListModel listModel = (DefaultListModel) list.getModel();
            listModel.removeAllElements();
            Object tmpObj;
            for (int i = 0, size = sqlColumnList.size(); i < size; i++) {
                tmpObj = sqlColumnList.get(i);
                // A column already in the order list, as judged by SQLOrderByColumn.equals, is not
                // offered again. Example: columns A, B and C with B already ordered give A and C
                // as available, when equals matches the two B entries.
                if (!selectedListModel.contains(tmpObj)) {
                    listModel.addElement(tmpObj);
                }
            }
            if (listModel.size() > 0) {
                list.setSelectedIndex(0);
            }

            checkInnerButtonEnabled();
        }

        /**
         * Replaces the ORDER BY list with selectedList in list order; every entry must be an
         * SQLOrderByColumn or the cast fails.
         */
        public void update(SelectSQL selectSQL) {
            selectSQL.clearOrderByColumns();
            DefaultListModel selectedListModel = (DefaultListModel) selectedList.getModel();
            int size = selectedListModel.size();
            for (int i = 0; i < size; i++) {
                selectSQL.addOrderByColumn((SQLOrderByColumn) selectedListModel.get(i));
            }
        }


        /**
         * Accepts any order list, including an empty one.
         */
        public void checkValid() throws Exception {

        }

        public DefaultListCellRenderer getSelectedListCellRenderer() {
            return dialog.columnSelectListCellRenderer;
        }
    }

    /**
     * Declares the checkValid step check; the panes in this class define their own checkValid
     * methods with the same signature.
     */
    interface ValidPane {
        void checkValid() throws Exception;
    }
}
