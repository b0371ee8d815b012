/*
 * Lets the user pick the roles linked to a menu. jbInit builds the panel from SysRoleDialog.xml,
 * fills the tree with every role, and pre-marks roles already linked in a modify view. The buttons
 * are wired to this dialog through RefMouseAdapter and RefActionListener. Both clicks and the
 * Enter key end in mouseClicked, which looks at the source control's id. Unlike the module dialog,
 * every selected node is returned, not only leaves.
 */
package com.milatec.pf.framework.systemmanager.sysmenu.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.RefActionListener;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.framework.systemmanager.sysrole.ui.UISysRoleOperation;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * <p>Title: 菜单与角色的关联</p>
 */
public class SysRoleTreeDialog extends JDialog
{
  /**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 1L;
	private FPanel roleTreePanel = null;
  private FButton btn_ok = null;
  private FButton btn_cancel= null;
  private JDialog  parentView = null;
  /**
   * Supplies the full role list that fills the tree.
   */
  private UISysRoleOperation sysModOp = new UISysRoleOperation();
  private FTree sysRoleTree = null;
  /**
   * Stays null until OK is pressed.
   */
  private List selectedDatas = null;

  public SysRoleTreeDialog(JFrame frame,JDialog parentView){
    // The dialog is modal, and jbInit ends with setVisible(true), so the constructor blocks until
    // the dialog is disposed.
    super(frame,"功能",true);
    this.parentView = parentView;
    try{
      jbInit();
    }
    catch(Exception e){
      LogClient.error(e.getMessage());}
  }
 
  public void jbInit(){
    try{
      UIControlFactory factory=new UIControlFactory
      ("com/milatec/pf/framework/systemmanager/sysmenu/ui/SysRoleDialog.xml",true);
      roleTreePanel = (FPanel)factory.createControlById("panel_role_tree");
  
      getContentPane().add(roleTreePanel);
      sysRoleTree = (FTree)roleTreePanel.getSubControl("tree_role");//角色权限树
      // Builds the tree levels from role_code and displays role_name.
      sysRoleTree.setDataBySpecCode(sysModOp.getAllSysRoles(), "role_code", "role_name", "功能");//功能角色关联 显示列表
   
      XMLData menuRole = null;
      // In the modify view, each role already linked to the menu is marked by matching role_id.
      if(parentView instanceof UISysMenuModify) 
      {
        List oldMenuRoles = ((UISysMenuModify)parentView).getModifyViewRoleTableData(); //得到修改时已关联的角色权限
        for(int i=0;oldMenuRoles!=null && i < oldMenuRoles.size();i++)
        {
          menuRole = (XMLData)oldMenuRoles.get(i);
          sysRoleTree.markSelectionBySpecFieldValue("role_id",menuRole.get("role_id"));
        }         
      }

      btn_ok = (FButton)roleTreePanel.getSubControl("btn_ok");//菜单关联角色 确定按钮
      // Pressing Enter anywhere in the focused window fires the RefActionListener, which reaches
      // actionPerformed and is handled as an OK click.
      btn_ok.registerKeyboardAction(
          new RefActionListener(this),
          KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false),
          JComponent.WHEN_IN_FOCUSED_WINDOW);
      btn_ok.addMouseListener(new RefMouseAdapter(this));
      
      
      btn_cancel = (FButton)roleTreePanel.getSubControl("btn_cancel");//菜单关联角色 取消按钮
      btn_cancel.addMouseListener(new RefMouseAdapter(this));
    }
    catch(Exception e){LogClient.error(e.getMessage());}
    setResizable(false);
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // The dialog has a fixed size of 385 x 410 and is centred by offsetting half of the leftover
    // screen space.
    this.setBounds((screenSize.width - 385) / 2,
    (screenSize.height - 410) / 2, 385, 410);
    setVisible(true);
  }
  
  /**
   * Reads the source control's id through its getId method, found by reflection. Only left-button
   * clicks read an id. Other buttons leave id empty, so neither branch runs. If the reflective
   * lookup fails, the failure is logged and the click is ignored.
   */
  public void mouseClicked(MouseEvent e)
  {
    String id = "";
    if(e.getButton() == MouseEvent.BUTTON1)
    {
      try{
        Method m = e.getSource().getClass().getMethod("getId",null);
        id = (String)m.invoke(e.getSource(),null);}
      catch(Exception e1){
        LogClient.error(e1.getMessage()); return;}
    }
    if(id.equalsIgnoreCase("btn_ok"))//按钮
    {
      // Takes all selected nodes, copies role_name into display_title for the parent's table,
      // hands the list to the parent view, and closes the dialog.
      selectedDatas = sysRoleTree.getAllSelectedDatas();
      XMLData tempData;
      for(int i=0;selectedDatas != null && i<selectedDatas.size();i++)
      {
        tempData = (XMLData)selectedDatas.get(i);
        tempData.put("display_title",tempData.get("role_name"));//修改显示的内容 为角色名称
      }
      if(parentView instanceof UISysMenuNew) 
        ((UISysMenuNew)parentView).setNewViewRoleTableData(selectedDatas);//新增参照得到的角色 初始数据
      else
      if(parentView instanceof UISysMenuModify) 
      {
        ((UISysMenuModify)parentView).setModifyViewRoleTableData(selectedDatas);//修改 参照得到的角色 初始数据
      }
      dispose();
    }
    else if(id.equalsIgnoreCase("btn_cancel")) //按钮
    {
      dispose();
    }
  }

  /**
   * Handles Enter through the keyboard action registered on the OK button, as an OK click.
   */
  public void actionPerformed(ActionEvent e)
  {
    // Builds a left-button click event whose source is btn_ok, so the reflective lookup in
    // mouseClicked resolves to "btn_ok" and runs the OK path.
    mouseClicked(new MouseEvent(btn_ok, MouseEvent.MOUSE_CLICKED, e.getWhen(), 0, 0, 0, 1, false, MouseEvent.BUTTON1));
  }

  /**
   * Returns null until OK has been pressed.
   */
  public List getSelectedDatas()
  {
    return selectedDatas;
  }

}
