/*
 * Shows a modal dialog that lists the rule parameters of one type, loaded through
 * SysRegulationOperation, and lets the user add, modify, delete or pick one. initize builds the
 * panel from an XML layout, wires the button listeners, then calls initPanel, which can preselect
 * the type from the parent table's current row before filling table_list. Picking a row, by the
 * select button or by a double click handled in mouseClicked, writes the row's id, description and
 * value type into the parent table's current row under keys chosen by position. It then sets the
 * parent text field and disposes the dialog. The entrance string decides whether picking is
 * possible and whether the list is filtered.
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

public class UIRegulationsDefine extends FDialog {

	private static final long serialVersionUID = 2693433638892232260L;

	/**
	 * Entrance codes "1" to "3" open the dialog for definition only: the select button is
	 * disabled, double clicks pick nothing and the list is not filtered by entrance. Any other
	 * entrance value, such as ENTRANCE_INT, enables picking and filters the list.
	 */
	public static final String DEFINE_INT = "1";
	
	public static final String PARA_INT = "2";
	
	public final String FUNCTION_INT = "3";
	
	public static final String ENTRANCE_INT = "4";
	
	/**
	 * Parameter type codes are compared with the para_type combo value and with each row's
	 * para_type. "1", "2" and "3" get the constant, variable and function label prefixes when a
	 * row is picked.
	 */
	public static final String PARA_TYPE_INT = "1";
	
	public final String PARA_TYPE_STRING = "2";
	
	public final String PARA_TYPE_BOOLEAN = "3";
	
	public final String PARA_TYPE_FLOAT = "4";
	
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
	 * Cast to JTextField when a row is picked, so it must be a text field whenever picking is
	 * possible; it receives the label prefix plus para_desc.
	 */
	private JComponent parent_text = null;
	
	/**
	 * Row source and target for picking and for the initial preselection; the two constructors
	 * that don't take it leave it null.
	 */
	private FTable parentTable_list = null;

	private String entrance = null;

	/**
	 * Handed to every add or modify sub-dialog; when it is null, picking first runs isMatch4Type
	 * against the parent row's fun_paratype.
	 */
	public Set paraObject4Save = null;
	
	/**
	 * "left" writes the left_* keys of the parent row, "right" writes the right_* keys, and
	 * anything else, including null, writes para_value.
	 */
	private String position = null;

	SysRegulationOperation sro = new SysRegulationOperation();

	/**
	 * Cleared after a double-click pick and otherwise only reachable through the getter and
	 * setter.
	 */
	public Map paraFunctionMap = new HashMap();

	@SuppressWarnings("unchecked")
	public UIRegulationsDefine(JFrame frame,
			UIRegulationSetMainPanel parentPane,String entrance) {
		// parentPane is not stored, so this constructor has no parent table or text field. Any
		// exception from initize is only logged.
		super(frame, "规则参数定义", true);
		this.entrance = entrance;
		try {
			this.initize();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	public UIRegulationsDefine(JFrame frame,String entrance) {
		super(frame, "规则参数选择", true);
		this.entrance = entrance;
		try {
			this.initize();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	@SuppressWarnings("unchecked")
	public UIRegulationsDefine(JFrame frame, FTable parentTable_list,
			JComponent parent_text,String entrance) {
		super(frame, "规则参数选择", true);
		this.entrance = entrance;
		this.parent_text = parent_text;
		this.parentTable_list = parentTable_list;
		try {
			this.initize();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	public UIRegulationsDefine(JFrame frame, FTable parentTable_list,
			JComponent parent_text, Set paraObject4Save,
			String position, String entrance) {
		super(frame, "规则参数选择", true);
		this.parentTable_list = parentTable_list;
		this.paraObject4Save = paraObject4Save;
		this.entrance = entrance;
		this.parent_text = parent_text;
		this.position = position;
		try {
			this.initize();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	@SuppressWarnings("unchecked")
	private void initize() throws Exception {

		// Control ids looked up below, such as table_list, btn_add and para_type, must exist in
		// this XML layout or the casts and calls fail.
		UIControlFactory factory = new UIControlFactory(
				"com/milatec/pf/workflow/sysregulation/xml/UIRegulationSetDefine.xml",
				true);
		panel_define = (FPanel) factory.createControlById("panel_sysregulation");
		table_list = (FTable) panel_define.getSubControl("table_list");
		// Table clicks reach mouseClicked, which identifies the table by the getId value of the
		// event source.
		table_list.addMouseListener(new RefMouseAdapter(this));
		addButton = (FButton) panel_define.getSubControl("btn_add");
		addButton.setMnemonic(KeyEvent.VK_A);
		btn_modify = (FButton) panel_define.getSubControl("btn_modify");
		btn_modify.setMnemonic(KeyEvent.VK_M);
		btn_del = (FButton) panel_define.getSubControl("btn_del");
		btn_del.setMnemonic(KeyEvent.VK_D);

		btn_choice = (FButton) panel_define.getSubControl("btn_choice");
		btn_choice.setMnemonic(KeyEvent.VK_S);
		btn_choice.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				// With no selected row only a warning is shown, and the parent row is left
				// untouched.
				XMLData xmlData = table_list.getCurrentRow();
				if (xmlData != null) {

					JTextField f = (JTextField) parent_text;
					XMLData parentXmlData = parentTable_list.getCurrentRow();
					if(null == paraObject4Save){
						String para_valueType = parentXmlData.get("fun_paratype").toString();
						if(!isMatch4Type(para_valueType,xmlData.get("para_valuetype").toString())){
							return;
						}
					}
					
					int i = parentTable_list.getSelectedRowModelIndex();
					String type_name = "";
					String paraType = xmlData.get("para_type").toString();
					// Any other para_type leaves the prefix empty, unlike the double-click path,
					// which falls back to the function label.
					if(paraType.equals(PARA_TYPE_INT))type_name = "[常量]";
					else if(paraType.equals(PARA_TYPE_STRING))type_name = "[变量]";
					else if(paraType.equals(PARA_TYPE_BOOLEAN))type_name = "[函数]";
					
					String action4Position = position;
					if(null != action4Position && action4Position.equals("left")){
						parentXmlData.put("left_paravaluetype", xmlData.get("para_valuetype"));
						parentXmlData.put("left_paraname", type_name + xmlData.get("para_desc"));
						parentXmlData.put("left_paraid", xmlData.get("para_id"));
					}else if(null != action4Position && action4Position.equals("right")){
						// A right-side pick is compared with the already chosen left value type;
						// if no left type is stored yet, the check is skipped.
						Object parentType = parentXmlData.get("left_paravaluetype");
						Object currentType = xmlData.get("para_valuetype");
						boolean flag = false;
						if(null != parentType){
							flag = isMatch4Type(parentType.toString(), currentType.toString());
							if(!flag){
								return;
							}
						}
						parentXmlData.put("right_paravaluetype", currentType.toString());
						parentXmlData.put("right_paraname", type_name + xmlData.get("para_desc"));
						parentXmlData.put("right_paraid", xmlData.get("para_id"));
					}else{
						parentXmlData.put("para_value", xmlData.get("para_id"));
					}
					// The row model index is read before modifyRow so that the same row can be
					// reselected afterwards.
					parentTable_list.modifyRow(parentXmlData, i);
					f.setText(type_name + xmlData.get("para_desc"));
					parentTable_list.addRowSelectionInterval(i, i);
					dispose();
				} else {

					MessageBox msg = new MessageBox("请选择参数！", 2,
							1);
					msg.setTitle("警告!");
					msg.setVisible(true);
				}

			}
		});
		para_type = (FComboBox) panel_define.getSubControl("para_type");
		// A left-side pick starts on type "2". initPanel("noChange") may still replace this with
		// the type of the parameter already stored in the parent row.
		if(null != position && position.equals("left")){
			para_type.setValue("2");
		}
		btn_can = (FButton) panel_define.getSubControl("btn_can");
		btn_can.setMnemonic(KeyEvent.VK_C);
		addButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				// Without a type there is no way to know which definition dialog to open.
				if (null == para_type.getValue()) {
					MessageBox msg = new MessageBox("请选择参数类型！", 1,
							1);
					msg.setVisible(true);
					return;
				}
				// Each type opens its own definition dialog with table_list and paraObject4Save. A
				// type value outside "1" to "3" opens nothing.
				if (para_type.getValue().equals(PARA_TYPE_INT)) {
					new UIRegulationsConstant(Global.mainFrame, "常量定义",
							paraObject4Save, table_list);
				} else if (para_type.getValue().equals(PARA_TYPE_STRING)) {
					new UIParaSetPanel(Global.mainFrame, "变量定义",
							paraObject4Save, table_list);
				} else if (para_type.getValue().equals(PARA_TYPE_BOOLEAN)) {
					new UIRegulationsFunction(Global.mainFrame, "函数定义",
							paraObject4Save, table_list);
				}

			}

		});

		btn_modify.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				// The type is checked before the selection, so an empty type warns even when a row
				// is selected.
				XMLData xmldata = table_list.getCurrentRow();
				if (null == para_type.getValue()) {
					MessageBox msg = new MessageBox("请选择参数类型！", 1,
							1);
					msg.setVisible(true);
					return;
				}
				String flag = para_type.getValue().toString();
				if (xmldata != null) {
					if (flag.equals(PARA_TYPE_INT)) {
						new UIRegulationsConstant(Global.mainFrame, "常量修改",
								paraObject4Save, xmldata,
								       table_list);
					} else if (flag.equals(PARA_TYPE_STRING)) {
						new UIParaSetPanel(Global.mainFrame, "变量修改",
								paraObject4Save, xmldata,
								       table_list);
					} else if (flag.equals(PARA_TYPE_BOOLEAN)) {
						
						new UIRegulationsFunction(Global.mainFrame, "函数修改",
								paraObject4Save, xmldata,
								table_list);
					}

				} else {
					MessageAlertWarn("请选择一个参数进行修改!");
				}

			}

		});

		btn_can.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				dispose();

			}
		});

		btn_del.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				int i = -1;

				i = table_list.getSelectedRowModelIndex();

				if (i != -1) {
					MessageBox msg = new MessageBox("确定删除此数据？",
							2,
							3);
					msg.setTitle("警告!");
					msg.setVisible(true);

					// A dialog result of 2 aborts the delete before anything is sent to
					// SysRegulationOperation.
					if (msg.result == 2)
						return;

					XMLData xmlData = table_list.getCurrentRow();

					String returnValue = null;

					try {

						// A non-null return string is treated as a message explaining why the
						// delete did not happen, and the table is left unchanged.
						returnValue = sro.deleteRulePara(xmlData.get(
								"para_id").toString());
					} catch (Exception ex) {
						MessageAlertWarn("参数删除失败!");
						LogClient.error(ex.getMessage());
						return;
					}

					if (returnValue != null) {
						MessageBox msg1 = new MessageBox(returnValue, 1,
								1);
						msg1.setVisible(true);
						return;
					}

					// Removing by the model index read before the confirmation keeps the table in
					// step with the deleted para_id.
					List list = table_list.getData();
					list.remove(i);
					table_list.setData(list);

					int j = list.size();

					if (j == 0)
						return;

					// Reselects the row now at the same index, or the new last row. For example,
					// deleting index 2 of 3 rows leaves 2 rows, 2 > 2 is false, so row 1 is
					// selected; deleting index 0 selects the new row 0.
					if (j > i)
						table_list.setRowSelectionInterval(i, i);
					else
						table_list.setRowSelectionInterval(i - 1, i - 1);

				} else {
					MessageAlertWarn("请选择参数进行操作!");
				}
			}
		});

		// A user type change reloads the list with a null argument, which skips the parent-row
		// preselection.
		para_type.addValueChangeListener(new ValueChangeListener() {

			public void valueChanged(ValueChangeEvent event) {

				initPanel(null);

			}

		});

		// The non-null argument lets the first load take its type and selected row from the parent
		// table.
		this.initPanel("noChange");

		// For definition entrances, the entrance code doubles as the parameter type code, so
		// entrance "2" lists variables.
		if (this.entrance.equals(DEFINE_INT) || this.entrance.equals(PARA_INT)
				|| this.entrance.equals(FUNCTION_INT)) {
			para_type.setValue(this.entrance);
			btn_choice.setEnabled(false);
		}

		getContentPane().add(panel_define);
		this.setResizable(false);
		this.setSize(550, 400);
		Tools.centerWindow(this);
		setVisible(true);
	}
	
	@SuppressWarnings("unchecked")
	private void initPanel(String noChange){
		List list = null;
		SysRulePara sysRulePara = null;
		try {
			// Runs only on the first load with a parent table. The stored parameter id comes from
			// left_paraid, right_paraid or para_value, depending on position.
			if(parentTable_list != null && noChange != null){
				XMLData currentData = parentTable_list.getCurrentRow();
				String para_id = "";
				Object tempObject = null;
				if (null != this.position && this.position.equals("left")) {
					tempObject = currentData.get("left_paraid");
					if (null != tempObject && !"".equals(tempObject)) {
						para_id = tempObject.toString();
					}
				} else if (null != this.position && this.position.equals("right")) {
					tempObject = currentData.get("right_paraid");
					if (null != tempObject && !"".equals(tempObject)) {
						para_id = tempObject.toString();
					}
				} else if (null != currentData.get("para_value")) {
						para_id = currentData.get("para_value").toString();
				}
				
				// A stored id that resolves to a parameter sets the combo to that parameter's
				// type; an empty or unknown id falls back to type "1".
				if(!para_id.equals("") && null != sro.getRuleParaById(para_id)){
					sysRulePara = sro.getRuleParaById(para_id);
					para_type.setValue(sysRulePara.getParaType());
				}else {
					para_type.setValue("1");
				}
			}
			// Non-definition entrances filter the query by entrance, while definition entrances
			// pass null.
			if (null != entrance && !entrance.equals(DEFINE_INT) &&!entrance.equals(PARA_INT) && !entrance.equals(FUNCTION_INT)) {
				list = sro.getRuleParasByType(
						para_type.getValue().toString(), this.entrance);
			} else {
				list = sro.getRuleParasByType(
						para_type.getValue().toString(), null);
			}
			
		} catch (Exception e) {
			MessageAlertWarn("查询参数错误! 请与管理员联系!");
			LogClient.error(e.getMessage());
			return;
		}

		if (list.size() > 0) {
			table_list.setData(list);
			// Row 0 is selected by default, then replaced by any row whose values contain the
			// stored parameter id. If several rows match, the last one wins.
			table_list.setRowSelectionInterval(0, 0);
			
			if(sysRulePara != null){
				Iterator it = list.iterator();
				int count = 0;
				while(it.hasNext()){
					XMLData tempData = (XMLData)it.next();
					if(tempData.containsValue(sysRulePara.getParaId()))
						table_list.setRowSelectionInterval(count, count);
					count++;
				}
			}
		} else {
			table_list.setData(new ArrayList());
		}
	}
	
	/**
	 * A non-null text is shown as a warning with buttons code 1, and null shows the delete
	 * confirmation with code 3. The result is not returned, so callers can't act on the answer.
	 */
	private void MessageAlertWarn(String str){
		MessageBox msg = null; 
		if( str != null ){
			msg = new MessageBox(str,2,1);
			msg.setTitle("警告!");
			msg.setVisible(true);
		}else{
			msg = new MessageBox("确定删除此数据？",
					2,
					3);
			msg.setTitle("警告!");
			msg.setVisible(true);
		}
	}

	public void mouseClicked(java.awt.event.MouseEvent e) {

		try {
			String id = "";
			// Only left-button clicks read the source id. Any other button leaves id empty, so
			// nothing below runs.
			if (java.awt.event.MouseEvent.BUTTON1 == e.getButton()) {
				try {
					Method m = e.getSource().getClass().getMethod("getId",
							null);
					id = (String) m.invoke(e.getSource(), null);
				} catch (Exception e1) {
					LogClient.error(e1.getMessage());
					return;
				}
			}

			if (id.equalsIgnoreCase("table_list") && e.getClickCount() == 2) {
				//参数定义入口下，双击列表不进行参数选择
				if(entrance.equals(DEFINE_INT) || entrance.equals(PARA_INT) || entrance.equals(FUNCTION_INT))
					return;
				
				XMLData parentXmlData = parentTable_list.getCurrentRow();

				XMLData xmlData = table_list.getCurrentRow();
				if (xmlData != null) {

					JTextField f = (JTextField) parent_text;
					if(null == paraObject4Save){
						String para_valueType = parentXmlData.get("fun_paratype").toString();
						if(!isMatch4Type(para_valueType,xmlData.get("para_valuetype").toString())){
							return;
						}
					}
					
					int i = parentTable_list.getSelectedRowModelIndex();
					String type_name = "";
					// Here every para_type other than "1" or "2" gets the function label.
					if(xmlData.get("para_type").toString().equals(PARA_TYPE_INT))type_name = "[常量]";
					else if(xmlData.get("para_type").toString().equals(PARA_TYPE_STRING))type_name = "[变量]";
					else type_name = "[函数]";
					
					String action4Position = position;
					if(null != action4Position && action4Position.equals("left")){
						parentXmlData.put("left_paravaluetype", xmlData.get("para_valuetype"));
						parentXmlData.put("left_paraname", type_name + xmlData.get("para_desc"));
						parentXmlData.put("left_paraid", xmlData.get("para_id"));
					}else if(null != action4Position && action4Position.equals("right")){
						Object parentType = parentXmlData.get("left_paravaluetype");
						Object currentType = xmlData.get("para_valuetype");
						boolean flag = false;
						if(null != parentType){
							flag = isMatch4Type(parentType.toString(), currentType.toString());
							if(!flag){
								return;
							}
						}
						parentXmlData.put("right_paravaluetype", currentType.toString());
						parentXmlData.put("right_paraname", type_name + xmlData.get("para_desc"));
						parentXmlData.put("right_paraid", xmlData.get("para_id"));
					}else{
						parentXmlData.put("para_value", xmlData.get("para_id"));
					}
					parentTable_list.modifyRow(parentXmlData, i);
					// Clearing paraFunctionMap and sb happens only on this double-click path, not
					// in the select button handler.
					paraFunctionMap.clear();
					sb.delete(0, sb.length());
					f.setText(type_name + xmlData.get("para_desc"));
					parentTable_list.addRowSelectionInterval(i, i);
					dispose();
				} else {

					MessageBox msg = new MessageBox("请选择参数！", 1,
							1);
					msg.setVisible(true);
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	public Map getParaFunctionMap() {
		return paraFunctionMap;
	}

	public void setParaFunctionMap(Map paraFunctionMap) {
		this.paraFunctionMap = paraFunctionMap;
	}
	
	/**
	 * 判断指定的参数是否可以用在指定的类型上，目前总是允许
	 * @param match 指定的类型
	 * @param para4Match 用在指定类型上的参数类型
	 * @return 总是true
	 */
	private boolean isMatch4Type(String match,String para4Match){
		boolean flag = true;
		
		return flag;
	}
}
