/*
 * Modal Swing dialog that creates or edits an export/import configuration: the user picks a
 * database table, ticks which of its columns to include and names the configuration, which is then
 * saved through an ISysConfig bean. initize builds the controls from an XML UI descriptor, fills
 * the table combo box and wires listeners; changing the table reloads the column grid through
 * displayTableFielsInfo. For editing, callers set EDIT_MODE with setDialogType before setData, so
 * the grid shows stored selections and the old configuration code is kept. The OK handler
 * validates the input, then either deletes and re-saves or saves fresh.
 */
package com.milatec.pf.dictionary.systemmanager.expAndImp;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.dto.FAssistObjectDTO;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;

import org.springframework.beans.factory.BeanFactory;

/**
 * 系统管理参数设置
 */

public class ExpimpConfigAddEditDlg extends javax.swing.JDialog implements
		ActionListener {
	
	/**
	 * Instance constant, unlike the static EDIT_MODE; the two modes are 0 and 1.
	 */
	public final int NEW_MODE = 0;
	public static final int EDIT_MODE = 1;
	
	private static final long serialVersionUID = 9025945023631543308L;
	
	// 表信息的自定义卡片
	private FCard tableInfo = null;
	// 用来显示表中字段的导出信息的表格控件
	private FTable tableFieldInfo = null;
	private FPanel mainPanel = null;
	// 表名选择的下拉框
	private FComboBox tableNames = null;
	
	private FTextField where_sql = null;
	
	private FTextField config_table_code = null;
	
	private ISysConfig sysConfigBO = null;
	
	/**
	 * Starts as NEW_MODE, so the field grid loaded during construction uses the new-mode path.
	 */
	private int mode = NEW_MODE;
	// 保存原始的配置表的名称
	private String formerConfigTableCode = "";
	
	/**
	 * Tree picker looked up in initize and opened by the select-name button.
	 */
	private FTreeAssistInput cnNameTree = null;
	
	/**
	 * 设置当前对话框的类型，新增/修改
	 * 
	 * @param mode
	 *            NEW_MODE/EDIT_MODE
	 */
	public void setDialogType(int mode) {
		this.mode = mode;
	}
	/**
	 * 设置要修改的数据信息
	 * 
	 * @param table
	 *            需要修改的表数据
	 * @param fields
	 *            字段信息
	 */
	public void setData(XMLData table, List fields) {
		// 设置表的字段信息
		tableInfo.setData(table);
		// 显示字段信息
		displayTableFielsInfo((String)table.get("table_code"), (String)table.get("config_table_code"));
		// 给原始的数据库表的名称赋值
		formerConfigTableCode = (String)table.get("config_table_code");
	}
	/**
	 * Lazy lookup of the sys.sysConfig bean from the local Spring context, cached per dialog.
	 */
	private ISysConfig getSysConfigBO(){
		if(sysConfigBO == null){
			BeanFactory beanFactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/dictionary/systemmanager/expAndImp/sysconfig_local.xml");
			sysConfigBO = (ISysConfig) beanFactory.getBean("sys.sysConfig");
		}
		return sysConfigBO;
	}
	public ExpimpConfigAddEditDlg() {
		// Uses Global.mainFrame as owner and is modal; initize builds all controls before the
		// constructor returns.
		super(Global.mainFrame, "", true);
		initize();
	}
	public ExpimpConfigAddEditDlg(javax.swing.JFrame owner, String title,
			boolean modal) {
		super(owner, title, modal);
		initize();
	}

	public ExpimpConfigAddEditDlg(javax.swing.JDialog owner, String title,
			boolean modal) {
		super(owner, title, modal);
		initize();
	}

	public ExpimpConfigAddEditDlg(String title, boolean modal) {
		super((javax.swing.JFrame) null, title, modal);
		initize();
	}
	/**
	 * 显示表中的字段信息
	 * @param tableName 数据库表名
	 * @param config_table_code 配置表编码
	 */
	private void displayTableFielsInfo(String tableName, String config_table_code) {
		// A null name becomes an empty string, e.g. when the element chosen in the name picker has
		// no matching table.
		if (tableName == null) {
			tableName = "";
		}
		ISysConfig isc = getSysConfigBO();
		List fields = null;
		// 修改模式
		if (mode == EDIT_MODE) {
			// In edit mode the rows come from the stored configuration, and a row's checkbox is
			// ticked only when its is_selected value is the string "1".
			fields = isc.getEleTableFieldNamesViaConfig(tableName, config_table_code);
			tableFieldInfo.setData(fields);
			// 给已经导出的字段名添加状态信息
			for(int i=0; i<fields.size(); i++){
				Map m = (Map)fields.get(i);
				if("1".equals(m.get("is_selected"))){
					tableFieldInfo.setCheckBoxSelectedAtRow(i, true);
				} else {
					tableFieldInfo.setCheckBoxSelectedAtRow(i, false);
				}
			}
		// 新增模式
		} else {
			// In new mode all columns of the table are listed, and this method ticks no boxes.
			fields = isc.getEleTableFieldNames(tableName);
			tableFieldInfo.setData(fields);
		}
	}
	/**
	 * 初始化对话框窗口
	 * 
	 * 
	 */

	public void initize() {
		// Controls are created from the XML descriptor, and the sub-controls below are found by
		// their ids in it.
		UIControlFactory factory = new UIControlFactory(
				"com/milatec/pf/dictionary/systemmanager/expAndImp/UIExpimpconfigManageEditDlg.xml",
				true);
		
		try {
			mainPanel = (FPanel) factory.createControlById("panel_expimpComfigManage");
			getContentPane().add(mainPanel);
			//获得表信息的自定义卡片
			
			tableInfo = (FCard)mainPanel.getSubControl("card_displayed");
			// 获得表中字段信息的表格控件
			tableFieldInfo = (FTable)mainPanel.getSubControl("table_module");
			// 获得下拉框控件
			tableNames = (FComboBox)tableInfo.getSubControl("table_code");
			where_sql = (FTextField)tableInfo.getSubControl("where_sql");
			config_table_code = (FTextField)tableInfo.getSubControl("config_table_code");
			FButton OKButton = (FButton) mainPanel.getSubControl("ok_button");
			OKButton.setMnemonic('O');
			FButton CancelButton = (FButton) mainPanel.getSubControl("cancel_button");
			CancelButton.setMnemonic('C');
			FButton selectName = (FButton) mainPanel.getSubControl("select_name_btn");
			selectName.setMnemonic('S');
			
			ISysConfig isc = getSysConfigBO();
			List list = isc.getTableNames();
			Iterator it = list.iterator();
			Map m = null;
			String s = "";
			Vector cbValue = new Vector();
			// Display texts are "code name", kept index-aligned with cbValue, which holds only the
			// table codes the combo box returns as its value.
			String[] cbDispValue = new String[list.size()];
			int i = 0;
			while(it.hasNext()){
				m = (Map)it.next();
				s = (String)m.get("table_code") + " " + (String)m.get("table_name");
				cbDispValue[i++] = s;
				cbValue.add(m.get("table_code"));
			}
			tableNames.setRefModel(cbValue, cbDispValue);
			tableNames.setEditable(false);
			// 给下拉框添加事件处理
			tableNames.addValueChangeListener(new ValueChangeListener(){
				public void valueChanged(ValueChangeEvent e) {
					String s = (String)e.getNewValue();
					if("".equals(s)){
						return;
					}
					displayTableFielsInfo(s, (String)tableInfo.getData().get("config_table_code"));
				}
			});
			// Loads the grid for whatever table is initially selected.
			String tn = (String)tableNames.getValue();
			// 加载信息
			displayTableFielsInfo(tn, (String)tableInfo.getData().get("config_table_code"));
			
			
			
			cnNameTree = (FTreeAssistInput)UITools.getFirstControlById(this, "config_table_name2");
			List bts = UITools.getControlType(this, "button");
			// Only controls whose class is exactly FButton get this dialog as action listener;
			// subclasses fail the name comparison.
			for(i = 0; bts != null && i < bts.size(); i++){
				if(bts.get(i).getClass().getName().equalsIgnoreCase("com.milatec.pf.control.FButton")){
					((FButton) bts.get(i)).addActionListener(this);
				}
			}
		} catch (ControlException e) {
			// A UI construction failure is only printed, and the window settings below still run.
			e.printStackTrace();
		}
		this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setResizable(false);
		setSize(500, 600);
		Tools.centerWindow(this);
		tableFieldInfo.setSortable(true);
		tableFieldInfo.setIsCheckBoxAffectedByClickRow(false);
	}
	public void actionPerformed(ActionEvent e) {
		String id = "";
		try {
			// Every event source is expected to have a public no-argument getId method; the id
			// returned selects the action.
			Method m = e.getSource().getClass().getMethod("getId", null);
			id = (String) m.invoke(e.getSource(), null);
			if (id.equals("ok_button")){
				handleOkButtonLClick();
			} else if (id.equals("cancel_button")) {
				this.dispose();
			} else if(id.equals("select_name_btn")){// 中文名称选择按钮
				// The name picker opens with an empty filter, and only the first selected entry is
				// used.
				Vector selectData = cnNameTree.getTree("");
				if(selectData != null && selectData.size() > 0){
					FTextField configTableName = (FTextField)mainPanel.getSubControl("config_table_name");
					String eleCode = ((FAssistObjectDTO) selectData.get(0)).getChr_code();
					configTableName.setValue(((FAssistObjectDTO) selectData.get(0)).getChr_name());
					ISysConfig isc = getSysConfigBO();
					List list = isc.getElement();
					for(int i=0; list != null && i < list.size(); i++){
						XMLData eleData = (XMLData)list.get(i);
						// The chosen element's ele_source names its backing table; if the combo
						// box offers that table it is selected, otherwise the combo box and the
						// grid are cleared.
						if(eleData.get("ele_code").equals(eleCode)){
							boolean flag = true;
							String tableName = (String) eleData.get("ele_source");
							List tableNameList = isc.getTableNames();
							for(int j=0; tableNameList != null && j < tableNameList.size(); j++){
								XMLData tempData = (XMLData)tableNameList.get(j);
								if(tempData.get("table_code").equals(tableName)){
									tableNames.setValue(tableName);
									flag = false;
									break;
								}
							}
							if(flag){
								tableNames.setValue(null);
								displayTableFielsInfo(null, "");
							}
							break;
						}
					}
					
					// The configuration code becomes the element code, and any previous filter is
					// cleared.
					config_table_code.setValue(eleCode);
					where_sql.setValue(null);
					return;
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			// Any failure, including one from the reflective getId call, is shown in an error
			// message box.
			new MessageBox("操作失败：" + e1.getMessage(), 1).show();
		}
	}

	/**
	 * Handles left-button clicks on OK and Cancel the same way as actionPerformed, but failures
	 * are only printed.
	 */
	public void mouseClicked(MouseEvent e) {
		String id = "";
		try {
			Method m = e.getSource().getClass().getMethod("getId", null);
			id = (String) m.invoke(e.getSource(), null);

			if ((id.equals("ok_button")) && (e.getButton() == MouseEvent.BUTTON1)){
				handleOkButtonLClick();
			} else if ((id.equals("cancel_button")) && (e.getButton() == MouseEvent.BUTTON1)) {
				this.dispose();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * 是否包含非法字符（字母和数字以外的字符）
	 * @param s 要检查的字符串
	 * @return 包含非法字符时返回true
	 */
	private boolean isContainIllegalChar(String s){
		boolean flag = false;
		for(int i=0; i<s.length(); i++){
			char c = s.charAt(i);
			// Only ASCII digits and letters pass; e.g. "ab_1" returns true at '_', and an empty
			// string returns false.
			if(c <= '9' && c >= '0' || c <= 'z' && c >= 'a' || c <= 'Z' && c >= 'A') {
				continue;
			} else {
				return true;
			}
		}
		return flag;
	}
	/**
	 * 处理点击“确定”按钮后的动作
	 * 
	 * 
	 */
	private void handleOkButtonLClick() {
		// 由于表格中的某些控件会出现编辑状态，因此要手动对其停止编辑，否则会发生保存不了的问题！
		tableFieldInfo.stopEditing();
		// Reads the card's current values; the locals below shadow the where_sql and
		// config_table_code text field members.
		Map m = tableInfo.getData();
		
		// 获得数据库中定义的配置表的编码
		String config_table_code = (String)m.get("config_table_code");
		// 获得配置表的中文名称
		String config_table_name = (String)m.get("config_table_name");
		// 获得数据库中定义的真实表的名称
		String table_code = (String)m.get("table_code");
		// 获得过滤条件
		String where_sql = (String)m.get("where_sql");
		
		// 配置表的中文名称不能为空
		if(config_table_name == null || "".equals(config_table_name) ||
				// 数据库表的名称为空
			table_code == null || "".equals(table_code)) {
			new MessageBox("中文名和表名不能为空！", 1).show();
			return;
		} 
		// Only rows whose checkbox is ticked are validated and saved.
		List fields = tableFieldInfo.getSelectedDataByCheckBox();
		if(fields == null || fields.size() == 0){
			new MessageBox("请选择要配置的导出导入数据列！", 1).show();
			return;
		}
		// Stops at the first bad row: each ticked row needs a column display name, and a row with
		// is_enumerate "1" must be a field the system has enumeration values for.
		Iterator it = fields.iterator();
		while(it.hasNext()){
			m = (Map)it.next();
			String config_field_name = (String)m.get("config_field_name");
			String config_field_code = (String)m.get("config_field_code");
			String is_enumerate = (String)m.get("is_enumerate");
			if(config_field_name == null || "".equals(config_field_name)){
				new MessageBox(config_field_code + "列的字段中文名不能为空！", 1).show();
				return;
			}
			// 如果设置了枚举，则要检测在系统中是否存在枚举值的配置
			if(is_enumerate.equals("1") && !getSysConfigBO().isEnumerationField(config_field_code)){
				new MessageBox(config_field_code + "列的字段在系统中不存在枚举值的配置！", 1).show();
				return;
			}
		}
		// Saving is allowed when an edit keeps its original code or when the code is not yet in
		// use; e.g. editing "A" renamed to an existing "B" is rejected, while renaming to an
		// unused "B" deletes "A" and saves "B".
		ISysConfig isc = getSysConfigBO();
		// 不允许配置表的名称存在
		if((mode != NEW_MODE && formerConfigTableCode.equals(config_table_code)) || !isc.isConfigTableCodeExist(config_table_code)){
			// 如果不是新增模式，那么先删除已经存在的记录
			if (mode == EDIT_MODE) {
				// The old record is removed first so re-saving under the same or a new code leaves
				// no duplicate.
				isc.deleteExpimpConfig(formerConfigTableCode);
			}
			// Saves the configuration header together with the ticked field rows.
			isc.saveExpimpConfig(config_table_code, config_table_name, table_code, where_sql, fields);
			
			MessageBox msg = new MessageBox("保存成功！");
			msg.setVisible(true);
			// The dialog closes only after a successful save; every validation failure above keeps
			// it open.
			dispose();
		} else {
			new MessageBox("该基础数据表已经存在！", 1).show();
			return;
		}
	}
	/**
	 * Returns true when the whole input matches either pattern, since String.matches needs a full
	 * match; mixed Latin and Chinese input such as "ab中" matches neither and returns false.
	 */
	private boolean isLogicalBusinessCode(String input){
        if((input.matches("[\\w-_]+") || input.matches("[\u4e00-\u9fa5]+$"))){  
            return true;  
        }else{  
            return false;  
        }
    }
}
