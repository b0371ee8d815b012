/*
 * Edits the data sources of a summary report's query source in a Swing pane: a tree on the left
 * lists the data sources held by an IDataSourceManager, with toolbar buttons to add, delete,
 * rename and reorder them, and the right side shows either a DBTableDataPane editor or an empty
 * placeholder pane. populate clones the incoming query source, adopts its managers and parameter
 * array, and rebuilds the components from them. On each tree selection change the listener first
 * writes the editor's table data back into the previously selected data source through
 * DataSourceTool (doSaveOldLast), then loads the newly selected node (doSelection);
 * isNeedRefreshPanel decides whether the right pane is swapped. check validates every data source,
 * and update(Object) copies the working managers and the merged parameter array back into the
 * caller's query source.
 */
package com.milatec.pf.reportcy.design.summary.ui.datasource;

import com.milatec.pf.reportcy.common.datasourcem.ui.source.DBTableDataPane;
import com.milatec.pf.reportcy.common.datasourcem.ui.source.DatabasePane;
import com.milatec.pf.reportcy.common.datasourcem.ui.source.UpdatePane;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.IEquals;
import com.milatec.pf.reportcy.common.ifun.ITableData;
import com.milatec.pf.reportcy.common.ifun.id.IDGenerator;
import com.milatec.pf.reportcy.common.util.CellElementTools;
import com.milatec.pf.reportcy.common.util.ExpandMutableTreeNode;
import com.milatec.pf.reportcy.common.util.IDTools;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.data.FZClientTableData;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.design.summary.bean.DefaultDataSourceImpl;
import com.milatec.pf.reportcy.design.summary.bean.DefaultDataSourceManagerImpl;
import com.milatec.pf.reportcy.design.summary.bean.NodeObject;
import com.milatec.pf.reportcy.object.IS;
import com.milatec.pf.reportcy.summary.exception.SummaryException;
import com.milatec.pf.reportcy.summary.iface.IDataSourceManager;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSourceManager;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.reportcy.summary.iface.source.IDataSource;
import com.milatec.pf.reportcy.summary.object.ReportQuerySource;
import com.fr.base.FCloneable;
import com.fr.base.core.GUICoreUtils;
import com.fr.base.core.NameObject;
import com.fr.data.impl.DBMap;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;
import com.fr.dialog.core.BasePane;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class SummaryEditDBTableDataPane extends BasePane {
    private static final long serialVersionUID = 1266334915279548530L;
    private JPanel contentPane;
    private JButton addDatasourceButton;
    private JButton deleteButton;
    private JButton renameButton;
    private JButton moveUpButton;
    private JButton moveDownButton;
    /**
     * Tree built from iDataSourceManager and iEnumSourceManager; it is replaced on every
     * initComponents call, and its selection drives which data source the right-hand editor is
     * bound to.
     */
    private com.milatec.pf.reportcy.design.summary.bean.MyTree dbTree;
    /**
     * Combo box whose renderer shows Database entries by name; other values fall back to the
     * default list rendering.
     */
    private JComboBox defaultDatabaseComboBox;

    public void paint(Graphics g) {
        // The timestamp is only taken when debug logging is enabled and is 0 otherwise; painting
        // itself is delegated to the superclass unchanged.
        long begin = (Log.isDebugEnabled()) ? System.currentTimeMillis() : 0;
        super.paint(g);
    }

    /**
     * Pane currently installed in contentPane; updateCurrentUpPane asks it for its edited value,
     * and the default placeholder answers null.
     */
    private UpdatePane currentUpdatePane = null;
    private DefaultUpdatePane defaultUpdatePane;
    private DatabasePane databasePane;
    private DBTableDataPane dbTableDataPane;
    /**
     * Node whose editor was last shown; doSelection flushes the current pane into this node before
     * it is replaced by the new selection.
     */
    private DefaultMutableTreeNode lastSelectedTreeNode;

    /**
     * Clone of the object passed to populate; its managers become the working state, and its
     * report attributes feed the ID generator when a data source is added by name.
     */
    private IReportQuerySource iReportQuerySource;
    private IEquals iequals;

    private IDataSourceManager iDataSourceManager;
    /**
     * Working parameter array; saveTableData and doSaveOldLast replace it with what
     * convertTableDataToDataSource returns, and modifyParameters rebuilds it before update(Object)
     * hands it back.
     */
    private IParameter[] iParameters;
    private IEnumSourceManager iEnumSourceManager;
    /**
     * Source id of the data source being validated when check fails, so the catch block can pass
     * that node to the tree; it starts as an empty string.
     */
    private String errorSourceId = "";
    /**
     * When false, selecting a node without a source id, and leaving a data source node, keep the
     * current right pane instead of installing a new one. Selecting the root and renaming set it
     * false; adding, deleting and errors in the selection path set it true again.
     */
    private boolean isNeedRefreshPanel = true;

    /**
     * At construction no manager has been set yet, so initComponents builds the tree over a fresh
     * DefaultDataSourceManagerImpl.
     */
    public SummaryEditDBTableDataPane() {
        initComponents();
    }

    /**
     * Builds the whole layout and is called again by refresh after populate, at which point the
     * tree is rebuilt from the populated managers; the toolbar, tree and listeners are created
     * anew each time.
     */
    protected void initComponents() {
        super.initComponents();

        JPanel defaultPane = createCenterPane();
        defaultPane.setLayout(new BorderLayout());

        JPanel centerPane = new JPanel();
        defaultPane.add(centerPane, BorderLayout.CENTER);
        centerPane.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        centerPane.setLayout(new BorderLayout(4, 0));

        JPanel westPane = new JPanel();
        centerPane.add(westPane, BorderLayout.WEST);
        westPane.setLayout(new BorderLayout());

        final JToolBar toolbar = new JToolBar();
        westPane.add(toolbar, BorderLayout.NORTH);
        toolbar.setFloatable(true);
        toolbar.setRollover(true);
        toolbar.setOpaque(true);
        toolbar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        addDatasourceButton = new JButton(DesignUtils
                .getIcon("/images/control/add.png"));
        addDatasourceButton.addActionListener(addQueryActionListener);
        addDatasourceButton.setToolTipText(DesignInter
                .getLocText("Datasource-Add_Datasource"));

        deleteButton = new JButton(DesignUtils
                .getIcon("/images/control/remove.png"));
        deleteButton.addActionListener(deleteActionListener);
        deleteButton.setToolTipText(DesignInter.getLocText("Remove"));

        renameButton = new JButton(DesignUtils
                .getIcon("/images/control/edit.png"));
        renameButton.addActionListener(renameActionListener);
        renameButton.setToolTipText(DesignInter.getLocText("Rename"));

        moveUpButton = new JButton(DesignUtils
                .getIcon("/images/bind/updown/up.png"));
        moveUpButton.addActionListener(moveUpActionListener);
        moveUpButton.setToolTipText(DesignInter.getLocText("Move_Up"));

        moveDownButton = new JButton(DesignUtils
                .getIcon("/images/bind/updown/down.png"));
        moveDownButton.addActionListener(moveDownActionListener);
        moveDownButton.setToolTipText(DesignInter.getLocText("Move_Down"));

        toolbar.add(addDatasourceButton);
        toolbar.add(deleteButton);
        toolbar.add(renameButton);
        toolbar.add(moveUpButton);
        toolbar.add(moveDownButton);

        // Supplies an empty manager whenever none is set, as on the first build from the
        // constructor or when the populated query source returns null.
        if (iDataSourceManager == null) {
            iDataSourceManager = new DefaultDataSourceManagerImpl();
        }

        dbTree = new com.milatec.pf.reportcy.design.summary.bean.MyTree(iDataSourceManager, iEnumSourceManager, false);
        JScrollPane treeScrollPane = new JScrollPane(dbTree);
        westPane.add(treeScrollPane, BorderLayout.CENTER);
        // Fixes the tree column at 164 pixels wide while keeping the scroll pane's own preferred
        // height.
        treeScrollPane.setPreferredSize(new Dimension(164, treeScrollPane
                .getPreferredSize().height));

        // The same listener object is attached to each rebuilt tree, so the save-then-load
        // sequence applies after every refresh.
        dbTree.addTreeSelectionListener(datasourceTreeSelectionListener);

        JPanel defaultDatabasePane = new JPanel();
        defaultDatabasePane.setLayout(new BorderLayout());
        defaultDatabasePane.setBorder(BorderFactory.createEmptyBorder(3, 0, 0,
                0));
        defaultDatabaseComboBox = new JComboBox<>(
                new DefaultComboBoxModel());
        defaultDatabasePane.add(defaultDatabaseComboBox, BorderLayout.CENTER);
        defaultDatabaseComboBox
                .setRenderer(new DefaultListCellRenderer() {
                    private static final long serialVersionUID = -1068092529098371995L;

                    public Component getListCellRendererComponent(JList list,
                                                                  Object value, int index, boolean isSelected,
                                                                  boolean cellHasFocus) {
                        // Database items are rendered by their getName value; the renderer's own
                        // label is returned after the superclass has filled it with that name.
                        if (!(value instanceof Database)) {
                            return super.getListCellRendererComponent(list,
                                    value, index, isSelected, cellHasFocus);
                        }
                        Database db = (Database) value;
                        value = db.getName();
                        super.getListCellRendererComponent(list, value, index,
                                isSelected, cellHasFocus);
                        return this;
                    }
                });

        contentPane = new JPanel();
        centerPane.add(contentPane, BorderLayout.CENTER);
        contentPane.setLayout(new BorderLayout());
        // The right side always starts with the placeholder pane until a node is selected.
        contentPane.add(getDefaultUpdatePane(), BorderLayout.CENTER);

        // With no selection yet, this leaves only the add button enabled.
        checkButtonEnabled();
    }

    /**
     * Resets the toolbar to only add enabled, then enables actions from the current selection:
     * delete and rename need a node with a parent, so the root never gets them, and move up or
     * down need a sibling on that side. For example, the middle of three children enables all five
     * buttons, while the first child gets no move up.
     */
    private void checkButtonEnabled() {
        addDatasourceButton.setEnabled(true);
        deleteButton.setEnabled(false);
        renameButton.setEnabled(false);
        moveUpButton.setEnabled(false);
        moveDownButton.setEnabled(false);

        TreePath selectedTreePath = dbTree.getSelectionPath();

        if (selectedTreePath != null) {
            DefaultMutableTreeNode selectedTreeNode = (DefaultMutableTreeNode) selectedTreePath
                    .getLastPathComponent();

            addDatasourceButton.setEnabled(true);
            deleteButton.setEnabled(true);
            renameButton.setEnabled(true);

            DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode) selectedTreeNode
                    .getParent();

            if (parentTreeNode != null) {
                // getChildBefore returns null for the first child, which keeps move up disabled
                // there; getChildAfter does the same for the last child and move down.
                if (parentTreeNode.getChildBefore(selectedTreeNode) != null) {
                    moveUpButton.setEnabled(true);
                }
                if (parentTreeNode.getChildAfter(selectedTreeNode) != null) {
                    moveDownButton.setEnabled(true);
                }
            } else {
                // A selected node without a parent is the root, so the delete and rename buttons
                // just enabled above are switched back off.
                deleteButton.setEnabled(false);
                renameButton.setEnabled(false);
            }
        }
    }

    /**
     * Gives every NameObject in the list whose name is empty a generated name, setting both name
     * and display name to a fixed prefix plus its position counted from one. The position counts
     * all entries, so an unnamed third entry gets suffix 3 even if earlier entries are not
     * NameObjects; a null list is ignored.
     */
    public void addDbListToTree(List listDbTableData) {
        if (listDbTableData == null) {
            return;
        }
        int size = listDbTableData.size();

        for (int i = 0; i < size; i++) {
            Object obj = listDbTableData.get(i);

            if (obj instanceof NameObject) {
                NameObject dbTableData = (NameObject) obj;

                String name = dbTableData.getName();

                if (StringEx.isEmpty(name)) {
                    name = "\u65b0\u6570\u636e\u6e90\u540d\u79f0" + (i + 1);
                    dbTableData.setDisplayName(name);
                    dbTableData.setName(name);
                }
            }
        }
    }

    /**
     * Takes a working clone of the given query source and rebuilds the pane from it. If the
     * argument is not an IReportQuerySource, the clone held from an earlier call is reused; with
     * none held, the dereference throws and the error is shown in a message box instead of
     * propagating.
     */
    public void populate(Object object) {
        try {
            if (object instanceof IReportQuerySource) {
                // The clone is cast to the concrete ReportQuerySource; any other clone type throws
                // ClassCastException, which the catch reports.
                iReportQuerySource = (ReportQuerySource) ((IReportQuerySource) object)
                        .clone();
            }
            iDataSourceManager = iReportQuerySource.getDataSourceManager();
            iEnumSourceManager = iReportQuerySource.getEnumSourceManager();
            this.iParameters = iReportQuerySource.getParameterArray();
            // refresh has to run after the managers and parameters are read, because
            // initComponents builds the tree from iDataSourceManager and iEnumSourceManager.
            refresh();
        } catch (Exception e) {
            MessageBox.showErrorMessge(e, this);
        }
    }

    /**
     * Empties the right-hand pane and rebuilds all components, so the tree is recreated with no
     * selection and the placeholder pane is shown.
     */
    private void refresh() {
        this.contentPane.removeAll();

        initComponents();
    }



    /**
     * Flushes whatever the visible pane holds into the last selected node; the report argument is
     * not used.
     */
    public void update(Report report) {
        updateCurrentUpPane();
    }

    /**
     * First saves the visible editor into its data source through saveTableData so unsaved edits
     * are checked too, then converts each data source to table data, attaches the current
     * parameters and validates it through DataSourceTool. Returns true when all pass or when there
     * are no data sources. On a SummaryException the failing source id goes to the tree and the
     * error is rethrown with that data source's name; if saveTableData itself fails, the id still
     * holds the value from an earlier check and the name is empty.
     */
    public boolean check() throws SummaryException {
        boolean flag = false;
        String dataSourceName = "";
        try {
            ITableData tableData = null;
            tableData = saveTableData();
            IDataSource[] iDataSources = iDataSourceManager
                    .getDataSourceArray();
            if (iDataSources != null && iDataSources.length > 0) {
                for (int i = 0; i < iDataSources.length; i++) {
                    IDataSource iDataSource = iDataSources[i];
                    // Recorded before the conversion so the catch block can still identify the
                    // data source whose conversion or validation threw.
                    errorSourceId = iDataSource.getSourceID();

                    dataSourceName = iDataSource.getDataSourceName();

                    tableData = DataSourceTool
                            .convertDataSourceToTableData(iDataSource);

                    // The table data built from a data source carries no parameters of its own, so
                    // the pane's working array is attached before validation.
                    tableData.setParameters(iParameters);
                    DataSourceTool.checkTableData(tableData);
                }

                flag = true;
            } else {
                flag = true;
            }
            return flag;
        } catch (SummaryException e) {
            // Only SummaryException is caught here; other runtime exceptions leave check without
            // moving the tree to the failing node.
            dbTree.setCourseForNode(errorSourceId);

            throw new SummaryException("'" + dataSourceName
                    + "'\u6570\u636e\u6e90\u5b9a\u4e49\u6709\u9519\uff0c\u8bf7\u4fee\u6539\uff0c\u9519\u8bef\u539f\u56e0:"
                    + e);
        }
    }

    /**
     * Recomputes the parameter array and then writes the working data source manager, enum source
     * manager and parameters into the given query source; any other argument, null included, is
     * ignored. Errors are shown in a message box rather than thrown.
     */
    public void update(Object object) {
        try {
            if ((object != null) && (object instanceof IReportQuerySource)) {
                IReportQuerySource newIReportQuerySource = (IReportQuerySource) object;

                modifyParameters();

                newIReportQuerySource.setDataSourceManager(iDataSourceManager);
                newIReportQuerySource.setEnumSourceManager(iEnumSourceManager);
                newIReportQuerySource.setParameterArray(iParameters);
            }
        } catch (Exception e) {
            MessageBox.showErrorMessge(e, this);
        }
    }

    /**
     * Rebuilds iParameters in two passes. First it collects, in data source order, the parameters
     * DataSourceTool derives from each data source, keeping the first one for each name compared
     * case-insensitively. Then it appends each existing parameter whose getCsly value is nonzero
     * and that isExistIParameters does not find in the list. Example: source A yields id and Name,
     * source B yields NAME and x, giving id, Name, x; an existing y with csly 1 is appended, an
     * existing z with csly 0 is dropped.
     */
    public void modifyParameters() {
        try {
            Vector vec = new Vector<>();

            IParameter[] iParametersNew = null;

            IDataSource[] iDataSources = iDataSourceManager
                    .getDataSourceArray();
            if (iDataSources != null && iDataSources.length > 0) {
                for (int i = 0; i < iDataSources.length; i++) {
                    IDataSource iDataSource = iDataSources[i];

                    Vector vecTemp = DataSourceTool.getNewQueryParameter(
                            iDataSource, this.iParameters);

                    if (vecTemp != null && vecTemp.size() > 0) {
                        boolean flag = false;
                        for (int m = 0; m < vecTemp.size(); m++) {
                            IParameter iParameterTemp = (IParameter) vecTemp
                                    .get(m);
                            if (iParameterTemp != null) {
                                // The duplicate flag is reset for each candidate so one match does
                                // not suppress later, distinct names.
                                flag = false;

                                for (int j = 0; j < vec.size(); j++) {
                                    IParameter iParameter = (IParameter) vec
                                            .get(j);
                                    if (iParameter != null
                                            && iParameter
                                            .getName()
                                            .equalsIgnoreCase(
                                                    iParameterTemp.getName())) {
                                        flag = true;
                                        break;
                                    }
                                }
                                if (flag == false) {
                                    vec.add(iParameterTemp);
                                }
                            }

                        }

                    }
                }
            }
            if (iParameters != null) {
                for (int n = 0; n < iParameters.length; n++) {
                    IParameter iParameter = iParameters[n];
                    if (iParameter != null) {
                        boolean flag = DataSourceTool.isExistIParameters(
                                iParameter, vec);
                        // Existing parameters with a csly of 0 are never carried over by this
                        // pass; they survive only if a data source still produces a parameter of
                        // that name.
                        if (iParameter.getCsly() == 0 || flag == true) {
                            continue;
                        }

                        vec.add(iParameter);
                    }
                }
            }

            // vec itself is never null; an empty result leaves iParameters null rather than an
            // empty array.
            if (vec != null && vec.size() > 0) {
                iParametersNew = new IParameter[vec.size()];
                for (int i = 0; i < vec.size(); i++) {
                    IParameter iParameter = (IParameter) vec.get(i);
                    iParametersNew[i] = iParameter;
                }
            }
            this.iParameters = iParametersNew;
        } catch (Exception e) {
            MessageBox.showErrorMessge(e, this);
        }
    }

    /**
     * Reads the DBTableDataPane editor, even when the placeholder is what is displayed, and
     * returns its value. With a node selected, the value is stored into that node's user object;
     * with no selection, table data lacking a data source name is refused with a message and null
     * is returned.
     */
    public Object update() {

        TreePath path = dbTree.getSelectionPath();

        Object newTableData = getDbTableDataPane().update();

        if (path != null) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) path
                    .getLastPathComponent();
            Object nameObject = node.getUserObject();
            // The value is only stored when the user object is a NameObject; other node objects
            // are left untouched by updateTableDataToNameObject.
            updateTableDataToNameObject(newTableData, nameObject);
        } else {
            if (newTableData instanceof ITableData) {
                ITableData tableData = (ITableData) newTableData;
                String datasourceName = tableData.getDataSourceName();
                if (StringEx.isEmpty(datasourceName)) {
                    MessageBox.showMessageDialog("\u5f97\u4e0d\u5230\u6570\u636e\u6e90\u540d\u79f0,\u6570\u636e\u53ef\u80fd\u4fdd\u5b58\u4e0d\u4e0a.EditDBTableDataPane.line.357");
                    return null;
                }
            }
        }
        return newTableData;
    }

    /**
     * Fills a missing data source name on the table data from the NameObject's name, then makes
     * the table data the NameObject's object. A non-NameObject target changes nothing, and
     * non-ITableData values are stored without the name step.
     */
    private void updateTableDataToNameObject(Object tableData, Object nameObject) {
        if (nameObject instanceof NameObject) {
            NameObject tmpNameObject = (NameObject) nameObject;
            String objectName = tmpNameObject.getName();
            if (tableData instanceof ITableData) {
                ITableData itableData = (ITableData) tableData;
                String dsName = itableData.getDataSourceName();
                if (StringEx.isEmpty(dsName)) {
                    itableData.setDataSourceName(objectName);
                }
            }
            tmpNameObject.setObject(tableData);
        }
    }

    /**
     * Always returns null; callers get no table data map from this pane.
     */
    public Map getTableDataMap() {
        return null;
    }

    /**
     * Has no effect; data sources are added only through the toolbar listeners and
     * clickNewSqlDataSourceAction in this class.
     */
    public void addTableData(DBTableData tableData) {

    }

    /**
     * Writes the visible pane's edited value into lastSelectedTreeNode. A Database node gets the
     * new Database, which keeps the old name, and every child DBTableData or DBMap is repointed to
     * it; other child object types produce a message. A NameObject node simply receives the new
     * value as its object.
     */
    private void updateCurrentUpPane() {
        Object currentObject = null;
        if (currentUpdatePane != null) {
            currentObject = currentUpdatePane.update();
        }

        // The placeholder pane returns null, so nothing is written while it is shown, nor before
        // any node has been selected.
        if ((currentObject == null) || (lastSelectedTreeNode == null)) {
            return;
        }

        Object selectedUserObject = lastSelectedTreeNode.getUserObject();

        if (selectedUserObject instanceof Database) {
            lastSelectedTreeNode.setUserObject(currentObject);
            // When the node held a Database, the edited value is cast to Database, so a different
            // type from the current pane ends in ClassCastException.
            Database newDatabase = (Database) currentObject;
            // The editor's result carries over the old node's name, so editing connection settings
            // never renames the database node.
            newDatabase.setName(((Database) selectedUserObject).getName());
            int childCount = lastSelectedTreeNode.getChildCount();
            for (int i = 0; i < childCount; i++) {
                DefaultMutableTreeNode childTreeNode = (DefaultMutableTreeNode) lastSelectedTreeNode
                        .getChildAt(i);
                Object userObject = childTreeNode.getUserObject();

                if (userObject instanceof NameObject) {
                    NameObject nameObject = (NameObject) userObject;
                    Object object = nameObject.getObject();

                    if (object instanceof DBTableData) {
                        DBTableData dbTableData = ((DBTableData) nameObject
                                .getObject());
                        dbTableData.setDatabase(newDatabase);
                    } else if (object instanceof DBMap) {
                        DBMap dbMap = ((DBMap) nameObject.getObject());
                        dbMap.setDatabase(newDatabase);
                    } else {
                        MessageBox.showMessageDialog("\u7a0b\u5e8f\u9700\u8981\u5bf9else\u7c7b\u522b\u8fdb\u884c\u7ee7\u7eed\u6269\u5145.");
                    }
                }
            }
        } else if (selectedUserObject instanceof NameObject) {

            NameObject nameObjectDatabase = (NameObject) selectedUserObject;
            nameObjectDatabase.setObject(currentObject);

        }
    }

    /**
     * Handles every selection change in two steps: save the editor into the node being left, then
     * show the new node. Selecting the root node clears isNeedRefreshPanel before doSelection. If
     * either step throws SummaryException, the flag is set true and the display step is retried
     * once, a second failure is ignored, and the first error message is shown; any other exception
     * is only shown.
     */
    TreeSelectionListener datasourceTreeSelectionListener = new TreeSelectionListener() {
        public void valueChanged(TreeSelectionEvent evt) {
            try {
                TreePath oldLeadSelectPath = evt.getOldLeadSelectionPath();
                if (oldLeadSelectPath != null) {
                    doSaveOldLast(oldLeadSelectPath);
                }

                TreePath selectedTreePath = evt.getPath();
                if (selectedTreePath == null) {
                    doSelection(null);
                } else {
                    // the root node of the data source tree
                    if (selectedTreePath.getLastPathComponent().toString().equalsIgnoreCase("\u6570\u636e\u6e90\u7ba1\u7406")) {
                        isNeedRefreshPanel = false;
                    }
                    doSelection((DefaultMutableTreeNode) selectedTreePath.getLastPathComponent());
                }
            } catch (SummaryException e) {
                // Setting the flag true before retrying makes the retry install a pane even where
                // the guarded cases would otherwise keep the old one.
                isNeedRefreshPanel = true;
                try {
                    TreePath selectedTreePath = evt.getPath();
                    if (selectedTreePath == null) {
                        doSelection(null);
                    } else {
                        if (selectedTreePath.getLastPathComponent().toString().equalsIgnoreCase("\u6570\u636e\u6e90\u7ba1\u7406")) {
                            isNeedRefreshPanel = false;
                        }
                        doSelection((DefaultMutableTreeNode) selectedTreePath.getLastPathComponent());
                    }
                } catch (SummaryException ee) {
                }
                MessageBox.showErrorMessageDialog(e.getMessage(),
                        SummaryEditDBTableDataPane.this);
            } catch (Exception ex) {
                MessageBox.showErrorMessageDialog(ex.getMessage(),
                        SummaryEditDBTableDataPane.this);
            }

        }
    };

    /**
     * Saves the editor into the data source of the node being left and decides which pane to show
     * next. By default the placeholder is chosen; an old node whose value is null chooses the
     * editor, the root keeps the placeholder, and a data source node converts the editor's table
     * data into its IDataSource, with the pane swap suppressed when isNeedRefreshPanel is false.
     * Any failure resets the flag and is rethrown as SummaryException.
     */
    private void doSaveOldLast(TreePath oldLeadSelectPath) throws SummaryException {
        try {
            Object newTableData = getDbTableDataPane().update();

            UpdatePane newCurrentUpdatePane = null;
            newCurrentUpdatePane = getDefaultUpdatePane();

            boolean flag = true;
            // A null editor value skips saving entirely, and since the flag stays true the
            // placeholder is installed.
            if (oldLeadSelectPath != null && newTableData != null) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) oldLeadSelectPath
                        .getLastPathComponent();
                if (node == null) {
                    return;
                }
                Object nameObject = node.getUserObject();
                if (nameObject instanceof NodeObject) {
                    String sourceId = (String) ((NodeObject) nameObject)
                            .getValue();
                    if (sourceId == null) {
                        DBTableDataPane dbTableDataPane = getDbTableDataPane();
                        newCurrentUpdatePane = dbTableDataPane;
                    } else if (sourceId.equalsIgnoreCase("\u6570\u636e\u6e90\u7ba1\u7406")) {

                    } else {
                        if (isNeedRefreshPanel) {
                            // The flag mirrors isNeedRefreshPanel: when false, the right pane
                            // stays as it is and doSelection decides what appears next.
                            flag = true;
                        } else {
                            flag = false;
                        }
                        IDataSource iDataSource = DataSourceTool
                                .getDataSourceById(iDataSourceManager, sourceId);

                        if (newTableData instanceof ITableData) {
                            ITableData tableData = (ITableData) newTableData;
                            // The conversion writes the table data into the data source and
                            // returns the resulting parameter array.
                            IParameter[] newIParameters = DataSourceTool.convertTableDataToDataSource(tableData, iDataSource, this.iParameters);
                            // The working parameters are only replaced when the conversion
                            // returned an array and the id still resolved to a data source, so a
                            // deleted source cannot clear them.
                            if (newIParameters != null && iDataSource != null) {
                                this.iParameters = newIParameters;
                            }
                        }
                    }
                }
            }
            if (flag) {
                currentUpdatePane = newCurrentUpdatePane;
                if (currentUpdatePane != null) {
                    contentPane.removeAll();
                    contentPane.add(currentUpdatePane);
                    contentPane.revalidate();
                    contentPane.repaint();
                }
            }
        } catch (Exception e) {
            // Resetting the flag lets the listener's retry install a pane after a failed save.
            isNeedRefreshPanel = true;
            throw new SummaryException("\u4fdd\u5b58\u4e0a\u4e00\u8282\u70b9\u7684\u503c\u65f6\u62a5\u9519\uff0c\u9519\u8bef\u4fe1\u606f\u4e3a\uff1a" + e.getMessage());
        }
    }

    /**
     * Shows the newly selected node. The previous pane is flushed into lastSelectedTreeNode first,
     * then the node is recorded and a pane chosen: placeholder for no node or the root, a data
     * source's converted table data in the editor for a source id, and for a node without an id
     * either a blank FZClientTableData in the editor or, when isNeedRefreshPanel is false, no swap
     * at all. Button states are refreshed before any swap, and failures are rethrown as
     * SummaryException.
     */
    private void doSelection(DefaultMutableTreeNode selectedTreeNode) throws SummaryException {
        try {
            if (lastSelectedTreeNode != null) {
                // This flush must run before lastSelectedTreeNode is overwritten, otherwise the
                // previous node's edits would be written into the new node.
                updateCurrentUpPane();
            }
            lastSelectedTreeNode = selectedTreeNode;
            UpdatePane newCurrentUpdatePane = null;

            boolean flag = true;

            if (selectedTreeNode == null) {
                newCurrentUpdatePane = getDefaultUpdatePane();
            } else {

                // The source id is obtained through DataSourceTool from the tree, not from the
                // selectedTreeNode argument.
                String sourceId = DataSourceTool.getSelectTableValue(this.dbTree);
                if (sourceId == null) {
                    if (isNeedRefreshPanel) {
                        flag = true;
                        newCurrentUpdatePane = getDefaultUpdatePane();

                        DBTableDataPane dbTableDataPane = getDbTableDataPane();
                        newCurrentUpdatePane = dbTableDataPane;
                        // A fresh FZClientTableData gives the editor an empty definition for nodes
                        // that do not carry a source id.
                        ITableData tableData = new FZClientTableData();
                        dbTableDataPane.populate(tableData);
                    } else {
                        flag = false;
                    }
                } else if (sourceId.equalsIgnoreCase("\u6570\u636e\u6e90\u7ba1\u7406")) {
                    newCurrentUpdatePane = getDefaultUpdatePane();

                } else {
                    IDataSource iDataSource = DataSourceTool.getDataSourceById(iDataSourceManager, sourceId);
                    // The stored IDataSource is converted to table data so the editor shows its
                    // saved definition; the editor is populated before it is installed.
                    ITableData tableData = DataSourceTool.convertDataSourceToTableData(iDataSource);
                    DBTableDataPane dbTableDataPane = getDbTableDataPane();
                    newCurrentUpdatePane = dbTableDataPane;
                    dbTableDataPane.populate(tableData);
                }
            }
            checkButtonEnabled();

            // Clearing, adding, revalidating and repainting in this order makes the new pane lay
            // out and appear immediately.
            if (flag) {
                currentUpdatePane = newCurrentUpdatePane;
                if (currentUpdatePane != null) {
                    contentPane.removeAll();
                    contentPane.add(currentUpdatePane);
                    contentPane.revalidate();
                    contentPane.repaint();
                }
            }
        } catch (Exception e) {
            throw new SummaryException("\u53d6\u5f97\u5f53\u524d\u8282\u70b9\u7684\u503c\uff0c\u5e76\u8fdb\u884c\u5c55\u73b0\u65f6\u62a5\u9519\uff0c\u9519\u8bef\u4fe1\u606f\u4e3a\uff1a" + e.toString());
        }
    }

    /**
     * Prompts for a name until a non-blank one is entered, and stops on cancel. An existing name
     * raises a SummaryException shown as an error dialog; otherwise a DefaultDataSourceImpl is
     * created with an id from the report's IDGenerator and an alias built from a generated time
     * id, added to the manager, and the tree is refreshed with the last row selected.
     */
    ActionListener addDatabaseActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            try {
                String newName;
                while (true) {
                    newName = JOptionPane.showInputDialog(
                            SummaryEditDBTableDataPane.this, DesignInter
                                    .getLocText("Datasource-New_Name")
                                    + ":");
                    if (newName == null) {
                        return;
                    }
                    if (newName.trim().length() > 0) {
                        break;
                    }
                    JOptionPane.showMessageDialog(
                            SummaryEditDBTableDataPane.this, DesignInter
                                    .getLocText("Datasource-New_name_cannot_be_null")
                                    + ".");
                }
                boolean isExsited = false;
                isExsited = DataSourceTool.isExistDataSourceName(iDataSourceManager, newName);

                if (isExsited == false) {
                    IDataSource iDataSource = new DefaultDataSourceImpl();
                    iDataSource.setDataSourceName(newName);
                    // Here the source id comes from the report's ID generator, whereas the query
                    // listener uses a time-based id.
                    IDGenerator iDGenerator = IDTools.getIDGenerator(iReportQuerySource.getReportBasicAttr(), true);
                    iDataSource.setSourceID(iDGenerator.getNextId() + "");
                    iDataSource.setSourceAlais("table_"
                            + CellElementTools.generalDATATIMEID());
                    iDataSourceManager.addDataSource(iDataSource);

                    if (iDataSourceManager == null) {
                        iDataSourceManager = new DefaultDataSourceManagerImpl();
                    }

                    dbTree.setIDataSourceManager(iDataSourceManager);
                    dbTree.refreshTree();

                    int row = dbTree.getRowCount();
                    // Row count includes the root, so the last row is only selected when at least
                    // one other row exists; the selection fires the tree listener.
                    if (row > 1) {
                        dbTree.setSelectionRow(row - 1);
                    }

                    checkButtonEnabled();
                } else {
                    throw new SummaryException("\u8be5\u6570\u636e\u6e90\u540d\u79f0\u5df2\u5b58\u5728\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\u540d\u79f0!");
                }
            } catch (SummaryException e) {
                MessageBox.showErrorMessageDialog(e.toString(),
                        SummaryEditDBTableDataPane.this);
            }
        }
    };

    /**
     * Adds a data source through a dialog with a prefilled unique name and type radio buttons. The
     * default name is a fixed prefix plus the tree's row count, incremented until unused: with 3
     * rows and the suffix 3 taken, suffix 4 is proposed. The dialog repeats until OK is pressed
     * with a non-blank, unused name, or stops on any other answer; the new source gets time-based
     * id and alias, and the tree is refreshed with the new node selected.
     */
    ActionListener addQueryActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            try {
                Object[] message = new Object[3];
                message[0] = new JLabel(DesignInter
                        .getLocText("Datasource-New_Name")
                        + ":");

                // getRowCount counts only visible rows, root included, so the starting suffix
                // depends on how the tree is expanded.
                int count = dbTree.getRowCount();
                String dsName = "\u65b0\u6570\u636e\u6e90\u540d\u79f0" + (count);
                boolean flagIsExsited = DataSourceTool.isExistDataSourceName(iDataSourceManager, dsName);

                while (flagIsExsited) {
                    count++;
                    dsName = "\u65b0\u6570\u636e\u6e90\u540d\u79f0" + (count);

                    flagIsExsited = DataSourceTool.isExistDataSourceName(iDataSourceManager, dsName);
                }

                final JTextField textField = new JTextField(dsName);
                message[1] = textField;
                JPanel typePane = new JPanel();
                typePane.setLayout(new BorderLayout());
                typePane.add(new JLabel(DesignInter.getLocText("Type") + ":"),
                        BorderLayout.WEST);
                JPanel typePane2 = new JPanel();
                typePane2.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 1));
                final ButtonGroup typeBG = new ButtonGroup();
                final JRadioButton sqlRadioButton = new JRadioButton(
                        DesignInter.getLocText("Datasource-SQL_Query"), true);
                typeBG.add(sqlRadioButton);
                final JRadioButton dataDictionaryRadioButton = new JRadioButton(
                        DesignInter.getLocText("Datasource-Data_Dictionary"));
                typePane2.add(sqlRadioButton);

                // The stored procedure option appears only when the report type supports
                // procedures, and the data dictionary option only when that is supported.
                if (IS.isSupportProcedure(getReportType()) == true) {
                    final JRadioButton procedureRadioButton = new JRadioButton(
                            DesignInter
                                    .getLocText("Datasource-Stored_Procedure"));
                    typePane2.add(procedureRadioButton);
                    typeBG.add(procedureRadioButton);
                }

                if (IS.isSupportDataDictionary() == true) {
                    typePane2.add(dataDictionaryRadioButton);
                    typeBG.add(dataDictionaryRadioButton);
                }

                typePane.add(typePane2, BorderLayout.CENTER);

                message[2] = typePane;

                String[] options = {
                        DesignInter.getLocText("OK"),
                        DesignInter.getLocText("Cancel")};

                while (true) {
                    int result = JOptionPane.showOptionDialog(
                            SummaryEditDBTableDataPane.this, message,
                            DesignInter.getLocText("Datasource-New_Name"),
                            JOptionPane.DEFAULT_OPTION,
                            JOptionPane.QUESTION_MESSAGE, null, options,
                            options[0]);
                    // Cancel returns 1 and closing the window returns -1, so anything but the
                    // first option ends the action without changes.
                    if (result != 0) {
                        return;
                    }
                    dsName = textField.getText();
                    // A blank name shows a warning and re-shows the same dialog, keeping the typed
                    // text in the field.
                    if (dsName.trim().length() <= 0) {
                        JOptionPane
                                .showMessageDialog(
                                        SummaryEditDBTableDataPane.this,
                                        DesignInter
                                                .getLocText("Datasource-New_name_cannot_be_null")
                                                + ".");
                        continue;
                    }


                    boolean isExsited = false;

                    isExsited = DataSourceTool.isExistDataSourceName(iDataSourceManager, dsName);

                    // Duplicate names are rejected by DataSourceTool's check against the manager,
                    // and the dialog is shown again.
                    if (isExsited) {
                        JOptionPane.showMessageDialog(
                                SummaryEditDBTableDataPane.this,
                                "\u8be5\u6570\u636e\u6e90\u540d\u79f0\u5df2\u5b58\u5728\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\u540d\u79f0!");
                        continue;
                    }
                    // Set before the tree refresh so selecting the new node installs the editor.
                    isNeedRefreshPanel = true;
                    IDataSource iDataSource = new DefaultDataSourceImpl();
                    iDataSource.setDataSourceName(dsName);
                    // The source id and the alias suffix are each taken from a separate call to
                    // generalDATATIMEID.
                    iDataSource.setSourceID(CellElementTools
                            .generalDATATIMEID());
                    iDataSource.setSourceAlais("table_"
                            + CellElementTools.generalDATATIMEID());
                    iDataSourceManager.addDataSource(iDataSource);

                    if (iDataSourceManager == null) {
                        iDataSourceManager = new DefaultDataSourceManagerImpl();
                    }

                    dbTree.setIDataSourceManager(iDataSourceManager);
                    dbTree.refreshTree();
                    dbTree.setCourseForNode(iDataSource.getSourceID());
                    checkButtonEnabled();
                    break;
                }

            } catch (SummaryException e) {
                MessageBox.showErrorMessge(e, SummaryEditDBTableDataPane.this);
            } catch (Exception ex) {
                MessageBox
                        .showErrorMessge(ex, SummaryEditDBTableDataPane.this);
            }
        }
    };

    /**
     * Flag exposed through its getter and setter; nothing else in this class reads it.
     */
    private boolean isShowInputDataSoureNameDialog = true;

    /**
     * Creates a DBTableData of type 0 bound to the given database, wraps it in a NameObject named
     * and displayed as newName, appends it under parentTreeNode, reloads and expands that subtree,
     * and selects the new node, which fires the selection listener.
     */
    private void addNewSqlDataSourceNode(String newName, Database database,
                                         ExpandMutableTreeNode parentTreeNode) {
        DBTableData dbTableData = new DBTableData();
        dbTableData.setDatabase(database);

        NameObject newNameObject = new NameObject(newName, dbTableData);
        newNameObject.setDisplayName(newName);
        dbTableData.setType(0);
        ExpandMutableTreeNode newNameDataQueryTreeNode = new ExpandMutableTreeNode(
                newNameObject);

        parentTreeNode.add(newNameDataQueryTreeNode);

        DefaultTreeModel treeModel = (DefaultTreeModel) dbTree.getModel();

        treeModel.reload(parentTreeNode);
        parentTreeNode.expandCurrentTreeNode(dbTree);

        dbTree.setSelectionPath(GUICoreUtils
                .getTreePath(newNameDataQueryTreeNode));
    }

    /**
     * Deletes the selected data source after confirmation. No id means nothing happens and the
     * root is refused with a message; on OK the source is removed by id, the tree is rebuilt, the
     * root node is selected and the buttons are refreshed.
     */
    ActionListener deleteActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            try {
                String value = DataSourceTool.getSelectTableValue(dbTree);
                if (value == null) {
                    return;
                }
                if (value.equalsIgnoreCase("\u6570\u636e\u6e90\u7ba1\u7406")) {
                    String message = "\u5bf9\u4e0d\u8d77\uff0c\u6570\u636e\u6e90\u6839\u8282\u70b9\u4e0d\u5141\u8bb8\u5220\u9664\u3002";
                    MessageBox.showMessageDialog(message,
                            SummaryEditDBTableDataPane.this);
                    return;
                }

                int returnVal = JOptionPane.showConfirmDialog(
                        SummaryEditDBTableDataPane.this, DesignInter
                                .getLocText("Datasource-Are_your_sure_to_remove_the_selected_node")
                                + "?",
                        DesignInter.getLocText("Remove"),
                        JOptionPane.OK_CANCEL_OPTION);

                if (returnVal == JOptionPane.OK_OPTION) {
                    // Set before the rebuild so the following root selection installs the
                    // placeholder pane.
                    isNeedRefreshPanel = true;
                    DataSourceTool.deleteDataSource(iDataSourceManager, value);

                    if (iDataSourceManager == null) {
                        iDataSourceManager = new DefaultDataSourceManagerImpl();
                    }
                    dbTree.setIDataSourceManager(iDataSourceManager);
                    dbTree.refreshTree();
                    dbTree.setCourseForNode("\u6570\u636e\u6e90\u7ba1\u7406");

                    checkButtonEnabled();
                }
            } catch (SummaryException e) {
                MessageBox.showErrorMessageDialog(e.toString(),
                        SummaryEditDBTableDataPane.this);
            } catch (Exception ex) {
                MessageBox.showErrorMessageDialog(ex.toString(),
                        SummaryEditDBTableDataPane.this);
            }
        }
    };

    /**
     * Renames the selected data source. The dialog is prefilled with the current name and repeats
     * until a non-blank name not already in the manager is given, or cancel; keeping the current
     * name therefore counts as a duplicate. The editor is saved first, then the data source is
     * cloned, renamed, swapped in for the original and moved back to its old position, and the
     * tree is rebuilt with that node selected.
     */
    ActionListener renameActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            try {
                String value = DataSourceTool.getSelectTableValue(dbTree);
                if (value == null) {
                    return;
                }
                String messageText = DesignInter.getLocText("Rename") + ":";
                String oldName = null;
                oldName = DataSourceTool.getDataSourceName(iDataSourceManager, value);
                while (true) {
                    String newName = JOptionPane.showInputDialog(SwingUtilities
                            .getWindowAncestor(SummaryEditDBTableDataPane.this), messageText, oldName);
                    if (newName == null) {
                        return;
                    }
                    if (newName.trim().length() <= 0) {
                        JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(SummaryEditDBTableDataPane.this),
                                DesignInter.getLocText("Datasource-New_name_cannot_be_null")
                                        + ".");
                        continue;
                    }
                    boolean isExsited = false;

                    isExsited = DataSourceTool.isExistDataSourceName(iDataSourceManager, newName);

                    if (isExsited) {
                        JOptionPane.showMessageDialog(SummaryEditDBTableDataPane.this,
                                "\u8be5\u6570\u636e\u6e90\u540d\u79f0\u5df2\u5b58\u5728\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\u540d\u79f0!");
                        continue;
                    }

                    // Cleared before the save and the tree rebuild, so the guarded cases in
                    // doSelection and doSaveOldLast keep the right pane in place.
                    isNeedRefreshPanel = false;

                    // Saving first means the clone taken below already includes the editor's
                    // unsaved changes.
                    saveTableData();
                    IDataSource iDataSource = DataSourceTool.getDataSourceById(iDataSourceManager, value);
                    if (iDataSource != null) {
                        try {
                            // The original is removed and the renamed clone added, and the clone
                            // is then found by the same source id. Adjacent swaps move it back
                            // from newIndex to oldIndex: with five sources, if the clone lands at
                            // index 4 and was at 1, swaps 4 with 3, 3 with 2 and 2 with 1 restore
                            // it.
                            IDataSource newIDataSource = (IDataSource) ((FCloneable) iDataSource).clone();
                            newIDataSource.setDataSourceName(newName);
                            Integer oldIndex = DataSourceTool.getArrayIndexById(iDataSourceManager, value);
                            iDataSourceManager.removeDataSourceByID(value);
                            iDataSourceManager.addDataSource(newIDataSource);
                            Integer newIndex = DataSourceTool.getArrayIndexById(iDataSourceManager, value);
                            for (int k = newIndex; k > oldIndex; k--) {
                                iDataSourceManager.swapDataSourceArray(iDataSourceManager.getDataSourceArray(), k, k - 1);
                            }
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                    }

                    if (iDataSourceManager == null) {
                        iDataSourceManager = new DefaultDataSourceManagerImpl();
                    }
                    dbTree.setIDataSourceManager(iDataSourceManager);
                    dbTree.refreshTree();
                    // The original object's id is used for the selection, which the clone shares
                    // since it was looked up by that id.
                    dbTree.setCourseForNode(iDataSource.getSourceID());

                    checkButtonEnabled();
                    break;
                }
            } catch (SummaryException e) {
                MessageBox.showErrorMessageDialog(e.toString(),
                        SummaryEditDBTableDataPane.this);
            } catch (Exception ex) {
                MessageBox.showErrorMessageDialog(ex.toString(),
                        SummaryEditDBTableDataPane.this);
            }
        }
    };

    /**
     * Writes the editor's current table data into the data source of the selected node and returns
     * it. Returns null when nothing is selected, the editor yields null, the node holds no
     * NodeObject, or the node's value is null or the root label. Unlike doSaveOldLast, iParameters
     * takes the returned array here even if it is null; any failure is wrapped in
     * SummaryException.
     */
    public ITableData saveTableData() throws SummaryException {
        ITableData tableData = null;
        try {
            TreePath treePath = dbTree.getSelectionPath();
            // The editor is read regardless of which pane is displayed, so it reflects the last
            // data source loaded into it.
            Object newTableData = getDbTableDataPane().update();

            if (treePath == null || newTableData == null) {
                return tableData;
            }

            DefaultMutableTreeNode node = (DefaultMutableTreeNode) treePath
                    .getLastPathComponent();
            if (node == null) {
                return null;
            }
            Object nameObject = node.getUserObject();
            if (nameObject instanceof NodeObject) {
                String sourceId = (String) ((NodeObject) nameObject).getValue();
                if (sourceId != null) {
                    if (sourceId.equalsIgnoreCase("\u6570\u636e\u6e90\u7ba1\u7406")) {

                    } else {
                        IDataSource iDataSource = DataSourceTool.getDataSourceById(iDataSourceManager, sourceId);
                        if (newTableData instanceof ITableData) {
                            tableData = (ITableData) newTableData;
                            IParameter[] newIParameters = DataSourceTool.convertTableDataToDataSource(tableData, iDataSource, this.iParameters);
                            this.iParameters = newIParameters;
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new SummaryException(
                    "\u4fdd\u5b58\u5f53\u524d\u6240\u9009\u8282\u70b9\u7684\u53f3\u8fb9\u754c\u9762\u4e0a\u7684tabledata\u6570\u636e\u5230\u5bf9\u5e94\u7684idatasource\u4e2d\u65f6\u62a5\u9519\uff0c\u9519\u8bef\u4fe1\u606f\u4e3a\uff1a" + e.toString());
        }
        return tableData;
    }

    /**
     * Moves the selected data source one place up in both the tree and the manager array. The
     * previous sibling is briefly selected so its source id can be read, which also runs the
     * selection listener. Example: children A, B, C with B selected: A's index is 0, A and B are
     * removed, A is inserted at 0 and then B at 0, giving B, A, C, and the array entries of B and
     * A are swapped.
     */
    ActionListener moveUpActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            TreePath selectedTreePath = dbTree.getSelectionPath();
            try {
                String selSourceId = DataSourceTool
                        .getSelectTableValue(dbTree);
                // The manager index is looked up before the selection null check, using whatever
                // id DataSourceTool reports for the current selection.
                Integer selIndex = DataSourceTool.getArrayIndexById(
                        iDataSourceManager, selSourceId);

                if (selectedTreePath == null) {
                    return;
                }
                ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath
                        .getLastPathComponent();
                ExpandMutableTreeNode nextSelectTreeNode = null;

                Integer nexIndex = null;

                ExpandMutableTreeNode parentTreeNode = (ExpandMutableTreeNode) selectedTreeNode
                        .getParent();

                if (parentTreeNode.getChildBefore(selectedTreeNode) != null) {
                    nextSelectTreeNode = (ExpandMutableTreeNode) parentTreeNode
                            .getChildBefore(selectedTreeNode);

                    // Selecting the sibling is how its source id is obtained, since the id is read
                    // through the tree rather than from the node.
                    dbTree.setSelectionPath(GUICoreUtils
                            .getTreePath(nextSelectTreeNode));

                    String nextSourceId = DataSourceTool
                            .getSelectTableValue(dbTree);
                    nexIndex = DataSourceTool.getArrayIndexById(
                            iDataSourceManager, nextSourceId);
                }
                if (nextSelectTreeNode != null) {
                    int nextIndex = parentTreeNode
                            .getIndex(nextSelectTreeNode);
                    parentTreeNode.remove(nextSelectTreeNode);
                    parentTreeNode.remove(selectedTreeNode);
                    parentTreeNode.insert(nextSelectTreeNode, nextIndex);
                    parentTreeNode.insert(selectedTreeNode, nextIndex);

                    iDataSourceManager.swapDataSourceArray(iDataSourceManager.getDataSourceArray(), selIndex, nexIndex);

                    DefaultTreeModel treeModel = (DefaultTreeModel) dbTree
                            .getModel();
                    // Reloading the parent rebuilds its display after the direct node edits, and
                    // the moved node is reselected afterwards.
                    treeModel.reload(parentTreeNode);
                    parentTreeNode.expandCurrentTreeNode(dbTree);

                    dbTree.setSelectionPath(GUICoreUtils
                            .getTreePath(selectedTreeNode));
                    checkButtonEnabled();
                }
            } catch (SummaryException e) {
                // A SummaryException here is only printed; the user sees no dialog.
                e.printStackTrace();
            }
        }
    };

    /**
     * Moves the selected data source one place down, mirroring move up. Example: children A, B, C
     * with B selected: B's index is 1, C and B are removed leaving A, B is inserted at 1 and then
     * C at 1, giving A, C, B, and the array entries of B and C are swapped.
     */
    ActionListener moveDownActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            TreePath selectedTreePath = dbTree.getSelectionPath();
            try {
                String selSourceId = DataSourceTool
                        .getSelectTableValue(dbTree);
                Integer selIndex = DataSourceTool.getArrayIndexById(
                        iDataSourceManager, selSourceId);

                if (selectedTreePath == null) {
                    return;
                }
                ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath
                        .getLastPathComponent();

                ExpandMutableTreeNode nextSelectTreeNode = null;

                Integer nexIndex = null;

                ExpandMutableTreeNode parentTreeNode = (ExpandMutableTreeNode) selectedTreeNode
                        .getParent();

                if (parentTreeNode.getChildAfter(selectedTreeNode) != null) {
                    nextSelectTreeNode = (ExpandMutableTreeNode) parentTreeNode
                            .getChildAfter(selectedTreeNode);

                    // Temporarily selecting the next sibling fires the selection listener and lets
                    // its source id be read through the tree.
                    dbTree.setSelectionPath(GUICoreUtils
                            .getTreePath(nextSelectTreeNode));

                    String nextSourceId = DataSourceTool
                            .getSelectTableValue(dbTree);
                    nexIndex = DataSourceTool.getArrayIndexById(
                            iDataSourceManager, nextSourceId);
                }

                if (nextSelectTreeNode != null) {
                    int nextIndex = parentTreeNode.getIndex(selectedTreeNode);
                    parentTreeNode.remove(nextSelectTreeNode);
                    parentTreeNode.remove(selectedTreeNode);
                    parentTreeNode.insert(selectedTreeNode, nextIndex);
                    parentTreeNode.insert(nextSelectTreeNode, nextIndex);

                    iDataSourceManager.swapDataSourceArray(iDataSourceManager.getDataSourceArray(), selIndex, nexIndex);

                    DefaultTreeModel treeModel = (DefaultTreeModel) dbTree
                            .getModel();
                    treeModel.reload(parentTreeNode);
                    parentTreeNode.expandCurrentTreeNode(dbTree);

                    dbTree.setSelectionPath(GUICoreUtils
                            .getTreePath(selectedTreeNode));

                    dbTree.getIDataSourceManager();

                    checkButtonEnabled();
                }
            } catch (SummaryException e) {
                // Errors are printed rather than shown to the user.
                e.printStackTrace();
            }
        }
    };

    /**
     * Created once and reused, so every placeholder install is the same component instance.
     */
    private DefaultUpdatePane getDefaultUpdatePane() {
        if (defaultUpdatePane == null) {
            defaultUpdatePane = new DefaultUpdatePane(this);
        }
        return defaultUpdatePane;
    }

    /**
     * Lazily created once and then reused.
     */
    private DatabasePane getDatabasePane() {
        if (databasePane == null) {
            databasePane = new DatabasePane();
        }
        return databasePane;
    }

    /**
     * Has no effect in this pane.
     */
    public void addDatabase(Database database) {
    }

    /**
     * Created once with the report type current at the first call; a later setReportType does not
     * affect an editor that already exists.
     */
    private DBTableDataPane getDbTableDataPane() {
        if (dbTableDataPane == null) {
            dbTableDataPane = new DBTableDataPane(this.getReportType());
        }
        return dbTableDataPane;
    }

    /**
     * Placeholder shown when no data source is being edited: an empty centered bold label. Its
     * update returns null, which makes updateCurrentUpPane and the flush in doSelection write
     * nothing.
     */
    static class DefaultUpdatePane extends UpdatePane {
        private final SummaryEditDBTableDataPane owner;

        public DefaultUpdatePane(SummaryEditDBTableDataPane owner) {
            this.owner = owner;
            this.setLayout(new BorderLayout());
            JLabel desLabel = new JLabel();
            desLabel.setHorizontalAlignment(SwingConstants.CENTER);
            desLabel.setVerticalAlignment(SwingConstants.CENTER);
            desLabel.setFont(new Font("Dialog", Font.BOLD, 18));
            this.add(desLabel, BorderLayout.CENTER);
        }

        public Object update() {
            return null;
        }

    }


    /**
     * Runs the add-query dialog as if the add button were pressed; the listener ignores the event,
     * whose id is the current time truncated to int and whose command is autoClient.
     */
    public void clickNewSqlDataSourceAction() {
        addQueryActionListener.actionPerformed(new ActionEvent(this,
                (int) System.currentTimeMillis(), "autoClient"));
    }

    public boolean isShowInputDataSoureNameDialog() {
        return isShowInputDataSoureNameDialog;
    }

    public void setShowInputDataSoureNameDialog(
            boolean isShowInputDataSoureNameDialog) {
        this.isShowInputDataSoureNameDialog = isShowInputDataSoureNameDialog;
    }

    /**
     * Has no effect; selection by table data name is not performed here.
     */
    public void setSelectNodeByTableDataName(Object dataSourceName,
                                             IEquals equalsImpl) {
    }

    /**
     * Returns the tree's current selection paths, or whatever the tree returns when nothing is
     * selected.
     */
    public TreePath[] getSelectionPaths() {
        return dbTree.getSelectionPaths();
    }

    public IEquals getIequals() {
        return iequals;
    }

    public void setIequals(IEquals iequals) {
        this.iequals = iequals;
    }

    /**
     * Report type used to create the editor and to decide whether the stored procedure option is
     * offered; it is null until set.
     */
    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    private String reportType;

}
