/*
 * Lets the user pick the modules linked to a menu. jbInit builds the panel from
 * SysModuleDialog.xml and fills the tree with every module. It then pre-marks the modules already
 * linked in the parent view. When the user presses OK, the selected leaf modules are written back
 * to the parent view, which is either the new-menu view or the modify-menu view. The dialog is
 * modal, and jbInit ends by making it visible, so the constructor does not return until the dialog
 * is closed.
 */
package com.milatec.pf.framework.systemmanager.sysmenu.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.framework.systemmanager.sysmodule.ui.UISysModuleModify;
import com.milatec.pf.framework.systemmanager.sysmodule.ui.UISysModuleOperation;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * <p>Title: 菜单与功能的关联</p>
 */
public class SysModuleTreeDialog extends JDialog
{
	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 1L;
	private FPanel moduleTreePanel = null;
  private JDialog parentView = null;
  /**
   * Supplies the full module list, used both to fill the tree and in setGrantedData.
   */
  private UISysModuleOperation sysModOp = new UISysModuleOperation();
  private FTree sysModuleTree = null;
  /**
   * Stays null until OK is pressed. After that it holds the leaf rows that were selected.
   */
  private List selectedDatas = null;
  /**
   * Holds the modules already chosen in a new-menu view. It is used only to pre-mark the tree.
   */
  private List tableData = null;
  private FButton btn_ok = null;
  private FButton btn_cancel = null;
  private FButton btn_view = null;

  public SysModuleTreeDialog(JFrame frame,JDialog parentView)
  {
    super(frame,"功能",true);
    this.parentView = parentView;
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      LogClient.error(e.getMessage());
    }
  }
  
  /**
   * The order matters. The tree must be filled before rows can be marked, and the buttons must be
   * fetched before doEvent attaches listeners to them. Any failure is only logged, and the dialog
   * is still sized and shown afterwards.
   */
  public void jbInit()
  {
    try
    {
      UIControlFactory factory=new UIControlFactory
      ("com/milatec/pf/framework/systemmanager/sysmenu/ui/SysModuleDialog.xml",true);
      moduleTreePanel = (FPanel)factory.createControlById("panel_module_tree");
      getContentPane().add(moduleTreePanel);

      sysModuleTree = (FTree)moduleTreePanel.getSubControl("tree_module");//模块功能树
      // Builds the tree levels from module_code and displays module_name, under a root labelled as
      // shown.
      sysModuleTree.setDataBySpecCode(sysModOp.getAllSysModules(), "module_code", "module_name", "功能");
      XMLData menuModule = null;
      // In the modify view, each module already linked to the menu is marked by matching
      // module_id.
      if(parentView instanceof UISysMenuModify) 
      {
        List oldMenuModules = ((UISysMenuModify)parentView).getModifyViewModuleTableData(); //得到修改时已关联的模块功能
        for(int i=0;oldMenuModules!=null && i < oldMenuModules.size();i++)
        {
          menuModule = (XMLData)oldMenuModules.get(i);
          sysModuleTree.markSelectionBySpecFieldValue("module_id",menuModule.get("module_id"));
        }
      }

      //按钮监听注册
      List btn = UITools.getControlByType(this, "button");
      for(int i=0; i<btn.size();i++) {
          ((FButton)btn.get(i)).addMouseListener(new RefMouseAdapter(this));
      } 
      btn_ok = (FButton)moduleTreePanel.getSubControl("btn_ok");//菜单关联功能 确定按钮
      // Keyboard mnemonics are O for OK, C for Cancel and V for View.
      btn_ok.setMnemonic(KeyEvent.VK_O);
      btn_cancel = (FButton)moduleTreePanel.getSubControl("btn_cancel");//菜单关联功能 取消按钮
      btn_cancel.setMnemonic(KeyEvent.VK_C);
      btn_view = (FButton)moduleTreePanel.getSubControl("btn_view"); //菜单关联功能 查看按钮
      btn_view.setMnemonic(KeyEvent.VK_V);
      
      // In the new view, earlier picks are re-marked only when the table already holds at least
      // one row.
      if(parentView instanceof UISysMenuNew) 
      {
        tableData = ((UISysMenuNew)parentView).getTableData(); 
        if(tableData!=null && tableData.size()>0) 
          setGrantedData(tableData);
      }
      
      doEvent();//按钮事件处理
    }
    catch(Exception e){LogClient.error(e.getMessage());}
    setResizable(false);
    // The dialog has a fixed size of 400 x 480 and is centred on screen before it is shown.
    setSize(400,480);
    Tools.centerWindow(this);
    setVisible(true);
  }
  
  public void doEvent(){
	  
	// Only selected leaf nodes are taken. Each row gets display_title copied from module_name so
	// the parent's table shows module names. The list then goes to whichever parent view type is
	// present, and the dialog closes.
	btn_ok.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e){
			// 获取选中并且为叶子节点层的功能
			selectedDatas = sysModuleTree.getAllLeafSelectedDatas();

			XMLData tempData;
			for (int i = 0; selectedDatas != null && i < selectedDatas.size(); i++)
			{
				tempData = (XMLData) selectedDatas.get(i);
				tempData.put("display_title", tempData.get("module_name"));
			}
			// If the parent is neither view type, the selection remains available only through
			// getSelectedDatas.
			if (parentView instanceof UISysMenuNew)
			{
				((UISysMenuNew) parentView).setNewViewModuleTableData(selectedDatas);
			} else if (parentView instanceof UISysMenuModify)
			{
				((UISysMenuModify) parentView).setModifyViewModuleTableData(selectedDatas);
			}
			dispose();
		}
	});
	
    btn_cancel.addActionListener(new ActionListener(){
    	public void actionPerformed(ActionEvent e){
    		dispose();
    	}
	});
    
    btn_view.addActionListener(new ActionListener(){
    	public void actionPerformed(ActionEvent e){
	    	// Opens the module detail view for the currently selected node. If nothing is
	    	// selected, a prompt is shown instead.
	    	if (null != sysModuleTree.getSelectedData())
	      {
	      	new UISysModuleModify(SysModuleTreeDialog.this,sysModuleTree.getSelectedData());
	      }
	      else
	      {
	        MessageBox msg = new MessageBox("请选择要查看的功能!",2,1);
	        msg.setVisible(true);
	      }
    	}
    });
  };
 

  public List getSelectedDatas()
  {
    return selectedDatas;
  }

  /**
   * Scans every row of the tree data and compares module_code exactly. For example, "001002"
   * matches only a row whose code is "001002", not "001" and not "001002003".
   */
  public boolean isModuleCodeExist(String newModuleCode)
  {
    for(int i=0;i<sysModuleTree.getData().size();i++)
    {
      HashMap m = (HashMap)sysModuleTree.getData().get(i);
      String moduleCode = (String)m.get("module_code");
      if(moduleCode.equals(newModuleCode))
        return true;
    }
    return false;
  }
  
  /**
   * First clears all marks, then marks each given row by module_id. Marking happens only when the
   * module list is non-empty. A null argument just clears the marks.
   */
  public void setGrantedData(List seletedUserData)
  {
    if(seletedUserData != null)
    {
      sysModuleTree.clearAllSelectionMark();
      // The module list is fetched again here only to check that modules exist before marking.
      List userRoles = sysModOp.getAllSysModules();
      if(userRoles != null && userRoles.size()> 0)
      {
        for(int i = 0;seletedUserData != null && i<seletedUserData.size();i++)
        {
          sysModuleTree.markSelectionBySpecFieldValue("module_id",
                                               ((XMLData)seletedUserData.get(i)).get("module_id"));
        }
      }
      else
      {
        sysModuleTree.clearAllSelectionMark();
      }
      // The tree is repainted so the new marks appear at once.
      sysModuleTree.repaint();
    }
    else
    {
      sysModuleTree.clearAllSelectionMark();
    }
  }
}
