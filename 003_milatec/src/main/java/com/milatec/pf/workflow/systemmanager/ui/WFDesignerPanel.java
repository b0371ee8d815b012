/*
 * Builds a Swing workflow designer: a tree of stored workflows on the left, and on the right a
 * drawing canvas (designPagePanel and its Page) with a row of edit buttons, a column of
 * drawing-tool toggles, a zoom combo and two scroll bars. Choosing a tree entry loads that flow's
 * bytes into the Page. The public mouse handlers hand logical coordinates to whatever tool curTool
 * holds, and most edits push a Page snapshot onto its undo stack before changing it. Saving checks
 * the Page, writes it through UIWorkFlowDesignOperation, adds a tree node for a new flow and
 * reloads the flow from the tree selection; edit_type and the select tool's isEdited flag carry
 * state between these steps.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefComponentAdapter;
import com.milatec.pf.control.RefKeyAdapter;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.RefMouseMotionAdapter;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.paramanage.IParaManage;
import com.milatec.pf.workflow.sysregulation.operation.SysRegulationOperation;
import com.milatec.pf.workflow.systemmanager.dto.DTOModuleNode;
import com.milatec.pf.workflow.systemmanager.dto.DTORoleNode;
import com.milatec.pf.workflow.systemmanager.dto.DTOWfCondition;
import com.milatec.pf.workflow.systemmanager.dto.DTOWfFlow;
import com.milatec.pf.workflow.systemmanager.dto.DTOWfNode;
import com.milatec.pf.workflow.systemmanager.dto.DTOWfNodeActionInspect;
import com.milatec.pf.workflow.systemmanager.dto.DTOWfNodeCondition;
import com.milatec.pf.workflow.systemmanager.dto.DTOWfNodeTollyActionType;
import com.milatec.pf.workflow.systemmanager.operation.UIWorkFlowDesignOperation;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.springframework.beans.factory.BeanFactory;

/**
 * Panel for workflow design
 */
public class WFDesignerPanel extends FPanel {
	
	private static final long serialVersionUID = 5085419443098428061L;
	
	/**
	 * Assigned only by main when the panel runs standalone; no other code in this class reads it.
	 */
	public JFrame frame;
	private JPanel layoutPanel;
	private FToolBar funcPanel;
	private JPanel treePanel;
	/**
	 * The canvas. Its page field is the model behind every handler: shapes, selection, clipboard
	 * operations, scale, scrolling and the undoRedo stack are all reached through it.
	 */
	private LayoutPanel designPagePanel;
	private JPanel designToolPanel;
	private JPanel designFuncPanel;
	private JPanel hscrollPanel;
	private JPanel vscrollPanel;
	private JPopupMenu pMenuSelect;
	private FTree workFlowTree = null;
	/**
	 * Data access for the workflow list, loading a flow's bytes, saving, deleting and the upgrade
	 * step; getUIOperate hands the same instance to callers outside this class.
	 */
	private UIWorkFlowDesignOperation operate = new UIWorkFlowDesignOperation();
	/**
	 * Used only by the save-as handler, to fetch rule parameters for each line's condition and for
	 * the flow's condition.
	 */
	private SysRegulationOperation paraOp = new SysRegulationOperation();
	/**
	 * Zoom selector. Its model starts with eight fixed labels, and the zoom toolbar buttons
	 * replace it with a longer list that begins with the newly computed percentage.
	 */
	private JComboBox scaleButton;
	private ButtonGroup btnGroupToolbar = new ButtonGroup();
	/**
	 * Holds "" at start, "new" after the add button or after opening a file, and "modify" after a
	 * tree click on a stored flow; newUIFresh inserts a tree node only while it is "new" and then
	 * switches it to "modify".
	 */
	private String edit_type = ""; // 保存新建流程，记录状态
	/**
	 * Logical coordinates of the last right-button press on the canvas. Paste and the popup's
	 * new-node and new-line items use it as their anchor; before any right-click it is the origin.
	 */
	PointD popupPt = new PointD(0.0, 0.0);

	/**
	 * The ShapeTool codes 0 to 4 match the values getShape returns in the edit menu, btnNodeModify
	 * and btnRoutingModify, so a tool creates the kind of shape that those checks later expect.
	 */
	ShapeTool activityTool = new ShapeTool(0);
	ShapeTool lineTool = new ShapeTool(1);
	ShapeTool returnLineTool = new ShapeTool(2);
	ShapeTool beginActivityTool = new ShapeTool(3);
	ShapeTool endActivityTool = new ShapeTool(4);
	SelectTool selectTool = new SelectTool();
	ZoomTool zoomTool = new ZoomTool(ZoomTool.ZOOM_DRAG);
	FButton refreshButton = new FButton();

	/**
	 * Stays null until a tool button is pressed or a flow is loaded by getWorkFlowByte; while it
	 * is null, mouse presses, drags and releases on the canvas do nothing beyond a repaint.
	 */
	AbstractTool curTool = null;
	/**
	 * Kept as a field so the zoom buttons and mouseReleased can show the selection tool as active
	 * again after another tool was used.
	 */
	JToggleButton arrowButton;
	
	/**
	 * Fetched from a Spring bean factory in InitBtnOfWF and reused by the upgrade handler to store
	 * the flag that hides the upgrade button.
	 */
	IParaManage iparaManage = null;
	FButton flashButton = new FButton(); // 升级按钮
	/**
	 * Parameter value that marks the upgrade as already done. InitBtnOfWF hides flashButton when
	 * it reads this value at startup, and the upgrade handler writes it after a successful run.
	 */
	private static final String FLASHFLAGTRUE = "1"; // 升级按钮不可见标志
	
	/**
	 * Set on the canvas again after loads and after each mouse press, drag and release, so shapes
	 * are always drawn with this renderer.
	 */
	private IShapeRender render = new DefaultRender();

	/**
	 * The order of the init calls matters: InitPanelOfWF creates the panels the later steps add
	 * into, and InitScollBar needs designPagePanel and its page to size the scroll bars.
	 */
	public WFDesignerPanel() {
		setSize(872, 522);
		setLayout(new BorderLayout());
		InitPanelOfWF(); // 主面板
		InitTreeOfWF(); // 左边树
		InitBtnOfWF(); // 左边工具栏按钮
		InitFuncOfDesign(); // 右边功能按钮
		InitToolOfDesign(); // 右边工具栏按钮
		InitScollBar();
		// The popup starts empty. setMenuItem refills it on every right-button press, and addPopup
		// shows it on the platform's popup trigger.
		pMenuSelect = new JPopupMenu();
		addPopup(designPagePanel, pMenuSelect);
	}

	/**
	 * Lays out the outer frame: a split pane with the scrollable tree panel on the left and
	 * layoutPanel on the right. layoutPanel holds the canvas in its centre, the tool column to the
	 * west, the edit-button row to the north and the scroll bars on the south and east sides.
	 */
	private void InitPanelOfWF() {
		FSplitPane splitPanel = new FSplitPane();
		splitPanel.setPreferredSize(new Dimension(700, 800));
		splitPanel.setResizeWeight(0.3);
		JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		centerPanel.add(splitPanel, BorderLayout.CENTER);
		add(centerPanel, BorderLayout.CENTER);
		layoutPanel = new JPanel(); // 右边主面板
		layoutPanel.setLayout(new BorderLayout());
		layoutPanel.setPreferredSize(new Dimension(600, 600));
		// Takes the border of a throwaway JScrollPane so the design area looks framed like the
		// scrolled tree beside it.
		layoutPanel.setBorder(new JScrollPane().getBorder());
		splitPanel.add(layoutPanel, "right");
		funcPanel = new FToolBar(); // 左边工具栏
		funcPanel.setFloatable(false);
		funcPanel.setRollover(true);
		funcPanel.setPreferredSize(new Dimension(400, 44));
		add(funcPanel, BorderLayout.NORTH);
		treePanel = new JPanel(); // 左边树窗口
		treePanel.setLayout(new BorderLayout());
		JScrollPane treeScroll = new JScrollPane(treePanel);
		splitPanel.add(treeScroll, "left");
		designPagePanel = new LayoutPanel(); // 设计页面板
		designPagePanel.setBounds(0, 0, 754, 600);
		designPagePanel.setPreferredSize(new Dimension(400, 600));
		layoutPanel.add(designPagePanel);
		// All four canvas listeners are built around this panel object, and the public
		// componentResized and mouse methods further down are written for the same events.
		designPagePanel.addMouseListener(new RefMouseAdapter(this));
		designPagePanel.addMouseMotionListener(new RefMouseMotionAdapter(this));
		designPagePanel.addKeyListener(new RefKeyAdapter(this));
		designPagePanel.addComponentListener(new RefComponentAdapter(this));
		designToolPanel = new JPanel(); // 设计工具栏
		// Null layouts here and on designFuncPanel mean each button must be placed with setBounds;
		// a button with no bounds would not show.
		designToolPanel.setLayout(null);
		designToolPanel.setPreferredSize(new Dimension(35, 600));
		layoutPanel.add(designToolPanel, BorderLayout.WEST);
		designFuncPanel = new JPanel(); // 设计功能按钮
		designFuncPanel.setLayout(null);
		designFuncPanel.setPreferredSize(new Dimension(600, 30));
		layoutPanel.add(designFuncPanel, BorderLayout.NORTH);
		hscrollPanel = new JPanel();
		hscrollPanel.setLayout(new BorderLayout());
		layoutPanel.add(hscrollPanel, BorderLayout.SOUTH);
		vscrollPanel = new JPanel();
		vscrollPanel.setLayout(new BorderLayout());
		layoutPanel.add(vscrollPanel, BorderLayout.EAST);
	}

	/**
	 * Fills the tree from getAllWorkFlows, using each row's wf_code as the node key and wf_name as
	 * its text, and selects the first row.
	 */
	private void InitTreeOfWF() {
		workFlowTree = new FTree();
		List workFlowsList = operate.getAllWorkFlows();
		workFlowTree.setDataBySpecCode(workFlowsList, "wf_code", "wf_name",
				"流程");
		// mousePressed and mouseClicked read this id by reflection to tell tree clicks apart from
		// canvas and button clicks.
		workFlowTree.setId("tree_WorkFlow");
		workFlowTree.setSelectionRow(0);
		workFlowTree.addMouseListener(new RefMouseAdapter(this));
		// Delete typed while a node is selected first runs deleteWorkFlow. After every typed key
		// the currently selected flow is reloaded onto the canvas; getWorkFlowByte returns early
		// when the selection has no wf_id.
		workFlowTree.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				if ((e.getKeyChar() == KeyEvent.VK_DELETE)
						&& (workFlowTree.getSelectionCount() > 0)) {
					deleteWorkFlow();
				}
				getWorkFlowByte();
			}
		});
		treePanel.add(workFlowTree, BorderLayout.CENTER);
	}
	

	/**
	 * Builds the top toolbar buttons. Their ids are not handled here; mouseClicked dispatches on
	 * them when they are clicked once.
	 */
	private void InitBtnOfWF() {
		FButton newButton = new FButton();
		newButton.setIcon("add.gif");
		newButton.setId("btn_add_flow");
		newButton.addMouseListener(new RefMouseAdapter(this));
		newButton.setText("新增");
		newButton.setToolTipText("新增");
		newButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		newButton.setHorizontalTextPosition(SwingConstants.CENTER);
		funcPanel.addControl(newButton);
		FButton deleteFButton = new FButton();
		deleteFButton.setIcon("delete.gif");
		deleteFButton.setId("btn_delete_flow");
		deleteFButton.addMouseListener(new RefMouseAdapter(this));
		deleteFButton.setText("删除");
		deleteFButton.setToolTipText("删除");
		deleteFButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		deleteFButton.setHorizontalTextPosition(SwingConstants.CENTER);
		funcPanel.addControl(deleteFButton);
		refreshButton.setIcon("refresh.gif");
		refreshButton.setId("btn_refresh_flow");
		refreshButton.addMouseListener(new RefMouseAdapter(this));
		refreshButton.setText("刷新ND");
		refreshButton.setToolTipText("刷新ND");
		// The refresh button is hidden, but its listener still routes a click to
		// refreshAllWorkFlowNodeId through mouseClicked.
		refreshButton.setVisible(false); // 刷新按钮不可见
		refreshButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		refreshButton.setHorizontalTextPosition(SwingConstants.CENTER);
		funcPanel.addControl(refreshButton);
		flashButton.setIcon("refresh.gif");
		flashButton.setId("btn_flash");
		flashButton.addMouseListener(new RefMouseAdapter(this));
		flashButton.setText("升级");
		flashButton.setToolTipText("升级");
		flashButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		flashButton.setHorizontalTextPosition(SwingConstants.CENTER);
		// Loads the parameter service from a Spring XML definition on the classpath, then reads
		// workFlow_FlashFlag for the current set code. A null or any other value leaves the
		// upgrade button visible.
		BeanFactory parafactory = BeanFactoryUtil.getSpringBeanFactory("com/milatec/pf/util/paramanage/paramanage.xml"); // 读取系统参数的
		iparaManage = (IParaManage) parafactory.getBean("sys.paraManService");
		String paraValue = iparaManage.getPara("workFlow_FlashFlag", Global.getSetCode());
		if (null != paraValue && paraValue.equals(FLASHFLAGTRUE))
			flashButton.setVisible(false);
		funcPanel.addControl(flashButton);
	}

	/**
	 * Builds the row of edit buttons above the canvas and the zoom combo. Each handler works on
	 * designPagePanel.page and calls validate and repaint afterwards so the canvas shows the
	 * change.
	 */
	private void InitFuncOfDesign() {
		JButton openButton = new JButton();
		openButton.setIcon(SwingResourceManager.getIcon(WFDesignerPanel.class,
				"/com/milatec/pf/workflow/systemmanager/images/open.gif"));
		// Opens a .wkf file as a new flow. The file's flow id and node ids are replaced with fresh
		// sequence numbers so that saving it cannot overwrite the flow it was exported from.
		openButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int returnVal = -1;
				JFileChooser jFileChooser = new JFileChooser();
				File file = new File("C:\\workflow001.wkf");
				jFileChooser.setSelectedFile(file);
				jFileChooser.setFileFilter(new MyFilter());
				returnVal = jFileChooser.showOpenDialog(Global.mainFrame);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					String fileName = jFileChooser.getSelectedFile().getPath();
					String wf_id = UUIDRandom
							.generateNumberBySeq("SEQ_SYS_WF_ID");
					// 打开文件
					designPagePanel.page.OpenFile(fileName);
					designPagePanel.validate();
					designPagePanel.setRender(render);
					repaint();
					// 设置id
					designPagePanel.getPage().getFlow_info().setWF_ID(wf_id);
					ArrayList arrayList = designPagePanel.getPage()
							.getActivityList();
					Iterator tempLineShape = arrayList.iterator();
					ActivityShape shape;
					DTOWfNode dtoWfNode;
					// Maps each old node id to its new one, so lines loaded from the file can be
					// pointed at the renumbered nodes once every activity has been handled.
					Map node_id_map = new HashMap();
					while (tempLineShape.hasNext()) {
						shape = (ActivityShape) tempLineShape.next();
						dtoWfNode = shape.getNode_info();
						// 重新分配ID
						String node_id = UUIDRandom
								.generateNumberBySeq("SEQ_SYS_WF_ID");
						// The map is filled before the node's own id is overwritten, since
						// getNODE_ID still returns the old id at this point.
						node_id_map.put(dtoWfNode.getNODE_ID(), node_id);
						dtoWfNode.setNODE_ID(node_id);
						dtoWfNode.setWF_ID(wf_id);

						DTOModuleNode moduleNode = null;
						DTORoleNode roleNode = null;
						DTOWfNodeTollyActionType tollyNode = null;
						DTOWfNodeActionInspect inspectNode = null;
						// 迭代节点设置ID
						for (int moduleIdx = 0; moduleIdx < shape
								.getNode_info().getModule_list().size(); moduleIdx++) {
							moduleNode = (DTOModuleNode) shape.getNode_info()
									.getModule_list().get(moduleIdx);
							moduleNode.setNODE_ID(node_id);
						}
						for (int roleIdx = 0; roleIdx < shape.getNode_info()
								.getRole_list().size(); roleIdx++) {
							roleNode = (DTORoleNode) shape.getNode_info()
									.getRole_list().get(roleIdx);
							roleNode.setNODE_ID(node_id);
						}
						for (int tollyIdx = 0; tollyIdx < shape.getNode_info()
								.getTolly_list().size(); tollyIdx++) {
							tollyNode = (DTOWfNodeTollyActionType) shape
									.getNode_info().getTolly_list()
									.get(tollyIdx);
							tollyNode.setNODE_ID(node_id);
						}
						for (int inspectIdx = 0; shape.getNode_info()
								.getInspect_list() != null
								&& inspectIdx < shape.getNode_info()
										.getInspect_list().size(); inspectIdx++) {
							inspectNode = (DTOWfNodeActionInspect) shape
									.getNode_info().getInspect_list()
									.get(inspectIdx);
							inspectNode.setNODE_ID(node_id);
						}
					}

					// 迭代连线ID和下一节点ID（源于节点ID修改）
					ArrayList lineList = designPagePanel.getPage().getLineList();
					LineShape lineShape;
					DTOWfNodeCondition dtoWfNodeCondition;
					Iterator ItLineList = lineList.iterator();
					while (ItLineList.hasNext()) {
						lineShape = (LineShape) ItLineList.next();
						dtoWfNodeCondition = lineShape.getLine_info();
						// Example: a line stored with NODE_ID "A" and NEXT_NODE_ID "B", where A
						// became "101" and B became "102", ends up as 101 to 102. An endpoint id
						// that is not a node in the file maps to null, and the save handler then
						// refuses the flow as having an unconnected line.
						dtoWfNodeCondition.setWF_ID(wf_id);
						dtoWfNodeCondition.setNEXT_NODE_ID((String) node_id_map.get(
								dtoWfNodeCondition.getNEXT_NODE_ID()));
						dtoWfNodeCondition.setNODE_ID((String) node_id_map.get(
								dtoWfNodeCondition.getNODE_ID()));
					}
					repaint();
					// 清空撤销栈
					designPagePanel.page.undoRedo.clear();
					// Marking the flow as new makes newUIFresh add it to the tree after the first
					// successful database save.
					edit_type = "new";
				}
			}
		});
		openButton.setBounds(205, 4, 25, 22);
		openButton.setToolTipText("打开...");
		designFuncPanel.add(openButton);

		JButton saveButton = new JButton();
		saveButton.setIcon(SwingResourceManager.getIcon(WFDesignerPanel.class,
				"/com/milatec/pf/workflow/systemmanager/images/save1.gif"));
		// Hard checks run first and return at the first failure: empty flow code, then a null main
		// table name, then any line missing either endpoint. Only after they pass does the
		// begin/end warning appear, as a question.
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// 校验工作流中开始节点和结束节点是否存在
				String warning = ValidateIfExistBeginAndEndNode(getPage());
				MessageBox msg = null;
				if (null == getPage().getFlow_info().getWF_CODE()
						|| "".equals(getPage().getFlow_info().getWF_CODE())) {
					msg = new MessageBox("未输入工作流编码，请在定义流程信息界面输入！", 2, 1);
					msg.setVisible(true);
					return;
				}

				if (null == getPage().getFlow_info().getWF_TABLE_NAME()) {
					msg = new MessageBox("未输入工作流主表，请在定义流程信息界面输入！", 2, 1);
					msg.setVisible(true);
					return;
				}
				// 校验是否有流转线是悬空的状态
				ArrayList lineList = getPage().getLineList();
				// A line whose NODE_ID or NEXT_NODE_ID is null has at least one end not attached
				// to a node, so the save stops at the first such line.
				for (int i = 0; i < lineList.size(); i++) {
					DTOWfNodeCondition tmpLineDto = new DTOWfNodeCondition();
					tmpLineDto = ((LineShape) lineList.get(i)).getLine_info();
					if (tmpLineDto.getNEXT_NODE_ID() == null
							|| tmpLineDto.getNODE_ID() == null) {
						msg = new MessageBox("存在流转线未连接到节点上！请检查流转线！", 2, 1);
						msg.setVisible(true);
						return;
					}
				}
				// MessageBox type 3 is a question; a result of 1 is taken as consent here, in
				// mouseClicked and in close.
				if (warning != null && !"".equals(warning)) {
					msg = new MessageBox(warning, 2, 3);
					msg.setVisible(true);
				}
				// msg is still null when no warning was needed, so the save goes ahead without
				// asking; with a warning it runs only if the user answered with result 1.
				if (msg == null || msg.result == 1) {
					saveWorkFlowToDatabase();
				}
			}
		});
		saveButton.setBounds(30, 4, 25, 22);
		saveButton.setToolTipText("保存到数据库");
		designFuncPanel.add(saveButton);

		JButton saveasButton = new JButton();
		saveasButton
				.setIcon(SwingResourceManager
						.getIcon(WFDesignerPanel.class,
								"/com/milatec/pf/workflow/systemmanager/images/save-as.gif"));
		// Writes the page to a file together with its rule parameters, after asking before
		// overwriting a file of the same name.
		saveasButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				int returnVal = -1;
				boolean isHave = false;
				JFileChooser jFileChooser = new JFileChooser();
				File file = new File("C:\\workflow001.wkf");
				jFileChooser.setSelectedFile(file);
				returnVal = jFileChooser.showSaveDialog(Global.mainFrame);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					String fileName = jFileChooser.getSelectedFile().getPath();
					// Splits on the last backslash, for example "C:\flows\a.wkf" gives directory
					// "C:\flows" and name "a.wkf". A path with no backslash after its first
					// character skips the check, so no overwrite question is asked.
					if (fileName.lastIndexOf("\\") > 0) {
						String tempFilePath = fileName.substring(0, fileName
								.lastIndexOf("\\"));
						String tempFileName = fileName.substring(fileName
								.lastIndexOf("\\") + 1);
						File directory = new File(tempFilePath);
						if (directory.exists()) {
							File[] entries = directory.listFiles();
							for (int i = 0; i < entries.length; i++) {
								if (entries[i].getName().equals(tempFileName)) {
									isHave = true;
									break;
								}
							}
						}
					}
					// Declining the overwrite question returns without writing anything. Agreeing
					// falls through to the save below.
					if (isHave) {
						if (JOptionPane.showConfirmDialog(Global.mainFrame,
								"该目录下已有相同文件名的文件存在，确认要覆盖吗？", "确认",
								JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

						} else {
							return;
						}
					} else {
						if (returnVal != JFileChooser.APPROVE_OPTION) {
							return;
						}
					}
					// Each line shape adds two entries, its type "1" parameters then its type "2"
					// parameters. The flow's own two lists come last. A line lookup that throws
					// stops the save; a flow lookup that throws is printed and skipped, so the list
					// then has fewer entries than that pattern suggests.
					List paraList = new ArrayList();
					List ShapeList = designPagePanel.page.getShapes();
					for (int i = 0; i < ShapeList.size(); i++) {
						AbstractShape shape = (AbstractShape) ShapeList.get(i);
						if (shape.isLineShape()) {
							LineShape lineShape = (LineShape) shape;
							String condtionID = lineShape.line_info
									.getCONDITION_ID();
							try {
								List paraList1 = paraOp.getRuleParasByType(
										"1", condtionID);
								paraList.add(paraList1);
								List paraList2 = paraOp.getRuleParasByType("2",
										condtionID);
								paraList.add(paraList2);
							} catch (Exception e1) {
								e1.printStackTrace();
								MessageBox msg = new MessageBox("保存失败！", 2, 1);
								msg.setVisible(true);
								return;
							}
						}
					}
					try {
						String flowConditionID = designPagePanel.page.flow_info
								.getCONDITION_ID();
						List paraList3 = paraOp.getRuleParasByType("1",
								flowConditionID);
						paraList.add(paraList3);
						List paraList4 = paraOp.getRuleParasByType("2",
								flowConditionID);
						paraList.add(paraList4);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					// The collected parameters are attached to the page before SaveFile so they
					// are written with the shapes; the undo stack is then cleared.
					designPagePanel.page.setParaList(paraList);
					designPagePanel.page.SaveFile(jFileChooser
							.getSelectedFile().getPath());
					designPagePanel.page.undoRedo.clear();
					MessageBox msg = new MessageBox("保存成功！", 2, 1);
					msg.setVisible(true);
				}
			}
		});
		saveasButton.setBounds(230, 4, 25, 22);
		saveasButton.setToolTipText("另存...");
		designFuncPanel.add(saveasButton);

		JButton deleteButton = new JButton();
		deleteButton.setIcon(SwingResourceManager.getIcon(WFDesignerPanel.class,
				"/com/milatec/pf/workflow/systemmanager/images/delete.gif"));
		// Deletes the selected shapes through deleteShape, which pushes an undo snapshot first and
		// warns when nothing is selected.
		deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteShape();
			}
		});
		deleteButton
				.setIcon(SwingResourceManager
						.getIcon(WFDesignerPanel.class,
								"/com/milatec/pf/workflow/systemmanager/images/delete.gif"));
		deleteButton.setBounds(55, 4, 25, 22);
		deleteButton.setToolTipText("删除");
		designFuncPanel.add(deleteButton);

		JButton undoButton = new JButton();
		undoButton
				.setIcon(SwingResourceManager
						.getIcon(WFDesignerPanel.class,
								"/com/milatec/pf/workflow/systemmanager/images/undo.gif"));
		undoButton
				.setIcon(SwingResourceManager
						.getIcon(WFDesignerPanel.class,
								"/com/milatec/pf/workflow/systemmanager/images/undo.gif"));
		// Undo and redo replace the page's contents from the undoRedo stack, which every editing
		// handler feeds by pushing a snapshot before it changes the page.
		undoButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (designPagePanel.page.undoRedo.CanUndo()) {
					designPagePanel.page.undoRedo.Undo(designPagePanel.page);
					designPagePanel.validate();
					repaint();
				} else {
					MessageBox msg = new MessageBox("没有能撤销的数据！", 2, 1);
					msg.setVisible(true);
				}
			}
		});
		undoButton.setBounds(80, 4, 25, 22);
		undoButton.setToolTipText("撤消");
		designFuncPanel.add(undoButton);

		JButton redoButton = new JButton();
		redoButton
				.setIcon(SwingResourceManager
						.getIcon(WFDesignerPanel.class,
								"/com/milatec/pf/workflow/systemmanager/images/redo.gif"));
		redoButton
				.setIcon(SwingResourceManager
						.getIcon(WFDesignerPanel.class,
								"/com/milatec/pf/workflow/systemmanager/images/redo.gif"));
		redoButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (designPagePanel.page.undoRedo.CanRedo()) {
					designPagePanel.page.undoRedo.Redo(designPagePanel.page);
					designPagePanel.validate();
					repaint();
				} else {
					MessageBox msg = new MessageBox("没有能恢复的数据！", 2, 1);
					msg.setVisible(true);
				}
			}
		});
		redoButton.setBounds(105, 4, 25, 22);
		redoButton.setToolTipText("恢复");
		designFuncPanel.add(redoButton);

		JButton copyButton = new JButton();
		copyButton
				.setIcon(SwingResourceManager
						.getIcon(WFDesignerPanel.class,
								"/com/milatec/pf/workflow/systemmanager/images/copy.gif"));
		copyButton
				.setIcon(SwingResourceManager
						.getIcon(WFDesignerPanel.class,
								"/com/milatec/pf/workflow/systemmanager/images/copy.gif"));
		copyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Copy changes nothing on the page, so unlike cut and paste it pushes no undo
				// snapshot.
				if (designPagePanel.page.getSelShapeCount() > 0) {
					designPagePanel.page.Copy();
					designPagePanel.validate();
					repaint();
				} else {
					MessageBox msg = new MessageBox("请选择需要复制的对象！", 2, 1);
					msg.setVisible(true);
				}
			}
		});
		copyButton.setBounds(130, 4, 25, 22);
		copyButton.setToolTipText("复制");
		designFuncPanel.add(copyButton);

		JButton cutButton = new JButton();
		cutButton
				.setIcon(SwingResourceManager
						.getIcon(WFDesignerPanel.class,
								"/com/milatec/pf/workflow/systemmanager/images/cut.gif"));
		cutButton
				.setIcon(SwingResourceManager
						.getIcon(WFDesignerPanel.class,
								"/com/milatec/pf/workflow/systemmanager/images/cut.gif"));
		cutButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (designPagePanel.page.getSelShapeCount() > 0) {
					// The snapshot is pushed before Cut so that undo restores the removed shapes.
					getPage().undoRedo.push(getPage());
					designPagePanel.page.Cut();
					designPagePanel.validate();
					repaint();
				} else {
					MessageBox msg = new MessageBox("请选择需要剪切的对象！", 2, 1);
					msg.setVisible(true);
				}
			}
		});
		cutButton.setBounds(155, 4, 25, 22);
		cutButton.setToolTipText("剪切");
		designFuncPanel.add(cutButton);

		JButton pasteButton = new JButton();
		pasteButton
				.setIcon(SwingResourceManager
						.getIcon(WFDesignerPanel.class,
								"/com/milatec/pf/workflow/systemmanager/images/paste.gif"));
		pasteButton
				.setIcon(SwingResourceManager
						.getIcon(WFDesignerPanel.class,
								"/com/milatec/pf/workflow/systemmanager/images/paste.gif"));
		pasteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Paste is allowed only when the clipboard holds shape objects, and the shapes are
				// placed relative to popupPt, the last right-click point.
				if (Clipboard.getObjCount(Clipboard.SHAPEOBJ) > 0) {
					getPage().undoRedo.push(getPage());
					designPagePanel.page.Paste(popupPt);
					designPagePanel.validate();
					repaint();
				} else {
					MessageBox msg = new MessageBox("没有可粘贴的对象！", 2, 1);
					msg.setVisible(true);
				}
			}
		});
		pasteButton.setBounds(180, 4, 25, 22);
		pasteButton.setToolTipText("粘贴");
		designFuncPanel.add(pasteButton);

		scaleButton = new JComboBox();
		scaleButton.setFocusCycleRoot(true);
		scaleButton.setBounds(260, 7, 71, 19);
		designFuncPanel.add(scaleButton);
		scaleButton.addKeyListener(new RefKeyAdapter(this));
		// Maps the chosen label to a factor, for example "75%" gives 0.75. Labels with no match,
		// such as the page-fit entries the zoom buttons add, or a computed label like "120%",
		// leave the factor at 1, and a snapshot is pushed before the scale changes.
		scaleButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				designPagePanel.page.undoRedo.push(designPagePanel.page);
				String selectScale = scaleButton.getItemAt(
						scaleButton.getSelectedIndex()).toString();
				double scale = 1;
				if ("500%".equals(selectScale))
					scale = 5;
				if ("200%".equals(selectScale))
					scale = 2;
				if ("150%".equals(selectScale))
					scale = 1.5;
				if ("100%".equals(selectScale))
					scale = 1;
				if ("75%".equals(selectScale))
					scale = 0.75;
				if ("50%".equals(selectScale))
					scale = 0.5;
				if ("25%".equals(selectScale))
					scale = 0.25;
				if ("10%".equals(selectScale))
					scale = 0.1;
				if ("页宽".equals(selectScale))
					scale = 1;
				if ("整页%".equals(selectScale))
					scale = 1;
				if ("页高".equals(selectScale))
					scale = 1;
				designPagePanel.page.setScale(1 * scale);
				designPagePanel.validate();
				repaint();
			}
		});
		scaleButton.setToolTipText("显示比例");
		scaleButton.setModel(new DefaultComboBoxModel(new String[] { "500%",
				"200%", "150%", "100%", "75%", "50%", "25%", "10%" }));
		// The cast applies to getScale before the multiplication, so a starting scale of 1.0
		// yields "100%", which matches an entry in the model.
		String init_date = String.valueOf((int) getPage().getScale() * 100);
		scaleButton.setSelectedItem(init_date + "%");

		JButton workFlowModifyButton = new JButton();
		// Opens the flow properties dialog for the current page; false means an existing flow is
		// being edited rather than a new one created.
		workFlowModifyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showWorkFlowDlg(false);
			}
		});
		workFlowModifyButton
				.setIcon(SwingResourceManager
						.getIcon(WFDesignerPanel.class,
								"/com/milatec/pf/workflow/systemmanager/images/child_En_UnRefund.gif"));
		workFlowModifyButton.setToolTipText("工作流基本信息编辑");
		workFlowModifyButton.setBounds(341, 5, 24, 22);
		designFuncPanel.add(workFlowModifyButton);

		JButton nodeModifyButton = new JButton();
		nodeModifyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnNodeModify();
			}
		});
		nodeModifyButton
				.setIcon(SwingResourceManager
						.getIcon(
								WFDesignerPanel.class,
								"/com/milatec/pf/workflow/systemmanager/images/transfer_check.gif"));
		nodeModifyButton.setToolTipText("节点信息编辑");
		nodeModifyButton.setBounds(368, 5, 24, 22);
		designFuncPanel.add(nodeModifyButton);

		JButton routingModifyButton = new JButton();
		routingModifyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRoutingModify();
			}
		});
		routingModifyButton.setIcon(SwingResourceManager.getIcon(
				WFDesignerPanel.class,
				"/com/milatec/pf/workflow/systemmanager/images/yuejie.gif"));
		routingModifyButton.setToolTipText("流转线信息编辑");
		routingModifyButton.setBounds(395, 5, 25, 22);
		designFuncPanel.add(routingModifyButton);

		JButton routingButton = new JButton();
		routingButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The condition viewer opens only when at least one shape is selected; it receives
				// this panel and reads the page itself.
				if (0 >= getPage().getAllSelected().size()) {
					MessageBox msg = new MessageBox("未选中流转线条件数据！", 2, 1);
					msg.setVisible(true);
				} else {
					new UILineCondition(Global.mainFrame, WFDesignerPanel.this);
				}
			}
		});
		routingButton.setIcon(SwingResourceManager.getIcon(
				WFDesignerPanel.class,
				"/com/milatec/pf/workflow/systemmanager/images/preview.gif"));
		routingButton.setToolTipText("流转线信息查看");
		routingButton.setBounds(422, 5, 25, 22);
		designFuncPanel.add(routingButton);
	}

	/**
	 * Builds the vertical tool column. All toggles share btnGroupToolbar, so only one shows as
	 * pressed, and each drawing tool's handler stores the tool in curTool and points it at the
	 * canvas.
	 */
	private void InitToolOfDesign() {
		arrowButton = new JToggleButton();
		arrowButton
				.setSelectedIcon(SwingResourceManager
						.getIcon(WFDesignerPanel.class,
								"/com/milatec/pf/workflow/systemmanager/images/select.gif"));
		arrowButton
				.setIcon(SwingResourceManager
						.getIcon(WFDesignerPanel.class,
								"/com/milatec/pf/workflow/systemmanager/images/select-color.gif"));
		arrowButton.setBounds(5, 5, 25, 24);
		arrowButton.setPreferredSize(new Dimension(0, 0));
		arrowButton.setMargin(new Insets(2, 14, 2, 14));
		arrowButton.setToolTipText("选择对象");
		btnGroupToolbar.add(arrowButton);
		designToolPanel.add(arrowButton);
		// Choosing the select tool restores the default cursor; the drawing tools below use a
		// crosshair and the drag tool a hand.
		arrowButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				curTool = selectTool;
				curTool.panel = designPagePanel;
				designPagePanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});
		// setSelected only changes how the toggle looks; it fires no action event, so curTool is
		// not set here.
		arrowButton.setSelected(true);

		JToggleButton beginButton = new JToggleButton();
		beginButton
				.setSelectedIcon(SwingResourceManager
						.getIcon(WFDesignerPanel.class,
								"/com/milatec/pf/workflow/systemmanager/images/start.gif"));
		beginButton
				.setIcon(SwingResourceManager
						.getIcon(WFDesignerPanel.class,
								"/com/milatec/pf/workflow/systemmanager/images/start-color.gif"));
		beginButton.setName("beginButton");
		beginButton.setBounds(5, 30, 25, 24);
		beginButton.setToolTipText("新建开始节点");
		btnGroupToolbar.add(beginButton);
		designToolPanel.add(beginButton);
		beginButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				curTool = beginActivityTool;
				curTool.panel = designPagePanel;
				designPagePanel.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
			}
		});

		JToggleButton activityButton = new JToggleButton();
		activityButton
				.setSelectedIcon(SwingResourceManager
						.getIcon(WFDesignerPanel.class,
								"/com/milatec/pf/workflow/systemmanager/images/active.gif"));
		activityButton
				.setIcon(SwingResourceManager
						.getIcon(WFDesignerPanel.class,
								"/com/milatec/pf/workflow/systemmanager/images/active-color.gif"));
		activityButton.setName("activityButton");
		activityButton.setBounds(5, 55, 25, 24);
		activityButton.setToolTipText("新建普通节点");
		btnGroupToolbar.add(activityButton);
		designToolPanel.add(activityButton);
		activityButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				curTool = activityTool;
				curTool.panel = designPagePanel;
				designPagePanel.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
			}
		});

		JToggleButton endButton = new JToggleButton();
		endButton
				.setSelectedIcon(SwingResourceManager
						.getIcon(WFDesignerPanel.class,
								"/com/milatec/pf/workflow/systemmanager/images/stop.gif"));
		endButton
				.setIcon(SwingResourceManager
						.getIcon(WFDesignerPanel.class,
								"/com/milatec/pf/workflow/systemmanager/images/stop-color.gif"));
		endButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				curTool = endActivityTool;
				curTool.panel = designPagePanel;
				designPagePanel.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
			}
		});
		endButton.setToolTipText("新建结束节点");
		endButton.setName("lineButton");
		endButton.setBounds(5, 80, 25, 24);
		designToolPanel.add(endButton);
		btnGroupToolbar.add(endButton);

		JToggleButton lineButton = new JToggleButton();
		lineButton
				.setSelectedIcon(SwingResourceManager
						.getIcon(WFDesignerPanel.class,
								"/com/milatec/pf/workflow/systemmanager/images/line.gif"));
		lineButton
				.setIcon(SwingResourceManager
						.getIcon(WFDesignerPanel.class,
								"/com/milatec/pf/workflow/systemmanager/images/line-color.gif"));
		lineButton.setBounds(5, 105, 25, 24);
		lineButton.setToolTipText("新建前进流转线");
		designToolPanel.add(lineButton);
		designToolPanel.add(lineButton);
		lineButton.setName("lineButton");
		lineButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				curTool = lineTool;
				curTool.panel = designPagePanel;
				designPagePanel.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
			}
		});
		designToolPanel.add(lineButton);
		btnGroupToolbar.add(lineButton);

		JToggleButton returnLineButton = new JToggleButton();
		returnLineButton
				.setSelectedIcon(SwingResourceManager
						.getIcon(WFDesignerPanel.class,
								"/com/milatec/pf/workflow/systemmanager/images/line-dot.gif"));
		returnLineButton
				.setIcon(SwingResourceManager
						.getIcon(WFDesignerPanel.class,
								"/com/milatec/pf/workflow/systemmanager/images/line-dot-color.gif"));
		returnLineButton.setBounds(5, 130, 25, 24);
		returnLineButton.setToolTipText("新建回退流转线");
		designToolPanel.add(returnLineButton);
		designToolPanel.add(returnLineButton);
		returnLineButton.setName("returnLineButton");
		returnLineButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				curTool = returnLineTool;
				curTool.panel = designPagePanel;
				designPagePanel.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
			}
		});
		designToolPanel.add(returnLineButton);
		btnGroupToolbar.add(returnLineButton);

		JToggleButton movePageButton = new JToggleButton();
		movePageButton
				.setSelectedIcon(SwingResourceManager
						.getIcon(WFDesignerPanel.class,
								"/com/milatec/pf/workflow/systemmanager/images/drag.gif"));
		movePageButton
				.setIcon(SwingResourceManager
						.getIcon(WFDesignerPanel.class,
								"/com/milatec/pf/workflow/systemmanager/images/drag-color.gif"));
		movePageButton.setBounds(5, 155, 25, 24);
		movePageButton.setToolTipText("拖曳");
		designToolPanel.add(movePageButton);
		movePageButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				curTool = zoomTool;
				curTool.panel = designPagePanel;
				designPagePanel.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}
		});
		btnGroupToolbar.add(movePageButton);

		JToggleButton zoomInButton = new JToggleButton();
		zoomInButton
				.setSelectedIcon(SwingResourceManager
						.getIcon(WFDesignerPanel.class,
								"/com/milatec/pf/workflow/systemmanager/images/zoom-out.gif"));
		zoomInButton
				.setIcon(SwingResourceManager
						.getIcon(WFDesignerPanel.class,
								"/com/milatec/pf/workflow/systemmanager/images/zoom-out-color.gif"));
		// Zoom in happens at once rather than through a tool: the scale is multiplied by 1.2 after
		// an undo snapshot, and the arrow toggle is shown as selected again.
		zoomInButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				designPagePanel.page.undoRedo.push(designPagePanel.page);
				// The label is worked out before the scale changes, for example scale 1.0 gives
				// 1.0 * 100 * 1.2 = 120, so the label is "120%", and the page is then set to 1.2.
				String init_date = String.valueOf((int) (designPagePanel.page.getScale() * 100 * 1.2)) + "%";
				
				// The model is rebuilt with the computed label first, followed by the fixed
				// percentages and three page-fit labels.
				scaleButton.setModel(new DefaultComboBoxModel(new String[] {init_date, "500%", "200%", "150%", "100%", "75%", "50%","25%", "10%", "页宽", "整页", "页高" }));
				designPagePanel.page.setScale(designPagePanel.page.getScale() * 1.2);
				designPagePanel.validate();
				curTool = zoomTool;
				designPagePanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				arrowButton.setSelected(true);
				repaint();
			}
		});
		zoomInButton.setBounds(5, 180, 25, 24);
		zoomInButton.setToolTipText("放大");
		designToolPanel.add(zoomInButton);
		btnGroupToolbar.add(zoomInButton);

		JToggleButton zoomOutButton = new JToggleButton();
		zoomOutButton
				.setSelectedIcon(SwingResourceManager
						.getIcon(WFDesignerPanel.class,
								"/com/milatec/pf/workflow/systemmanager/images/zoom-in.gif"));
		zoomOutButton
				.setIcon(SwingResourceManager
						.getIcon(WFDesignerPanel.class,
								"/com/milatec/pf/workflow/systemmanager/images/zoom-in-color.gif"));
		// Example: at scale 1.0 the label is (int)(100 / 1.2) = 83, giving "83%", and the page
		// scale becomes about 0.833.
		zoomOutButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				curTool = zoomTool;
				designPagePanel.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
				designPagePanel.page.undoRedo.push(designPagePanel.page);
				String init_date = String.valueOf((int) (designPagePanel.page.getScale() * 100 / 1.2))
						+ "%";
				scaleButton.setModel(new DefaultComboBoxModel(new String[] {init_date, "500%", "200%", "150%", "100%", 
						"75%", "50%", "25%", "10%", "页宽", "整页", "页高"}));
				designPagePanel.page.setScale(designPagePanel.page.getScale() / 1.2);
				designPagePanel.validate();
				designPagePanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				arrowButton.setSelected(true);
				repaint();
			}
		});
		zoomOutButton.setBounds(5, 205, 25, 24);
		zoomOutButton.setToolTipText("缩小");
		designToolPanel.add(zoomOutButton);
		btnGroupToolbar.add(zoomOutButton);
	}

	/**
	 * Creates both scroll bars and hands them to the canvas. Each adjustment pushes an undo
	 * snapshot and scrolls the page, and the canvas is revalidated and repainted only once
	 * dragging of the thumb ends.
	 */
	private void InitScollBar() {
		JScrollBar hScrollBar = new JScrollBar();
		hScrollBar.addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				designPagePanel.page.undoRedo
						.push(designPagePanel.page);
				designPagePanel.page.ScrollPageX(e.getValue());
				if (!e.getValueIsAdjusting()) {
					designPagePanel.validate();
					designPagePanel.repaint();
				}
			}
		});
		// Example: a scroll range with x 0 and width 1000 gives a bar from 0 to 2000 with the
		// thumb at 1000, with a visible amount of 1800.
		RectangleD rect = designPagePanel.page.getScrollRange();
		if (hScrollBar != null) {
			int min = (int) (rect).x;
			int max = (int) (rect).x + (int) (rect).width;
			hScrollBar.setMinimum(min);
			hScrollBar.setMaximum(max * 2);
			hScrollBar.setValue(max);
			hScrollBar.setVisibleAmount(1800);
		}
		hScrollBar.setOrientation(JScrollBar.HORIZONTAL);
		hscrollPanel.add(hScrollBar, BorderLayout.CENTER);
		hScrollBar.setVisible(true);

		JScrollBar vScrollBar = new JScrollBar();
		vScrollBar.addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				designPagePanel.page.undoRedo
						.push(designPagePanel.page);
				designPagePanel.page.ScrollPageY(e.getValue());
				if (!e.getValueIsAdjusting()) {
					designPagePanel.validate();
					designPagePanel.repaint();
				}

			}
		});
		if (vScrollBar != null) {
			int min = (int) (rect).x;
			int max = (int) (rect).x + (int) (rect).width;
			vScrollBar.setMinimum(min);
			vScrollBar.setMaximum(max * 2);
			vScrollBar.setValue(max);
			vScrollBar.setVisibleAmount(1800);
		}
		vScrollBar.setOrientation(JScrollBar.VERTICAL);
		vscrollPanel.add(vScrollBar, BorderLayout.CENTER);
		vScrollBar.setVisible(true);

		// InitLayoutScollBar then sets the ranges again from the canvas's own bars, using y and
		// height for the vertical one, and scrolls the page to the middle value.
		designPagePanel.setLayout(new BorderLayout());
		designPagePanel.setAutoscrolls(true); // 画布自动滚动
		designPagePanel.hScrollbar = hScrollBar;
		designPagePanel.vScrollbar = vScrollBar;
		InitLayoutScollBar(designPagePanel);
	}

	/**
	 * Rebuilds the canvas popup on each right-click. bSelect says shapes are selected and
	 * shapeSelect says the selection is a line; together they decide which items are visible.
	 */
	public void setMenuItem(boolean bSelect, boolean shapeSelect) {
		pMenuSelect.removeAll();
		JMenuItem pageMenuItem = new JMenuItem();

		pMenuSelect.add(pageMenuItem);
		pageMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showWorkFlowDlg(false);
			}
		});
		pageMenuItem.setText("工作流属性");
		if (!bSelect) {
			pMenuSelect.addSeparator();
		}
		JMenuItem newActivityMenuItem = new JMenuItem();
		pMenuSelect.add(newActivityMenuItem);
		newActivityMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getPage().undoRedo.push(getPage());
				// The new node is 150 by 50 device pixels, converted to logical units at the
				// current scale, with its top-left corner at popupPt.
				ActivityShape activityShape = new ActivityShape(popupPt);
				activityShape.right = popupPt.x
						+ designPagePanel.getPage().DPToLP(150);
				activityShape.bottom = popupPt.y
						+ designPagePanel.getPage().DPToLP(50);
				designPagePanel.page.addShape(activityShape);
				designPagePanel.page.UnSelectAll();
				designPagePanel.page.Select(activityShape);
				designPagePanel.validate();
				repaint();
			}
		});
		newActivityMenuItem.setText("新建普通节点");

		JMenuItem newLineMenuItem = new JMenuItem();
		pMenuSelect.add(newLineMenuItem);
		newLineMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getPage().undoRedo.push(getPage());
				// The new line starts at popupPt and runs 150 device pixels to the right, with
				// handle 2 set as its far end; it is left selected.
				LineShape lineShape = new LineShape(popupPt);
				PointD ePt = new PointD(popupPt.x
						+ designPagePanel.getPage().DPToLP(150), popupPt.y);
				lineShape.setHandlePoint(2, ePt);
				designPagePanel.page.addShape(lineShape);
				designPagePanel.page.UnSelectAll();
				designPagePanel.page.Select(lineShape);
				designPagePanel.validate();
				repaint();
			}
		});
		newLineMenuItem.setText("新建前进流转线");

		JMenuItem newReturnlineMenuItem = new JMenuItem();
		pMenuSelect.add(newReturnlineMenuItem);
		newReturnlineMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getPage().undoRedo.push(getPage());
				ReturnLineShape lineShape = new ReturnLineShape(popupPt);
				PointD ePt = new PointD(popupPt.x
						+ designPagePanel.getPage().DPToLP(150), popupPt.y);
				lineShape.setHandlePoint(2, ePt);
				designPagePanel.page.addShape(lineShape);
				designPagePanel.page.UnSelectAll();
				designPagePanel.page.Select(lineShape);
				designPagePanel.validate();
				repaint();
			}
		});
		newReturnlineMenuItem.setText("新建回退流转线");

		JMenuItem editMenuItem = new JMenuItem();
		editMenuItem.setText("编辑");
		editMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The edit item is visible only when something is selected, and the dialog opened
				// depends on the shape type of the current selection.
				int shapeType = designPagePanel.page.getSelected()
						.getShape();
				// 0:普通节点 3:开始节点 4:结束节点 1:前进流转线 2:回退流转线
				if (shapeType == 0
						|| shapeType == 3
						|| shapeType == 4) {
					showWorkFlowNodeDlg();
				} else if (shapeType == 1) {
					showWorkFlowLineDlg("LINE_SHAPE");
				} else if (shapeType == 2) {
					showWorkFlowLineDlg("RETURNLINE_SHAPE");
				} else {
					MessageBox msg = new MessageBox("请先选中某一对象！", 2, 1);
					msg.setVisible(true);
				}
			}
		});
		pMenuSelect.add(editMenuItem);
		pMenuSelect.addSeparator();
		JMenuItem zoomInMenuItem = new JMenuItem();
		pMenuSelect.add(zoomInMenuItem);
		zoomInMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				designPagePanel.page.undoRedo.push(designPagePanel.page);
				designPagePanel.page.setScale(
						designPagePanel.page.getScale() * 1.2);
				designPagePanel.validate();
				repaint();
			}
		});
		zoomInMenuItem.setText("放大");
		JMenuItem zoomOutMenuItem = new JMenuItem();
		pMenuSelect.add(zoomOutMenuItem);
		zoomOutMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				designPagePanel.page.undoRedo.push(designPagePanel.page);
				designPagePanel.page.setScale(
						designPagePanel.page.getScale() / 1.2);
				designPagePanel.validate();
				repaint();
			}
		});
		zoomOutMenuItem.setText("缩小");

		JMenuItem zoomMenuItem = new JMenuItem();
		pMenuSelect.add(zoomMenuItem);
		zoomMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				curTool = zoomTool;
				curTool.panel = designPagePanel;
				designPagePanel.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}
		});
		zoomMenuItem.setText("拖曳");

		if (bSelect) {
			pMenuSelect.addSeparator();
		}
		JMenuItem copyMenuItem = new JMenuItem();
		pMenuSelect.add(copyMenuItem);
		copyMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				designPagePanel.page.Copy();
				designPagePanel.validate();
				repaint();
			}
		});
		copyMenuItem.setText("复制");
		JMenuItem cutMenuItem = new JMenuItem();
		pMenuSelect.add(cutMenuItem);
		cutMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getPage().undoRedo.push(getPage());
				designPagePanel.page.Cut();
				designPagePanel.validate();
				repaint();
			}
		});
		cutMenuItem.setText("剪切");
		JMenuItem pasteMenuItem = new JMenuItem();
		pMenuSelect.add(pasteMenuItem);
		pasteMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getPage().undoRedo.push(getPage());
				designPagePanel.page.Paste(popupPt);
				designPagePanel.validate();
				repaint();
			}
		});
		pasteMenuItem.setText("粘贴");
		if (bSelect) {
			pMenuSelect.addSeparator();
		}
		JMenuItem deleteMenuItem = new JMenuItem();
		pMenuSelect.add(deleteMenuItem);
		deleteMenuItem.setText("删除");
		deleteMenuItem.addActionListener(new ActionListener() {
			// Same steps as deleteShape but without the empty-selection check, since the item is
			// only visible when something is selected.
			public void actionPerformed(ActionEvent e) {
				designPagePanel.page.undoRedo.push(designPagePanel.page);
				designPagePanel.page.removeSelects();
				designPagePanel.page.Select();
				designPagePanel.validate();
				repaint();
			}
		});

		JMenuItem statMenuItem = new JMenuItem();
		pMenuSelect.add(statMenuItem);
		// Both view items open the same condition viewer; they differ only in which selection
		// makes them visible.
		statMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (0 >= getPage().getAllSelected().size()) {
					MessageBox msg = new MessageBox("未选中流转线条件数据！", 2, 1);
					msg.setVisible(true);
				} else {
					new UILineCondition(Global.mainFrame, WFDesignerPanel.this);
				}
			}
		});
		statMenuItem.setText("查看流转线条件");

		JMenuItem pointOutMenuItem = new JMenuItem();
		pMenuSelect.add(pointOutMenuItem);
		pointOutMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (0 >= getPage().getAllSelected().size()) {
					MessageBox msg = new MessageBox("未选中节点数据！", 2, 1);
					msg.setVisible(true);
				} else {
					new UILineCondition(Global.mainFrame, WFDesignerPanel.this);
				}
			}
		});
		pointOutMenuItem.setText("查看节点流转线条件");

		// 菜单项显示控制
		pageMenuItem.setVisible(!bSelect); //工作流属性
		copyMenuItem.setVisible(bSelect); // 复制
		pasteMenuItem.setEnabled(Clipboard.getObjCount(Clipboard.SHAPEOBJ) > 0); // 粘贴
		cutMenuItem.setVisible(bSelect); // 剪切
		pasteMenuItem.setVisible(true); // 粘贴
		deleteMenuItem.setVisible(bSelect); //删除
		editMenuItem.setVisible(bSelect); //编辑

		newActivityMenuItem.setVisible(!bSelect); // 新建普通节点
		newLineMenuItem.setVisible(!bSelect); // 新建前进流转线
		newReturnlineMenuItem.setVisible(!bSelect); // 新建回退流转线
		zoomInMenuItem.setVisible(!bSelect); // 放大
		zoomOutMenuItem.setVisible(!bSelect); // 缩小
		zoomMenuItem.setVisible(!bSelect); // 拖曳
		statMenuItem.setVisible(shapeSelect&&bSelect);
		pointOutMenuItem.setVisible(!shapeSelect&&bSelect);
		pMenuSelect.updateUI();
	}

	/**
	 * Sets each existing bar to run from the range start to twice its end, puts the thumb at the
	 * end value and scrolls the page there, so the drawing starts centred in the scrollable area.
	 */
	private void InitLayoutScollBar(LayoutPanel panel) {
		RectangleD rect = panel.page.getScrollRange();
		if (panel.hScrollbar != null) {
			int min = (int) (rect).x;
			int max = (int) (rect).x + (int) (rect).width;
			panel.hScrollbar.setMinimum(min);
			panel.hScrollbar.setMaximum(max * 2);
			panel.hScrollbar.setValue(max);
			panel.page.ScrollPageX(max);
		}

		if (panel.vScrollbar != null) {
			int min = (int) (rect).y;
			int max = (int) (rect).y + (int) (rect).height;
			panel.vScrollbar.setMinimum(min);
			panel.vScrollbar.setMaximum(max * 2);
			panel.vScrollbar.setValue(max);
			panel.page.ScrollPageY(max);
		}
	}

	/**
	 * 点击设计界面节点编辑按钮
	 */
	private void btnNodeModify() {
		// Opens the node dialog only when the current selection is a begin, normal or end node; no
		// selection and a selected line both show the same prompt.
		if (designPagePanel.page.getSelected() != null) {
			int shapeType = designPagePanel.page.getSelected().getShape();
			if (shapeType == 0
					|| shapeType == 3
					|| shapeType == 4) {
				showWorkFlowNodeDlg();
			} else {
				MessageBox msg = new MessageBox("请先选中某一节点！", 2, 1);
				msg.setVisible(true);
			}
		} else {
			MessageBox msg = new MessageBox("请先选中某一节点！", 2, 1);
			msg.setVisible(true);
		}
	}

	/**
	 * 点击设计界面流转线编辑按钮
	 */
	private void btnRoutingModify() {
		// Opens the line dialog only for a forward or return line, passing the type string that
		// the dialog receives.
		if (designPagePanel.page.getSelected() != null) {
			int shapeType = designPagePanel.page.getSelected().getShape();
			if (shapeType == 1) {
				showWorkFlowLineDlg("LINE_SHAPE");
			} else if (shapeType == 2) {
				showWorkFlowLineDlg("RETURNLINE_SHAPE");
			} else {
				MessageBox msg = new MessageBox("请先选中某一流转线！", 2, 1);
				msg.setVisible(true);
			}
		} else {
			MessageBox msg = new MessageBox("请先选中某一流转线！", 2, 1);
			msg.setVisible(true);
		}

	}

	/**
	 * The popup trigger is checked on both press and release because, in Swing, which of the two
	 * events is the trigger depends on the platform.
	 */
	private static void addPopup(final Component component,
			final JPopupMenu popup) {
		component.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger()) {
					showMenu(e);
				}
			}

			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()) {
					showMenu(e);
				}
			}

			private void showMenu(MouseEvent e) {
				popup.show(e.getComponent(), e.getX(), e.getY());
			}
		});
	}

	/**
	 * Revalidates the canvas whenever its size changes so its layout and scroll state follow the
	 * new size.
	 */
	public void componentResized(ComponentEvent e) {
		designPagePanel.validate();
		repaint();
	}

	/**
	 * A right press records popupPt and refills the popup. Any other button sends the press to
	 * curTool, unless it came from the workflow tree.
	 */
	public void mousePressed(MouseEvent e) {
		e.consume();
		if (e.getButton() == MouseEvent.BUTTON3) {
			popupPt = designPagePanel.getPage().DPToLP(e.getPoint());
			// With a selection and a source other than the tree, the menu is built for a
			// selection; a line counts when it is the current selection or the first of all
			// selected shapes.
			if (designPagePanel.page.getSelShapeCount() > 0
					&& !(e.getSource() instanceof FTree)) {
				if (designPagePanel.page.getSelected() instanceof LineShape) {
					setMenuItem(true, true);
				}else if (designPagePanel.page.getAllSelected().get(0) instanceof LineShape){
					setMenuItem(true, true);
				} else {
					setMenuItem(true, false);
				}
				pMenuSelect.setLocation(e.getPoint());
				pMenuSelect.show(e.getComponent(),
						e.getX(), e.getY());
			} else {
				if (designPagePanel.page.getSelected() instanceof LineShape) {
					setMenuItem(false, true);
				}else if (designPagePanel.page.getAllSelected().size() > 0
						&& designPagePanel.page.getAllSelected().get(0) instanceof LineShape){
					setMenuItem(true, true);
				} else {
					setMenuItem(false, false);
				}
				pMenuSelect.setLocation(e.getPoint());
				pMenuSelect.show(e.getComponent(),
						e.getX(), e.getY());
			}
		} else {
			// Sources are identified through a public getId method found by reflection; a source
			// without one, or any reflection failure, leaves the id empty.
			String id = "";
			try {
				Method m = e.getSource().getClass()
						.getMethod("getId", null);
				Object[] paras = {};
				id = (String) m.invoke(e.getSource(), paras);
			} catch (Exception e1) {
				id = "";
			}
		
			// A snapshot is pushed before every tool press, plain selection clicks included, so
			// undo steps back through each press.
			if (null != curTool&&!id.equalsIgnoreCase("tree_WorkFlow")) {
				PointD pt = designPagePanel.getPage().DPToLP(e.getPoint());
				designPagePanel.page.undoRedo
						.push(designPagePanel.page);
				curTool.MouseDown(e, pt);
			}
		}
		designPagePanel.validate();
		designPagePanel.setRender(render);
		repaint();
	}

	/**
	 * Forwards the pointer to curTool and, independently, updates the canvas tooltip from whatever
	 * shape lies under the pointer according to the select tool.
	 */
	public void mouseMoved(MouseEvent e) {
		if (null != curTool) {
			PointD pt = designPagePanel.getPage().DPToLP(e.getPoint());
			curTool.MouseMove(pt);
			designPagePanel.validate();
			repaint();
		}
		if (null != selectTool) {
			PointD pt = designPagePanel.getPage().DPToLP(e.getPoint());
			AbstractShape shape = selectTool.isPtInShape(pt);
			if (null == shape) {
				designPagePanel.setToolTipText(null);
			} else if (null != shape && shape.isActivityShape()) {
				ActivityShape activityShape = (ActivityShape) shape;
				activityShape.getHandlePoint(0);
				activityShape.getHandlePoint(4);
				// Each module, role and tolly entry becomes one text line, and the lines are
				// joined into one HTML tooltip with a red heading per section.
				List moduleList = activityShape.node_info.getModule_list();
				String moduleStr[] = new String[moduleList.size()];
				for (int i = 0; i < moduleList.size(); i++) {
					DTOModuleNode moduleDTO = (DTOModuleNode) moduleList.get(i);
					moduleStr[i] = "功能编码："
						+ moduleDTO.getMODULE_CODE()
						+ " ;功能名称："
						+ moduleDTO.getMODULE_NAME();
				}

				List roleList = activityShape.node_info.getRole_list();
				String roleStr[] = new String[roleList.size()];
				for (int i = 0; i < roleList.size(); i++) {
					DTORoleNode roleDTO = (DTORoleNode) roleList.get(i);
					roleStr[i] = "角色编码："
						+ roleDTO.getROLE_CODE()
						+ " ;角色名称："
						+ roleDTO.getROLE_NAME();
				}

				List tolly_list = activityShape.node_info.getTolly_list();
				String tollyStr[] = new String[tolly_list.size()];
				for (int i = 0; i < tolly_list.size(); i++) {
					DTOWfNodeTollyActionType tollyDTO = (DTOWfNodeTollyActionType) tolly_list
							.get(i);
					// Known action codes map to display words; any other code leaves the word
					// empty, so that entry shows a blank type.
					String actiontype = "";
					if (tollyDTO.getACTION_TYPE_CODE().equals("INPUT"))
						actiontype = "录入";
					else if (tollyDTO.getACTION_TYPE_CODE().equals("EDIT"))
						actiontype = "修改";
					else if (tollyDTO.getACTION_TYPE_CODE().equals("NEXT"))
						actiontype = "审核";
					else if (tollyDTO.getACTION_TYPE_CODE().equals("BACK"))
						actiontype = "退回";
					else if (tollyDTO.getACTION_TYPE_CODE().equals("DELETE"))
						actiontype = "删除";
					else if (tollyDTO.getACTION_TYPE_CODE().equals("DISCARD"))
						actiontype = "作废";
					else if (tollyDTO.getACTION_TYPE_CODE().equals("HANG"))
						actiontype = "挂起";
					else if (tollyDTO.getACTION_TYPE_CODE().equals("RECALL"))
						actiontype = "撤消";

					// Tolly flag "0" and "1" map to their two display labels; any other value
					// shows blank.
					String tollyFlag = "";
					if (tollyDTO.getTOLLY_FLAG().equals("0"))
						tollyFlag = "在途记账";
					else if(tollyDTO.getTOLLY_FLAG().equals("1"))
						tollyFlag = "终审记账";
					tollyStr[i] = "操作类型编码："
							+ actiontype
							+ " ;记账标志："
							+ tollyFlag;
				}

				String longstr = "";

				longstr = longstr + "<html><font color='red'>功能授权:</font><br>";
				for (int i = 0; i < moduleStr.length; i++) {
					longstr = longstr + moduleStr[i] + "<br>";
				}
				
				longstr = longstr + "<html><font color='red'>角色授权:</font><br>";
				
				for (int i = 0; i < roleStr.length; i++) {
					longstr = longstr + roleStr[i] + "<br>";
				}
				
				longstr = longstr + "<html><font color='red'>操作记账授权:</font><br>";
				
				for (int i = 0; i < tollyStr.length; i++) {
					longstr = longstr + tollyStr[i] + "<br>";
				}
				designPagePanel.setToolTipText(longstr);
			} else if (shape.isLineShape() || shape.isReturnLineShape()) {
				// 如果是鼠标悬浮在流转线上，弹出对应的校验表达式显示tooltip text
				LineShape lineShape = (LineShape) shape;
				// For both line kinds the tooltip shows the condition's BSH expression, or a
				// placeholder word when it has none.
				DTOWfCondition conditionDTO = lineShape.line_info.getCondition();
				String longstr = "";
				longstr = longstr + "<html><font color='red'>流转线条件:</font><br>";
				if(null == conditionDTO.getBSH_EXPRESSION()){
					longstr = longstr + "无";
				}else{
					longstr = longstr + conditionDTO.getBSH_EXPRESSION();
				}
				designPagePanel.setToolTipText(longstr);
			} else {
				designPagePanel.setToolTipText(null);
			}
		}
	}

	/**
	 * Drag events go to curTool in logical coordinates; without a tool, dragging does nothing.
	 */
	public void mouseDragged(MouseEvent e) {
		if (null != curTool) {
			PointD pt = designPagePanel.page.DPToLP(e.getPoint());
			curTool.MouseDrag(pt);
			designPagePanel.validate();
			designPagePanel.setRender(render);
			repaint();
		}
	}

	/**
	 * After any tool finishes, curTool goes back to the select tool, so each drawing tool creates
	 * a single shape per activation.
	 */
	public void mouseReleased(MouseEvent e) {
		e.consume();
		if (null != curTool) {
			PointD pt = designPagePanel.getPage().DPToLP(e.getPoint());
			curTool.MouseUp(pt);
			designPagePanel.validate();
			designPagePanel.setRender(render);
			repaint();
			// 状态恢复默认设置
			curTool = selectTool;
			designPagePanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			arrowButton.setSelected(true);
		}
	}

	/**
	 * Handles only left clicks. A double click on the canvas opens the matching properties dialog,
	 * and a single click dispatches on the source's id.
	 */
	public void mouseClicked(MouseEvent e) {
		String id = "";
		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				Method m = e.getSource().getClass()
						.getMethod("getId", null);
				Object[] paras = {};
				id = (String) m.invoke(e.getSource(), paras);
			} catch (Exception e1) {
				id = "";
			}
			// Double clicks on the toolbar buttons and the tree are swallowed; only clicks from a
			// source with no matching id open a dialog.
			if (e.getClickCount() == 2) {
				if (id.equals("btn_add_flow")) {

				} else if (id.equalsIgnoreCase("btn_delete_flow")) {

				} else if (id.equalsIgnoreCase("btn_modify_flow")) {

				}else if (id.equalsIgnoreCase("tree_WorkFlow")) {

				} else {
					if (designPagePanel.page.getSelShapeCount() <= 0) {
						showWorkFlowDlg(false);
					} else {
						int shapeType = designPagePanel.page
								.getSelected().getShape();
						if (shapeType == 0) {
							showWorkFlowNodeDlg();
						}
						if (shapeType == 3) {
							showWorkFlowNodeDlg();
						}
						if (shapeType == 4) {
							showWorkFlowNodeDlg();
						}
						if (shapeType == 1) {
							showWorkFlowLineDlg("LINE_SHAPE");
						}
						if (shapeType == 2) {
							showWorkFlowLineDlg("RETURNLINE_SHAPE");
						}
					}
				}
			} else if (e.getClickCount() == 1) {
				// Each toolbar action first offers to save unsaved edits. Saving is attempted only
				// when the user answers with result 1, and isEdited is cleared either way.
				if (id.equalsIgnoreCase("btn_add_flow")) {
					if(selectTool.isEdited){
						MessageBox msg = new MessageBox("界面没有保存，是否保存？",2,3);
						msg.setVisible(true);
		                if( msg.result == 1 ){
		                	saveWorkFlowToDatabase();
		                }
		                selectTool.isEdited = false;
					}
					// Starts a blank flow: the page is emptied, given fresh flow info and marked
					// "new", and the properties dialog opens in new mode.
					edit_type = "new";
					designPagePanel.page.removeAll();
					designPagePanel.page.flow_info = new DTOWfFlow();
					designPagePanel.validate();
					repaint();
					showWorkFlowDlg(true);

				} else if (id.equalsIgnoreCase("btn_delete_flow")) {
					if(selectTool.isEdited){
						MessageBox msg = new MessageBox("界面没有保存，是否保存？",2,3);
						msg.setVisible(true);
		                if( msg.result == 1 ){
		                	saveWorkFlowToDatabase();
		                }
		                selectTool.isEdited = false;
					}
					deleteWorkFlow();
				} else if (id.equalsIgnoreCase("btn_modify_flow")) {
					if(selectTool.isEdited){
						MessageBox msg = new MessageBox("界面没有保存，是否保存？",2,3);
						msg.setVisible(true);
		                if( msg.result == 1 ){
		                	saveWorkFlowToDatabase();
		                }
		                selectTool.isEdited = false;
					}
				}else if (id.equalsIgnoreCase("tree_WorkFlow")) {
					if(selectTool.isEdited){
						MessageBox msg = new MessageBox("界面没有保存，是否保存？",2,3);
						msg.setVisible(true);
		                selectTool.isEdited = false;
		                if( msg.result == 1 ){
		                	saveWorkFlowToDatabase();
		                }
					}
					// The undo stack is cleared before loading, so undo cannot return to the flow
					// that was on screen before the tree click.
					designPagePanel.page.undoRedo.clear();
					HashMap selData = workFlowTree.getSelectedData();
					if (null != selData && null != selData.get("wf_id")) {
						edit_type = "modify";
					}
					getWorkFlowByte();
					// Selects the combo entry that matches the loaded scale; a scale with no fixed
					// entry leaves the combo as it was.
					changeScaleButton(designPagePanel.page.getScale());
				} else if (id.equalsIgnoreCase("btn_refresh_flow")) {
					refreshAllWorkFlowNodeId();
				} else if (id.equalsIgnoreCase("btn_flash")) {
					String errStr = "";
					try{
						errStr = operate.flashAllCondition();
					}catch (Exception ex) {
						ex.printStackTrace();
						MessageBox msg = new MessageBox("刷新失败");
						msg.setVisible(true);
						return;
					}
					List workFlowsLists = operate.getAllWorkFlows(); // 重读工作流列表，刷新
					workFlowTree.setDataBySpecCode(workFlowsLists, "wf_code", "wf_name", "流程");
					// 记录已升级标志
					iparaManage.setPara("workFlow_FlashFlag", FLASHFLAGTRUE, null);
					flashButton.setVisible(false);//按钮不可见
					MessageBox msg = new MessageBox("刷新成功!" + errStr);
					msg.setVisible(true);
				}
			}
		}

	}

	/**
	 * Compares exact double values, so only scales set from the fixed combo list match; a zoomed
	 * value such as 1.2 selects nothing.
	 */
	private void changeScaleButton(double scale) {
		if (scale == 5)
			scaleButton.setSelectedItem("500%");
		if (scale == 2)
			scaleButton.setSelectedItem("200%");
		if (scale == 1.5)
			scaleButton.setSelectedItem("150%");
		if (scale == 1)
			scaleButton.setSelectedItem("100%");
		if (scale == 0.75)
			scaleButton.setSelectedItem("75%");
		if (scale == 0.5)
			scaleButton.setSelectedItem("50%");
		if (scale == 0.25)
			scaleButton.setSelectedItem("25%");
		if (scale == 0.1)
			scaleButton.setSelectedItem("10%");
	}

	/**
	 * Deletes the selected flow after a confirmation, refusing when its tree node has children.
	 * Storage is deleted first, then the tree node and the canvas are cleared.
	 */
	private void deleteWorkFlow() {		
		if (workFlowTree.getSelectionCount() <= 0
				|| workFlowTree.getValue() == null
				|| workFlowTree.getValue().toString().equalsIgnoreCase("")) {
			MessageBox msg;
			msg = new MessageBox("请选择您要删除的流程！", 2, 1);
			msg.setVisible(true);
		} else {
			MessageBox msg;
			msg = new MessageBox("确定删除此流程？", 2, 3);
			msg.setVisible(true);
			if (msg.result == 1) {
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) workFlowTree.getLastSelectedPathComponent();
				if(selectedNode.getChildCount()>0){
				MessageBox mg = new MessageBox("存在子节点，请先删除子节点再删除父节点!", 2, 1);
				mg.setVisible(true);
				return;
				}
				try {
					operate.deleteWorkFlow(workFlowTree.getSelectedData().get(
							"wf_id").toString());
					// deleteUIFresh runs while the deleted node is still the tree selection,
					// because it locates the node through that selection.
					deleteUIFresh();
					designPagePanel.removeAll();
					designPagePanel.page.removeAll();
					designPagePanel.page.flow_info = new DTOWfFlow();
					designPagePanel.validate();
					repaint();
					MessageBox msg1 = new MessageBox("删除成功！", 2, 1);
					msg1.setVisible(true);
				} catch (Exception e2) {
					e2.printStackTrace();
					MessageBox msg2 = new MessageBox("删除失败！", 2, 1);
					msg2.setVisible(true);
				}
			}
		}
	}

	/**
	 * Loads the selected flow's bytes into the page and resets the tool to selection; a selection
	 * without a wf_id, such as the root, leaves the canvas unchanged.
	 */
	private void getWorkFlowByte() {
		HashMap data = workFlowTree.getSelectedData();
		if (null == data || null == data.get("wf_id"))
			return;
		byte[] bytes;
		bytes = operate.getWorkFlow(data.get("wf_id").toString());
		designPagePanel.getPage().setBytes(bytes);
		designPagePanel.validate();
		curTool = selectTool;
		curTool.panel = designPagePanel;
		designPagePanel.setRender(render);
		repaint();
	}

	/**
	 * Copies the flow's id, main table name and id column name onto every activity node, so the
	 * nodes agree with the flow before it is saved.
	 */
	public void updateWorkFlowInfo(Page workFlow) {
		if (workFlow != null) {
			ArrayList activitylist = workFlow.getActivityList();
			for (int i = 0; i < activitylist.size(); i++) {
				DTOWfFlow flowDto = new DTOWfFlow();
				flowDto = workFlow.getFlow_info();
				DTOWfNode nodeDto = new DTOWfNode();
				ActivityShape shape = (ActivityShape) activitylist.get(i);
				nodeDto = shape.getNode_info();
				nodeDto.setWF_ID(flowDto.getWF_ID());
				nodeDto.setWF_TABLE_NAME(flowDto.getWF_TABLE_NAME());
				nodeDto.setID_COLUMN_NAME(flowDto.getID_COLUMN_NAME());
			}
		}
	}

	/**
	 * After the write, the canvas is cleared and the flow is read back from the tree selection.
	 * For a new flow, newUIFresh has just selected its new node, so the reload shows the flow as
	 * stored. Any exception in these steps shows the failure message.
	 */
	public void saveWorkFlowToDatabase() {
		try {
			curTool = null;
			updateWorkFlowInfo(designPagePanel.getPage());
			operate.saveWorkFlow(designPagePanel.getPage());
			MessageBox msg = new MessageBox("保存成功！", 2, 1);
			msg.setVisible(true);
			curTool = null;
			// Must run before getWorkFlowByte so a new flow's tree node exists and is selected
			// when the reload reads the selection.
			newUIFresh();
			designPagePanel.removeAll();
			designPagePanel.page.removeAll();
			designPagePanel.page.flow_info = new DTOWfFlow();
			designPagePanel.validate();
			repaint();
			getWorkFlowByte();
			selectTool.isEdited = false;
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox msg = new MessageBox("保存失败！" + e.getMessage()
					, 2, 1);
			msg.setVisible(true);
		}
	}

	// 保存新建流程界面生成
	private void newUIFresh() throws Exception {
		// Builds a tree node labelled with the flow's code and name, carrying wf_id, wf_code and
		// wf_name in an XMLData object like the rows loaded into the tree.
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) workFlowTree.getModel().getRoot();
		String wfCode = designPagePanel.getPage().flow_info.getWF_CODE().toString();
		String wfName = designPagePanel.getPage().flow_info.getWF_NAME().toString();
		PfTreeNode pfNode = new PfTreeNode();
		pfNode.setShowContent(wfCode + " " + wfName);
		pfNode.setValue(wfCode);
		XMLData tmp_xmldata = new XMLData();
		tmp_xmldata.put("wf_id", designPagePanel.getPage().flow_info.getWF_ID().toString());
		tmp_xmldata.put("wf_code", designPagePanel.getPage().flow_info.getWF_CODE().toString());
		tmp_xmldata.put("wf_name", designPagePanel.getPage().flow_info.getWF_NAME().toString());
		pfNode.setCustomerObject(tmp_xmldata);
		DefaultMutableTreeNode newModuleNode = new DefaultMutableTreeNode(pfNode);
		// 判定修改标志
		if (edit_type.equals("new")) {
			// Switching to "modify" keeps later saves of the same flow from adding it to the tree
			// again. The new node goes under the parent found from its code, or under the root
			// when none is found.
			edit_type = "modify";
			// 根据code查询父节点
			DefaultMutableTreeNode parentNode = workFlowTree.getParentNodeByChildCode(wfCode);
			if (parentNode == null)
				parentNode = rootNode;
			parentNode.add(newModuleNode);
			((DefaultTreeModel) workFlowTree.getModel()).nodeStructureChanged(parentNode);
			workFlowTree.scrollPathToVisible(new TreePath(newModuleNode.getPath()));
			workFlowTree.setSelectionPath(new TreePath(newModuleNode.getPath()));
		}
	}

	// 删除状态更新界面生成
	private void deleteUIFresh() {
		// 获取当前选中节点
		// 从数组中删除该节点
		PfTreeNode selectedPfTreeNode = workFlowTree.getSelectedPfTreeNode();
		// Removes the selected node's data row from the tree's list and then the node itself, and
		// tells the model its parent changed so the view redraws.
		if (selectedPfTreeNode != null) {
			Map m = (Map) selectedPfTreeNode.getCustomerObject();
			workFlowTree.getData().remove(m);
		}
		// 从树中删除该节点
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) workFlowTree.getLastSelectedPathComponent();
		workFlowTree.removeSelectionPath(new TreePath(node.getPath()));
		TreeNode parentNode = node.getParent();
		node.removeFromParent();
		((DefaultTreeModel) workFlowTree.getModel())
				.nodeStructureChanged((DefaultMutableTreeNode) parentNode);
	}

	/**
	 * Each dialog receives the live page and edits it directly; the canvas is invalidated and
	 * repainted first.
	 */
	private void showWorkFlowDlg(boolean is_new) {
		designPagePanel.invalidate();
		designPagePanel.repaint();
		new UIWorkFlowNew(Global.mainFrame, this,
				designPagePanel.getPage(), is_new);
	}

	private void showWorkFlowNodeDlg() {
		designPagePanel.invalidate();
		designPagePanel.repaint();
		new UINodeNew(Global.mainFrame, designPagePanel.getPage());
	}

	private void showWorkFlowLineDlg(String type) {
		designPagePanel.invalidate();
		designPagePanel.repaint();
		new UINodeRoutingNew(Global.mainFrame, designPagePanel.getPage(), type);
	}

	/**
	 * Snapshot first so undo restores the deleted shapes; an empty selection only shows a prompt.
	 */
	private void deleteShape() {
		if (designPagePanel.page.getSelShapeCount() > 0) {
			designPagePanel.page.undoRedo.push(designPagePanel.page);
			designPagePanel.page.removeSelects();
			designPagePanel.page.Select();
			designPagePanel.validate();
			repaint();
		} else {
			MessageBox msg2 = new MessageBox("请选择需要删除的对象！", 2, 1);
			msg2.setVisible(true);
		}
	}

	/**
	 * Runs the designer alone in an 800 by 600 frame that exits the program when closed.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.setTitle("工作流设计器");
		WFDesignerPanel iPanel = new WFDesignerPanel();
		iPanel.frame = frame;
		frame.getContentPane().add(iPanel);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(800, 600);
		frame.setVisible(true);
	}

	/**
	 * Lets the dialogs and helpers reach the page the canvas is editing.
	 */
	public Page getPage() {
		return designPagePanel.page;
	}

	public UIWorkFlowDesignOperation getUIOperate() {
		return operate;
	}

	/**
	 * Replaces the page contents from bytes and clears the undo stack, so undo cannot go back to
	 * the page that was shown before.
	 */
	public void setPagebytes(byte[] b) {
		designPagePanel.page.setBytes(b);
		designPagePanel.validate();
		designPagePanel.repaint();
		updateUI();
		designPagePanel.page.undoRedo.clear();
	}

	/**
	 * Asks refreshOrNot about each stored flow in turn, stopping after the first flow that returns
	 * true. Only when none returned true is every flow re-saved through saveRefreshNodeIDWorkFlow;
	 * both outcomes show the same success message.
	 */
	private void refreshAllWorkFlowNodeId() {
		try {
			List workFlowsList = operate.getAllWorkFlows();
			boolean flag = false;
			for (int j = 0; j < workFlowsList.size(); j++) {
				byte[] bytes1 = operate.getWorkFlow(((XMLData) workFlowsList
						.get(j)).get("wf_id").toString());
				// The check comes after the next flow's bytes are fetched, so one extra flow is
				// read after the first true result before the loop ends.
				if (flag) {
					break;
				}
				flag = operate.refreshOrNot(bytes1);
			}
			if (!flag) {
				for (int i = 0; i < workFlowsList.size(); i++) {
					byte[] bytes = operate.getWorkFlow(((XMLData) workFlowsList
							.get(i)).get("wf_id").toString());
					operate.saveRefreshNodeIDWorkFlow(bytes);
				}
				MessageBox msg = new MessageBox("刷新成功");
				msg.setVisible(true);
			} else {
				MessageBox msg = new MessageBox("刷新成功");
				msg.setVisible(true);
			}

		} catch (Exception e) {
			MessageBox msg = new MessageBox("刷新失败" + e.getMessage()
					, 2, 1);
			msg.setVisible(true);
			e.printStackTrace();
		}
	}

	/**
	 * 关闭工作流设计器，界面有修改未保存时提示保存
	 */
	public void close(){
		// Offers to save unsaved edits before the designer closes; isEdited is cleared before the
		// answer is checked.
		if(selectTool.isEdited){
			MessageBox msg = new MessageBox("界面没有保存，是否保存？",2,3);
			msg.setVisible(true);
            selectTool.isEdited = false;
            if(msg.result == 1){
            	saveWorkFlowToDatabase();
            }

		}
	}

	/**
	 * 校验工作流中开始节点和结束节点是否存在，若不存在，则提示
	 * 提示有问题是则返回错误提示
	 * @param page
	 * @return
	 */
	private String ValidateIfExistBeginAndEndNode(Page page) {
		// Example: a page with a begin node but no end node returns a question naming only the end
		// node, one with neither names both, and one with both returns "", which the save handler
		// treats as nothing to ask.
		String result = "";
		boolean existBeginNode = false;
		boolean existEndNode = false;
		List activityList = page.getActivityList();
		Iterator it = activityList.iterator();
		while (it.hasNext()) {
			AbstractShape shape = (AbstractShape) it.next();
			if (shape.getShape() == 3) {
				existBeginNode = true;
			}
			if (shape.getShape() == 4) {
				existEndNode = true;
			}
		}
		if (!existBeginNode) {
			result = "开始";
		}
		if (!existEndNode) {
			if ("".equals(result)) {
				result = "结束";
			} else {
				result = result + "和结束";
			}
		}
		if (!"".equals(result)) {
			result = "工作流中必须有" + result + "节点,是否确定要保存？"; 
		}
		return result;
	}

	/**
	 * 工作流文件(*.wkf)过滤器
	 * */
	class MyFilter extends FileFilter
	{
		/**
		 * Only names ending in ".wkf" pass this filter; getDescription gives the label the chooser
		 * shows for it.
		 */
		public boolean accept(File file)
		{
			String filename=file.getName();
			return(filename.endsWith(".wkf"));
		}
		public String getDescription()
		{
			return "*.wkf";
		}
    }
	
}
