/*
 * Modal dialog for editing a field's value set, a list of code and name pairs that is shown in a
 * table and mirrored in a string such as "A#Apple+B#Banana". init builds the layout from an XML
 * control description, looks up the named controls, wires the buttons through doEvent, and then
 * fills the rows either from a supplied history string or from CDD_MetaData for the field code.
 * The add and delete handlers keep the row list, the table and the string in step, and while
 * isCommitBySelf is true they also write each change through CDD_MetaData. mouseClicked repeats
 * the same button logic, keyed by the clicked control's id.
 */
package com.milatec.pf.dictionary.systemmanager.metadata.ui;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.client.CDD_MetaData;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JDialog;

public class UIEnumerateSet extends JDialog
{
  private static final long serialVersionUID = 1L;
  private FTable table = null;
  private FTextField text_code = null;
  private FTextField text_name = null;
  /**
   * Rows as XMLData maps with "chr_code" and "chr_name"; after a delete it is replaced by the
   * table's own list.
   */
  List data = new ArrayList();
  /**
   * "+"-joined "code#name" pairs; added entries go at its end although they go to the top of the
   * table, and a delete rebuilds it in table order.
   */
  StringBuffer enuStr = new StringBuffer();
  String field_code = "";
  /**
   * When true, each add or delete is sent to CDD_MetaData straight away; when false, changes stay
   * in data and enuStr for the caller to read.
   */
  boolean isCommitBySelf = true;

  FButton btn_ok = null;
  FButton btn_new = null;
  FButton btn_delete = null;

  /**
   * Skips init, so no controls or listeners exist until setField_code and initize are called.
   */
  public UIEnumerateSet()
  {
    super(Global.mainFrame, true);
  }

  public UIEnumerateSet(JDialog frame, String field_code)
  {
    super(frame, "值集管理", true);
    init(field_code);
  }

  /**
   * A non-empty history is parsed by init instead of querying the metadata service; a null or
   * empty one falls back to the service.
   */
  public UIEnumerateSet(JDialog frame, String field_code, String history)
  {
    super(frame, "值集管理", true);
    if ((history != null) && (!history.equals("")))
      this.enuStr.append(history);
    init(field_code);
  }

  /**
   * Re-runs init with the stored field code; each run adds another panel and another set of button
   * listeners.
   */
  public void initize()
  {
    init(this.field_code);
  }

  protected void init(String field_code)
  {
    this.field_code = field_code;
    UIControlFactory fac = new UIControlFactory("com/milatec/pf/dictionary/systemmanager/metadata/xml/UIEnumerateSet.xml", true);
    try {
      getContentPane().setLayout(new BorderLayout());
      getContentPane().add((FPanel)fac.createControlById("panel_va"), "Center");
    } catch (ControlException e1) {
      e1.printStackTrace();
    }
    // Lookups search the dialog's component tree, so they must follow adding the panel to the
    // content pane.
    this.table = ((FTable)UITools.getFirstControlById(this, "table_enu_01"));
    this.btn_ok = ((FButton)UITools.getFirstControlById(this, "btn_ok"));
    this.btn_new = ((FButton)UITools.getFirstControlById(this, "btn_new"));
    this.btn_delete = ((FButton)UITools.getFirstControlById(this, "btn_delete"));
    this.text_code = ((FTextField)UITools.getFirstControlById(this, "text_code"));
    this.text_name = ((FTextField)UITools.getFirstControlById(this, "text_name"));

    // Mnemonics give Alt+O, Alt+A and Alt+R for OK, add and delete.
    this.btn_ok.setMnemonic(KeyEvent.VK_O);

    this.btn_new.setMnemonic(KeyEvent.VK_A);

    this.btn_delete.setMnemonic(KeyEvent.VK_R);

    doEvent();

    // An empty buffer means no history was given, so the rows come from the service.
    if (this.enuStr.length() == 0)
    {
      if ((field_code != null) && (!field_code.equals(""))) {
        CDD_MetaData cdd = new CDD_MetaData();
        this.data = cdd.getFieldEnumValueList(field_code);
        // The null guard covers a service that returns no list; "+" goes only between pairs, so
        // three rows give "a#x+b#y+c#z".
        for (int i = 0; (this.data != null) && (i < this.data.size()); i++) {
          XMLData dataMap = (XMLData)this.data.get(i);
          this.enuStr.append(dataMap.get("chr_code")).append("#").append(dataMap.get("chr_name"));

          if (i < this.data.size() - 1)
            this.enuStr.append("+");
        }
      }
    }
    else
    {
      // history string format: code#name+code#name+...
      StringTokenizer st = new StringTokenizer(this.enuStr.toString(), "+");
      while (st.hasMoreTokens()) {
        String valueSet = st.nextToken();
        // Tokens without "#" are skipped rather than turned into rows.
        if (valueSet.indexOf("#") == -1) {
          continue;
        }
        Map map = new XMLData();
        // The code is the text before the first "#" and the name is the rest, so "a#b#c" gives
        // code "a" and name "b#c".
        String code = valueSet.substring(0, valueSet.indexOf("#"));
        String name = valueSet.substring(valueSet.indexOf("#") + 1);
        map.put("chr_code", code);
        map.put("chr_name", name);

        this.data.add(map);
      }
    }
    // The first row is selected only when some rows were loaded.
    if ((this.data != null) && (this.data.size() > 0)) {
      this.table.setData(this.data);
      this.table.setRowSelectionInterval(0, 0);
    }

    setSize(430, 322);
    setLocation(500, 240);
  }

  public void doEvent() {
    this.btn_ok.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        UIEnumerateSet.this.dispose();
      }
    });
    this.btn_new.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // data can be null when the service returned nothing.
        if (UIEnumerateSet.this.data == null) {
          UIEnumerateSet.this.data = new ArrayList();
        }
        MessageBox box = null;
        String code = (String)UIEnumerateSet.this.text_code.getValue();
        String name = (String)UIEnumerateSet.this.text_name.getValue();

        if ((code == null) || (code.equals(""))) {
          box = new MessageBox("请输入编码!", 1, 1);
          box.setVisible(true);
          UIEnumerateSet.this.text_code.setFocus();
          return;
        }
        // \w covers ASCII letters, digits and underscore, so "A-1_b" passes while "A 1" or a
        // non-ASCII code is rejected.
        if (!code.matches("[\\w_-]+")) {
          box = new MessageBox("编码只允许字母、数字、中横杠-以及下横杠_!", 1, 1);
          box.setVisible(true);
          UIEnumerateSet.this.text_code.setFocus();
          return;
        }

        if ((name == null) || (name.equals(""))) {
          box = new MessageBox("请输入名称!", 1, 1);
          box.setVisible(true);
          UIEnumerateSet.this.text_name.setFocus();
          return;
        }
        // "+" and "#" are the separators in enuStr, so a name holding them would split wrongly
        // when parsed; a single quote is also refused here.
        if ((name.indexOf("+") != -1) || (name.indexOf("#") != -1) || (name.indexOf("'") != -1)) {
          box = new MessageBox("名称不允许包含加号(+)、井号(#)和半角的单引号(')!", 1, 1);
          box.setVisible(true);
          UIEnumerateSet.this.text_name.setFocus();
          return;
        }

        // The duplicate check compares codes exactly and is case-sensitive.
        for (int i = 0; i < UIEnumerateSet.this.data.size(); i++) {
          XMLData dataMap = (XMLData)UIEnumerateSet.this.data.get(i);
          if (code.equals(dataMap.get("chr_code"))) {
            box = new MessageBox("编码为" + code + "已经存在!", 1, 1);
            box.setVisible(true);
            UIEnumerateSet.this.text_code.setFocus();
            return;
          }
        }
        XMLData map = new XMLData();
        map.put("chr_code", code);
        map.put("chr_name", name);

        // The new row goes to index 0 and is selected.
        UIEnumerateSet.this.data.add(0, map);
        UIEnumerateSet.this.table.setData(UIEnumerateSet.this.data);
        UIEnumerateSet.this.table.setRowSelectionInterval(0, 0);

        if (UIEnumerateSet.this.enuStr.length() > 0)
          UIEnumerateSet.this.enuStr.append("+").append(code).append("#").append(name);
        else
          UIEnumerateSet.this.enuStr.append(code).append("#").append(name);
        // Local state is updated before saving, so a failed insert leaves the row in the table and
        // reports the error.
        if (UIEnumerateSet.this.isCommitBySelf) {
          try {
            List dataList = new ArrayList();
            dataList.add(map);
            CDD_MetaData cdd = new CDD_MetaData();
            cdd.insertFieldEnumValue(UIEnumerateSet.this.field_code, dataList);
            box = new MessageBox("新增成功!", 2, 1);
          } catch (Exception ex) {
            LogClient.error(ex.getMessage());
            box = new MessageBox("新增失败!," + ex.getMessage(), 1, 1);
          }
          box.setVisible(true);
        }
      }
    });
    this.btn_delete.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        // -1 means no row is current.
        int selectedFirstRow = UIEnumerateSet.this.table.getCurrentRowIndex();
        MessageBox msg;
        if (selectedFirstRow == -1) {
          msg = new MessageBox("请选择要删除的值", 1, 1);
          msg.setVisible(true);
        } else {
          // Highlighted rows are captured before deletion so they can still be passed to the
          // service.
          List value = UIEnumerateSet.this.table.getHighLightRows();

          UIEnumerateSet.this.table.deleteHighLightRows();

          // The table's list becomes data, and the string is rebuilt from it so both match.
          UIEnumerateSet.this.data = UIEnumerateSet.this.table.getData();
          UIEnumerateSet.this.enuStr.delete(0, UIEnumerateSet.this.enuStr.length());
          for (int i = 0; (UIEnumerateSet.this.data != null) && (i < UIEnumerateSet.this.data.size()); i++) {
            XMLData temp = (XMLData)UIEnumerateSet.this.data.get(i);
            UIEnumerateSet.this.enuStr.append(temp.get("chr_code")).append("#").append(temp.get("chr_name"));

            if (i < UIEnumerateSet.this.data.size() - 1)
              UIEnumerateSet.this.enuStr.append("+");
          }
          if ((UIEnumerateSet.this.data != null) && (UIEnumerateSet.this.data.size() > 0))
          {
            // Selection moves to the row above the removed one: deleting at index 3 selects index
            // 2, and deleting at index 0 selects index 0.
            if (selectedFirstRow < 1)
              UIEnumerateSet.this.table.setRowSelectionInterval(0, 0);
            else
              UIEnumerateSet.this.table.setRowSelectionInterval(selectedFirstRow - 1, selectedFirstRow - 1);
          }
          if (UIEnumerateSet.this.isCommitBySelf) {
            MessageBox box = null;
            try {
              CDD_MetaData cdd = new CDD_MetaData();
              // The service gets the removed rows and the rebuilt string together.
              cdd.deleteFieldListValue(UIEnumerateSet.this.field_code, value, UIEnumerateSet.this.enuStr.toString());
              box = new MessageBox("删除成功!", 2, 1);
            } catch (Exception ex) {
              LogClient.error(ex.getMessage());
              box = new MessageBox("删除失败!," + ex.getMessage(), 1, 1);
            }
            box.setVisible(true);
          }
        }
      }
    });
  }

  /**
   * Reads the source control's id by reflection, only for button 1; for other buttons the id stays
   * "" and no branch runs.
   */
  public void mouseClicked(MouseEvent e)
  {
    String id = "";
    if (e.getButton() == 1) {
      try {
        // A null parameter-type array is treated as an empty one, so this finds the no-argument
        // getId.
        Method m = e.getSource().getClass().getMethod("getId", null);
        id = (String)m.invoke(e.getSource(), null);
      } catch (Exception e1) {
        LogClient.error(e1.getMessage());
        return;
      }
    }

    if (id.equalsIgnoreCase("btn_ok")) {
      dispose();
    }
    else if (id.equalsIgnoreCase("btn_new")) {
      MessageBox box = null;
      String code = (String)this.text_code.getValue();
      String name = (String)this.text_name.getValue();

      if ((code == null) || (code.equals(""))) {
        box = new MessageBox(this, "请输入编码!", 1, 1);
        box.setVisible(true);
        this.text_code.setFocus();
        return;
      }
      if (!code.matches("[\\w_-]+")) {
        box = new MessageBox(this, "编码只允许字母、数字、中横杠-以及下横杠_!", 1, 1);
        box.setVisible(true);
        this.text_code.setFocus();
        return;
      }

      if ((name == null) || (name.equals(""))) {
        box = new MessageBox(this, "请输入名称!", 1, 1);
        box.setVisible(true);
        this.text_name.setFocus();
        return;
      }
      // Unlike the listener version, this name check allows a single quote, and its message boxes
      // are parented to this dialog.
      if ((name.indexOf("+") != -1) || (name.indexOf("#") != -1)) {
        box = new MessageBox(this, "名称不允许包含加号(+)和井号(#)!", 1, 1);
        box.setVisible(true);
        this.text_name.setFocus();
        return;
      }

      for (int i = 0; i < this.data.size(); i++) {
        XMLData dataMap = (XMLData)this.data.get(i);
        if (code.equals(dataMap.get("chr_code"))) {
          box = new MessageBox(this, "编码为" + code + "已经存在!", 1, 1);
          box.setVisible(true);
          this.text_code.setFocus();
          return;
        }
      }
      XMLData map = new XMLData();
      map.put("chr_code", code);
      map.put("chr_name", name);

      this.data.add(0, map);
      this.table.setData(this.data);
      this.table.setRowSelectionInterval(0, 0);

      if (this.enuStr.length() > 0)
        this.enuStr.append("+").append(code).append("#").append(name);
      else
        this.enuStr.append(code).append("#").append(name);
      if (this.isCommitBySelf) {
        try {
          List dataList = new ArrayList();
          dataList.add(map);
          CDD_MetaData cdd = new CDD_MetaData();
          cdd.insertFieldEnumValue(this.field_code, dataList);
          box = new MessageBox("新增成功!", 2, 1);
        } catch (Exception ex) {
          LogClient.error(ex.getMessage());
          box = new MessageBox("新增失败!," + ex.getMessage(), 1, 1);
        }
        box.setVisible(true);
      }
    } else if (id.equalsIgnoreCase("btn_delete")) {
      int row = this.table.getCurrentRowIndex();
      MessageBox msg;
      if (row == -1) {
        msg = new MessageBox(this, "请选择要删除的值", 1, 1);
        msg.setVisible(true);
      } else {
        // Only the current row's code is kept, and a single row is deleted instead of the
        // highlighted set.
        String value = (String)this.table.getCurrentRow().get("chr_code");

        this.table.deleteRow(row);
        this.data = this.table.getData();
        this.enuStr.delete(0, this.enuStr.length());
        for (int i = 0; (this.data != null) && (i < this.data.size()); i++) {
          XMLData temp = (XMLData)this.data.get(i);
          this.enuStr.append(temp.get("chr_code")).append("#").append(temp.get("chr_name"));

          if (i < this.data.size() - 1)
            this.enuStr.append("+");
        }
        if ((this.data != null) && (this.data.size() > 0))
        {
          // Selection stays at the same index, or returns to 0 when the deleted row was last:
          // deleting index 2 of 3 rows leaves 2 rows, and since 2 > 1, index 0 is selected.
          if (row > this.data.size() - 1)
            this.table.setRowSelectionInterval(0, 0);
          else
            this.table.setRowSelectionInterval(row, row);
        }
        if (this.isCommitBySelf) {
          MessageBox box = null;
          try {
            CDD_MetaData cdd = new CDD_MetaData();
            // Deletes by code alone, without sending the rebuilt string.
            cdd.deleteFieldEnumValue(this.field_code, value);
            box = new MessageBox("删除成功!", 2, 1);
          } catch (Exception ex) {
            LogClient.error(ex.getMessage());
            box = new MessageBox("删除失败!," + ex.getMessage(), 1, 1);
          }
          box.setVisible(true);
        }
      }
    }
  }

  public String getEnuValueStr()
  {
    return this.enuStr.toString();
  }

  /**
   * Returns the live list that the table and handlers share, not a copy.
   */
  public List getEnuValueList() {
    return this.data;
  }

  public String getField_code() {
    return this.field_code;
  }

  public void setField_code(String field_code) {
    this.field_code = field_code;
  }

  public boolean isCommitBySelf() {
    return this.isCommitBySelf;
  }

  /**
   * Affects only adds and deletes made after the call; earlier changes are not sent again.
   */
  public void setCommitBySelf(boolean isCommitBySelf) {
    this.isCommitBySelf = isCommitBySelf;
  }
}
