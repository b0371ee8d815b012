/*
 * Shows export/import configuration records as a two-level tree, with a card and a field table for
 * the selected record, and lets the user add, modify and delete records and export a template
 * file. initize builds the controls from an XML layout, loads the tree through refreshTree, wires
 * mouse and key handlers and picks the "basedata" export configuration, so it must run before
 * anything else. Mouse clicks, popup menu items and keys all lead into myAction or its btn* twins.
 * These open ExpimpConfigAddEditDlg or call the ISysConfig service, then rebuild the tree. The
 * card and field table contents are the shared state that modify reads back.
 */
package com.milatec.pf.dictionary.systemmanager.expAndImp;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.filechooser.FileFilter;

import org.springframework.beans.factory.BeanFactory;

/**
 *
 *数据字段管理窗口
 *
 */
public class ExpimpConfigManageDlg extends FPanel implements ActionListener
{
	private static final long serialVersionUID = -1470651759441227930L;

	private FPanel mainPanel = null;

	/**
	 * Holds group nodes (level "2") and record leaves (level "3"); it is package-visible.
	 */
	FTree tableTree = null;
	private FCard tableInfo = null;

	private FTable fieldsInfo = null;
	private ISysConfig sysConfigBO = null;

	/**
	 * Controls of type "button" collected in initize; each right click on the tree builds its
	 * popup from them.
	 */
	private List list = null; // 控件列表

	private JPopupMenu menu = null; //右键菜单

	/**
	 * When set, the add and modify dialogs opened from myAction are owned by this dialog instead
	 * of Global.mainFrame.
	 */
	private JDialog parentDialog = null; //父容器

	private JFileChooser saveFile = new JFileChooser("C:/"); //数据保存指定路径
	private XLSFileFilter xlsFilter = new XLSFileFilter();

	/**
	 * Export configuration whose key is "basedata", chosen at the end of initize; exportToFile
	 * reads its first export definition.
	 */
	ExportAndImportConfig currentConfig = null;

	/**
	 * Filters the tree: "user" keeps only table types starting with "301", null keeps only the
	 * others, and any other value leaves the tree empty.
	 */
	private String type = null;//在用户任务中标志此窗口


	public ExpimpConfigManageDlg()
	{
	}

	public ExpimpConfigManageDlg(String type)
	{
		this.type = type;
	}

	/**
	 * 全部控件构建
	 *
	 */
	public void initize()
	{
		UIControlFactory factory = new UIControlFactory(
				"com/milatec/pf/dictionary/systemmanager/expAndImp/UIExpimpConfigManageDlg.xml",
				true);
		try
		{
			setLayout(new BorderLayout());
			mainPanel = (FPanel) factory.createControl();
			add(mainPanel);
			tableTree = (FTree) mainPanel.getSubControl("tree_expimpTable");

			tableInfo = (FCard) mainPanel.getSubControl("card_displayed");
			fieldsInfo = (FTable) mainPanel.getSubControl("table_module");
			// refreshTree fills tableTree and clears tableInfo and fieldsInfo, so it can only run
			// after all three have been looked up.
			refreshTree();

			tableTree.addMouseListener(new RefMouseAdapter(this));
			// These keys match the popup mnemonics set in setTableMenuTextandShortcut: R deletes,
			// A adds, M modifies.
			tableTree.addKeyListener(new KeyAdapter()
			{


				public void keyPressed(KeyEvent event)
				{
					switch (event.getKeyCode())
					{
						case KeyEvent.VK_R :
							btnDeleteAction();
							break;
						case KeyEvent.VK_A :
							btnAddAction();
							break;
						case KeyEvent.VK_M :
							btnModifyAction();
					}
				}
			});

			list = UITools.getControlType(this, "button");

			UITools.mouseRightClickTree(tableTree);
			UITools.MouseRightKey(fieldsInfo);
			for (int i = 0; list != null && i < list.size(); i++)
			{
				// Compares the exact class name, so a subclass of FButton gets no listener.
				if (list.get(i).getClass().getName().equalsIgnoreCase("com.milatec.pf.control.FButton"))
				{
					FButton btn = (FButton) list.get(i);
					btn.addMouseListener(new RefMouseAdapter(this));
				}

			}

		}catch (ControlException e)
		{
			// On a layout failure the method returns before sorting is disabled and before
			// currentConfig is chosen, so template export has no configuration to use.
			e.printStackTrace();
			return;
		}

		fieldsInfo.setSortable(false);

		BeanFactory beanFactory = BeanFactoryUtil
				.getBeanFactory("com/milatec/pf/dictionary/systemmanager/expAndImp/exportandimport.xml");

		ExportAndImportFactory expandimpfactory = (ExportAndImportFactory) beanFactory
				.getBean("expAndImpFactory");

		List factoryList = expandimpfactory.getImpAndExpList();
		setCurrentconfig(factoryList,"basedata");
	}

	/**
	 * 树节点点击后显示相应数据到卡片及表格控件
	 *
	 * @param selectedData
	 */
	final void setData2DispCard(XMLData selectedData)
	{
		if (selectedData != null)
		{
			// The card is cleared first, then filled from the clicked node.
			tableInfo.setData(null);
			tableInfo.setData(selectedData);
			// Leaves keep the service record's own keys, including config_table_code; group nodes
			// lack that key, so null is passed to the service for them.
			String ctc = (String) selectedData.get("config_table_code");

			List ls = getSysConfigBO().getBaseDataFields(ctc);
			fieldsInfo.setData(ls);
		}else
		{
			// A null selection, also passed after a failed click, blanks both the table and the
			// card.
			fieldsInfo.setData((List) null);
			tableInfo.setData((XMLData) null);
		}
	}

	/**
	 * 获取系统配置业务对象
	 */
	private ISysConfig getSysConfigBO()
	{
		// Created on first use and cached, so every later call shares one service object.
		if (sysConfigBO == null)
		{
			BeanFactory beanFactory = BeanFactoryUtil
					.getBeanFactory("com/milatec/pf/dictionary/systemmanager/expAndImp/sysconfig_local.xml");
			sysConfigBO = (ISysConfig) beanFactory.getBean("sys.sysConfig");
		}
		return sysConfigBO;
	}

	/**
	 * 树节点初始化
	 */
	private void initExpimpTableTree(FTree tree, List expimpTables)
	{
		// The tree is emptied up front, so an empty record list leaves it blank after the early
		// return.
		tree.setData((List) null);
		List treeNodes = new ArrayList();
		Map m = new HashMap();
		Map lastL2Node;
		Map l2Types = new HashMap();
		Iterator it = expimpTables.iterator();
		if (!it.hasNext())
		{
			return;
		}
		if (null == type && "user".equals(type))
		{
			m = (Map) it.next();
			lastL2Node = new XMLData();
			String lastTableType = (String) m.get("table_type_name");
			setTreeNode(lastL2Node, "menuRoot", lastTableType, lastTableType, "", "2", "");
			treeNodes.add(lastL2Node);
			setTreeNode(m, lastTableType, m.get("config_table_code"), "", m
					.get("config_table_name"), "3", m.get("where_sql"));
			treeNodes.add(m);
		}
		while (it.hasNext())
		{
			m = (Map) it.next();
			// table_type_name must be present in every record, since startsWith is called on it.
			if ("user".equals(type) && ((String) m.get("table_type_name")).startsWith("301"))
			{
				String lastTableType = (String) m.get("table_type_name");
				// l2Types records which group nodes exist, so records of one type share a single
				// group node even when they are not adjacent; types A, B, A give two group nodes
				// and three leaves.
				if (!l2Types.containsKey(lastTableType))
				{
					lastL2Node = new XMLData();
					l2Types.put(lastTableType, lastL2Node);
					// Each table type gets one level-2 node under "menuRoot", keyed by its table
					// type name, and each shown record becomes a level-3 child of it.
					setTreeNode(lastL2Node, "menuRoot", lastTableType, lastTableType, "", "2", "");
					treeNodes.add(lastL2Node);
				}

				// The record map itself becomes the leaf: chr_id takes config_table_code, which
				// delete later passes to deleteExpimpConfig, and chr_name takes config_table_name.
				setTreeNode(m, lastTableType, m.get("config_table_code"), "", m
						.get("config_table_name"), "3", m.get("where_sql"));
				treeNodes.add(m);
			}else if (null == type && !((String) m.get("table_type_name")).startsWith("301"))
			{
				String lastTableType = (String) m.get("table_type_name");
				if (!l2Types.containsKey(lastTableType))
				{
					lastL2Node = new XMLData();
					l2Types.put(lastTableType, lastL2Node);
					setTreeNode(lastL2Node, "menuRoot", lastTableType, lastTableType, "", "2", "");
					treeNodes.add(lastL2Node);
				}
				setTreeNode(m, lastTableType, m.get("config_table_code"), "", m
						.get("config_table_name"), "3", m.get("where_sql"));
				treeNodes.add(m);
			}
		}

		// Each group node is added to the list before its first leaf.
		tree.setData(treeNodes);
	}

	public void actionPerformed(ActionEvent e)
	{

		// Popup items are named after the button ids, so a menu choice runs the same branch as
		// clicking the button.
		String id = ((JMenuItem) e.getSource()).getName();
		myAction(id);
	}

	/**
	 * 控件事件
	 */
	private void myAction(String id)
	{
		//增加 删除 修改 导出模板
		if (id.equalsIgnoreCase("btn_new"))
		{
			// refreshTree runs after show returns, so any saved change appears in the tree.
			if (parentDialog == null)
				new ExpimpConfigAddEditDlg(Global.mainFrame, "增加导出/导入配置信息", true).show();
			else
				new ExpimpConfigAddEditDlg(parentDialog, "增加导出/导入配置信息", true).show();
			refreshTree();
		}else if (id.equalsIgnoreCase("btn_modify"))
		{
			if (tableTree.getSelectedPfTreeNode() == null)
				new MessageBox("请选择要修改的导出/导入配置项！", 1).show();
			else
			{
				Map node = (Map) tableTree.getSelectedData();
				// Only leaves (level "3") stand for a stored record; group nodes are rejected with
				// a message.
				if ("3".equals(node.get("level")))
				{

					ExpimpConfigAddEditDlg dlg = null;
					if (parentDialog == null)
					{
						dlg = new ExpimpConfigAddEditDlg(Global.mainFrame, "修改导出/导入配置信息",
								true);
					}else
					{
						dlg = new ExpimpConfigAddEditDlg(parentDialog, "修改导出/导入配置信息", true);
					}
					dlg.setDialogType(ExpimpConfigAddEditDlg.EDIT_MODE);
					// The dialog gets the card and field table contents, which setData2DispCard
					// filled when the node was clicked.
					dlg.setData(tableInfo.getData(), fieldsInfo.getData());

					dlg.show();
					refreshTree();
				}else
				{
					new MessageBox("只能修改叶子节点！", 1).show();
				}
			}
		}else if (id.equalsIgnoreCase("btn_delete"))
		{
			if (tableTree.getSelectedPfTreeNode() == null)
				new MessageBox("请选择要删除的导出/导入配置项！", 1).show();
			else
			{
				Map node = (Map) tableTree.getSelectedData();
				if ("3".equals(node.get("level")))
				{
					String s = (String) node.get("chr_id");
					MessageBox mb = new MessageBox("是否确定删除该配置项？", 2, 3);
					mb.show();
					// Deletion runs only when the box result is 1; any other result leaves the
					// record in place.
					if (mb.result == 1)
					{
						//删除配置
						getSysConfigBO().deleteExpimpConfig(s);
						refreshTree();
					}
				}else
				{
					new MessageBox("只能删除叶子节点！", 1).show();
				}
			}
		}else if (id.equals("btn_export_template"))//导出模板
		{
			List selectedTree = tableTree.getData();

			// Group nodes have an empty chr_name, so this strips them and leaves only record
			// leaves; one group with two leaves goes from three entries to two, and the success
			// message reports 2.
			handelListHelper(selectedTree);

			if (selectedTree == null || selectedTree.isEmpty())
			{
				MessageBox.msgBox(this, "没有需要导出模板的数据！", 0);
				return;
			}


			File sqlFile = null; //数据保存文件
			int i = 0; //文件选择器是否点击保存按钮的标志

			saveFile.setApproveButtonText("确定");
			saveFile.addChoosableFileFilter(xlsFilter);
			//设置默认文件名并默认选中xls过滤器
			saveFile.setSelectedFile(new File(getFileName("")));
			//设置弹出的对话框的标题
			saveFile.setDialogTitle("保存文件");
			//打开文件保存对话框
			i = saveFile.showSaveDialog(this);

			if (i == JFileChooser.APPROVE_OPTION)
			{
				// Appends the active filter's suffix when the chosen name lacks it.
				sqlFile = new File(getFileName(saveFile.getSelectedFile().toString()));

				boolean importStatus = exportToFile(selectedTree, sqlFile, "");

				if (importStatus)
				{
					MessageBox.msgBox(this, "文件导出成功！共导出" + selectedTree.size()
							+ "条要素。", 2);
				}else
				{
					MessageBox.msgBox(this, "文件导出时出现错误！", 0);
				}

			}

		}
	}



	/**
	 * 刷新树
	 */
	private void refreshTree()
	{
		ISysConfig isc = getSysConfigBO();
		List expimpTablesInfo = isc.getExpimpTablesInfo();

		//初始化代码导出模块树
		initExpimpTableTree(tableTree, expimpTablesInfo);

		//表格清空
		fieldsInfo.setData((List) null);
		// After a rebuild the card and table show nothing until a node is clicked again.
		tableInfo.setData((XMLData) null);
	}

	/**
	 * Repeats the button wiring done in initize, adding another RefMouseAdapter to each FButton in
	 * list.
	 */
	public void menuMouseClickedListener()
	{
		for (int i = 0; list != null && i < list.size(); i++)
		{
			if (list.get(i).getClass().getName().equalsIgnoreCase("com.milatec.pf.control.FButton"))
			{
				FButton btn = (FButton) list.get(i);
				btn.addMouseListener(new RefMouseAdapter(this));
			}

		}
	}

	/**
	 * 处理鼠标点击事件
	 */
	public void mouseClicked(MouseEvent e)
	{
		String id = "";
		try
		{
			// Any event source with a public no-argument getId is handled; other sources throw and
			// land in the catch block.
			Method m = e.getSource().getClass().getMethod("getId", null);
			id = (String) m.invoke(e.getSource(), null);
			// Left clicks on the tree, single or double, end here; right and middle clicks fall
			// through to the last branch.
			if (id.equals("tree_expimpTable") && e.getButton() == MouseEvent.BUTTON1)
			{
				setData2DispCard(tableTree.getSelectedData());
			}else if (id.equals("btn_export_template"))
			{
				myAction(id);
			}else if (id.equals("btn_new"))
			{
				myAction(id);
			}else if (id.equals("btn_delete"))
			{
				myAction(id);
			}else if (id.equals("btn_modify"))
			{
				myAction(id);
			}else if (id.equalsIgnoreCase("tree_expimpTable"))
			{
				if (e.getClickCount() == 1)
				{
					setData2DispCard(tableTree.getSelectedData());
					if (e.getButton() == MouseEvent.BUTTON3)
					{
						// A fresh popup is built from the button list on every right click, so
						// each of its items gets this class as a listener once.
						menu = com.milatec.pf.control.UITools.createPopupMenuFromButton(list);

						setTableMenuTextandShortcut(menu);
						menu.show(tableTree, e.getX(), e.getY());
					}

				}else if (e.getClickCount() == 2)
				{
					if (tableTree.getRowForLocation(e.getX(), e.getY()) != -1
							&& tableTree.getSelectionCount() > 0
							&& tableTree.getSelectedData() != null)
					{
					}
				}
			}
		}catch (Exception e1)
		{
			e1.printStackTrace();
			// id stays empty when getId itself failed, so the message box appears only for
			// failures after the id was read; the card is cleared in every case.
			if (id != null && !"".equals(id))
			{
				MessageBox.msgBox(this, "操作失败：" + e1.getMessage(), 0);
			}
			setData2DispCard(null);
		}
	}

	// 处理list，去除名称为空的节点
	private void handelListHelper(List selectedTree)
	{
		// Walks backwards so that removing an entry does not shift entries not yet checked.
		for (int i = selectedTree.size() - 1; i >= 0; i--)
		{
			XMLData xd = (XMLData) selectedTree.get(i);
			if (xd.get("chr_name") == null || "".equals(xd.get("chr_name")))
			{
				selectedTree.remove(i);
			}
		}
	}

	public void btnDeleteAction()
	{
		// The key-driven twin of the btn_delete branch in myAction.
		if (tableTree.getSelectedPfTreeNode() == null)
		{
			new MessageBox("请选择要删除的导出/导入配置项！", 1).show();
			return;
		}

		Map node = (Map) tableTree.getSelectedData();
		if ("3".equals(node.get("level")))
		{
			String s = (String) node.get("chr_id");
			MessageBox mb = new MessageBox("是否确定删除该配置项？", 2, 3);
			mb.show();
			if (mb.result == 1)
			{
				//删除配置
				getSysConfigBO().deleteExpimpConfig(s);
				refreshTree();
			}
		}else
		{
			new MessageBox("只能删除叶子节点！", 1).show();
		}
	}

	public void btnAddAction()
	{
		// Unlike myAction, this always uses Global.mainFrame as owner and ignores parentDialog.
		new ExpimpConfigAddEditDlg(Global.mainFrame, "增加导出/导入配置信息", true).show();
		refreshTree();
	}

	public void btnModifyAction()
	{
		if (tableTree.getSelectedPfTreeNode() == null)
		{
			new MessageBox("请选择要修改的导出/导入配置项！", 1).show();
			return;
		}

		Map node = (Map) tableTree.getSelectedData();
		if ("3".equals(node.get("level")))
		{

			ExpimpConfigAddEditDlg dlg = null;
			// Like add, this uses Global.mainFrame as owner and passes the card and table contents
			// last shown.
			dlg = new ExpimpConfigAddEditDlg(Global.mainFrame, "修改导出/导入配置信息", true);
			dlg.setDialogType(ExpimpConfigAddEditDlg.EDIT_MODE);
			dlg.setData(tableInfo.getData(), fieldsInfo.getData());

			dlg.show();
			refreshTree();
		}else
		{
			new MessageBox("只能修改叶子节点！", 1).show();
		}
	}

	/**
	 * 设置右键弹出菜单的名字
	 *
	 * @param menu
	 */
	public void setTableMenuTextandShortcut(JPopupMenu menu)
	{
		// Items not named after one of these four buttons keep their text and get no listener.
		for (int i = 0; i < menu.getComponentCount(); i++)
		{
			if ("btn_delete".equals(menu.getComponent(i).getName()))
			{
				((JMenuItem) menu.getComponent(i)).setText("删除(R)");
				((JMenuItem) menu.getComponent(i)).setMnemonic('R');
				((JMenuItem) menu.getComponent(i)).addActionListener(this);
			}else if ("btn_new".equals(menu.getComponent(i).getName()))
			{
				((JMenuItem) menu.getComponent(i)).setText("增加(A)");
				((JMenuItem) menu.getComponent(i)).setMnemonic('A');
				((JMenuItem) menu.getComponent(i)).addActionListener(this);
			}else if ("btn_modify".equals(menu.getComponent(i).getName()))
			{
				((JMenuItem) menu.getComponent(i)).setText("修改(M)");
				((JMenuItem) menu.getComponent(i)).setMnemonic('M');
				((JMenuItem) menu.getComponent(i)).addActionListener(this);
			}else if ("btn_export_template".equals(menu.getComponent(i).getName()))
			{
				((JMenuItem) menu.getComponent(i)).setText("导出模板(E)");
				((JMenuItem) menu.getComponent(i)).setMnemonic('E');
				((JMenuItem) menu.getComponent(i)).addActionListener(this);
			}
		}
	}

	/**
	 * Only affects dialogs opened afterwards through myAction.
	 */
	public void setParentDialog(JDialog parentDialog)
	{
		this.parentDialog = parentDialog;
	}

	/**
	 * 说明 : 根据选择的后缀类型和用户输入的文件名生成保存时的文件名
	 *
	 * @param tempFileName
	 *            用户输入的文件名；为空时生成以当前时间命名的xls文件名，
	 *            无所选后缀时补上后缀
	 */
	private String getFileName(String tempFileName)
	{
		String fileName = "";
		String tempName = "";
		// An empty name yields a timestamp name in the form yyyy-MM-dd_HHmmss.xls and selects the
		// xls filter so the chooser opens with it.
		if (tempFileName.equals(""))
		{
			String name = "";
			tempName = "xls";
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd_HHmmss");
			name = dateformat.format(new Date());
			fileName = name + "." + tempName.toLowerCase().toString();
			SetDefaultFileType(tempName);
			return fileName;
		}
		String tempStr = tempFileName.toLowerCase().toString();
		String saveTypeFile = saveFile.getFileFilter().getDescription();
		// The suffix is the filter description minus its first character, so a description "*.xls"
		// gives ".xls" and "report" becomes "report.xls"; "a.XLS" is kept as is because only the
		// typed name is lower-cased before the check.
		tempName = saveTypeFile.substring(1);
		// With the all-files filter no suffix is added.
		if (saveTypeFile.equals("所有文件"))
		{
			return tempFileName;
		}else
		{
			if (tempStr.endsWith(tempName))
			{
				return tempFileName;
			}else
			{
				return tempFileName + tempName;
			}
		}
	}

	public void SetDefaultFileType(String filetype)
	{

		// Matches case-insensitively; any other type leaves the current filter unchanged.
		if (filetype.toLowerCase().equals("xls"))
		{
			saveFile.setFileFilter(xlsFilter);
		}
	}

	private boolean exportToFile(List menuTreeNodes, File sqlFile, String subSysId)
	{
		boolean flag;

		// Requires initize to have found a "basedata" config with at least one export definition;
		// the first definition's bean writes the file, and its boolean becomes the result.
		List exportDefineList =currentConfig.getExportDefineList();
		ExportConfig tempconfig = (ExportConfig) exportDefineList.get(0);
		IConfigureExportor IconBean = tempconfig.getExportBean();

		flag = IconBean.exportToTemplateFile(menuTreeNodes,sqlFile);

		return flag;
	}

	private void setCurrentconfig(List list,String key){
		ExportAndImportConfig tempConfig = null;
		Iterator it = list.iterator();
		while(it.hasNext()){
			tempConfig = new ExportAndImportConfig();
			tempConfig = (ExportAndImportConfig)it.next();

			// Every entry is checked, so when several share the key the last one wins; with no
			// match currentConfig keeps its previous value.
			if(key.equals(tempConfig.getKey())){
				currentConfig = tempConfig;
			}
		}
	}

	// 给树的节点赋值
	private void setTreeNode(Map xd, Object parent_id, Object chr_id, Object chr_code,
			Object chr_name, Object level, Object where_sql)
	{

		// Writes these six keys into the given map in place, overwriting any keys of the same
		// name; level is what the modify and delete checks read.
		xd.put("parent_id", parent_id);
		xd.put("chr_id", chr_id);
		xd.put("chr_code", chr_code);
		xd.put("chr_name", chr_name);
		xd.put("level", level);
		xd.put("where_sql", where_sql);

	}
}
