/*
 * Shows a modal dialog where the user fills in a new system menu and its list of modules, then
 * saves both and inserts a node for the menu into a tree passed in by the caller. The layout is
 * built from an XML description in jbInit. The menu card is prefilled from the tree's current
 * selection. Button clicks arrive in mouseClicked, where the OK path runs createSysMenu to check
 * and save the card and then places the new node under the matching system node. createSysMenu
 * stores the saved data in xmlData, which the OK path reads right after it returns true.
 */
package com.milatec.pf.report.systemmanager.report;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefActionListener;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.util.Global;
import com.milatec.pf.framework.systemmanager.sysmenu.ui.SysModuleTreeDialog;
import com.milatec.pf.framework.systemmanager.sysmenu.ui.UISysMenuOperation;
import com.milatec.pf.framework.systemmanager.sysmodule.ui.UISysModuleOperation;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class ReportMenuNewDialog extends JDialog{
	private UISysMenuOperation smop = new UISysMenuOperation();
	private FTree tree = null;
	private FPanel panel_sysmenuedit = null;
	private FCard card_edit = null;
	/**
	 * Null until createSysMenu succeeds, and then it holds the saved card data that mouseClicked
	 * uses to label and place the new tree node.
	 */
	private XMLData xmlData = null;
	private UISysModuleOperation sysModOp = new UISysModuleOperation();
	private FTable sysModuleTable = null;

    public ReportMenuNewDialog(JFrame frame, String title,FTree tree)
    {
    	// The dialog is modal, so the setVisible(true) at the end of jbInit blocks, and the
    	// constructor returns only after the dialog is disposed.
    	super(frame,title,true);
      this.tree = tree;
      try
      {
        jbInit();
      }
      catch(Exception ex)
      {
        LogClient.error(ex.getMessage());
      }
    } 
    public void jbInit()
    {
    	try {
    		UIControlFactory uif = new UIControlFactory(
        			"com/milatec/pf/framework/systemmanager/sysmenu/ui/UISysMenuEdit.xml", true);

        	panel_sysmenuedit = (FPanel)uif.createControlById("panel_sysmenuedit");
    		this.getContentPane().add(panel_sysmenuedit);
    		
    		card_edit = (FCard) panel_sysmenuedit.getSubControl("card_sysmenuedit");
          FComboBox sysAppCom = (FComboBox) card_edit.getSubControl("sys_id");
          UISysModuleOperation modOp = new UISysModuleOperation();
          sysAppCom.setRefModel(modOp.getSysAppIds(), modOp.getSysAppsDispName());
          // The selected record is put into the card as its starting values; with no selected
          // record, only sys_id is seeded, from the value of the selected tree node.
          XMLData copyData = tree.getSelectedData();
          if (copyData == null) {
             PfTreeNode selSysAppPfNode = tree.getSelectedPfTreeNode();
             copyData = new XMLData();
             copyData.put("sys_id", selSysAppPfNode.getValue());
          }
    		
    		card_edit.setData(copyData);
    		sysModuleTable = (FTable) panel_sysmenuedit.getSubControl("table_module");

        		// Every button found in the dialog gets a RefMouseAdapter bound to this dialog, so
        		// all of them share the id dispatch in mouseClicked.
        		List btn = UITools.getControlByType(this, "button");
        		for (int i = 0; i < btn.size(); i++) {
        			((FButton) btn.get(i)).addMouseListener(new RefMouseAdapter(this));
        		}

        		FButton btn_ok = (FButton) panel_sysmenuedit.getSubControl("btn_ok");

        		// Enter anywhere in the focused window is bound to btn_ok through a
        		// RefActionListener on this dialog.
        		btn_ok.registerKeyboardAction(new RefActionListener(this), KeyStroke
        				.getKeyStroke(KeyEvent.VK_ENTER, 0, false),
        				JComponent.WHEN_IN_FOCUSED_WINDOW);
        } catch (Exception e) {
            LogClient.error(e.getMessage());
        }
    	setResizable(false);
    	Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a fixed 585x610 window; on a 1920x1080 screen it lands at x=667, y=235.
        setBounds((dim.width-585)/2,(dim.height-610)/2,585,610);
        setVisible(true);
    }
    public void mouseClicked(MouseEvent e) {
   		String id = "";
   		// For any button other than the left one, id stays empty, so none of the branches below
   		// matches and the click does nothing.
   		if (e.getButton() == MouseEvent.BUTTON1) {
   			try {
   				Method m = e.getSource().getClass().getMethod("getId", null);
   				id = (String) m.invoke(e.getSource(), null);
   			} catch (Exception e1) {
   				LogClient.error(e1.getMessage());
   				return;
   			}
   		}
   		if(id.equalsIgnoreCase("btn_ok")){
   			// Commits any cell edit still in progress, so the table rows that createSysMenu reads
   			// and saves include it.
   			sysModuleTable.stopEditing();
   			// On a failed check or a failed save the method returns here and the dialog stays open
   			// for correction.
   			if (!createSysMenu()) {
   				return;
   			}
   			DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) tree.getModel().getRoot();

   			String menuCode = (String) xmlData.get("menu_code");
   			String menuName = (String) xmlData.get("menu_name");
   			PfTreeNode pfNode = new PfTreeNode();
   			pfNode.setShowContent(menuCode + " " + menuName);
   			pfNode.setValue(menuCode);
   			pfNode.setCustomerObject(xmlData);
   			DefaultMutableTreeNode newMenuNode = new DefaultMutableTreeNode(pfNode);
   			String sysId = (String) xmlData.get("sys_id");
   			DefaultMutableTreeNode parentNode = null;
   			// Looks for the top-level node whose value matches sys_id, ignoring case. Under that
   			// node, it asks the tree for a parent matching menuCode and falls back to the system
   			// node itself.
   			for (int i = 0; i < rootNode.getChildCount(); i++) {
   				DefaultMutableTreeNode sysAppNode = (DefaultMutableTreeNode) rootNode.getChildAt(i);
   				PfTreeNode appNode = (PfTreeNode) sysAppNode.getUserObject();
   				if (appNode.getValue().equalsIgnoreCase(sysId)) {
   					parentNode = tree.getParentNodeByChildCode(sysAppNode, menuCode);
   					if (parentNode == null) {
   						parentNode = sysAppNode;
   					}
   					break;
   				}
   			}
   			// If no system node matched, the new menu goes directly under the root.
   			if (parentNode == null) {
   				parentNode = rootNode;
   			}
   			parentNode.add(newMenuNode);
   			tree.updateUI();
   			tree.scrollPathToVisible(new TreePath(newMenuNode.getPath()));
   			tree.setSelectionPath(new TreePath(newMenuNode.getPath()));
   			this.dispose();
   		}
   		else if(id.equalsIgnoreCase("btn_cancel")){
   			this.dispose();
   		}
   		else if (id.equalsIgnoreCase("btn_add_module")) {
   			new SysModuleTreeDialog(Global.mainFrame, this);
   		}
   		else if (id.equalsIgnoreCase("btn_delete_module")) {
   			sysModuleTable.deleteRow(sysModuleTable.getCurrentRowIndex());
   		}
   		else if (id.equalsIgnoreCase("btn_up")) {
   			sysModuleTable.moveUpCurrentRow();
   		} else if (id.equalsIgnoreCase("btn_down")) {
   			sysModuleTable.moveDownCurrentRow();
   		}

   	}
    public boolean createSysMenu()
    {
		XMLData newCardData = card_edit.getData();
		if (!inputValidated(newCardData))
			return false;
		// Each save gets a fresh UUID as menu_id, replacing any id carried over from the copied
		// selection.
		newCardData.remove("menu_id");
		newCardData.put("menu_id", UUIDRandom.generate());
		String menuCode = (String) newCardData.get("menu_code");
		// The level comes from code length at three characters per level: a code of length 6 gives
		// 6/3-1 = 1, and a code of length 3 gives level 0.
		newCardData.put("level_num", new Integer(menuCode.length() / 3 - 1));
		newCardData.remove("is_leaf");
		newCardData.put("is_leaf", new Integer(1));

		String newMenuCode = (String) newCardData.get("menu_code");
		// The parent code drops the last three characters, so a 6-character code yields its first
		// 3 characters, and a 3-character code yields an empty string.
		String newParentCode = newMenuCode.substring(0, newMenuCode.length() - 3);
		newCardData.put("newParentCode", newParentCode);
		try {
			smop.saveorUpdateSysMenu(newCardData);
		} catch (Exception ex) {
			MessageBox msg = new MessageBox("创建失败，请检查!", 2, 1);
			msg.setVisible(true);
			return false;
		}
		xmlData = newCardData;
		tree.addData(newCardData);
		String menuId = (String) newCardData.get("menu_id");
		List menuModules = sysModuleTable.getData();

		// Each row's display_order is its visible position plus one, so a model row shown third
		// gets 3 even after sorting or moving rows.
		for (int i = 0; menuModules != null && i < menuModules.size(); i++) {
			((XMLData) menuModules.get(i)).put("display_order", new Integer(sysModuleTable.convertModelRowIndexToView(i) + 1));
		}

		// A failure here only shows a message; the method still returns true, so the menu node is
		// added to the tree anyway.
		try {
			smop.updateSysMenuModule(menuId, menuModules);
		} catch (Exception ex) {
			MessageBox msg = new MessageBox("添加功能信息失败，请检查!", 2, 1);
			msg.setVisible(true);
		}
		return true;
    
    }

	private boolean inputValidated(XMLData newCardData) {
		String menuCode = (String) newCardData.get("menu_code");
		Integer level_num = (Integer) newCardData.get("level_num");
		// An empty or missing code shows a message and moves focus back to the menu_code field.
		if (menuCode == null || menuCode.equals("")) {
			MessageBox msg = new MessageBox("菜单编号不能为空！", 2, 1);
			msg.setVisible(true);
			((FTextField) panel_sysmenuedit.getSubControl("menu_code")).setFocus();
			return false;
		}
		// Codes must split into whole three-character sections, so a length of 4 is rejected here.
		if (menuCode.length() % 3 != 0) {
			MessageBox msg = new MessageBox("菜单编号不规范,请按照三位一节输入菜单编号!", 2, 1);
			msg.setVisible(true);
			((FTextField) panel_sysmenuedit.getSubControl("menu_code")).setFocus();
			return false;
		}
		return true;
	}

	/**
	 * Replaces every row of the module table; createSysMenu later saves these rows together with
	 * the menu.
	 */
	protected void setNewViewModuleTableData(List modules) {
		sysModuleTable.setData(modules);
	}

	protected List getNewViewModuleTableData() {
		return sysModuleTable.getData();
	}

	protected void setNewViewRoleTableData(List roles) {
	}

	protected List getNewViewRoleTableData() {
		return null;
	}
}
