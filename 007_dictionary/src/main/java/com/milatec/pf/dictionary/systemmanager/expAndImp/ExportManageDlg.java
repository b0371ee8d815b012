/*
 * Builds a modal dialog in which the user ticks entries in a checkable tree and exports them to a
 * file. initize reads the export configurations from a Spring bean file, fills the type combo box,
 * loads tree data through the first configuration's exporter bean, lays out components at fixed
 * pixel positions and wires the buttons; nothing is shown or wired until it is called, and
 * setDefalutCheckedItem only takes effect if called before it. The find buttons scan a preorder
 * list of tree nodes via findTextQuick, and the export button resolves a file name through
 * getFileName before exportToFile hands the tree to the exporter on a worker thread while a
 * progress dialog is shown. currentConfig, menuTree and saveFile are shared by all these steps.
 */
package com.milatec.pf.dictionary.systemmanager.expAndImp;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.springframework.beans.factory.BeanFactory;

/**
 * 基础数据的分类导出处理窗体
 * 
 * 
 */
@SuppressWarnings( { "unused", "unchecked", "restriction" })
public class ExportManageDlg extends JDialog {

	private static final long serialVersionUID = 4124663159076942727L;

	// 导出数据类型的下拉框
	private FComboBox exportTypeComboBox = new FComboBox();

	// 导出按钮
	private JButton exportButton = new JButton("导出(E)");

	// 取消按钮
	private JButton cancelButton = new JButton("取消(C)");

	// 文件选择控件
	private JFileChooser saveFile = new JFileChooser("C:\\");

	// 文件选择控件的sql文件过滤器
	private SQLFileFilter sqlFilter = new SQLFileFilter();

	// 文件选择控件的excel文件过滤器
	private XLSFileFilter xlsFilter = new XLSFileFilter();

	// 存放菜单组信息的滚动面板(菜单树即显示在这里面)
	private JScrollPane scrollPane;

	// 按钮面板对象
	JPanel groupButtonPanel = new JPanel();

	// 内容面板对象
	Container contentPane;

	// 存放菜单树的数据源
	List treeList = null;

	// Maps each configuration key to its getType() value; filled in initize alongside typeVector
	// and typeArray.
	Map sysMap = null;

	// 当某个菜单默认被选上,需要将这个默认选上的菜单选项的主键号取出来
	private String defalutCheckedItem = null;

	// 当前的导出类型
	ExportAndImportConfig currentConfig = null;

	// 可以导入的所有类型
	List factoryList = null;

	// Configuration keys in list order; index i here pairs with typeArray[i] as the combo box's
	// value and display text.
	Vector typeVector = null;

	// Configuration titles, sized to the factory list so each index matches typeVector.
	String[] typeArray = null;

	// 系统级或用户级用于判断导出菜单是系统级还是用户级,还是可导两者
	String sysAppOrUser = "";

	// 快速定位标签
	private JLabel quicklyFind = new JLabel("快速定位");

	// 快速定位的字段
	private JTextField dataField = null;

	// 快速定位按钮
	FButton xx = new FButton();

	private JButton affirmButton = new JButton("查找(S)");

	// 下一个按钮
	private JButton findNextButton = new JButton("下一个(N)");

	// 菜单树对象
	private FTree menuTree = null;

	// Target file chosen in the save dialog; read by the export worker thread rather than passed
	// to it.
	private File sqlFile = null;

	// Result written by the export thread and returned by exportToFile; starts as true.
	private boolean exportFlag = true;

	BufferedWriter sqlFileWriter = null;

	// Caller-supplied mode; "user" restricts the dialog to user data, anything else (including
	// null) to base data.
	private String type = null;

	/**
	 * 构造函数(默认为基础数据导出)
	 */
	public ExportManageDlg() {
		// Only creates the modal dialog owned by the main frame with an empty title; initize must
		// follow.
		super(Global.mainFrame, "", true);
	}

	public ExportManageDlg(String type) {
		super(Global.mainFrame, "", true);
		// Stored for initize, which compares it with "user" to choose the fixed export type.
		this.type = type;
	}

	// 界面初始化
	public void initize() {

		// 获得主框架的内容面板对象
		contentPane = getContentPane();

		// 设置内容面板没有布局
		contentPane.setLayout(null);

		// 获取系统编码或用户编码
		(Global.clientContext.getAttribute("user_sys_id")).toString();

		// 取得可导出的所有类型的数据
		BeanFactory beanFactory = BeanFactoryUtil
				.getBeanFactory("com/milatec/pf/dictionary/systemmanager/expAndImp/exportandimport.xml");

		// The bean "expAndImpFactory" supplies the list of export/import configurations that
		// drives the combo box and the tree.
		ExportAndImportFactory expandimpfactory = (ExportAndImportFactory) beanFactory
				.getBean("expAndImpFactory");

		factoryList = expandimpfactory.getImpAndExpList();

		Iterator it = factoryList.iterator();

		if (null != factoryList) {
			sysMap = new HashMap();

			typeVector = new Vector();

			typeArray = new String[factoryList.size()];
		}

		ExportAndImportConfig expandimpconfig = null;

		int i = 0;

		// 取得每种类型的设置信息,并放入类型Vector中,
		while (it.hasNext()) {
			// Each configuration contributes one key, one title and one key-to-type entry at the
			// same index i, so the three structures stay parallel.
			expandimpconfig = new ExportAndImportConfig();

			expandimpconfig = (ExportAndImportConfig) it.next();

			typeVector.add(expandimpconfig.getKey());

			typeArray[i] = expandimpconfig.getTitle();

			sysMap.put(expandimpconfig.getKey(), expandimpconfig.getType());// 将系统级或用户级Bean标识放入sysMap

			i++;
		}

		// 为导出类型的下拉框对象装入可导出数据的类型Vector(单显data,单显text)
		exportTypeComboBox.setRefModel(typeVector, typeArray);

		exportTypeComboBox.setTitle("导出类型:");

		if (typeVector != null) {

			exportTypeComboBox.setValue(typeVector.get(0));
		}

		// Type of the first configuration, which is also the combo box's default.
		sysAppOrUser = (String) sysMap.get((String) typeVector.get(0));

		// 将默认类型赋值给currentConfig
		setCurrentconfig(factoryList, (String) exportTypeComboBox.getValue());

		// 根据currentConfig的信息取出可导出的数据
		treeList = getXMLData(currentConfig);

		// 初始化导出的菜单树对象
		menuTree = new FTree();

		// 是由系统模块还是业务系统进入此窗口 如果是业务系统 只能导出用户级功能数据
		if ("user".equals(type)) {
			exportTypeComboBox.setValue("userdata");
			exportTypeComboBox.setEnabled(false);
			currentConfig.setTitle("用户数据");
		} else {
			exportTypeComboBox.setValue("basedata");
			exportTypeComboBox.setEnabled(false);
		}

		// In user mode the tree holds just the synthetic user-management node; otherwise entries
		// with chr_code SYS_USERMANAGE are removed from the loaded list.
		if ("userdata".equals(exportTypeComboBox.getValue())) {
			List temp = new ArrayList();
			temp.add(this.makeUserTableData());
			treeList = temp;
		} else {
			for (int j = 0; j < treeList.size(); j++) {
				if ("SYS_USERMANAGE".equals(((XMLData) treeList.get(j))
						.get("chr_code").toString())) {
					treeList.remove(j);
				}
			}
		}

		// 根据所得的xml信息赋值/绑定菜单
		menuTree.setData(treeList, currentConfig.getTitle());

		// 使菜单树处于多重勾选模式
		menuTree.setIsCheck(true);

		// A preset key first marks matching nodes by chr_id, then the loop selects the path of the
		// first node carrying that key so it is visible.
		if (defalutCheckedItem != null && !defalutCheckedItem.equals("")) {
			menuTree.markSelectionBySpecFieldValue("chr_id",
					defalutCheckedItem);

			// 菜单树察看若要全部被选上,还必须将树的路径设置
			Vector v = menuTree.getAllNodes();
			// Nodes whose PfTreeNode has no XMLData (such as a title root) are passed over.
			for (int k = 0; k < v.size(); k++) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) v.get(k);
				PfTreeNode pfNode = (PfTreeNode) node.getUserObject();

				XMLData xd = (XMLData) pfNode.getCustomerObject();
				if (xd != null) {
					// Matching stops at the first node whose chr_id equals the preset key, which is
					// selected by its path.
					if (xd.get("chr_id").equals(defalutCheckedItem)) {
						menuTree.setSelectionPath(new TreePath(node));

						menuTree.addSelectionPath(new TreePath(node.getPath()));

						menuTree.scrollPathToVisible(new TreePath(node));
						break;
					}
				}
			}
		}

		// 外部设置使树完成展开
		menuTree.expendedNode(menuTree.getRoot());

		// 得到一个带有菜单树的滚动面板
		scrollPane = new JScrollPane();
		// The tree is added to the viewport, so it scrolls inside the 650 by 400 area placed
		// below.
		scrollPane.setBackground(Color.blue);
		scrollPane.getViewport().add(menuTree, BorderLayout.WEST);

		// 导出类型下拉框的位置,边界,风格
		exportTypeComboBox.setBounds(10, 10, 150, 20);
		exportTypeComboBox.setProportion(0.4f);
		contentPane.add(exportTypeComboBox);

		quicklyFind.setBounds(330, 10, 50, 20);
		contentPane.add(quicklyFind);

		dataField = new JTextField();
		dataField.setBounds(380, 10, 90, 20);
		contentPane.add(dataField);

		affirmButton.setBounds(475, 8, 80, 25);
		// One font object is shared by both search buttons.
		Font fontset = new java.awt.Font("宋体", 0, 12);
		affirmButton.setFont(fontset);
		affirmButton.setMnemonic('S');
		contentPane.add(affirmButton);

		findNextButton.setBounds(560, 8, 95, 25);
		findNextButton.setFont(fontset);
		findNextButton.setMnemonic('N');
		contentPane.add(findNextButton);

		// 将滚动面板放入内容面板的指定位置,并设置大小
		scrollPane.setBounds(10, 35, 650, 400);
		contentPane.add(scrollPane);

		// 导出和取消按钮的位置,大小,风格

		exportButton.setBounds(485, 439, 80, 25);
		exportButton.setMnemonic('E');
		contentPane.add(exportButton);

		cancelButton.setBounds(575, 439, 80, 25);
		cancelButton.setMnemonic('C');
		contentPane.add(cancelButton);

		// 给"取消"按钮添加事件,按下取消按钮关闭窗口
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		// Each button gets a ButtonCursorListener so the cursor becomes a hand while over it.
		changeBtnShaps(cancelButton);
		// 显示所有菜单被勾选的路径
		if (menuTree != null
				&& (defalutCheckedItem == null || defalutCheckedItem.equals(""))) {
			// 查看菜单树中不是所有都被选上的，先将默认路径全部显示
			menuTree.addSelectionRow(1);
		}

		// 给快速定位查找添加事件
		affirmButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String findValue = dataField.getText().trim();
				// Mode 0 searches from the start of the node list for the first node whose shown
				// text contains the typed value.
				findTextQuick(findValue, 0, null, true);
			}
		});

		changeBtnShaps(affirmButton);

		findNextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// "Next" needs a current selection as its starting point; with nothing selected
				// the click does nothing.
				TreePath path = menuTree.getSelectionPath();
				if (path != null) {
					DefaultMutableTreeNode nodetree = (DefaultMutableTreeNode) path
							.getLastPathComponent();
					findTextQuick(dataField.getText().trim(), 2, nodetree,
							true);
				}
			}
		});

		changeBtnShaps(findNextButton);
		// 给"分类导出"下拉框添加值改变的监听,将xml信息赋给当前类型currentConfig

		exportTypeComboBox.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent vce) {
				// 取得用户选择的导出类型
				String theExpType = (String) exportTypeComboBox.getValue();
				// 设置currentConfig当前类型,传递当前类型的值,设定新类型的配置信息
				setCurrentconfig(factoryList, (String) exportTypeComboBox
						.getValue());
			}
		});

		// Export flow: require selected data, offer a save dialog with a timestamped default name,
		// normalise the chosen name's suffix, then run the export and report failure.
		exportButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// 得到菜单树上所有被选择的数据
				List selectedTree = menuTree.getAllSelectedDatas();

				// 检验菜单项是否被选择
				if (null == selectedTree) {
					// getAllSelectedDatas returning null is treated as nothing ticked.
					MessageBox.msgBox(this, "没有要导出的数据！", 0);

					return;
				}

				// 为"导出"按钮设定文件过滤器并创建导出对象
				saveFile.setApproveButtonText("确定");
				saveFile.addChoosableFileFilter(xlsFilter);
				saveFile.addChoosableFileFilter(sqlFilter);
				// 默认文件名,文件名称为"时间"+"默认文件类型中所设定的后辍"
				saveFile.setSelectedFile(new File(getFileName("")));
				// 文件选择对话框的标题
				saveFile.setDialogTitle("保存文件");
				// 显示文件保存对话框
				int result = saveFile.showSaveDialog(ExportManageDlg.this);

				// 如果选择"确认"
				if (result == JFileChooser.APPROVE_OPTION) {

					// The chosen path is passed through getFileName again so the current filter's
					// suffix is appended when missing.
					sqlFile = new File(getFileName(saveFile.getSelectedFile()
							.toString()));
					// 由导出类型所决定的将菜单树树由单独的线程包装,导出
					boolean importStatus = exportToFile(menuTree, sqlFile, "");
					// 检测导出是否有错
					if (!importStatus) {
						MessageBox
								.msgBox(
										this,
										"文件导出时出现错误，数据没有完全导出，请检查导出配置！",
										0);
					}
				}
			}
		});
		changeBtnShaps(exportButton);
		// 窗口关闭状态;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		// 窗口尺寸设置
		setResizable(false);
		// Fixed size matches the absolute bounds used above, since the content pane has no layout
		// manager.
		setSize(675, 500);
	}

	/**
	 * 构造用户管理数据
	 * 
	 * @return XMLData 用户管理数据
	 */
	private XMLData makeUserTableData() {
		// Synthetic single-row tree data used only in user mode; chr_code is the same value that
		// base-data mode removes from its list.
		XMLData data = new XMLData();
		data.put("chr_code", "SYS_USERMANAGE");
		data.put("where_sql", "");
		data.put("chr_name", "用户管理");
		data.put("parent_id", "a");
		data.put("chr_id", "YHGL");
		data.put("config_table_type", "1");
		return data;
	}

	/**
	 * 由所设置的导出类型和当前业务系统生成相应的导出菜单树
	 * 
	 * @param expType
	 *            导出类型
	 * @param sysId
	 *            当前的业务系统编号
	 */
	private void generateAndShowTree(String expType, String sysId) {
		// 由导出类型,业务系统编号得到当前生成菜单树的数据
		treeList = getXMLData(currentConfig);
		// 先删除以前的菜单树所有的数据
		menuTree.removeData();
		// 建立菜单树上的数据对应项 要传入ExportAndImportConfig的Title 例如 基础数据
		menuTree.setData(treeList, currentConfig.getTitle());
		// 正在生成菜单树时,对内存进行一次回收
		System.gc();

		// After the rebuild the row below the root is selected, as initize does; expType and sysId
		// are not read here.
		if (menuTree != null) {
			menuTree.addSelectionRow(1);
		}
	}

	/**
	 * 快速定位查找函数
	 * 
	 * @param value
	 * @param type
	 *            0：页面漫游 1： 逆向查找 2：递增查找
	 */
	public void findTextQuick(String value, int type,
			DefaultMutableTreeNode thisNode, boolean isShowMessageAllowed) {

		// Modes: 0 scans forward from the first node, 2 scans forward from the node after
		// thisNode, 1 scans backward from the node before thisNode. Example: nodes [root, A, B,
		// C], thisNode A, value matching B and C: mode 2 records n=1 at A and stops at B (z=2>1);
		// mode 1 from C records n=3 and stops at B.
		boolean isfind = false;
		Vector allNode = this.getAllNodes();

		DefaultMutableTreeNode node = new DefaultMutableTreeNode();
		DefaultMutableTreeNode nodethis = new DefaultMutableTreeNode();
		int n = -1;
		// Modes 0 and 2 share this forward loop; modes 1 and 2 find nothing when thisNode is null.
		if (type != 1)// 递增查找
		{

			for (int z = 0; z < allNode.size(); z++) {

				if (type == 2 && thisNode != null) {
					node = (DefaultMutableTreeNode) allNode.get(z);
					if (node.equals(thisNode)) {
						n = z;
					}
					if (((PfTreeNode) node.getUserObject()).getShowContent()
							.indexOf(value) >= 0 && z > n && n > -1) {
						isfind = true;
						break;
					}

				}

				// 页面漫游
				if (type == 0) {
					node = (DefaultMutableTreeNode) allNode.get(z);
					if (((PfTreeNode) node.getUserObject()).getShowContent()
							.indexOf(value) >= 0) {
						isfind = true;
						break;
					}

				}
			}
		} else {
			// 反向顺序搜索本结点前的所有结点
			for (int z = allNode.size() - 1; z >= 0; z--) {

				if (thisNode != null) {
					node = (DefaultMutableTreeNode) allNode.get(z);
					if (node.equals(thisNode)) {
						n = z;
					}
					if (((PfTreeNode) node.getUserObject()).getShowContent()
							.indexOf(value) >= 0 && z < n && n > -1) {
						isfind = true;
						break;
					}
				}
			}
		}

		// node now holds the match, or the last node visited when nothing matched; nodethis keeps
		// it for the selection step.
		nodethis = node;

		// 展开树和行的列表
		Vector partentNodes = new Vector();
		// For each visible row, the match is walked up through its parents until it equals that
		// row's node, collecting every parent on the way; the root's row ends any such walk.
		int rows = menuTree.getRowCount();

		for (int i = 0; i < rows; i++) {
			TreePath path = menuTree.getPathForRow(i);
			DefaultMutableTreeNode nodetree = (DefaultMutableTreeNode) path
					.getLastPathComponent();
			while (node != null && !node.equals(nodetree)) {

				DefaultMutableTreeNode nodetrees = (DefaultMutableTreeNode) node
						.getParent();
				node = nodetrees;
				partentNodes.add(nodetrees);
			}

			if (node == null) {
				continue;
			} else {
				menuTree.expandRow(i);

				// Ancestors are expanded from the highest down, because each child only gets a
				// visible row once its parent is expanded; row indexes are re-read for every
				// level.
				for (int k = partentNodes.size() - 1; k >= 0; k--) {
					int rowcount = menuTree.getRowCount();
					for (int j = 0; j < rowcount; j++) {

						TreePath pathtemp = menuTree.getPathForRow(j);
						DefaultMutableTreeNode nodetreetemp = (DefaultMutableTreeNode) pathtemp
								.getLastPathComponent();
						if (nodetreetemp.equals(partentNodes.get(k))) {
							menuTree.expandRow(j);
							menuTree.repaint();
							break;
						}
					}
				}
				// Only the first visible row reached by the walk is handled.
				break;
			}

		}

		// Row count is read again because the expansions above added rows.
		rows = menuTree.getRowCount();
		// 选择该行
		if (isfind) {
			for (int i = 0; i < rows; i++) {
				TreePath path = menuTree.getPathForRow(i);
				node = (DefaultMutableTreeNode) path.getLastPathComponent();
				if (node.equals(nodethis)) {

					menuTree.setSelectionRow(i);
					menuTree.expandRow(i);
					menuTree.requestFocus(true);

					menuTree.scrollRowToVisible(i);
					break;
				}
			}
		}

		// Mode 0 with no match clears marks and selects the first row; other modes ask whether to
		// wrap around and restart from the first node unless the search already began there.
		if (!isfind && isShowMessageAllowed) {
			if (type == 0) {
				JOptionPane.showMessageDialog(this, "未找到任何匹配数据!");
				menuTree.clearSelection();
				menuTree.clearAllSelectionMark();
				menuTree.setSelectionRow(0);
			} else {
				int yesno = JOptionPane.showConfirmDialog(this,
						"查找完毕! 是否返回顶部查找？", "查找下一个",
						JOptionPane.YES_NO_OPTION);
				if (yesno == JOptionPane.YES_OPTION && thisNode != null
						&& !thisNode.equals(allNode.get(0))) {
					findTextQuick(value, type,
							(DefaultMutableTreeNode) allNode.get(0), true);
				}
			}
		}
	}

	/**
	 * 获得所有树的节点Vector
	 * 
	 */
	public Vector getAllNodes() {
		// Preorder list: the root, then each child followed by its whole subtree; this order
		// defines "next" and "previous" for findTextQuick.
		Vector v = new Vector();
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) menuTree
				.getModel().getRoot();
		v.add(rootNode);
		getAllNodes(rootNode, v);
		return v;
	}

	// Recursive helper that appends rootNode's descendants depth-first, children in index order.
	public void getAllNodes(DefaultMutableTreeNode rootNode, Vector v) {
		int tempk = rootNode.getChildCount();
		for (int i = 0; i < tempk; i++) {
			DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode) rootNode
					.getChildAt(i);
			v.add(tempNode);

			getAllNodes(tempNode, v);
		}
	}

	// 设定新的导出配置类型
	private void setCurrentconfig(List list, String key) {
		// Scans the whole list, so if several keys match the last one wins; with no match
		// currentConfig keeps its previous value. key must be non-null.
		ExportAndImportConfig tempConfig = null;
		Iterator it = list.iterator();
		while (it.hasNext()) {
			tempConfig = new ExportAndImportConfig();
			tempConfig = (ExportAndImportConfig) it.next();

			if (key.equals(tempConfig.getKey())) {
				currentConfig = tempConfig;
			}
		}
	}

	// 根据当前配置信息得到所要导出的数据
	private List getXMLData(ExportAndImportConfig curconfig) {
		// 根据当期选择的导出配置得到导出配置信息列表
		List exportDefineList = currentConfig.getExportDefineList();
		// 根据当前导出配置信息得到导出配置信息对象
		ExportConfig tempconfig = (ExportConfig) exportDefineList.get(0);
		// 根据当前业务系统导出配置得到配置信息对象
		IConfigureExportor IconBean = tempconfig.getExportBean();
		// 读取数据库得到数据列表
		List listmenu = IconBean.readFromDB("");
		// Data comes from the currentConfig field and only the first ExportConfig of its list; the
		// curconfig argument is not read.
		return listmenu;
	}

	/**
	 * 导出到文件并调用实现类的方法
	 * 
	 * @param tree
	 *            FTree类的菜单树
	 * @param file
	 *            准备导出的文件对象
	 * @param subSysId
	 *            用户选择的要导出的业务系统编号
	 */
	private boolean exportToFile(FTree tree, File file, String subSysId) {

		// 根据当期选择的导出配置得到导出配置信息列表
		List exportDefineList = currentConfig.getExportDefineList();
		// 根据当前导出配置信息得到导出配置信息对象
		ExportConfig tempconfig = (ExportConfig) exportDefineList.get(0);
		// 根据当前业务系统导出配置得到配置信息对象
		final IConfigureExportor IconBean = tempconfig.getExportBean();

		//导出进度条
		ImportProgressDlg dlg = new ImportProgressDlg(this,"导出进度");
		// The exporter bean must be a BaseDataExport, otherwise this cast throws; it receives the
		// progress dialog and its total-progress observer before the thread starts.
		BaseDataExport bde = (BaseDataExport)IconBean;
		bde.setProgressDlg(dlg);
		bde.setTotalProgressObserver(dlg.getTotalProgressObserver());
		
		//用新线程导出
		Thread tt = new Thread(new Runnable() {
			public void run() {
				// Runs on a separate thread using the fields menuTree and sqlFile, not the tree
				// and file arguments.
				exportFlag = IconBean.exportToFile(menuTree, sqlFile, "");
			}
		});
		
		tt.start();
		// The thread is started before the progress dialog is shown, and exportFlag is read after
		// show() returns.
		dlg.show();
		return exportFlag;
	}

	/**
	 * 文件保存名称
	 * 
	 * @param tempFileName
	 *            Filechooser选择的文件名称,或是""
	 */
	private String getFileName(String tempFileName) {

		// An empty name yields a timestamp plus the lower-cased export type, e.g. type "XLS" gives
		// "yyyy-MM-dd_HHmmss.xls" filled with the current time.
		if (tempFileName.equals("")) {
			String fileName = "";
			String tempName = currentConfig.getExporttype();
			SimpleDateFormat dateformat = new SimpleDateFormat(
					"yyyy-MM-dd_HHmmss");
			String name = dateformat.format(new Date());
			fileName = name + "." + tempName.toLowerCase().toString();
			// 在确定显示所有文件的"*."情况下,设置过滤器,在filechooser中选择文件
			SetDefaultFileType(tempName);
			return fileName;
		}

		String tempStr = tempFileName.toLowerCase().toString();
		// The current filter's description minus its first character is used as the suffix; the
		// "所有文件" description returns the name untouched.
		String saveTypeFile = saveFile.getFileFilter().getDescription();
		// tempName 在下面起到保存后缀名的作用
		String tempName = saveTypeFile.substring(1);

		// 如果是显示所有文件设置,则直接返回选择的文件名称(后辍,需要用户自己设填写)
		if (saveTypeFile.equals("所有文件")) {
			return tempFileName;
		}
		// 显示特定文件设置,则先判断文件名称是否带后辍名,不带则需要设置默认后辍
		if (tempStr.endsWith(tempName)) {

			// The suffix test uses the lower-cased name, and a missing suffix is appended exactly
			// as taken from the description.
			return tempFileName;
		} else {
			return tempFileName + tempName;
		}
	}

	// 根据传送来的字符串,设置默认的文件类型
	public void SetDefaultFileType(String filetype) {

		// "xls" in any case selects the Excel filter; every other value falls back to the SQL
		// filter.
		if (filetype.toLowerCase().equals("xls"))
			saveFile.setFileFilter(xlsFilter);
		else
			saveFile.setFileFilter(sqlFilter);
	}

	private void changeBtnShaps(JButton button) {
		// Passes this dialog to the listener's ExportManageDlg constructor.
		button.addMouseListener(new ButtonCursorListener(this));
	}

	/**
	 * 当某个菜单默认被选上,需要将这个默认选上的树节点主键号取出来
	 * 
	 * @param defalutCheckedItem
	 *            需要默认被选上的树节点主键号
	 */
	public void setDefalutCheckedItem(String defalutCheckedItem) {
		// Read only inside initize, so it must be set before that call to preselect a node.
		this.defalutCheckedItem = defalutCheckedItem;
	}

}
