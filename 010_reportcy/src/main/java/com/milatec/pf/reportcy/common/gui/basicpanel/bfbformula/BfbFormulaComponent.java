/*
 * Combines the formula tree with a read-only text area that shows the formula of the selected
 * expression. Selecting a node fires the tree's selection listener, which turns the new path into
 * a PercentageExpression and passes it to fill. update later reads the tree's current selection
 * into a FormulaBFB. The tree, the text area and the detail pane are each created lazily on first
 * request, and initComponents should run before populate with a generator, because that overload
 * uses the tree field directly.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.bfbformula;

import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.layout.LeftCenterRightFlowLayout;
import com.milatec.pf.reportcy.common.gui.uibean.PercentageExpression;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.util.ExpandMutableTreeNode;
import com.milatec.pf.reportcy.common.util.FomulaGenernal;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.MapList;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.data.FormulaBFB;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class BfbFormulaComponent extends BasePane {

    /**
     * Set only by getBfbTree, which also attaches the selection listener, so code that needs the
     * listener must obtain the tree through that getter.
     */
    private BFBTree bfbTree;
    private DetailPanel detailPanel;

    private static final long serialVersionUID = -4901302897382295094L;

    /**
     * 用以显示表达式的实际内容
     */
    private JTextArea textAreaConent;

    /**
     * 加载界面
     */
    public void initComponents() {
        // The tree panel sits at the west of panelRoot. The text area is nested at the north of a
        // BorderLayout panel that is itself placed at the north of the centre pane, so it keeps
        // its preferred five-row height instead of stretching.
        super.initComponents();
        // BFBTree
        JPanel leftPane = new JPanel(new BorderLayout());
        leftPane.setBorder(BuildPanelTools.createTitledBorder("预定义公式内容"));
        panelRoot.add(leftPane, BorderLayout.WEST);
        JScrollPane scp = new JScrollPane(getBfbTree());
        leftPane.add(scp, BorderLayout.CENTER);

        JPanel centerPane = super.createCenterPane();
        centerPane.setLayout(new BorderLayout());
        centerPane.setBorder(BuildPanelTools.createTitledBorder("公式内容"));
        JPanel tmp = new JPanel(new BorderLayout());
        centerPane.add(tmp, BorderLayout.NORTH);
        JScrollPane scpContent = new JScrollPane(getTextAreaConent());
        tmp.add(scpContent, BorderLayout.NORTH);
    }

    /**
     * @param percentageExpressionGenerate
     * @param selctedNodeID
     */
    public void populate(PercentageExpressionGenerate percentageExpressionGenerate, String selctedNodeID) {
        // Uses the field directly, so initComponents or another getBfbTree call must have created
        // the tree first.
        bfbTree.populate(percentageExpressionGenerate, selctedNodeID);
    }

    /**
     * 测试入口
     *
     * @param args
     */
    public static void main(String[] args) {
        // Like the tree's own main, this loads a report by ID, fills the tree when the report is a
        // GroupReport, and shows the component in a centred frame that ends the JVM on close.
        BfbFormulaComponent applet = new BfbFormulaComponent();

        applet.initComponents();

        Report report = null;
        try {
            report = ReportTools.readReportByID("测试联动F");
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
                if (e.getID() == WindowEvent.WINDOW_CLOSING) {
                    System.exit(0);
                }
            }

            public synchronized void setTitle(String title) {
                super.setTitle(title);
                enableEvents(AWTEvent.WINDOW_EVENT_MASK);
            }
        };
        frame.setTitle("");
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(applet.getPluginComponent(), BorderLayout.NORTH);

        int width = 800;
        // Golden-ratio height: 800 * 0.618 = 494.4, truncated to 494.
        int height = (int) (width * 0.618);

        frame.setSize(width, height);
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

        frame.setLocation((d.width - frame.getSize().width) / 2, (d.height - frame.getSize().height) / 2);
        frame.setVisible(true);
    }

    /**
     * 生产公式
     *
     * @param groupReport
     * @param selctedNodeID
     */
    public void populate(GroupReport groupReport, String selctedNodeID) {

        // Goes through getBfbTree, so this works even before initComponents.
        getBfbTree().populate(groupReport, selctedNodeID);
    }

    /**
     * 填充详细信息
     *
     * @param percentageExpression
     */
    public void fill(PercentageExpression percentageExpression) {
        // Clearing first means that a null expression, as for the root or a category node, leaves
        // the area empty.
        clear();
        if (percentageExpression == null) {
            return;
        }

        String content = percentageExpression.getFormulaContext();
        getTextAreaConent().setText(content);

    }

    public void clear() {
        getTextAreaConent().setText("");
    }

    /**
     * Always returns a new FormulaBFB, filled only when a PercentageExpression leaf is selected
     * and otherwise returned as constructed. The content is forced to start with '=', so A/B
     * becomes =A/B while =A/B is kept.
     */
    public FormulaBFB update() {
        FormulaBFB formulaBFB = new FormulaBFB();
        PercentageExpression exp = getSelectedObj(getBfbTree().getSelectionPath());
        if (exp != null) {

            String context = StringEx.sNull(exp.getFormulaContext());
            if (!context.startsWith("=")) {
                context = "=" + context;
            }
            formulaBFB.setContent(context);
            formulaBFB.setFields(exp.getFields());
            formulaBFB.setRuntimeType(exp.getRuntimeType());

        }
        return formulaBFB;
    }

    protected BFBTree getBfbTree() {
        if (bfbTree == null) {
            bfbTree = new BFBTree();

            bfbTree.addTreeSelectionListener(new TreeSelectionListener() {

                public void valueChanged(TreeSelectionEvent e) {
                    // The new lead path is null when the selection is cleared, which makes fill
                    // empty the text area.
                    TreePath selectedTreePath = e.getNewLeadSelectionPath();

                    PercentageExpression percentageExpression = getSelectedObj(selectedTreePath);
                    fill(percentageExpression);
                }

            });
        }
        return bfbTree;
    }

    /**
     * Returns the user object of the last path node only when it is a PercentageExpression; the
     * root and category nodes yield null. The cast requires the tree's nodes to be
     * ExpandMutableTreeNode, as BFBTree builds them.
     */
    private PercentageExpression getSelectedObj(TreePath selectedTreePath) {

        if (selectedTreePath == null) {
            return null;
        }

        ExpandMutableTreeNode expandMutableTreeNode = (ExpandMutableTreeNode) selectedTreePath
                .getLastPathComponent();
        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("select node obj=").append(expandMutableTreeNode.getUserObject());
            Log.logger.debug(txt1.toString());
        }
        Object obj = expandMutableTreeNode.getUserObject();
        if (obj instanceof PercentageExpression) {
            return (PercentageExpression) obj;
        } else {
            return null;
        }

    }

    /**
     * Created once, read-only and with five visible rows, since it only displays the selected
     * formula.
     */
    protected JTextArea getTextAreaConent() {
        if (textAreaConent == null) {
            textAreaConent = new JTextArea();
            textAreaConent.setEditable(false);
            textAreaConent.setRows(5);

        }
        return textAreaConent;
    }

    /**
     * A pane that lays out three read-only text fields at left, centre and right positions, each
     * created lazily by its getter.
     */
    class DetailPanel extends BasePane {

        private static final long serialVersionUID = -3981660263478090116L;

        private JTextField labelLeft;
        private JTextField labelOp;
        private JTextField labelRight;

        /**
         * Base handling runs first; only a PercentageExpression is passed on to the typed
         * overload.
         */
        public void populate(Object object) {
            super.populate(object);
            if (object instanceof PercentageExpression) {
                populate((PercentageExpression) object);
            }
        }

        public void populate(PercentageExpression percentageExpression) {
            clear();
            if (percentageExpression == null) {
                return;
            }
            percentageExpression.getFormulaContext();

            getLabelLeft().setText("");
            getLabelOp().setText("");
            getLabelRight().setText("");
        }

        public void clear() {
            getLabelLeft().setText("");
            getLabelOp().setText("");
            getLabelRight().setText("");
        }

        public void initComponents() {
            super.initComponents();

            JPanel defaultPane = super.createCenterPane();
            LeftCenterRightFlowLayout flowLayout = new LeftCenterRightFlowLayout();
            defaultPane.setLayout(flowLayout);
            defaultPane.add(getLabelLeft(), "LEFT");
            defaultPane.add(getLabelOp(), "CENTER");
            defaultPane.add(getLabelRight(), "RIGHT");

        }

        protected JTextField getLabelLeft() {
            if (labelLeft == null) {
                labelLeft = new JTextField("");
                updateState(labelLeft);
            }
            return labelLeft;
        }

        protected JTextField getLabelOp() {
            if (labelOp == null) {
                labelOp = new JTextField("");
                updateState(labelOp);
            }
            return labelOp;
        }

        protected JTextField getLabelRight() {
            if (labelRight == null) {
                labelRight = new JTextField("");
                updateState(labelRight);
            }
            return labelRight;
        }

        /**
         * Marks a field read-only; a null field is ignored.
         */
        private void updateState(JTextField label) {
            if (label == null) {
                return;
            }
            label.setEditable(false);
        }
    }

    /**
     * Built and initialised only on the first request, so later calls return the same laid-out
     * pane.
     */
    protected DetailPanel getDetailPanel() {
        if (detailPanel == null) {
            detailPanel = new DetailPanel();
            detailPanel.initComponents();
        }
        return detailPanel;
    }

}
