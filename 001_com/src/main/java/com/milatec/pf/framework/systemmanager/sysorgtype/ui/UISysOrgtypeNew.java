/*
 * A modal dialog for adding an organisation type, built from the same XML layout as the edit form
 * and prefilled from the record selected in the FTree. Confirming runs createSysOrgtype, which
 * validates the card, saves it through UISysOrgtypeOperation, adds it to the tree's data and keeps
 * it in xmlData. The confirm handler then wraps that record in a PfTreeNode labelled "code name",
 * attaches it under the node the tree finds for its code or under the root, selects it and pushes
 * it to the owning panel's display card.
 */
package com.milatec.pf.framework.systemmanager.sysorgtype.ui;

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
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.util.Checker;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

public class UISysOrgtypeNew extends JDialog
{
  private static final long serialVersionUID = 1L;
  private UISysOrgtypeOperation soop = new UISysOrgtypeOperation();
  private FTree tree = null;
  private FPanel panel_sysorgtypeedit = null;
  private FCard card_edit = null;
  /**
   * Record saved by the last successful createSysOrgtype; the confirm handlers read it only after
   * that call returned true.
   */
  private XMLData xmlData = null;
  private UISysOrgtypeMainPanel parentPanel = null;
  private FButton btn_ok = null;
  private FButton btn_cancel;

  /**
   * The modal dialog is shown inside jbInit, so construction returns only after the dialog closes;
   * init errors are only logged.
   */
  public UISysOrgtypeNew(JFrame frame, UISysOrgtypeMainPanel parentPanel, FTree tree)
  {
    super(frame, "增加机构类型信息", true);
    this.tree = tree;
    this.parentPanel = parentPanel;
    try
    {
      jbInit();
    }
    catch (Exception ex) {
      LogClient.error(ex.getMessage());
    }
  }

  public void jbInit()
  {
    try
    {
      UIControlFactory factory = new UIControlFactory(
        "com/milatec/pf/framework/systemmanager/sysorgtype/ui/UISysOrgtypeEdit.xml", true);
      this.panel_sysorgtypeedit = ((FPanel)factory.createControlById("panel_sysorgtypeedit"));
      getContentPane().add(this.panel_sysorgtypeedit);
      this.card_edit = ((FCard)this.panel_sysorgtypeedit.getSubControl("card_sysorgtypeedit"));
      FComboBox eleCom = (FComboBox)this.panel_sysorgtypeedit.getSubControl("ele_code");
      eleCom.setRefModel(this.soop.getEleCodes(), this.soop.getDisplayedEleNames());
      // An empty first entry lets the element be left unset.
      eleCom.insertItemAt("", 0);
      // When a record is selected, the form starts with its code, which must be changed to pass
      // the existence check in inputValidated.
      XMLData copyData = this.tree.getSelectedData();
      this.card_edit.setData(copyData);
      List btn = UITools.getControlByType(this, "button");
      // Every FButton found in the dialog also gets a mouse listener built on this dialog.
      menuMouseClickedListener(btn);
      this.btn_ok = ((FButton)this.panel_sysorgtypeedit.getSubControl("btn_ok"));
      this.btn_cancel = ((FButton)this.panel_sysorgtypeedit.getSubControl("btn_cancel"));

      this.btn_ok.setMnemonic('O');
      this.btn_cancel.setMnemonic('C');
      doKeyEvent();

      // Enter pressed anywhere in the focused window is bound on btn_ok to a RefActionListener
      // built on this dialog.
      this.btn_ok.registerKeyboardAction(
        new RefActionListener(this), 
        KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), 
        JComponent.WHEN_IN_FOCUSED_WINDOW);
    }
    catch (Exception ex)
    {
      LogClient.error(ex.getMessage());
    }
    // Runs even if building the form failed, so the dialog still appears, 300 by 200 pixels and
    // centred.
    setSize(300, 200);
    Tools.centerWindow(this);
    setVisible(true);
  }

  public void menuMouseClickedListener(List list) {
    // A null list is skipped, and the class-name test matches FButton itself, not its subclasses.
    for (int i = 0; (list != null) && (i < list.size()); i++)
      if (list.get(i).getClass().getName().equalsIgnoreCase("com.milatec.pf.control.FButton"))
        ((FButton)list.get(i)).addMouseListener(new RefMouseAdapter(this));
  }

  public void doKeyEvent()
  {
    // OK runs btnOkAction; Cancel only disposes, adding nothing.
    this.btn_ok.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        UISysOrgtypeNew.this.btnOkAction();
      }

    });
    this.btn_cancel.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        UISysOrgtypeNew.this.dispose();
      }
    });
  }

  /**
   * Acts on the clicked control's getId value; only a left click reads an id, so other buttons
   * leave it empty and nothing happens.
   */
  public void mouseClicked(MouseEvent e)
  {
    String id = "";
    if (e.getButton() == MouseEvent.BUTTON1) {
      try {
        // The id is read reflectively; a source without a public no-argument getId logs the error
        // and ends the handler.
        Method m = e.getSource().getClass().getMethod("getId", null);
        id = (String)m.invoke(e.getSource(), null);
      }
      catch (Exception e1) {
        LogClient.error(e1.getMessage());
        return;
      }
    }
    // the ok button itself is handled by its action listener
    if (id.equalsIgnoreCase("btn_ok") && (e.getSource() != this.btn_ok)) {
      try {
        // Same insert sequence as btnOkAction, without the success message.
        if (createSysOrgtype())
        {
          DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)this.tree.getModel().getRoot();

          String orgtypeCode = (String)this.xmlData.get("orgtype_code");
          String orgtypeName = (String)this.xmlData.get("orgtype_name");

          PfTreeNode pfNode = new PfTreeNode();
          pfNode.setShowContent(orgtypeCode + " " + orgtypeName);
          pfNode.setValue(orgtypeCode);
          pfNode.setCustomerObject(this.xmlData);
          DefaultMutableTreeNode newOrgtypeNode = new DefaultMutableTreeNode(pfNode);
          DefaultMutableTreeNode parentNode = this.tree.getParentNodeByChildCode(orgtypeCode);
          if (parentNode == null) parentNode = rootNode;
          parentNode.add(newOrgtypeNode);
          this.tree.updateUI();
          this.tree.scrollPathToVisible(new TreePath(newOrgtypeNode.getPath()));
          this.tree.setSelectionPath(new TreePath(newOrgtypeNode.getPath()));
          this.parentPanel.setData4DispCard(this.xmlData);
          dispose();
        }  } catch (Exception ex) { ex.printStackTrace();
        MessageBox msg = new MessageBox("创建数据失败，请检查!", 1, 1);
        msg.setVisible(true);
      }
    }
    else if (id.equalsIgnoreCase("btn_cancel"))
      dispose();
  }

  public void btnOkAction()
  {
    try
    {
      // A false result means validation already showed its message, so the dialog stays open for
      // correction.
      if (!createSysOrgtype()) return;

      DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)this.tree.getModel().getRoot();

      String orgtypeCode = (String)this.xmlData.get("orgtype_code");
      String orgtypeName = (String)this.xmlData.get("orgtype_name");

      // The new node carries the saved record as its customer object, with the code as its value.
      PfTreeNode pfNode = new PfTreeNode();
      pfNode.setShowContent(orgtypeCode + " " + orgtypeName);
      pfNode.setValue(orgtypeCode);
      pfNode.setCustomerObject(this.xmlData);
      DefaultMutableTreeNode newOrgtypeNode = new DefaultMutableTreeNode(pfNode);
      // For code 001002 the tree is asked for the parent of 001002; when it returns null the node
      // goes under the root.
      DefaultMutableTreeNode parentNode = this.tree.getParentNodeByChildCode(orgtypeCode);
      if (parentNode == null) parentNode = rootNode;
      parentNode.add(newOrgtypeNode);
      // The tree is repainted before the new path is scrolled to and selected.
      this.tree.updateUI();
      this.tree.scrollPathToVisible(new TreePath(newOrgtypeNode.getPath()));
      this.tree.setSelectionPath(new TreePath(newOrgtypeNode.getPath()));
      this.parentPanel.setData4DispCard(this.xmlData);
      dispose();
      MessageBox.msgBox(Global.mainFrame, "机构类型信息增加成功！", 2);
    } catch (Exception ex) {
      ex.printStackTrace();
      MessageBox msg = new MessageBox("创建数据失败，请检查!", 1, 1);
      msg.setVisible(true);
    }
  }

  /**
   * Saves and refreshes the user view first; xmlData and the tree's data change only after the
   * save returns, and a save exception reaches the caller with neither updated.
   */
  public boolean createSysOrgtype()
    throws Exception
  {
    XMLData newCardData = this.card_edit.getData();
    if (!inputValidated(newCardData)) return false;

    this.soop.saveorUpdateSysOrgtype(newCardData);
    this.soop.updateUserView();

    this.xmlData = newCardData;

    this.tree.addData(newCardData);
    return true;
  }

  /**
   * Checks run in order and stop at the first failure, which shows a message and, for code and
   * name errors, focuses that field.
   */
  private boolean inputValidated(XMLData newCardData)
  {
    String orgtypeCode = (String)newCardData.get("orgtype_code");
    if ((orgtypeCode == null) || (orgtypeCode.equals(""))) {
      MessageBox msg = new MessageBox("机构类型编号不能为空！", 2, 1);
      msg.setVisible(true);

      ((FTextField)this.panel_sysorgtypeedit.getSubControl("orgtype_code")).setFocus();
      return false;
    }
    if (!Checker.isLogicalBusinessCode(orgtypeCode)) {
      MessageBox msg = new MessageBox("机构类型编号只允许字母、数字、中横杠-以及下横杠_!", 2, 1);
      msg.setVisible(true);
      ((FTextField)this.panel_sysorgtypeedit.getSubControl("orgtype_code")).setFocus();
      return false;
    }
    // The length must be a multiple of 3: 001002 (6) passes, 00102 (5) fails.
    if (orgtypeCode.length() % 3 != 0) {
      MessageBox msg = new MessageBox("机构类型编号不规范,请按照三位一节输入机构类型编号!", 2, 1);

      msg.setVisible(true);

      ((FTextField)this.panel_sysorgtypeedit.getSubControl("orgtype_code")).setFocus();
      return false;
    }
    // Every existing code is rejected here, including the code of the record the form was
    // prefilled from.
    if (this.parentPanel.isOrgtypeCodeExist(orgtypeCode)) {
      MessageBox msg = new MessageBox("已经存在相同的机构类型编号！", 2, 1);
      msg.setVisible(true);

      ((FTextField)this.panel_sysorgtypeedit.getSubControl("orgtype_code")).setFocus();
      return false;
    }

    String orgtypeName = (String)newCardData.get("orgtype_name");
    if ((orgtypeName == null) || (orgtypeName.equals(""))) {
      MessageBox msg = new MessageBox("机构类型名称不能为空！", 2, 1);
      msg.setVisible(true);

      ((FTextField)this.panel_sysorgtypeedit.getSubControl("orgtype_name")).setFocus();
      return false;
    }

    try
    {
      String newEleCode = (String)newCardData.get("ele_code");
      // false from checkEleIsExist counts as a duplicate element; an exception here is printed,
      // and validation fails
      if (!(this.soop.checkEleIsExist(newEleCode))) {
        MessageBox msg = new MessageBox("要素与已有要素重复！", 2, 1);
        msg.setVisible(true);

        return false;
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      MessageBox msg = new MessageBox("创建数据失败，请检查!", 1, 1);
      msg.setVisible(true);
      return false;
    }

    return true;
  }
}
