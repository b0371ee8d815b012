/*
 * Runs a Swing panel for maintaining system users. jbInit builds it from an XML layout, loads the
 * user tree from SHUserOperation, and wires buttons, tree clicks and a right-click menu. Button
 * and tree clicks reach mouseClicked, which picks an action by the source control's getId value.
 * Menu items reach actionPerformed, which passes the item name to myAction, a second dispatcher
 * over the same ids. Selecting a user fills a detail card plus role and organization text areas
 * from fresh lookups. When the client attribute switch01 is "1", only the modify action stays
 * enabled.
 */
package com.milatec.pf.framework.sysuser.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.dictionary.systemmanager.expAndImp.ExportAndImportConfig;
import com.milatec.pf.dictionary.systemmanager.expAndImp.ExportConfig;
import com.milatec.pf.dictionary.systemmanager.expAndImp.ExportManageDlg;
import com.milatec.pf.dictionary.systemmanager.expAndImp.IConfigureExportor;
import com.milatec.pf.dictionary.systemmanager.expAndImp.ImportManageDlg;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.framework.systemmanager.help.action.FrameHelpAction;
import com.milatec.pf.framework.systemmanager.sysrole.ui.UISysRoleOperation;
import com.milatec.pf.rule.systemmanager.ui.UISysRightGroupMainDialog;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Resource;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.Color;
import java.awt.Component;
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
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Keeps the layout's controls in fields so the two dispatchers, the detail refresh and the export
 * helpers all work on the same tree, card and file chooser.
 */
public class SHUserMainPanel extends FModulePanel implements ActionListener {

	private static final long serialVersionUID = 10000000000L;
	/**
	 * Source of user trees, user rows, organizations and the delete calls; srop below supplies
	 * only the role lists shown in the role area.
	 */
	private SHUserOperation suop = new SHUserOperation();
	private UISysRoleOperation srop = new UISysRoleOperation();
	
	private FPanel sysUserPanel = null; // 系统用户整个系统面板
	FTree sysUserTree = null; // 系统用户树
	private FCard sysUserDispCard = null; // 系统用户详细信息
	private FComboBox stateCombox = null; // 用户状态[启用、禁用]
	private FTreeAssistInput belongOrgTreeAsis = null; // 所属机构组件
	/**
	 * One chooser is shared by both template exports, so its title, button text, filter and
	 * selected file carry over from one export to the next.
	 */
	private JFileChooser saveFile = new JFileChooser("C:\\");
	private JPopupMenu menu = null; // 右键菜单
	/**
	 * getFileName and SetDefaultFileType rely on this filter's description to choose the extension
	 * they append.
	 */
	private XLSFileFilter xlsFilter = new XLSFileFilter(this);
	/**
	 * The export helpers read the export definition list from this config and always take its
	 * first ExportConfig entry.
	 */
	ExportAndImportConfig currentConfig = null; // 导出导入配置
	/**
	 * setData4DispCard fills this area with the organization names from getOrgValue, one per line.
	 */
	private FTextArea Area2 = null;

	
	/**
	 * 用户主表面板构造方法
	 */
	public SHUserMainPanel() {
		// jbInit already catches and logs its own errors, so this outer catch only covers failures
		// that escape it.
		try {
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}
	

	/**
	 * 初始化系统用户页面
	 * 
	 * @throws Exception
	 */
	public void jbInit() throws Exception {
		// Every sub-control is looked up by its id in the XML layout, so renaming an id in the
		// layout breaks the matching cast or lookup here.
		try {
			UIControlFactory f = new UIControlFactory(
					"com/milatec/pf/framework/sysuser/ui/UISysUserMain.xml", true);
			sysUserPanel = (FPanel) f.createControl(); // 初始化用户整个系统面板
			this.add(sysUserPanel);
			FCard CardD = (FCard) sysUserPanel.getSubControl("card_displayed2");
			TitledBorder border1 = new TitledBorder("用户信息"); // 更新中间余下组件边框
			border1.setTitleColor(Color.blue);
			CardD.setBorder(border1);

			FTextArea Area1 = (FTextArea) sysUserPanel
					.getSubControl("deploy_info_id");
			TitledBorder border2 = new TitledBorder("角色信息"); // 更新中间余下组件边框
			border2.setTitleColor(Color.blue);
			Area1.setBorder(border2);
			Area2 = (FTextArea) sysUserPanel.getSubControl("role_id");
			TitledBorder border3 = new TitledBorder("权限信息");
			border3.setTitleColor(Color.blue);
			Area2.setBorder(border3);

			// switch01 is read once here, and null becomes "" so the equals checks below don't
			// throw when the attribute is missing.
			String sw01 = (String) Global.clientContext.getAttribute("switch01");
			if (sw01 == null) sw01 = "";

			sysUserTree = (FTree) sysUserPanel.getSubControl("tree_sysuser");
			// The renderer chooses a leaf icon from each node's enabled flag.
			sysUserTree.setCellRenderer(new TreeCellRenderer(this));
			// The first load shows every user under a root labelled "用户"; later reloads call
			// setData without that label.
			List sysUsersList = suop.getUserTree();
			sysUserTree.setData(sysUsersList, "用户");

			sysUserDispCard = (FCard) sysUserPanel
					.getSubControl("card_displayed2");
			// 将从数据库中取到的所有机构类型填充给机构组合框并置为空
			FComboBox orgTypeCombox = (FComboBox) sysUserPanel
					.getSubControl("belong_type");
			orgTypeCombox.setRefModel(suop.getSysOrgtypeCodes(), suop
					.getSysOrgtypesDispName());
			// Clearing the value leaves the type combo blank until a user's data is put into the
			// card.
			orgTypeCombox.setValue(null);
			
			FComboBox security_level = (FComboBox) sysUserPanel.getSubControl("security_level");
			Vector v = new Vector();
			v.add("0");
			v.add("1");
			// The stored values "0" and "1" map in order to the two display names, password check
			// and CA authentication.
			security_level.setRefModel(v, new String[] {"密码验证", "CA认证"});
			security_level.setValue(null);
			
			belongOrgTreeAsis = (FTreeAssistInput) sysUserPanel
					.getSubControl("belong_org"); // 所属机构

			// Tree clicks come back to this panel, where mouseClicked recognises the tree by its
			// id "tree_sysuser".
			sysUserTree.addMouseListener(new RefMouseAdapter(this));// 当鼠标双击时
			// 在components中选择,显示相应的Panel

			sysUserTree.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_UP
							|| e.getKeyCode() == KeyEvent.VK_DOWN) {
						setData4DispCard(sysUserTree.getSelectedData());
					}
				}
			});

			// Only components whose class is exactly FButton get wired, because the test compares
			// class names, so subclasses are skipped.
			List list = UITools.getControlType(this, "button"); // 绑定按钮
			for (int i = 0; (list != null) && (i < list.size()); i++) {
				if (((Component) list.get(i)).getClass().getName()
						.equalsIgnoreCase("com.milatec.pf.control.FButton")) {
					// With switch01 "1", only btn_modify gets a click listener and every other
					// button is disabled.
					if (sw01.equals("1")) { // 开关switch01为1时仅保留修改按钮可用
						if ("btn_modify".equals(((FButton) list.get(i)).getId())) {
							((FButton) list.get(i))
									.addMouseListener(new RefMouseAdapter(this));
						} else {
							((FButton) list.get(i)).setEnabled(false);
						}
					} else {
						((FButton) list.get(i))
								.addMouseListener(new RefMouseAdapter(this));
					}
				}
			}

			UITools.mouseRightClickTree(sysUserTree);
			// The popup items are built from the same button list and carry the button ids as
			// names, which the loop below and actionPerformed rely on.
			menu = UITools.createPopupMenuFromButton(list);
			// New, delete and modify get fixed labels and mnemonics. Every item except modify is
			// disabled instead of wired when switch01 is "1".
			for (int iii = 0; iii < menu.getComponentCount(); iii++) {
				if ("btn_new".equals(menu.getComponent(iii).getName())) {
					((JMenuItem) menu.getComponent(iii)).setText("增加 (A)");
					((JMenuItem) menu.getComponent(iii))
							.setMnemonic(KeyEvent.VK_A);
					if (!sw01.equals("1")) {
						((JMenuItem) menu.getComponent(iii))
								.addActionListener(this);
					} else {
						((JMenuItem) menu.getComponent(iii)).setEnabled(false);
					}
				} else if ("btn_delete".equals(menu.getComponent(iii).getName())) {
					((JMenuItem) menu.getComponent(iii)).setText("删除 (R)");
					((JMenuItem) menu.getComponent(iii))
							.setMnemonic(KeyEvent.VK_R);
					if (!sw01.equals("1")) {
						((JMenuItem) menu.getComponent(iii))
								.addActionListener(this);
					} else {
						((JMenuItem) menu.getComponent(iii)).setEnabled(false);
					}
				} else if ("btn_modify".equals(menu.getComponent(iii).getName())) {
					((JMenuItem) menu.getComponent(iii)).setText("修改 (M)");
					((JMenuItem) menu.getComponent(iii))
							.setMnemonic(KeyEvent.VK_M);
					((JMenuItem) menu.getComponent(iii))
							.addActionListener(this);
				} else if (menu.getComponent(iii) instanceof JMenuItem) {
					if (!sw01.equals("1")) {
						((JMenuItem) menu.getComponent(iii))
								.addActionListener(this);
					} else {
						((JMenuItem) menu.getComponent(iii)).setEnabled(false);
					}
				}
			}
			sysUserTree.updateUI(); // 更新用户树形结构

		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
	}

	/**
	 *  根据用户启用标志重新获得用户树
	 */
	protected void refleshUserTree() {
		try {
			List uList = new ArrayList();
			// "2" loads all users, "1" loads enabled users, and any other value loads disabled
			// users. This panel's layout has no state combo, so without one it loads all users,
			// as jbInit does.
			if (stateCombox == null || "2".equals(stateCombox.getValue())) {
				uList = suop.getUserTree();
			} else {
				if ("1".equals(stateCombox.getValue())) {
					uList = suop.findUserTreeByConditionAndEnabled("", true);
				} else {
					uList = suop.findUserTreeByConditionAndEnabled("", false);
				}
			}
			// Existing nodes are removed before the new list is set, so the reload cannot leave
			// stale users behind.
			sysUserTree.removeAll(); // 先清空用户树中的数据
			sysUserTree.setData(uList);
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
	}

	/**
	 * @todo 对于系统用户表面板中的各种鼠标事件进行相应的处理 左键点击[用户树]时,*显示选择用户的数据信息 右键点击[用户树]节点时,*弹出右键菜单选择操作
	 *       点击[各个按钮]时,*弹出相应的对话框供用户进行相应操作
	 * @param e
	 *            鼠标事件
	 */
	public void mouseClicked(MouseEvent e) {
		// id stays "" for any button other than left or right, so middle clicks match no branch
		// below and do nothing.
		String id = "";
		if (e.getButton() == MouseEvent.BUTTON1
				|| e.getButton() == MouseEvent.BUTTON3) {
			try {
				// A null parameter list asks reflection for the no-argument getId. A source
				// without that method is logged and the click is dropped.
				Method m = e.getSource().getClass()
						.getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}

		if (id.equalsIgnoreCase("btn_new")) { // 增加

			// The dialog gets this panel and the tree. The tree is reloaded from the database once
			// the constructor returns.
			new SHUserNew(Global.mainFrame, this, sysUserTree);
			try {
				List sysUsersList = suop.getUserTree();
				sysUserTree.setData(sysUsersList);// 更新用户树
				sysUserTree.updateUI();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return;
		} else if (id.equalsIgnoreCase("btn_input")) {
			ImportManageDlg dlg = new ImportManageDlg("user");//用户数据导入标准导入程序;
			dlg.initize();//初始化数据;
			dlg.setModal(true);
			Tools.centerWindow(dlg);
			// The dialog is modal, so setVisible blocks until the import dialog closes, and the
			// reload below sees the imported users.
			dlg.setVisible(true);
			// 更新用户树
			try {
				// The tree is emptied and repainted before the reload, so nothing from the old
				// list stays visible while the new list loads.
				sysUserTree.setData(new ArrayList());
				sysUserTree.updateUI();
				List sysUsersList = suop.getUserTree();
				sysUserTree.setData(sysUsersList);// 更新用户树
				sysUserTree.updateUI();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else if (id.equalsIgnoreCase("btn_expblank")) {//导出空模板
			// The list holds one fixed entry that has a chr_name, so handelListHelper keeps it and
			// the empty-list warning only guards later changes.
			List selectedTree =getUserTableConfig();//仅用户管理导出
			handelListHelper(selectedTree);
			if(selectedTree == null || selectedTree.isEmpty()){
				MessageBox.msgBox(this, "没有需要导出模板的数据！", 0);
				return ;
			}
			File sqlFile = null;
			saveFile.setApproveButtonText("确定");
			saveFile.addChoosableFileFilter(xlsFilter);//添加文件过滤器
			// An empty argument makes getFileName build a timestamped name of the form
			// yyyy-MM-dd_HHmmss.xls and select the xls filter.
			saveFile.setSelectedFile(new File(this.getFileName(""))); // 设置默认文件名称
			saveFile.setDialogTitle("保存文件");
			int result = saveFile.showSaveDialog(this);
			if (result == JFileChooser.APPROVE_OPTION) {
				// getFileName appends the chosen filter's extension when the typed name lacks it.
				sqlFile = new File(this.getFileName(saveFile.getSelectedFile()
						.toString()));
				boolean importStatus = exportToFile(selectedTree, sqlFile,"");//导出数据
				if (importStatus) {
					MessageBox.msgBox(this, "文件导出成功！", 2);
				}
				else {
					MessageBox.msgBox(this, "文件导出时出现错误！", 0);
				}
			}

			return;
		} else if (id.equalsIgnoreCase("btn_expen")) {//导出机构模板
 			// getOrgTableConfig has already shown its own message whenever it returns an empty
 			// list, so this returns silently.
 			List selectedTree =getOrgTableConfig();//按单位导出机构模板
 			handelListHelper(selectedTree);
 			if(selectedTree.size() ==0)return ;
 			boolean haveUser = false;
 			// Only direct children of the selected unit are checked. At least one child must carry
 			// a user_id, otherwise there are no unit users to put in the template.
 			DefaultMutableTreeNode root = (DefaultMutableTreeNode) sysUserTree.getLastSelectedPathComponent();
 			for(int i = 0; i < root.getChildCount(); i ++){
 				DefaultMutableTreeNode node = (DefaultMutableTreeNode)root.getChildAt(i);
 				if(null != (((XMLData)((PfTreeNode)node.getUserObject()).getCustomerObject()).get("user_id"))){
 					haveUser = true;
 				}
 			}
 			if(!haveUser){
 				MessageBox.msgBox(this, "该单位本级下没有预算单位用户！", 0);
 				return ;
 			}
 			File sqlFile = null;
 			saveFile.setApproveButtonText("确定");
 			saveFile.addChoosableFileFilter(xlsFilter);//添加文件过滤器
 			saveFile.setSelectedFile(new File(this.getFileName(""))); // 设置默认文件名称
 			saveFile.setDialogTitle("保存文件");
 			int result = saveFile.showSaveDialog(this);
 			if (result == JFileChooser.APPROVE_OPTION) {
 				sqlFile = new File(this.getFileName(saveFile.getSelectedFile()
 						.toString()));
 				boolean importStatus = exportOrgTemplateToFile(selectedTree, sqlFile);//导出数据
 				if (importStatus) {
 					MessageBox.msgBox(this, "文件导出成功！", 2);
 				}
 				else {
 					MessageBox.msgBox(this, "文件导出时出现错误！", 0);
 				}
 			}

		}
		else if (id.equalsIgnoreCase("btn_rightGroup")) { // 权限组
			// Opens the rights-group dialog without reloading the tree, because user data is not
			// changed here.
			new UISysRightGroupMainDialog(Global.mainFrame);
		} else if (id.equalsIgnoreCase("btn_output")) {//导出
			ExportManageDlg dlg = new ExportManageDlg("user");//用户数据导出标准导出程序
			dlg.initize();//初始化数据
			dlg.setModal(true);
			dlg.setTitle("用户数据导出");
			Tools.centerWindow(dlg);
			dlg.setVisible(true);
		} else if (id.equalsIgnoreCase("btn_batch")) { // 批量
			// 根据所选取的分类项进行新增、修改等操作
			new UIBatchRoleDialog(Global.mainFrame, this);
			// 更新用户树
			try {
				List sysUsersList = suop.getUserTree();
				sysUserTree.setData(sysUsersList);// 更新用户树
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else if (id.equalsIgnoreCase("btn_delete")) { // 删除
			// A delete passes several checks in order: a user node with a non-empty user_id, not
			// the logged-in user, not the user code "999999999", confirmation, and no child nodes.
			if (sysUserTree.getSelectionCount() > 0) {
				try {
					if (null != sysUserTree.getSelectedData().get("user_id")
							&& !"".equals(sysUserTree.getSelectedData().get(
									"user_id").toString())) {
						// Compares against the user_id of the current client session, so an
						// operator cannot delete their own account.
						if (((String) Global.clientContext
								.getAttribute("user_id")).equals(sysUserTree
								.getSelectedData().get("user_id").toString())) {
							MessageBox ms = new MessageBox("不能删除当前用户！",
									3, 1);
							ms.setVisible(true);
							return;
						}
						if ("999999999".equals(sysUserTree.getSelectedData()
								.get("user_code").toString())) {
							MessageBox ms = new MessageBox("不能删除'999999999'用户！",
									3, 1);
							ms.setVisible(true);
							return;
						}
						MessageBox m = new MessageBox("确定删除此用户？",
								3, 3);
						m.setVisible(true);
						// 判断要删除的节点有无子节点
						if (m.result == 1) {
							DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysUserTree
									.getLastSelectedPathComponent();
							if (selectedNode.getChildCount() > 0) {
								MessageBox mg = new MessageBox(
										"存在子节点，请先删除子节点再删除父节点!",
										0, 1);
								mg.setVisible(true);
								return;
							} else {
								// 判断下一个兄弟节点有无下一级树节点
								int x = 0;
								if (selectedNode.getNextSibling() != null) {// 此节点存在下一个兄弟节点
									if (selectedNode.getNextSibling().getChildCount() > 0) {// 有下级树节点
										x = sysUserTree
												.getRowForPath(sysUserTree
														.getLeadSelectionPath()) - 1;

									} else {
										x = sysUserTree
												.getRowForPath(sysUserTree
														.getLeadSelectionPath());

									}
								} else {
									x = sysUserTree
											.getRowForPath(sysUserTree
													.getLeadSelectionPath()) - 1;
								}
								XMLData seletedData = sysUserTree
										.getSelectedData();
								String userId = seletedData.get("user_id")
										.toString();
								// When role links exist, a second confirmation lists the linked
								// table names. Declining returns before anything is deleted.
								if (getAssociatedTableNameByUserId(userId) != null) {
									MessageBox mg = new MessageBox(
										"存在与此用户相关联的数据,确定删除此用户？",
									"在表\n "
												+ getAssociatedTableNameByUserId(userId)
												+ "中存在与此用户相关联的数据.",
												3,
												3);
									mg.setVisible(true);
									if(mg.result == 1){
										suop.deleteSysUserByUserId(userId);
									}else{
										return;
									}
								} else if (suop.findSysUserOrgIdsByUserId(userId)==null||suop.findSysUserOrgIdsByUserId(userId).length<=0){
									suop.deleteSysUser(seletedData);
								}else{
									suop.deleteSysUserByUserId(userId);
								}
								// The node is removed and the card cleared before the full reload,
								// so the card never shows the deleted user.
								sysUserTree.deleteSelectedData();
								sysUserDispCard.setData(null);
								sysUserTree.addSelectionRow(x);
								List sysUsersList = suop.getUserTree();
								sysUserTree.setData(sysUsersList);// 更新用户树
								sysUserTree.updateUI();
								setData4DispCard(sysUserTree
										.getSelectedData()); // 更新用户信息表
								MessageBox.msgBox(Global.mainFrame,
										"用户信息删除成功！",
										2);
							}
						}
					} else {
						MessageBox ms = new MessageBox("请选择用户进行删除操作！",
								3, 1);
						ms.setVisible(true);
					}
				} catch (Exception ex) {
					// Any exception in the delete sequence ends in this one generic failure
					// message, without details.
					MessageBox ms = new MessageBox("删除数据失败，请检查!",
							1, 1);
					ms.setVisible(true);
				}

			} else {
				MessageBox ms = new MessageBox("请选择您要删除的数据！",
						3, 1);
				ms.setVisible(true);
			}
		} else if (id.equalsIgnoreCase("btn_modify")) { // 修改
			// 规则:点击修改按钮时,调用相应类型的修改页面

			if (sysUserTree.getSelectionCount() > 0 && null != sysUserTree.getSelectedData()
					&& null != sysUserTree.getSelectedData()
					.get("user_id")) {
				// 若开关switch01为1,则按用户类别选择修改页面;
				if ("1".equals(Global.clientContext
						.getAttribute("switch01"))) {
					// 判断该用户类别:若用户表中存在该用户则调用SHUserModify;否则调用UISysUserModifyByLT

					String userId = (String) sysUserTree.getSelectedData().get(
							"user_id");
					// An empty user_id opens no dialog at all in this branch.
					if (userId != null && !"".equals(userId)) {
						XMLData xmldata = suop.findSysUserByUserId(userId);
						if (xmldata == null || xmldata.size() == 0) {
							new UISysUserModifyByLT(Global.mainFrame, this,
									sysUserTree);
						} else {
							new SHUserModify(Global.mainFrame, this,
									sysUserTree);
						}
					}

				} else {
					new SHUserModify(Global.mainFrame, this, sysUserTree);
				}
			} else {
				MessageBox ms = new MessageBox("请选择您要修改的数据！",
						3, 1);
				ms.setVisible(true);
			}
			// 更新用户树
			try {
				// This reload runs on every path through modify, including the one that only
				// showed the select-data warning.
				List sysUsersList = suop.getUserTree();
				sysUserTree.setData(sysUsersList);// 更新用户树
				sysUserTree.updateUI();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else if (id.equalsIgnoreCase("btn_help")) { // 帮助
			FrameHelpAction help = new FrameHelpAction();
			// POINT names the help page for this module.
			help.addParameter("POINT", "_64.htm");
			help.actionPerformed(null);
		} else if (id.equalsIgnoreCase("tree_sysuser")) { // 选择[系统用户树]节点事件

			// Both left and right single clicks refresh the card. A right click also opens the
			// popup menu at the click position.
			if (e.getClickCount() == 1) { // 单击事件
				setData4DispCard(sysUserTree.getSelectedData());
				if (e.getButton() == MouseEvent.BUTTON3) { // 弹出右键菜单
					menu.show(sysUserTree, e.getX(), e.getY());
				}
			} else if (e.getClickCount() == 2
					&& e.getButton() == MouseEvent.BUTTON1) {
				// getRowForLocation returns -1 for empty space, so a double-click there opens
				// nothing.
				if (sysUserTree.getRowForLocation(e.getX(), e.getY()) != -1) {
					if (sysUserTree.getSelectionCount() > 0
							&& sysUserTree.getSelectedData() != null
							&& null != sysUserTree.getSelectedData()
									.get("user_id")) {
						// 若开关switch01为1,则按用户类别选择修改页面;
						if ("1".equals(Global.clientContext
								.getAttribute("switch01"))) {
							// 判断该用户类别:若用户表中存在该用户则调用SHUserModify;否则调用UISysUserModifyByLT

							String userId = (String) sysUserTree.getSelectedData()
									.get("user_id");
							if (userId != null && !"".equals(userId)) {
								XMLData xmldata = suop
										.findSysUserByUserId(userId);
								if (xmldata == null || xmldata.size() == 0) {
									new UISysUserModifyByLT(Global.mainFrame,
											this, sysUserTree);
								} else {
									new SHUserModify(Global.mainFrame, this,
											sysUserTree);
								}
							}

						} else {
							new SHUserModify(Global.mainFrame, this,
									sysUserTree);
						}
						try {
							sysUserTree.setData(suop.getUserTree());
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		}
        
	}
	/**
	 * 获取导出预算单位模板的配置
	 */
	private List getOrgTableConfig(){
		List orgs = new ArrayList();
		if (null != sysUserTree.getSelectedData()) {
			orgs = suop.getOrgById(sysUserTree.getSelectedData().get(
					"chr_id").toString(), "002");
			if (orgs.size() > 0) {
				if(!"1".equals((sysUserTree.getSelectedData().get("is_leaf")))){
				   List temp = new ArrayList();
				   XMLData data = new XMLData() ;
				   data.put("level", "3");
				   data.put("table_type_name","301 系统表");
				   data.put("table_code","SYS_USERMANAGE");
				   data.put("where_sql", "null");
				   data.put("chr_name", "用户管理");
				   data.put("config_table_code", "config_table_code");
				   // Putting the same key again replaces the value, so config_table_code ends up
				   // as "301 系统表".
				   data.put("config_table_code", "301 系统表");
				   data.put("chr_id", "YHGL");
				   data.put("config_table_name", "用户管理");
				   data.put("config_table_type","1");
				   // This replaces the earlier where_sql "null". For example, chr_id "A1" yields
				   // belong_org='A1', which limits the exported users to that unit.
				   data.put("where_sql", "belong_org='"+sysUserTree.getSelectedData().get("chr_id").toString()+"'");
				   temp.add(data);
				   return temp;
				}
				else{
					MessageBox.msgBox(this, "请选择非叶子预算单位节点！",
							0);
				}
			}
			else{
				MessageBox.msgBox(this, "请选择预算单位节点！",
						0);
			}
		}
		else{
			MessageBox.msgBox(this, "请选择一个预算单位！", 0);
		}
		return new ArrayList();
	}

	/**
	 *  对控件设值
	 * @param seletedUserData
	 */
	public void setData4DispCard(XMLData seletedUserData) {
		// The card data comes from the current tree selection through getUserTreeSelectedData, not
		// from the argument. The argument only decides whether the card is filled and supplies the
		// user_id for the organization area.
		XMLData copyData = this.getUserTreeSelectedData();//由于将用户表及用户树中的相关数据合并
		// setRoleData fills the role area as a side effect and returns its argument unchanged.
		copyData = this.setRoleData(copyData);//所以对组件设值的时候就简单了一些
		if (null != seletedUserData) {//角色控件设值
			String orgValue = this
					.getOrgValue((String) seletedUserData.get("user_id"));
			Area2.setValue(orgValue);
		}
		if (seletedUserData != null) {
			// The organization input gets the full organization data and is disabled, so it only
			// displays the user's organization inside the card.
			belongOrgTreeAsis.setData(suop.getUserOrgById());
			belongOrgTreeAsis.setEnabled(false);
			sysUserDispCard.setData(copyData);
		} else {
			sysUserDispCard.setData(null);
		}
	}

	/**
	 *  
	 * @return 所选用户的详细数据
	 */
	public XMLData getUserTreeSelectedData() {
		// Returns null with no selection. Otherwise it returns the user-table row with user_code
		// and user_name taken from the tree node, or the tree node's data when that row is
		// missing.
		XMLData seletedUserData = sysUserTree.getSelectedData();
		if (seletedUserData == null)
			return null;
		String userId = (String) seletedUserData.get("user_id");
		XMLData userData = suop.findSysUserByUserId(userId);
		if (userData != null) {
			userData.remove("user_code");
			userData.put("user_code", (String)seletedUserData.get("user_code"));
			userData.remove("user_name");
			userData.put("user_name", (String)seletedUserData.get("user_name"));
			return userData;
		}
		return seletedUserData;
	}

	/**
	 * @param 特定字段名称
	 * @param 字段值
	 * @return 是否存在
	 */
	protected boolean isFieldValueExist(String fieldName, String value) {
		// Linear scan over the tree's data list, stopping at the first match. A null value never
		// matches, because equals(null) is false.
		for (int i = 0; i < sysUserTree.getData().size(); i++) {
			HashMap m = (HashMap) sysUserTree.getData().get(i);
			String temp = (String) m.get(fieldName);
			if (temp != null && temp.equals(value)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @todo 执行删除用户操作时,判断是否存在与删除用户相关的关联数据,若存在,则返回关联表名.
	 * @param 用户ID
	 * @return 与要删除用户相关联的表名,无则为null
	 */
	private String getAssociatedTableNameByUserId(String userId) {
		// Only role links are checked. The result is either null or the single marker
		// "<SYS_USER_ROLE_RULE>" followed by a line break.
		StringBuffer tableNameStrBuf = new StringBuffer(); // 缓存表名
		List associatedUserRoles = suop.findSysUserRoleByUserId(userId);
		if (associatedUserRoles != null && associatedUserRoles.size() > 0) {
			tableNameStrBuf.append("<SYS_USER_ROLE_RULE> \n ");
		}
		
		if (tableNameStrBuf.toString().trim().equals("")) {
			return null;
		} else {
			return tableNameStrBuf.toString();
		}
	}

	//取用户数节点PfTreeNode
	protected PfTreeNode getCurrentUserPfTreeNode(){
		return sysUserTree.getSelectedPfTreeNode();
		
	}
	//供快捷键使用的函数
	public void myAction(String id) {
		// Mirrors the button branches of mouseClicked for popup-menu items. It has no help or tree
		// branch.
		if (id.equalsIgnoreCase("btn_new")) { // 增加
			new SHUserNew(Global.mainFrame, this, sysUserTree);
			// 更新用户树
			try {
				List sysUsersList = suop.getUserTree();
				sysUserTree.setData(sysUsersList);// 更新用户树
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else if (id.equalsIgnoreCase("btn_delete")) { // 删除
			if (sysUserTree.getSelectionCount() > 0) {
				try {
					// Here the current-user and protected-code checks run before the user_id
					// presence check. A node without user_id or user_code passes them and gets the
					// select-a-user prompt.
					if (((String) Global.clientContext
							.getAttribute("user_id")).equals(String.valueOf(sysUserTree
							.getSelectedData().get("user_id")))) {
						MessageBox ms = new MessageBox("不能删除当前用户！",
								3, 1);
						ms.setVisible(true);
						return;
					}
					if ("999999999".equals(String.valueOf(sysUserTree.getSelectedData()
							.get("user_code")))) {
						MessageBox ms = new MessageBox("不能删除'999999999'用户！",
								3, 1);
						ms.setVisible(true);
						return;
					}
					if (null != sysUserTree.getSelectedData().get("user_id")
							&& !"".equals(sysUserTree.getSelectedData().get(
									"user_id").toString())) {
						MessageBox m = new MessageBox("确定删除此用户？",
								3, 3);
						m.setVisible(true);
						// 判断要删除的节点有无子节点
						if (m.result == 1) {
							DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysUserTree
									.getLastSelectedPathComponent();
							if (selectedNode.getChildCount() > 0) {
								MessageBox mg = new MessageBox(
										"存在子节点，请先删除子节点再删除父节点!",
										0, 1);
								mg.setVisible(true);
								return;
							} else {
								// 判断下一个兄弟节点有无下一级树节点
								int x = 0;
								if (selectedNode.getNextSibling() != null) { // 此节点存在下一个兄弟节点
									if (selectedNode.getNextSibling().getChildCount() > 0) { // 有下级树节点
										x = sysUserTree
												.getRowForPath(sysUserTree
														.getLeadSelectionPath()) - 1;

									} else {
										x = sysUserTree
												.getRowForPath(sysUserTree
														.getLeadSelectionPath());

									}
								} else {
									x = sysUserTree
											.getRowForPath(sysUserTree
													.getLeadSelectionPath()) - 1;
								}
								XMLData seletedData = sysUserTree
										.getSelectedData();
								String userId = seletedData.get("user_id")
										.toString();
								if (getAssociatedTableNameByUserId(userId) != null) {
									
									MessageBox mg = new MessageBox(
										"存在与此用户相关联的数据,确定删除此用户？",
									"在表\n "
												+ getAssociatedTableNameByUserId(userId)
												+ "中存在与此用户相关联的数据.",
												3,
												3);
									mg.setVisible(true);
									if(mg.result == 1){
										suop.deleteSysUserByUserId(userId);
									}else{
										return;
									}
								} else if (suop.findSysUserOrgIdsByUserId(userId)==null||suop.findSysUserOrgIdsByUserId(userId).length<=0){
									suop.deleteSysUser(seletedData);
								}else{
									suop.deleteSysUserByUserId(userId);
								}
								// Unlike the button path, this removes the node in place and
								// repaints without reloading the tree from the database.
								sysUserTree.deleteSelectedData();
								sysUserDispCard.setData(null);
								sysUserTree.addSelectionRow(x);
								sysUserTree.updateUI();
								setData4DispCard(sysUserTree
										.getSelectedData()); // 更新用户信息表
								MessageBox.msgBox(Global.mainFrame,
										"用户信息删除成功！",
										2);
							}
						}
					} else {
						MessageBox ms = new MessageBox("请选择用户进行删除操作！",
								3, 1);
						ms.setVisible(true);
					}
				} catch (Exception ex) {
					MessageBox ms = new MessageBox("删除数据失败，请检查!",
							1, 1);
					ms.setVisible(true);
				}

			} else {
				MessageBox ms = new MessageBox("请选择您要删除的数据！",
						3, 1);
				ms.setVisible(true);
			}
		} else if (id.equalsIgnoreCase("btn_modify")) { // 修改
			// 规则:点击修改按钮时,调用相应类型的修改页面

			if (sysUserTree.getSelectionCount() > 0 && sysUserTree.getSelectedData() != null
					&& null != sysUserTree.getSelectedData().get("user_id")) {
				// 若开关switch01为1,则按用户类别选择修改页面;
				if ("1".equals(Global.clientContext
						.getAttribute("switch01"))) {
					// 判断该用户类别:若用户表中存在该用户则调用SHUserModify;否则调用UISysUserModifyByLT

					String userId = (String) sysUserTree.getSelectedData().get(
							"user_id");
					if (userId != null && !"".equals(userId)) {
						XMLData xmldata = suop.findSysUserByUserId(userId);
						if (xmldata == null || xmldata.size() == 0) {
							new UISysUserModifyByLT(Global.mainFrame, this,
									sysUserTree);
						} else {
							new SHUserModify(Global.mainFrame, this,
									sysUserTree);
						}
					}

				} else {
					new SHUserModify(Global.mainFrame, this, sysUserTree);
				}
				// 更新用户树
				try {
					// Here the reload runs only when a user was selected, not after the warning.
					sysUserTree.setData(suop.getUserTree());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} else {
				MessageBox ms = new MessageBox("请选择您要修改的数据！",
						3, 1);
				ms.setVisible(true);
			}
		} else if (id.equalsIgnoreCase("btn_input")) {
			ImportManageDlg dlg = new ImportManageDlg("user");//用户数据导入标准导入程序;
			dlg.initize();//初始化数据;
			dlg.setModal(true);
			Tools.centerWindow(dlg);
			dlg.setVisible(true);
			// 更新用户树
			try {
				sysUserTree.setData(new ArrayList());
				sysUserTree.updateUI();
				List sysUsersList = suop.getUserTree();
				sysUserTree.setData(sysUsersList);// 更新用户树
				sysUserTree.updateUI();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else if (id.equalsIgnoreCase("btn_expblank")) {//导出空模板
			List selectedTree =getUserTableConfig();//仅用户管理导出
			handelListHelper(selectedTree);
			if(selectedTree == null || selectedTree.isEmpty()){
				MessageBox.msgBox(this, "没有需要导出模板的数据！", 0);
				return ;
			}
			File sqlFile = null;
			saveFile.setApproveButtonText("确定");
			saveFile.addChoosableFileFilter(xlsFilter);//添加文件过滤器
			saveFile.setSelectedFile(new File(this.getFileName(""))); // 设置默认文件名称
			saveFile.setDialogTitle("保存文件");
			int result = saveFile.showSaveDialog(this);
			if (result == JFileChooser.APPROVE_OPTION) {
				sqlFile = new File(this.getFileName(saveFile.getSelectedFile()
						.toString()));
				boolean importStatus = exportToFile(selectedTree, sqlFile,"");//导出数据
				if (importStatus) {
					MessageBox.msgBox(this, "文件导出成功！", 2);
				}
				else {
					MessageBox.msgBox(this, "文件导出时出现错误！", 0);
				}
			}

		} else if (id.equalsIgnoreCase("btn_expen")) {//导出机构模板
			// This path has no check for users under the selected unit before asking for a file.
			List selectedTree =getOrgTableConfig();//按单位导出机构模板
			handelListHelper(selectedTree);
			if(selectedTree == null || selectedTree.isEmpty()){
				MessageBox.msgBox(this, "没有需要导出的数据！", 0);
				return ;
			}
			File sqlFile = null;
			saveFile.setApproveButtonText("确定");
			saveFile.addChoosableFileFilter(xlsFilter);//添加文件过滤器
			saveFile.setSelectedFile(new File(this.getFileName(""))); // 设置默认文件名称
			saveFile.setDialogTitle("保存文件");
			int result = saveFile.showSaveDialog(this);
			if (result == JFileChooser.APPROVE_OPTION) {
				sqlFile = new File(this.getFileName(saveFile.getSelectedFile()
						.toString()));
				boolean importStatus = exportOrgTemplateToFile(selectedTree, sqlFile);//导出数据
				if (importStatus) {
					MessageBox.msgBox(this, "文件导出成功！", 2);
				}
				else {
					MessageBox.msgBox(this, "文件导出时出现错误！", 0);
				}
			}
		
		}
		else if (id.equalsIgnoreCase("btn_rightGroup")) { // 权限组
			new UISysRightGroupMainDialog(Global.mainFrame);
		} else if (id.equalsIgnoreCase("btn_output")) {//导出
			ExportManageDlg dlg = new ExportManageDlg("user");//用户数据导出标准导出程序
			dlg.initize();//初始化数据
			dlg.setModal(true);
			dlg.setTitle("用户数据导出");
			Tools.centerWindow(dlg);
			dlg.setVisible(true);
		} else if (id.equalsIgnoreCase("btn_batch")) { // 批量
			// 根据所选取的分类项进行新增、修改等操作
			new UIBatchRoleDialog(Global.mainFrame, this);
			// 更新用户树
			try {
				List sysUsersList = suop.getUserTree();
				sysUserTree.setData(sysUsersList);// 更新用户树
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 *  菜单栏和工具栏上按钮的事件.
	 * @param e
	 */
	public void actionPerformed(ActionEvent e) {
		// The item name equals the button id set up in jbInit, so menu actions use the same ids as
		// the buttons.
		String id = ((JMenuItem) e.getSource()).getName();
		myAction(id);
	}

	//设置角色信息
	public XMLData setRoleData(XMLData seletedUserData) {
		// Builds the role names one per line from srop and writes them to the role area. For a
		// user without roles, an empty value is written, which clears the previous user's roles.
		StringBuffer roles = new StringBuffer();
		if (seletedUserData != null) {// 若该用户存在角色则显示
			String selectedUserId = "";
			List userRoles = new ArrayList();
			if (null != seletedUserData.get("user_id")) {
				selectedUserId = seletedUserData.get("user_id").toString();
				userRoles = srop.getSysRoleByUserId(selectedUserId);
			}
			if (userRoles != null && userRoles.size() > 0) {
				Map userRole = null;
				for (int i = 0; (userRoles != null) && (i < userRoles.size()); i++) {
					userRole = (Map) userRoles.get(i);
					roles.append(userRole.get("role_name")).append(
					"\n");
				}
			} else {
				roles.append("");
			}
		} else {
			roles.append("");
		}
		// 将角色信息显示到面板控件中
		if (null != roles && !"".equals(roles)
				&& null != seletedUserData) {
			FTextArea ft = (FTextArea) sysUserPanel
			.getSubControl("deploy_info_id");
			ft.setValue(roles);
		}
		return seletedUserData;
	}

	public void initize() {
	}
	
	/**
	 * Walks backwards so removing an entry does not shift the indexes still to be visited. Entries
	 * with a null or empty chr_name are dropped in place.
	 */
	private void handelListHelper(List selectedTree){
		for(int i = selectedTree.size()-1;i >= 0 ;i --){
			XMLData xd = (XMLData) selectedTree.get(i);
			if(xd.get("chr_name") == null || "".equals(xd.get("chr_name")))selectedTree.remove(i);
		}

	}
	//导出到excel文件中;
	private boolean exportToFile(List menuTreeNodes, File sqlFile,String subSysId) {
		//获取相关的导出配置信息;
		
		List exportDefineList = this.currentConfig.getExportDefineList();
		
		// Only the first export definition is used, and the exporter writes the template from the
		// given config list.
		ExportConfig tempconfig = (ExportConfig) exportDefineList.get(0);
		
		IConfigureExportor IconBean = tempconfig.getExportBean();
		//导出到excel文件中;
		return IconBean.exportToTemplateFile(menuTreeNodes, sqlFile);
	}
	//导出到按单位导出模板
	private boolean exportOrgTemplateToFile(List menuTreeNodes, File sqlFile){
		List exportDefineList = this.currentConfig.getExportDefineList();
		
		ExportConfig tempconfig = (ExportConfig) exportDefineList.get(0);
		
		IConfigureExportor IconBean = tempconfig.getExportBean();
		//导出到excel文件中;
		return IconBean.exportOrgTemplateToFile(menuTreeNodes, sqlFile,"SYS_USERMANAGE");
	}
	
	// 设置文件保存默认格式
	public void SetDefaultFileType(String filetype) {
		// Only "xls", compared case-insensitively, changes the chooser. Other values leave the
		// current filter in place.
		if (filetype.toLowerCase().equals("xls"))
			saveFile.setFileFilter(xlsFilter);
	}

	/**
	 * With an empty name it returns a timestamped .xls name and selects the xls filter. Otherwise
	 * it derives the extension from the current filter's description.
	 */
	private String getFileName(String tempFileName) {
		if (tempFileName.equals("")) {
			String fileName = "";
			String tempName = "xls";
			SimpleDateFormat dateformat = new SimpleDateFormat(
					"yyyy-MM-dd_HHmmss");

			String name = dateformat.format(new Date());

			fileName = name + "." + tempName.toLowerCase().toString();

			SetDefaultFileType(tempName);

			return fileName;
		} else {
			String tempStr = tempFileName.toLowerCase().toString();
			String saveTypeFile = saveFile.getFileFilter()
					.getDescription();

			// The description "*.xls" minus its first character gives ".xls".
			String tempName = saveTypeFile.substring(1);

			// With the all-files filter, the name is returned as typed.
			if (saveTypeFile.equals("所有文件")) {
				return tempFileName;
			} else if (tempStr.endsWith(tempName)) {
				return tempFileName;
			} else {
				return tempStr + tempName;
			}
		}
	}

	/**
	 * @comment 获取需要导出的数据的配置信息
	 * @return 
	 */
	private List getUserTableConfig(){
		//用户管理数据导出的配置信息;
		List temp = new ArrayList();
		
		// Builds the same fixed user-management entry that getOrgTableConfig uses, but with
		// where_sql left as the text "null", so no unit filter is set.
		XMLData data = new XMLData() ;
		data.put("level", "3");
		data.put("table_type_name","301 系统表");
		data.put("table_code","SYS_USERMANAGE");
		data.put("where_sql", "null");
		data.put("chr_name", "用户管理");
		data.put("config_table_code", "config_table_code");
		data.put("config_table_code", "301 系统表");
		data.put("chr_id", "YHGL");
		data.put("config_table_name", "用户管理");
		data.put("config_table_type","1");
		temp.add(data);
		return temp;
	}
	//filter
	static class XLSFileFilter extends FileFilter {
		private final SHUserMainPanel panel;

		XLSFileFilter(SHUserMainPanel panel) {
			this.panel = panel;
		}

		public String getDescription() {
			return "*.xls";
		}

		public boolean accept(File file) {
			String name = file.getName();
			return file.isDirectory() || name.toLowerCase().endsWith(".xls");
		}
	}

	/**
	 * DefaultTreeCellRenderer keeps a single leaf icon, so the icon is set again before each node
	 * is drawn.
	 */
	static class TreeCellRenderer extends DefaultTreeCellRenderer {
		private static final long serialVersionUID = 1L;
		private final SHUserMainPanel panel;
		public TreeCellRenderer(SHUserMainPanel panel) {
			this.panel = panel;
		}

		public Component getTreeCellRendererComponent(
				JTree tree, Object value,
				boolean sel, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			XMLData nodeData = (XMLData)((PfTreeNode) ((DefaultMutableTreeNode) value)
					.getUserObject()).getCustomerObject();
			// An enabled value of "1" gets the check icon. Any other value, or a node without
			// data, gets the closed icon.
			if (nodeData != null
					&& "1".equals(nodeData.get("enabled").toString()
							.toLowerCase()))
				super.setLeafIcon(Resource.getImage("part_check.jpg"));
			else
				super.setLeafIcon(Resource.getImage("tab-close1.gif"));
			super.setOpenIcon(Resource.getImage("father-node.gif"));
			super.setClosedIcon(Resource.getImage("father-node.gif"));

			Component component = super.getTreeCellRendererComponent(tree,
					value, sel, expanded, leaf, row, hasFocus);
			FTree ftree = (FTree) tree;
			// Leaves are drawn blue only when the tree has leaf coloring turned on.
			if (leaf && ftree.isLeafSetColor()) {
				component.setForeground(new Color(0, 0, 255));
			}
			return component;
		}
	}

	/**
	 * 根据操作员ID获得机构名称
	 * 
	 * @param id
	 *            操作员id
	 * @return String orgValue
	 */
	private String getOrgValue(String id) {
		// Joins the user's organization names with a newline after each one. For example, two
		// organizations "A" and "B" give "A\nB\n", and no organizations give "".
		List list = suop.getUserOrgByUserId(id);
		StringBuffer sb = new StringBuffer();
		if (list.size() == 0) {
			return "";
		}
		for (int i = 0; i < list.size(); i++) {
			Map map = (Map) list.get(i);
			sb.append(map.get("chr_name")).append("\n");
		}
		return sb.toString();
	}

	
}
