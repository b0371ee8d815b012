/*
 * Shows a dialog that lists rule parameters of one kind (constant, variable or function), loaded
 * through SysRegulationOperation and filtered by the kind chosen in a combo box. The user can add,
 * modify or delete parameters through separate editor dialogs, or pick one to write back into the
 * current row of a parent table and into a text field. Each constructor stores its context and
 * then calls initize, which builds the controls from an XML layout, attaches the listeners, loads
 * the list through initPanel and shows the dialog. Picking works through the choose button or a
 * table double-click, and both follow the same path: check the value type, write the row keys
 * chosen by position, update the parent row and text, then dispose. An entrance of "1", "2" or "3"
 * puts the dialog in management mode, which fixes the kind and blocks picking.
 */
package com.milatec.pf.workflow.sysregulation.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.workflow.sysregulation.operation.SysRegulationOperation;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTextField;

import mappingfiles.sysdb.SysRulePara;

/**
 * Table clicks reach mouseClicked through the RefMouseAdapter built with this dialog, and
 * mouseClicked tells table clicks apart by the source's getId value.
 */
public class UIRegulationsTree extends FDialog{
    private static final long serialVersionUID = 2693433638892232260L;
    //参数类型
    public static final String DEFINE_INT = "1";
    public static final String PARA_INT = "2";
    public final String FUNCTION_INT = "3";

    public static final String ENTRANCE_INT = "4";

    /**
     * Value type codes, compared with "para_valuetype" and "fun_paratype" in isMatch4Type, whose
     * messages name "2" string, "3" boolean, "4" decimal, and "1" or any other code integer.
     */
    public static final String PARA_TYPE_INT = "1";
    public final String PARA_TYPE_STRING = "2";
    public final String PARA_TYPE_BOOLEAN = "3";
    public final String PARA_TYPE_FLOAT = "4";
    /**
     * Only cleared here, when a parameter is picked by double-click.
     */
    private StringBuffer sb = new StringBuffer();

    private FButton addButton = null;
    private FComboBox para_type = null;
    private FPanel panel_define = null;
    private FButton btn_can = null;
    private FButton btn_modify = null;
    private FButton btn_del = null;
    private FButton btn_choice = null;
    private FTable table_list = null;
    private FComboBox combobox = null;

    /**
     * Must be a JTextField whenever a parameter is picked, because both pick paths cast it and set
     * its text to the label plus description.
     */
    private JComponent parent_text = null;

    /**
     * The row in this table that a pick writes into; when it is null, initPanel skips preselecting
     * from a parent row.
     */
    private FTable parentTable_list = null;
    /**
     * A kind code ("1" to "3") puts the dialog in management mode; any other value is passed to
     * the back-end query as its second argument.
     */
    private String entrance = null;

    /**
     * Handed to every editor dialog; when it is null, a pick must also match the parent row's
     * "fun_paratype".
     */
    public Set paraObject4Save = null;

    /**
     * "left" or "right" decides which side of a condition a pick fills; any other value, including
     * null, stores only the id in "para_value".
     */
    private String position = null;

    SysRegulationOperation sro = new SysRegulationOperation();
    /**
     * Cleared when a parameter is picked by double-click and exposed through the accessors below.
     */
    public Map paraFunctionMap = new HashMap();
    /**
     * 给定框架
     *
     * @param frame JFrame
     */
    public UIRegulationsTree(JFrame frame, UIRegulationSetMainPanel parentPane,
                             String entrance) {
        super(frame, "规则参数定义", true);
        this.entrance = entrance;
        try {
            // Failures while building are only logged, so the dialog may be left partly built and
            // never shown.
            initize();
        }
        catch (Exception e) {
            LogClient.error(e.getMessage());
        }
    }

    public UIRegulationsTree(JFrame frame,
                                   String entrance) {
        super(frame, "规则参数选择", true);
        this.entrance = entrance;
        try {
            initize();
        }
        catch (Exception e) {
            LogClient.error(e.getMessage());
        }
    }


    /**
     * Picking without a side: the chosen id goes into the parent row's "para_value", and its value
     * type is checked against "fun_paratype" because paraObject4Save stays null.
     */
    public UIRegulationsTree(JFrame frame,
                             FTable parentTable_list, JComponent parent_text,
                             String entrance) {
        super(frame, "规则参数选择", true);
        this.entrance = entrance;
        this.parent_text = parent_text;
        this.parentTable_list = parentTable_list;
        try {
            initize();
        }
        catch (Exception e) {
            LogClient.error(e.getMessage());
        }
    }

    /**
     * Full picking context; a non-null paraObject4Save skips the "fun_paratype" check, and
     * position selects the left or right keys.
     */
    public UIRegulationsTree(JFrame frame,
                             FTable parentTable_list, JComponent parent_text,
                             Set paraObject4Save, String position, String entrance) {
        super(frame, "规则参数选择", true);
        this.parentTable_list = parentTable_list;
        this.paraObject4Save = paraObject4Save;
        this.entrance = entrance;
        this.parent_text = parent_text;
        this.position = position;
        try {
            initize();
        }
        catch (Exception e) {
            LogClient.error(e.getMessage());
        }
    }



    /**
     * Order matters here: every control must be fetched before the listeners that use them are
     * added, and the value-change listener is registered before the first load so that later kind
     * changes reload the table.
     */
    private void initize() throws Exception {
        // Each sub-control id fetched below must exist in this XML layout, or the cast or the next
        // call fails and the constructor only logs it.
        UIControlFactory factory = new UIControlFactory(
            "com/milatec/pf/workflow/sysregulation/xml/UIRegulationSetDefine.xml",
            true);
        panel_define = (FPanel) factory.createControlById("panel_sysregulation");
        table_list = (FTable) panel_define.getSubControl("table_list");
        table_list.addMouseListener(new RefMouseAdapter(this));
        addButton = (FButton) panel_define.getSubControl("btn_add");
        // Keyboard mnemonics A, M, D, S and, further down, C for the add, modify, delete, choose
        // and cancel buttons.
        addButton.setMnemonic(KeyEvent.VK_A);
        btn_modify = (FButton) panel_define.getSubControl("btn_modify");
        btn_modify.setMnemonic(KeyEvent.VK_M);
        btn_del = (FButton) panel_define.getSubControl("btn_del");
        btn_del.setMnemonic(KeyEvent.VK_D);
        btn_choice = (FButton) panel_define.getSubControl("btn_choice");
        btn_choice.setMnemonic(KeyEvent.VK_S);

        //选择事件
        btn_choice.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {

                // The parameter currently selected in this dialog's list; a null row leads to the
                // "select a parameter" warning at the end.
                XMLData xmlData = table_list.getCurrentRow();

                if (xmlData != null) {
                    JTextField f = (JTextField) parent_text;
                    XMLData parentXmlData = parentTable_list.getCurrentRow();

                    // isMatch4Type shows its own error box, so a mismatch simply returns and
                    // leaves the dialog open.
                    if(null==paraObject4Save){
                        String para_valueType = parentXmlData.get("fun_paratype").toString();
                        if(!isMatch4Type(para_valueType,
                                         xmlData.get("para_valuetype").toString()))return ;
                    }

                    // The model index is read before modifyRow so that the same row can be written
                    // back and reselected afterwards.
                    int i = parentTable_list.getSelectedRowModelIndex();
                    String type_name = "";
                    String paraType = xmlData.get("para_type").toString();

                    // Only kinds "1", "2" and "3" get a prefix; any other kind gets an empty label
                    // here.
                    if (paraType.equals(DEFINE_INT)) {
                        type_name = "[常量]";
                    }else if(paraType.equals(PARA_INT)){
                        type_name = "[变量]";
                    }else if(paraType.equals("3")){
                         type_name = "[函数]";
                     }
                 String action4Position = position;
                 // The left pick also stores the value type, which a later right pick on the same
                 // row is compared against.
                 if (null != action4Position && action4Position.equals("left")) { // 左边条件
                     parentXmlData.put("left_paravaluetype",
                                       xmlData.get("para_valuetype")); // 参数返回值类型
                     parentXmlData.put("left_paraname",
                                       type_name +
                                       xmlData.get("para_desc"));
                     parentXmlData.put("left_paraid", xmlData.get("para_id"));
                 }
                 else if (null != action4Position && action4Position.equals("right")) { // 匹配右边条件
                        /**
                         * 进行值匹配
                         */
                     Object parentType = parentXmlData.get("left_paravaluetype");
                     Object currentType = xmlData.get("para_valuetype");
                     if (null != parentType) {
                         boolean flag = isMatch4Type(parentType.toString(),
                                 currentType.toString());
                         if (!flag)return ;
                     }
                     parentXmlData.put("right_paravaluetype",
                                           currentType.toString());
                     parentXmlData.put("right_paraname",
                                       type_name +
                                       xmlData.get("para_desc"));
                     parentXmlData.put("right_paraid", xmlData.get("para_id"));
                 }
                 else { // 其它
                     // Without a side, only the parameter id is written back.
                     parentXmlData.put("para_value", xmlData.get("para_id"));
                 }
                    // Example: a kind "2" row with para_desc "Age" and para_id "17", picked with
                    // position "left", gives the parent row left_paraname "[变量]Age" and
                    // left_paraid "17", and the text field shows "[变量]Age".
                    parentTable_list.modifyRow(parentXmlData, i);
                 f.setText(type_name + xmlData.get("para_desc"));
                 parentTable_list.addRowSelectionInterval(i, i);
                 dispose();
                }
                else {
                 MessageBox msg = new MessageBox("请选择参数！",
                                                 2, 1);
                 msg.setTitle("警告!");
                 msg.setVisible(true);
                }
            }
        });

        para_type = (FComboBox) panel_define.getSubControl("para_type");
        // A left-side pick opens on variables by default; initPanel may still switch the kind to
        // that of a parameter already chosen.
        if(null!=position&&position.equals("left")){
            para_type.setValue(PARA_INT);
        }
        btn_can = (FButton) panel_define.getSubControl("btn_can");
        btn_can.setMnemonic(KeyEvent.VK_C);
        // Opens the editor that matches the selected kind and passes it table_list; a kind outside
        // "1" to "3" opens nothing.
        addButton.addActionListener(new java.awt.event.ActionListener() {
                                    public void actionPerformed(ActionEvent e) {
                                        if(null== para_type.getValue()){
                                            MessageBox msg = new MessageBox(
                                                    "请选择参数类型！",
                                                    1,
                                                    1);
                                            msg.setVisible(true);
                                            return ;
                                        }
                                        if (para_type.getValue().equals(DEFINE_INT)) {
                                            new UIRegulationsConstant(
                                                    Global.
                                                    mainFrame,
                                                    "常量定义", paraObject4Save,
                                                    table_list
                                                    );
                                        }
                                        else if (para_type.getValue().equals(PARA_INT)) {
                                            new UIParaSetPanel(Global.mainFrame,
                                                    "变量定义", paraObject4Save,
                                                    table_list
                                                    );
                                        }else if (para_type.getValue().equals("3")) {
                                            new UIRegulationsFunction(
                                                    Global.mainFrame,
                                                    "函数定义", paraObject4Save,
                                                    table_list
                                                    );
                                        }

                                    }
                                });

        btn_modify.addActionListener(new java.awt.event.ActionListener() {
                                     public void actionPerformed(ActionEvent e) {
                                         // Both a selected kind and a selected row are needed; the
                                         // editor is chosen by the combo value, which is also the
                                         // kind the list was loaded for.
                                         XMLData xmldata = table_list.getCurrentRow();
                                         if(null== para_type.getValue()){
                                             MessageBox msg = new MessageBox(
                                                     "请选择参数类型！",
                                                     1,
                                                     1);
                                             msg.setVisible(true);
                                             return ;
                                         }
                                         String flag = para_type.getValue().
                                                 toString();

                                         if (xmldata != null) {
                                             if (flag.equals(DEFINE_INT))
                                                 new UIRegulationsConstant(
                                                         Global.
                                                         mainFrame,
                                                         "常量修改", paraObject4Save, xmldata,
                                                         table_list);
                                             else if (flag.equals(PARA_INT)) {
                                                 new UIParaSetPanel(Global.mainFrame,
                                                         "变量修改", paraObject4Save, xmldata,
                                                         table_list
                                                         );
                                             }
                                             else if (flag.equals("3")) {
                                                 new UIRegulationsFunction(
                                                         Global.
                                                         mainFrame,
                                                         "函数修改", paraObject4Save,
                                                         xmldata, table_list
                                                         );
                                             }
                                         }
                                         else {
                                             MessageAlertWarn("请选择一个参数进行修改!");
                                         }

                                     }
                                 });
        btn_can.addActionListener(new java.awt.event.ActionListener() {
                                  public void actionPerformed(ActionEvent e) {
                                      dispose();
                                  }
                              });

        // The back-end delete runs before the local row is removed, so a failure or a returned
        // message leaves the table unchanged.
        btn_del.addActionListener(new java.awt.event.ActionListener() {
                                  public void actionPerformed(ActionEvent e) {
                                    int i = -1;
                                      /**
                                       * 先调用业务层函数再返回前台
                                       */
                                      i = table_list.getSelectedRowModelIndex();
                                      if (i != -1) {
                                          MessageBox msg = new MessageBox(
                                              "确定删除此数据？",
                                              2, 3);
                                          msg.setTitle("警告!");
                                          msg.setVisible(true);
                                          // A confirmation result of 2 abandons the delete.
                                          if (msg.result == 2)
                                              return;

                                          XMLData xmlData = table_list.
                                              getCurrentRow();
                                          String returnValue = null;
                                          try {
                                              returnValue = sro.deleteRulePara(xmlData.
                                                  get("para_id").toString());
                                          }
                                          catch (Exception ex) {
                                              MessageAlertWarn("参数删除失败!");
                                              LogClient.error(ex.getMessage());
                                              return ;
                                          }
                                          // A non-null return from the back end is shown to the
                                          // user as the reason the delete did not happen, and the
                                          // row stays.
                                          if(returnValue!=null){
                                                MessageBox msg1 = new MessageBox(
                                                    returnValue,
                                                    1, 1);
                                                msg1.setVisible(true);
                                                return ;
                                            }

                                          // The list is taken from the table, changed and set
                                          // back, so the view matches the back end again.
                                          List list = table_list.getData();
                                          list.remove(i);
                                          table_list.setData(list);
                                          int j = list.size();
                                          if (j == 0)
                                              return;
                                          // Reselect the row that moved into the deleted slot, or
                                          // the new last row: deleting index 2 of 3 leaves 2 rows
                                          // and selects index 1, while deleting index 0 of 3
                                          // selects index 0.
                                          if (j > i)
                                              table_list.setRowSelectionInterval(i,
                                                  i);
                                          else {
                                              table_list.setRowSelectionInterval(i -
                                                  1,
                                                  i - 1);
                                          }
                                      }
                                      else {
                                          MessageAlertWarn("请选择参数进行操作!");
                                      }

                                  }
                              });
        // A null argument reloads the list for the new kind without preselecting from the parent
        // row.
        para_type.addValueChangeListener(new ValueChangeListener() {
            public void valueChanged(ValueChangeEvent event) {
                initPanel(null);
            }
        });

        // Any non-null argument turns on the preselect from the parent row's current value.
        initPanel("noChange");
        // Management mode: the kind is fixed to the entrance and the choose button is disabled;
        // mouseClicked also ignores double-clicks in this mode.
        if(entrance.equals(DEFINE_INT)
           ||entrance.equals(PARA_INT)
           ||entrance.equals(FUNCTION_INT)
           ){
            para_type.setValue(entrance);
            btn_choice.setEnabled(false);
        }
        // Fixed 550 by 400 size, centered on screen, then shown.
        this.getContentPane().add(panel_define);
        this.setResizable(false);
        this.setSize(550, 400);
        Tools.centerWindow(this);
        this.setVisible(true);

    }
    /**
     * The argument is only checked for null. When it is non-null and a parent table exists, the id
     * already stored for the current side is looked up, and the combo is switched to that
     * parameter's kind before the list is queried.
     */
    private void initPanel(String noChange) {
        List list = null;
        SysRulePara sysRulePara = null;
        try {
            if (parentTable_list != null && noChange != null) {
                XMLData currentData = parentTable_list.getCurrentRow();
                String para_id = "";
                Object tempObject = null;
                if (null != position && position.equals("left")) {
                    tempObject = currentData.get("left_paraid");
                    // An empty string counts as no stored id, so the kind combo keeps its current
                    // value.
                    if (null != tempObject && !"".equals(tempObject)) {
                        para_id = tempObject.toString();
                    }
                }
                else if (null != position && position.equals("right")) {
                    tempObject = currentData.get("right_paraid");
                    if (null != tempObject && !"".equals(tempObject)) {
                        para_id = tempObject.toString();
                    }
                }
                else {
                    if (null != currentData.get("para_value"))
                        para_id = currentData.get("para_value").toString();
                }
                if (!para_id.equals("")) {
                    sysRulePara = sro.getRuleParaById(para_id);
                    para_type.setValue(sysRulePara.getParaType());
                }
            }
            // Management entrances query by kind alone; otherwise entrance is passed along as the
            // second filter.
            if (null != entrance && (entrance.equals(DEFINE_INT)
             ||entrance.equals(PARA_INT)
             ||entrance.equals(FUNCTION_INT)
            )) {
                list = sro.getRuleParasByType(para_type.getValue().toString(), null);
            }else {
                list = sro.getRuleParasByType(para_type.getValue().toString(), entrance);
            }

        }
        catch (Exception e) {
            MessageAlertWarn("查询参数错误! 请与管理员联系!");
            LogClient.error(e.getMessage());
            return;
        }
        if (list.size() > 0) {
            table_list.setData(list);
            // The first row is selected by default; if a stored parameter was found, the row
            // holding its id replaces that selection.
            table_list.setRowSelectionInterval(0, 0);
            if (sysRulePara != null) {
                Iterator it = list.iterator();
                int count = 0;
                while (it.hasNext()) {
                    XMLData tempData = (XMLData)it.next();
                    // containsValue checks every field of the row, so the last row holding the id
                    // in any field ends up selected.
                    if (tempData.containsValue(sysRulePara.getParaId())) {
                        table_list.setRowSelectionInterval(count, count);
                    }
                    count++;
                }
            }
        }
        else {
            // An empty result clears the table instead of keeping stale rows.
            table_list.setData(new ArrayList());
        }
    }

    /**
     * Shows str as a warning; a null argument shows the delete-confirmation text instead, and
     * every caller in this class passes a message.
     */
    private void MessageAlertWarn(String str) {
        MessageBox msg = null;
        if (str != null) {
            msg = new MessageBox(str, 2,
                                 1);
            msg.setTitle("警告!");
            msg.setVisible(true);
        }
        else {
            msg = new MessageBox("确定删除此数据？", 2, 3);
            msg.setTitle("警告!");
            msg.setVisible(true);
        }
    }

    /**
     * Only a left click resolves the source id by calling getId reflectively; other buttons leave
     * id empty, so nothing happens.
     */
    public void mouseClicked(MouseEvent e) {
        try {
            String id = "";
            if (e.getButton() == MouseEvent.BUTTON1) {
                try { //判断事件是表格还是普通按钮或者连接按钮
                    Method m = e.getSource().getClass().getMethod("getId",
                        null);
                    id = (String) m.invoke(e.getSource(), null);
                }
                catch (Exception e1) {
                    LogClient.error(e1.getMessage());
                    return;
                }
            }
            /*
                 用于选中行的双击
             */
            if (id.equalsIgnoreCase("table_list")) {
                // A double-click repeats the choose button's pick, with two differences: any kind
                // other than "1" or "2" is labelled as a function, and paraFunctionMap and sb are
                // cleared before the text is set.
                if (e.getClickCount() == 2) {
                    //不可双击
                    if(entrance.equals(DEFINE_INT)
                           ||entrance.equals(PARA_INT)
                           ||entrance.equals(FUNCTION_INT)
                           ) return ;
                    // The parent row is read before this dialog's selection is checked, so
                    // parentTable_list must be set whenever the dialog is not in management mode.
                    XMLData parentXmlData = parentTable_list.getCurrentRow();
                     XMLData xmlData = table_list.getCurrentRow();

                     if (xmlData != null) {
                         JTextField f = (JTextField) parent_text;
                         if(null==paraObject4Save){
                             String para_valueType = parentXmlData.get("fun_paratype").toString();
                             /**
                              * 匹配数据类型
                              */

                             if(!isMatch4Type(para_valueType,
                                            xmlData.get("para_valuetype").toString())) return ;
                         }

                         int i = parentTable_list.getSelectedRowModelIndex();
                         String type_name = "";
                         if (xmlData.get("para_type").toString().equals(DEFINE_INT)) {
                             type_name = "[常量]";
                         }
                         else if (xmlData.get("para_type").toString().equals(PARA_INT)) { // 参数
                             type_name = "[变量]";
                         }
                         else {
                             type_name = "[函数]";
                         }
                         // Same side routing as the choose button: a left pick records its value
                         // type, and a right pick is checked against it only when one exists.
                         String action4Position = position;
                         if (null != action4Position && action4Position.equals("left")) { // 左边条件
                             parentXmlData.put("left_paravaluetype",
                                               xmlData.get("para_valuetype")); // 参数返回值类型
                             parentXmlData.put("left_paraname",
                                               type_name +
                                               xmlData.get("para_desc"));
                             parentXmlData.put("left_paraid", xmlData.get("para_id"));
                         }
                         else if (null != action4Position && action4Position.equals("right")) { // 匹配右边条件
                            /**
                             * 进行值匹配
                             */
                             Object parentType = parentXmlData.get("left_paravaluetype");
                             Object currentType = xmlData.get("para_valuetype");
                             if (null != parentType) {
                                 boolean flag = isMatch4Type(parentType.toString(),
                                         currentType.toString());
                                 if (!flag)return ;
                             }
                             parentXmlData.put("right_paravaluetype",
                                               currentType.toString());
                             parentXmlData.put("right_paraname",
                                               type_name +
                                               xmlData.get("para_desc"));
                             parentXmlData.put("right_paraid", xmlData.get("para_id"));
                         }
                         else { // 其它
                             parentXmlData.put("para_value", xmlData.get("para_id"));
                         }
                        // Writes the row back at the model index read above, reselects it and
                        // closes the dialog.
                        parentTable_list.modifyRow(parentXmlData, i);

                        paraFunctionMap.clear();
                        sb.delete(0, sb.length());

                        f.setText(type_name + xmlData.get("para_desc"));
                         parentTable_list.addRowSelectionInterval(i, i);
                         dispose();

                     }
                     else {
                         MessageBox msg = new MessageBox("请选择参数！",
                                                         1, 1);
                         msg.setVisible(true);
                     }
                }
            }
        }
        catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    /**
     * The map returned here is the same instance that a double-click pick clears.
     */
    public Map getParaFunctionMap() {
        return paraFunctionMap;
    }

    public void setParaFunctionMap(Map paraFunctionMap) {
        this.paraFunctionMap = paraFunctionMap;
    }

    /**
     * 匹配返回值类型
     */
    private boolean isMatch4Type(String match,String para4Match){
        boolean flag = true;
        String typeName = "";
        if(!match.equals(para4Match)){//不匹配
            if(match.equals(PARA_TYPE_BOOLEAN)){//布尔型
                typeName = "布尔型";
            }else if(match.equals(PARA_TYPE_FLOAT)){
                typeName = "小数型";
            }else if(match.equals(PARA_TYPE_STRING)){
                typeName = "字符串";
            }else{
                typeName = "整型";
            }
            MessageBox msg = new MessageBox("参数返回值类型需要:"+typeName+"!",1,1);
            msg.setTitle("错误");
            msg.setVisible(true);
            flag = false;
        }
        return flag;
    }

}
