/*
 * Shows preset percentage formulas as a single-selection tree: a fixed root with three category
 * nodes A, B and C, under which generated PercentageExpression leaves are placed.
 * populate(GroupReport, id) reads the report's group and summary column names and its column-name
 * map, builds a PercentageExpressionGenerate and passes it to populate(generator, id). That method
 * clears the categories, adds the generated A expressions, selects the leaf whose name matches id
 * and expands the tree. The root and category nodes are created once per instance and reused on
 * every populate call, and the renderer picks each node's text from the type of its user object.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.bfbformula;

import com.milatec.pf.reportcy.common.gui.basicpanel.AbstractTree;
import com.milatec.pf.reportcy.common.gui.uibean.FZColumnNameClass;
import com.milatec.pf.reportcy.common.gui.uibean.PercentageExpression;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.ifun.IEquals;
import com.milatec.pf.reportcy.common.ifun.ui.IPluginPanelDataUpdate;
import com.milatec.pf.reportcy.common.util.ExpandMutableTreeNode;
import com.milatec.pf.reportcy.common.util.FomulaGenernal;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.MapList;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.common.util.TableDataTools;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.fr.base.core.NameObject;
import com.fr.data.TableData;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.core.GroupReportHelper;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

public class BFBTree extends AbstractTree implements IPluginPanelDataUpdate {

    private static final long serialVersionUID = 3083891870619183076L;

    /**
     * 单元格渲染器
     */
    private DefaultTreeCellRenderer datasourceTreeCellRenderer = new DefaultTreeCellRenderer() {

        private static final long serialVersionUID = -62112480035189962L;

        // The super call first applies the default label, icon and selection colours. Only the
        // text is then replaced by the user object's display name, and the data-query icon is set
        // only for a NameObject wrapping TableData. The cast requires every node in the model to
        // be a DefaultMutableTreeNode.
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
                                                      boolean expanded, boolean leaf, int row, boolean hasFocus) {
            // 此处会对Text做出某些默认设置
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
            Object userObj = treeNode.getUserObject();
            if (userObj instanceof PercentageExpression) {
                PercentageExpression ex = (PercentageExpression) userObj;
                setText(ex.getDisplayName());
            } else if (userObj instanceof NameObject) {
                NameObject nameObject = (NameObject) userObj;
                Object object = nameObject.getObject();
                setText(nameObject.getDisplayName());

                if (object instanceof TableData) {
                    setIcon(DesignUtils.getIcon("/images/file/jdbcDataquery.png"));
                }

            } else if (userObj instanceof FZColumnNameClass) {
                FZColumnNameClass fz = (FZColumnNameClass) userObj;
                setText(fz.getDisplayName());
            }

            return this;
        }
    };

    /**
     * 树的跟节点
     */
    private ExpandMutableTreeNode rootTreeNode = new ExpandMutableTreeNode("预置计算公式");
    /**
     * Category nodes: A carries an FZColumnNameClass, and B and C carry a NameObject, all shown
     * through getDisplayName by the renderer.
     */
    private ExpandMutableTreeNode treeNodeA = new ExpandMutableTreeNode(new FZColumnNameClass("0",
            "A:汇总列/小计列", String.class));
    private ExpandMutableTreeNode treeNodeB = new ExpandMutableTreeNode(new NameObject(
            "1", "B:汇总列/总计列", String.class));
    private ExpandMutableTreeNode treeNodeC = new ExpandMutableTreeNode(new NameObject(
            "1", "C:小计列/总计列", String.class));

    /**
     * Matches a selected ID against tree objects by name. getKey yields a PercentageExpression's
     * name and null for any other type, so isEquals is true only for a non-null key equal to an
     * expression's name. For example, key X matches an expression named X but never a NameObject,
     * and two nulls give false.
     */
    private IEquals equals = new IEquals() {

        public Object getKey(Object selectObj) {
            if (selectObj instanceof PercentageExpression) {
                PercentageExpression pe = (PercentageExpression) selectObj;
                return pe.getName();
            }
            return null;
        }

        public boolean isEquals(Object keyOrObj, Object obj) {
            if (keyOrObj == null && obj == null) {
                return false;
            }
            if (keyOrObj == null || obj == null) {
                return false;
            }

            if (keyOrObj.equals(getKey(obj))) {
                return true;
            } else {
                return false;
            }
        }

    };

    /**
     * Sets up the renderer and single selection, then installs the root with its three categories
     * into the existing model; the cast requires AbstractTree's model to be a DefaultTreeModel.
     */
    public BFBTree() {
        super();
        // 设置根节点可显
        setRootVisible(true);

        // 设置显示结点的切换标志
        setShowsRootHandles(true);
        this.addTreeExpansionListener(this);

        // 树节点裸现器
        setCellRenderer(datasourceTreeCellRenderer);

        // A double click only logs the selected node's user object at debug level; with no
        // selection it returns early.
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                super.mouseClicked(e);
                if (e.getClickCount() > 1) {
                    Component comp = e.getComponent();
                    if (comp instanceof JTree) {
                        JTree tree = (JTree) comp;
                        TreePath selectedTreePath = tree.getSelectionPath();
                        if (selectedTreePath == null) {
                            return;
                        }
                        ExpandMutableTreeNode expandMutableTreeNode = (ExpandMutableTreeNode) selectedTreePath
                                .getLastPathComponent();
                        if (Log.isDebugEnabled()) {
                            StringBuffer txt1 = new StringBuffer();
                            txt1.append("select node obj=").append(expandMutableTreeNode.getUserObject());
                            Log.logger.debug(txt1.toString());
                        }

                    }
                }

            }
        });
        // 在多个视图间共享相同的选择模型
        DefaultTreeSelectionModel treeSelectionModel = new DefaultTreeSelectionModel();
        // 配置是否多选
        treeSelectionModel.setSelectionMode(DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
        setSelectionModel(treeSelectionModel);

        DefaultTreeModel treeModel = (DefaultTreeModel) getModel();

        this.rootTreeNode.add(treeNodeA);
        this.rootTreeNode.add(treeNodeB);
        this.rootTreeNode.add(treeNodeC);
        treeModel.setRoot(rootTreeNode);
    }

    /**
     * Loads a report by ID; only when it is a GroupReport are its column list logged and the tree
     * filled. The tree is then shown in a frame centred on the screen.
     */
    public static void main(String[] args) {

        BFBTree applet = new BFBTree();

        applet.initComponents();

        Report report = null;
        try {
            report = ReportTools.readReportByID("百分百F");
        } catch (Exception ex) {
            Log.logger.error("", ex);
        }

        if (report instanceof GroupReport) {

            GroupReport groupReport = (GroupReport) report;
            {
                MapList ml = FomulaGenernal
                        .getColumnNameClassList_6_GROUP_REPORT(groupReport);
                if (Log.isDebugEnabled()) {
                    StringBuffer txt1 = new StringBuffer();
                    txt1.append("ml=").append(ml);
                    Log.logger.debug(txt1.toString());
                }
            }
            applet.populate(groupReport, null);
        }

        JFrame frame = new JFrame() {

            private static final long serialVersionUID = -5789803255816054121L;

            protected void processWindowEvent(WindowEvent e) {
                super.processWindowEvent(e);
                // Closing the window ends the whole JVM.
                if (e.getID() == WindowEvent.WINDOW_CLOSING) {
                    System.exit(0);
                }
            }

            // Window events are enabled here so that processWindowEvent receives WINDOW_CLOSING;
            // the setTitle call below is what turns them on.
            public synchronized void setTitle(String title) {
                super.setTitle(title);
                enableEvents(AWTEvent.WINDOW_EVENT_MASK);
            }
        };
        frame.setTitle("");
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(applet.getPluginComponent(), BorderLayout.NORTH);

        frame.setSize(500, 546);
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

        // Centres the frame: on a 1920x1080 screen a 500x546 frame goes to (710, 267).
        frame.setLocation((d.width - frame.getSize().width) / 2, (d.height - frame.getSize().height) / 2);
        frame.setVisible(true);
    }

    public DefaultMutableTreeNode[] listNodes(DefaultMutableTreeNode currentTreeNode) {
        return null;
    }

    public JComponent getPluginComponent() {
        return this;
    }

    /**
     * Reloading from the root makes the model notify its listeners, so the view redraws the
     * current structure.
     */
    public void initComponents() {
        DefaultTreeModel treeModel = (DefaultTreeModel) getModel();
        ExpandMutableTreeNode defaultDatabaseTreeNode = null;

        treeModel.reload(rootTreeNode);
    }

    public void populate(Object object) {

    }

    /**
     * Null group or summary name arrays are replaced with empty ones before the generator sees
     * them. If the report yields no column names, the method returns without touching the tree, so
     * the previous leaves stay. Apart from this check the column names are not used.
     */
    public void populate(GroupReport groupReport, String selctedNodeID) {
        // 1) 从报表获取分组字段，汇总字段，列名字段的对照名字
        String[] groupColumnNames = groupReport.getGroupColumnNameArray();
        groupColumnNames = groupColumnNames != null ? groupColumnNames : new String[0];
        String[] summaryColumnNames = groupReport.getSummaryColumnNameArray();
        summaryColumnNames = summaryColumnNames != null ? summaryColumnNames : new String[0];

        Map columnChNameMap = TableDataTools.getColumnChMap(groupReport);
        String[] columnNames = GroupReportHelper.getColumnNames(groupReport);

        if (columnNames == null) {
            return;
        }

        // 2)生成百分比表达式
        PercentageExpressionGenerate peg = new PercentageExpressionGenerate(groupColumnNames, summaryColumnNames,
                columnChNameMap);
        populate(peg, selctedNodeID);

    }

    /**
     * 1) 构建树的数据结构
     * 2) 设置树的选中项
     *
     * @param percentageExpressionGenerate
     * @param selctedNodeID
     */
    public void populate(PercentageExpressionGenerate percentageExpressionGenerate, String selctedNodeID) {
        // 1)先清空叶子节点
        treeNodeA.removeAllChildren();
        treeNodeB.removeAllChildren();
        treeNodeC.removeAllChildren();
        // With no generator the three categories are left empty, and nothing is selected or
        // expanded.
        if (percentageExpressionGenerate == null) {
            return;
        }
        String tmpSelectedID = StringEx.sNull(selctedNodeID);
        // A leading '=' is dropped, so a stored formula ID such as '=X' matches an expression
        // named X.
        if (tmpSelectedID.startsWith("=")) {
            tmpSelectedID = tmpSelectedID.substring(1);
        }

        ExpandMutableTreeNode selectNode = null;

        // 2) 根据输入构建生成树的数据
        PercentageExpression[] exp = percentageExpressionGenerate.generateExpressionA();
        // Only category A receives generated expressions here; B and C stay empty after clearing.
        ExpandMutableTreeNode tmpNodeA = addObjectToNode(this.treeNodeA, exp, tmpSelectedID);
        ExpandMutableTreeNode tmpNodeB = null;
        ExpandMutableTreeNode tmpNodeC = null;
        // Picks the first non-null match in A, B, C order. With B and C unset this is the A match
        // or null, and for null no selection call is made.
        selectNode = tmpNodeA != null ? tmpNodeA : tmpNodeB != null ? tmpNodeB : tmpNodeC != null ? tmpNodeC : null;
        if (selectNode != null) {
            BuildPanelTools.setSelectionNode(this, selectNode);
        }
        // Expansion runs last so that it covers the leaves just added.
        this.rootTreeNode.expandCurrentTreeNode(this);
    }

    /**
     * Appends one child per array element in order and marks the parent expanded. It returns the
     * child of the last element matching the selected ID, so for names P, Q, P and ID P the third
     * child is returned. A null array adds nothing, leaves the expanded flag alone and returns
     * null.
     */
    private ExpandMutableTreeNode addObjectToNode(ExpandMutableTreeNode node, Object[] subChildArray, String selctedNodeID) {
        if (subChildArray == null) {
            return null;
        }
        node.setExpanded(true);
        ExpandMutableTreeNode selectNode = null;
        ExpandMutableTreeNode subNode = null;
        int length = subChildArray.length;
        for (int i = 0; i < length; i++) {
            subNode = new ExpandMutableTreeNode(subChildArray[i]);
            node.add(subNode);
            if (equals.isEquals(selctedNodeID, subChildArray[i])) {
                selectNode = subNode;
            }

        }
        return selectNode;
    }

    /**
     * Installs a fresh root named Root, with no children, in place of the category tree. The local
     * root shadows the field, so the field's nodes are untouched, and because the new root is
     * empty no row gets selected.
     */
    public void populate1(Object object) {
        // 此处应该设置树的根目录
        DefaultTreeModel treeModel = (DefaultTreeModel) getModel();
        ExpandMutableTreeNode rootTreeNode = new ExpandMutableTreeNode("Root");
        rootTreeNode.removeAllChildren();
        ExpandMutableTreeNode defaultDatabaseTreeNode = null;
        int dafaultDatabaseTreeNodeIndex = 0;

        treeModel.setRoot(rootTreeNode);
        treeModel.reload(rootTreeNode);

        // 此处应该设置树的展开目录
        if (defaultDatabaseTreeNode != null) {
            defaultDatabaseTreeNode.expandCurrentTreeNode(this);
        }

        if (rootTreeNode.getChildCount() > 0) {
            setSelectionRow(dafaultDatabaseTreeNodeIndex);
        }
    }

    public void update(Object object) {

    }
}
