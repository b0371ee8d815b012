/*
 * Modal Swing dialog that edits the bill type selected in the parent panel's tree: its card
 * fields, bill number rule, chart-of-accounts details, assistant elements, print templates and
 * element value rules. jbInit builds every control from an XML layout and fills them from
 * UISysBillTypeOperation, UISysBillNoRuleOperation and two Spring-supplied services. It then wires
 * the listeners through doEvent and shows the dialog, so construction blocks until the dialog
 * closes. The element value rule table is the centre of the dialog: handleEleRuleTable and
 * initEleRuleTab load it, while its selection listener and refeshEleRuleOpType switch its editors
 * under the flags changeLineFlag and eleRuleComboValueChangeFlag. On OK, modifySysBillType
 * validates through inputValidated, drops incomplete rule rows, saves through sbtop and hands the
 * new record back to the parent panel.
 */
package com.milatec.pf.gl.systemmanager.sysbilltype.ssui;

import com.milatec.pf.control.DefaultFComboBoxModel;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTabbedPane;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTitledPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.TreeAssistRefModel;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FBaseTableCellRenderer;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.DefaultTreeAssistRefModel;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.systemmanager.sysbillnorule.ui.UISysBillNoRuleMainPanel;
import com.milatec.pf.gl.systemmanager.sysbillnorule.ui.UISysBillNoRuleModify;
import com.milatec.pf.gl.systemmanager.sysbillnorule.ui.UISysBillNoRuleOperation;
import com.milatec.pf.gl.systemmanager.sysbilltype.ibs.ISysBillType;
import com.milatec.pf.reportcy.report.op.ReportCore;
import com.milatec.pf.reportcy.report.ui.ReportDisplayPanel;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Checker;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.service.Log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.springframework.beans.factory.BeanFactory;

public class UISysBillTypeModify extends JDialog
{
  private static final long serialVersionUID = 1174384427636524435L;

  /**
   * Front-end helper for bill type lookups and saves: app ids, report ids, table names,
   * chart-of-accounts details and element values, bill number rules, assistant elements and print
   * templates.
   */
  private UISysBillTypeOperation sbtop = new UISysBillTypeOperation();
  
  /**
   * Bill number rule helper; it loads a rule when the edit button is pressed and loads a rule's
   * lines when the rule combo changes.
   */
  private UISysBillNoRuleOperation sbnrop = new UISysBillNoRuleOperation();

  /**
   * Dictionary service taken from a Spring bean factory in jbInit; isEle, initEleRuleTab and
   * refeshEleRuleCurLineFieldName use it to find element sets and field metadata.
   */
  private IDictionary dictionary = null;

  private FPanel panel_sysbilltypeedit = null;

  private FComboBox fieldCodeCom = null;
  // 默认值的参照列表控制
  private FTreeAssistInput defValueTxt = null;
  // 规则集中组合框控制列表
  private FComboBox comboEleRule = null;
  // 单号规则组合框
  private FComboBox billnoruleCom = null;
  // 值类型的 组合框
  private FComboBox comboOpType = null;
  // 单号规则行列表控制
  private FTable sysBillNoRuleLineTable = null;
  // 单号预览标签
  private FLabel exampleLabel = null;
  // 单号管理按钮
  private FButton billNoManBtn = null;
  // 要素 列
  private FBaseTableColumn fieldCodeCol = null;
  // 默认值 列
  private FBaseTableColumn defaultValueCol = null;
  // 规则集 列
  private FBaseTableColumn eleRuleCol = null;
  // 要素定值规则列表控制
  private FTable sysBillEleRuleTable = null;
  // 卡片上的科目明细列表
  private FTable sysBillCOADetail = null;
  //单号规则 cards
  private FCard sysBillNoCard = null;
  // 树
  private FTree sysBillCOADetailTree = null;
  // 业务接口
  private ISysBillType sysBillTypeService;
  // 原来单据类型的XMLData
  private XMLData oldXmlData = null;
  // 修改后的XMLData
  private XMLData newXmlData = null;
  // 删除按钮
  private FButton delLineBtn = null;
  //父panel对象
  private UISysBillTypeMainPanel parentPanel = null;
  //父panel 中的要素定值规则列表的数据
  private List eleRuleTabData = null;
  // 单据类型辅助要素列表 控制
  private FTable sysBilltypeAsseleTable = null;
  // 要素参数设置中要素列表
  private List fieldList = null;
  // 设置要素设置中要素字段的列表参照
  private String newFieldCodeComValue = "";
  // 已选的默认值列表
  private XMLData selectedDefValue = new XMLData();
  // 为 false 时，规则集参照按当前行的要素取值
  private boolean eleRuleComboValueChangeFlag = true;
  // 定制规则的tab
  private FTitledPanel tab_elerule = null;
  
  /**
   * Cleared only while refeshEleRuleOpType writes back and reselects the current rule row, so the
   * rule table's selection listener returns early instead of re-running its setup for that row; it
   * is set back to true right afterwards.
   */
  private boolean changeLineFlag = true;

    private FComboBox table_name = null;
    /**
     * Set by the rule table's selection listener from isEle on the current row's field code; it
     * decides whether the default value column is edited with the tree input or the plain text
     * field.
     */
    private boolean isEleFlag = false;
    /**
     * Plain text editor for the default value column when the row's field is not a sourced
     * element; jbInit caps it at 2000 characters.
     */
    private FTextField txt = new FTextField();
   
    private FComboBox sys_id = null;
   
    /**
     * Card holding the bill type's main fields; modifySysBillType validates and saves the record
     * returned by its getData.
     */
    private FCard card_displayed;
    /**
     * Print template rows for this bill type, loaded by getPrintModeData and written back by
     * savePrintModeData after a successful save.
     */
    private FTable table_printmode = null;
    //表格控制器
    private FTreeAssistInput combo_report_id = null;
    
    private FButton btn_ok_printmode = null;
    private FButton btn_delete_printmode = null;
    private FButton btn_preview_printmode  = null;
  
  private FButton btn_billNoEdit = null;
  private FTextField billtype_code;

  //科目id组合框
  private FComboBox glCoaCom = null;
  /**
   * These dialog buttons are looked up near the end of jbInit and must be assigned before doEvent
   * attaches their listeners.
   */
  FButton btn_ok = null;
  FButton btn_cancel = null;
  FButton btn_addline = null;
  FButton btn_delline = null;
  FButton btn_elerule = null;

  
  /**
   * Takes the rows of the parent's rule table as the starting rule data and runs jbInit. jbInit
   * ends by showing this modal dialog, so the constructor returns only after the dialog is closed.
   * Any exception escaping jbInit is only logged.
   */
  public UISysBillTypeModify(JFrame frame, UISysBillTypeMainPanel parentPanel,JTree tree, FTable eleRuleTable) 
  {
    super(frame, "修改", true);
    // Must come before jbInit, because handleEleRuleTable, called at the end of jbInit, reads
    // eleRuleTabData.
    this.eleRuleTabData =eleRuleTable.getData();
    this.parentPanel = parentPanel;
    try 
    {
      jbInit();
    }
    catch(Exception e) 
    {
      LogClient.error(e.getMessage());
    }
  }

  /**
   * Builds and fills every control in a fixed order, registers the listeners and finally shows the
   * dialog. Steps inside the try stop at the first exception, which is logged and printed; the
   * sizing and setVisible after the catch still run.
   */
  public void jbInit() throws Exception 
  {
    try 
    {
      long start = Calendar.getInstance().getTimeInMillis();
      // The layout file defines every control; all later lookups by id depend on it, and each cast
      // assumes the control type declared there.
      UIControlFactory factory = new UIControlFactory("com/milatec/pf/gl/systemmanager/sysbilltype/ssui/UISysBillTypeEdit.xml",true);
      panel_sysbilltypeedit = (FPanel)factory.createControlById("panel_sysbilltypeedit");
      this.getContentPane().add(panel_sysbilltypeedit);
      
      
      // 定制规则显示在tab中
      tab_elerule = (FTitledPanel) panel_sysbilltypeedit.getSubControl("tab_elerule");
     
      
      sysBillEleRuleTable = (FTable)panel_sysbilltypeedit.getSubControl("table_sysbillelerule");
      comboOpType = (FComboBox)sysBillEleRuleTable.getSubControl("combo_value_type");
      comboEleRule = (FComboBox)sysBillEleRuleTable.getSubControl("combo_ele_rule_id");
      eleRuleCol = (FBaseTableColumn)sysBillEleRuleTable.getSubControl("ele_rule_id");
 
      fieldCodeCom = (FComboBox)sysBillEleRuleTable.getSubControl("combo_field_code");
      fieldCodeCol = (FBaseTableColumn)sysBillEleRuleTable.getSubControl("field_code");
      // 表格中默认值的参照列数据
      defValueTxt = (FTreeAssistInput)sysBillEleRuleTable.getSubControl("text_default_value");
      defaultValueCol = (FBaseTableColumn)sysBillEleRuleTable.getSubControl("default_value");
      ((FBaseTableCellRenderer)defaultValueCol.getCellRenderer()).setRefModel(new DefaultTreeAssistRefModel());
      txt.setMaxLength(2000);
      delLineBtn = (FButton)panel_sysbilltypeedit.getSubControl("btn_delline");
      // The bill type service from this factory supplies field lists, rule lists and source-table
      // records for the rule table.
      BeanFactory facotry = BeanFactoryUtil.getBeanFactory(
          "com/milatec/pf/gl/systemmanager/sysbilltype/conf/sysBillTypeconf.xml");
      sysBillTypeService = (ISysBillType)facotry.getBean("sys.sysBillTypeService");
      
      
      //取字典服务
      facotry = BeanFactoryUtil.getBeanFactory("com/milatec/pf/dictionary/interfaces/dictionary.xml");
      dictionary = (IDictionary)facotry.getBean("sys.dictionaryService");
      this.card_displayed =(FCard) this.panel_sysbilltypeedit.getSubControl("card_displayed");
      
      this.billtype_code =(FTextField) this.card_displayed.getSubControl("billtype_code");
      billtype_code.setEditable(false);
      this.sys_id = (FComboBox) this.card_displayed.getSubControl("sys_id");
      // getApp_id returns a two-element list: a Vector of ids at index 0 and a String array of
      // display names at index 1. The geTable_name results below are read the same way.
      List app_id_list = this.sbtop.getApp_id();
      this.sys_id.setRefModel((Vector)app_id_list.get(0),(String[])app_id_list.get(1));

      this.table_printmode = (FTable)this.panel_sysbilltypeedit.getSubControl("table_printmode");

      this.combo_report_id = (FTreeAssistInput)this.table_printmode.getSubControl("combo_report_id");
      List combo_report_id_list = this.sbtop.getReport_id();
      this.combo_report_id.setData(combo_report_id_list);


      this.btn_ok_printmode = (FButton)this.panel_sysbilltypeedit.getSubControl("btn_ok_printmode");
      this.btn_ok_printmode.setMnemonic(KeyEvent.VK_A);
  
      this.btn_delete_printmode = (FButton)this.panel_sysbilltypeedit.getSubControl("btn_delete_printmode");
      this.btn_delete_printmode.setMnemonic(KeyEvent.VK_R);
 
      this.btn_preview_printmode = (FButton)this.panel_sysbilltypeedit.getSubControl("btn_preview_printmode");
      this.btn_preview_printmode.setMnemonic(KeyEvent.VK_P);

      
      this.table_name = (FComboBox) this.card_displayed.getSubControl("table_name");
      FCard tmpCard =(FCard) this.card_displayed.getSubControl("coa_displayed");
      this.sysBillCOADetail =(FTable) (tmpCard.getSubControl("coainfo"));
      this. sysBillCOADetailTree = (FTree) UITools.getFirstControlById(this, "tree_sysbilltype");
      this.sysBillCOADetailTree.setData((List) null);
      this.glCoaCom = (FComboBox) this.card_displayed.getSubControl("coa_id");
      this.glCoaCom.setRefModel(this.sbtop.getGlCoaIds(), this.sbtop.getGlCoasDispName());
      // An empty entry is inserted at index 0, so the user can choose no chart of accounts.
      this.glCoaCom.insertItemAt("", 0);
      // Changing the chart of accounts reloads its detail rows, empties the element value tree and
      // rebuilds the field combo, because refeshFieldCombo fetches fields by bill type and chart
      // id.
      this.glCoaCom.addValueChangeListener(new ValueChangeListener()
      {
        public void valueChanged(ValueChangeEvent arg0)
        {
          String coaId = (glCoaCom.getValue() == null) ? "" : glCoaCom.getValue().toString();
          List ls = sbtop.findGLCoaDetails(coaId);
          sysBillCOADetail.setData(ls);
          sysBillCOADetailTree.setData((List) null);
          refeshFieldCombo();
        }
      });
      // Initial load of the detail rows for the chart value the combo holds right after setup.
      List ls = this.sbtop.findGLCoaDetails(this.glCoaCom.getValue().toString());
      this.sysBillCOADetail.setData(ls);

      this.sysBillCOADetailTree.setData((List) null);
      refeshFieldCombo();

      // Selecting a detail row loads the element values for that row's ele_code under the current
      // chart into the tree.
      this.sysBillCOADetail.addListSelectionListener(new ListSelectionListener(){
        public void valueChanged(ListSelectionEvent e){
          XMLData xd = sysBillCOADetail.getCurrentRow();
          if(xd != null ){
            String ele_code = xd.get("ele_code").toString();
            String coa_id = glCoaCom.getValue().toString();
            sysBillCOADetailTree.setData(sbtop.findGLCoaEleValues(ele_code,coa_id));
          }

        }
      });

      // 单据类型的单号规则
      this.sysBillNoRuleLineTable = (FTable)UITools.getFirstControlById(this, "billno_lines");
      this.exampleLabel = (FLabel)UITools.getFirstControlById(this, "billnopreview");
      this.sysBillNoCard = (FCard)UITools.getFirstControlById(this, "billno_panel");
      
      this.btn_billNoEdit = (FButton) UITools.getFirstControlById(this, "btn_billnoedit");
      this.btn_billNoEdit.setMnemonic(KeyEvent.VK_E);
      // Opens the rule editor for the chosen bill number rule and then reloads the rule combo. The
      // old value is cleared and then restored, so it changes from null back to the same rule and
      // the combo's value listener can reload the lines and the preview.
      this.btn_billNoEdit.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent e){
           String billNoId = (billnoruleCom.getValue() == null) ? "" : billnoruleCom.getValue().toString();
           XMLData xd = null;
           List lines = null;
           if(!"".equals(billNoId))
           {
             
             try
             {
               xd = sbnrop.findSysBillNoRuleById(billNoId);
             }
             catch (Exception e1)
             {
               // A lookup failure is printed and the edit is abandoned without any message to the
               // user.
               e1.printStackTrace();
               return;
             }
             if(xd != null)
             {
               lines = sysBillNoRuleLineTable.getData();
              new UISysBillNoRuleModify(UISysBillTypeModify.this, null, xd, lines);
              Object value = billnoruleCom.getValue();
              billnoruleCom.setRefModel(sbtop.getBillNoRuleIds(), sbtop.getBillNoRuleNames());
              billnoruleCom.insertItemAt("", 0);
              billnoruleCom.setValue(null);
              billnoruleCom.setValue(value);
             }
           }
           else
           {
             new MessageBox("请选择要修改的单号规则！").show();
           }
         }
      });
      
      this.billNoManBtn = (FButton)UITools.getFirstControlById(this, "btn_billno");
      this.billNoManBtn.setMnemonic(KeyEvent.VK_D);
      // Opens the rule management panel in a modal 800x600 dialog; the code after setVisible runs
      // once that dialog closes. The combo is then reloaded, and a previously chosen rule that is
      // no longer listed is cleared together with its preview and lines.
      this.billNoManBtn.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
          
          UISysBillNoRuleMainPanel panel = new UISysBillNoRuleMainPanel();
          JDialog dlg = new JDialog(Global.mainFrame);
          dlg.setTitle("单号规则管理");
          dlg.setBounds(0, 0, 800, 600);
          dlg.setResizable(false);
          dlg.setModal(true);
          Tools.centerWindow(dlg);
          dlg.getContentPane().add(panel);
          dlg.setVisible(true);
          // 刷新单号规则组合框
          Object value = billnoruleCom.getValue();
          Vector idVector = sbtop.getBillNoRuleIds();
          billnoruleCom.setRefModel(idVector, sbtop.getBillNoRuleNames());
          billnoruleCom.insertItemAt("", 0);
          if(!idVector.contains(value))
          {
            billnoruleCom.setValue(null);
            // 清空预览和单号规则行
            exampleLabel.setTitle("单号规则预览:()");
            sysBillNoRuleLineTable.setData((List) null);
          }else
          {
            billnoruleCom.setValue(null);
            billnoruleCom.setValue(value);
          }
          
          
        }
      });
      // 单号规则
      this.billnoruleCom = (FComboBox)UITools.getFirstControlById(this,"billnorule_id");
      this.billnoruleCom.setRefModel(this.sbtop.getBillNoRuleIds(),this.sbtop.getBillNoRuleNames());
      this.billnoruleCom.insertItemAt("",0);
      this.billnoruleCom.setValue(null);
      // Each change loads the chosen rule's lines, converts each line to display form, shows them
      // and builds the preview text from them. Choosing the empty entry only clears the lines
      // table; the preview label keeps its previous text.
      this.billnoruleCom.addValueChangeListener(new ValueChangeListener(){
        public void valueChanged(ValueChangeEvent vce){
          String billNORuleID = (billnoruleCom.getValue() == null) ? "" : billnoruleCom.getValue().toString();          
          if(!billNORuleID.equals(""))
          {
            List billnorulelines = sbnrop.findSysBillNoRuleLinesByBillnoruleId(billNORuleID);
            
            // 对单号规则的每行在显示时，进行字符化处理
            for(int i = 0;billnorulelines != null && i<billnorulelines.size();i++)
            {
              XMLData line = (XMLData)billnorulelines.get(i);

              sbnrop.parseBillNoRuleLineData4DisplayLineFormat(line);
            }
            
            sysBillNoRuleLineTable.setData(billnorulelines);
            String str = sbtop.getBillRuleNoExample(billnorulelines);
            exampleLabel.setTitle("单号规则预览:(" + str + ")");
          }
          else
          {
            sysBillNoRuleLineTable.setData((List) null);
          }
         
        }
      });
      
      
      // The record selected in the parent's tree is the bill type being edited; it fills both the
      // bill number card and the main card.
      XMLData seletedData = this.parentPanel.getTreeSelectData();
      this.sysBillNoCard.setData(seletedData);
    
      String billtype_class_Value = (String) seletedData.get("billtype_class");
      // The table name choices depend on the bill type class: geTable_name is called with 202 when
      // the class is "0" and with 201 otherwise.
      if ("0".equals(billtype_class_Value))
      {
        List tableName_list = this.sbtop.geTable_name(202);
        this.table_name.setRefModel((Vector)tableName_list.get(0),(String[])tableName_list.get(1));
      }
      else
      {
        List tableName_list = this.sbtop.geTable_name(201);
        this.table_name.setRefModel((Vector)tableName_list.get(0),(String[])tableName_list.get(1));
      }
      String bill_form_value = (String)seletedData.get("billtype_class");
      if ("0".equals(bill_form_value))
      {
        List tableName_list = this.sbtop.geTable_name(202);
        this.table_name.setRefModel((Vector)tableName_list.get(0),(String[])tableName_list.get(1));
      }
      else
      {
        List tableName_list = this.sbtop.geTable_name(201);
        this.table_name.setRefModel((Vector)tableName_list.get(0),(String[])tableName_list.get(1));
      }
      // getBilltype is called only when the record has a sys_id; its result is not kept.
      String sys_id_Value =(String)  seletedData.get("sys_id");
      if (sys_id_Value != null)
        this.sbtop.getBilltype(sys_id_Value);
      this.card_displayed.setData(seletedData);

      // Kept so that inputValidated can tell whether the bill type code changed, because the
      // uniqueness checks run only for a changed code.
      this.oldXmlData      = this.parentPanel.getTreeSelectData();
      String billtype_id_tmp = (String)seletedData.get("billtype_id");
      getPrintModeData(billtype_id_tmp);


      // Lists the assistant system elements with their maximum level, then lets the parent mark
      // the rows enabled for this bill type; modifySysBillType later reads only the enabled rows.
      this.sysBilltypeAsseleTable = (FTable)this.panel_sysbilltypeedit.getSubControl("talbe_assistele");
      sysBilltypeAsseleTable.setData(sbtop.getAssistSysElementsWithMaxLevelNum());
      this.parentPanel.markTableRowEnabled(this.parentPanel.getTreeSelectData(),this.sysBilltypeAsseleTable);
      
      
      FTabbedPane tabPane = (FTabbedPane)this.panel_sysbilltypeedit.getSubControl("tabpane_billtype");
      // When the parent's class is "1", the tab at index 1 is removed from the tab pane.
      if("1".equals(this.parentPanel.getBilltypeClass()))
      {
        tabPane.removeTabAt(1);
      }
      
      FComboBox levelNumComboBox = (FComboBox)this.sysBilltypeAsseleTable.getSubControl("level_num_combobox");
      // Each time the level combo's field gains focus, the parent rebuilds its choices for the
      // current assistant element row.
      levelNumComboBox.addDataFieldFocusListener(new FocusListener(){
      
         public void focusGained(FocusEvent e){
            parentPanel.setLevelNumComboBoxRefModel(sysBilltypeAsseleTable);          
         }
      
         public void focusLost(FocusEvent e){          
         }
      });
      FButton btn;
      // Every control of type "button" in this dialog gets a RefMouseAdapter bound to this dialog.
      List btn2 = UITools.getControlByType(this,"button");
      for(int i=0;i<btn2.size();i++){        
        btn = (FButton)btn2.get(i);
        btn.addMouseListener(new RefMouseAdapter(this));
      }
      
      
      btn_ok = (FButton) this.panel_sysbilltypeedit.getSubControl("btn_ok");
      btn_ok.setMnemonic(KeyEvent.VK_O);
     
      btn_cancel = (FButton) this.panel_sysbilltypeedit.getSubControl("btn_cancel");
      btn_cancel.setMnemonic(KeyEvent.VK_C);
      
      btn_addline = (FButton) this.panel_sysbilltypeedit.getSubControl("btn_addline");
      btn_addline.setMnemonic(KeyEvent.VK_A);
      
      btn_delline = (FButton) this.panel_sysbilltypeedit.getSubControl("btn_delline");
      btn_delline.setMnemonic(KeyEvent.VK_R);
      
      btn_elerule = (FButton) this.panel_sysbilltypeedit.getSubControl("btn_elerule");
      btn_elerule.setMnemonic(KeyEvent.VK_E);
      
      // Must follow the button lookups above, since doEvent adds listeners to btn_ok, btn_cancel,
      // btn_addline, btn_delline, btn_elerule and the three print template buttons.
      this.doEvent();
      
      // 对要素定值规则的列表更新进行事件监听
      this.sysBillEleRuleTable.addListSelectionListener(new ListSelectionListener(){
        public void valueChanged(ListSelectionEvent arg0){
          sysBillEleRuleTable.stopEditing();
          // changeLineFlag is false while refeshEleRuleOpType writes back the current row, so
          // nested selection events stop here.
          if(!changeLineFlag) return;
          
          // Only final selection events, not those still adjusting, do the per-row setup.
          if(!arg0.getValueIsAdjusting()){
            sysBillEleRuleTable.stopEditing();
            // 取得当前的要素
            Object field_code = fieldCodeCom.getValue();
            // 取当前行的信息
            XMLData curRowXMLData = new XMLData();
            // A row that has no valueset_type gets no setup.
            if(sysBillEleRuleTable.getCurrentRow() == null) return;
            curRowXMLData = sysBillEleRuleTable.getCurrentRow();
              if(curRowXMLData.get("valueset_type") == null)
                return;
           
              // A row whose field_code is null takes the element branch, which enables the value
              // type combo.
              if((curRowXMLData.get("field_code") != null )&&(!isEle(curRowXMLData.get("field_code").toString())))
            {
                comboOpType.setEnabled(false);
                isEleFlag = false;
            }
            else
            {
                comboOpType.setEnabled(true);
                isEleFlag = true;
            }
            
            if( curRowXMLData.get("field_code") != null 
                && (!curRowXMLData.get("field_code").toString().equals("")) )
            {      
              // For a sourced element, the row's saved default id is first added to the column's
              // reference data and the tree input becomes the column editor; for any other field,
              // the plain text field edits the column.
              if(isEleFlag)
              {
                if(curRowXMLData.get("default_value_id") != null )
                  addRefToDefCol(curRowXMLData.get("default_value_id").toString());
                defaultValueCol.addControl(defValueTxt);
              }
              else
              {
                defaultValueCol.addControl(txt);
              }
              // Fixed rows ("0") get the default value input and lose any rule id; rule rows ("1")
              // also get their rule combo choices reloaded for this field.
              refeshEleRuleOpType(curRowXMLData.get("valueset_type").toString(),curRowXMLData.get("field_code").toString());

              if(curRowXMLData.get("valueset_type").toString().equals("1"))
            {
              refreshCurLineEleRuleCom();
            }
          
            }
            else
            {
              // A row with no field yet has its rule, default value and value type cleared and
              // disabled, and its type is forced to fixed ("0").
              comboEleRule.setValue("");
              comboEleRule.setEnabled(false);
              defValueTxt.setSource("");
              defValueTxt.setEnabled(false);
            
              comboOpType.setValue("0");
              comboOpType.setEnabled(false);
            }
          }
          };
      });
      // 处理要素定值规则列表的内容
      this.handleEleRuleTable();
      long end = Calendar.getInstance().getTimeInMillis();
      
    }
    catch(Exception e) 
    {
      Log.error(e.getMessage());
      e.printStackTrace();
    }
    // These run even if setup failed, so the dialog still opens. setVisible blocks here because
    // the dialog is modal.
    this.setResizable(false);
    this.setSize(650, 550);
    Tools.centerWindow(this);
    this.setVisible(true);
  }
  
  /**
   * Prepares the rule rows before display by copying each default_value_id into default_value,
   * then rebuilds the table and its editors through initEleRuleTab. It runs at the end of jbInit
   * and again after a rule is added or edited.
   */
  private void handleEleRuleTable(){
    // 为要素字段的参数，选择合适的 对照字段（数值，或是 Code，Name，ID）,赋值到相应的列中
    for(int i=0;eleRuleTabData != null && i < eleRuleTabData.size();i++){
        XMLData modifiedRealDefValueEleRuleXML = (XMLData)eleRuleTabData.get(i);  
        // 先处理要素定值
        if( modifiedRealDefValueEleRuleXML.get("default_value_id") != null) {
            // Rows without default_value_id keep whatever default_value they already hold.
            modifiedRealDefValueEleRuleXML.put("default_value",modifiedRealDefValueEleRuleXML.get("default_value_id").toString());
        }
      }
    // 设置界面信息
    this.initEleRuleTab();
  }
  
 
  /**
   * Reads the event source's id through a public getId method found by reflection; if that fails,
   * the error is logged and the method returns. Only a left-button click reads an id; any other
   * button leaves it empty, so neither branch matches.
   */
  public void mouseClicked(MouseEvent e) {
    String id="";
    if (e.getButton()==MouseEvent.BUTTON1){
      try{
        Method m =e.getSource().getClass().getMethod("getId",null);
        id=(String)m.invoke(e.getSource(),null);
      }catch(Exception ex){
        LogClient.error(ex.getMessage());
        return;
      }
    }

    // A match on "talbe_assistele", ignoring case, makes the parent rebuild the level choices for
    // the assistant element table.
    if (id.equalsIgnoreCase("talbe_assistele")){
      this.parentPanel.setLevelNumComboBoxRefModel(this.sysBilltypeAsseleTable);
    }else
    if (id.equalsIgnoreCase("ele_rule")){
      if (e.getClickCount()==2){
     
      }
    }
    
  }
  

  /**
   * 修改单据类型
   */
  public boolean modifySysBillType()
  {
    //取得卡片里面的数据
    XMLData newCardData = this.card_displayed.getData();

    //停止编辑 
    this.sysBillEleRuleTable.stopEditing();
    // 验证输入信息的合法性,合法则保存，不合法则直接退过
    if(!this.inputValidated(newCardData))
      return false;
    
    // 取出单据类型对应的要素定值规则信息
    List eleRuleList = this.sysBillEleRuleTable.getData();
    // 去除掉没有保存的要素项（去除空行）
    for(int i=0;eleRuleList != null && i < eleRuleList.size();i++)
    {
      // 分两种情况：固定值或者规则
      Map map = (Map)eleRuleList.get(i);
      // Runs after inputValidated has passed. Rows with an empty field or value type are dropped
      // instead of saved, and so are fixed rows ("0") with no default value and rule rows ("1")
      // with no rule id.
      if(map.get("field_code") == null || (map.get("field_code") != null && map.get("field_code").equals(""))
           || map.get("valueset_type") == null || (map.get("valueset_type") != null && map.get("valueset_type").equals("")))
        {
            // 列表的字段要素也为空
            eleRuleList.remove(i);
            // Removing a row shifts later rows down, so i steps back to re-test the row now at i.
            // For example, removing index 1 of three rows moves the old index 2 to index 1, which
            // the next pass visits.
            i--;
        }
        //固定
        else if(map.get("valueset_type").toString().equals("0") 
            && (map.get("default_value") == null || (map.get("default_value") != null && map.get("default_value").equals(""))))
        {
          eleRuleList.remove(i);
          i--;
        }
        //规则
        else if(map.get("valueset_type").toString().equals("1") 
            && (map.get("ele_rule_id") == null || (map.get("ele_rule_id") != null && map.get("ele_rule_id").equals(""))))
        {
          
          eleRuleList.remove(i);
          i--;
        }
      else
        {
            // 取系统要素定值规则编码
            // field_code
            String fieldCode = map.get("field_code").toString();
            // Kept rows store the upper-case field code, with "_ID" appended for sourced elements:
            // "abc" becomes "ABC_ID" when isEle holds, and "ABC" otherwise.
            if(isEle(fieldCode))
                map.put("field_code",fieldCode.toUpperCase() + "_ID");
            else
                map.put("field_code",fieldCode.toUpperCase());
        }
    }
    // 单据 要素定值规则 的填入 新的单据类型里
    if(eleRuleList == null)
      eleRuleList = new ArrayList();
    // An empty list replaces null, so the saved record always carries a list under eleRuleMap.
    newCardData.put("eleRuleMap",eleRuleList);
    // 取单号规则ID
    newCardData.put("billnorule_id",this.billnoruleCom.getValue());
      // 只判断已启用的辅助要素
      List billtypeAsseles = this.parentPanel.getEnabledDatas(this.sysBilltypeAsseleTable);
      // Only the enabled assistant element rows are checked. Each needs a non-blank level_num, or
      // the method stops before anything is written.
      for(int i=0;billtypeAsseles != null && i<billtypeAsseles.size();i++)
      {
        String lvlNum = (((Map)billtypeAsseles.get(i)).get("level_num") == null) ? "" :
          ((Map)billtypeAsseles.get(i)).get("level_num").toString();
        if(lvlNum == null || lvlNum.trim().equals(""))
        {
          
          MessageBox msg = new MessageBox("启用的辅助要素的级次不能为空!",0,1);
          msg.setVisible(true); 
          return false;
        }
      }
    // 进行存储，在存储时进行表间的清空
    try
    { 
      // The card record, now holding eleRuleMap and billnorule_id, is saved in one call. Any
      // exception shows a failure message and returns false, leaving the dialog open.
      this.sbtop.saveorUpdateSysBillType(newCardData);
    }
    catch(Exception ex)
    {
      MessageBox msg = new MessageBox("修改失败，请检查!",1,1);
      msg.setVisible(true); 
      return false;
    }
    // 保存成功后，将要刷新的对象赋给newXmlData
    this.newXmlData = newCardData;
    String billtypeId = (String)newCardData.get("billtype_id");
    try
    {
      // Assistant elements are written after the main save. A failure here only shows a message;
      // the method still saves the print templates and returns true.
      this.sbtop.updateSysBilltypeAssele(billtypeId,billtypeAsseles);
    }
    catch(Exception ex)
    {
      MessageBox msg = new MessageBox("添加辅助要素信息失败，请检查!",1,1);
      msg.setVisible(true); 
    }

    String billtype_id = (String) newCardData.get("billtype_id");
    // Print templates are saved last, using the bill type id from the saved card record.
    savePrintModeData(billtype_id);

    return true;
  }
  
  
  /**
   * 校验卡片中的输入信息
   */
  private boolean inputValidated(XMLData newCardData)
  {
    // 取ID 并判断单据类型是否 已经存在
    String billTypeStr = this.sbtop.getBillTypeStr(this.parentPanel.getBilltypeClass());
    // billTypeStr, derived from the parent's class, prefixes the messages. Checks run in order and
    // stop at the first failure, which shows a message, focuses the offending field where there is
    // one and returns false.
    String billtypeCode = (String)newCardData.get("billtype_code");
    String billtypeName = (String)newCardData.get("billtype_name");
    MessageBox msg;
    
    // 单据类型编号不能为空
    if(billtypeCode == null || billtypeCode.equals(""))
    {   
      msg = new MessageBox(billTypeStr + "类型编号不能为空！",0,1);
      msg.setVisible(true);
      ((FTextField)this.panel_sysbilltypeedit.getSubControl("billtype_code")).setFocus();
      return false;
    }else{
    
      // After the empty check, the code must pass Checker.isLogicalBusinessCode; the message lists
      // letters, digits, hyphen and underscore as the allowed characters.
      if (!Checker.isLogicalBusinessCode(billtypeCode)){
        msg = new MessageBox(billTypeStr + "类型编号只允许字母、数字、中横杠-以及下横杠_!",0,1);
        msg.setVisible(true);
        ((FTextField)this.panel_sysbilltypeedit.getSubControl("billtype_code")).setFocus();
        return false;
      }
      // The code must come in three-character sections: "001002" (length 6) passes and "0010"
      // (length 4) is rejected.
      if(billtypeCode.length() % 3 != 0){
    	  msg = new MessageBox(billTypeStr + "类型编号不规范,请按照三位一节输入" + billTypeStr + "类型编号!",2,1);
    	  msg.setVisible(true);
          ((FTextField)this.panel_sysbilltypeedit.getSubControl("billtype_code")).setFocus();
          return false;
      }

      // 编号有变化时才判断是否重复
      if(billtypeCode.equals(this.oldXmlData.get("billtype_code")))
      {
      
      }
      else
      {
        // Both uniqueness checks run only when the code differs from oldXmlData's. The second
        // check's message names what holds the code: detail codes when the class is "0", business
        // bill codes when it is "1".
        if(this.parentPanel.isBillTypeCodeExist(billtypeCode))
        {
          msg = new MessageBox("已经存在相同的" + billTypeStr + "类型编号！",2,1);
          msg.setVisible(true);
          ((FTextField)this.panel_sysbilltypeedit.getSubControl("billtype_code")).setFocus();
          return false;
        }
        if(this.parentPanel.isBillTypeCodeExistInAllBilltypeCodes(billtypeCode))
        {
          String msgStr = null;
          if(this.parentPanel.getBilltypeClass().equals("0"))
            msgStr = "此" + billTypeStr + "类型编号已经被明细编号占用！";
          else if(this.parentPanel.getBilltypeClass().equals("1"))
            msgStr = "此" + billTypeStr + "类型编号已经被业务单编号占用！";

          msg = new MessageBox(msgStr,2,1);
          msg.setVisible(true);
          ((FTextField)this.panel_sysbilltypeedit.getSubControl("billtype_code")).setFocus();
          return false;
          
        }
        
      }
      if(billtypeName == null || billtypeName.equals(""))
      {
          msg = new MessageBox(billTypeStr + "类型名称不能为空！",0,1);
          msg.setVisible(true);
          
          ((FTextField)this.panel_sysbilltypeedit.getSubControl("billtype_name")).setFocus();
          return false;
        
      }else{
       
        
        String billtype_name =(String)newCardData.get("billtype_name");
        if (null ==billtype_name ||"".equals(billtype_name))
        {
          msg =new MessageBox("“单据类型名称”不能为空！",0,1);
          msg.setVisible(true); return false;
        }
        
      }
      
      // Print template checks come next: no two rows may share a report, and every row needs a
      // report_id.
      boolean backPMD =checkPrintModeData();
      if (!backPMD) return false;

      List ls = this.table_printmode.getData();
      if (ls !=null && ls.size()>0)
      {
          for (int i =0; i < ls.size(); i++)
          {
              XMLData xd =(XMLData) ls.get(i);
              if (xd.get("report_id")==null || "".equals(xd.get("report_id")) )
              {
                  msg =new MessageBox("“打印模板”不能为空！",0,1);
                  msg.setVisible(true);
                return false;
              }
          }
      }

   // For each rule row, a fixed type ("0") needs a default value and any other type needs a rule
   // id. Trimmed field codes must be unique and are tracked as keys of temp, so "abc" and "abc "
   // count as the same field.
   ls = this.sysBillEleRuleTable.getData();
   Map temp = new HashMap();
   if (ls !=null && ls.size()>0)
   {
       
       for (int i =0; i <ls.size(); i++)
       {
           XMLData xd =(XMLData)ls.get(i);
           if(xd.get("valueset_type").toString().equals("0"))
           {
               if (xd.get("default_value")==null || "".equals(xd.get("default_value")))
               {
                   msg =new MessageBox("存在默认值为空的要素定值规则！",0,1);
                 msg.setVisible(true);
                   return false;
               }
           }
           else
           {
               if (xd.get("ele_rule_id")==null || "".equals(xd.get("ele_rule_id")))
               {
                   msg =new MessageBox("存在规则授权为空的要素定值规则！",0,1);
                 msg.setVisible(true);
                   return false;
               }
           }
           if (temp.containsKey(xd.get("field_code").toString().trim()))
           {
               msg =new MessageBox("定制规则中存在重复字段！",2,1);
               msg.setVisible(true);
               return false; 
           }
           temp.put(xd.get("field_code").toString().trim(),"1");
       }
   }
      
      return true;
    }
  }
  
  public void refeshFieldCombo()
  {
    // 显示字段 从哪里取，是有影响的
    try
    {
      // 通过单据类型的ID 和 科目的ID 取到相应 的 科目要素的信息
      XMLData seletedTreeData = this.parentPanel.getTreeSelectData();
      String billTypeID = (String)seletedTreeData.get("billtype_id");
      String coa_id= (this.glCoaCom.getValue() == null) ? "" : this.glCoaCom.getValue().toString();
      // Fields are fetched for this bill type and chart id; an empty chart id is passed when no
      // chart is chosen.
      this.fieldList = this.sysBillTypeService.getFieldByBillTypeViaCoaID(billTypeID,coa_id);
      // 按 field_code 对 fieldList 排序
      Collections.sort(this.fieldList,new Comparator(){
          public int compare(Object o1,Object o2){
            XMLData xd1 = (XMLData)o1;
            XMLData xd2 = (XMLData)o2;
            String s1 = xd1.get("field_code").toString();
            String s2 = xd2.get("field_code").toString();
            return s1.compareTo(s2);
          }
      });

      // 设置此列表参照 ，字符串+用科目要素名称ele_code 和 字段名称来表示
      String strRefModel = "";
      // Builds the reference string as one "+ele#field" segment per field, lower-cased and in
      // sorted order; two fields give "+a#a_id+b#b_code". The string keeps its leading "+".
      for(int i=0;i<this.fieldList.size();i++)
        strRefModel = strRefModel + "+" + ((XMLData)this.fieldList.get(i)).get("ele_code").toString().toLowerCase() + "#" + ((XMLData)this.fieldList.get(i)).get("field_code").toString().toLowerCase();
      this.fieldCodeCom.setRefModel(strRefModel);
      // The column renderer gets the same model as the combo, so cells show the same names as the
      // editor.
      this.fieldCodeCol.setRefModel(this.fieldCodeCom.getRefModel());
    }
    catch(Exception e)
    {
      // Any failure, for example a null list from the service, is only printed, and both combos
      // keep their previous model.
      e.printStackTrace();
    }
  }
  
  
  /**
   * 按当前选中的要素刷新当前行的要素编码和字段名称
   */
  public void refeshEleRuleCurLineFieldName()
  {
    if(this.fieldCodeCom.getValue() != null)
    {
      // 准备传入 表的一行的数据
      XMLData newLineMap = new XMLData();
      int curIndex = this.sysBillEleRuleTable.getSelectedRowModelIndex();
      String eleName = "";
      // The combo's display name for its value is upper-cased and used to look up dictionary
      // metadata; field_name stays empty when no metadata or name is found.
      String fieldCode = this.fieldCodeCom.getRefModel().getNameByValue(this.fieldCodeCom.getValue()).toUpperCase();
      XMLData metaData = this.dictionary.getMetaDataByCode(fieldCode);
      if(metaData != null && metaData.get("field_name") != null)
      {
        eleName = metaData.get("field_name").toString();
      }
      List eleRuleTabData = this.sysBillEleRuleTable.getData();
      // The row at the selected model index is changed in place: ele_code becomes the combo value
      // and default_value is cleared, because a default belongs to the previous field.
      newLineMap = (XMLData)eleRuleTabData.get(curIndex);
      newLineMap.put("ele_code",this.fieldCodeCom.getValue());
      newLineMap.put("field_name",eleName);
      newLineMap.put("default_value","");
      // 设置新的数据
      this.sysBillEleRuleTable.setData(eleRuleTabData);
      // The data is set again and the same row reselected, so the table shows the changed row and
      // keeps the selection on it.
      this.sysBillEleRuleTable.setRowSelectionInterval(curIndex, curIndex);
    }
  }
  
  public void refeshEleRuleOpType(String opType,String source)
  {
    // Does nothing when opType is empty or the table has no selection.
    if(!opType.equals(""))
    {
      // 取两个 获得相应的 ID
      if(this.sysBillEleRuleTable.getSelectedData().size() > 0)
      {
        XMLData data = this.sysBillEleRuleTable.getCurrentRow();
        // Fixed-value type: the rule combo is disabled and the default value input is enabled,
        // with its source set to the given element code.
        if(opType.equals("0"))
        {
          this.comboOpType.setValue("0");  
          this.comboEleRule.setEnabled(false);
          this.defValueTxt.setEnabled(true);
          this.defValueTxt.setSource(source);

          //清除选择的规则ID
          if(data != null)
          {
            XMLData curXML = this.sysBillEleRuleTable.getCurrentRow();
            int curIndex = this.sysBillEleRuleTable.getSelectedRowModelIndex();
            // A missing default_value is filled from default_value_id, so the id the renderer
            // expects is present.
            if(curXML.get("default_value") == null && curXML.get("default_value_id") != null){
              curXML.put("default_value",curXML.get("default_value_id"));
            }
            if(curXML.get("ele_rule_id") != null )
            {
              // When a rule id is present it is cleared and the row is written back with the new
              // value type. changeLineFlag is off meanwhile, so modifyRow and the reselection do
              // not rerun the selection listener.
              this.changeLineFlag = false;
              curXML.put("ele_rule_id","");
              curXML.put("valueset_type",this.comboOpType.getValue());
              this.sysBillEleRuleTable.modifyRow(curXML,curIndex);
              this.sysBillEleRuleTable.setRowSelectionInterval(curIndex,curIndex);
            }
            
            this.changeLineFlag = true;
            
          }
        }
        else
        {
          // Rule type: the default value input is disabled, the row's default_value is blanked,
          // and the rule combo and column become editable.
          this.defValueTxt.setEnabled(false);
          if(data != null)
          {
            data.put("default_value","");
          }
          this.comboEleRule.setEnabled(true);
          this.eleRuleCol.setEditable(true);
        }
      }
    }
  }
  
  public void addEleRuleLine()
  {
    // 增加要素定值规则行
    this.sysBillEleRuleTable.stopEditing();
    this.delLineBtn.setEnabled(true);
    List listLine =new ArrayList();
    if (this.sysBillEleRuleTable.getData() !=null)
    {
      listLine =this.sysBillEleRuleTable.getData();
    }
    XMLData map =new XMLData();
    // New rows start as fixed values ("0") with no field. The rule combo gets the empty model "#"
    // and is disabled, and the field combo is emptied.
    map.put("valueset_type","0");
    // 选中此行，
    this.comboEleRule.setRefModel("#");
    this.comboEleRule.setEnabled(false);
    listLine.add(map);
    this.fieldCodeCom.setRefModel("");  
    // 设置表格的新数据
    this.sysBillEleRuleTable.setData(listLine);
    // The new row is the last row and is selected, which triggers the table's selection listener.
    this.sysBillEleRuleTable.setRowSelectionInterval(listLine.size()-1, listLine.size()-1);
    this.defValueTxt.setEnabled(false);
    this.defValueTxt.updateUI();
    List k = this.sysBillEleRuleTable.getData();
  }
  
  /**
   * 当要素项变化时，对应的组合列表内容也进行相应的变化
   */
  public void refreshCurLineEleRuleCom()
  {
    String eleCode = "";
    // 标志为 false 时按当前行的要素取规则
    if(!this.eleRuleComboValueChangeFlag){
      if(this.sysBillEleRuleTable.getCurrentRow().get("field_code") != null){
          eleCode = this.sysBillEleRuleTable.getCurrentRow().get("field_code").toString().toUpperCase();
      }else if(this.sysBillEleRuleTable.getCurrentRow() != null && 
          this.sysBillEleRuleTable.getCurrentRow().get("ele_code") != null){
        eleCode =this.sysBillEleRuleTable.getCurrentRow().get("ele_code").toString().toUpperCase();
      }
    }else
    if(this.fieldCodeCom.getValue() != null){
       eleCode = this.fieldCodeCom.getValue().toString().toUpperCase();
    }
    // The element code is put into an SQL condition string passed to getEleRule, with single
    // quotes doubled by quoteSqlLiteral; an empty code yields ele_code=''.
    List eleRuleList = this.sysBillTypeService.getEleRule("and ele_code='" + quoteSqlLiteral(eleCode) + "'");
    // 设置规则集参照值
    String strRefModel = "";
    // Each rule adds "+id#code name" to the combo model and is also appended at the end of the
    // column renderer's model so the cell can display it. Entries are only added to the renderer's
    // model here, never removed.
    for(int i=0;i<eleRuleList.size();i++){
        strRefModel = strRefModel + "+" + ((XMLData)eleRuleList.get(i)).get("ele_rule_id").toString() + "#" + ((XMLData)eleRuleList.get(i)).get("ele_rule_code").toString() + " " + ((XMLData)eleRuleList.get(i)).get("ele_rule_name").toString();
        ((DefaultFComboBoxModel)((FBaseTableCellRenderer)this.eleRuleCol.getCellRenderer()).getRefModel()).insertElementAt(((XMLData)eleRuleList.get(i)).get("ele_rule_id").toString(),((XMLData)eleRuleList.get(i)).get("ele_rule_code").toString() + " " + ((XMLData)eleRuleList.get(i)).get("ele_rule_name").toString(),((DefaultFComboBoxModel)((FBaseTableCellRenderer)this.eleRuleCol.getCellRenderer()).getRefModel()).getSize());
    }
        // The leading "+" is dropped, so two rules give "r1#c1 n1+r2#c2 n2"; with no rules the
        // model is "#".
        if(strRefModel.equals(""))
            strRefModel = "#";
        else
            strRefModel = strRefModel.substring(1,strRefModel.length());
        this.comboEleRule.setRefModel(strRefModel);
  }
  
  /**
   * 初始化要素定值规则列表
   */
  public void initEleRuleTab()
  {
        // Loads eleRuleTabData into the table and rebuilds the default value column's reference
        // data from an empty list; with no rows it only disables the delete button. Exceptions are
        // printed, and the steps already done stay in effect.
        try
        {
          // 先进行要素字段参照的刷新
          this.refeshFieldCombo();
          // 判断是否有要素定值规则，若没有要素定值列表的删除按钮不能用
          if(this.eleRuleTabData != null && this.eleRuleTabData.size() > 0)
          {
            this.sysBillEleRuleTable.stopEditing();
            // 为要素字段的参数，选择合适的 对照字段（数值，或是 Code，Name，ID）,赋值到相应的列中
            for(int i=0;i<this.eleRuleTabData.size();i++)
            {
              Map map = (Map)this.eleRuleTabData.get(i);
              // Sourced element rows get their ele_code copied into field_code, so field_code is
              // the key for the rest of the setup.
              if(map.get("ele_code") != null && isEle(map.get("ele_code").toString()))
              {
                map.put("field_code",map.get("ele_code").toString());
              }
            }
            // 把 表格的数据设置好
            this.sysBillEleRuleTable.setData(this.eleRuleTabData);
            // 收集默认值列的参照数据
            ArrayList defValueColRefList = new ArrayList();
            // Rows are walked from last to first and each one is selected, so the table's
            // selection listener prepares it. The walk ends with row 0 selected, which matches the
            // refeshEleRuleOpType call for row 0 below.
            for(int i=this.eleRuleTabData.size()-1;i>=0;i--){
              this.sysBillEleRuleTable.setRowSelectionInterval(i,i);
              XMLData curXMLData = this.sysBillEleRuleTable.getCurrentRow();
              XMLData sourceTableMap = new XMLData();
              if(curXMLData == null || curXMLData.get("field_code") == null){
                // A row without field_code is skipped. The remaining rows are still processed.
                continue;
              }
              else
                sourceTableMap = this.dictionary.getElementSetByCode(curXMLData.get("field_code").toString());
              String eleTable = "";
              // For a sourced element with a default value, the first source-table record matching
              // that value is added to the reference list; when nothing matches, nothing is added.
              if(sourceTableMap != null && sourceTableMap.get("ele_source") != null
                  && curXMLData != null && curXMLData.get("default_value") != null && isEle(curXMLData.get("field_code").toString())){
                  this.defaultValueCol.addControl(this.defValueTxt);
                  eleTable = sourceTableMap.get("ele_source").toString();
                  String defValue = "";
                  defValue = curXMLData.get("default_value").toString();
                  List sourceList = sysBillTypeService.getSourceDataBySourceID(eleTable,defValue);
                  if(sourceList != null && sourceList.size() > 0){
                    defValueColRefList.add((XMLData)sourceList.get(0));
                  }
              }else if(curXMLData != null && curXMLData.get("default_value") != null && !isEle(curXMLData.get("field_code").toString())){
                  // For a plain field with a default value, a record is built with the raw value
                  // as both chr_id and chr_name and an empty chr_code, so the column can display
                  // the value as typed.
                  this.defaultValueCol.addControl(this.txt); 
                  XMLData curXML = new XMLData();
                  curXML.put("chr_id",curXMLData.get("default_value").toString());
                  curXML.put("chr_code","");
                  curXML.put("chr_name",curXMLData.get("default_value").toString());
                  defValueColRefList.add(curXML);
              }
              // 设置该行的规则集参照
              if(((XMLData)this.eleRuleTabData.get(i)).get("valueset_type").toString().equals("1")){
                this.eleRuleComboValueChangeFlag = false;
                this.refreshCurLineEleRuleCom();
              }
            }
            ((TreeAssistRefModel)((FBaseTableCellRenderer)this.defaultValueCol.getCellRenderer()).getRefModel()).setData(defValueColRefList);
            // 初始化 "要素定值规则"列表中的 第一条，来设置选择的项
            // 模拟 要素定值规则表中-->字段的选择
            if(((XMLData)this.eleRuleTabData.get(0)).get("ele_code") != null){
              // The first row sets the value type state, using its ele_code as the source when
              // present and its field_code otherwise.
              this.refeshEleRuleOpType(((XMLData)eleRuleTabData.get(0)).get("valueset_type").toString(),((XMLData)this.eleRuleTabData.get(0)).get("ele_code").toString());
            }else{
              this.refeshEleRuleOpType(((XMLData)eleRuleTabData.get(0)).get("valueset_type").toString(),((XMLData)this.eleRuleTabData.get(0)).get("field_code").toString());
            }
          }
          else
          {
            // 把删除按钮禁止掉
            this.delLineBtn.setEnabled(false);
          }
        }
        catch(Exception e)
        {
          e.printStackTrace();
        }
  }
  
  /**
   * Doubles every single quote so the value can sit inside a quoted SQL literal, for example a'b
   * becomes a''b; null gives an empty string.
   */
  private static String quoteSqlLiteral(String value)
  {
    return (value == null) ? "" : value.replaceAll("'", "''");
  }
  
  /**
   * Linear scan that compares field_code with each row's field_code using equals; a null or empty
   * list means no clash. btn_addline uses it to refuse a second rule for the same field.
   */
  private boolean isEleRuleFieldCodeExists(List ls,String field_code)
  {
    if (ls == null || ls.isEmpty())
      return false;
    for (int i=0; i < ls.size(); i++)
    {
      XMLData xd = (XMLData) ls.get(i);
      if (field_code.equals(xd.get("field_code")))
        return true;
    }
    return false;
  }
  
  /**
   * 把当前选中的默认值加入默认值列的参照数据
   */
  public void addRefToDefCol(String curDefValueID)
  {
    // selectedDefValue works as a set of ids already handled, each marked "exist". The id is
    // marked before the selection is checked, so if the tree input has no selected record, the id
    // is still marked and a later call for it adds nothing.
    if(this.selectedDefValue.get(curDefValueID) == null)
    {
      // 没有这个默认值，要进行添加
      this.selectedDefValue.put(curDefValueID,"exist");
      // 添加这个默认值 到 这个 默认值列表 中
      XMLData curXMLData = this.defValueTxt.getSelectedData();
      if(curXMLData != null)
      {
        // The renderer model's data list is extended (created if null) and then set back, so the
        // new entry can be displayed.
        List colData = ((TreeAssistRefModel)((FBaseTableCellRenderer)this.defaultValueCol.getCellRenderer()).getRefModel()).data;
        if(colData == null)
          colData = new ArrayList();
        colData.add(curXMLData);
        // 对新列表进行刷新
        ((TreeAssistRefModel)((FBaseTableCellRenderer)this.defaultValueCol.getCellRenderer()).getRefModel()).setData(colData);
      }
    }
  }
  
  /**
   * 判断字段是否为有来源表的要素
   */
  public boolean isEle(String fieldCode)
  {
    // Starts true and becomes false when the code is empty, has no element set, has an element set
    // without ele_source, or throws (a null argument, for example).
    boolean ret = true;
    try
    {   
        fieldCode = fieldCode.toUpperCase();
          
        if(fieldCode.equals(""))
            return false;
        
        // Everything from the first "_ID" onward is cut before the lookup: "ABC_ID" becomes "ABC",
        // and so does "ABC_IDX".
        if(fieldCode.indexOf("_ID") != -1)
            fieldCode  = fieldCode.substring(0,fieldCode.indexOf("_ID"));
        XMLData data = this.dictionary.getElementSetByCode(fieldCode);
        if(data == null || (data != null && data.get("ele_source") == null))
          ret = false;
    }
    catch(Exception e)
    {
      ret = false;
    }
    return ret;
  }
  
  
    public void addPrintModeLine()
    {
        // 增加打印模板行
        this.table_printmode.stopEditing();
        List listLine =new ArrayList();
        if (this.table_printmode.getData() != null)
        {
            listLine =this.table_printmode.getData();
        }
        XMLData map =new XMLData();
        // New template rows start enabled ("1"), are appended last and are selected.
        map.put("enabled","1");
        // 选中此行，
        listLine.add(map);
        // 设置表格的新数据
        this.table_printmode.setData(listLine);
        this.table_printmode.setRowSelectionInterval(listLine.size()-1, listLine.size()-1);
        // 列表在背景中，加一空行会看不到，必须更新之
        this.table_printmode.updateUI();
    }


     public void getPrintModeData(String billtype_id)
     {
        // Replaces the template table's rows with those stored for the given bill type.
        List printmode_data =this.sbtop.getPrintModeData(billtype_id);
        this.table_printmode.setData(printmode_data);
     }

     /**
      * Stops editing so a pending cell value is counted, then rejects any two rows that share a
      * report_id. Returns true for a null list.
      */
     public boolean checkPrintModeData()
     {
         this.table_printmode.stopEditing();
         List printmode_data=this.table_printmode.getData();
         MessageBox msg;
         String report_id_i=null,report_id_j=null;
         if( printmode_data == null) return true;

         int size  =printmode_data.size();
         for (int i=0;i<size; i++)
         {
             XMLData tmp_i =(XMLData) printmode_data.get(i);
             report_id_i =(String)tmp_i.get("report_id");
             // Every ordered pair is compared, and the first clash is reported with 1-based
             // numbers: rows at indexes 0 and 2 sharing a report produce "第1条数据和第3条数据". Rows whose
             // report_id is null never match each other here; the later empty check in
             // inputValidated catches them.
             for (int j=0;j<size; j++)
             {
                 if (i==j) continue;
                 XMLData tmp_j =(XMLData) printmode_data.get(j);
                 report_id_j =(String) tmp_j.get("report_id");
                 if (null !=report_id_j && report_id_j.equals(report_id_i))//定了相同的打印格式，不可以
                 {
                     msg =new MessageBox("第" + (i+1) + "条数据和第" + (j+1) + "条数据定了同样的“打印格式”",2,1);
                     msg.setVisible(true);
                     return false;
                 }
             }
         }

        return true;
     }
    /**
     * Previews the selected template: ReportCore is built from the report id and executed, and its
     * output is shown in a modal 800x600 dialog. With no selected row or an empty report id, only
     * a prompt is shown.
     */
    private void previewReport()
    {
      XMLData xd =this.table_printmode.getCurrentRow();
      if (xd == null)
      {
        new MessageBox("请选择要预览的打印模板！").show();
        return;
      }
      String reportID =((xd).get("report_id") == null) ? "" : ((xd).get("report_id")).toString();
      if(!reportID.equals(""))
      {
        // 根据模板,得到格式定义
        ReportCore reportCore = new ReportCore(reportID);
        reportCore.execute();
        // 显示报表
        ReportDisplayPanel reportDisplay = new ReportDisplayPanel(reportCore);
        reportDisplay.repaintWithQueryPanel();

        JDialog dlg = new JDialog(this);
        dlg.setTitle("打印报表模板预览");
        dlg.setModal(true);
        dlg.setBounds(0, 0, 800, 600);
        dlg.getContentPane().add(reportDisplay);
        Tools.centerWindow(dlg);
        dlg.setVisible(true);           
      }else
         new MessageBox("请选择要预览的打印模板！").show();
    }
     public void savePrintModeData(String billtype_id)
     {
         List printmode_data =this.table_printmode.getData();
         // Sends all template rows, whatever their count, to sbtop for this bill type.
         this.sbtop.savePrintModeData(printmode_data,billtype_id);
     }
    /**
     * Attaches the action listeners for the dialog and table buttons; it needs every button field
     * assigned, so jbInit calls it only after those lookups.
     */
    public void doEvent() {
      this.btn_ok.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e){
            // Stops editing first so a pending level edit is committed before modifySysBillType
            // reads the enabled assistant rows.
            UISysBillTypeModify.this.sysBilltypeAsseleTable.stopEditing();
            if(!UISysBillTypeModify.this.modifySysBillType()){
              return;
            }
            // Only after a successful save does the parent receive the new record, for both its
            // tree and its display card; the dialog then closes.
            UISysBillTypeModify.this.parentPanel.insertTreeData(UISysBillTypeModify.this.newXmlData);
            UISysBillTypeModify.this.parentPanel.setData4DispCard(UISysBillTypeModify.this.newXmlData);
            MessageBox.msgBox(Global.mainFrame, "修改成功！", 2);
            UISysBillTypeModify.this.setVisible(false);
            UISysBillTypeModify.this.dispose();
          }
      });
      
      this.btn_cancel.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e){
            // Closes without saving, so none of the edits reach the parent or the services.
            UISysBillTypeModify.this.dispose();
          }
      });
      
      this.btn_addline.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e){
            String coaID = (UISysBillTypeModify.this.glCoaCom.getValue() == null) ? "" : UISysBillTypeModify.this.glCoaCom.getValue().toString();
            XMLData seletedTreeData = UISysBillTypeModify.this.parentPanel.getTreeSelectData();

            // Nothing happens when the parent's tree has no selection.
            if(seletedTreeData == null){
              return;
            }
            String billTypeID = (String)seletedTreeData.get("billtype_id");

            UISysBillTypeEleRuleInsert dlg = new UISysBillTypeEleRuleInsert(UISysBillTypeModify.this,billTypeID,null);
            dlg.setCoaID(coaID);
            try
            {
              dlg.jbInit();
            }
            catch(Exception e1)
            {
              e1.printStackTrace();
            }
            dlg.setVisible(true);
            
            // 把生成的数据列表借助参数列表传递出来
            XMLData xd = dlg.getInsertEleRuleData();
            if(xd != null){
              List ls = UISysBillTypeModify.this.sysBillEleRuleTable.getData();
              String field_code =(String)xd.get("field_code");
              if (isEleRuleFieldCodeExists(ls,field_code)){
                new MessageBox("不能给同一个字段重复设置定值规则！").show();
              }else{
                // 把数据加入到  要素定值列表
                if(ls == null){
                  ls = new ArrayList();
                }
                ls.add(xd);

                // The enlarged list becomes eleRuleTabData. The table is cleared and refilled so
                // it reloads fully, and handleEleRuleTable rebuilds the ids and editors for every
                // row.
                UISysBillTypeModify.this.eleRuleTabData = ls;
                UISysBillTypeModify.this.sysBillEleRuleTable.setData((List) null);
                UISysBillTypeModify.this.sysBillEleRuleTable.setData(ls);
                UISysBillTypeModify.this.handleEleRuleTable();
                
                UISysBillTypeModify.this.delLineBtn.setEnabled(true);
              }
                
            }
            
          }
      });
      
      this.btn_delline.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e){
            // The listener acts only while the delete button is enabled; the button is disabled
            // when no rule rows exist.
            if(UISysBillTypeModify.this.delLineBtn.isEnabled()){
              UISysBillTypeModify.this.sysBillEleRuleTable.stopEditing();
              if(UISysBillTypeModify.this.sysBillEleRuleTable.getCurrentRow() == null){
                new MessageBox("请选择要删除的定值项！").show();
                return;
              }
              int selectIndex = UISysBillTypeModify.this.sysBillEleRuleTable.getSelectedRowModelIndex();
              // 删除 要素定值 列表中的 一行
              UISysBillTypeModify.this.sysBillEleRuleTable.deleteSelectedRows();
              if(UISysBillTypeModify.this.sysBillEleRuleTable.getData() == null){
                UISysBillTypeModify.this.delLineBtn.setEnabled(false);
                return;
                }
              // After a delete, the same index is reselected, or the one before it if the last row
              // was removed: deleting index 2 of three rows leaves two, so index 1 is selected.
              if(selectIndex == UISysBillTypeModify.this.sysBillEleRuleTable.getData().size()){
                UISysBillTypeModify.this.sysBillEleRuleTable.setRowSelectionInterval(selectIndex-1,selectIndex-1); 
              }else{
                UISysBillTypeModify.this.sysBillEleRuleTable.setRowSelectionInterval(selectIndex,selectIndex); 
              }
            }
            
          }
      });

      this.btn_elerule.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent arg0){
            // Edits the selected rule row through the same insert dialog, started with that row's
            // data.
            XMLData xd2 = UISysBillTypeModify.this.sysBillEleRuleTable.getCurrentRow();
            if(xd2 == null){
              new MessageBox("请选择要修改的定值项！").show();
              return;
            } 
            
            XMLData seletedTreeData = UISysBillTypeModify.this.parentPanel.getTreeSelectData();
            if(seletedTreeData == null){
              return;
            }
            String billTypeID = (String)seletedTreeData.get("billtype_id");
            String coaID = (UISysBillTypeModify.this.glCoaCom.getValue() == null) ? "" : UISysBillTypeModify.this.glCoaCom.getValue().toString();
            // 生成新的单据定值
            UISysBillTypeEleRuleInsert dlg = new UISysBillTypeEleRuleInsert(UISysBillTypeModify.this,billTypeID,xd2);
            dlg.setCoaID(coaID);
            try
            {
              dlg.jbInit();
            }
            catch(Exception e1)
            {
              e1.printStackTrace();
            }
            dlg.setTitle("修改单据定值规则集");
            dlg.setVisible(true);
          
            // 把生成的数据列表借助 参数列表 传递出来
            XMLData xd =dlg.getInsertEleRuleData();
            if(xd != null){
              
              // 进行修改xd 中的数据项 到表中去
              xd2.clear();
              xd2.putAll(xd);
              
              List ls = UISysBillTypeModify.this.sysBillEleRuleTable.getData();
              UISysBillTypeModify.this.sysBillEleRuleTable.setData((List) null);
              UISysBillTypeModify.this.sysBillEleRuleTable.setData(ls);
              UISysBillTypeModify.this.handleEleRuleTable();
              // The table is given the list again after handleEleRuleTable has rebuilt it from
              // eleRuleTabData.
              UISysBillTypeModify.this.sysBillEleRuleTable.setData(ls);
            } 
          }
            
      });
      this.btn_ok_printmode.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e)
          {
              // Adds an enabled template row and re-enables the delete button, since there is now
              // at least one row.
              addPrintModeLine();
              if (UISysBillTypeModify.this.table_printmode.getData()!= null)
              {
                  UISysBillTypeModify.this.btn_delete_printmode.setEnabled(true);
                  return;
              }
          }
        });
        
         this.btn_preview_printmode.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e)
          {
              previewReport();
          }
        });


        this.btn_delete_printmode.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e)
          {
              UISysBillTypeModify.this.table_printmode.stopEditing();
            // A negative model index means no row is selected.
            int selectIndex = UISysBillTypeModify.this.table_printmode.getSelectedRowModelIndex();
            if (selectIndex <0)
            {
                new MessageBox("请选择要删除的打印模板！").show();
                return;
            }

            UISysBillTypeModify.this.table_printmode.deleteSelectedRows();
            if (UISysBillTypeModify.this.table_printmode.getData() ==null
                || UISysBillTypeModify.this.table_printmode.getData().isEmpty())
            {
                UISysBillTypeModify.this.btn_delete_printmode.setEnabled(false);
                return;
            }
            // Same reselection rule as the rule table: when the last row was removed, the previous
            // index is selected; otherwise the same index is.
            if (selectIndex ==UISysBillTypeModify.this.table_printmode.getData().size())
                UISysBillTypeModify.this.table_printmode.setRowSelectionInterval(selectIndex-1,selectIndex-1);
            else
                 UISysBillTypeModify.this.table_printmode.setRowSelectionInterval(selectIndex,selectIndex);
            if (UISysBillTypeModify.this.table_printmode.getData() ==null)
            {
                UISysBillTypeModify.this.btn_delete_printmode.setEnabled(false);
                return;
            }
          }
        });
    }

}
