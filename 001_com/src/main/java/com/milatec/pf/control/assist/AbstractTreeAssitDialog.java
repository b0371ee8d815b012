/*
 * Shows the rows of a reference model as a tree in a dialog, with quick search, optional check
 * marks, and OK or Cancel to return the chosen rows. jbInit builds a fixed-position layout around
 * an FTree rooted at one PfTreeNode and wires every button, key and mouse listener. initData runs
 * the model query (the whole set, or only the top level when loading by level), builds the tree's
 * TreeRefModel on the first call, fills the tree and re-applies the search text through
 * reflash_tree. findTextQuick flattens the tree with getAllNodes, tests each node's label with
 * compare, expands the match's ancestors and selects it. OK stores getSelectValue's result in the
 * inherited returnValue and hides the dialog; Cancel empties returnValue and disposes it.
 */
package com.milatec.pf.control.assist;

import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.TreeRefModel;
import com.milatec.pf.util.GetCh2Spell;
import com.milatec.pf.util.MapBeanWrapper;
import com.milatec.pf.util.XMLData;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Shares refModel, isCheck and returnValue with the parent dialog. The tree itself only exists
 * once a constructor has run jbInit.
 */
public class AbstractTreeAssitDialog extends AbstractAssistDialog {
    private static final long serialVersionUID = 5744724311503209597L;

    /**
     * 设置是否只能选中叶子
     */
    private boolean isOnlyLeafCanBeSelected = false;
    /**
     * Pushed into the tree in jbInit, in setLeafSetColor, and again in initData when the tree
     * model is first built.
     */
    private boolean isLeafSetColor = false;
    /**
     * Forwarded to the FTree by setGetParentByChild, and again by initData when the tree model is
     * first built.
     */
    private boolean getParentByChild = false;
    /**
     * When true, initData queries only rows whose parent level field is null, and doSelectTree
     * fetches a node's children when the node is clicked. Set it before the first initData call,
     * because that call runs the query.
     */
    private boolean isLoadDataByLevel = false;

    protected JPanel panel1 = new JPanel();
    private JButton btCancel = new JButton();
    private JButton findButton = new JButton("查找(F)");
    private JButton findNextButton = new JButton("下一个(N)");
    private JButton btRefresh = new JButton("刷新(R)");
    private JScrollPane jScrollPane1 = new JScrollPane();
    /**
     * Created in jbInit, so it is null only while the super constructor is still running.
     */
    protected FTree selectTree = null;

    protected JButton btOK = new JButton();
    private JPanel jPanel1 = new JPanel();
    private JLabel jLabel1 = new JLabel();
    private JLabel jLabel2 = new JLabel();

    /**
     * Not focusable until it is double-clicked, so keyboard input normally stays in the tree.
     * initData makes it unfocusable again after each load.
     */
    protected JTextField findText = new JTextField();
    /**
     * Its selected index (0 to 3, in the order the items are added in jbInit) picks the matching
     * mode used in compare.
     */
    private JComboBox findCondition = new JComboBox();

    /**
     * Label node of the tree root. Its value is null, and compare and getSelectValue test its
     * label so that the root is never treated as a data row.
     */
    private PfTreeNode rootNode = null;
    private DefaultMutableTreeNode root = null;

    /**
     * 默认构造函数
     */
    public AbstractTreeAssitDialog() {
        // Any exception from jbInit is printed and construction carries on, so the dialog may be
        // only partly built.
        super();
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构造函数
     */
    public AbstractTreeAssitDialog(Dialog owner, boolean modal) {
        super(owner, modal);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构造函数
     */
    public AbstractTreeAssitDialog(Dialog owner, String title, boolean modal) {
        super(owner, title, modal);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构造函数
     */
    public AbstractTreeAssitDialog(Dialog owner, String title) {
        // Constructors without a modal argument pass true, so those dialogs are modal.
        super(owner, title, true);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构造函数
     */
    public AbstractTreeAssitDialog(Dialog owner) {
        super(owner, true);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构造函数
     */
    public AbstractTreeAssitDialog(Frame owner, boolean modal) {
        super(owner, modal);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构造函数
     */
    public AbstractTreeAssitDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构造函数
     */
    public AbstractTreeAssitDialog(Frame owner, String title) {
        super(owner, title, true);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构造函数
     */
    public AbstractTreeAssitDialog(Frame owner) {
        super(owner, true);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds every component and listener once per instance. Later data loads go through initData,
     * not through this method.
     */
    protected void jbInit() throws Exception {
        // Null layouts: each component is placed by the absolute rectangles below. The search bar
        // panel sits at y=15 and the tree panel at y=50, with its buttons at y=288, so moving one
        // means adjusting the others.
        panel1.setLayout(null);
        btCancel.addActionListener(new selectTreeFrm_btCancel_actionAdapter(
                this));
        panel1.setBounds(new Rectangle(10, 50, 796, 320));
        getContentPane().setLayout(null);
        jScrollPane1.setBounds(new Rectangle(5, 5, 364, 268));
        // The root label node gets a null value and a fixed label, and the same root is reached
        // later through the tree model in getAllNodes and getSelectValue.
        rootNode = new PfTreeNode();
        rootNode.setShowContent("全部");
        rootNode.setValue(null);
        root = new DefaultMutableTreeNode(rootNode);
        selectTree = new FTree(root);
        // The field still holds its initial false at this point; setLeafSetColor and initData pass
        // the real value later.
        selectTree.setLeafSetColor(this.isLeafSetColor());
        // A double click fires a click with count 1 before the one with count 2. The first click
        // therefore runs doSelectTree (lazy child load), and the second confirms the selection.
        selectTree.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A double click confirms just as OK does, unless nothing is selected, in which
                // case a message box is shown and the dialog stays open.
                if (e.getClickCount() == 2) {
                    if (AbstractTreeAssitDialog.this.selectTree.isSelectionEmpty()) {
                		MessageBox box = new MessageBox(AbstractTreeAssitDialog.this,"请选择一个节点！",2, 1);
                		box.setVisible(true);
                    } else {
                        btOK_actionPerformed(null);
                    }
                    return;
                }
                doSelectTree();
            }
        });
        btOK.addActionListener(new selectTreeFrm_btOK_actionAdapter(this));
        btOK.setText("确定(O)");
        btOK.setBounds(new Rectangle(245, 288, 60, 23));
        btOK.setMnemonic(KeyEvent.VK_O);
        btOK.setMargin(new Insets(0, 0, 0, 0));
        changeBtnShaps(btOK);

        btCancel.setText("取消(C)");
        btCancel.setMnemonic(KeyEvent.VK_C);
        btCancel.setBounds(new Rectangle(310, 288, 60, 23));
        btCancel.setMargin(new Insets(0, 0, 0, 0));
        changeBtnShaps(btCancel);

        btRefresh.setMnemonic(KeyEvent.VK_R);
        btRefresh.setBounds(new Rectangle(180, 288, 60, 23));
        btRefresh.setMargin(new Insets(0, 0, 0, 0));
        changeBtnShaps(btRefresh);

        jPanel1.setBounds(new Rectangle(10, 15, 368, 48));
        jPanel1.setLayout(null);
        jLabel1.setText("搜索范围:");
        jLabel1.setBounds(new Rectangle(1, 7, 70, 16));
        jLabel2.setBounds(new Rectangle(1, 2, 72, 21));
        jLabel2.setText("快速定位:");
        findText.setToolTipText("按F3定位下一条");
        findText.setBounds(new Rectangle(135, 2, 100, 20));
        // Neither the search field nor the mode combo takes focus by default, which keeps Enter,
        // F3 and Space in the tree's key listener.
        findText.setFocusable(false);

        findCondition.addItem("包含");
        findCondition.addItem("左包含");
        findCondition.addItem("右包含");
        findCondition.addItem("精确定位");
        findCondition.setEditable(false);
        findCondition.setBounds(new Rectangle(62, 2, 69, 20));
        findCondition.setFocusable(false);
        findButton.setBounds(240, 0, 60, 23);
        findButton.setMargin(new Insets(0, 0, 0, 0));
        findButton.setFocusable(false);
        findButton.setMnemonic(KeyEvent.VK_F);
        changeBtnShaps(findButton);
        findNextButton.setBounds(304, 0, 62, 23);
        findNextButton.setMargin(new Insets(0, 0, 0, 0));
        findNextButton.setMnemonic(KeyEvent.VK_N);
        findNextButton.setFocusable(false);
        changeBtnShaps(findNextButton);
        this.getContentPane().add(panel1, null);
        panel1.add(jScrollPane1, null);
        jScrollPane1.getViewport().add(selectTree, null);
        panel1.add(btOK, null);

        panel1.add(btCancel, null);
        panel1.add(btRefresh, null);
        jPanel1.add(findText, null);
        jPanel1.add(findCondition, null);
        jPanel1.add(jLabel2, null);
        jPanel1.add(findButton, null);
        jPanel1.add(findNextButton, null);

        this.getContentPane().add(jPanel1, null);

        // Find always starts from the top of the tree (type 0), using the trimmed text.
        findButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String findValue = findText.getText().trim();
                AbstractTreeAssitDialog.this.findTextQuick(findValue, 0, null, true);
            }
        });
        // Find-next searches after the selected node (type 2) and does nothing when no node is
        // selected.
        findNextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                TreePath path = selectTree
                        .getSelectionPath();
                if (path != null) {
                    DefaultMutableTreeNode nodetree = (DefaultMutableTreeNode) path
                            .getLastPathComponent();
                    AbstractTreeAssitDialog.this.findTextQuick(findText.getText().trim(), 2,
                            nodetree, true);
                }
            }
        });
        // Setting isDataSourceChanged makes initData run the query again instead of reusing the
        // rows already loaded.
        btRefresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                refModel.isDataSourceChanged = true;
                initData();
            }
        });
        findText.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    findText.setFocusable(true);
                }
            }
        });
        // In the search field, Enter starts a search from the top and F3 moves on from the current
        // selection, just like the two buttons.
        findText.addKeyListener(new KeyListener() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    String findValue = findText.getText().trim();
                    AbstractTreeAssitDialog.this.findTextQuick(findValue, 0, null, true);
                }
                if (e.getKeyCode() == KeyEvent.VK_F3) {
                    TreePath path = selectTree
                            .getSelectionPath();
                    if (path != null) {
                        DefaultMutableTreeNode nodetree = (DefaultMutableTreeNode) path
                                .getLastPathComponent();
                        AbstractTreeAssitDialog.this.findTextQuick(findText.getText().trim(), 2,
                                nodetree, true);
                    }
                }
            }

            public void keyReleased(KeyEvent e) {
            }

            public void keyTyped(KeyEvent e) {
            }
        });
        
        // F3 in the tree repeats the find-next step, so repeated searching works without leaving
        // the tree.
        selectTree.addKeyListener(new KeyListener() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_F3) {
                    TreePath path = selectTree
                            .getSelectionPath();
                    if (path != null) {
                        DefaultMutableTreeNode nodetree = (DefaultMutableTreeNode) path
                                .getLastPathComponent();
                        AbstractTreeAssitDialog.this.findTextQuick(findText.getText().trim(), 2,
                                nodetree, true);
                    }
                }
                // doClick fires only the action listeners. A synthetic MOUSE_CLICKED is then
                // passed to each mouse listener on btOK, so listeners added through
                // addOkButtonMouseListener also run when Enter is pressed in the tree.
                if(e.getKeyCode()== KeyEvent.VK_ENTER){
                	btOK.doClick();
            		for(int i=0;i<btOK.getMouseListeners().length;i++){
            			btOK.getMouseListeners()[i].mouseClicked(new MouseEvent(btOK,MouseEvent.MOUSE_CLICKED,System.currentTimeMillis(),MouseEvent.BUTTON1_DOWN_MASK ,0 ,0 ,1 ,false ,MouseEvent.BUTTON1 ));
            			
            		}	
                }
                // Space is checked but left without any action.
                if(e.getKeyCode()== KeyEvent.VK_SPACE) {
                	// 按空格时不做处理
                } 
            }

            public void keyReleased(KeyEvent e) {
            }

            public void keyTyped(KeyEvent e) {
            }
        });
        this.addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent e) {
            }

            public void windowDeactivated(WindowEvent e) {
            }

            public void windowGainedFocus(WindowEvent e) {
            }

            public void windowLostFocus(WindowEvent e) {
                if (e.getOppositeWindow() == null) { // WindowEvent has no isTemporary(): focus that went to another application counts as temporary
                    return;
                }
                btCancel_actionPerformed(null);
            }

            // Gives the tree focus on open, so its key listener receives Enter and F3 straight
            // away.
            public void windowOpened(WindowEvent e) {
                selectTree.requestFocus();
            }
        });
        this.setResizable(false);
        this.selectTree.requestFocus();
    }

    /**
     * Runs on every tree click. It loads children only in level mode, only for a non-root node
     * that has no children yet. A node that really has no children is queried again on each click,
     * and the empty result adds nothing.
     */
    final void doSelectTree() {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode();
        node = (DefaultMutableTreeNode) selectTree
                .getLastSelectedPathComponent();
        // getLastSelectedPathComponent may be null when the click did not select anything; the
        // null check skips the load in that case.
        if (isLoadDataByLevel && null != node && node.getChildCount() < 1
                && !node.isRoot()) {

            XMLData selectData = selectTree.getSelectedData();
            // chr_id of the clicked row becomes the parent key. Doubling each single quote keeps
            // the id inside one SQL string literal, so a'b becomes 'a''b'.
            String chrId = selectData.get("chr_id").toString();
            AbstractAssistSourceRefModel sourceModel = (AbstractAssistSourceRefModel) this.refModel;
            // allData is the list the model held before the child query; tempList, read after the
            // query, holds only the child rows.
            List allData = new ArrayList();
            allData = sourceModel.getData();
            String strCondition = sourceModel.getSearchCondition();
            if (strCondition == null) {
                strCondition = "";
            }
            // Example: with base condition "" and chr_id 001, the query runs with " and
            // parent_id='001'".
            sourceModel.setSearchCondition(strCondition + " and parent_id='"
                    + chrId.replace("'", "''") + "'");
            sourceModel.excuteQuery();
            this.refModel.createKeyIndexes(this.refModel.getData(), false);
            // Restoring the base condition stops parent_id clauses from piling up across later
            // expands or refreshes.
            sourceModel.setSearchCondition(strCondition);
            List tempList = new ArrayList();
            tempList = sourceModel.getData();
            Object recordObj = null;
            PfTreeNode pfNode;
            // Each child row becomes a PfTreeNode: its label comes from the name fields, its value
            // from the pk field, and the row itself is kept as the customer object for
            // getSelectValue.
            for (int i = 0; tempList != null && i < tempList.size(); i++) {
                recordObj = tempList.get(i);
                String strShow = "";
                // When codes are hidden, a name field named chr_code (case-insensitive) is
                // skipped. With fields {chr_code, chr_name}, values 01 and Cash, and codes shown,
                // the label is "01 Cash"; with codes hidden it is "Cash".
                for (int j = 0; j < this.getRefModel().getNameField().length; j++) {
                    // 根据isCodeShow判断在树形模式下显示编码还是名称
                    if (!this.refModel.isCodeShow
                            && "chr_code".equals(this.getRefModel()
                                    .getNameField()[j].toLowerCase())) {
                        // 若不显示编码，且当前字段为编码字段，则跳过
                        continue;
                    }
                    strShow += MapBeanWrapper.getPropertyValueAsString(
                            recordObj, this.getRefModel().getNameField()[j]);
                    strShow += " ";
                }
                // Drops the single trailing space left by the loop above.
                strShow = strShow.substring(0, strShow.length() - 1);
                pfNode = new PfTreeNode();
                pfNode.setShowContent(strShow);
                pfNode.setValue(MapBeanWrapper.getPropertyValueAsString(
                        recordObj, this.getRefModel().getPkField()));
                pfNode.setCustomerObject(recordObj);
                DefaultMutableTreeNode thisNode = new DefaultMutableTreeNode(
                        pfNode);
                node.add(thisNode);
            }
            // Expands the clicked node so the newly added children are visible.
            selectTree.expendedNode(node);

            // Adds the child rows to the earlier list and stores the combined list back, so later
            // lookups through refModel see both parents and children.
            allData.addAll(tempList);
            this.refModel.setData(allData);
        }

    }

    /**
     * Does nothing without a refModel. Only an AbstractAssistSourceRefModel is queried here; any
     * other model just has its current data shown.
     */
    public void initData() {
        if (this.refModel != null) {
            if (this.refModel instanceof AbstractAssistSourceRefModel) {
                AbstractAssistSourceRefModel sourceModel = (AbstractAssistSourceRefModel) this.refModel;
                // In sync-load mode every call forces a new query.
                if (this.isLoadDataBySync()) {
                    this.refModel.isDataSourceChanged = true;
                }

                if (this.refModel.isDataSourceChanged()) {
                    // Level mode loads only root rows, whose parent level field is null; deeper
                    // rows arrive one node at a time through doSelectTree.
                    if (this.isLoadDataByLevel) {
                        String strCondition = sourceModel.getSearchCondition();
                        if (strCondition == null) {
                            strCondition = "";
                        }
                        // Example: with parent level field parent_id and base condition "", the
                        // query runs with " and parent_id is null".
                        sourceModel.setSearchCondition(strCondition + " and "
                                + sourceModel.getParentLevelField()
                                + " is null");

                        this.refModel.excuteQuery();
                        this.refModel.createKeyIndexes(this.refModel.getData(),
                                false);
                        // Restores the base condition and clears the changed flag, so the next
                        // call reuses the loaded rows unless a refresh or sync load sets the flag
                        // again.
                        sourceModel.setSearchCondition(strCondition);
                        sourceModel.setDataSourceChanged(false);
                    } else {
                        this.refModel.excuteQuery();
                        this.refModel.createKeyIndexes(this.refModel.getData(),
                                false);
                        this.refModel.setDataSourceChanged(false);
                    }
                }
            }
            // The tree model is built only the first time, while the tree has none. Changing
            // isCodeShow or the model's fields afterwards does not change how the tree reads them.
            if (this.selectTree.getRefModel() == null) {
                this.selectTree.setIsCheck(isCheck);
                this.selectTree.setLeafSetColor(isLeafSetColor);
                selectTree.setGetParentByChild(getParentByChild);
                TreeRefModel treeModel = new TreeRefModel();
                
                // 修改生成的树的取字段方式，来控制是否显示编码
                int modelNameFieldSize = this.getRefModel().getNameField().length;
                // Hiding codes drops the first name field, which is taken to be the code.
                // {chr_code, chr_name} becomes {chr_name}. With a single name field, all fields
                // are kept.
                if (!this.refModel.isCodeShow && modelNameFieldSize > 1) {
                    // 当前不默认显示编码信息且模型的字段完全大于1时，树模型的nameField则去掉第一个编码字段，只含有名称字段
                    String[] nameFields = new String[modelNameFieldSize - 1];
                    for (int i = 1; i < modelNameFieldSize; i++) {
                        nameFields[i - 1] = this.getRefModel().getNameField()[i];
                    }
                    treeModel.setNameField(nameFields);
                } else {
                    treeModel.setNameField(this.getRefModel().getNameField());
                }
                treeModel.setParentLevelField(this.getRefModel()
                        .getParentLevelField());
                treeModel.setPkField(this.getRefModel().getPkField());
                treeModel.setIsLeafField(this.getRefModel().getIsLeafField());
                this.selectTree.setRefModel(treeModel);
            }
            // Passes the model's rows to the FTree, which uses the TreeRefModel fields to arrange
            // them.
            this.selectTree.setData(this.refModel.getData());
            // Fewer than 100 rows expands the whole tree from the root; 100 or more, or null data,
            // expands only row 0.
            if (this.refModel.getData() != null
                    && this.refModel.getData().size() < 100) {
                this.selectTree.expendedNode(root);
            } else {
                selectTree.expandRow(0);
            }
            // Re-applies the current search text, so a value already typed, or set through
            // setFindText, is selected (or marked) again after each load.
            this.reflash_tree(this.findText.getText());
            this.findText.setFocusable(false);
        }
    }

    /**
     * A null value leaves the current text as it is. The new text takes effect on the next
     * initData or search.
     */
    public void setFindText(String strSearchValue) {
        if (strSearchValue == null) {
            return;
        }
        this.findText.setText(strSearchValue);
    };

    /**
     * type 0 searches from the top, type 2 finds the next match after thisNode, and type 1 finds
     * the previous match before it. Types 1 and 2 need a non-null thisNode to find anything.
     * isShowMessageAllowed false keeps a failed search silent.
     */
    public void findTextQuick(String value, int type,
            DefaultMutableTreeNode thisNode, boolean isShowMessageAllowed) {
        boolean isfind = false;
        // The pre-order list from getAllNodes fixes what "next" and "previous" mean: index order
        // is tree order from the root down.
        Vector dyV = getAllNodes();
        DefaultMutableTreeNode node = new DefaultMutableTreeNode();
        DefaultMutableTreeNode nodethis = new DefaultMutableTreeNode();
        int n = -1;
        if (type != 1) {
            for (int z = 0; z < dyV.size(); z++) {
                // n becomes the index of thisNode. A match counts only when it lies after n and n
                // was set. Example: list [root, A, B, C] with thisNode A gives n=1, so a match at
                // B (z=2) is accepted.
                if (type == 2 && thisNode != null) {
                    node = (DefaultMutableTreeNode) dyV.get(z);
                    if (node.equals(thisNode)) {
                        n = z;
                    }
                    if (compare(value, ((PfTreeNode) node.getUserObject())
                            .getShowContent())) {
                        if (z > n) {
                            if (n > -1) {
                                isfind = true;
                                break;
                            }
                        }
                    }
                }
                // Top-down search: the first node in list order whose label matches wins. The root
                // is in the list, but when codes are shown compare rejects its label.
                if (type == 0) {
                    node = (DefaultMutableTreeNode) dyV.get(z);
                    if (compare(value, ((PfTreeNode) node.getUserObject())
                            .getShowContent())) {
                        isfind = true;
                        break;
                    }
                }
            }
        } else {
            // Backward search: the list is walked from the end, and a match counts only at an
            // index below thisNode's. For [root, A, B, C] with thisNode C, a match at B is
            // accepted.
            for (int z = dyV.size() - 1; z >= 0; z--) {
                if (thisNode != null) {
                    node = (DefaultMutableTreeNode) dyV.get(z);
                    if (node.equals(thisNode)) {
                        n = z;
                    }
                    if (compare(value, ((PfTreeNode) node.getUserObject())
                            .getShowContent())) {
                        if (z < n) {
                            if (n > -1) {
                                isfind = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        // node holds the matched node, or the last node examined when nothing matched. nodethis
        // keeps it for the selection step because node is about to be overwritten.
        nodethis = node;
        // Collects the parents met while walking up from node, so the expansion below can reveal
        // the node level by level.
        Vector partentNodes = new Vector();
        int rows = selectTree.getRowCount();
        for (int i = 0; i < rows; i++) {
            TreePath path = selectTree
                    .getPathForRow(i);
            DefaultMutableTreeNode nodetree = (DefaultMutableTreeNode) path
                    .getLastPathComponent();
            // Walks from node toward the root until it reaches the node shown in row i. With the
            // root shown as row 0, row 0 is reached for any node: for C under A under root, the
            // walk records A and then root.
            while (node != null) {
                if (node.equals(nodetree)) {
                    break;
                } else {
                    DefaultMutableTreeNode nodetrees = (DefaultMutableTreeNode) node
                            .getParent();
                    node = nodetrees;
                    partentNodes.add(nodetrees);
                }
            }
            if (node == null) {
                continue;
            } else {
                // Expands the collected parents from the topmost down. In the example, the root
                // row is expanded, then A's row is found and expanded, making C visible. Rows are
                // looked up again each time because every expansion shifts the row numbers.
                selectTree.expandRow(i);
                for (int k = partentNodes.size() - 1; k >= 0; k--) {
                    int rowcount = selectTree.getRowCount();
                    for (int j = 0; j < rowcount; j++) {
                        TreePath pathtemp = selectTree
                                .getPathForRow(j);
                        DefaultMutableTreeNode nodetreetemp = (DefaultMutableTreeNode) pathtemp
                                .getLastPathComponent();
                        if (nodetreetemp.equals(partentNodes.get(k))) {
                            selectTree.expandRow(j);
                            selectTree.repaint();
                            break;
                        } else {
                            continue;
                        }
                    }
                }
                break;
            }
        }
        // Row count is read again because the expansions above added rows.
        rows = selectTree.getRowCount();
        // Selects the row that holds the match, expands it, gives the tree focus and scrolls the
        // row into view.
        if (isfind) {
            for (int i = 0; i < rows; i++) {
                TreePath path = selectTree
                        .getPathForRow(i);
                node = (DefaultMutableTreeNode) path.getLastPathComponent();
                if (node.equals(nodethis)) {
                    selectTree.setSelectionRow(i);
                    selectTree.expandRow(i);
                    selectTree.requestFocus(true);
                    selectTree.scrollRowToVisible(i);
                    break;
                }
            }
        }
        // A failed top-down search shows a message, clears the selection and check marks, and
        // selects row 0. A failed next or previous search asks whether to restart from the top.
        if (!isfind && isShowMessageAllowed) {
            if (type == 0) {
                JOptionPane.showMessageDialog(this, "未找到任何匹配数据!");
                selectTree.clearSelection();
                selectTree.clearAllSelectionMark();
                selectTree.setSelectionRow(0);
            } else {
                int yesno = JOptionPane.showConfirmDialog(this,
                        "查找完毕! 是否返回顶部查找？", "查找下一个",
                        JOptionPane.YES_NO_OPTION);
                // The restart runs as type 0, so it begins at the first node. It is skipped when
                // the search already started at the first node.
                if (yesno == JOptionPane.YES_OPTION && thisNode != null
                        && !thisNode.equals(dyV.get(0))) {
                    findTextQuick(value, 0,
                            (DefaultMutableTreeNode) dyV.get(0), true);
                }
            }
        }
    }

    /**
     * Matches search text against a node label, both lower-cased. The text is split on '+' so
     * that, with codes shown, the first part is tested against the code and the second against the
     * name, where the label is split on spaces into [code, name]. Each test is also tried on the
     * label's GetCh2Spell.String2Alpha form. Example (contains, codes shown): text "01+cash"
     * against label "01 Cash" gives ["01","cash"] on both sides, and both indexOf checks pass.
     */
    private boolean compare(String findText, String nodeShowContent) {
        boolean find = false;
        String text = findText.toLowerCase();
        String showContent = nodeShowContent.toLowerCase();
        String sText[] = text.split("\\+");
        // Index 0 contains, 1 left-contains (startsWith), 2 right-contains (endsWith), 3 exact;
        // the order follows the items added to findCondition in jbInit.
        int condition = findCondition.getSelectedIndex();

        if (condition == 0) { // contains
            // With codes shown, the root label is ruled out first, so the root never matches.
            if (this.refModel.isCodeShow()) {
                String[] sShowContent = showContent.split(" ");
                // With two parts, both must match: the first against the code and the second
                // against the name.
                if (sText.length > 1) {
                    if (!"全部".equalsIgnoreCase(showContent)
                            && (sShowContent[0].indexOf(sText[0].trim()) >= 0 || GetCh2Spell
                                    .String2Alpha(sShowContent[0]).indexOf(
                                            sText[0].trim()) >= 0)
                            && (sShowContent[1].indexOf(sText[1].trim()) >= 0 || GetCh2Spell
                                    .String2Alpha(sShowContent[1]).indexOf(
                                            sText[1].trim()) >= 0)) {
                        find = true;
                    }

                } else {
                    // With one part, it may match the code, the name or the whole label. An empty
                    // search text matches here, because indexOf of an empty string is 0.
                    if (!"全部".equalsIgnoreCase(showContent)) {
                        if (sShowContent.length > 1
                                && (sShowContent[0].indexOf(sText[0].trim()) >= 0
                                        || GetCh2Spell.String2Alpha(
                                                sShowContent[0]).indexOf(
                                                sText[0].trim()) >= 0
                                        || sShowContent[1].indexOf(sText[0]
                                                .trim()) >= 0 || GetCh2Spell
                                        .String2Alpha(sShowContent[0])
                                        .indexOf(sText[0].trim()) >= 0)
                                || showContent.indexOf(sText[0].trim()) >= 0
                                || GetCh2Spell.String2Alpha(showContent)
                                        .indexOf(sText[0].trim()) >= 0) {
                            find = true;
                        } else if (sShowContent.length == 1
                                && (sShowContent[0].indexOf(sText[0].trim()) >= 0 || GetCh2Spell
                                        .String2Alpha(showContent).indexOf(
                                                sText[0].trim()) >= 0)) {
                            find = true;
                        }
                    }
                }
            } else if (showContent.indexOf(sText[0].trim()) >= 0
                    || GetCh2Spell.String2Alpha(showContent).indexOf(
                            sText[0].trim()) >= 0) {
                find = true;
            }
        } else if (condition == 1) { // startWiths
            // Left-contains, codes shown: the same structure as contains, with startsWith on the
            // code, the name, the whole label and their String2Alpha forms.
            if (this.refModel.isCodeShow()) {
                String[] sShowContent = showContent.split(" ");
                if (sText.length > 1) {
                    if (!"全部".equalsIgnoreCase(showContent)
                            && (sShowContent[0].startsWith(sText[0].trim()) || GetCh2Spell
                                    .String2Alpha(sShowContent[0]).startsWith(
                                            sText[0].trim()))
                            && (sShowContent[1].startsWith(sText[1].trim()) || GetCh2Spell
                                    .String2Alpha(sShowContent[1]).startsWith(
                                            sText[1].trim()))) {
                        find = true;
                    }

                } else {
                    if (!"全部".equalsIgnoreCase(showContent)) {
                        if (sShowContent.length > 1
                                && (sShowContent[0].startsWith(sText[0].trim())
                                        || sShowContent[1].startsWith(sText[0]
                                                .trim())
                                        || showContent.startsWith(sText[0]
                                                .trim())
                                        || GetCh2Spell.String2Alpha(
                                                sShowContent[0]).startsWith(
                                                sText[0].trim())
                                        || GetCh2Spell.String2Alpha(
                                                sShowContent[1]).startsWith(
                                                sText[0].trim()) || GetCh2Spell
                                        .String2Alpha(showContent).startsWith(
                                                sText[0].trim()))) {
                            find = true;
                        } else if (sShowContent.length == 1
                                && (sShowContent[0].startsWith(sText[0].trim()) || GetCh2Spell
                                        .String2Alpha(sShowContent[0])
                                        .startsWith(sText[0].trim()))) {
                            find = true;
                        }
                    }
                }
            } else if (showContent.startsWith(sText[0].trim())
                    || GetCh2Spell.String2Alpha(showContent).indexOf(
                            sText[0].trim()) >= 0) {
                find = true;
            }
        } else if (condition == 2) { // endWiths
            // Right-contains, codes shown: the same structure again, with endsWith in place of
            // startsWith.
            if (this.refModel.isCodeShow()) {
                String[] sShowContent = showContent.split(" ");
                if (sText.length > 1) {
                    if (!"全部".equalsIgnoreCase(showContent)
                            && (sShowContent[0].endsWith(sText[0].trim()) || GetCh2Spell
                                    .String2Alpha(sShowContent[0]).endsWith(
                                            sText[0].trim()))
                            && (sShowContent[1].endsWith(sText[1].trim()) || GetCh2Spell
                                    .String2Alpha(sShowContent[1]).endsWith(
                                            sText[1].trim()))) {
                        find = true;
                    }

                } else {
                    if (!"全部".equalsIgnoreCase(showContent)) {
                        if (sShowContent.length > 1
                                && (sShowContent[0].endsWith(sText[0].trim())
                                        || sShowContent[1].endsWith(sText[0]
                                                .trim())
                                        || showContent.endsWith(sText[0].trim())
                                        || GetCh2Spell.String2Alpha(
                                                sShowContent[0]).endsWith(
                                                sText[0].trim())
                                        || GetCh2Spell.String2Alpha(
                                                sShowContent[1]).endsWith(
                                                sText[0].trim()) || GetCh2Spell
                                        .String2Alpha(showContent).endsWith(
                                                sText[0].trim()))) {
                            find = true;
                        } else if (sShowContent.length == 1
                                && (sShowContent[0].endsWith(sText[0].trim()) || GetCh2Spell
                                        .String2Alpha(sShowContent[0])
                                        .endsWith(sText[0].trim()))) {
                            find = true;
                        }
                    }
                }
            } else if (showContent.endsWith(sText[0].trim())
                    || GetCh2Spell.String2Alpha(showContent).endsWith(
                            sText[0].trim())) {
                find = true;
            }
        } else if (condition == 3) { // 精确
            // Exact, codes shown: two parts must equal the code and the name. One part may equal
            // the code, the name or the whole label.
            if (this.refModel.isCodeShow()) {
                String[] sShowContent = showContent.split(" ");
                if (sText.length > 1) {
                    if (!"全部".equalsIgnoreCase(showContent)
                            && (sShowContent[0].equals(sText[0].trim()) || GetCh2Spell
                                    .String2Alpha(sShowContent[0]).equals(
                                            sText[0].trim()))
                            && (sShowContent[1].equals(sText[1].trim()) || GetCh2Spell
                                    .String2Alpha(sShowContent[1]).equals(
                                            sText[1].trim()))) {
                        find = true;
                    }

                } else {
                    if (!"全部".equalsIgnoreCase(showContent)) {
                        if (sShowContent.length > 1
                                && (sShowContent[0].equals(sText[0].trim())
                                        || sShowContent[1].equals(sText[0]
                                                .trim())
                                        || showContent.equals(sText[0].trim())
                                        || GetCh2Spell.String2Alpha(
                                                sShowContent[0]).equals(
                                                sText[0].trim())
                                        || GetCh2Spell.String2Alpha(
                                                sShowContent[1]).equals(
                                                sText[0].trim()) || GetCh2Spell
                                        .String2Alpha(showContent).equals(
                                                sText[0].trim()))) {
                            find = true;
                        } else if (sShowContent.length == 1
                                && (sShowContent[0].equals(sText[0].trim()) || GetCh2Spell
                                        .String2Alpha(sShowContent[0])
                                        .endsWith(sText[0].trim()))) {
                            find = true;
                        }
                    }
                }
            } else if (showContent.equals(sText[0].trim())
                    || GetCh2Spell.String2Alpha(showContent).endsWith(
                            sText[0].trim())) {
                find = true;
            }
        }
        // Defaults to false when the combo index is none of 0 to 3.
        return find;
    }

    /**
     * Returns every node in pre-order with the root first: root with children A (child A1) and B
     * gives [root, A, A1, B].
     */
    private Vector getAllNodes() {
        Vector v = new Vector();
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) selectTree
                .getModel().getRoot();
        v.add(rootNode);
        getAllNodes(rootNode, v);
        return v;
    }

    /**
     * Recursive step of the pre-order walk: each child is added before its own children. The list
     * is appended to in place.
     */
    public void getAllNodes(DefaultMutableTreeNode rootNode, Vector v) {
        for (int i = 0; i < rootNode.getChildCount(); i++) {
            DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode) rootNode
                    .getChildAt(i);
            v.add(tempNode);
            getAllNodes(tempNode, v);
        }
    }

    /**
     * Restores the search state after a load. Non-empty text selects the first match silently.
     * Empty text clears all check marks. Either way, row 0 is selected if nothing else is.
     */
    public void reflash_tree(String text) {
        if (text != null && !text.equals("")) {
            findTextQuick(text, 0, null, false);
            // In check mode the text is read as ';'-separated names. Each name is resolved to
            // values through the model, and each value is marked in the tree.
            if (isCheck) {
                String[] sText = text.split(";");
                for (int k = 0; k < sText.length; k++) {
                    Object[] valArr = this.refModel.getValueByName(sText[k]);
                    for (int i = 0; valArr != null && i < valArr.length; i++) {
                        // Values are matched on the pk field normally, or on the first name field
                        // when the model uses codes as values.
                        if (!this.refModel.isCodeAsValue) {
                            selectTree.markSelectionBySpecFieldValue(this.refModel
                                    .getPkField(), (String) valArr[i]);
                        } else {
                            selectTree.markSelectionBySpecFieldValue(this.refModel
                                    .nameField[0], (String) valArr[i]);
                        }
                    }
                }
            }
        } else {
            selectTree.clearAllSelectionMark();
        }
        if (selectTree.isSelectionEmpty()) {
            selectTree.setSelectionRow(0);
        }
    }

    /**
     * Emptying the Vector before dropping the reference also empties any copy a caller already
     * holds. dispose releases the dialog, unlike OK, which only hides it.
     */
    void btCancel_actionPerformed(ActionEvent e) {
        if (this.getReturnValue() != null) {
            returnValue.removeAllElements();
        }
        returnValue = null;
        selectTree.clearSelection();
        dispose();
    }

    /**
     * Called by the OK button, by a double click on a selected node, and by Enter in the tree
     * through btOK.doClick.
     */
    void btOK_actionPerformed(ActionEvent e) {
    	MessageBox box = null;
        // The previous Vector is emptied in place before a new one from getSelectValue replaces
        // it.
        if (returnValue != null) {
            returnValue.removeAllElements();
        }

        Vector vc = getSelectValue();
        returnValue = vc;
        // 只允许选择叶子但未取得任何叶子数据时提示
        if(selectTree!=null&&
        		((selectTree.getIsCheck()&&
        				(null!=selectTree.getAllSelectedDatas() && selectTree.getAllSelectedDatas().size()>0)||
        				!selectTree.getIsCheck() 
        				)
        		        		&&
        		isOnlyLeafCanBeSelected()&&
        		returnValue.size() == 0)){
        	// Reached when only leaves are allowed, nothing was collected, and either the tree is
        	// not in check mode or some nodes are marked. Check mode with no marks at all closes
        	// with an empty result.
        	box = new MessageBox(this, "请选择底级数据！", 2, 1);
			box.setVisible(true);
			// Expands the selected node so the user can pick one of its leaves; the dialog stays
			// open.
			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) selectTree.getLastSelectedPathComponent();
			selectTree.expendedNode(selectedNode);
			return;
        }
        // Hides without disposing, so returnValue stays set on the dialog after a modal show
        // returns.
        setVisible(false);
    }

    /**
     * Returns an empty Vector when nothing is selected or marked. Rows are the customer objects
     * stored on each PfTreeNode.
     */
    public Vector getSelectValue() {
        Vector selectV = new Vector();
        if (isCheck) {
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) selectTree
                    .getModel().getRoot();
            // Check mode walks every node; depthFirstEnumeration visits children before their
            // parent, so rows come out in that order.
            Enumeration df = root.depthFirstEnumeration();
            while (df.hasMoreElements()) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) df
                        .nextElement();
                PfTreeNode pfNode = (PfTreeNode) node.getUserObject();
                // The root label is excluded even when marked. In level mode, a node whose
                // children were never loaded has none and counts as a leaf.
                if (pfNode.getIsSelect()
                        && !pfNode.getShowContent().equals("全部")) {
                    if (isOnlyLeafCanBeSelected()) {
                        if (node.isLeaf()) {
                            selectV.add(pfNode.getCustomerObject());
                        } 
                    } else {
                        selectV.add(pfNode.getCustomerObject());
                    }
                }
            }
        } else if (selectTree.getSelectionCount() > 0) {
            // Single-selection mode uses only the last selected node.
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectTree
                    .getLastSelectedPathComponent();

            if (!node.isRoot()) {
                PfTreeNode pfNode = (PfTreeNode) node.getUserObject();
                if (isOnlyLeafCanBeSelected()) {
                    if (node.getChildCount() == 0) {
                        selectV.add(pfNode.getCustomerObject());
                    }
                } else {
                    selectV.add(pfNode.getCustomerObject());
                }

            } else {
                // Choosing the root yields a single XMLData with isRoot set to "true" in place of
                // a data row.
                XMLData tempData = new XMLData();
                tempData.put("isRoot", "true");
                selectV.add(tempData);
            }
        }
        return selectV;
    }

    public boolean isGetParentByChild() {
        return getParentByChild;
    }

    /**
     * 控制树形中叶子冒泡
     * 
     * @param getParentByChild
     *            - boolean
     */
    public void setGetParentByChild(boolean getParentByChild) {
        // Stored and also forwarded to the FTree now, because initData forwards it only when the
        // tree model is first built.
        this.getParentByChild = getParentByChild;
        selectTree.setGetParentByChild(getParentByChild);
    }

    public boolean isLeafSetColor() {
        return isLeafSetColor;
    }

    /**
     * @param isLeafSetColor
     *            - boolean
     */
    public void setLeafSetColor(boolean isLeafSetColor) {
        // Updates the FTree at once as well as the field read by initData.
        this.isLeafSetColor = isLeafSetColor;
        this.selectTree.setLeafSetColor(isLeafSetColor);
    }

    /**
     * @return boolean
     */
    public boolean isOnlyLeafCanBeSelected() {
        return isOnlyLeafCanBeSelected;
    }

    /**
     * 是否只能选择叶子
     * 
     * @param isOnlyLeafCanBeSelected
     *            - boolean
     */
    public void setOnlyLeafCanBeSelected(boolean isOnlyLeafCanBeSelected) {
        // Read when OK is pressed, both in getSelectValue and in btOK_actionPerformed's check.
        this.isOnlyLeafCanBeSelected = isOnlyLeafCanBeSelected;
    }

    /**
     * @return boolean
     */
    public boolean isLoadDataByLevel() {
        return isLoadDataByLevel;
    }

    /**
     * @param isLoadDataByLevel
     *            - boolean
     */
    public void setLoadDataByLevel(boolean isLoadDataByLevel) {
        // Read by initData and doSelectTree. Changing it after the first load does not reshape the
        // rows already loaded.
        this.isLoadDataByLevel = isLoadDataByLevel;
    }

    /**
     * 为取消按钮添加MouseListener事件
     */
    public void addCancelButtonMouseListener(Vector v) {
        // A null or empty Vector adds nothing. These listeners fire only on real mouse events on
        // the Cancel button.
        if (v == null) {
            return;
        }
        if (v != null && v.isEmpty()) {
            return;
        }
        Iterator itListener = v.iterator();
        MouseListener l = null;
        while (itListener.hasNext()) {
            l = (MouseListener) itListener.next();
            // The listeners go onto btCancel. Every element must be a MouseListener, or the cast
            // fails.
            this.btCancel.addMouseListener(l);
        }

    }

    /**
     * 为确定按钮添加MouseListener事件
     */

    public void addOkButtonMouseListener(Vector v) {
        // A null or empty Vector adds nothing. Every element is cast to MouseListener, and each
        // listener also receives the click made for Enter in the tree.
        if (v == null) {
            return;
        }
        if (v != null && v.isEmpty()) {
            return;
        }
        Iterator itListener = v.iterator();
        MouseListener l = null;
        while (itListener.hasNext()) {
            l = (MouseListener) itListener.next();
            // The listeners go onto btOK.
            this.btOK.addMouseListener(l);
        }

    }

    public PfTreeNode getRootNode() {
        return rootNode;
    }

    public FTree getSelectTree() {
        return selectTree;
    }

    public DefaultMutableTreeNode getRoot() {
        return root;
    }
    
    public JButton getBtOK() {
        return btOK;
    }
    
    public JButton getBtCancel() {
        return btCancel;
    }
    
    /**
     * Sends Cancel button actions to btCancel_actionPerformed on the given dialog.
     */
    class selectTreeFrm_btCancel_actionAdapter implements ActionListener {
        AbstractTreeAssitDialog adaptee;

        selectTreeFrm_btCancel_actionAdapter(
                AbstractTreeAssitDialog adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.btCancel_actionPerformed(e);
        }
    }

    /**
     * Sends OK button actions to btOK_actionPerformed on the given dialog.
     */
    class selectTreeFrm_btOK_actionAdapter implements ActionListener {
        AbstractTreeAssitDialog adaptee;

        selectTreeFrm_btOK_actionAdapter(AbstractTreeAssitDialog adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.btOK_actionPerformed(e);
        }
    }
    
    /**
     * Hover effect: text turns red and the button becomes focusable while the pointer is over it,
     * then turns black and unfocusable on exit. Outside hover the buttons cannot take focus, so
     * keys keep going to the tree.
     */
    private void changeBtnShaps(JButton button) {
		button.addMouseListener(new MouseAdapter() {

			public void mouseEntered(MouseEvent e) {
				Color c = Color.red;
				JButton btn = (JButton) e.getSource();
				btn.setForeground(c);
				btn.setFocusable(true);
			}

			public void mouseExited(MouseEvent e) {
				JButton btn = (JButton) e.getSource();
				btn.setForeground(Color.BLACK);
				btn.setFocusable(false);
			}
		});
	}
}
