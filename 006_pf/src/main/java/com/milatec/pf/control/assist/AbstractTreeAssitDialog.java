/*
 * Shows reference data as a tree in a dialog and returns the records the user picks, either one
 * selected node or, when isCheck is on, every checked node. Each constructor calls jbInit, which
 * lays out the components at fixed positions and wires the mouse, key and button listeners.
 * initData then queries refModel, loading all rows or only root rows when level loading is on, and
 * hands the rows to selectTree. After that, clicks may lazily load children through doSelectTree.
 * findTextQuick, getAllNodes and compare locate nodes by display text. OK fills the inherited
 * returnValue from getSelectValue and hides the dialog; Cancel or closing the window clears
 * returnValue and disposes.
 */
package com.milatec.pf.control.assist;

import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.TreeRefModel;
import com.milatec.pf.util.MapBeanWrapper;
import com.milatec.pf.util.XMLData;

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
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * 树型参照
 */
public class AbstractTreeAssitDialog extends AbstractAssistDialog {
	private static final long serialVersionUID = 5744724311503209597L;

    /** 状态器 <br>true：只可选择底级节点；false：可选择任意节点(含根节点)，缺省为false */
	private boolean isOnlyLeafCanBeSelected = false;

    /** 是否设置底级节点字体颜色标记 */
	private boolean isLeafSetColor = false;

    /** 是否通过下级获取上级,缺省为false */
	private boolean getParentByChild = false;

    /** 是否按层次加载数据 */
	private boolean isLoadDataByLevel = false;

    /** 主容器 */
	protected JPanel panel1 = new JPanel();

	/** 取消按钮 */
	private JButton btCancel = new JButton();

	/** 查找按钮 */
	private JButton findButton = new JButton("查找(F)");

	/** 下一个按钮 */
	private JButton findNextButton = new JButton("下一个(N)");

	/** 刷新按钮 */
	private JButton btRefresh = new JButton("刷新(R)");

	/** panel */
	private JScrollPane jScrollPane1 = new JScrollPane();

	/** 树 */
	protected FTree selectTree = null;

	/** 确定按钮 */
	protected JButton btOK = new JButton();
	private JPanel jPanel1 = new JPanel();
	private JLabel jLabel1 = new JLabel();

	/** 快速定位 */
	private JLabel jLabel2 = new JLabel();
	/**
	 * Package-private; the search text is used by the find buttons, by Enter and F3, and by
	 * initData through reflash_tree.
	 */
	JTextField findText = new JTextField();

	/** 查找条件 */
	private JComboBox findCondition = new JComboBox();

	/** 根节点 */
	private PfTreeNode rootNode = null;
	/**
	 * The model root given to FTree in jbInit; initData expands the whole tree from it when there
	 * are few rows.
	 */
	private DefaultMutableTreeNode root = null;


	/**
	 * Every constructor runs jbInit and only prints its exception, so a failed build still yields
	 * a dialog object, possibly without a tree.
	 */
	public AbstractTreeAssitDialog() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public AbstractTreeAssitDialog(Dialog owner, boolean modal) {
		super(owner, modal);
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public AbstractTreeAssitDialog(Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Constructors that take no modal flag always build a modal dialog.
	 */
	public AbstractTreeAssitDialog(Dialog owner, String title) {
		super(owner, title, true);
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public AbstractTreeAssitDialog(Dialog owner) {
		super(owner, true);
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public AbstractTreeAssitDialog(Frame owner, boolean modal) {
		super(owner, modal);
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public AbstractTreeAssitDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public AbstractTreeAssitDialog(Frame owner, String title) {
		super(owner, title, true);
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public AbstractTreeAssitDialog(Frame owner) {
		super(owner, true);
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses absolute layout throughout, so every component needs explicit bounds. selectTree is
	 * created here, so setters that forward to selectTree only work after this has run.
	 */
	protected void jbInit() throws Exception {

		panel1.setLayout(null);

		btCancel.addActionListener(new selectTreeFrm_btCancel_actionAdapter(
				this));
		panel1.setBounds(new Rectangle(10, 50, 796, 320));
		getContentPane().setLayout(null);
		jScrollPane1.setBounds(new Rectangle(5, 5, 364, 268));

		rootNode = new PfTreeNode();
		rootNode.setShowContent("全部");
		rootNode.setValue(null);
		root = new DefaultMutableTreeNode(rootNode);
		selectTree = new FTree(root);
		// isLeafSetColor is still false at this point; later changes reach the tree through
		// setLeafSetColor or initData.
		selectTree.setLeafSetColor(isLeafSetColor());

		// A double click first delivers a press with click count 1, so doSelectTree runs before
		// the leaf test. A node that gains children from that lazy load is therefore no longer a
		// leaf and is not confirmed.
		selectTree.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				JTree t = (JTree) e.getSource();
				if (e.getClickCount() == 1) {

					// 单击
					doSelectTree();
				} else if (e.getClickCount() == 2) {
					// 双击
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) t
							.getLastSelectedPathComponent();
					if (node != null) {
						if (node.isLeaf()) {
							// doClick fires only the action listeners, so each mouse listener on
							// btOK is also sent a synthetic click. Listeners added through
							// addOkButtonMouseListener then see a double-click confirm the same
							// way as a real click.
							btOK.doClick();
							for (int i = 0; i < btOK.getMouseListeners().length; i++) {
								btOK.getMouseListeners()[i]
										.mouseClicked(new MouseEvent(btOK,
												MouseEvent.MOUSE_CLICKED,
												System.currentTimeMillis(),
												MouseEvent.BUTTON1_DOWN_MASK, 0, 0,
												1, false, MouseEvent.BUTTON1));
							}
						}
					}
					// A double click on the root expands the whole tree instead of confirming.
					if (node != null && node.isRoot()) {
						selectTree.expendedNode(node);
					}
				}

			}
		});

		btOK.addActionListener(new selectTreeFrm_btOK_actionAdapter(this));
		btOK.setText("确定(O)");
		btOK.setBounds(new Rectangle(245, 288, 60, 23));
		btOK.setMnemonic(KeyEvent.VK_O);
		btOK.setMargin(new Insets(0, 0, 0, 0));
		// changeBtnShaps adds a mouse listener too, so it is among the listeners that receive the
		// synthetic clicks.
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

		// Keeping the field unfocusable leaves keyboard focus on the tree. A mouse click on the
		// field makes it focusable, and initData turns focus off again.
		findText.setFocusable(false);
		// The item order is significant: compare maps selected index 0 to contains, 1 to
		// starts-with, 2 to ends-with and 3 to exact match.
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

		findNextButton.setBounds(304, 0, 65, 23);
		findNextButton.setMargin(new Insets(0, 0, 0, 0));
		findNextButton.setMnemonic(KeyEvent.VK_N);
		findNextButton.setFocusable(false);
		changeBtnShaps(findNextButton);

		getContentPane().add(panel1, null);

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
		getContentPane().add(jPanel1, null);

		findButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String findValue = findText.getText().trim();
				// Type 0 searches from the first node in tree order, with the message on failure
				// enabled.
				findTextQuick(findValue, 0, null, true);
			}
		});

		findNextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Find-next needs a current selection as its starting point; with nothing selected
				// the button does nothing.
				TreePath path = selectTree.getSelectionPath();
				if (path != null) {
					DefaultMutableTreeNode nodetree = (DefaultMutableTreeNode) path
							.getLastPathComponent();
					findTextQuick(findText.getText().trim(),
							2, nodetree, true);
				}
			}
		});

		btRefresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Setting the flag forces initData to run the query again instead of reusing the
				// loaded rows.
				refModel.isDataSourceChanged = true;
				initData();
			}
		});

		findText.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				findText.setFocusable(true);
				findText.requestFocus();
			}
		});

		findText.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {
			}

			// Enter searches from the top and F3 finds the next match after the current selection,
			// matching the two buttons.
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					String findValue = findText.getText().trim();
					findTextQuick(findValue, 0,
							null, true);
				}
				if (e.getKeyCode() == KeyEvent.VK_F3) {
					TreePath path = selectTree.getSelectionPath();
					if (path != null) {
						DefaultMutableTreeNode nodetree = (DefaultMutableTreeNode) path
								.getLastPathComponent();
						findTextQuick(findText.getText().trim(),
								2, nodetree, true);
					}
				}
			}

			public void keyReleased(KeyEvent e) {
			}

		});

		selectTree.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {
			}

			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_F3) {
					TreePath path = selectTree.getSelectionPath();
					if (path != null) {
						DefaultMutableTreeNode nodetree = (DefaultMutableTreeNode) path
								.getLastPathComponent();
						findTextQuick(findText.getText().trim(),
								2, nodetree, true);
					}
				}
				// Enter on the tree confirms the selection through the same doClick plus
				// synthetic-click path as a double click.
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					btOK.doClick();
					for (int i = 0; i < btOK.getMouseListeners().length; i++) {
						btOK.getMouseListeners()[i]
								.mouseClicked(new MouseEvent(btOK,
										MouseEvent.MOUSE_CLICKED, System
												.currentTimeMillis(),
										MouseEvent.BUTTON1_DOWN_MASK, 0, 0, 1,
										false, MouseEvent.BUTTON1));
					}
				}
				if (e.getKeyCode() == KeyEvent.VK_SPACE) {

				}
			}

			public void keyReleased(KeyEvent e) {
			}

		});

		// Mirrors btCancel_actionPerformed, so closing the window also leaves returnValue null and
		// the tree unselected.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (getReturnValue() != null)
					returnValue.removeAllElements();
				returnValue = null;
				selectTree.clearSelection();
				dispose();
			}
		});
		setResizable(false);
		selectTree.requestFocus();
	}

	/**
	 * Lazily loads children only when level loading is on, a non-root node is selected and it has
	 * no children yet. A node whose query returns no rows stays childless, so every later click on
	 * it queries again.
	 */
	final void doSelectTree() {


		DefaultMutableTreeNode node = new DefaultMutableTreeNode();
		node = (DefaultMutableTreeNode) selectTree.getLastSelectedPathComponent();

		// 在用户进行选择节点的时候尝试加载该节点的子节点数据
		if (isLoadDataByLevel && null != node
				&& node.getChildCount() < 1 && !node.isRoot()) {

			XMLData selectData = selectTree.getSelectedData();
			// The child filter uses the selected record's chr_id value against the fixed column
			// parent_id, unlike initData, which asks the model for its parent field.
			String chrId = selectData.get("chr_id").toString();

			AbstractAssistSourceRefModel sourceModel = (AbstractAssistSourceRefModel) refModel;
			List allData = new ArrayList();
			// Keeps the list the model returned before the query, so the new child rows can be
			// appended to it at the end.
			allData = sourceModel.getData();

			String strCondition = sourceModel.getSearchCondition();
			if (strCondition == null)
				strCondition = "";
			// The filter is appended to the saved condition and then restored. For example, a
			// condition of status=1 with chr_id 101 is queried as status=1 and parent_id='101'.
			sourceModel.setSearchCondition(strCondition + " and parent_id='"
					+ chrId + "'");
			sourceModel.excuteQuery();
			// Builds indexes over the freshly queried rows, which at this point are only the
			// children of the clicked node.
			refModel.createKeyIndexes(refModel.getData(), false);
			sourceModel.setSearchCondition(strCondition);

			List tempList = new ArrayList();
			tempList = sourceModel.getData();
			Object recordObj = null;
			for (int i = 0; tempList != null && i < tempList.size(); i++) {
				recordObj = tempList.get(i);
				String strShow = "";
				// Joins the name fields with spaces and skips the chr_code field when codes are
				// hidden. Fields chr_code and chr_name with values 01 and Cash give "01 Cash "
				// while codes are shown; the trim below makes it "01 Cash". compare depends on
				// this space-separated code-then-name form.
				for (int j = 0; j < getRefModel().getNameField().length; j++) {
					// 不显示代码时跳过chr_code字段
					if(refModel.isCodeShow||!"chr_code".equals(getRefModel().getNameField()[j].toLowerCase())){
					strShow += MapBeanWrapper.getPropertyValueAsString(
							recordObj, getRefModel().getNameField()[j]);
					strShow += " ";
				}
				}
				strShow = strShow.substring(0, strShow.length() - 1);

				PfTreeNode pfNode = new PfTreeNode();
				pfNode.setShowContent(strShow);
				// The node value is the record's primary key, and the raw record is kept as the
				// customer object that getSelectValue returns.
				pfNode.setValue(MapBeanWrapper.getPropertyValueAsString(
						recordObj, getRefModel().getPkField()));
				pfNode.setCustomerObject(recordObj);
				DefaultMutableTreeNode thisNode = new DefaultMutableTreeNode(pfNode);

				node.add(thisNode);
			}
			selectTree.expendedNode(node);
			// The model ends up holding every row loaded so far: the earlier rows followed by
			// these children.
			allData.addAll(tempList);
			refModel.setData(allData);

		}

	}

	/**
	 * Queries only when the data source is flagged as changed, which refresh, sync loading or a
	 * first load can cause. Then it fills the tree, expands it and reapplies the current search
	 * text.
	 */
	public void initData() {

		if (refModel != null) {
			if (refModel instanceof AbstractAssistSourceRefModel) {
				AbstractAssistSourceRefModel sourceModel = (AbstractAssistSourceRefModel) refModel;

				// 如果设置了同步加载参照标志
				if (isLoadDataBySync()) {
					// With sync loading set, every call re-runs the query.
					refModel.isDataSourceChanged = true;
				}

				if (refModel.isDataSourceChanged()) {
					// 如果按层次加载
					if (isLoadDataByLevel) {
						// 保存原查询条件
						String strCondition = sourceModel.getSearchCondition();
						if (strCondition == null)
							strCondition = "";
						// 加载根节点数据
						sourceModel
								.setSearchCondition(strCondition
										+ " and "
										+ sourceModel.getParentLevelField()
										+ " is null");
						refModel.excuteQuery();
						// 建立索引关系
						refModel.createKeyIndexes(refModel.getData(), false);
						// 恢复查询条件
						sourceModel.setSearchCondition(strCondition);
						sourceModel.setDataSourceChanged(false);
					}

					else {
						refModel.excuteQuery();

						refModel.createKeyIndexes(refModel.getData(),
								false);
						refModel.setDataSourceChanged(false);
					}
				}
			}

			// The tree's reference model is built only once, on the first call. Later changes to
			// refModel's fields or to isCheck do not reach the tree through this path.
			if (selectTree.getRefModel() == null) {
				selectTree.setIsCheck(isCheck);
				selectTree.setLeafSetColor(isLeafSetColor);
				selectTree.setGetParentByChild(getParentByChild);
				// 设置树的引用模型
				TreeRefModel treeModel = new TreeRefModel();
				int modelNameFieldSize = getRefModel().getNameField().length;
				// 不显示代码时去掉第一个名称字段
				if(!refModel.isCodeShow && modelNameFieldSize >1){
					String[] nameFields = new String[modelNameFieldSize-1];
					for(int i=1;i<modelNameFieldSize;i++){
						nameFields[i-1] = getRefModel().getNameField()[i];
					}
					treeModel.setNameField(nameFields);
				}else{
					treeModel.setNameField(getRefModel().getNameField());
				}
				treeModel.setParentLevelField(getRefModel()
						.getParentLevelField());
				treeModel.setPkField(getRefModel().getPkField());
				treeModel.setIsLeafField(getRefModel().getIsLeafField());

				selectTree.setRefModel(treeModel);
			}
			selectTree.setData(refModel.getData());

			// 如果结点少于100个，则全部展开
			if (refModel.getData() != null
					&& refModel.getData().size() < (100)) {
				selectTree.expendedNode(root);
			}
			// 否则只展开一层
			else {
				selectTree.expandRow(0);
			}

			// 如果多选模式，设置值
			reflash_tree(findText.getText());
			findText.setFocusable(false);
		}
	}

	/**
	 * A null argument leaves the current text in place. The text takes effect on the next initData
	 * through reflash_tree.
	 */
	public void setFindText(String strSearchValue) {

		if(strSearchValue == null){
			return;
		}
		findText.setText(strSearchValue);
	}


	/**
	 * 树型参照快速定位
	 * 
	 * @param value
	 *            快速定位的字段值
	 * @param type
	 *            定位方式:0从头定位;1逆向定位;2定位下一个
	 * @param thisNode
	 *            定位经过的节点
	 * @param isShowMessageAllowed
	 *            未找到时是否提示
	 */
	public void findTextQuick(String value, int type,
			DefaultMutableTreeNode thisNode, boolean isShowMessageAllowed) {
		// dyV lists every node in pre-order with the root first, and indices in it define the
		// search order. Type 0 takes the first match. Type 2 takes the first match after thisNode.
		// Type 1 scans backwards for the first match before thisNode and finds nothing when
		// thisNode is null.
		boolean isfind = false;
		Vector dyV = getAllNodes();
		DefaultMutableTreeNode node = new DefaultMutableTreeNode();
		DefaultMutableTreeNode nodethis = new DefaultMutableTreeNode();
		int n = -1;
		if (type != 1) {
			for (int z = 0; z < dyV.size(); z++) {
				// n is set before the compare on the same index, so thisNode itself never matches
				// (z > n fails when z equals n). With dyV root, A, A1, B, thisNode A1 and matches
				// A and B, B at index 3 is chosen.
				if (type == 2 && thisNode != null) {
					node = (DefaultMutableTreeNode) dyV.get(z);
					if (node.equals(thisNode)) {
						n = z;
					}
					if (compare(value, ((PfTreeNode) node.getUserObject())
							.getShowContent())
							&& z > n && n > -1) {
						isfind = true;
						break;
					}
				}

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
			for (int z = dyV.size() - 1; z >= 0; z--) {
				if (thisNode != null) {
					node = (DefaultMutableTreeNode) dyV.get(z);
					if (node.equals(thisNode)) {
						n = z;
					}

					if (compare(value, ((PfTreeNode) node.getUserObject())
							.getShowContent())
							&& z < n && n > -1) {
						isfind = true;
						break;
					}

				}
			}

		}
		// When nothing matched, node is whatever the scan touched last, and the expansion below
		// still runs for it.
		nodethis = node;
		Vector partentNodes = new Vector();
		int rows = selectTree.getRowCount();
		for (int i = 0; i < rows; i++) {
			TreePath path = selectTree.getPathForRow(i);
			DefaultMutableTreeNode nodetree = (DefaultMutableTreeNode) path
					.getLastPathComponent();
			// Walks the target up its parents until it reaches the node shown on this row,
			// collecting each parent passed on the way. A non-null result means this row is the
			// target or one of its ancestors.
			while (node != null && !node.equals(nodetree)) {

				DefaultMutableTreeNode nodetrees = (DefaultMutableTreeNode) node
						.getParent();
				node = nodetrees;
				partentNodes.add(nodetrees);
			}
			if (node != null) {
				selectTree.expandRow(i);
				// Expands the collected ancestors from the topmost down. Each expansion adds rows,
				// so the row count is read again and the rows are re-scanned to find the next
				// ancestor.
				for (int k = partentNodes.size() - 1; k >= 0; k--) {
					int rowcount = selectTree.getRowCount();
					for (int j = 0; j < rowcount; j++) {
						TreePath pathtemp = selectTree.getPathForRow(j);
						DefaultMutableTreeNode nodetreetemp = (DefaultMutableTreeNode) pathtemp
								.getLastPathComponent();
						if (nodetreetemp.equals(partentNodes.get(k))) {
							selectTree.expandRow(j);
							selectTree.repaint();
							break;
						}
					}
				}
				break;
			}
		}
		rows = selectTree.getRowCount();
		// Once its ancestors are expanded the target has a visible row, which is selected,
		// scrolled into view and focused.
		if (isfind) {
			for (int i = 0; i < rows; i++) {
				TreePath path = selectTree.getPathForRow(i);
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

		if (!isfind && isShowMessageAllowed) {
			// A failed search from the top reports no match and falls back to selecting row 0. A
			// failed find-next or backward search offers to start over.
			if (type == 0) {
				JOptionPane.showMessageDialog(this, "未找到任何匹配数据!");
				selectTree.clearSelection();
				selectTree.clearAllSelectionMark();
				selectTree.setSelectionRow(0);
			} else {
				int yesno = JOptionPane.showConfirmDialog(this,
						"查找完毕! 是否返回顶部查找？", "查找下一个",
						JOptionPane.YES_NO_OPTION);
				// 0 is YES_OPTION. The restart runs only when thisNode is set and is not the first
				// node; the type-0 call ignores the node it is passed.
				if (yesno == 0) {
					if (null != thisNode && !thisNode.equals(dyV.get(0))) {
						findTextQuick(value, 0,
								(DefaultMutableTreeNode) dyV.get(0), true);
					}
				}

			}
		}
	}

	/**
	 * 比较方式
	 */
	private boolean compare(String findText, String nodeShowContent) {
		// Both strings are lowercased. The query is split on + into a code part and a name part,
		// and the display text is split on single spaces into code and name tokens. With codes
		// shown, display 1001 Cash, query 10+ca and contains mode, 1001 contains 10 and cash
		// contains ca, so it matches. The query ca in starts-with mode matches on the cash token.
		boolean find = false;
		// 快速定位字段
		String text = findText.toLowerCase();
		String showContent = nodeShowContent.toLowerCase();
		String[] sText = text.split("\\+");
		int condition = findCondition.getSelectedIndex();
		if (condition == 0) {
			if (refModel.isCodeShow()) {
				String[] sShowContent = showContent.split(" ");

				// A query with + needs both parts to match their own tokens, and the 全部 root is
				// excluded.
				if (sText.length > 1) {
					if (!"全部".equalsIgnoreCase(showContent))
						if (sShowContent[0].indexOf(sText[0].trim()) >= 0
								&& sShowContent[1].indexOf(sText[1].trim()) >= 0) {
							find = true;
						}

				} else {

					// A query without + matches when either token or the whole display string
					// matches. A one-token display is checked on that token alone.
					if (!"全部".equalsIgnoreCase(showContent))
						if (sShowContent.length > 1
								&& (sShowContent[0].indexOf(sText[0].trim()) >= 0
								|| sShowContent[1]
										.indexOf(sText[0].trim()) >= 0)
								|| showContent.indexOf(sText[0].trim()) >= 0) {
							find = true;

						} else if (sShowContent.length == 1
								&& sShowContent[0].indexOf(sText[0].trim()) >= 0) {
							find = true;
						}
				}
			} else {
				// With codes hidden, only the whole display string is tested, against the part of
				// the query before any +.
				if (showContent.indexOf(sText[0].trim()) >= 0) {
					find = true;
				}
			}
		} else if (condition == 1) {
			if (refModel.isCodeShow()) {
				String[] sShowContent = showContent.split(" ");
				if (sText.length > 1) {
					if (!"全部".equalsIgnoreCase(showContent))
						if (sShowContent[0].startsWith(sText[0].trim())
								&& sShowContent[1].startsWith(sText[1].trim())) {
							find = true;
						}
				} else {
					if (!"全部".equalsIgnoreCase(showContent)) {
						if (sShowContent.length > 1) {
							if (sShowContent[0].startsWith(sText[0].trim())
									|| sShowContent[1].startsWith(sText[0]
											.trim())
									|| showContent.startsWith(sText[0].trim())) {
								find = true;
							}

						} else if (sShowContent.length == 1
								&& sShowContent[0].startsWith(sText[0].trim())) {
							find = true;
						}
					}
				}
			} else {
				if (showContent.startsWith(sText[0].trim())) {
					find = true;
				}
			}
		} else if (condition == 2) {
			if (refModel.isCodeShow()) {
				String[] sShowContent = showContent.split(" ");
				if (sText.length > 1) {
					if (!"全部".equalsIgnoreCase(showContent))
						if (sShowContent[0].endsWith(sText[0].trim())
								&& sShowContent[1].endsWith(sText[1].trim())) {
							find = true;
						}
				} else {
					if (!"全部".equalsIgnoreCase(showContent)) {
						if (sShowContent.length > 1) {
							if (sShowContent[0].endsWith(sText[0].trim())
									|| sShowContent[1].endsWith(sText[0].trim())
									|| showContent.endsWith(sText[0].trim())) {
								find = true;
							}

						} else if (sShowContent.length == 1
								&& sShowContent[0].endsWith(sText[0].trim())) {
							find = true;
						}
					}
				}

			} else {
				if (showContent.endsWith(sText[0].trim())) {
					find = true;
				}
			}
		} else if (condition == 3) {
			if (refModel.isCodeShow()) {
				String[] sShowContent = showContent.split(" ");
				if (sText.length > 1) {
					if (!"全部".equalsIgnoreCase(showContent))
						if (sShowContent[0].equals(sText[0].trim())
								&& sShowContent[1].equals(sText[1].trim())) {
							find = true;
						}
				} else {
					if (!"全部".equalsIgnoreCase(showContent)) {
						if (sShowContent.length > 1) {
							if (sShowContent[0].equals(sText[0].trim())
									|| sShowContent[1].equals(sText[0].trim())
									|| showContent.equals(sText[0].trim())) {
								find = true;
							}

						} else if (sShowContent.length == 1
								&& sShowContent[0].equals(sText[0].trim())) {
							find = true;
						}
					}
				}
			} else {
				if (showContent.equals(sText[0].trim())) {
					find = true;
				}
			}
		}

		return find;
	}

	/**
	 * 获取树的所有节点
	 */
	private Vector getAllNodes() {
		// Includes nodes under collapsed branches, so a search can reach rows that are not visible
		// until findTextQuick expands their ancestors.
		Vector v = new Vector();
		// 获得根结点
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) selectTree
				.getModel().getRoot();
		v.add(rootNode);
		getAllNodes(rootNode, v);
		return v;
	}


	/**
	 * 获取树节点的所有子节点
	 */
	public void getAllNodes(DefaultMutableTreeNode rootNode, Vector v) {
		// Appends the descendants of rootNode, but not rootNode itself, in pre-order: each child
		// comes immediately before its own subtree.
		for (int i = 0; i < rootNode.getChildCount(); i++) {
			DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode) rootNode
					.getChildAt(i);
			v.add(tempNode);
			getAllNodes(tempNode, v);
		}
	}


	/**
	 * 树型参照勾选后刷新树
	 */
	public void reflash_tree(String text) {
		// A non-empty text first selects the first matching node without any message. In check
		// mode it then splits the text on ; and marks each value that refModel resolves for each
		// name, so Cash;Bank leads to two lookups. Empty or null text clears every mark instead.
		if (text != null && !text.equals("")) {
			findTextQuick(text, 0, null, false);

			// 是否允许返回多选值
			if (isCheck) {

				String sText[] = text.split(";");
				// 再通过数据，定位到树节点
				for (int k = 0; k < sText.length; k++) {
					Object[] valArr = refModel.getValueByName(sText[k]);

					for (int i = 0; valArr != null && i < valArr.length; i++) {
						// Marks by primary key unless codes serve as values, in which case the
						// first name field is matched.
						if (!refModel.isCodeAsValue) {
							selectTree.markSelectionBySpecFieldValue(refModel
									.getPkField(), (String) valArr[i]);
						} else {
							selectTree.markSelectionBySpecFieldValue(
									refModel.nameField[0],
									(String) valArr[i]);
						}
					}
				}
			}

		} else {
			// 清除所有标记
			selectTree.clearAllSelectionMark();

		}
		// Selects row 0 whenever nothing is selected, so a selection always exists afterwards.
		if (selectTree.isSelectionEmpty()) {
			selectTree.setSelectionRow(0);
		}
	}

	/**
	 * 取消按钮事件
	 */
	void btCancel_actionPerformed(ActionEvent e) {
		// Clears the old vector in place and then drops it, so the dialog is left with no return
		// value before it is disposed.
		if (getReturnValue() != null)
			returnValue.removeAllElements();
		returnValue = null;
		selectTree.clearSelection();
		dispose();

	}

	/**
	 * 确定按钮事件
	 */
	void btOK_actionPerformed(ActionEvent e) {
		MessageBox box = null;
		// The previous vector is emptied in place before being replaced by the new result.
		if (returnValue != null)
			returnValue.removeAllElements();
		Vector vc = getSelectValue();
		returnValue = vc;
		// The leaf-only check runs in single mode, or in check mode when at least one node is
		// checked. Check mode with nothing checked skips it and closes with an empty result.
		if (null != selectTree && (selectTree.getIsCheck()
				&& null != selectTree.getAllSelectedDatas() &&
				selectTree.getAllSelectedDatas().size() > 0
				|| !selectTree.getIsCheck())) {
		// When leaf-only rejects the selection, the selected node is expanded so a child can be
		// chosen, and the dialog stays open.
		if (isOnlyLeafCanBeSelected() && returnValue.size() == 0) {
			box = new MessageBox(this, "请选择底级数据!",
					1, 1);
			box.setVisible(true);
			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) selectTree
					.getLastSelectedPathComponent();
			selectTree.expendedNode(selectedNode);

			return;
		}
		}
		// Hides rather than disposes, leaving returnValue set.
		setVisible(false);

	}

	/**
	 * 获得引用界面返回值
	 * 
	 * @return Vector 选中节点的引用对象
	 */
	public Vector getSelectValue() {
		// Check mode walks every node with depthFirstEnumeration, which is post-order with
		// children before parents. It collects the records of checked nodes other than the 全部
		// root, filtered to leaves when leaf-only is set.
		Vector selectV = new Vector();

		if (isCheck) {
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) selectTree
					.getModel().getRoot();
			Enumeration df = root.depthFirstEnumeration();
			while (df.hasMoreElements()) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) df
						.nextElement();
				PfTreeNode pfNode = (PfTreeNode) node.getUserObject();

				if (pfNode.getIsSelect() && !pfNode.getShowContent().equals("全部")) {
					if (isOnlyLeafCanBeSelected()) {
						if (node.isLeaf()) {
							selectV.add(pfNode.getCustomerObject());
						}
					} else {
						selectV.add(pfNode.getCustomerObject());
					}
				}
			}
		} else {
			if (selectTree.getSelectionCount() > 0) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectTree
						.getLastSelectedPathComponent();
				// Selecting the root in single mode returns an XMLData whose isRoot entry is the
				// string true, not a record.
				if (!node.isRoot()) {
					PfTreeNode pfNode = (PfTreeNode) node.getUserObject();
					if (isOnlyLeafCanBeSelected()) {
						// Leaf-only here tests for no children, so a level-loaded node that has
						// not been expanded yet counts as a leaf.
						if (node.getChildCount() == 0) {
							selectV.add(pfNode.getCustomerObject());
						}

					} else {
						selectV.add(pfNode.getCustomerObject());
					}
				}else{
					XMLData tempData = new XMLData();
					tempData.put("isRoot", "true");
				    selectV.add(tempData);
				}

			}

		}
		return selectV;
	}

	public boolean isGetParentByChild() {
		return getParentByChild;
	}

	/**
	 * 是否通过下级获取上级,缺省为false
	 * 
	 * @param getParentByChild
	 */
	public void setGetParentByChild(boolean getParentByChild) {
		this.getParentByChild = getParentByChild;
		// Forwarded at once; initData also pushes the flag when it first configures the tree.
		selectTree.setGetParentByChild(getParentByChild);
	}


	public boolean isLeafSetColor() {
		return isLeafSetColor;
	}

	/**
	 * 是否设置底级节点字体颜色标记
	 * 
	 * @param isLeafSetColor
	 *            boolean
	 */
	public void setLeafSetColor(boolean isLeafSetColor) {
		this.isLeafSetColor = isLeafSetColor;
		selectTree.setLeafSetColor(isLeafSetColor);
	}

	public boolean isOnlyLeafCanBeSelected() {
		return isOnlyLeafCanBeSelected;
	}

	/**
	 * 是否只可选择底级节点
	 * 
	 * @param isOnlyLeafCanBeSelected
	 */
	public void setOnlyLeafCanBeSelected(boolean isOnlyLeafCanBeSelected) {
		this.isOnlyLeafCanBeSelected = isOnlyLeafCanBeSelected;
	}

	public boolean isLoadDataByLevel() {
		return isLoadDataByLevel;
	}

	/**
	 * 是否按层次动态加载数据<br>
	 * true:即按需加载，即一次性加载其第一层子节点，再在选择时加载该节点的子节点
	 * 
	 * @param isLoadDataByLevel
	 */
	public void setLoadDataByLevel(boolean isLoadDataByLevel) {
		// Must be set before initData to affect the first query, because only that query chooses
		// between root rows and all rows.
		this.isLoadDataByLevel = isLoadDataByLevel;
	}

	/**
	 * Every element must be a MouseListener or the cast fails. Unlike OK listeners, these
	 * listeners hear only real clicks on Cancel; no synthetic clicks are sent to them.
	 */
	public void addCancelButtonMouseListener(Vector v) {
		if (v != null) {
			Iterator itListener = v.iterator();
			MouseListener l = null;
			while (itListener.hasNext()) {
				l = (MouseListener) itListener.next();
				btCancel.addMouseListener(l);
			}
		}

	}

	/**
	 * These listeners also receive the synthetic clicks sent on double click and on Enter in the
	 * tree.
	 */
	public void addOkButtonMouseListener(Vector v) {
		if (v != null) {
			Iterator itListener = v.iterator();
			MouseListener l = null;
			while (itListener.hasNext()) {
				l = (MouseListener) itListener.next();
				btOK.addMouseListener(l);
			}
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
	 * 取消按钮事件
	 * 
	 */
	class selectTreeFrm_btCancel_actionAdapter implements ActionListener {
		AbstractTreeAssitDialog adaptee;

		/**
		 * Forwards Cancel's action to the dialog's handler.
		 */
		selectTreeFrm_btCancel_actionAdapter(AbstractTreeAssitDialog adaptee) {
			this.adaptee = adaptee;
		}

		public void actionPerformed(ActionEvent e) {
			adaptee.btCancel_actionPerformed(e);
		}
	}

	/**
	 * 确定按钮事件
	 */
	class selectTreeFrm_btOK_actionAdapter implements ActionListener {
		AbstractTreeAssitDialog adaptee;

		/**
		 * Forwards OK's action to btOK_actionPerformed.
		 */
		selectTreeFrm_btOK_actionAdapter(AbstractTreeAssitDialog adaptee) {
			this.adaptee = adaptee;
		}

		public void actionPerformed(ActionEvent e) {
			adaptee.btOK_actionPerformed(e);
		}
	}

	// 按钮鼠标移进移出时切换光标
	private void changeBtnShaps(JButton button) {
		// Each call adds another listener, so call it once per button.
		button.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				JButton b = (JButton) e.getSource();
				b.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
			}

			public void mouseExited(MouseEvent e) {
				JButton b = (JButton) e.getSource();
				b.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
			}
		});

	}

}
