/*
 * Shows a modal dialog for moving rows between a left table and a right table, backed by the lists
 * left_list and right_list. jbInit builds the panel from an XML layout and binds the two tables to
 * those lists. It also gives each button a RefMouseAdapter built on this dialog. mouseClicked
 * dispatches on the clicked control's id. Each move edits the lists first and then hands them to
 * the tables again with setData, so the lists and the tables stay in step.
 */
package com.milatec.pf.gl.systemmanager.uiconfigure.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class UIConfigureColumnSelect extends JDialog  {


  private static final long serialVersionUID = 6745189190732021765L;
  private FPanel panel_ele_select = null;
  private FButton btn_go_right = null;

  private FButton btn_go_right_all = null;
  private FButton btn_go_left = null;

  private FButton btn_go_left_all = null;
  private FButton btn_ok = null;
  private FButton btn_cancel = null;
  private FTable right_table = null;
  private FTable left_table = null;
  /**
   * Rows currently chosen; each move removes a row from one list and appends it to the other, so a
   * row is held by only one list at a time.
   */
  private ArrayList right_list = new ArrayList();
  private ArrayList left_list = new ArrayList();
  private String edit_type;
  public UIConfigureColumnSelect(JFrame frame,final UIConfigureEdit parentPanel, String edit_type, String table_name, String ui_id)
  {
    // The dialog is modal, so the setVisible(true) call at the end of jbInit blocks and this
    // constructor returns only after the dialog is disposed.
    super(frame, "定义节点信息", true);
    this.edit_type = edit_type;
    try
    {
      jbInit();

    }
    catch (Exception e)
    {
      LogClient.error(e.getMessage());
    }
  }


  public void jbInit()
  {
    try
    {
      UIControlFactory factory = new UIControlFactory(
              "com/milatec/pf/gl/systemmanager/uiconfigure/xml/UIConfigureColumnSelect.xml", true);
      panel_ele_select = (FPanel) factory.createControlById("panel_ele_select");
      this.getContentPane().add(panel_ele_select);
      left_table = (FTable) panel_ele_select.getSubControl("left_table");
      right_table = (FTable) panel_ele_select.getSubControl("right_table");
      // left_list is still empty here, so the left table starts with no rows.
      left_table.setData(left_list);
      if (edit_type.equals("modify"))
      {
        List selected_ele = new ArrayList();
        List left_list_bak = new ArrayList();
        // left_list_bak refers to the same list object as left_list, not to a copy.
        left_list_bak = this.left_list;
        for (int i = 0; i < selected_ele.size(); i++)
        {
          for (int j = 0; j < left_list_bak.size(); j++)
          {
            if (((XMLData) selected_ele.get(i)).get("ele_code").equals(((XMLData) left_list_bak.get(j)).get("ele_code")))
            {
              right_list.add(left_list_bak.get(j));
              left_list.remove(left_list_bak.get(j));
              break;
            }
          }
        }
        left_table.setData(left_list);
        right_table.setData(right_list);
      }
      btn_go_right = (FButton) panel_ele_select.getSubControl("btn_go_right");
      btn_go_right.addMouseListener(new RefMouseAdapter(this));
      btn_go_right_all = (FButton) panel_ele_select.getSubControl("btn_go_right_all");
      btn_go_right_all.addMouseListener(new RefMouseAdapter(this));
      btn_go_left = (FButton) panel_ele_select.getSubControl("btn_go_left");
      btn_go_left.addMouseListener(new RefMouseAdapter(this));
      btn_go_left_all = (FButton) panel_ele_select.getSubControl("btn_go_left_all");
      btn_go_left_all.addMouseListener(new RefMouseAdapter(this));
      btn_ok = (FButton) panel_ele_select.getSubControl("btn_ok");
      btn_ok.addMouseListener(new RefMouseAdapter(this));
      btn_cancel = (FButton) panel_ele_select.getSubControl("btn_cancel");
      btn_cancel.addMouseListener(new RefMouseAdapter(this));
    }
    catch(Exception e)
    {
      LogClient.error(e.getMessage());
    }
    // These settings sit outside the try, so the dialog is still sized and shown when building the
    // panel fails, with whatever controls were created before the failure.
    this.setResizable(false);
    this.setLocation(280, 160);
    this.setSize(650, 560);
    this.setVisible(true);
  }


  public void mouseClicked(MouseEvent e)
  {
    try
    {
      // The id stays empty for any button other than the left one, so no branch below matches and
      // the click is ignored.
      String id = "";
      if (e.getButton() == MouseEvent.BUTTON1)
      {
        // The clicked control's id is read through its getId method
        Method m = null;
        try
        {
          // The source is not cast to a type; any control with a public no-argument getId works,
          // and a control without one logs the error and returns.
          m = e.getSource().getClass().getMethod("getId", null);
          id = (String) m.invoke(e.getSource(), null);
        }catch(Exception e1)
        {
          LogClient.error(e1.getMessage());
          return;
        }
      }
      if (id.equalsIgnoreCase("btn_go_right"))
      {
        if (left_table.getCurrentRow() != null)
        {
          // A current row without an ele_source value throws here, and the outer catch prints the
          // stack trace.
          String parent_ele_source = left_table.getCurrentRow().get("ele_source").toString();
          if (parent_ele_source != null && !parent_ele_source.equalsIgnoreCase(""))
          {
            // Moves the row that equals the current row and whose ele_source matches the current
            // row's, ignoring case.
            for (int i = 0; i < left_list.size(); i++)
            {
              HashMap m = (HashMap) left_list.get(i);
              String ele_source = (String) m.get("ele_source");
              // A row moves only if the whole row map equals the current row and its ele_source
              // matches, ignoring case; only the first such row moves because of the break.
              if (ele_source.equalsIgnoreCase(parent_ele_source) && m.equals(left_table.getCurrentRow()))
              {
                right_list.add(left_list.get(i));
                right_table.setData(right_list);
                left_list.remove(i);
                left_table.setData(left_list);
                // This keeps the cursor at the same index, which now holds the next row: removing
                // index 2 of 5 rows leaves 4 and selects the new index 2. Removing the last row
                // leaves nothing selected.
                if (i < left_list.size())
                {
                  left_table.setRowSelectionInterval(i, i);
                }
                break;
              }
            }
          }
        } else
        {
          MessageBox msg = new MessageBox("请在左边窗体中选择一个要素！", 0x02, 0x01);
          msg.setVisible(true);
        }
      } else if (id.equalsIgnoreCase("btn_go_right_all"))
      {
        // Rows are appended in their left-hand order after any rows already on the right; the
        // source list is cleared only after every row has been copied.
        for (int i = 0; i < left_list.size(); i++)
        {
          right_list.add(left_list.get(i));
        }
        left_list.clear();
        left_table.setData(left_list);
        right_table.setData(right_list);
      } else if (id.equalsIgnoreCase("btn_go_left"))
      {
        if (right_table.getCurrentRow() != null)
        {
          String parent_ele_source = right_table.getCurrentRow().get("ele_source").toString();
          if (parent_ele_source != null && !parent_ele_source.equalsIgnoreCase(""))
          {
            for (int i = 0; i < right_list.size(); i++)
            {
              HashMap m = (HashMap) right_list.get(i);
              String ele_source = (String) m.get("ele_source");
              // Same rule as the rightward move: the whole row must equal the selected row and its
              // ele_source must match, ignoring case.
              if (ele_source.equalsIgnoreCase(parent_ele_source) && m.equals(right_table.getCurrentRow()))
              {
                left_list.add(right_list.get(i));
                left_table.setData(left_list);
                right_list.remove(i);
                right_table.setData(right_list);
                if (i < right_list.size())
                {
                  right_table.setRowSelectionInterval(i, i);
                }
                break;
              }
            }
          }
        } else
        {
          MessageBox msg = new MessageBox("请在右边窗体中选择一个要素！", 0x02, 0x01);
          msg.setVisible(true);
        }
      } else if (id.equalsIgnoreCase("btn_go_left_all"))
      {
        for (int i = 0; i < right_list.size(); i++)
        {
          left_list.add(right_list.get(i));
        }
        right_list.clear();
        left_table.setData(left_list);
        right_table.setData(right_list);
      } else if (id.equalsIgnoreCase("btn_cancel"))
      {
        // Moves are held only in this dialog's lists, so disposing drops them.
        this.dispose();
      } else if (id.equalsIgnoreCase("btn_ok"))
      {
      }
    }
    catch (Exception e1)
    {
      e1.printStackTrace();
    }
  }

}
