/*
 * Shows a modal dialog for creating or editing one rule parameter (name, description, value type
 * and shared flag), saves it through SysRegulationOperation.saveRulePara and writes the result
 * back into the caller's table. The constructors store the caller's set and table, then call
 * initize, which builds the controls and buttons and finally shows the dialog. The save button
 * checks field lengths, then calls saveConstant, which returns an error text or null on success. A
 * non-empty hidden para_id sends the save down the update branch; otherwise a new parameter is
 * created and appended as a table row.
 */
package com.milatec.pf.workflow.sysregulation.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.workflow.sysregulation.operation.SysRegulationOperation;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JFrame;

import mappingfiles.sysdb.SysRulePara;

public class UIParaSetPanel extends FDialog {
	private static final long serialVersionUID = -174370825566641356L;
	// 普通变量
	public final String PARA_INT = "2";

	// 按钮
	private FButton btn_save = null;// 保存
	private FButton btn_cannel = null;// 取消
	private FButton btn_choiceWord = null;

	// 控件
	private FCard card4Para = null;
	// 共用
	private FTextField para_name = null; // 变量名称
	private FTextField para_desc = null; // 变量描述
	private FTextField para_id = null;
	private FTextField para_type = null;
	private FComboBox para_valuetype = null; // 变量类型
	private FCheckBox is_shared = null;// 是否公用

	// 变量列表
	private FTable table_list = null;

	private String paraIntType = "1";// 变量的类型标志
	/**
	 * Caller-owned set that receives each newly created non-shared SysRulePara; passing null
	 * instead forces the shared checkbox on and locks it.
	 */
	private Set paraObject4Save = null;

	SysRegulationOperation sro = new SysRegulationOperation();
	Container panle = null;

	// ---------------------------------------------------------------
	// 构造函数
	public UIParaSetPanel(JFrame mainFrame, String title, Set paraObject4Save,
			FTable table_list) {
		// The dialog is modal, and the last step of initize shows it.
		super(mainFrame, title, true);
		this.paraObject4Save = paraObject4Save;
		this.table_list = table_list;
		try {
			initize(title, null);
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
		// An empty hidden id is what makes saveConstant take the create branch for this
		// constructor.
		para_id.setValue(null);

	}

	// ---------------------------------------------------------------
	// 构造函数
	public UIParaSetPanel(JFrame mainFrame, String title, Set paraObject4Save,
			XMLData xmlData, FTable table_list) {
		super(mainFrame, title, true);
		this.paraObject4Save = paraObject4Save;
		this.table_list = table_list;
		try {
			initize(title, xmlData);
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}

	}

	// ---------------------------------------------------------------
	// 初始化
	private void initize(String title, XMLData xmlData) {

		panle = getContentPane();

		// With no layout manager, every control must be placed by its own setBounds call.
		panle.setLayout(null);

		card4Para = new FCard();
		card4Para.setLayout(null);
		card4Para.setTitle("变量");
		card4Para.setBounds(10, 10, 400, 130);

		// Hidden field holding the database id of the parameter being edited; saveConstant reads
		// it to choose between create and update.
		para_id = new FTextField();
		para_id.setId("para_id");
		para_id.setEditable(true);
		para_id.setVisible(false);
		card4Para.addControl(para_id);
		para_type = new FTextField();
		para_type.setId("para_type");
		para_type.setVisible(false);
		card4Para.addControl(para_type);

		para_name = new FTextField();
		para_name.setId("para_name");
		para_name.setTitle("参数名称：");
		para_name.setBounds(20, 15, 280, 20);
		card4Para.addControl(para_name);

		para_desc = new FTextField();
		para_desc.setId("para_desc");
		para_desc.setTitle("描述：");
		para_desc.setBounds(20, 40, 280, 20);
		card4Para.addControl(para_desc);

		para_valuetype = new FComboBox();
		para_valuetype.setId("para_valuetype");
		para_valuetype.setTitle("类型：");
		para_valuetype.setBounds(20, 65, 280, 20);
		String modelString = "1#整数+2#字符串+3#布尔值+4#小数";
		// The selected entry of this list is stored as the value type by saveConstant.
		para_valuetype.setRefModel(modelString);
		card4Para.addControl(para_valuetype);

		is_shared = new FCheckBox();
		is_shared.setId("is_shared");
		is_shared.setTitle("是否公用：");
		is_shared.setBounds(20, 90, 280, 20);
		card4Para.addControl(is_shared);

		// 加载面板
		getContentPane().add(card4Para);

		// 初始化按钮
		initButton();

		// 初始化控件
		paraIntType = this.PARA_INT;

		// is_shared是否公用的初始化
		if (null == paraObject4Save) {
			is_shared.setValue(new Boolean(true));
			is_shared.setEnabled(false);

		} else {
			is_shared.setValue(new Boolean(false));
		}

		// 如果是修改传到面板里的数据
		if (xmlData != null) {
			card4Para.setData(xmlData);
			// A parameter that is already shared keeps its checkbox locked, so editing cannot turn
			// it back into a non-shared one.
			if (xmlData.get("is_shared").toString().equals("1")) {
				is_shared.setEnabled(false);
			}
		}

		setResizable(false);
		setSize(425, 230);
		Tools.centerWindow(this);

		this.setVisible(true);
	}

	// ---------------------------------------------------------------
	// 保存定义好的变量函数
	private String saveConstant() {
		// All four controls are read with toString, so they are expected to hold non-null values
		// here.
		String paraName = para_name.getValue().toString();
		String para_descValue = para_desc.getValue().toString();
		String para_typeValue = para_valuetype.getValue().toString();
		String is_auditValue = is_shared.getValue().toString();

		String para_idValue = null;
		if (null != para_id.getValue()
				&& !"".equals(para_id.getValue().toString())) {
			para_idValue = para_id.getValue().toString();

		}

		// 获取需要保存到列表中去的变量Constant
		XMLData cardData = card4Para.getData();

		// 判断传过来的列表是否为空（验证名称是否重复）
		List list = null;
		if (table_list != null) {
			list = table_list.getData();
		}

		SysRulePara srp = new SysRulePara();
		srp.setParaType(new Long(paraIntType));// 设置常数的类型

		// 保存操作
		int count = 0;
		// Errors are returned as message text rather than thrown; the save button shows the text
		// and keeps the dialog open.
		if (paraName.equals("") || paraName == null) {
			return "名称不能为空";
		}

		// 判断名称是否重复
		if (list != null) {
			int x = list.size();
			for (int n = 0; n < x; n++) {
				// Each table row is an XMLData keyed by control id, so the name and id are read as
				// para_name and para_id.
				XMLData xmldata = (XMLData) list.get(n);
				if (null != xmldata.get("para_name")) {
					if (xmldata.get("para_name").equals(paraName.trim())) {
						count++;
						// A name counts as taken when a matching row is not the row being
						// edited. For a new parameter para_idValue is null, so any match counts.
						Object rowId = xmldata.get("para_id");
						if (para_idValue == null || rowId == null
								|| !para_idValue.equals(rowId.toString()))
							 {
							return "名称已经存在！";
						}
					}
				}

			}
		}

		srp.setParaName(paraName.trim()); // 设置公共数名字
		srp.setParaDesc(para_descValue);
		srp.setParaValuetype(para_typeValue);
		// The checkbox value "true" maps to 1 and any other value to 0; for example, an unchecked
		// box saves is_shared as 0.
		if (is_auditValue.equals("true")) {
			srp.setIsShared(new Long(1));
		} else {
			srp.setIsShared(new Long(0));
		}
		String paraId = null;
		// 如果是新建
		if (null == para_idValue || "".equals(para_idValue)) {
			try {
				paraId = sro.saveRulePara(srp);// 保存到数据库
			} catch (Exception e) {
				LogClient.error(e.getMessage());
				return "保存参数失败！请与管理员联系！";
			}

			srp.setParaId(paraId);
			cardData.put("para_id", paraId);
			cardData.put("para_type", srp.getParaType());
			// 保存到需要建表的面板
			if (null != paraObject4Save) {
				// Only new non-shared parameters are handed to the caller's set; shared ones and
				// all edits are not.
				if (srp.getIsShared().toString().equals("0")) {
					paraObject4Save.add(srp);
				}
			}
			// 保存到表格中
			if (list == null) {
				list = new ArrayList();
			}
			// The new row goes at the end and is selected: with two existing rows the list grows
			// to three and row index 2 is selected.
			list.add(cardData);

			table_list.setData(list);

			if ((list.size() - 1) >= 0) {
				table_list.setRowSelectionInterval(list.size() - 1,
						list.size() - 1);
			}
		} else // 否则为修改
		{
			// Update branch: the existing id is reused, and a shared parameter is saved with no
			// rule id.
			srp.setParaId(para_idValue);
			if(srp.getIsShared().toString().equals("1"))
			{
				srp.setRuleId(null);
			}
				// 修改保存
			try {
				paraId = sro.saveRulePara(srp);// 保存到数据库
			} catch (Exception e) {
				LogClient.error(e.getMessage());
				return "保存参数失败!请与管理员联系！";
			}
			// 保存更新到表格中
			int current = table_list.getSelectedRowModelIndex();
			list.remove(current);
			list.add(current, cardData);
			table_list.setData(list);
			table_list.setRowSelectionInterval(current, current);
		}

		return null;

	}

	// -----------------------------------------------------------
	// 初始化面板上按钮函数
	private void initButton() {
		// 初始化按钮:选择字段；
		btn_choiceWord = new FButton();
		btn_choiceWord.setTitle("字段(W)");
		btn_choiceWord.setBounds(310, 15, 80, 23);
		// Opens the field picker on top of this dialog and passes it the name field.
		btn_choiceWord.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// 选择页面打开
				new UIRegulationsWordPanel(UIParaSetPanel.this, "字段选择", true,
						para_name);
			}
		});
		card4Para.addControl(btn_choiceWord);

		// 保存按钮
		btn_save = new FButton();
		btn_save.setText("保存(S)");
		btn_save.setBounds(230, 160, 80, 23);
		btn_save.setMnemonic('S');
		btn_save.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// 验证字符串长度
			if(para_name.getValue().toString().length()>200)
			{
				MessageBox msg = new MessageBox("参数名称必须小于200字符！", 1,
				1);
				msg.setVisible(true);
				return;
			}

	
			 if(para_desc.getValue().toString().length()>200)
			 {
				MessageBox msg = new MessageBox("参数描述必须小于200字符！", 1,
					1);
				msg.setVisible(true);
				return;
			}
				
				// A null result means the save succeeded and the dialog closes; any other value is
				// shown and the user can correct the input.
				String alertValue = saveConstant();
				if (alertValue != null) {
					MessageBox msg = new MessageBox(alertValue,
							1, 1);
					msg.setVisible(true);
				} else {
					UIParaSetPanel.this.dispose();
				}
			}
		});
		getContentPane().add(btn_save);

		// 取消按钮
		btn_cannel = new FButton();
		btn_cannel.setText("取消(C)");
		btn_cannel.setBounds(320, 160, 80, 23);
		btn_cannel.setMnemonic('C');
		btn_cannel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Closing without saving leaves the table and the caller's set unchanged.
				UIParaSetPanel.this.dispose();
			}
		});
		getContentPane().add(btn_cannel);
	}
}
