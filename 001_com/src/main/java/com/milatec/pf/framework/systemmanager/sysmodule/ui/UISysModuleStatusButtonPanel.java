/*
 * Lets a user link buttons to a module's statuses through three trees: modules grouped by business
 * subsystem, the statuses of the chosen module, and the buttons of that module. Choosing a module
 * by click or arrow key loads its statuses and buttons. Choosing a status clears the button marks
 * and marks again the buttons already linked to that module and status. Saving sends the module
 * id, the status id and the marked buttons to UISysModuleOperation, and mouseClicked dispatches
 * clicks on the id of the control that was clicked.
 */
package com.milatec.pf.framework.systemmanager.sysmodule.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.framework.systemmanager.sysapp.ui.UISysAppOperation;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

public class UISysModuleStatusButtonPanel extends JPanel {
	private static final long serialVersionUID = 10000000000L;

	/*-----------------------------------业务操作类-------------------------------*/
	private UISysModuleOperation smop = new UISysModuleOperation();

	UISysAppOperation appOperation = new UISysAppOperation();

	/*-----------------------------------业务操作类-------------------------------*/

	/*------------------------------------UI控件------------------------------------*/
	private FPanel moduleStatusButtonPanel = null;

	private FTree sysModuleTree = null;

	private FTree sysStatusTree = null;

	private FTree sysButtonTree = null;

	/*------------------------------------UI控件------------------------------------*/

	public UISysModuleStatusButtonPanel() {
		try {
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	public void jbInit() throws Exception {
		this.setLayout(new BorderLayout());

		try {
			// Sub-control ids such as tree_module must match controls defined in this XML; any
			// exception during setup is caught and only logged, which leaves the later controls
			// unset.
			UIControlFactory f = new UIControlFactory("com/milatec/pf/framework/systemmanager/sysmodule/ui/UISysModuleStatusButton.xml", true);

			moduleStatusButtonPanel = (FPanel) f.createControl();
			this.add(moduleStatusButtonPanel);

			sysModuleTree = (FTree) moduleStatusButtonPanel.getSubControl("tree_module");
			
			List sysModulesList = smop.getAllSysModules();
			sysModuleTree.setDataBySysApp(appOperation.findAllSysApp(),
					sysModulesList, "module_code", "module_name",
					"功能");

			sysStatusTree = (FTree) moduleStatusButtonPanel.getSubControl("tree_status");
			// The status and button trees start empty, with only a root label, until a module is
			// chosen.
			sysStatusTree.setData((List) null, "状态");

			sysButtonTree = (FTree) moduleStatusButtonPanel.getSubControl("tree_button");
			sysButtonTree.setData((List) null, "按钮");
			this.sysModuleTree.addMouseListener(new RefMouseAdapter(this));
			this.sysStatusTree.addMouseListener(new RefMouseAdapter(this));
			this.sysButtonTree.addMouseListener(new RefMouseAdapter(this));

			
			 // Arrow keys move the selection without a click, so a key release reloads the
			 // dependent tree the same way a click does.
			 this.sysModuleTree.addKeyListener(new KeyAdapter() {

			 public void keyReleased(KeyEvent e) {
			 if (e.getKeyCode() == KeyEvent.VK_UP 
					 || e.getKeyCode() == KeyEvent.VK_DOWN){
			 setStatusTreeDataByModule();
			 }

			 }
			 });
			 this.sysStatusTree.addKeyListener(new KeyAdapter() {

			 public void keyReleased(KeyEvent e) {
			 if (e.getKeyCode() == KeyEvent.VK_UP
					 || e.getKeyCode() == KeyEvent.VK_DOWN ) {
			 setButtonTreeDataByModuleStatus();
			 }
			 }
			 });
			
			// 注册按钮
			List list = UITools.getControlByType(this, "button");
			// Each button in the panel gets the same mouse adapter as the trees.
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(this));
			}

		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}

	}

	public void mouseClicked(MouseEvent e) {

		// The id stays empty unless the left button was used, so right or middle clicks match none
		// of the branches below.
		String id = "";

		if (e.getButton() == 1) {

			Method m;
			try {

				// The source's id is read through a reflected getId call, so any control type with
				// that method works; a source without one logs the error and ends handling.
				m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);

			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}

		}

		// Every branch below checks this module-tree selection; only nodes deeper than level 1
		// lead to a reload or a save.
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) sysModuleTree.getLastSelectedPathComponent();

		// 模块树
		if (id.equalsIgnoreCase("tree_module") && sysModuleTree.getRowForLocation(e.getX(), e.getY()) != -1) {

			 if (selectedNode.getLevel() > 1)
				 setStatusTreeDataByModule();

		}

		// 状态树
		else if (id.equalsIgnoreCase("tree_status") && sysStatusTree.getRowForLocation(e.getX(), e.getY()) != -1) {

			 if (selectedNode.getLevel() > 1)
				 setButtonTreeDataByModuleStatus();

		}

		else if (id.equalsIgnoreCase("btn_save")) {
			
			// Saving needs both a module and a status selected with data attached; otherwise the
			// user is asked to pick a status.
			if (this.sysModuleTree.getSelectionCount() > 0
					&& this.sysModuleTree.getSelectedData() != null
					&& this.sysStatusTree.getSelectionCount() > 0
					&& this.sysStatusTree.getSelectedData() != null) {
				if (selectedNode.getLevel() > 1) {
					saveModuleStatusButtonData();
					MessageBox.msgBox(this, "保存成功！", 2);
				}
			} else {

				MessageBox msg = new MessageBox("请选择状态名称！", 2, 1);
				msg.setVisible(true);

			}

		}
	}

	private void saveModuleStatusButtonData() {
		// 获得当前选择的模块
		String moduleId = (String) sysModuleTree.getSelectedData().get("module_id");
		// 获得当前选择的状态
		String statusId = (String) sysStatusTree.getSelectedData().get("status_id");
		// 获得所以选择的按钮
		List newModuleStatusButtons = sysButtonTree.getAllSelectedDatas();

		try {
			// Failures are reported here in a message box and are not rethrown.
			smop.updateSysModuleStatusButton(moduleId, statusId, newModuleStatusButtons);
		} catch (Exception ex) {
			MessageBox msg = new MessageBox("更新状态对按钮数据失败，请检查!", 2, 1);
			msg.setVisible(true);
		}
	}

	final void setStatusTreeDataByModule() {
		// 取得当前选择的模块
		XMLData selectedModuleData = sysModuleTree.getSelectedData();
		
		// Without a selected module only the status tree is reset; the button tree keeps its
		// previous content.
		if (selectedModuleData != null) {
			String moduleId = (String) selectedModuleData.get("module_id");
			List moduleStatus = smop.findSysModuleStatusByModuleId(moduleId);
			
			XMLData data = sysModuleTree.getSelectedData();
			String moduleCode = "";
			String moduleName = "";
			
			if (null != data) {
				if (null != data.get("module_code"))
					moduleCode = data.get("module_code").toString();
				
				if (null != data.get("module_name"))
					moduleName = data.get("module_name").toString();
	
				// Example: code M01 and name Orders give 状态（M01 Orders), and missing fields become
				// empty strings.
				String title = "状态（" + moduleCode + " " + moduleName +")";
				
				sysStatusTree.setDataBySpecCode(moduleStatus
						, "status_code"
						, "status_name", title);
	
				sysStatusTree.updateUI();
			}

			// Loading a module also rebuilds the button tree with all of that module's buttons,
			// which a later status choice then marks.
			List buttons = smop.findSysButtonsByModuleId(moduleId);
			smop.setButtonTreeData(sysButtonTree, buttons);
					
		} else {
			sysStatusTree.setData((List) null, "状态");
		}
	}

	final void setButtonTreeDataByModuleStatus() {
		// 取得当前选择的模块和状态数据
		XMLData selectedModuleData = sysModuleTree.getSelectedData();
		XMLData selectedStatusData = sysStatusTree.getSelectedData();
		
		XMLData data = sysStatusTree.getSelectedData();
		String statusCode = "";
		String statusName = "";
		
		// Nothing changes unless a status is selected.
		if (null != data) {
			if (null != data.get("status_code"))
				statusCode = data.get("status_code").toString();
			
			if (null != data.get("status_name"))
				statusName = data.get("status_name").toString();
	
			String statusTitle = "按钮（" + statusCode + " " + statusName + ")";
			
			// Marks are cleared first so that buttons linked to the previously chosen status do
			// not carry over.
			sysButtonTree.clearAllSelectionMark();
			if (selectedModuleData != null && selectedStatusData != null) {
				String moduleId = (String) selectedModuleData.get("module_id");
				String statusId = (String) selectedStatusData.get("status_id");
	
				List moduleStatusButtons = smop.findSysModuleStatusButtonsByModuleStatusId(moduleId, statusId);
				for (int i = 0; moduleStatusButtons != null && i < moduleStatusButtons.size(); i++) {
					
					XMLData msb = (XMLData) moduleStatusButtons.get(i);
					// Each linked record marks the button node whose button_id matches.
					sysButtonTree.markSelectionBySpecFieldValue("button_id", msb.get("button_id"));
				}
			}
	
			// 刷新按钮树根结点显示
			DefaultMutableTreeNode rootNode = sysButtonTree.getRoot();
			PfTreeNode node = (PfTreeNode) rootNode.getUserObject();
			node.setShowContent(statusTitle);
			sysButtonTree.updateUI();
		}

	}

}
