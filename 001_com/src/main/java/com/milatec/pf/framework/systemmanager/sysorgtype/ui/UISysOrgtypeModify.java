/*
 * A modal dialog for editing the organisation type selected in an FTree, with its form built from
 * an XML layout and filled from the tree's selected data. jbInit captures that record as
 * oldXmlData, wires the buttons and then shows the dialog. Confirming, by the OK action listener,
 * the Enter binding or a click handled in mouseClicked, runs modifySysOrgtype, which validates the
 * card, saves it through UISysOrgtypeOperation and stores the result in newXmlData. The handler
 * then relabels the selected tree node, moves it when the code's parent prefix changed, and pushes
 * the new data to the owning panel's display card.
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

public class UISysOrgtypeModify extends JDialog
{
  private static final long serialVersionUID = 1L;

  private UISysOrgtypeOperation soop = new UISysOrgtypeOperation();
  private FTree tree = null;
  private FPanel panel_sysorgtypeedit = null;
  private FCard card_edit = null;
  /**
   * Record selected in the tree when the dialog opened; its orgtype_code is the baseline for the
   * duplicate-code check and for deciding whether the node must move to a new parent.
   */
  private XMLData oldXmlData = null;
  /**
   * Card data saved by the last successful modifySysOrgtype; the confirm handlers read it only
   * after that method returned true.
   */
  private XMLData newXmlData = null;
  private FButton btn_ok = null;
  private UISysOrgtypeMainPanel parentPanel = null;
  private FButton btn_cancel;

  /**
   * Because the dialog is modal and jbInit ends with setVisible(true), this constructor does not
   * return until the dialog is closed; init failures are only logged.
   */
  public UISysOrgtypeModify(JFrame frame, UISysOrgtypeMainPanel parentPanel, FTree tree)
  {
    super(frame, "修改机构类型信息", true);
    this.tree = tree;
    this.parentPanel = parentPanel;
    try
    {
      jbInit();
    }
    catch (Exception ex)
    {
      LogClient.error(ex.getMessage());
    }
  }

  public void jbInit() throws Exception
  {
    try
    {
      UIControlFactory factory = new UIControlFactory(
        "com/milatec/pf/framework/systemmanager/sysorgtype/ui/UISysOrgtypeEdit.xml", true);
      this.panel_sysorgtypeedit = ((FPanel)factory.createControlById("panel_sysorgtypeedit"));
      getContentPane().add(this.panel_sysorgtypeedit);
      // Taken before the card is filled or edited, so it holds the values the user started from.
      oldXmlData = tree.getSelectedData();
      this.card_edit = ((FCard)this.panel_sysorgtypeedit.getSubControl("card_sysorgtypeedit"));

      FTextField orgtypeCodeText = (FTextField)this.panel_sysorgtypeedit.getSubControl("orgtype_code");
      // The code cannot be typed over here, so it normally reaches validation unchanged.
      orgtypeCodeText.setEditable(false);

      FComboBox eleCom = (FComboBox)this.panel_sysorgtypeedit.getSubControl("ele_code");
      eleCom.setRefModel(this.soop.getEleCodes(), this.soop.getDisplayedEleNames());
      // An empty first entry lets the element be left unset; inputValidated treats a null or empty
      // ele_code alike.
      eleCom.insertItemAt("", 0);

      XMLData copyData = this.tree.getSelectedData();
      this.card_edit.setData(copyData);

      // Every FButton found in the dialog also gets a mouse listener built on this dialog.
      List btn = UITools.getControlByType(this, "button");
      menuMouseClickedListener(btn);

      this.btn_ok = ((FButton)this.panel_sysorgtypeedit.getSubControl("btn_ok"));
      this.btn_cancel = ((FButton)this.panel_sysorgtypeedit.getSubControl("btn_cancel"));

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

    // Runs even when building the form failed, so the dialog is still shown, fixed at 300 by 200
    // pixels and centred.
    setResizable(false);
    setSize(300, 200);
    Tools.centerWindow(this);
    setVisible(true);
  }

  public void menuMouseClickedListener(List list)
  {
    // A null list is skipped, and the class-name test matches FButton itself, not its subclasses.
    for (int i = 0; (list != null) && (i < list.size()); i++) {
      if (list.get(i).getClass().getName().equalsIgnoreCase("com.milatec.pf.control.FButton")) {
        ((FButton)list.get(i)).addMouseListener(new RefMouseAdapter(this));
      }
    }
  }

  public void doKeyEvent()
  {
    // OK runs btnOkAction; Cancel only disposes, leaving the tree and stored data untouched.
    this.btn_ok.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        UISysOrgtypeModify.this.btnOkAction();
      }

    });
    this.btn_cancel.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        UISysOrgtypeModify.this.dispose();
      }
    });
  }

  public void btnOkAction()
  {
    try {
      // A false result means validation already showed its message, so the dialog stays open for
      // correction.
      if (!modifySysOrgtype()) return;

      String newOrgtypeCode = (String)this.newXmlData.get("orgtype_code");
      String oldOrgtypeCode = (String)this.oldXmlData.get("orgtype_code");

      // the parent code is the code without its last three-character segment
      String newParentCode = newOrgtypeCode.substring(0, newOrgtypeCode.length() - 3);
      String oldParentCode = oldOrgtypeCode.substring(0, oldOrgtypeCode.length() - 3);

      String newOrgtypeName = (String)this.newXmlData.get("orgtype_name");

      // The edited node is taken to be the tree's current selection, whose user object is a
      // PfTreeNode; its label becomes "code name" and its value the code.
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)this.tree.getLastSelectedPathComponent();
      PfTreeNode newPfNode = (PfTreeNode)node.getUserObject();
      newPfNode.setShowContent(newOrgtypeCode + " " + newOrgtypeName);
      newPfNode.setValue(newOrgtypeCode);

      // Only a changed prefix moves the node: code 001002 has prefix 001, so changing it to 002005
      // re-attaches the node under the node the tree finds for 002005, or under the root when null
      // comes back.
      if (!newParentCode.equals(oldParentCode)) {
        node.removeFromParent();
        DefaultMutableTreeNode newParentNode = this.tree.getParentNodeByChildCode(newOrgtypeCode);
        if (newParentNode == null) {
          newParentNode = (DefaultMutableTreeNode)this.tree.getModel().getRoot();
        }
        newParentNode.add(node);
      }
      // The node is scrolled to and reselected at its new path, then updateUI repaints the changed
      // structure and label.
      this.tree.scrollPathToVisible(new TreePath(node.getPath()));
      this.tree.setSelectionPath(new TreePath(node.getPath()));
      this.tree.updateUI();

      this.parentPanel.setData4DispCard(this.newXmlData);
      dispose();
      // Shown only on this path, after the dialog is gone.
      MessageBox.msgBox(Global.mainFrame, "机构类型信息修改成功！", 2);
    }
    catch (Exception ex) {
      // A failure before dispose leaves the dialog open and shows an error box.
      MessageBox msg = new MessageBox("创建数据失败，请检查!", 2, 1);

      msg.setVisible(true);
    }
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
        // Same save, relabel and move sequence as btnOkAction, but no success message is shown.
        if (modifySysOrgtype()) {
          String newOrgtypeCode = (String)this.newXmlData.get("orgtype_code");
          String oldOrgtypeCode = (String)this.oldXmlData.get("orgtype_code");

          // the parent code is the code without its last three-character segment
          String newParentCode = newOrgtypeCode.substring(0, newOrgtypeCode.length() - 3);
          String oldParentCode = oldOrgtypeCode.substring(0, oldOrgtypeCode.length() - 3);

          String newOrgtypeName = (String)this.newXmlData.get("orgtype_name");

          DefaultMutableTreeNode node = (DefaultMutableTreeNode)this.tree.getLastSelectedPathComponent();
          PfTreeNode newPfNode = (PfTreeNode)node.getUserObject();
          newPfNode.setShowContent(newOrgtypeCode + " " + newOrgtypeName);
          newPfNode.setValue(newOrgtypeCode);

          if (!newParentCode.equals(oldParentCode)) {
            node.removeFromParent();
            DefaultMutableTreeNode newParentNode = this.tree.getParentNodeByChildCode(newOrgtypeCode);
            if (newParentNode == null) {
              newParentNode = (DefaultMutableTreeNode)this.tree.getModel().getRoot();
            }
            newParentNode.add(node);
          }
          this.tree.scrollPathToVisible(new TreePath(node.getPath()));
          this.tree.setSelectionPath(new TreePath(node.getPath()));
          this.tree.updateUI();

          this.parentPanel.setData4DispCard(this.newXmlData);
          dispose();
        }
      }
      catch (Exception ex) {
        MessageBox msg = new MessageBox("创建数据失败，请检查!", 2, 1);

        msg.setVisible(true);
      }
    }
    else if (id.equalsIgnoreCase("btn_cancel"))
      dispose();
  }

  /**
   * Saves and refreshes the user view through soop, updates the tree's selected record, and sets
   * newXmlData last, so any exception from the save reaches the caller with newXmlData unchanged.
   */
  public boolean modifySysOrgtype()
    throws Exception
  {
    XMLData newCardData = this.card_edit.getData();
    if (!inputValidated(newCardData)) return false;

    this.soop.saveorUpdateSysOrgtype(newCardData);
    this.soop.updateUserView();

    this.tree.updateSelectedData(newCardData);

    this.newXmlData = newCardData;
    return true;
  }

  /**
   * Checks run in order and stop at the first failure, which shows a message and, for code and
   * name errors, focuses that field; the element check focuses nothing.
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
    // The existence check runs only for a changed code, so keeping the record's own code is not a
    // duplicate.
    if (!orgtypeCode.equals(this.oldXmlData.get("orgtype_code"))) {
      if (this.parentPanel.isOrgtypeCodeExist(orgtypeCode)) {
        MessageBox msg = new MessageBox("已经存在相同的机构类型编号！", 2, 1);
        msg.setVisible(true);
        ((FTextField)this.panel_sysorgtypeedit.getSubControl("orgtype_code")).setFocus();
        return false;
      }
    }

    String orgtypeName = (String)newCardData.get("orgtype_name");
    if ((orgtypeName == null) || (orgtypeName.equals(""))) {
      MessageBox msg = new MessageBox("机构类型名称不能为空！", 2, 1);
      msg.setVisible(true);

      ((FTextField)this.panel_sysorgtypeedit.getSubControl("orgtype_name")).setFocus();
      return false;
    }
    try {
      // The element is checked only when it changed, null on either side counting as empty: old
      // null and new "" skip the check, while a new value goes to checkEleIsExist, whose false
      // result means a duplicate.
      Object oldEleCode = this.tree.getSelectedData().get("ele_code");
      if (oldEleCode == null) oldEleCode = "";
      Object newEleCode = newCardData.get("ele_code");
      if (!(oldEleCode.equals(newEleCode == null ? "" : newEleCode)) && 
        (!(this.soop.checkEleIsExist((String)newCardData.get("ele_code"))))) {
        MessageBox msg = new MessageBox("要素与已有要素重复！", 2, 1);
        msg.setVisible(true);

        return false;
      }
    } catch (Exception ex) {
      // An exception from the element check is printed and rejects the input.
      ex.printStackTrace();
      MessageBox msg = new MessageBox("要素校验失败，请检查!", 2, 1);
      msg.setVisible(true);

      return false;
    }

    return true;
  }
}
