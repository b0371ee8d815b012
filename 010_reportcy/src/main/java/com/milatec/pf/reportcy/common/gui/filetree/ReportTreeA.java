/*
 * Shows the reports supplied by FunctionOpFactory.getOP() as a single-selection Swing tree with
 * the levels root, sort, type and report. Reports of type RSTATIC get an extra group level, named
 * by the part of the report ID before the first "_". initData rebuilds the whole tree from a map
 * of sort names to MapLists of type codes and report lists, and picks its query from the designer
 * frame's design type and the optional type filter. The public add, remove and refresh methods
 * later edit single nodes through DefaultTreeModel so the view is notified, and they locate nodes
 * by walking these levels. The cell renderer builds each row's text and icon from the node's user
 * object.
 */
package com.milatec.pf.reportcy.common.gui.filetree;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.ifun.ui.IFReportManager;
import com.milatec.pf.reportcy.common.util.ExpandMutableTreeNode;
import com.milatec.pf.reportcy.common.util.MapList;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.DatasourceTreeDragSource;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.fr.base.KeyValuePair;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.dnd.DnDConstants;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

public class ReportTreeA extends JTree implements IFReportManager {
    private static final long serialVersionUID = -4881850370506719848L;
    /**
     * The value set for the JTree.lineStyle client property, asking look-and-feels that honour it
     * to draw angled connecting lines.
     */
    private static final String TXT_TREE_LINE_STYLE_ANGLED = "Angled";
    private static final String TXT_TREE_LINE_STYLE = "JTree.lineStyle";
    /**
     * Label of the root node; every sort node hangs under it.
     */
    private static final String TXT_ALL_REPORT = "全部报表";


    /**
     * Stand-alone launcher that shows a tree built with the no-filter constructor in a centred
     * frame and ends the JVM when the window closes.
     */
    public static void main(String[] args) {
        ReportTreeA applet = new ReportTreeA();
        JFrame frame = new JFrame() {
            private static final long serialVersionUID = -5789803255816054121L;

            protected void processWindowEvent(WindowEvent e) {
                super.processWindowEvent(e);
                if (e.getID() == WindowEvent.WINDOW_CLOSING) {
                    System.exit(0);
                }
            }

            // Each setTitle call also enables window events, so the WINDOW_CLOSING event reaches
            // processWindowEvent above and triggers System.exit.
            public synchronized void setTitle(String title) {
                super.setTitle(title);
                enableEvents(AWTEvent.WINDOW_EVENT_MASK);
            }
        };

        // This setTitle call is what turns on the window event mask through the override.
        frame.setTitle("");
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(applet, BorderLayout.NORTH);
        frame.setSize(500, 546);
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the frame; on a 1920x1080 screen the 500x546 frame goes to x = (1920-500)/2 =
        // 710 and y = (1080-546)/2 = 267.
        frame.setLocation((d.width - frame.getSize().width) / 2, (d.height - frame.getSize().height) / 2);
        frame.setVisible(true);
    }

    /**
     * Renderer shared by every row; it reuses one label component, so each call must set both the
     * text and the icon again.
     */
    private DefaultTreeCellRenderer dataTreeCellRenderer = new DefaultTreeCellRenderer() {

        private static final long serialVersionUID = -139920782703138035L;

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            // The folder icon is first chosen from the expanded flag alone, and report rows then
            // override it below.
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            if (expanded) {
                setIcon(DesignUtils.getIcon("/images/file/father-node.gif"));
            } else {
                setIcon(DesignUtils.getIcon("/images/file/father-node-unopen.gif"));
            }
            String txt = "";
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
            Object userObj = treeNode.getUserObject();
            IReportBasicAttr report = null;
            if (userObj instanceof ReportTypeSort) {
                ReportTypeSort ts = (ReportTypeSort) userObj;
                if (ts.getType() == ReportTypeSort.reportSort) {

                } else if (ts.getType() == ReportTypeSort.reportType) {

                }
                txt = ts.getName();
            } else if (userObj instanceof IReportBasicAttr) {
                // Report rows show just the name until the report is saved; saved reports show "ID
                // name", so ID "R01" with name "Sales" renders as "R01 Sales".
                report = (IReportBasicAttr) userObj;
                txt = report.getReportName();
                // A saved report whose data has changed gets the same icon as an unsaved one, and
                // only saved, unchanged reports get the query icon.
                if (report.isSavedReport()) {/*已保存*/
                    txt = report.getReportID() + " " + report.getReportName();
                    if (report.isDataChanged()) {/*未提交保存*/
                        setIcon(DesignUtils.getIcon("/images/control/newQuery.png"));
                    } else {
                        setIcon(DesignUtils.getIcon("/images/file/jdbcDataquery.png"));
                    }
                } else {/*未保存 */
                    setIcon(DesignUtils.getIcon("/images/control/newQuery.png"));
                }
            } else if (userObj instanceof KeyValuePair) {
                KeyValuePair k = (KeyValuePair) userObj;
                txt = StringEx.sNull(k.getValue());
            } else {
                txt = StringEx.sNull(value);
            }
            setText(txt);
            return this;
        }
    };

    /**
     * User object for sort nodes under the root and for RSTATIC group nodes under a type node;
     * every node this class creates uses type reportSort.
     */
    public class ReportTypeSort {
        public static final int reportSort = 0;
        public static final int reportType = 1;
        /**
         * getReportSortBySortID only matches sort nodes whose type is reportSort (0).
         */
        int type = reportSort;
        private String name;

        public ReportTypeSort() {
            this("", reportSort);
        }

        public ReportTypeSort(String name, int type) {
            this.name = name;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Report type filter; null loads every report, while a non-null array goes to
     * findReportTreesByType, but only when the design type is not "1". refresh reuses it.
     */
    protected String[] filterByReprotType;

    /**
     * init must run before initData, because initData reads the model and root that init installs.
     */
    public ReportTreeA(String[] filterByReprotType) {
        this.filterByReprotType = filterByReprotType;
        init();
        initData(filterByReprotType);
    }


    public ReportTreeA() {
        this.filterByReprotType = null;
        init();
        initData(filterByReprotType);
    }

    /**
     * Installs an empty model whose root is an ExpandMutableTreeNode; every later method casts the
     * root to that class, so it must not be replaced with another node type.
     */
    private void init() {
        DefaultTreeModel model = new DefaultTreeModel(new ExpandMutableTreeNode(TXT_ALL_REPORT));
        setModel(model);
        putClientProperty(TXT_TREE_LINE_STYLE, TXT_TREE_LINE_STYLE_ANGLED);
        setShowsRootHandles(true);
        setCellRenderer(dataTreeCellRenderer);
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // Registers this tree as a drag source for copy drags; the created object is not kept
        // here.
        new DatasourceTreeDragSource(this, DnDConstants.ACTION_COPY);
    }

    /**
     * Clears the root and refills it from the report service, one sort node per map key. Nodes are
     * added straight to the nodes without model events, so the reload in finally is what makes the
     * view show them.
     */
    private void initData(String[] filterByReprotType) {
        DefaultTreeModel defaultTreeModel = (DefaultTreeModel) getModel();
        ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode) defaultTreeModel.getRoot();
        rootTreeNode.removeAllChildren();
        try {
            Map tree = null;
            // Design type "1" uses a search restricted to "FUNC_FILL" and the designer frame's
            // sorts, report IDs and system ID, and ignores the type filter; any other design type
            // uses the unfiltered or the type-filtered query.
            if (!DesignerContext.getDesignerFrame().getDesignType().equals("1")) {
                if (filterByReprotType == null) {

                    /**
                     * 调用底层方法获取到报表list
                     */
                    tree = FunctionOpFactory.getOP().findReportTrees();
                } else {
                    tree = FunctionOpFactory.getOP().findReportTreesByType(filterByReprotType);
                }
            } else {
                tree = FunctionOpFactory.getOP().findReportTreesBySearchCriteria(new String[]{"FUNC_FILL"}, DesignerContext.getDesignerFrame().getReportSorts(), DesignerContext.getDesignerFrame().getReportIds(), DesignerContext.getDesignerFrame().getSysId());

            }

            // A null map leaves the tree with only the root. Each value must be a MapList, or the
            // cast throws and the message box below reports it.
            if (tree != null) {
                Iterator it = tree.keySet().iterator();
                while (it.hasNext()) {
                    String sort = StringEx.sNull(it.next());
                    MapList ml = (MapList) tree.get(sort);
                    addSortToRoot(rootTreeNode, sort, ml);
                }
            }
        } catch (Exception ex) {
            MessageBox.showErrorMessge(ex, this);
        } finally {
            // Runs whether or not loading failed: it refreshes the view from the root, then
            // expands the root and the tree.
            defaultTreeModel.reload(rootTreeNode);
            rootTreeNode.expandCurrentTreeNode(this);
            BuildPanelTools.expandTreeNode(this);

        }
    }

    /**
     * Adds one sort node, then one KeyValuePair type node per MapList key in key order, and fills
     * each type with its report list. A null argument adds nothing.
     */
    private void addSortToRoot(ExpandMutableTreeNode root, String sort, MapList typeMap) {
        if (null == root || sort == null || typeMap == null) {
            return;
        }

        ExpandMutableTreeNode sortNode = BuildPanelTools.makeTreeNode(new ReportTypeSort(sort, ReportTypeSort.reportSort), false);
        root.add(sortNode);
        Iterator it = typeMap.keySet().iterator();
        while (it.hasNext()) {
            String type = StringEx.sNull(it.next());
            KeyValuePair kv = new KeyValuePair();
            kv.setKey(type);
            // The display name comes from ReportTools.converReportTypeName, while the key keeps
            // the raw code that getNodeFormParentByID later matches exactly.
            kv.setValue(ReportTools.converReportTypeName(type));
            ExpandMutableTreeNode typeNode = BuildPanelTools.makeTreeNode(kv, false);
            sortNode.add(typeNode);
            List reportList = typeMap.getList(type);
            // The code is compared here without regard to case, so "rstatic" also gets the grouped
            // layout.
            if (type.equalsIgnoreCase("RSTATIC")) {/*静态报表根据ID再分类*/
                addReportsToTypeNodeForRstaticReport(reportList, typeNode);
            } else {
                addReportsToTypeNode(reportList, typeNode);
            }
        }
    }

    /**
     * For every RSTATIC bean it finds or creates the group for its ID prefix; other beans in the
     * list are appended directly to the type node in list order.
     */
    private void addReportsToTypeNodeForRstaticReport(List reportList, ExpandMutableTreeNode typeNode) {
        if (reportList == null || typeNode == null) {
            return;
        }
        int size = reportList.size();
        for (int i = 0; i < size; i++) {
            IReportBasicAttr bean = (IReportBasicAttr) reportList.get(i);
            // Group lookup scans the type node's current children, so the work grows with the
            // square of the list size.
            if (bean.getReportType().equalsIgnoreCase("RSTATIC")) {
                String reportId = bean.getReportID();
                // An ID without "_" names its own group; an ID with "_" joins the group named by
                // its text before the first "_". If that group already exists, nothing is added,
                // because its members were added when the group was built: the group takes the
                // RSTATIC report with its name and those whose ID starts with it followed by "_".
                // Example: "R01", "R01_a" and "R01_b" all end up under one group "R01".
                String reportIdForModel = reportId.indexOf("_") < 0 ? reportId : reportId.substring(0, reportId.indexOf("_"));
                int count = typeNode.getChildCount();
                TreeNode tempNode = null;
                for (int c = 0; c < count; c++) {
                    Object nodeObj = ((ExpandMutableTreeNode) typeNode.getChildAt(c)).getUserObject();
                    if (nodeObj instanceof ReportTypeSort) {
                        if (((ReportTypeSort) nodeObj).getName().equals(reportIdForModel)) {
                            tempNode = typeNode.getChildAt(c);
                        }
                    }
                }
                // A new group is filled from the whole list before it is attached, so list order
                // does not decide group membership; later beans of the same group find it and add
                // nothing.
                if (tempNode == null) {
                    tempNode = BuildPanelTools.makeTreeNode(new ReportTypeSort(reportIdForModel, ReportTypeSort.reportSort), false);
                    addNodeForModel(reportList, (ExpandMutableTreeNode) tempNode, reportIdForModel);
                    typeNode.add((ExpandMutableTreeNode) tempNode);
                }

            } else {
                // A non-RSTATIC bean in this list goes straight under the type node with no
                // grouping.
                ExpandMutableTreeNode reportNode = BuildPanelTools.makeTreeNode(bean, false);
                typeNode.add(reportNode);
            }
        }
    }

    /**
     * Called once for each new group. It scans the full list again and keeps list order inside the
     * group.
     */
    private void addNodeForModel(List reportList, ExpandMutableTreeNode modelNode, String modelName) {
        if (reportList == null || modelNode == null) {
            return;
        }
        int size = reportList.size();
        for (int i = 0; i < size; i++) {
            IReportBasicAttr bean = (IReportBasicAttr) reportList.get(i);
            if (bean.getReportType().equalsIgnoreCase("RSTATIC")) {
                String reportId = bean.getReportID();
                // Every RSTATIC report whose ID equals modelName, or begins with modelName
                // followed by "_", is added here.
                if (reportId.equals(modelName) || reportId.startsWith(modelName + "_")) {
                    ExpandMutableTreeNode reportNode = BuildPanelTools.makeTreeNode(bean, false);
                    modelNode.add(reportNode);
                }
            }
        }
    }

    /**
     * Appends one node per bean in list order; no duplicate check is made, so equal IDs appear
     * twice.
     */
    private void addReportsToTypeNode(List reportList, ExpandMutableTreeNode typeNode) {
        if (reportList == null || typeNode == null) {
            return;
        }
        int size = reportList.size();
        for (int i = 0; i < size; i++) {
            IReportBasicAttr bean = (IReportBasicAttr) reportList.get(i);
            ExpandMutableTreeNode reportNode = BuildPanelTools.makeTreeNode(bean, false);
            typeNode.add(reportNode);
        }
    }

    /**
     * Searches only the root's direct children and returns the first sort node whose name equals
     * sortID exactly, with case counting; a null sortID gives null.
     */
    private ExpandMutableTreeNode getReportSortBySortID(String sortID) {
        if (sortID == null) {
            return null;
        }
        DefaultTreeModel defaultTreeModel = (DefaultTreeModel) getModel();
        ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode) defaultTreeModel.getRoot();
        int childCount = rootTreeNode.getChildCount();
        ExpandMutableTreeNode node = null;
        ReportTypeSort sort = null;
        for (int index = 0; index < childCount; index++) {
            node = (ExpandMutableTreeNode) rootTreeNode.getChildAt(index);
            if (node.getUserObject() instanceof ReportTypeSort) {
                sort = (ReportTypeSort) node.getUserObject();
                if (sort.type == 0 && sortID.equals(sort.getName())) {
                    return node;
                }
            }
        }
        return null;
    }

    /**
     * Looks at direct children only. A type node matches when its key equals id exactly, and a
     * report node matches when its ID equals id ignoring case; group nodes never match.
     */
    private ExpandMutableTreeNode getNodeFormParentByID(String id, ExpandMutableTreeNode parentNode) {
        if (id == null || null == parentNode) {
            return null;
        }
        int childCount = parentNode.getChildCount();
        ExpandMutableTreeNode node = null;
        KeyValuePair type = null;
        Object userObj = null;
        IReportBasicAttr bean = null;
        for (int index = 0; index < childCount; index++) {
            node = (ExpandMutableTreeNode) parentNode.getChildAt(index);
            userObj = node.getUserObject();
            if (userObj instanceof KeyValuePair) {
                type = (KeyValuePair) node.getUserObject();
                if (id.equals(type.getKey())) {
                    return node;
                }
            } else if (userObj instanceof IReportBasicAttr) {
                bean = (IReportBasicAttr) userObj;
                if (id.equalsIgnoreCase(bean.getReportID())) {
                    return node;
                }
            }

        }
        return null;
    }

    /**
     * 用于静态报表
     */
    private ExpandMutableTreeNode getReportNodeByReportObjectFromParentForRstaticReport(IReportBasicAttr paramBean, ExpandMutableTreeNode sortNode) {
        // Finds the RSTATIC group node under a type node. It returns the group itself, not the
        // report node, and addReportToTree then searches inside it.
        if (paramBean == null || null == sortNode) {
            return null;
        }
        // A null or empty report ID cannot be placed, so it gives null.
        String reportID = StringEx.sNull(paramBean.getReportID());
        if (("".equalsIgnoreCase(reportID))) {
            return null;
        }
        String reportType = paramBean.getReportType();
        if ("RSTATIC".equalsIgnoreCase(reportType)) {/*如果是静态报表*/
            // The ID is cut only when "_" comes after the first character, so "R01_a" becomes
            // "R01" while an ID that starts with "_" is kept whole.
            if (reportID.indexOf("_") > 0) {
                reportID = reportID.substring(0, reportID.indexOf("_"));
            }
        }
        BuildPanelTools.makeTreeNode(paramBean, false);
        int childCount = sortNode.getChildCount();
        ExpandMutableTreeNode node = null;
        ReportTypeSort reportTypeSort = null;
        Object userObj = null;
        IReportBasicAttr bean = null;
        for (int index = 0; index < childCount; index++) {
            node = (ExpandMutableTreeNode) sortNode.getChildAt(index);
            userObj = node.getUserObject();
            if (userObj instanceof ReportTypeSort) {
                reportTypeSort = (ReportTypeSort) node.getUserObject();
                // An exact name match returns the group. Otherwise a group whose name is a prefix
                // of the ID, such as "R01" for "R012", is returned only if it already holds a
                // report whose ID equals the reduced ID, ignoring case.
                if (reportID.equals(reportTypeSort.getName())) {/*如果相同，就直接返回*/
                    return node;
                } else if (reportID.startsWith(reportTypeSort.getName())) { /*查找静态报表的子节点*/
                    int count = node.getChildCount();
                    ExpandMutableTreeNode node_hold = null;
                    for (int i = 0; i < count; i++) {
                        node_hold = (ExpandMutableTreeNode) node.getChildAt(i);
                        userObj = node_hold.getUserObject();
                        if ((userObj instanceof IReportBasicAttr)) {
                            bean = (IReportBasicAttr) userObj;
                            if ((bean.getReportID().equalsIgnoreCase(reportID))) {/*如果相同，就直接返回*/
                                return node;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first direct child holding a report whose ID equals the given one exactly, with
     * case counting, which is stricter than the case-insensitive matching in whileNode and
     * getNodeFormParentByID.
     */
    private ExpandMutableTreeNode getReportNodeByReportObjectFromParent(IReportBasicAttr paramBean, ExpandMutableTreeNode sortNode) {
        if (paramBean == null || null == sortNode) {
            return null;
        }
        String reportID = StringEx.sNull(paramBean.getReportID());
        if ("".equalsIgnoreCase(reportID)) {
            return null;
        }
        int childCount = sortNode.getChildCount();
        ExpandMutableTreeNode node = null;
        IReportBasicAttr bean = null;
        Object userObj = null;
        for (int index = 0; index < childCount; index++) {
            node = (ExpandMutableTreeNode) sortNode.getChildAt(index);
            userObj = node.getUserObject();
            if ((userObj instanceof IReportBasicAttr)) {
                bean = (IReportBasicAttr) userObj;
                if ((reportID.equals(bean.getReportID()))) {
                    return node;
                }
            }
        }
        return null;
    }

    /**
     * Inserts one report in its place, creating missing sort, type and, for RSTATIC, group nodes,
     * then selects it; an existing node with the same ID is reused and selected instead of being
     * added again.
     */
    public void addReportToTree(IReportBasicAttr reportBasicAttr, boolean isRemoveSameIDNode) {
        if (reportBasicAttr == null) {
            return;
        }
        DefaultTreeModel defaultTreeModel = (DefaultTreeModel) getModel();
        ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode) defaultTreeModel.getRoot();

        /*同样的id先删除*/
        if (isRemoveSameIDNode) {
            // This happens before the lookups. The removal may drop a type or group node that
            // becomes empty, and the steps below then create it again.
            removeNode(reportBasicAttr);
        }
        try {
            String sort = reportBasicAttr.getReportSort();
            ExpandMutableTreeNode sortNode = getReportSortBySortID(sort);
            if (sortNode == null) {/*不存在就需要在root下新添加*/
                sortNode = BuildPanelTools.makeTreeNode(new ReportTypeSort(sort, ReportTypeSort.reportSort), false);
                // insertNodeInto, unlike the direct add used while loading, fires model events, so
                // the visible tree updates without a reload.
                defaultTreeModel.insertNodeInto(sortNode, rootTreeNode, rootTreeNode.getChildCount());
            }
            String type = reportBasicAttr.getReportType();
            ExpandMutableTreeNode typeNode = getNodeFormParentByID(type, sortNode);/*为null表示没有 相应的节点*/
            if (typeNode == null) {/*不存在就需要在sort下新添加*/
                KeyValuePair kv = new KeyValuePair();
                kv.setKey(type);
                kv.setValue(ReportTools.converReportTypeName(type));
                typeNode = BuildPanelTools.makeTreeNode(kv, false);
                defaultTreeModel.insertNodeInto(typeNode, sortNode, sortNode.getChildCount());

            }
            ExpandMutableTreeNode reportNode = null;
            // This check uses case-sensitive equals, while loading compares "RSTATIC" ignoring
            // case.
            if (!reportBasicAttr.getReportType().equals("RSTATIC")) {/*非静态报表*/
                reportNode = getReportNodeByReportObjectFromParent(reportBasicAttr, typeNode);
                if (null == reportNode) {/*报表节点不存在,在相应的type下面新建 这个节点*/
                    reportNode = BuildPanelTools.makeTreeNode(reportBasicAttr, false);
                    defaultTreeModel.insertNodeInto(reportNode, typeNode, typeNode.getChildCount());
                }
                BuildPanelTools.setSelectionNode(this, reportNode);
                return;
            } else {/*静态报表 多了一层*/
                // A null result means no group holds this report, so a new group with the report
                // inside is attached in one model insert.
                reportNode = getReportNodeByReportObjectFromParentForRstaticReport(reportBasicAttr, typeNode);
                if (reportNode == null) {
                    reportNode = BuildPanelTools.makeTreeNode(reportBasicAttr, false);
                    // A new group is named by the report ID's prefix before "_", as on loading.
                    String modelName = StringEx.sNull(reportBasicAttr.getReportID());
                    if (modelName.indexOf("_") > 0) {
                        modelName = modelName.substring(0, modelName.indexOf("_"));
                    }
                    ExpandMutableTreeNode modelNode = BuildPanelTools.makeTreeNode(new ReportTypeSort(modelName, ReportTypeSort.reportSort), false);
                    modelNode.add(reportNode);
                    defaultTreeModel.insertNodeInto(modelNode, typeNode, typeNode.getChildCount());
                    BuildPanelTools.setSelectionNode(this, reportNode);
                    return;
                } else {
                    // An existing group was found, so the report node is looked up inside it by
                    // exact ID and inserted at the end if absent.
                    ExpandMutableTreeNode currentNode = getReportNodeByReportObjectFromParent(reportBasicAttr, reportNode);
                    if (currentNode == null) {
                        currentNode = BuildPanelTools.makeTreeNode(reportBasicAttr, false);
                        defaultTreeModel.insertNodeInto(currentNode, reportNode, reportNode.getChildCount());
                    }
                    BuildPanelTools.setSelectionNode(this, currentNode);
                    return;
                }
            }
        } catch (Exception ex) {
            MessageBox.showErrorMessge(ex, this);
        }
    }

    /**
     * Removes every node in the whole tree whose report ID matches ignoring case. A parent left
     * empty is also removed, one level up only.
     */
    public void removeNode(IReportBasicAttr reportBasicAttr) {
        if (reportBasicAttr == null) {
            return;
        }
        String reportID = reportBasicAttr.getReportID();
        List listNode = getNodeListBySameReportID(reportID);
        ExpandMutableTreeNode node = null;
        if (listNode != null) {
            int size = listNode.size();
            if (size <= 0) {
                return;
            }
            for (int i = 0; i < size; i++) {
                node = (ExpandMutableTreeNode) listNode.get(i);
                // A type or group node that becomes empty goes away here, but a sort node left
                // empty by that removal stays.
                removeNoSubNodesNodeFromParent(node);
            }
        }
    }

    /**
     * Tells the model that each node holding this report ID has changed, so the renderer redraws
     * its text and icon, for example after a save or a rename.
     */
    public void refreshNode(IReportBasicAttr reportBasicAttr) {
        if (reportBasicAttr == null) {
            return;
        }
        DefaultTreeModel defaultTreeModel = (DefaultTreeModel) getModel();
        String reportID = reportBasicAttr.getReportID();
        List listNode = getNodeListBySameReportID(reportID);
        ExpandMutableTreeNode node = null;
        if (listNode != null) {
            int size = listNode.size();
            for (int i = 0; i < size; i++) {
                node = (ExpandMutableTreeNode) listNode.get(i);
                defaultTreeModel.reload(node);
            }

        }
    }

    /**
     * Collects matching report nodes from the whole tree in depth-first preorder; the list is
     * empty when nothing matches.
     */
    public List getNodeListBySameReportID(String reportID) {
        DefaultTreeModel defaultTreeModel = (DefaultTreeModel) getModel();
        ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode) defaultTreeModel.getRoot();
        List nodeList = new LinkedList();
        whileNode(rootTreeNode, reportID, nodeList);
        return nodeList;
    }

    /**
     * Recursion visits every node below parentNode, report nodes included, and stops at leaves
     * where children() is empty.
     */
    private void whileNode(ExpandMutableTreeNode parentNode, String reportID, List nodeList) {
        Enumeration enu = parentNode.children();
        ExpandMutableTreeNode node = null;
        Object object = null;
        IReportBasicAttr bean = null;
        while (enu.hasMoreElements()) {
            node = (ExpandMutableTreeNode) enu.nextElement();
            object = node.getUserObject();
            if (object instanceof IReportBasicAttr) {
                bean = (IReportBasicAttr) object;
                // A null reportID is passed through StringEx.sNull before the case-insensitive
                // compare with each node's ID.
                if (StringEx.sNull(reportID).equalsIgnoreCase(bean.getReportID())) {
                    nodeList.add(node);
                }
            }
            whileNode(node, reportID, nodeList);
        }
    }

    /**
     * Makes sure the report's sort and type nodes exist, expands the type node and selects the
     * report node, without inserting the report itself.
     */
    public void reloadReportTree(IReportBasicAttr reportBasicAttr, boolean isRemoveSameIDNode) {
        if (reportBasicAttr == null) {
            return;
        }
        if (isRemoveSameIDNode) {
            removeNode(reportBasicAttr);
        }
        DefaultTreeModel defaultTreeModel = (DefaultTreeModel) getModel();
        ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode) defaultTreeModel.getRoot();
        try {
            String sort = reportBasicAttr.getReportSort();
            String type = reportBasicAttr.getReportType();
            ExpandMutableTreeNode sortNode = getReportSortBySortID(sort);
            if (sortNode == null) {/*不存在就需要在root下新添加*/
                sortNode = BuildPanelTools.makeTreeNode(new ReportTypeSort(sort, ReportTypeSort.reportSort), false);
                defaultTreeModel.insertNodeInto(sortNode, rootTreeNode, rootTreeNode.getChildCount());

            }
            ExpandMutableTreeNode typeNode = getNodeFormParentByID(type, sortNode);/*为null表示没有 相应的节点*/
            if (typeNode == null) {/*不存在就需要在sort下新添加*/
                KeyValuePair kv = new KeyValuePair();
                kv.setKey(type);
                kv.setValue(ReportTools.converReportTypeName(type));
                typeNode = BuildPanelTools.makeTreeNode(kv, false);
                defaultTreeModel.insertNodeInto(typeNode, sortNode, sortNode.getChildCount());
            }
            // Only direct children of the type node are searched, so a report kept under an
            // RSTATIC group node is not found here and the selection call receives null.
            ExpandMutableTreeNode reportNode = getReportNodeByReportObjectFromParent(reportBasicAttr, typeNode);
            typeNode.expandCurrentTreeNode(this);
            BuildPanelTools.setSelectionNode(this, reportNode);
        } catch (Exception ex) {
            MessageBox.showErrorMessge(ex, this);
        }
    }

    /**
     * Follows sort, then type, then report ID among the type node's direct children, and returns
     * null when any level is missing. A report placed under an RSTATIC group node is not reached
     * by this path.
     */
    public ExpandMutableTreeNode getReportNode(IReportBasicAttr reportBasicAttr) {
        if (reportBasicAttr == null) {
            return null;
        }
        String sort = reportBasicAttr.getReportSort();
        String type = reportBasicAttr.getReportType();
        ExpandMutableTreeNode sortNode = getReportSortBySortID(sort);
        if (sortNode != null) {
            ExpandMutableTreeNode typeNode = getNodeFormParentByID(type, sortNode);/*为null表示没有 相应的节点*/
            if (typeNode != null) {
                String reportID = reportBasicAttr.getReportID();
                return getNodeFormParentByID(reportID, typeNode);
            }
        }
        return null;
    }

    /**
     * Removes the node only for reports that were never saved; saved reports are left in the tree.
     */
    public void removeNoSaveReportNodeByID(IReportBasicAttr reportBasicAttr) {
        if (reportBasicAttr == null) {
            return;
        }
        if (!reportBasicAttr.isSavedReport()) {
            ExpandMutableTreeNode node = getReportNode(reportBasicAttr);
            if (node != null) {
                removeNoSubNodesNodeFromParent(node);
            }
        }

    }

    /**
     * Removes the node, then also its parent if that parent has no children left. Errors from the
     * model are printed rather than passed on.
     */
    public void removeNoSubNodesNodeFromParent(DefaultMutableTreeNode node) {
        if (node == null) {
            return;
        }
        DefaultTreeModel model = (DefaultTreeModel) getModel();
        TreeNode parentNode = node.getParent();

        if (parentNode == null) {
            return;
        }
        DefaultMutableTreeNode pNode = null;
        try {

            if (parentNode instanceof DefaultMutableTreeNode) {
                pNode = (DefaultMutableTreeNode) parentNode;
                // The parent is kept in pNode before removal, because the node's parent link is
                // cleared once it has been removed.
                model.removeNodeFromParent(node);
                if (pNode.getChildCount() <= 0) {
                    model.removeNodeFromParent(pNode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the whole tree from the service with the constructor's filter, which drops nodes
     * that were added only through addReportToTree.
     */
    public void refresh() {
        initData(filterByReprotType);
    }

    /**
     * Gives the name of a sort or group user object, or "" for any other object, including null.
     */
    public static String getReportTypeSortName(Object obj) {
        if (obj instanceof ReportTypeSort) {
            return ((ReportTypeSort) obj).getName();
        }
        return "";
    }

    /**
     * The tree itself is the component handed to the hosting plugin.
     */
    public JComponent getPluginComponent() {
        return this;
    }
}
