/*
 * Modal dialog for creating or editing one rule parameter: its name, description, value type and
 * global-shared flag. The dialog title picks the form. Any title other than "变量定义" or "变量修改" loads
 * the UIRegulationSetConstant layout and saves with type DEFINE_INT. Those two titles load the
 * UIRegulationSetPara layout and save with type PARA_INT. On Save, the field lengths are checked,
 * then saveConstant checks the name against the caller's FTable rows, stores the parameter through
 * SysRegulationOperation, and writes the row back into that table.
 */
package com.milatec.pf.workflow.sysregulation.ui;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.workflow.sysregulation.operation.SysRegulationOperation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JFrame;

import mappingfiles.sysdb.SysRulePara;

public class UIRegulationsConstant extends FDialog {
   
	private static final long serialVersionUID = 3106143397890129539L;

	/**
	 * Stored as the parameter type through new Long, so a saved parameter gets type 1 here and
	 * type 2 for PARA_INT.
	 */
	public final String DEFINE_INT = "1";//自定义变量标志
	
	public final String PARA_INT = "2";//运行参数标志

	// 参数内容,界面统一,但是会在不同选项卡出现:
	private FTextField constant_vale = null; // 变量设置
	// 内容/参数名称

	private FTextField para_desc = null;// 属性设置 取值描述

	private FComboBox para_valuetype = null;// 属性设置 取值类型

	private FTextField para_id = null;// 参数主键

	private FCheckBox is_audit = null;// 是否全局共享

	private FPanel panel_constant = null;// 规制配置面板

	private FPanel panel_card = null;//取值配置PANEL

	private FButton btn_choiceWord = null;// 字段选择Button

	private FButton btn_save = null;// 保存Button

	private FButton btn_cannel = null;// 取消Button

	private FCard card_list = null;// 取值配置

	private FTable table_list = null;//数据列表
	
	/**
	 * Set again by initize from the dialog title; saveConstant reads it for the saved type.
	 */
	private String paraIntType = DEFINE_INT;// 参数类型－用于区分标签是变量设置还是参数设置
	
	/**
	 * Caller-owned set that collects each newly created non-shared SysRulePara. When it is null,
	 * the shared checkbox is forced on and locked.
	 */
	private Set paraObject4Save = null;// 参数集合 用于保存
	
	/**
	 * Backend call used by saveConstant for both inserts and updates.
	 */
	SysRegulationOperation sro = new SysRegulationOperation();

	/**
	 * 初始化运行参数设置界面 
	 * @param mainFrame
	 * @param paraObject4Save
	 * @param table_list
	 */
	public UIRegulationsConstant(JFrame mainFrame,String title,Set paraObject4Save,FTable table_list) {
		// The boolean passed to the superclass marks the dialog as modal.
		super(mainFrame, title, true);
		this.paraObject4Save = paraObject4Save;
		this.table_list = table_list;
		try {
			this.initize(title, null);

		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
		// Runs after initize has built and shown the dialog, and clears the key field. If initize
		// threw before para_id was looked up, this line has no field to clear.
		para_id.setValue(null);
	}

	/**
	 * 初始化定义变量界面
	 * @param mainFrame
	 * @param paraObject4Save
	 * @param xmlData 选中行的数据 
	 * @param table_list
	 */
	public UIRegulationsConstant(JFrame mainFrame,String title, Set paraObject4Save,
			XMLData xmlData,FTable table_list) {
		super(mainFrame, title, true);
		this.paraObject4Save = paraObject4Save;
		this.table_list = table_list;
		try {
			this.initize(title, xmlData);
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	/**
	 * Builds the controls from an XML layout, looks up the named sub-controls, loads the selected
	 * row when xmlData is given, then sizes, centres and shows the dialog.
	 */
	private void initize(String title, XMLData xmlData) throws ControlException {
		UIControlFactory factory = null;
		// The form comes from the title only: neither "变量定义" nor "变量修改" gives the constant layout,
		// and either one gives the runtime-parameter layout.
		if (!title.equals("变量定义") && !title.equals("变量修改")) {// 定义变量
			factory = new UIControlFactory(
					"com/milatec/pf/workflow/sysregulation/xml/UIRegulationSetConstant.xml",
					true);
			paraIntType = DEFINE_INT;
			panel_constant = (FPanel) factory.createControl();
			panel_card = (FPanel) panel_constant.getSubControl("panel_card");
			// 取值配置
			card_list = (FCard) panel_card.getSubControl("card_list");// 取值配置
			// 取值描述
			para_desc = (FTextField) panel_constant.getSubControl("para_desc");
			// 参数主键
			para_id = (FTextField) panel_constant.getSubControl("para_id");
			// 取值类型
			para_valuetype = (FComboBox) panel_constant
					.getSubControl("para_valuetype");
			// 全集共享
			is_audit = (FCheckBox) panel_constant.getSubControl("is_shared");
			// 将是否全局共享默认设置为ture；如果有paraObject4Save（保存个参数集合）的值说明他不是从主规制进入的；将它设置为false
			if (null == this.paraObject4Save) {
				is_audit.setValue(new Boolean(true));
				is_audit.setEnabled(false);
			} else {
				is_audit.setValue(new Boolean(false));
			}
			// 内容（名称）
			constant_vale = (FTextField) panel_constant
					.getSubControl("para_name");
			// card_list.setData fills the card's fields from the selected row. A row already
			// stored as shared (is_shared "1") keeps its shared flag locked.
			if (xmlData != null) {
				card_list.setData(xmlData);
				if (xmlData.get("is_shared").toString().equals("1")) {
					is_audit.setEnabled(false);
				}
			}
			initButton(panel_constant);
			getContentPane().add(panel_constant);
			setResizable(false);
			setSize(300, 230);
			Tools.centerWindow(this);
			this.setVisible(true);
		} else {// 运行参数定义界面
			factory = new UIControlFactory(
					"com/milatec/pf/workflow/sysregulation/xml/UIRegulationSetPara.xml",
					true);
			this.paraIntType = PARA_INT;
			createParaPanel(factory);
			if (xmlData != null) {
				card_list.setData(xmlData);
				if (xmlData.get("is_shared").toString().equals("1")) {
					is_audit.setEnabled(false);
				}
			}
			getContentPane().add(panel_constant);
			setResizable(false);
			setSize(350, 220);
			Tools.centerWindow(this);
			this.setVisible(true);
		}
	}

	/**
	 * Same lookups as the constant branch, plus the field-chooser button, which appears only in
	 * this layout.
	 */
	private void createParaPanel(UIControlFactory factory)
			throws ControlException {
		// 基础属性
		panel_constant = (FPanel) factory.createControl();
		// 取值配置
		card_list = (FCard) panel_constant.getSubControl("card_list");// 取值配置
		// 取值描述
		para_desc = (FTextField) panel_constant.getSubControl("para_desc");
		// 参数主键
		para_id = (FTextField) panel_constant.getSubControl("para_id");
		// 取值类型
		para_valuetype = (FComboBox) panel_constant
				.getSubControl("para_valuetype");
		// 全集共享
		is_audit = (FCheckBox) panel_constant.getSubControl("is_shared");
		// 将是否全局共享默认设置为ture；如果有paraObject4Save（保存个参数集合）的值说明他不是从主规制进入的；将它设置为false
		if (null == this.paraObject4Save) {
			is_audit.setValue(new Boolean(true));
			is_audit.setEnabled(false);
		} else {
			is_audit.setValue(new Boolean(false));
		}
		// 内容（名称）
		constant_vale = (FTextField) panel_constant.getSubControl("para_name");
		// Button
		this.initButton(panel_constant);
		// 字段选择
		btn_choiceWord = (FButton) panel_constant
				.getSubControl("btn_choiceWord");
		// Clicking the button opens the field chooser and hands it the name field.
		btn_choiceWord.setFontSize(7);
		btn_choiceWord.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				createWordPanel(UIRegulationsConstant.this, constant_vale);
			}
		});
		btn_choiceWord.setMnemonic('W');
	}

	// 一个新的唯一的界面用于元素选择,UIRegulationsWordPanel
	private void createWordPanel(JDialog frame, FTextField para_name) {
		// Owned by this dialog and given the name field as the target of the choice.
		new UIRegulationsWordPanel(frame,
				"字段选择", true, para_name);
	}

	/** 保存 */
	@SuppressWarnings({ "deprecation" })
	private String saveConstant() {
		String paraName = constant_vale.getValue().toString();// 取值内容 --参数名称
		String para_descValue = para_desc.getValue().toString();// 取值描述
		String para_typeValue = para_valuetype.getValue().toString();// 取值类型
		String is_auditValue = is_audit.getValue().toString();// 是否全局共享
		String para_idValue = null;// 参数主键
		// An empty or missing key means a new parameter, and the insert branch below is taken.
		if (null != para_id.getValue()
				&& !"".equals(para_id.getValue().toString())) {
			para_idValue = para_id.getValue().toString();
		}
		XMLData cardData = card_list.getData();
		List list = null;
		// Without a table, list stays null and the duplicate-name check is skipped.
		if (this.table_list != null) {
			list = this.table_list.getData();
		}

		// 对数据进行保存
		SysRulePara srp = new SysRulePara();
		srp.setParaType(new Long(this.paraIntType));
		int count = 0;
		// Only a non-empty name is saved; an empty one returns "名称不能为空".
		if (!paraName.equals("") && paraName != null) {
			if (list != null) {
				int x = list.size();
				// A row with the same trimmed name is allowed only if it is the row being edited.
				// Example: a new parameter has key null, and any row named "a" rejects it because
				// the row's id does not equal null. Editing row id "5" while keeping the name "a"
				// gives count 1 with equal ids, so it passes. A second match always rejects.
				for (int n = 0; n < x; n++) {
					XMLData xmldata = (XMLData) list.get(n);
					if (null != xmldata.get("para_name")
							&& xmldata.get("para_name")
									.equals(paraName.trim())) {
						if (++count > 1 || !xmldata.get("para_id").equals(para_idValue)) {
							return "名称已经存在！";
						}
					}
				}
			}
			srp.setParaName(paraName.trim());
			srp.setParaDesc(para_descValue);
			srp.setParaValuetype(para_typeValue);
			// The checkbox value is turned into 1 for shared and 0 for not shared.
			if (is_auditValue.equals("true")) {
				srp.setIsShared(new Long(1));
			} else {
				srp.setIsShared(new Long(0));
			}
			String paraId = null;
			// Insert: the backend returns the new key. The key and type are copied into the card
			// data so the new table row carries them.
			if (null == para_idValue || "".equals(para_idValue)) {
				try {
					paraId = this.sro.saveRulePara(srp);
				} catch (Exception e) {
					LogClient.error(e.getMessage());
					return "保存参数失败！请与管理员联系！";
				}
				srp.setParaId(paraId);
				cardData.put("para_id", paraId);
				cardData.put("para_type", srp.getParaType());
				// Only non-shared parameters go into the caller's set; shared ones are not added.
				if (null != this.paraObject4Save && srp.getIsShared().toString().equals("0")) {
					this.paraObject4Save.add(srp);
				}
				if (list == null) {
					list = new ArrayList();
				}
				// The new row is appended, and the last row is then selected.
				list.add(cardData);
				this.table_list.setData(list);
				if ((list.size() - 1) >= 0 ) {
					table_list.setRowSelectionInterval(list.size()-1, list.size()-1);
				}				
			} else {
				srp.setParaId(para_idValue);
				// A shared parameter is saved with no rule id.
				if (srp.getIsShared().toString().equals("1")) {
					srp.setRuleId(null);
				}
				try {
					paraId = this.sro.saveRulePara(srp);
				} catch (Exception e) {
					LogClient.error(e.getMessage());
					return "保存参数失败!请与管理员联系！";
				}
				// Update: the row at the selected model index is replaced with the edited card
				// data. This depends on the selected row being the one loaded into the dialog.
				int current = table_list.getSelectedRowModelIndex();
				list.remove(current);
				list.add(current, cardData);
				table_list.setData(list);
				table_list.setRowSelectionInterval(current, current);
			}
		} else {
			return "名称不能为空";
		}
		return null;
	}

	/**
	 * Button事件
	 */
	private void initButton(FPanel panel_constant) {
		// Cancel closes the dialog without saving.
		btn_cannel = (FButton) panel_constant.getSubControl("btn_cannel");
		btn_cannel.setMnemonic('C');
		btn_cannel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UIRegulationsConstant.this.dispose();
			}
		});

		btn_save = (FButton) panel_constant.getSubControl("btn_save");
		btn_save.setMnemonic('S');
		btn_save.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A length of exactly 200 passes; more than 200 shows a message and keeps the
				// dialog open.
				if (constant_vale.getValue().toString().length() > 200 ) {
					MessageBox msg = new MessageBox("参数名称长度应小于200字符！",
							1,
							1);
					msg.setVisible(true);
					return;
				}
				
				if (para_desc.getValue().toString().length() > 200) {
					MessageBox msg = new MessageBox("参数描述长度应小于200字符！",
							1,
							1);
					msg.setVisible(true);
					return;
				}
				
				// The dialog closes only when saveConstant returns null.
				String alertValue = saveConstant();// 保存
				if (alertValue != null) {
					MessageBox msg = new MessageBox(alertValue,
							1,
							1);
					msg.setVisible(true);
					return;
				}
				UIRegulationsConstant.this.dispose();
			}
		});
	}
}
