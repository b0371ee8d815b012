/*
 * Builds a user-management screen from an XML layout: a tree of users, a detail card for the
 * selected user, find controls and a set of action buttons mirrored in a right-click menu. Button
 * and tree clicks reach mouseClicked, which reads the source's id by reflection, while popup items
 * reach actionPerformed and myAction by their component name; both dispatch on the same id
 * strings. Every action reads or rebuilds the shared sysUserTree, and selection changes refill
 * sysUserDispCard through setData4DispCard. jbInit must finish before any handler runs, and the
 * export helpers rely on currentConfig, which jbInit sets last.
 */
package com.milatec.pf.framework.systemmanager.sysuser.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.dictionary.systemmanager.expAndImp.ExportAndImportConfig;
import com.milatec.pf.dictionary.systemmanager.expAndImp.ExportAndImportFactory;
import com.milatec.pf.dictionary.systemmanager.expAndImp.ExportConfig;
import com.milatec.pf.dictionary.systemmanager.expAndImp.ExportManageDlg;
import com.milatec.pf.dictionary.systemmanager.expAndImp.IConfigureExportor;
import com.milatec.pf.dictionary.systemmanager.expAndImp.ImportManageDlg;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.framework.systemmanager.help.action.FrameHelpAction;
import com.milatec.pf.framework.systemmanager.sysrole.ui.UISysRoleOperation;
import com.milatec.pf.rule.systemmanager.ui.UISysRightGroupMainDialog;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.GetCh2Spell;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Resource;
import com.milatec.pf.util.ReturnMessage;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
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
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import org.springframework.beans.factory.BeanFactory;

/**
 * Implements ActionListener only for the popup menu items; the tree and the buttons are wired to
 * RefMouseAdapter instances built around this panel instead.
 */
public class UISysUserMainPanel extends FModulePanel implements ActionListener
{
	private static final long serialVersionUID = 10000000000L;
	/**
	 * All user data goes through this object: tree lists, single-user lookups, deletes,
	 * organisation lookups and rights rules.
	 */
	private UISysUserOperation suop = new UISysUserOperation();
	/**
	 * Used only by setRoleData to list the roles of a user.
	 */
	private UISysRoleOperation srop = new UISysRoleOperation();

	private FPanel sysUserPanel = null;

	/**
	 * Left package-visible and handed to the new and modify dialogs through their constructors;
	 * its current selection is what most actions act on.
	 */
	FTree sysUserTree = null;
	/**
	 * Filled by setData4DispCard, and cleared with null after a delete or when nothing is
	 * selected.
	 */
	private FCard sysUserDispCard = null;

	/**
	 * Its value decides which query refleshUserTree uses.
	 */
	private FComboBox stateCombox = null;
	/**
	 * Reconfigured for each selected user from that user's belong_type and then disabled, so it
	 * only displays.
	 */
	private FTreeAssistInput belongOrgTreeAsis =null;
     //文件选择框，导入
	private JFileChooser saveFile = new JFileChooser("C:\\");	

	private JPopupMenu menu = null;	//右键菜单


	/**
	 * Shared filter: SetDefaultFileType makes it current, and getFileName reads the current
	 * filter's description to derive the extension.
	 */
	private XLSFileFilter xlsFilter = new XLSFileFilter(
			this);
	/**
	 * Filled at the end of jbInit with the "basedata" entry; both export helpers read it, so it
	 * has to be set before any export runs.
	 */
	ExportAndImportConfig currentConfig = null;
    
	//权限规则
	private FTextField dataRule = null;
	/**
	 * Exceptions from the export setup at the end of jbInit, which lies outside jbInit's own try
	 * block, end here and are only logged, leaving the panel without currentConfig.
	 */
	public UISysUserMainPanel()
	{
		try
		{
			jbInit();
		}
		catch (Exception ex)
		{
			LogClient.error(ex.getMessage());
		}
	}

	/**
	 * Steps run in a fixed order: load the layout, look up controls by id, fill the tree, attach
	 * listeners, enable or disable buttons and popup items according to switch01, then load the
	 * import/export definitions. Controls looked up later by id, including those in initFindPanel,
	 * exist only after the layout panel has been added.
	 */
	public void jbInit() throws Exception
	{
		try
		{
			// The layout XML defines every control id looked up with getSubControl and
			// getFirstControlById in this class.
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/framework/systemmanager/sysuser/ui/UISysUserMain.xml",
					true);
			sysUserPanel = (FPanel) factory.createControl();
			add(sysUserPanel);

			// Read once here; when it equals "1", only the modify action stays usable among the
			// buttons and popup items set up below.
			String sw01 =  (String)Global.clientContext.getAttribute("switch01");   //系统预算统一管理
			
			// 用户Tree信息
			sysUserTree = (FTree) sysUserPanel.getSubControl("tree_sysuser");
			// The initial tree holds the full user list under a root labelled "用户"; compare never
			// matches a node shown as exactly that text, so searches skip the root.
			List sysUsersList = suop.getUserTree();
			sysUserTree.setCellRenderer(new TreeCellRenderer(this));
			sysUserTree.setData(sysUsersList,"用户");// 设置用户树信息

			// 用户详细信息面板
			sysUserDispCard = (FCard) sysUserPanel.getSubControl("card_displayed");
			
			// 用户状态选择框
			stateCombox = (FComboBox) sysUserPanel.getSubControl("user_state_choose");
			// Any change of the state selection rebuilds the whole tree.
			stateCombox.addValueChangeListener(new ValueChangeListener()
			{
				public void valueChanged(ValueChangeEvent vce)
				{
					refleshUserTree();
				}
			});

			// Looks up the find controls on this panel, so it needs the layout already added.
			initFindPanel();
			
			// 所属单位类型
			FComboBox orgTypeCombox = (FComboBox)sysUserPanel.getSubControl("belong_type");
			// Codes and display names are given as two parallel collections; setValue(null) leaves
			// the selection empty at start.
			orgTypeCombox.setRefModel(suop.getSysOrgtypeCodes(), suop.getSysOrgtypesDispName());
			orgTypeCombox.setValue(null);
			
			//安全级别
			FComboBox security_level = (FComboBox)sysUserPanel.getSubControl("security_level");
			// The stored codes "0" and "1" pair by position with the two labels.
			Vector security_level_values = new  Vector();
			security_level_values.add("0");
			security_level_values.add("1");
			security_level.setRefModel(security_level_values,new String[]{"密码验证","CA认证"});
			security_level.setValue(null);

			// 所属单位，根据所选的所属单位类型动态更改，故所属单位列表需要在选定了所属单位类型之后设置
			belongOrgTreeAsis = (FTreeAssistInput)sysUserPanel.getSubControl("belong_org");

			//权限规则
			dataRule = (FTextField)sysUserPanel.getSubControl("datarule");

			// Tree clicks go through the same kind of adapter as the buttons; mouseClicked's
			// tree_sysuser branch is the one that handles a source with that id.
			sysUserTree.addMouseListener(new RefMouseAdapter(this));
			// 響應鍵盤上下鍵
			sysUserTree.addKeyListener(new KeyAdapter()
					{
						// Arrow keys move the selection without a mouse click, so the card is
						// refilled on key release, after the tree has already moved its selection.
						public void keyReleased(KeyEvent e)
						{
							if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN)
							{
								setData4DispCard(sysUserTree.getSelectedData());
							}
						}
					});

			// 按钮事件：添加、修改
			List list = UITools.getControlType(this, "button");
			// The same list of button controls feeds both the listener setup here and the popup
			// menu built below, whose items are created from these buttons and told apart by name.
			for (int i = 0; list != null && i < list.size(); i++)
			{
				// The class name is matched exactly, so only plain FButton instances are wired or
				// disabled.
				if (list.get(i).getClass().getName().equalsIgnoreCase("com.milatec.pf.control.FButton"))
				{
					// When sw01 is not "1" every button gets the adapter; otherwise only
					// btn_modify does and every other button is disabled.
					if(!sw01.equals("1"))
					{
					 ((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(this));
					}
					else//统一管理
					{
						if("btn_modify".equals(((FButton) list.get(i)).getId()))
						{
							((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(this));		
						}
						else
						{
							((FButton) list.get(i)).setEnabled(false);
						}
					}
				}
			}

			// 添加Tree弹出菜单
			UITools.mouseRightClickTree(sysUserTree);

			// 添加弹出菜单监听事件
			menu = UITools.createPopupMenuFromButton(list);
			// New, delete and modify get fixed labels and mnemonics; with sw01 "1" new and delete
			// are disabled while modify stays wired. Any other item is wired to actionPerformed,
			// except find_btn and find_next, which are hidden; myAction has no branch for those
			// ids and the find buttons have their own listeners. With sw01 "1" these other items
			// are disabled instead.
			for (int i = 0; i < menu.getComponentCount(); i++)
			{
				// Popup items carry the button ids as their names. The mnemonics are the letters shown in
				// the labels.
				if("btn_new".equals(menu.getComponent(i).getName()))
				{
					((JMenuItem) menu.getComponent(i)).setText("增加 (A)");
					((JMenuItem) menu.getComponent(i)).setMnemonic(KeyEvent.VK_A);
					if(!sw01.equals("1"))
					 ((JMenuItem)menu.getComponent(i)).addActionListener(this);
					else
					 ((JMenuItem)menu.getComponent(i)).setEnabled(false);

				}
				else if("btn_delete".equals(menu.getComponent(i).getName()))
				{
					((JMenuItem) menu.getComponent(i)).setText("删除 (R)");
					((JMenuItem) menu.getComponent(i)).setMnemonic(KeyEvent.VK_R);
					if(!sw01.equals("1"))
					 ((JMenuItem)menu.getComponent(i)).addActionListener(this);
					else
					((JMenuItem)menu.getComponent(i)).setEnabled(false);
				}
				else if("btn_modify".equals(menu.getComponent(i).getName()))
				{
					((JMenuItem) menu.getComponent(i)).setText("修改 (M)");
					((JMenuItem) menu.getComponent(i)).setMnemonic(KeyEvent.VK_M);
					((JMenuItem)menu.getComponent(i)).addActionListener(this);
				}
				else if(menu.getComponent(i) instanceof JMenuItem)
				{
					if(!sw01.equals("1"))
					{
					 if ("find_btn".equals(menu.getComponent(i).getName()) || "find_next".equals(menu.getComponent(i).getName()))
					 {
					 	((JMenuItem) menu.getComponent(i)).setVisible(false);
					 }else
					 {
					 ((JMenuItem)menu.getComponent(i)).addActionListener(this);
					 }
					}
					else
					{
					 ((JMenuItem)menu.getComponent(i)).setEnabled(false);
					}
				}
			}
		}
		catch (Exception ex) // 所有异常情况
		{
			// Layout failures are printed and logged, and construction still goes on to load the
			// export definitions.
			ex.printStackTrace();
			LogClient.error(ex.getMessage());
			
		}
		
		//初始化数据导入导出设置
		BeanFactory beanFactory = BeanFactoryUtil
		.getBeanFactory("com/milatec/pf/dictionary/systemmanager/expAndImp/exportandimport.xml");
		// The Spring bean file supplies an ExportAndImportFactory whose list holds
		// ExportAndImportConfig entries, each with a key; setCurrentconfig picks this screen's
		// entry by that key.
		ExportAndImportFactory expandimpfactory = (ExportAndImportFactory) beanFactory
		.getBean("expAndImpFactory");
		List factoryList = expandimpfactory.getImpAndExpList();//从配置文件中取得系统包含的导入导出定义
		//设置当前模块对应的导入导出定义为"基础数据"
		setCurrentconfig(factoryList, "basedata");

	}

	/**
	 * <p>
	 * Description: refleshUserTree 刷新用户树
	 * </p>
	 */
	protected void refleshUserTree()
	{
		// Reloads the tree from the state selection: "2" loads the full tree, "1" calls the
		// filtered query with true, and any other value, null included, calls it with false, both
		// with an empty condition. The tree is emptied only after the query returns, so a failed
		// query leaves the old content in place.
		try
		{
			List uList = new ArrayList();

			if ("2".equals(stateCombox.getValue()))
				uList = suop.getUserTree();
			else
				if ("1".equals(stateCombox.getValue()))
					uList = suop.findUserTreeByConditionAndEnabled("", true);
				else
					uList = suop.findUserTreeByConditionAndEnabled("", false);

			sysUserTree.removeAll();
			sysUserTree.setData(uList);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			LogClient.error(ex.getMessage());
		}
	}
	
	// 響應窗口上的按鈕事件响应方法
	public void mouseClicked(MouseEvent e)
	{
		// Handles left and right clicks only; for any other button id stays empty and no branch
		// below matches. The source must expose a no-argument getId method, read by reflection; if
		// it does not, the error is logged and nothing happens. Branches compare the id ignoring
		// case and cover the buttons plus the tree itself.
		String id = "";
		if (e.getButton() == MouseEvent.BUTTON1 || e.getButton() == MouseEvent.BUTTON3)
		{
			try
			{
				// 反射到 getId()函数，得到id
				Method m = e.getSource().getClass().getMethod("getId", null);
				// A null parameter-type array asks for the no-argument overload, and a null
				// argument array calls it with no arguments.
				id = (String) m.invoke(e.getSource(), null);
			}
			catch (Exception e1)
			{
				LogClient.error(e1.getMessage());
				return;
			}
		}

		// The dialog receives this panel and the tree, so it can act on them directly.
		if (id.equalsIgnoreCase("btn_new"))// 添加用户
		{
			new UISysUserNew(Global.mainFrame, this, sysUserTree);
		}else if (id.equalsIgnoreCase("btn_createenuser")) {   //系统预算统一管理新增一个按钮

			// A state of "true" reloads the tree before showing the returned message; any other
			// state only shows that message, and an exception shows a fixed failure text together
			// with the exception message.
			ReturnMessage rm = new ReturnMessage();
			try {
				rm = suop.createEnUser();
				if ("true".equals(rm.getState())) {
					List sysUsersList = suop.getUserTree();
					sysUserTree.setData(sysUsersList);
					sysUserTree.updateUI();	
					MessageBox msb = new MessageBox(rm.getMessage(), 2, 1);
					msb.show();
				}else {
					MessageBox msb = new MessageBox(rm.getMessage(), 1, 1);
					msb.show();	
				}
			}catch (Exception e1) {
				MessageBox msb = new MessageBox("生成预算单位用户失败！", 1, e1.getMessage());
				msb.show();	
			}
			
		}
		else if (id.equalsIgnoreCase("btn_input"))  //处理用户数据导入
		{ 
			
			// The dialog is modal, so setVisible blocks until it closes; only then is the tree
			// emptied and reloaded to pick up imported users.
			ImportManageDlg dlg = new ImportManageDlg("user");
			dlg.initize();
			dlg.setModal(true);
			Tools.centerWindow(dlg);
			dlg.setVisible(true);
			try
			{
				sysUserTree.setData(new ArrayList());
				sysUserTree.updateUI();

				List sysUsersList = suop.getUserTree();
				sysUserTree.setData(sysUsersList);
				sysUserTree.updateUI();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			}
		else if(id.equalsIgnoreCase("btn_expblank")){		//处理空表模板导出
			// getUserTableConfig returns one entry whose chr_name is set, so handelListHelper
			// keeps it and the empty check below does not fire on this path.
			List selectedTree = getUserTableConfig();
			
			handelListHelper(selectedTree);

			if(selectedTree == null || selectedTree.isEmpty())
			{
				MessageBox.msgBox(this, "没有需要导出模板的数据！", 0);
				return;
			}
			
			File sqlFile = null;
			// 保存用户选择导出文件的路径。
			saveFile.setApproveButtonText("确定");
			// One chooser is reused by every template export; each export resets its title, button
			// text and suggested file before showing it. getFileName("") proposes a timestamped
			// .xls name and also makes the xls filter current.
			saveFile.addChoosableFileFilter(xlsFilter);
			saveFile.setSelectedFile(new File(getFileName("")));
			saveFile.setDialogTitle("保存文件");

			int result = saveFile.showSaveDialog(this);
			if (result == JFileChooser.APPROVE_OPTION)  //当选择确定后触发
			{
				
				
				// After approval, getFileName adds the extension of the current filter when the
				// chosen name lacks it.
				sqlFile = new File(getFileName(saveFile.getSelectedFile().toString()));
				// 导出操作
				boolean importStatus = exportToFile(selectedTree,sqlFile,"");

				if (importStatus)
				{
					MessageBox.msgBox(this, "文件导出成功！", 2);
				}
				else
				{
					MessageBox.msgBox(this, "文件导出时出现错误！", 0);
				}
				
			}
		}
		else if(id.equalsIgnoreCase("btn_expen")){		//处理单位模板 带更新单位数据的模板导出
			// 取得导出的树结构数据
			 List selectedTree = getOrgTableConfig();

			 handelListHelper(selectedTree);
			
			// getOrgTableConfig has already shown a prompt whenever it returns an empty list, so
			// this branch stops silently on size zero.
			if(selectedTree.size()==0)return;

			// Scans only the direct children of the selected organisation node; one child carrying
			// a user_id is enough to allow the export.
			boolean haveUser = false;
			//判断单位下是否有字典相关的用户
			DefaultMutableTreeNode root = (DefaultMutableTreeNode)sysUserTree.getLastSelectedPathComponent();
			for(int i=0;i<root.getChildCount();i++)
			{	
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) root.getChildAt(i);
				if(null!=((XMLData)((PfTreeNode)node.getUserObject()).getCustomerObject()).get("user_id")){
					haveUser = true;
				}
			}				
			if(!haveUser){
				MessageBox.msgBox(this, "该单位本级下没有预算单位用户！", 0);
				return;
			}
			
			File sqlFile = null;
			// 保存用户选择导出文件的路径。
			saveFile.setApproveButtonText("确定");
			saveFile.addChoosableFileFilter(xlsFilter);
			saveFile.setSelectedFile(new File(getFileName("")));
			saveFile.setDialogTitle("保存文件");

			int result = saveFile.showSaveDialog(this);
			if (result == JFileChooser.APPROVE_OPTION)  //当选择确定后触发
			{
				
				
				sqlFile = new File(getFileName(saveFile.getSelectedFile().toString()));
				// 导出操作
				boolean importStatus = exportOrgTemplateToFile(selectedTree,sqlFile);

				if (importStatus)
				{
					MessageBox.msgBox(this, "文件导出成功！", 2);
				}
				else
				{
					MessageBox.msgBox(this, "文件导出时出现错误！", 0);
				}
				
			}
		}
		else if (id.equalsIgnoreCase("btn_rightGroup"))// 打开权限组管理窗口
		{
			// Opens the rights-group dialog over the main frame; the tree is not reloaded
			// afterwards.
			new UISysRightGroupMainDialog(Global.mainFrame) ;
		}
		else if (id.equalsIgnoreCase("btn_output"))  //处理用户数据导出
		{ 
			// Modal like the import dialog, but nothing is reloaded after it closes.
			ExportManageDlg dlg = new ExportManageDlg("user");
			dlg.initize();
			dlg.setModal(true);
			dlg.setTitle("用户数据导出");
			Tools.centerWindow(dlg);
			dlg.setVisible(true);
		}


		else if (id.equalsIgnoreCase("btn_batch"))// 批量角色
		{
			// The tree is reloaded right after the dialog constructor returns.
			new UIBatchRoleDialog(Global.mainFrame, this);
			try
			{
				List sysUsersList = suop.getUserTree();
				sysUserTree.setData(sysUsersList);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		else if (id.equalsIgnoreCase("btn_delete"))// 删除用户
		{
			// Guards run in order: a selection exists, the selected node carries a non-empty
			// user_id, it is not the logged-in user from the client context, its user_code is not
			// "999999999", the user confirms, and the node has no children. Any exception along
			// the way shows one generic failure message.
			if (sysUserTree.getSelectionCount() > 0)
			{
				try
				{
					if(null != sysUserTree.getSelectedData().get("user_id") && !"".equals(sysUserTree.getSelectedData().get("user_id").toString())){
						// 控制不允许删除当前用户
						if(((String)Global.clientContext.getAttribute("user_id")).equals(sysUserTree.getSelectedData().get("user_id").toString())){
							MessageBox msg = new MessageBox("不能删除当前用户！", 3, 1); 
							msg.setVisible(true); 
							return;
						}
					if("999999999".equals(sysUserTree.getSelectedData().get("user_code").toString())){
						MessageBox msg = new MessageBox("不能删除'999999999'用户！", 3, 1); 
						msg.setVisible(true); 
						return;
					}
									
					MessageBox msg = new MessageBox("确定删除此用户？", 3, 3); 
					msg.setVisible(true); 
					if (msg.result == 1)
					{
						// 获取选中节点
						DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysUserTree.getLastSelectedPathComponent();
						if(selectedNode.getChildCount()>0){
							MessageBox mg = new MessageBox("存在子节点，请先删除子节点再删除父节点!", 0, 1);
							mg.setVisible(true);
							return;
						}
						// x is the row to select after removal. Example: deleting the user at row
						// 5 gives x = 5 when the next sibling is a leaf, which then moves up into
						// that row, and x = 4 when the next sibling has children or there is no
						// next sibling.
						int x = 0;
						if (selectedNode.getNextSibling() != null)
						{
							if (selectedNode.getNextSibling().getChildCount() > 0)
							{
								x = sysUserTree.getRowForPath(sysUserTree.getLeadSelectionPath()) - 1;
							}
							else
							{
								x = sysUserTree.getRowForPath(sysUserTree.getLeadSelectionPath());
							}
						}
						else
						{
							x = sysUserTree.getRowForPath(sysUserTree.getLeadSelectionPath()) - 1;
						}

						// A user with role rows needs a second confirmation and is removed with
						// deleteSysUserByUserId; without roles, deleteSysUser takes the whole node
						// data when the user has no organisation ids, and deleteSysUserByUserId is
						// used otherwise.
						XMLData seletedData = sysUserTree.getSelectedData();
						String userId = seletedData.get("user_id").toString();
						
						if(getAssociatedTableNameByUserId(userId) !=null){
							MessageBox msg01 = new MessageBox("存在与此用户相关联的数据,确定删除此用户？", "在表\n "+ getAssociatedTableNameByUserId(userId) +"中存在与此用户相关联的数据.", 3, 3); 
							msg01.setVisible(true);
							if(msg01.result == 1){
								   suop.deleteSysUserByUserId(userId);
							   }else{
								   return;
							   }
						}else{ 
							if (suop.findSysUserOrgIdsByUserId(userId)==null || suop.findSysUserOrgIdsByUserId(userId).length <= 0)
							{
								suop.deleteSysUser(seletedData); 
							}
							else
							{
								suop.deleteSysUserByUserId(userId);  
							}
						}
						
						// The node is removed locally and row x selected, then the tree is rebuilt
						// from suop and the card refilled from the tree's selection after the
						// rebuild.
						sysUserTree.deleteSelectedData();
						sysUserDispCard.setData(null);

						sysUserTree.addSelectionRow(x); 
						List sysUsersList = suop.getUserTree();
						sysUserTree.setData(sysUsersList);
						sysUserTree.updateUI();
						
						setData4DispCard(sysUserTree.getSelectedData());
						MessageBox.msgBox(Global.mainFrame, "用户信息删除成功！", 2);
					}						
					}else{
						MessageBox msg = new MessageBox("请选择用户进行删除操作！", 3, 1);
						msg.setVisible(true);
						return;
					}
					
				}
				catch (Exception ex)
				{
					MessageBox msg = new MessageBox("删除数据失败，请检查!", 1, 1); 
					msg.setVisible(true); 
					return;
				}
			}
			else
			{
				MessageBox msg = new MessageBox("请选择您要删除的数据！", 3, 1); 
				msg.setVisible(true); 
			}
		}
		else if (id.equalsIgnoreCase("btn_modify"))// 修改用户
		{
			// Requires a selected node with a user_id. With switch01 "1" the dialog depends on
			// whether findSysUserByUserId returns a non-empty record: UISysUserModify if so,
			// UISysUserModifyByLT if not. The reload below runs even when nothing was selected.
			if (sysUserTree.getSelectionCount() > 0 &&
				null != sysUserTree.getSelectedData() && 
				null != sysUserTree.getSelectedData().get("user_id"))
			{
				if("1".equals(Global.clientContext.getAttribute("switch01")))
				{
					String userId = (String) sysUserTree.getSelectedData().get("user_id");
					
					if (userId != null && !"".equals(userId))
					{
						XMLData xmldata = suop.findSysUserByUserId(userId);
						
						if(xmldata!=null &&xmldata.size()!=0)
						{
							new UISysUserModify(Global.mainFrame, this, sysUserTree);
						}else
						{
							new UISysUserModifyByLT(Global.mainFrame, this, sysUserTree);
						}
						
					}
				}
				else
				{
					new UISysUserModify(Global.mainFrame, this, sysUserTree);
				}
			}
			else
			{
				MessageBox msg = new MessageBox("请选择您要修改的数据！", 3, 1); 
				msg.setVisible(true); 
			}
			try
			{
				List sysUsersList = suop.getUserTree();
				sysUserTree.setData(sysUsersList);
				sysUserTree.updateUI();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		else if (id.equalsIgnoreCase("btn_help"))// 处理帮助主题按钮
		{
			// The help action gets its topic through the POINT parameter and is run directly with
			// a null event.
			FrameHelpAction helpAction = new FrameHelpAction();
			helpAction.addParameter("POINT", "_64.htm");
			helpAction.actionPerformed(null);
		}
		else if (id.equalsIgnoreCase("tree_sysuser"))
		{
			if (e.getClickCount() == 1 )
			{
				setData4DispCard(sysUserTree.getSelectedData());
				if(e.getButton() == MouseEvent.BUTTON3)
		        {
					menu.show(sysUserTree, e.getX(), e.getY());
		        }
			}
			else
			if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1)
			{
				// getRowForLocation returns -1 when the pointer is not over any row, so double
				// clicks on empty space are ignored.
				if (sysUserTree.getRowForLocation(e.getX(), e.getY()) != -1 && sysUserTree.getSelectionCount() > 0 && sysUserTree.getSelectedData() != null&& 
						sysUserTree.getSelectedData().get("user_id") != null)
				{
					//获取开关值
					if("1".equals(Global.clientContext.getAttribute("switch01")))
					{
						String userId = (String) sysUserTree.getSelectedData().get("user_id");
						
						if (userId != null && !"".equals(userId))
						{
							XMLData xmldata = suop.findSysUserByUserId(userId);
							
							if(xmldata!=null &&xmldata.size()!=0)
							{
								new UISysUserModify(Global.mainFrame, this, sysUserTree);
							}else
							{
								new UISysUserModifyByLT(Global.mainFrame, this, sysUserTree);
							}
							
						}
					}
					else
					{
						new UISysUserModify(Global.mainFrame, this, sysUserTree);
					}
					try
					{
						sysUserTree.setData(suop.getUserTree());
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}
			}
		}
	}
	
	
	//取得单位模板导出的配置
		private List getOrgTableConfig(){

			// Builds the one-entry export configuration for the users of the selected
			// organisation, or shows a prompt and returns an empty list. The organisation must be
			// found by getOrgById and must not be marked is_leaf "1". The final where_sql
			// restricts the export to rows whose belong_org equals the selected id.
			List orgs = new ArrayList();
			
			String chr_id ="";
			if(sysUserTree.getSelectedData() != null && sysUserTree.getSelectedData().get("chr_id")!=null){
				chr_id = sysUserTree.getSelectedData().get("chr_id").toString();
			}
			// An id starting with "00" loses its first three characters before both the lookup and
			// the where_sql use it.
			if(chr_id.startsWith("00")){
				chr_id = chr_id.substring(3);
			}
			if(null != sysUserTree.getSelectedData())
			{
				orgs = suop.getOrgById(chr_id,"002");
				
				if(orgs.size()>0)
				{
					//根据是否是单位本级
					if(!"1".equals(sysUserTree.getSelectedData().get("is_leaf"))){
						List temp= new ArrayList();
						XMLData data = new XMLData();
						data.put("level", "3");
						data.put("table_type_name", "301 系统表");
						data.put("table_code", "SYS_USERMANAGE");
						data.put("where_sql", "null");
						data.put("chr_name", "用户管理");
						data.put("config_table_code", "config_table_code");
						data.put("config_table_code", "301 系统表");
						data.put("chr_id", "YHGL");
						data.put("config_table_name", "用户管理");
						data.put("config_table_type", "1");
						data.put("where_sql", "belong_org='"+ chr_id +"'");
						temp.add(data);
						return temp;
					}else{
						//弹出提示非叶子预算
						MessageBox.msgBox(this, "请选择非叶子预算单位节点！", 0);
					}
				}else
				{
					//弹出提示选择预算单位节点
					MessageBox.msgBox(this, "请选择预算单位节点！", 0);
				}
			}else
			{
				//弹出提示没有当前选中节点
				MessageBox.msgBox(this, "请选择一个预算单位！", 0);
			}
			
			return new ArrayList();			
		}
	
	/**
	 * <p>
	 * Description: setData 设置中间面板显示数据
	 * </p>
	 * 
	 * @param seletedUserData
	 */
	public void setData4DispCard(XMLData seletedUserData)
	{
		// The argument only decides between showing and clearing and supplies belong_type; the
		// card itself shows getUserTreeSelectedData, which re-reads the tree selection, with role
		// names added by setRoleData.
		XMLData copyData = getUserTreeSelectedData();
		copyData = setRoleData(copyData);
		
		//对所属单位进行赋值，以便显示单位全称；
		
		if (seletedUserData != null)
		{
			//设置所属单位类型
			suop.setBelongOrgTreeAssist(belongOrgTreeAsis, 
					(String)seletedUserData.get("belong_type"));
			// Disabled so the organisation field only displays the user's value.
			belongOrgTreeAsis.setEnabled(false);

			sysUserDispCard.setData(copyData);
			
			 // 取出用户的数据规则
			if(null != copyData && null != copyData.get("user_id")){
				try{
					// getRightInfo returns a list whose first element is itself a list of rule
					// rows; only rule_name of the first row is shown. Exceptions here are printed
					// and leave the rest of the card filled.
					List userInfoList = suop.getRightInfo(copyData.get("user_id").toString());
					List userRightArr = (List)userInfoList.get(0);
					if(userRightArr != null && userRightArr.size() >0){
						XMLData userRightXml = (XMLData) userRightArr.get(0);
						dataRule.setValue(userRightXml.get("rule_name"));
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		else
		{ 
			sysUserDispCard.setData(null);
			
		}
	}

	/**
	 * <p>
	 * Description: getUserTreeSelectedData 获取选中用户信息
	 * </p>
	 * 
	 * @return
	 */
	public XMLData getUserTreeSelectedData()
	{
		// Starts from the tree node's data; when suop has a full record for its user_id, that
		// record is returned with user_code and user_name replaced by the node's values, otherwise
		// the node's own data is returned. Returns null when nothing is selected.
		XMLData seletedUserData = sysUserTree.getSelectedData();
		if (seletedUserData == null)
		{
			return null;
		}

		String userId = (String) seletedUserData.get("user_id");
		XMLData userData = suop.findSysUserByUserId(userId);
		if (userData != null)
		{
			userData.remove("user_code");
			userData.put("user_code", (String) seletedUserData.get("user_code"));

			userData.remove("user_name");
			userData.put("user_name", (String) seletedUserData.get("user_name"));
		
			return userData;
		}
		else
		{
			return seletedUserData;
		}
	}

	/**
	 * <p>
	 * Description: isFieldValueExist 判断树数据中是否已存在该字段值
	 * </p>
	 * 
	 * @param fieldName
	 * @param value
	 * @return
	 */
	protected boolean isFieldValueExist(String fieldName, String value)
	{
		// Scans the tree's data list in order and returns true on the first element whose
		// fieldName value equals value; elements lacking the field are skipped. Each element must
		// be a HashMap for the cast to hold.
		for (int i = 0; i < sysUserTree.getData().size(); i++)
		{
			HashMap m = (HashMap) sysUserTree.getData().get(i);
			String temp = (String) m.get(fieldName);
			if (null != temp && temp.equals(value))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * <p>
	 * Description: 判断此用户是否与其他表中存在依赖关系，现在认为：存在角色，则存在了依赖关系。
	 * </p>
	 * 
	 * @param userId
	 * @return
	 */
	private String getAssociatedTableNameByUserId(String userId)
	{
		// Only roles are checked: any role row for the user yields the text "<SYS_USER_ROLE_RULE>"
		// followed by a line break, and none yields null. Delete callers use a non-null result
		// both as the condition for a second confirmation and inside its text.
		StringBuffer tableNameStrBuf = new StringBuffer();
		
		List associatedUserRoles = suop.findSysUserRoleByUserId(userId);
		if(associatedUserRoles != null && associatedUserRoles.size() > 0){
			tableNameStrBuf.append("<SYS_USER_ROLE_RULE> \n ");
		}
		
		if(tableNameStrBuf.toString().trim().equals("")){
			return null;
		}else{
			return tableNameStrBuf.toString();
		}
	}
	
	/**
	 * <p>
	 * Description: getCurrentUserPfTreeNode 得到当前选中的树节点。
	 * </p>
	 * 
	 * @return
	 */
	protected PfTreeNode getCurrentUserPfTreeNode()
	{
		return sysUserTree.getSelectedPfTreeNode();
	}

	/**
	 * Only popup items register this listener, and each item's name is the id of the button it
	 * came from.
	 */
	public void actionPerformed(ActionEvent e)
	{
		String id = ((JMenuItem)e.getSource()).getName();
		
		myAction(id);
	}

	/**
	 * Popup counterpart of mouseClicked, dispatching on the same ids. It has no help, createenuser
	 * or tree branch, and several branches differ: delete does not rebuild the tree from suop
	 * afterwards, modify reloads only when a user was selected, and expen checks for an empty list
	 * with its own message instead of scanning for users.
	 */
	public void myAction(String id){
		if (id.equalsIgnoreCase("btn_new"))// 添加用户
		{
			new UISysUserNew(Global.mainFrame, this, sysUserTree);
		}
		else if (id.equalsIgnoreCase("btn_delete"))// 删除用户
		{
			if (sysUserTree.getSelectionCount() > 0)
			{
				try
				{
					// String.valueOf turns a missing user_id into the text "null", so a node
					// without one passes these two checks and is stopped by the presence check
					// after them.
					if(((String)Global.clientContext.getAttribute("user_id")).equals(String.valueOf(sysUserTree.getSelectedData().get("user_id")))){
						MessageBox msg = new MessageBox("不能删除当前用户！", 3, 1); 
						msg.setVisible(true); 
						return;
					}
					
					if("999999999".equals(String.valueOf(sysUserTree.getSelectedData().get("user_code")))){
						MessageBox msg = new MessageBox("不能删除'999999999'用户！", 3, 1); 
						msg.setVisible(true); 
						return;
					}
					if(null != sysUserTree.getSelectedData().get("user_id") && !"".equals(sysUserTree.getSelectedData().get("user_id").toString())){
						MessageBox msg = new MessageBox("确定删除此用户？", 3, 3); 
						msg.setVisible(true); 
						if (msg.result == 1)
						{
							// 获取选中节点
							DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysUserTree.getLastSelectedPathComponent();
							if(selectedNode.getChildCount()>0){
								MessageBox mg = new MessageBox("存在子节点，请先删除子节点再删除父节点!", 0, 1);
								mg.setVisible(true);
								return;
							}
							int x = 0;
							if (selectedNode.getNextSibling() != null)
							{
								if (selectedNode.getNextSibling().getChildCount() > 0)
								{
									x = sysUserTree.getRowForPath(sysUserTree.getLeadSelectionPath()) - 1;
								}
								else
								{
									x = sysUserTree.getRowForPath(sysUserTree.getLeadSelectionPath());
								}
							}
							else
							{
								x = sysUserTree.getRowForPath(sysUserTree.getLeadSelectionPath()) - 1;
							}

							XMLData seletedData = sysUserTree.getSelectedData();
							String userId = seletedData.get("user_id").toString();
							
							//判断数据是否被其他表依赖
							if(getAssociatedTableNameByUserId(userId) !=null){
								MessageBox msg01 = new MessageBox("存在与此用户相关联的数据,确定删除此用户？", "在表\n "+ getAssociatedTableNameByUserId(userId) +"中存在与此用户相关联的数据.", 3, 3); 
								msg01.setVisible(true);
								if(msg01.result == 1){
									   suop.deleteSysUserByUserId(userId);
								   }else{
									   return;
								   }
							}else{
								if (suop.findSysUserOrgIdsByUserId(userId)==null || suop.findSysUserOrgIdsByUserId(userId).length <= 0)
								{ 
									suop.deleteSysUser(seletedData);
								}
								else
								{
									suop.deleteSysUserByUserId(userId);
								}
							}
							
							// 删除当前用户信息和树
							sysUserTree.deleteSelectedData();
							sysUserDispCard.setData(null); 
							
							// After selecting row x, the tree is only repainted, not reloaded.
							sysUserTree.addSelectionRow(x); 
							sysUserTree.updateUI();
							
							setData4DispCard(sysUserTree.getSelectedData());
							MessageBox.msgBox(Global.mainFrame, "用户信息删除成功！", 2);
						}					
					} else
					{
						MessageBox msg = new MessageBox("请选择用户进行删除操作！", 3, 1);
						msg.setVisible(true);
						return;
					}
				}
				catch (Exception ex) 
				{
					MessageBox msg = new MessageBox("删除数据失败，请检查!", 1, 1); 
					msg.setVisible(true); 
					return;
				}
			}
			else
			{
				MessageBox msg = new MessageBox("请选择您要删除的数据！", 3, 1); 
				msg.setVisible(true); 
			}
		}
		else if (id.equalsIgnoreCase("btn_modify"))// 修改用户
		{
			if (sysUserTree.getSelectionCount() > 0
					&& sysUserTree.getSelectedData() != null && null != sysUserTree.getSelectedData().get("user_id"))
			{
					if("1".equals(Global.clientContext.getAttribute("switch01")))
					{
						String userId = (String) sysUserTree.getSelectedData().get("user_id");
						
						if (userId != null && !"".equals(userId))
						{
							XMLData xmldata = suop.findSysUserByUserId(userId);
							
							if(xmldata!=null &&xmldata.size()!=0)
							{
								new UISysUserModify(Global.mainFrame, this, sysUserTree);
							}else
							{
								new UISysUserModifyByLT(Global.mainFrame, this, sysUserTree);
							}
							
						}
					}
					else
					{
					 new UISysUserModify(Global.mainFrame, this, sysUserTree);
					}				
				 
				try
				{
					sysUserTree.setData(suop.getUserTree()); 
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
			else
			{
				MessageBox msg = new MessageBox("请选择您要修改的数据！", 3, 1); 
				msg.setVisible(true); 
			}
		}
		else if (id.equalsIgnoreCase("btn_input"))  //处理用户数据导入
		{ 
			
			ImportManageDlg dlg = new ImportManageDlg("user");
			dlg.initize();
			dlg.setModal(true);
			Tools.centerWindow(dlg);
			dlg.setVisible(true);
			try
			{
				sysUserTree.setData(new ArrayList());
				sysUserTree.updateUI();

				List sysUsersList = suop.getUserTree();
				sysUserTree.setData(sysUsersList);
				sysUserTree.updateUI();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			}
		else if(id.equalsIgnoreCase("btn_expblank")){		//处理空表模板导出
			List selectedTree = getUserTableConfig();
			
			handelListHelper(selectedTree);

			if(selectedTree == null || selectedTree.isEmpty())
			{
				MessageBox.msgBox(this, "没有需要导出模板的数据！", 0);
				return;
			}
			
			File sqlFile = null;
			// 保存用户选择导出文件的路径。
			saveFile.setApproveButtonText("确定");
			saveFile.addChoosableFileFilter(xlsFilter);
			saveFile.setSelectedFile(new File(getFileName("")));
			saveFile.setDialogTitle("保存文件");

			int result = saveFile.showSaveDialog(this);
			if (result == JFileChooser.APPROVE_OPTION)  //当选择确定后触发
			{
				
				
				sqlFile = new File(getFileName(saveFile.getSelectedFile().toString()));
				// 导出操作
				boolean importStatus = exportToFile(selectedTree,sqlFile,"");

				if (importStatus)
				{
					MessageBox.msgBox(this, "文件导出成功！", 2);
				}
				else
				{
					MessageBox.msgBox(this, "文件导出时出现错误！", 0);
				}
				
			}
		}
		else if(id.equalsIgnoreCase("btn_expen")){		//处理单位模板 带更新单位数据的模板导出
			// 取得导出的树结构数据
			 List selectedTree = getOrgTableConfig();

			 handelListHelper(selectedTree);
			 
			if(selectedTree == null || selectedTree.isEmpty())
			{
				MessageBox.msgBox(this, "没有需要导出的数据！", 0);
				return;
			}
			
			File sqlFile = null;
			// 保存用户选择导出文件的路径。
			saveFile.setApproveButtonText("确定");
			saveFile.addChoosableFileFilter(xlsFilter);
			saveFile.setSelectedFile(new File(getFileName("")));
			saveFile.setDialogTitle("保存文件");

			int result = saveFile.showSaveDialog(this);
			if (result == JFileChooser.APPROVE_OPTION)  //当选择确定后触发
			{
				
				
				sqlFile = new File(getFileName(saveFile.getSelectedFile().toString()));
				// 导出操作
				boolean importStatus = exportOrgTemplateToFile(selectedTree,sqlFile);

				if (importStatus)
				{
					MessageBox.msgBox(this, "文件导出成功！", 2);
				}
				else
				{
					MessageBox.msgBox(this, "文件导出时出现错误！", 0);
				}
				
			}
		}
		else if (id.equalsIgnoreCase("btn_rightGroup"))// 打开权限组管理窗口
		{
			new UISysRightGroupMainDialog(Global.mainFrame) ;
		}
		else if (id.equalsIgnoreCase("btn_output"))  //处理用户数据导出
		{ 
			ExportManageDlg dlg = new ExportManageDlg("user");
			dlg.initize();
			dlg.setModal(true);
			dlg.setTitle("用户数据导出");
			Tools.centerWindow(dlg);
			dlg.setVisible(true);
		}else if (id.equalsIgnoreCase("btn_batch"))// 批量角色
		{
			new UIBatchRoleDialog(Global.mainFrame, this);
			try
			{
				List sysUsersList = suop.getUserTree();
				sysUserTree.setData(sysUsersList);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/**
	 * <p>
	 * Description: 添加单个角色及和单个或多个角色的信息
	 * </p>
	 * 
	 * @param seletedUserData
	 * @return 返回值类型XMLData
	 */
	public XMLData setRoleData(XMLData seletedUserData)
	{
		// Appends each role name followed by a newline, so roles "A" and "B" give "A\nB\n", and
		// stores the buffer itself under "deploy_info_id" in the data passed in, which is also
		// what is returned. Whenever seletedUserData is not null the buffer is stored, even when
		// it is empty; null input returns null.
		StringBuffer roles = new StringBuffer();

		// 判断seletedUserData 是否为空
		if (seletedUserData != null)
		{
			String selectedUserId = "";
			List userRoles = new ArrayList();
			// 通过userID查询相应的roleID的信息
				if(null != seletedUserData.get("user_id"))
				{
					selectedUserId = seletedUserData.get("user_id").toString();
					userRoles = srop.getSysRoleByUserId(selectedUserId);
				}

			if (userRoles != null && userRoles.size() > 0)
			{
				// 通过roleID 查询 roleName的信息 并且保存在seletedUserData对应的字段中
				Map userRole = null; 
				for (int i = 0; userRoles != null && i < userRoles.size(); i++)
				{
					userRole = (Map) userRoles.get(i);
					roles.append(userRole.get("role_name")).append("\n");							 
				}
			}else
			{
				roles.append("");
			}
		}
		else
		{
			roles.append("");
		}

		if (null != roles && !"".equals(roles) && null != seletedUserData)
		{ 
			seletedUserData.put("deploy_info_id", roles);
		}
		return seletedUserData;
	}

	public void initize()
	{
	}
	
	/**
	 * Removes in place every entry whose chr_name is null or empty. Walking from the end means a
	 * removal only shifts entries already checked; for [a, empty, c] index 1 goes and a and c
	 * remain.
	 */
	private void handelListHelper(List selectedTree) {
		for(int i=selectedTree.size()-1;i>=0;i--)
		{
			XMLData xd = (XMLData) selectedTree.get(i);
			if(xd.get("chr_name") == null || "".equals(xd.get("chr_name"))){
			selectedTree.remove(i);
			}
		}
	}
	
	/**
	 * Takes the first export definition of currentConfig and lets its exporter write the template;
	 * the returned flag is what the caller reports to the user.
	 */
	private boolean exportToFile(List menuTreeNodes, File sqlFile,
			String subSysId) {
		List exportDefineList = currentConfig.getExportDefineList();//从配置文件中取得系统包含的导入导出定义

		ExportConfig tempconfig = (ExportConfig) exportDefineList.get(0);

		IConfigureExportor IconBean = tempconfig.getExportBean();

		boolean flag = IconBean.exportToTemplateFile(menuTreeNodes, sqlFile);

		return flag;
	}
	
	/**
	 * Same lookup as exportToFile, but calls the organisation-template export with table code
	 * "SYS_USERMANAGE", matching the table_code built in getOrgTableConfig.
	 */
	private boolean exportOrgTemplateToFile(List menuTreeNodes, File sqlFile) {
		List exportDefineList = currentConfig.getExportDefineList();//从配置文件中取得系统包含的导入导出定义

		ExportConfig tempconfig = (ExportConfig) exportDefineList.get(0);

		IConfigureExportor IconBean = tempconfig.getExportBean();

		boolean flag = IconBean.exportOrgTemplateToFile(menuTreeNodes, sqlFile,"SYS_USERMANAGE");

		return flag;
	}
	
	
	  //文件类型过滤器
	 static class XLSFileFilter extends FileFilter
	 { 
		private final UISysUserMainPanel panel;

		XLSFileFilter(UISysUserMainPanel panel)
		{
			this.panel=panel;
		}
	        /**
	         * This description is also where getFileName takes the extension from.
	         */
	        public String getDescription() {
	            return "*.xls";
	        }
	        /**
	         * Shows directories so the user can navigate, plus files whose name ends in ".xls" in
	         * any letter case.
	         */
	        public boolean accept(File file)
	        {
		            String name = file.getName();

		            return file.isDirectory() || name.toLowerCase().endsWith(".xls");
	        }
	 
	 }
	   
	/**
	 * Only "xls", in any case, selects the filter; other values leave the chooser's current filter
	 * unchanged.
	 */
	public void SetDefaultFileType(String filetype) {
		if (filetype.toLowerCase().equals("xls"))
			saveFile.setFileFilter(xlsFilter);
	 
		return;
	  }

	/**
	 * getFileName:设置文件名
	 */
	private String getFileName(String tempFileName) {
		// With an empty name, returns a timestamp in the pattern yyyy-MM-dd_HHmmss plus ".xls" and
		// makes the xls filter current. Otherwise the extension is the current filter's
		// description minus its first character, so "*.xls" gives ".xls": a description of "所有文件"
		// returns the name unchanged, a name already ending in the extension keeps its case, and
		// any other name comes back lower-cased with the extension added, e.g. "Users" becomes
		// "users.xls".
		if (tempFileName.equals("")) {
			String fileName = "";
			String tempName = "xls";
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd_HHmmss");
			String name = dateformat.format(new Date());
			fileName = name + "." + tempName.toLowerCase().toString();
			// 设置默认选择的文件类型
			SetDefaultFileType(tempName);
			return fileName;
		} else {
			String tempStr = tempFileName.toLowerCase().toString();
			String saveTypeFile = saveFile.getFileFilter().getDescription();
			String tempName = saveTypeFile.substring(1);
			if 	(saveTypeFile.equals("所有文件")) {
				return tempFileName;
			}
			if (tempStr.endsWith(tempName)) {
				return tempFileName;
			} else {
				return tempStr + tempName;
			}
		}
	}
	
	/**
	 * 设置当前操作的导入，导出定义对象
	 * @param list
	 * @param key
	 */
	private void setCurrentconfig(List list,String key){
		// Walks the whole list, so when several entries share the key the last one wins; with no
		// match currentConfig keeps its earlier value, null on a fresh panel.
		ExportAndImportConfig tempConfig = null;
		Iterator it = list.iterator();
		while (it.hasNext()) {
			tempConfig = new ExportAndImportConfig();
			tempConfig = (ExportAndImportConfig) it.next();
			if(key.equals(tempConfig.getKey())){
				currentConfig = tempConfig;
			}
		}
	}
	
	/**
	 * Fixed single entry describing the SYS_USERMANAGE table for the blank-template export;
	 * where_sql holds the text "null" rather than a filter, and chr_name is non-empty so
	 * handelListHelper keeps the entry.
	 */
	private List getUserTableConfig(){
		List temp= new ArrayList();
		XMLData data = new XMLData();
		data.put("level", "3");
		data.put("table_type_name", "301 系统表");
		data.put("table_code", "SYS_USERMANAGE");
		data.put("where_sql", "null");
		data.put("chr_name", "用户管理");
		data.put("config_table_code", "config_table_code");
		data.put("config_table_code", "301 系统表");
		data.put("chr_id", "YHGL");
		data.put("config_table_name", "用户管理");
		data.put("config_table_type", "1");
		temp.add(data);
		
		return temp;			
	
	}

/**
 * Chooses icons per node: leaves whose enabled value is "1" get one icon, all other leaves
 * another, and expanded and collapsed branches share one icon. Leaves are drawn blue when the
 * FTree asks for coloured leaves.
 */
static class TreeCellRenderer extends DefaultTreeCellRenderer
{
	private static final long serialVersionUID = 1L;

	private final UISysUserMainPanel panel;

	public TreeCellRenderer(UISysUserMainPanel panel)
	{
		this.panel=panel;
	}
	
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
		// Every node has to wrap a PfTreeNode for these casts to hold; its customer object carries
		// the row data.
		XMLData nodeData =(XMLData)((PfTreeNode)((DefaultMutableTreeNode)value).getUserObject()).getCustomerObject();
  
		if(nodeData != null &&
            // nodeData == null 时，是根节点。
			"1".equals(nodeData.get("enabled").toString().toLowerCase()))
		{
			// The leaf icon is set on the shared renderer before super is called, so each call
			// sets it for the cell being drawn.
			super.setLeafIcon(Resource.getImage("part_check.jpg"));
		}
		else
		{
			super.setLeafIcon(Resource.getImage("tab-close1.gif"));			
		}
		
		super.setOpenIcon(Resource.getImage("father-node.gif"));
		super.setClosedIcon(Resource.getImage("father-node.gif"));
        
        
        Component component = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        // The renderer casts the tree, so it only works on FTree instances.
        FTree ftree=(FTree)tree;
        // Non-leaf rows keep the colour super has just set, so the blue of an earlier leaf does
        // not carry over to the reused component.
        if(leaf && ftree.isLeafSetColor())
        {
        	component.setForeground(new Color(0,0,255));
        }
        
        return component;
    }
}

/**
 * Wires the find row: Enter in the text field or the find button starts a search from the top
 * (type 0), while find-next searches after the selected node, or after the root when nothing is
 * selected (type 1). The combo's selected index is passed through as the match condition for
 * compare. Enter with an empty field does nothing, while both buttons show a prompt and refocus
 * the field.
 */
private void initFindPanel()
{
	final FComboBox findCbx = (FComboBox)UITools.getFirstControlById(this, "find_cbx");
	final FTextField findText = (FTextField)UITools.getFirstControlById(this, "find_text");
	//添加键盘回车事件
	findText.addKeyListener(
			new KeyAdapter()
			{
				public void keyPressed(KeyEvent e)
				{
					if(e.getKeyCode()==KeyEvent.VK_ENTER)
					{
						Object findValue = findText.getValue();
						if(findValue!=null && !"".equals(findValue))
						{
							findTextQuick((String)findValue,0,null,findCbx.getSelectedIndex());
						}
					}
				}
			}
	);
	final FButton findBtn = (FButton)UITools.getFirstControlById(this, "find_btn");
	// Zero margins keep the small buttons compact; mnemonics F and N give them keyboard shortcuts.
	findBtn.setMargin(new Insets(0,0,0,0));
	findBtn.setMnemonic(KeyEvent.VK_F);
	findBtn.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					String findValue = (String)findText.getValue();
					if(findValue!=null && !"".equalsIgnoreCase(findValue))
					{
						findTextQuick(findValue,0,null,findCbx.getSelectedIndex());
					}
					else
					{
						MessageBox msg = new MessageBox( "请录入查找内容!", 2, 1);
						msg.setVisible(true);
						findText.requestFocus();
					}
				}
			}
	);
	final FButton findNext = (FButton)UITools.getFirstControlById(this, "find_next");
	findNext.setMargin(new Insets(0,0,0,0));
	findNext.setMnemonic(KeyEvent.VK_N);
	findNext.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					String findValue = (String)findText.getValue();
					if(findValue==null ||"".equalsIgnoreCase(findValue))
					{
						MessageBox msg = new MessageBox( "请录入查找内容!", 2, 1);
						msg.setVisible(true);
						findText.requestFocus();
					}
					else
					{
						DefaultMutableTreeNode nodetree = null;
						TreePath path = sysUserTree.getSelectionPath();
						if(path!=null)
						{
							nodetree = (DefaultMutableTreeNode)path.getLastPathComponent();
						}
						else
						{
							nodetree = sysUserTree.getRoot();
						}
						findTextQuick(findValue,1,nodetree,findCbx.getSelectedIndex());
					}
				}
			}
	);
}


/**
 * @param value :查找的值
 * @param type  :查找方式
 * @param thisNode :查找下一个时的起始节点
 * @param condition :查找条件
 */
final void findTextQuick(String value,int type,DefaultMutableTreeNode thisNode,int condition)
{
	// First pass scans all nodes from getAllNodes in order: type 0 takes the first match, type 1
	// takes the first match positioned after thisNode and finds nothing when thisNode is absent.
	// Afterwards node and nodethis hold the match, or the last node scanned when nothing matched.
	// The second pass expands that node's ancestors; the third selects its row, scrolls to it and
	// refreshes the card. Without a match, type 0 reports and selects row 0, and type 1 offers to
	// restart from the top.
	if(value == null)
	{
		value = "";
	}
	value = value.trim();        	
	boolean isfind = false;
	Vector dyV = sysUserTree.getAllNodes();
	DefaultMutableTreeNode node = new DefaultMutableTreeNode();
	DefaultMutableTreeNode nodethis = new DefaultMutableTreeNode();
	int n = -1;
	for(int z=0;z<dyV.size();z++)
	{
		// Example: with nodes in order [root, org, user1, user2] and user1 selected, n becomes 2,
		// so only user2 at index 3 can match.
		if(type==1&&thisNode!=null)
		{
			node = (DefaultMutableTreeNode)dyV.get(z);
			if(node.equals(thisNode))
			{
				n = z;
				
			}
		    if(compare(value,((PfTreeNode)node.getUserObject()).getShowContent(),condition)&&z>n&&n>-1)//忽略大小写查找
			{
				isfind = true;
				break;			        			
			}
		}
		if(type==0)
		{
			node = (DefaultMutableTreeNode)dyV.get(z);
			if(compare(value,((PfTreeNode)node.getUserObject()).getShowContent(),condition))
			{
				isfind = true;
				break;			    			
			}		        				    		
		}
	}
	nodethis = node;
	Vector partentNodes = new Vector();
	int rows = sysUserTree.getRowCount();
	// For each visible row, climbs from the found node through its parents until it reaches that
	// row's node, collecting the parents passed; at the first row where the climb stops on a node,
	// that row is expanded and the collected parents are expanded from the outermost inwards,
	// after which the loop ends.
	for(int i=0;i<rows;i++)
	{
		TreePath path = sysUserTree.getPathForRow(i);
		DefaultMutableTreeNode nodetree = (DefaultMutableTreeNode)path.getLastPathComponent();
		while(node!=null&&!node.equals(nodetree))
		{
			DefaultMutableTreeNode nodetrees = (DefaultMutableTreeNode)node.getParent();
			node = nodetrees;
			partentNodes.add(nodetrees);
		}
		if(node==null)
		{
			continue;
		}
		else
		{
			sysUserTree.expandRow(i);
			for(int k=partentNodes.size()-1;k>=0;k--)
			{
				int rowcount = sysUserTree.getRowCount();
		        for(int j=0;j<rowcount;j++)
		        {
		        	TreePath pathtemp = sysUserTree.getPathForRow(j);
		        	DefaultMutableTreeNode nodetreetemp = (DefaultMutableTreeNode)pathtemp.getLastPathComponent();
		        	if(nodetreetemp.equals(partentNodes.get(k)))
		        	{
		        		sysUserTree.expandRow(j);
		        		sysUserTree.repaint();
		        		break;
		        	}
		        }
			}
			break;
		}
	}
	
	// Row count is read again because the expansions above added rows.
	rows = sysUserTree.getRowCount();        		
	if(isfind)
	{
		for(int i=0;i<rows;i++)
		{
			TreePath path = sysUserTree.getPathForRow(i);
			node = (DefaultMutableTreeNode)path.getLastPathComponent();
			if(node.equals(nodethis))
			{
				sysUserTree.setSelectionRow(i);
				sysUserTree.expandRow(i);             
				sysUserTree.requestFocus(true);
				sysUserTree.scrollRowToVisible(i);
				setData4DispCard(sysUserTree.getSelectedData());
				break;
			}
		}
	}
	if(!isfind)
	{
		if(type==0)
		{
			JOptionPane.showMessageDialog(this, "未找到任何匹配数据!");
            sysUserTree.setSelectionRow(0);
            sysUserTree.requestFocus();
            setData4DispCard(sysUserTree.getSelectedData());
		}
		else
		{
			// Choosing yes restarts as a type 0 search from the first node, unless the search had
			// already started there; type 0 ignores the node argument.
			int yesno = JOptionPane.showConfirmDialog(this, "查找完毕! 是否返回顶部查找？", "查找下一个", JOptionPane.YES_NO_OPTION);
			if(yesno == JOptionPane.YES_OPTION)
			{
				if(thisNode!=null)
				{
					if(!thisNode.equals(dyV.get(0)))
					{
						findTextQuick(value,0,(DefaultMutableTreeNode)dyV.get(0),condition);
					}
				}
			}
		}
	}
}


/**
 * @param condition 说明 0：包含 1：以XXX开头 2：以XXX结尾3:等于XXX
 * @param findText 要查询的字符串
 * @param nodeShowContent 被比较的树节点字符串
 * @return 返回是否符合
 * 例如在treeText中查找findText是否在treeShowContnet中。
 */
private boolean compare(String findText,String nodeShowContent,int condition){
	// Lower-cases both strings and splits the shown text on spaces; with two or more parts the
	// first part, the second part and the String2Alpha form of the second part are tested, with
	// one part the whole text and its String2Alpha form. Further parts are ignored. An empty
	// search text, the shown text "用户" or a condition outside 0 to 3 gives false. Example: shown
	// "A01 Admin", search "adm", condition 1: "admin" starts with "adm", so true.
	boolean find = false;
	String text = findText.toLowerCase();
	String showContent = nodeShowContent.toLowerCase();
	//判断如果名称含有中文 就进行拼音查询
	String[] sShowContent = showContent.split(" ");
	String nameSpell="";//拼音
	if(sShowContent.length>1){
		  nameSpell = GetCh2Spell.String2Alpha(sShowContent[1]); 
	}
	if("用户".equalsIgnoreCase(showContent)||"".equalsIgnoreCase(findText))
	{
		find= false;
	}
	else{ 
			if(condition==0)//包含逻辑
			{
				if(sShowContent.length>1&&(sShowContent[0].indexOf(text)>=0||sShowContent[1].indexOf(text)>=0||nameSpell.indexOf(text)>=0))
				{
					find= true;
				}		        			
				else
				       if(sShowContent.length==1&&(showContent.indexOf(text)>=0||GetCh2Spell.String2Alpha(showContent).indexOf(text)>=0))
				    {
						find= true;
					}				
			 
			}
			else
			 if(condition == 1)//开头
			 {
		        	if(sShowContent.length>1&&(sShowContent[0].startsWith(text)||sShowContent[1].startsWith(text)||nameSpell.startsWith(text)))
		        	{
		        		find=true;
		        	}
		        	else
		        		if(sShowContent.length==1&&(showContent.startsWith(text)||GetCh2Spell.String2Alpha(showContent).startsWith(text)))
		        		{
		        			find= true;
		        		}
			 }
			 else
			 if(condition == 2)//结尾
			 {
				 if(sShowContent.length>1&&(sShowContent[0].endsWith(text)||sShowContent[1].endsWith(text)||nameSpell.endsWith(text)))
		        	{
		        		find=true;
		        	}
		        	else
		        		if(sShowContent.length==1&&(showContent.endsWith(text)||GetCh2Spell.String2Alpha(showContent).endsWith(text)))
		        		{
		        			find= true;
		        		}
			 }
			 else
			  if(condition == 3)//等于逻辑
			    {
		        	if(sShowContent.length>1&&(sShowContent[0].equals(text)||sShowContent[1].equals(text)||nameSpell.equals(text)))
		        	{
		        		find=true;
		        	}
		        	else
		        		if(sShowContent.length==1&&(showContent.equals(text)||GetCh2Spell.String2Alpha(showContent).equals(text)))
		        		{
		        			find= true;
		        		}
			    }	
	}        	
	return find;
}

}
