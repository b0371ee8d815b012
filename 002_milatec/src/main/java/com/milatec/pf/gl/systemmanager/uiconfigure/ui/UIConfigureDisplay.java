/*
 * Shows a modal preview dialog holding one generated view panel and a single OK button that closes
 * it. One constructor takes a ui_id and loads the view's type through UIConfigureOperation. The
 * other takes XML text together with a type code. jbInit builds the view, places it with absolute
 * bounds and shows the dialog. The codes 001 to 004 select an input, list, query or detail panel;
 * any other code adds no panel.
 */
package com.milatec.pf.gl.systemmanager.uiconfigure.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.gl.systemmanager.uiconfigure.operation.UIConfigureOperation;
import com.milatec.pf.gl.viewer.FDetailPanel;
import com.milatec.pf.gl.viewer.FInputPanel;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.gl.viewer.FQueryPanel;
import com.milatec.pf.util.Tools;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

public class UIConfigureDisplay extends FDialog implements ActionListener
{
  private static final long serialVersionUID = -5662338973386952134L;
  private UIConfigureOperation smop = new UIConfigureOperation();
  private FPanel panel_ConfigureEdit = null;
  private FPanel panel_display = null;
  private FButton btn_ok = null;
  private String ui_id = "";
  /**
   * Only one of ui_id and xml is set by each constructor, so jbInit runs one of the two create
   * methods.
   */
  private String xml = "";
  private String ui_type = "";
  public UIConfigureDisplay(String uiid, JFrame frame)
  {
    super(frame, "视图预览", true);
    ui_id=uiid;

    try
    {
      jbInit();
    }
    catch (Exception e)
    {
    }

  }

  public UIConfigureDisplay(String xml,String uiType, JDialog dialog)
  {
    super(dialog, "视图预览", true);
    this.xml=xml;
    this.ui_type=uiType;

    try
    {
      jbInit();
    }
    catch (Exception e)
    {
    }

  }

  public void jbInit()
  {
    try
    {
      // The layout is null so that the setBounds calls below fix where each component appears.
      this.getContentPane().setLayout(null);
      JScrollPane scrollPane = new JScrollPane();
      panel_display = new FPanel();
      panel_display.setLayout(new BorderLayout());
      if(ui_id != null && ! "".equals(ui_id)){
        createViewByUIID();
      }

      if(xml != null && ! "".equals(xml)){
        createViewByXML();
      }

      scrollPane.getViewport().add(panel_display);

      btn_ok=new FButton();
      btn_ok.setText("确定(O)");
      btn_ok.setId("btn_ok");
      btn_ok.setMnemonic(KeyEvent.VK_O);
      btn_ok.setBounds(500, 285, 80, 25);
      btn_ok.addActionListener(this);

      JToolBar.Separator separator = new JToolBar.Separator();
      separator.setBounds(5, 278, 580, 2);
      // List views are placed directly, all others inside a scroll pane
      if(ui_type.equals("002")){
        panel_display.setBounds(5, 10, 583, 250);
        this.getContentPane().add(panel_display);
      }else{
        scrollPane.setBounds(5, 10, 583, 250);
        this.getContentPane().add(scrollPane);
      }
      this.getContentPane().add(separator);
      this.getContentPane().add(btn_ok);
    }
    catch (Exception e1)
    {
    }

    this.setResizable(false);
    this.setSize(600,350);
    Tools.centerWindow(this);
    // The dialog is modal, so this call blocks the constructor until btn_ok disposes the dialog.
    this.setVisible(true);

  }

  private void createViewByUIID(){
    try
    {
      // Single quotes are doubled before the id is put into the condition text, so ab'c becomes
      // 'ab''c'. Only the first returned row's ui_type is used.
      List uiManagersList = smop.getUIManagersBySql(" and ui_id='" + ui_id.replace("'", "''")+"'");
      if(uiManagersList.size()>0)
      {
          String ui_type=(String)((Map)uiManagersList.get(0)).get("ui_type");
          if(ui_type.equals("001"))
          {
             FInputPanel input = new FInputPanel();
             input.create(ui_id);
             panel_display.add(input);
          }
          if(ui_type.equals("002"))
          {
              FListPanel input = new FListPanel();
             input.create(ui_id);
             // panel_display uses BorderLayout, so add places the list panel in the center region.
             input.setSize(200,100);
             panel_display.add(input);
          }
          if(ui_type.equals("003"))
          {
              FQueryPanel input = new FQueryPanel();
             input.create(ui_id);
             panel_display.add(input);
          }
          if(ui_type.equals("004"))
          {
              FDetailPanel input = new FDetailPanel();
             input.create(ui_id);
             panel_display.add(input);
          }

      }
    }catch (Exception e)
    {
    }
  }

  private void createViewByXML(){
    try
    {
          if(ui_type.equals("001"))
          {
             FInputPanel input = new FInputPanel();
             input.createByXml(xml);
             panel_display.add(input);
          }
          if(ui_type.equals("002"))
          {
              FListPanel input = new FListPanel();
             input.createByXml(xml);
              input.setSize(200,100);
             panel_display.add(input);
          }
          if(ui_type.equals("003"))
          {
              FQueryPanel input = new FQueryPanel();
             input.createByXml(xml);
             panel_display.add(input);
          }
          if(ui_type.equals("004"))
          {
              FDetailPanel input = new FDetailPanel();
             input.createByXml(xml);
             panel_display.add(input);
          }

    }catch (Exception e)
    {
    }
  }


  /**
   * The clicked control's id is read through its getId method; a source without one is ignored,
   * and only btn_ok closes the dialog.
   */
  public void actionPerformed(ActionEvent e)
  {
     String id = "";
        try
        {
          Method m = e.getSource().getClass().getMethod("getId", null);
          id = (String) m.invoke(e.getSource(), null);
        }catch(Exception e1)
        {
          return;
        }
        if(id.equalsIgnoreCase("btn_ok"))
        {
          this.dispose();
        }
  }

}
