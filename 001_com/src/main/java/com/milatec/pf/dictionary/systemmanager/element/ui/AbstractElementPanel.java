/*
 * An abstract Swing panel for maintaining element records: a tree holds the records, and a paged
 * table lists the selected node's subtree after filtering by level and enabled state. Button
 * clicks, tree clicks, table double-clicks and popup items all pass a component id to one
 * dispatcher, which runs new, modify, delete, import, export or import/export-config actions.
 * Subclasses supply the edit dialog, the tree reload and the behaviour when no element is chosen.
 * handlerxxx fills the shared currentNodeData and asks the page roller for page one. jump, the
 * Rollable callback, cuts pages from currentNodeData and reselects the row saved in chr_id.
 */
package com.milatec.pf.dictionary.systemmanager.element.ui;

import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefActionListener;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.dictionary.systemmanager.element.operation.EleOperation;
import com.milatec.pf.dictionary.systemmanager.expAndImp.ExpimpConfigManageDlg;
import com.milatec.pf.dictionary.systemmanager.expAndImp.ExportManageDlg;
import com.milatec.pf.dictionary.systemmanager.expAndImp.ImportManageDlg;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public abstract class AbstractElementPanel extends JPanel implements Rollable {

  /**
   * Element code passed to the edit dialog and to deleteEles; when it is empty, New calls
   * doElementIsNull instead of opening a dialog.
   */
  protected String element = "";
  protected FTable table = null;
  protected FTree tree = null;
  protected FComboBox cbLevel = null;
  protected FComboBox cbEnabled = null;
  protected FTreeAssistInput eleTree = null;
  /**
   * Filtered, chr_code-sorted rows that jump pages through; handlerxxx must fill it before any
   * page is requested, since jump reads its size directly.
   */
  List currentNodeData = null;
  protected FPageRoller pageRoller = null;
  /**
   * chr_id of the row last edited, so jump can select it again after the table reloads; handlerxxx
   * clears it when it lists the whole tree.
   */
  protected String chr_id = null;
  /**
   * The first non-empty page load leaves the table selection alone; every later load selects a
   * row.
   */
  boolean isFirst = true;
  protected List buttonList = new ArrayList();
  protected JPopupMenu menu = null; // 右键菜单
  protected String listUIID = "";
  /**
   * Input UI id handed to newModifyDialog for both new and modify.
   */
  protected String inputUIID = "";
  protected String immutableElements = ""; // 只读要素

  /**
   * raRef is the listener setPopupMenu attaches to the relabelled popup items.
   */
  RefMouseAdapter ref = new RefMouseAdapter(this);
  RefActionListener raRef = new RefActionListener(this);

  /**
   * Runs when New is pressed while element is null or empty.
   */
  protected abstract void doElementIsNull();

  /**
   * Called after a successful insert or delete so the tree and table show stored data.
   */
  protected abstract void refreshTree();

  /**
   * @param parentData
   *            :选中节点的数据
   * @param modifyData
   *            :选中行的数据
   * @param element
   *            :要素代码
   * @param isNew
   *            :是否为新建
   * @param uiId
   *            ：录入界面ID
   */
  protected abstract UIEleModify newModifyDialog(XMLData parentData,
      XMLData modifyData, String element, boolean isNew, String uiId);

  /**
   * The source's id is read through a public no-arg getId() found by reflection; a source without
   * one, or a failed call, ends the method silently.
   */
  public void mouseClicked(MouseEvent e) {

    String id = "";
    try {
      Method m = e.getSource().getClass().getMethod("getId", null);
      id = (String) m.invoke(e.getSource(), null);
    } catch (Exception ex) {
      return;
    }
    if (id.equalsIgnoreCase("btn_new")) {
      myAction(id);
    } else if (id.equalsIgnoreCase("btn_modify")) {
      myAction(id);
    } else if (id.equalsIgnoreCase("btn_delete")) {
      myAction(id);
    } else if (id.equalsIgnoreCase("btn_filter")
        || id.equalsIgnoreCase("btn_search")) {
    } else if (id.equalsIgnoreCase("btn_import")) {
      myAction(id);
    } else if (id.equalsIgnoreCase("btn_export")) {
      myAction(id);
    } else if (id.equalsIgnoreCase("btn_print")) {

    } else if (id.equalsIgnoreCase("btn_help")) {
      new EleOperation()
          .help("com/milatec/pf/dictionary/systemmanager/element/xml/help.htm");
    } else if (id.equalsIgnoreCase("ele_tree")) {
      // A single click with any button clears both filter combos to "0" (no filter) and relists
      // the selected node's subtree.
      if (e.getClickCount() == 1) {

        if (cbEnabled != null) {
          cbEnabled.setValue("0");
        }
        if (cbLevel != null) {
          cbLevel.setValue("0");
        }
        handlerxxx("0", "0", null);
      }
      if (e.getButton() == MouseEvent.BUTTON3) {
        // menu must already be built by setPopupMenu before the tree is right-clicked.
        menu.show(tree, e.getX(), e.getY()); //显示此菜单
      }
    } else if (id.equalsIgnoreCase("btn_ieconfig")) { // 导入导出配置
      myAction(id);
    } else if (id.equalsIgnoreCase(table.getId())) {
      if (e.getClickCount() == 2
          && e.getButton() == MouseEvent.BUTTON1) {
        if (table.getSelectedData().size() > 0) {
          if(isImmutableElement(element)){
            new MessageBox("要素" + element + "不能做修改操作！").show();
            return;
          }

          XMLData modifyOne = (XMLData) table.getSelectedData().get(0);

          // 获得树的数据
          List data = tree.getData();

          // 获取当前modifyOne所在data中的index,用于替换
          int objIndex = data.indexOf(modifyOne);

          // objIndex is taken before putAll changes modifyOne, because indexOf finds the entry
          // with equals.
          UIEleModify ui = newModifyDialog(tree
              .getSelectedData(), modifyOne, element, false, inputUIID);
          ui.setVisible(true);
          if (ui.getModifyData() != null) {
            modifyOne.putAll(ui.getModifyData());

            chr_id = (String) table.getCurrentRow().get("chr_id");

            // The tree's list entry is swapped for the dialog's result at the same position, so
            // tree order is kept.
            data.remove(objIndex);
            data.add(objIndex, ui.getModifyData());
            tree.setData(data);

            // Setting null first makes the table take the same list object again, which now holds
            // modifyOne's updated fields.
            List ls = table.getData();
            table.setData((List) null);
            table.setData(ls);
          }
        } else {
          MessageBox msg = new MessageBox("请选择您要修改的数据！",
              2, 1);
          msg.setVisible(true);
        }
      }

    }

  }

  /**
   * The treeData argument only chooses the branch: when it is non-null, rows come from the tree's
   * current selection path, and otherwise from a copy of the full tree data. In both cases rows
   * are filtered and sorted before page one is requested.
   */
  protected void handlerxxx(String showLevel, String enabled, XMLData treeData) {
    if (treeData == null) {
      treeData = tree.getSelectedData();
    }
    if (treeData != null) {
      List children = this.treeSelectedNodeChildren();
      this.currentNodeData = children;
      this.handlerxxxHelper(this.currentNodeData, showLevel, enabled);

      // Codes are compared as strings, so "10" sorts before "2", and a missing chr_code counts as
      // "" and sorts first.
      Collections.sort(currentNodeData, new Comparator() {

        public int compare(Object o1, Object o2) {

          String chr_code1 = "", chr_code2 = "";

          XMLData xd1 = (XMLData) o1;
          XMLData xd2 = (XMLData) o2;

          chr_code1 = xd1.get("chr_code") == null ? "" : xd1.get("chr_code")
              .toString();
          chr_code2 = xd2.get("chr_code") == null ? "" : xd2.get("chr_code")
              .toString();

          return chr_code1.compareTo(chr_code2);
        }

      });

      pageRoller.onFirst();
    } else {
      this.currentNodeData = new ArrayList();
      if (tree.getData() != null) {
        this.currentNodeData.addAll(tree.getData());
      }
      this.handlerxxxHelper(this.currentNodeData, showLevel, enabled);
      Collections.sort(currentNodeData, new Comparator() {

        public int compare(Object o1, Object o2) {

          String chr_code1 = "", chr_code2 = "";

          XMLData xd1 = (XMLData) o1;
          XMLData xd2 = (XMLData) o2;

          
          chr_code1 = xd1.get("chr_code") == null ? "" : xd1.get("chr_code")
              .toString();
          chr_code2 = xd2.get("chr_code") == null ? "" : xd2.get("chr_code")
              .toString();

          return chr_code1.compareTo(chr_code2);
        }

      });

      // With no node selected the earlier edited row is forgotten, so jump selects row 0.
      if(chr_id != null) chr_id = null; 
      
      pageRoller.onFirst();
    }
  }

  /**
   * 按显示级次和启用状态过滤数据，"0"表示不过滤。
   */
  private void handlerxxxHelper(List dataList, String showLevel, String enabled) {
    // Walking backwards keeps removals from shifting rows that have not been checked yet.
    for (int i = dataList.size() - 1; i >= 0; i--) {
      XMLData xd = (XMLData) dataList.get(i);
      if (!showLevel.equals("0")) {
        String level = (xd.get("level_num") == null ? "" : xd.get("level_num")
            .toString());

        // Levels are compared as strings: with showLevel "2", levels "1" and "10" stay, while "3"
        // and empty levels are removed.
        if (level.equals("") || level.compareTo(showLevel) > 0) {
          dataList.remove(i);
          // continue stops the enabled check from removing the same index a second time.
          continue;
        }
      }

      if (!enabled.equals("0")) {
        // Any value other than "0" or "1" is read as "0": enabled "2" keeps only rows whose
        // enabled field is "0".
        String s1 = (enabled.equals("1") ? "1" : "0");

        String s = (xd.get("enabled") == null ? "" : xd.get("enabled")
            .toString());

        if (!s.equals(s1)) {
          dataList.remove(i);
        }
      }

    }
  }

  /**
   * pageIndex starts at 1. For example, with pageIndex 3, pageCount 20 and 45 rows, rows 40 to 44
   * are shown and 45 is returned as the total.
   */
  public int jump(int pageIndex, int pageCount) {
    int fromIndex = (pageIndex - 1) * pageCount;
    int toIndex = currentNodeData.size() < pageIndex * pageCount ? currentNodeData
        .size()
        : pageIndex * pageCount;
    List currentPageList = new ArrayList();
    currentPageList.addAll(currentNodeData.subList(fromIndex, toIndex));
    int total = currentNodeData.size();
    // The roller's total is updated on every call, including when the page comes out empty.
    this.pageRoller.setTotalRows(total);
    if (currentPageList != null && currentPageList.size() != 0
     ) {
      
      this.table.setData(currentPageList);

      if (!isFirst) {
      
        if (chr_id != null) {
          // Each non-matching row moves the selection to row 0 and a match moves it to that row
          // and stops, so the result is the saved row or row 0.
          for (int i = 0; i < currentPageList.size(); i++) {
            XMLData xd = (XMLData) currentPageList.get(i);

            if (chr_id.equalsIgnoreCase((String) xd.get("chr_id"))) {
              this.table.setRowSelectionInterval(i, i);
              break;
            } else {
              this.table.setRowSelectionInterval(0, 0);
            }
          }
        } else {
          this.table.setRowSelectionInterval(0, 0);
        }

      }

      isFirst = false;
    }
    else if(this.table != null && this.table.getData() != null)
    {
      // An empty page clears rows left over from the previous listing.
      this.table.deleteAllRows();
    } 
    return total;
  }

  /**
   * 树选中节点的子孙节点。
   */
  private List treeSelectedNodeChildren() {
    // The preorder walk starts with the selected node, so its own record comes first, followed by
    // all its descendants.
    if (this.tree.getSelectionPath() != null) {
      DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) tree
          .getSelectionPath().getLastPathComponent();
      List currentNodeData = new ArrayList();
      DefaultMutableTreeNode childNode;
      for (Enumeration en = treeNode.preorderEnumeration(); en
          .hasMoreElements();) {
        childNode = (DefaultMutableTreeNode) en.nextElement();
        // Nodes whose PfTreeNode carries no record are skipped.
        if (((PfTreeNode) childNode.getUserObject()).getCustomerObject() == null) {
          continue;
        }
        currentNodeData.add(((PfTreeNode) childNode.getUserObject())
            .getCustomerObject());
      }
      // A fresh ArrayList is returned because handlerxxx removes rows from it and sorts it.
      return currentNodeData;
    } else {
      return Collections.EMPTY_LIST;
    }
  }

  /**
   * 设置系统默认的右键显示菜单
   * 
   * @param list
   */
  protected void setPopupMenu(List list) {
    // Only items named btn_new, btn_delete, btn_modify, btn_import, btn_export and btn_ieconfig
    // get new labels, mnemonics and raRef; other items are left as UITools built them.
    menu = UITools.createPopupMenuFromButton(list);
    JMenuItem jmi = null;
    for (int i = 0; i < menu.getComponentCount(); i++) {
      if ("btn_new".equals(menu.getComponent(i).getName())) {

        jmi = ((JMenuItem) menu.getComponent(i));
        jmi.setText("增加 (A)");
        jmi.setMnemonic(KeyEvent.VK_A);
        ((JMenuItem) menu.getComponent(i)).addActionListener(raRef);
      } else if ("btn_delete".equals(menu.getComponent(i).getName())) {
        jmi = ((JMenuItem) menu.getComponent(i));
        jmi.setText("删除 (R)");
        jmi.setMnemonic(KeyEvent.VK_R);

        ((JMenuItem) menu.getComponent(i)).addActionListener(raRef);
      }
      else if ("btn_modify".equals(menu.getComponent(i).getName())) {
        jmi = ((JMenuItem) menu.getComponent(i));
        jmi.setText("修改 (M)");
        jmi.setMnemonic(KeyEvent.VK_M);

        ((JMenuItem) menu.getComponent(i)).addActionListener(raRef);
      }
      // 导入(I)
      else if ("btn_import".equals(menu.getComponent(i).getName())) {
        jmi = ((JMenuItem) menu.getComponent(i));
        jmi.setText("导入 (I)");
        jmi.setMnemonic(KeyEvent.VK_I);

        ((JMenuItem) menu.getComponent(i)).addActionListener(raRef);
      }
      // 导出(E)
      else if ("btn_export".equals(menu.getComponent(i).getName())) {
        jmi = ((JMenuItem) menu.getComponent(i));
        jmi.setText("导出 (E)");
        jmi.setMnemonic(KeyEvent.VK_E);

        ((JMenuItem) menu.getComponent(i)).addActionListener(raRef);
      }
      else if ("btn_ieconfig".equals(menu.getComponent(i).getName())) { // 基础档案导出导入配置
        jmi = ((JMenuItem) menu.getComponent(i));
        jmi.setText("导入导出配置 (C)");
        jmi.setMnemonic(KeyEvent.VK_C);
        ((JMenuItem) menu.getComponent(i)).addActionListener(raRef);
      }
    }
  }

  public void actionPerformed(ActionEvent e) {
    // The source must be a JMenuItem whose name is a btn_ id, as set up in setPopupMenu.
    String id = ((JMenuItem) e.getSource()).getName();
    myAction(id);
  }

  /**
   * Ids are matched case-insensitively, and an unknown id does nothing.
   */
  private void myAction(String id) {
    if (id.equalsIgnoreCase("btn_new")) {
      if (element != null && !element.equalsIgnoreCase("")) {
        if(isImmutableElement(element)){
          new MessageBox("要素" + element + "不能做添加操作！").show();
          return;
        }
        // The selected tree record is passed as parent; isNew is true and there is no row to
        // modify.
        UIEleModify ui = newModifyDialog(
            tree.getSelectedData(), null, element, true, inputUIID);
        ui.setVisible(true);
        // A saved row (the insert result) is loaded like after a delete.
        if (ui.getModifyData() != null)
          refreshTree();
      } else {
        this.doElementIsNull();
      }
    } else if (id.equalsIgnoreCase("btn_modify")) {
      // Unlike the double-click path, table and selection are null-checked here, and chr_id is
      // read only when a current row exists.
      if (table != null && table.getSelectedData() != null
          && table.getSelectedData().size() > 0) {
        if(isImmutableElement(element)){
          new MessageBox("要素" + element + "不能做修改操作！").show();
          return;
        }
        XMLData modifyOne = (XMLData) table.getSelectedData().get(0);
        // 获得树的数据
        List data = tree.getData();

        // 获取当前modifyOne所在data中的index,用于替换
        int objIndex = data.indexOf(modifyOne);

        UIEleModify ui = newModifyDialog(tree
            .getSelectedData(), modifyOne, element, false, inputUIID);
        ui.setVisible(true);
        if (ui.getModifyData() != null) {
          modifyOne.putAll(ui.getModifyData());
          if (table.getCurrentRow() != null) {
            chr_id = (String) table.getCurrentRow().get("chr_id");
          }

          data.remove(objIndex);
          data.add(objIndex, ui.getModifyData());
          tree.setData(data);

          List ls = table.getData();
          table.setData((List) null);
          // Reloads the current page so the table redraws.
          table.setData(ls);
        }
      } else {
        MessageBox msg = new MessageBox("请选择您要修改的数据！",
            2, 1);
        msg.setVisible(true);
      }

    } else if (id.equalsIgnoreCase("btn_delete")) {
      if (table == null || table.getSelectedData() == null
          || table.getSelectedData().size() <= 0) {
        MessageBox msg = new MessageBox("请选择您要删除的数据！",
            2, 1);
        msg.setVisible(true);
      } else {
        // Dialog type 3 asks for confirmation, and a result of 1 is taken as confirmation.
        MessageBox msg = new MessageBox(
            "确定删除数据？该节点及其所有子节点将一并删除！",
            2, 3);
        msg.setVisible(true);
        if (msg.result == 1) {
          // Every selected row is collected, while modify only uses the first one.
          int[] indexes = table.getSelectedRowModelIndexes();
          List ls = new ArrayList();
          for (int i = 0; i < indexes.length; i++) {
            ls.add(table.getDataByIndex(indexes[i]));
          }
          // When deleteEles returns false, the tree is not refreshed.
          if (!(new EleOperation()).deleteEles(element, ls))
            return;
          refreshTree();
        }
      }
    } else if (id.equalsIgnoreCase("btn_import")) {
      // 导入
      ImportManageDlg dlg = new ImportManageDlg();
      // The dialog is initialised and given this panel as parent before it is shown modally.
      dlg.initize();
      dlg.setModal(true);
      dlg.setParentPanel(this);
      Tools.centerWindow(dlg);
      dlg.setVisible(true);
    } else if (id.equalsIgnoreCase("btn_export")) {
      // 导出选择要导出的基础数据
      ExportManageDlg dlg = new ExportManageDlg();
      // When the element tree has a value, the first matching record's ele_code is pre-checked in
      // the export dialog; a lookup error is printed and the dialog opens without a pre-checked
      // item.
      String eleValue = eleTree.getValue() == null ? "" : eleTree.getValue()
          .toString();
      if (!eleValue.equals("")) {
        EleOperation op = new EleOperation();
        List ls;
        try {
          ls = op.getElementData(eleValue);
        } catch (Exception e) {
          e.printStackTrace();
          ls = null;
        }
        if (ls != null && ls.size() > 0) {
          XMLData xd = (XMLData) ls.get(0);
          String eleCode = xd.get("ele_code") == null ? "" : xd.get("ele_code")
              .toString();
          dlg.setDefalutCheckedItem(eleCode);
        }
      }
      dlg.initize();
      dlg.setModal(true);
      dlg.setTitle("基础数据导出");
      Tools.centerWindow(dlg);
      dlg.setVisible(true);

    } else if (id.equalsIgnoreCase("btn_ieconfig")) { // 导入导出配置
      ExpimpConfigManageDlg ecmd = new ExpimpConfigManageDlg();
      ecmd.initize();
      // The config panel is placed in a new modal 800x600 dialog owned by the main frame, and
      // setParentDialog lets the panel reach that host.
      JDialog dlg = new JDialog(Global.mainFrame);
      ecmd.setParentDialog(dlg);
      dlg.getContentPane().add(ecmd);
      dlg.setSize(800, 600);
      dlg.setModal(true);
      dlg.setTitle("基础数据导入导出配置");
      Tools.centerWindow(dlg);
      dlg.setVisible(true);
    }
  }
  
  /**
   * 设置不可添加、修改的要素，多个以逗号分隔
   */
  public void setImmutableElements(String immutableElements){
    this.immutableElements = immutableElements;
  }
  
  /**
   * Matching is exact and case-sensitive with no trimming: "AS,EN" marks "EN" as immutable, but
   * "AS, EN" does not, because the second entry is " EN".
   */
  private boolean isImmutableElement(String element){
    if(immutableElements.equals(""))
      return false;
    
    String[] s = immutableElements.split(",");
    for (int i = 0; i < s.length; i++) {
      if(s[i].equals(element))
        return true;
    }
    return false;
  }

}
