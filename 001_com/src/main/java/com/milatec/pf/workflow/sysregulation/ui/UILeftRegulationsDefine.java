/*
 * Modal picker dialog that lists candidate rule parameters and writes the chosen one into the
 * current row of a parent table and into a parent text field. initize builds the panel from an XML
 * layout, wires the choose and cancel buttons and the type combo, then fills the list through
 * initPanel and shows the dialog. initPanel builds two lists from the database: names derived from
 * elements plus three fixed IDs, and commented columns of a named table. The combo picks which
 * list is shown. The choose button and a double-click on the list run the same write path. That
 * path branches on position: left fills left_ fields, right goes through putRightPara, and
 * anything else sets para_value, with isMatch4Type reporting value-type mismatches in a message
 * box.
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
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.workflow.sysregulation.operation.SysRegulationOperation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

public class UILeftRegulationsDefine extends FDialog
{

    /**
     * Entrance codes given to the constructors; at the end of initize, 1, 2 or 3 also preset the
     * type combo and disable the choose button, while 4 leaves both alone.
     */
    public static final String                            DEFINE_INT = "1";
    public static final String                            PARA_INT = "2";
    public final String                                   FUNCTION_INT = "3";
    public static final String                            ENTRANCE_INT = "4";

    /**
     * Value type codes written into left_paravaluetype and compared by isMatch4Type;
     * PARA_TYPE_BOOLEAN holds the same "3" as FUNCTION_INT, which is the code isMatch4Type labels
     * as boolean.
     */
    public static final String                            PARA_TYPE_INT = "1";
    public final String                                   PARA_TYPE_STRING = "2";
    public final String                                   PARA_TYPE_BOOLEAN = "3";
    public final String                                   PARA_TYPE_FLOAT = "4";

    /**
     * Only ever emptied, right after a double-click selection rewrites a parent row.
     */
    private StringBuffer                                  sb = new StringBuffer();
    private FComboBox                                     para_type = null;

    private FPanel                                        panel_define = null;
    private FButton                                       btn_can = null;
    private FButton                                       btn_choice = null;
    private FTable                                        table_list = null;
    private JComponent                                    parent_text = null;

    private FTable                                        parentTable_list = null;
    /**
     * Must be non-null, since initize calls equals on it after building the panel.
     */
    private String                                        entrance = null;
    /**
     * When null, both selection paths first require the parent row's fun_paratype to equal the
     * chosen row's para_valuetype; when set, that check is skipped.
     */
    public Set                                            paraObject4Save = null;
    /**
     * "left" or "right" selects which side of the parent row a selection fills; any other value,
     * including null, writes para_value instead.
     */
    private String                                        position = null;

    SysRegulationOperation                                sro = new SysRegulationOperation();
    private static final long                             serialVersionUID = 2693433638892232260L;
    
    /**
     * Cleared after each double-click selection and reachable by callers through
     * getParaFunctionMap and setParaFunctionMap.
     */
    public Map                                            paraFunctionMap = new HashMap(); // 参数函数对应.

    private String tableName = null;
    
    SysRegulationOperation srop = new SysRegulationOperation();
    /**
     * Maps each column name of tableName to its database type and is rebuilt on every initPanel;
     * the left write path turns NUMBER into PARA_TYPE_INT and anything else into PARA_TYPE_STRING.
     */
    private XMLData type = null;

    /**
     * parentPane is not stored; this constructor and the next leave parentTable_list and
     * parent_text unset, and those two are what both selection paths write into.
     */
    public UILeftRegulationsDefine(JFrame frame, UIRegulationSetMainPanel parentPane, String entrance)
    {
        super(frame, "规则参数定义", true);
        this.entrance = entrance;
        try
        {
            initize();
        }
        catch (Exception e)
        {
            LogClient.error(e.getMessage());
        }
    }

    public UILeftRegulationsDefine(JFrame frame, String entrance)
    {
        super(frame, "参数名选择", true);
        this.entrance = entrance;
        try
        {
            initize();
        }
        catch (Exception e)
        {
            LogClient.error(e.getMessage());
        }
    }

    public UILeftRegulationsDefine(JFrame frame, FTable parentTable_list, JComponent parent_text, String entrance)
    {
        super(frame, "参数名选择", true);
        this.entrance = entrance;
        this.parent_text = parent_text;
        this.parentTable_list = parentTable_list;
        try
        {
            initize();
        }
        catch (Exception e)
        {
            LogClient.error(e.getMessage());
        }
    }

    /**
     * The only constructor that sets paraObject4Save, position and tableName; tableName is what
     * lets initPanel build the column list.
     */
    public UILeftRegulationsDefine(JFrame frame, FTable parentTable_list, JComponent parent_text, Set paraObject4Save, String position,
            String entrance, String table_name)
    {
        super(frame, "参数名选择", true);
        this.parentTable_list = parentTable_list;
        this.paraObject4Save = paraObject4Save;
        this.entrance = entrance;
        this.parent_text = parent_text;
        this.position = position;
        this.tableName = table_name;
        try
        {
            initize();
        }
        catch (Exception e)
        {
            LogClient.error(e.getMessage());
        }
    }

    /**
     * Any exception here is caught by the calling constructor and only its message is logged, so a
     * failure before setVisible leaves the dialog unshown.
     */
    private void initize() throws Exception
    {
        // The control ids read below (panel_sysregulation, table_list, btn_choice, para_type,
        // btn_can) are looked up in this layout.
        UIControlFactory factory = new UIControlFactory("com/milatec/pf/workflow/sysregulation/xml/UILeftRegulationSetDefine.xml",
                true);

        panel_define = (FPanel) factory.createControlById("panel_sysregulation");

        table_list = (FTable) panel_define.getSubControl("table_list");
        // The adapter receives this dialog, whose mouseClicked reacts to double-clicks on the
        // list.
        table_list.addMouseListener(new RefMouseAdapter(this));

        btn_choice = (FButton) panel_define.getSubControl("btn_choice");
        btn_choice.setMnemonic(KeyEvent.VK_S);
        btn_choice.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e)
            {
                // With no highlighted row a warning box is shown and the dialog stays open.
                XMLData xmlData = table_list.getCurrentRow();
                if (xmlData != null) 
                {
                    JTextField f = (JTextField) parent_text;
                    XMLData parentXmlData = parentTable_list.getCurrentRow();
                    
                    if(null == paraObject4Save)
                    {
                        String para_valueType = parentXmlData.get("fun_paratype").toString();
                        if(!isMatch4Type(para_valueType, xmlData.get("para_valuetype").toString()))
                        {
                            return;
                        }
                    }
                    // The parent row index is taken before modifyRow so the same row can be
                    // rewritten and then reselected.
                    int i = parentTable_list.getSelectedRowModelIndex();
                    String type_name = "";
                    String action4Position = position;                    
                    if (null != action4Position && action4Position.equals("left")) 
                    {
                        // This first value is replaced a few lines down by the type code looked up
                        // in type, so left_paravaluetype ends as "1" or "2".
                        parentXmlData.put("left_paravaluetype", xmlData.get("para_name"));
                        		// Combo value "1" means the element list, so the label uses the
                        		// Chinese name; the column list labels with the column name.
                        		if("1".equals(para_type.getValue().toString()))
                                {
                                    parentXmlData.put("left_paraname", 
                                        "[要素]" + xmlData.get("para_chs"));
                                }
                                else
                                {
                                    parentXmlData.put("left_paraname", 
                                "[非要素]" + xmlData.get("para_name"));
                                }  
                        		parentXmlData.put("left_paraid",xmlData.get("para_name"));
                        		// A name recorded as NUMBER in type gives "1"; any other type, or
                        		// a name not in type at all, gives "2".
                        		if("NUMBER".equals(type.get(xmlData.get("para_name").toString())))
                        {
                            parentXmlData.put("left_paravaluetype",PARA_TYPE_INT);
                        }else
                        {
                        	 parentXmlData.put("left_paravaluetype",PARA_TYPE_STRING);
                        }
                    } else if (null != action4Position && action4Position.equals("right"))
                    {
                        // type_name stays empty on this path, so right_paraname gets no
                        // [常量]/[变量]/[函数] prefix as it does after a double-click; a mismatch leaves
                        // the row untouched and the dialog open.
                        if(!putRightPara(parentXmlData, xmlData, type_name)){
                            return;
                        }
                    } else 
                    {
                        // Neither side: the chosen row's para_id becomes the parent row's
                        // para_value.
                        parentXmlData.put("para_value", xmlData.get("para_id"));
                    }
                    parentTable_list.modifyRow(parentXmlData, i);
                    
                    // For example, para_chs X with para_name X_ID shows "[要素]X[X_ID]"; a
                    // column-list row shows "[非要素]" followed by the column name.
                    if("1".equals(para_type.getValue().toString()))
                    {
                        f.setText("[要素]" +
                                xmlData.get("para_chs") + "[" + xmlData.get("para_name")
                                        + "]");
                    } else
                    {
                        f.setText("[非要素]" + xmlData.get("para_name"));
                    }
                    // Reselects the edited parent row before the dialog closes.
                    parentTable_list.addRowSelectionInterval(i, i);
                    dispose();
                } else 
                {
                    MessageBox msg = new MessageBox("请选择参数！", 2, 1);
                    msg.setTitle("警告!");
                    msg.setVisible(true);
                }
            }

        });

        para_type = (FComboBox) panel_define.getSubControl("para_type");
        // The left side starts on the element list.
        if (null != position && position.equals("left")) 
        {
            para_type.setValue("1");
       }
        
        btn_can = (FButton) panel_define.getSubControl("btn_can");
        btn_can.setMnemonic(KeyEvent.VK_C);
        btn_can.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                UILeftRegulationsDefine.this.dispose();
            }

        });

        para_type.addValueChangeListener(new ValueChangeListener()
        {
            public void valueChanged(ValueChangeEvent event)
            {
                UILeftRegulationsDefine.this.initPanel(null);
            }

        });
        initPanel("noChange");
        // For entrance 1, 2 or 3 the combo is forced to that code and the choose button is
        // disabled, so double-clicking remains the only way to pick a row.
        if (entrance.equals(DEFINE_INT) || entrance.equals(PARA_INT) || entrance.equals(FUNCTION_INT))
        {
            para_type.setValue(entrance);
            btn_choice.setEnabled(false);
        }
        this.getContentPane().add(panel_define);
        setResizable(false);
        setSize(400, 370);
        Tools.centerWindow(this);
        setVisible(true);
    }

    /**
     * Rebuilds both candidate lists from the database on each call, including each combo change,
     * and shows the one chosen by the combo.
     */
    private void initPanel(String noChange)
    {
        List list = null;
        SysRulePara sysRulePara = null;
        List constituent = new ArrayList();
        List nonConstituent = new ArrayList();
        try 
        {
            List field = srop.getEles();
            // Each element gives two rows, ele_code plus _ID and ele_code plus _CODE, both
            // labelled with ele_name; three elements give six rows, and the three fixed IDs below
            // bring it to nine.
            for(int i = 0; i < field.size(); i++)
            {
                String temp = ((XMLData)field.get(i)).get("ele_code").toString();
                XMLData data = new XMLData();
                XMLData data1 = new XMLData();
                data.put("para_name", temp + "_ID");
                data.put("para_chs", ((XMLData)field.get(i)).get("ele_name"));
                constituent.add(data);
               
                data1.put("para_name", temp + "_CODE");
                data1.put("para_chs", ((XMLData)field.get(i)).get("ele_name"));
                constituent.add(data1);

            }
            XMLData data1 = new XMLData();
            data1.put("para_name","USER_ID");
            data1.put("para_chs","用户ID");
            constituent.add(data1);
            
             data1 = new XMLData();
            data1.put("para_name","MODULE_ID");
            data1.put("para_chs","功能ID");
            constituent.add(data1);
            
             data1 = new XMLData();
            data1.put("para_name","ROLE_ID");
            data1.put("para_chs","角色ID");
            constituent.add(data1);

            // Only the seven-argument constructor sets tableName; without it there are no table
            // columns, and only the element list is offered. Any failure in this block shows the
            // warning and returns, leaving the table's current data unchanged.
            List field1  = tableName == null ? new ArrayList() : srop.getTablesField(tableName.toUpperCase());
            type = new XMLData();
            // Every column is recorded in type, but it joins the column list only when
            // findComments returns a row and its name is not some element's _ID or _CODE name.
            for(int i = 0;i < field1.size();i++){
                String temp = ((XMLData)field1.get(i)).get("para_name").toString();
                String data_type = ((XMLData)field1.get(i)).get("type").toString();
                List ele = srop.findComments(tableName.toUpperCase(),temp.toUpperCase());
                boolean b = false;
                // Compared in upper case, so a column named dept_id still matches an element code
                // DEPT.
                for(int j = 0;j < field.size();j++){
                    if(temp.toUpperCase().equals(((XMLData)field.get(j)).get("ele_code").toString().toUpperCase()+"_ID")
                             ||temp.toUpperCase().equals(((XMLData)field.get(j)).get("ele_code").toString().toUpperCase()+"_CODE")){
                                 b = true;
                                 break;
                    }
                }
                if(ele.size()>0){
                    if(!b){
                    // The first comment row itself becomes the list entry, with its COMMENTS value
                    // copied into para_chs.
                    XMLData data = (XMLData)ele.get(0);
                    data.put("para_name", temp);
                    data.put("para_chs", data.get("COMMENTS"));
                    nonConstituent.add(data);
                    }
                }
                type.put(temp,data_type);
            }
            }catch (Exception e) 
          {
              MessageAlertWarn("查询参数错误! 请与管理员联系!");
              LogClient.error(e.getMessage());
              return;
          }
        // Combo value 1 picks the element list and any other integer the column list; the value
        // must parse as an integer.
        if(Integer.parseInt(para_type.getValue().toString()) == 1){
            list = constituent;
        }else{
            list = nonConstituent;
        }

        // A non-empty list gets its first row selected, so the choose button always has a current
        // row to use.
        if (list.size() > 0)
        {
            table_list.setData(list);
            table_list.setRowSelectionInterval(0, 0);
            if (sysRulePara != null)
            {
                Iterator it = list.iterator();
                int count = 0;
                while (it.hasNext())
                {
                    XMLData tempData = (XMLData) it.next();
                    if (tempData.containsValue(sysRulePara.getParaId()))
                        table_list.setRowSelectionInterval(count, count);
                    count++;
                }
            }
        } else
        {
            // An empty list clears the table instead of leaving the previous list's rows.
            table_list.setData(new ArrayList());
        }
    }

    /**
     * Shows a warning box with the given text; a null message shows the delete confirmation box
     * with option 3 instead.
     */
    private void MessageAlertWarn(String message)
    {
        MessageBox msg = null;
        if (message != null)
        {
            msg = new MessageBox(message, 2, 1);
            msg.setTitle("警告!");
            msg.setVisible(true);
        } else
        {
            msg = new MessageBox("确定删除此数据？", 2, 3);
            msg.setTitle("警告!");
            msg.setVisible(true);
        }
    }

    /**
     * Handles a double-click on the list the same way the choose button does, except for the
     * type_name prefix and the clearing of paraFunctionMap and sb.
     */
    public void mouseClicked(MouseEvent e) 
    {
        try
        {
            String id = "";
            // Only a left-button click fetches the source's id; other buttons leave id empty, so
            // the id check below fails and nothing happens.
            if (e.getButton() == MouseEvent.BUTTON1) 
            { // 左键
                try
                {
                    // getId is found by reflection on whatever component fired the event; if the
                    // lookup fails the error is logged and the click ignored.
                    Method m = e.getSource().getClass().getMethod("getId", null);
                    id = (String) m.invoke(e.getSource(), null);
                } catch (Exception e1)
                {
                    LogClient.error(e1.getMessage( ));
                    return;
                }
            }
            // This mirrors the choose button, except that the parameter function map and buffer
            // are cleared after each row change.
            if (id.equalsIgnoreCase("table_list") && e.getClickCount() == 2)
            {
                XMLData parentXmlData = parentTable_list.getCurrentRow();
                XMLData xmlData = table_list.getCurrentRow();
                if (xmlData != null)
                {
                    JTextField f = (JTextField) parent_text;
                    
                        if(null == paraObject4Save)
                        {
                            String para_valueType = parentXmlData.get("fun_paratype").toString();
                            if(!isMatch4Type(para_valueType, xmlData.get("para_valuetype").toString()))
                            {
                                return;
                            }
                        }
                    
                    int i = parentTable_list.getSelectedRowModelIndex();
                    String type_name = "";
                    // para_type "1" gives [常量], "2" gives [变量] and any other non-null value [函数];
                    // rows built in initPanel for the element list carry no para_type and leave it
                    // empty.
                    if (null != xmlData.get("para_type")) 
                    {
                        if (xmlData.get("para_type").toString().equals(PARA_TYPE_INT))
                        {
                            type_name = "[常量]";
                        } else if (xmlData.get("para_type").toString().equals(PARA_TYPE_STRING)) 
                        {
                            type_name = "[变量]";
                        } else
                        {
                            type_name = "[函数]";
                        }
                    }
                    
                    // From here on the steps mirror the choose button's write path.
                    String action4Position = position;                    
                    if (null != action4Position && action4Position.equals("left")) 
                    {
                        parentXmlData.put("left_paravaluetype", xmlData.get("para_name"));
                            
                        if("1".equals(para_type.getValue().toString())){
                            parentXmlData.put("left_paraname", 
                                "[要素]" + xmlData.get("para_chs"));
                        }else{
                            parentXmlData.put("left_paraname", 
                                "[非要素]" + xmlData.get("para_name"));
                        }
                        parentXmlData.put("left_paraid",xmlData.get("para_name"));
                            if("NUMBER".equals(type.get(xmlData.get("para_name").toString())))
                            {
                                parentXmlData.put("left_paravaluetype",PARA_TYPE_INT);
                            }else
                            {
                                parentXmlData.put("left_paravaluetype",PARA_TYPE_STRING);
                            }
                    } else if (null != action4Position && action4Position.equals("right"))
                    {
                        if(!putRightPara(parentXmlData, xmlData, type_name)){
                            return;
                        }
                    } else 
                    {
                        parentXmlData.put("para_value", xmlData.get("para_id"));
                    }

                    parentTable_list.modifyRow(parentXmlData, i);
                    paraFunctionMap.clear();   // 每修改一行, 就清空参数函数对应
                    sb.delete(0, sb.length()); // 清空StringBuffer
                    if("1".equals(para_type.getValue().toString())){
                        f.setText(String.valueOf(new StringBuffer().append("[要素]").append(xmlData.get("para_chs")).append("[")
                             .append(xmlData.get("para_name")).append("]")));
                    }else{
                        f.setText(String.valueOf(new StringBuffer().append("[非要素]").append(xmlData.get("para_name"))));    
                    }
                    parentTable_list.addRowSelectionInterval(i, i);
                    dispose();
                } else
                {
                    MessageBox msg = new MessageBox("请选择参数！", 1, 1);
                    msg.setVisible(true);
                }
            }
        }   catch (Exception e1)
            {
                e1.printStackTrace();
            }
    }

    public Map getParaFunctionMap()
    {
        return paraFunctionMap;
    }

    public void setParaFunctionMap(Map paraFunctionMap)
    {
        this.paraFunctionMap = paraFunctionMap;
    }

    /**
     * Writes the chosen parameter into the row's right_ fields. The right side is checked only once
     * the left side has a value type; a mismatch writes nothing and gives false. The right type is
     * stored even when the left side is still empty.
     */
    private boolean putRightPara(XMLData parentXmlData, XMLData xmlData, String type_name)
    {
        // Compares against the left side's value type, so a right-side pick must agree with
        // whatever the left side already holds.
        Object parentType = parentXmlData.get("left_paravaluetype");
        Object currentType = xmlData.get("para_valuetype");
        if(null != parentType)
        {
            boolean flag = isMatch4Type(parentType.toString(), currentType.toString());
            if(!flag){
                return false;
            }
        }
        // currentType must be non-null here, since toString is called on it whether or not the
        // left side is set.
        parentXmlData.put("right_paravaluetype", currentType.toString());
        parentXmlData.put("right_paraname", 
                type_name + xmlData.get("para_desc"));
        parentXmlData.put("right_paraid", xmlData.get("para_id"));
        return true;
    }

    /**
     * 参数, 函数, 常量左右面板值匹配
     */
    private boolean isMatch4Type(String match, String para4Match)
    {
       boolean flag = true;
       String typeName = "";
       // Equal codes pass silently. Otherwise the message names the type expected by match: "3"
       // boolean, "4" decimal, "2" string, anything else integer. For example, match "4" against
       // "1" shows the decimal message and returns false.
       if(!match.equals(para4Match))
       {
           if(match.equals(FUNCTION_INT))
           {
               typeName = "布尔型";
           }else if(match.equals(PARA_TYPE_FLOAT))
           {
               typeName = "小数型";
           }else if(match.equals(PARA_TYPE_STRING))
           {
               typeName = "字符串";
           }else{
               typeName = "整型";
           }
           MessageBox msg = new MessageBox("参数返回值类型需要:"
                   + typeName + "!", 
                   1, 1);
           msg.setTitle("错误");
           msg.setVisible(true);
           flag = false;
       }
        return flag;
    }
}
