/*
 * Modal dialog that adds one column definition to a tree owned by the parent UIConfigureEdit
 * dialog. jbInit builds the form from an XML layout through UIControlFactory and looks up its
 * controls by id. It then enables or disables cols, width and the relation sign according to the
 * interface type, and links the value reference to the source selection. button_ok runs
 * inputValidated on the card data and turns the flag fields into "true"/"false". It then inserts a
 * node into the tree model and the record into tree.getData(), selects the new node and hands the
 * record to the parent. The constructor blocks until the dialog closes.
 */
package com.milatec.pf.gl.systemmanager.uiconfigure.ui;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.DefaultTreeAssistRefModel;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class UIConfigureColumnAdd extends JDialog {
	private static final long serialVersionUID = 1L;
	private FPanel panelSyscolumnAdd = null;
	private JDialog parentDialog = null;
	private FTree tree = null;
	private FCard columnCard = null;
	/**
	 * Stays empty when the constructor gets null. Empty or "003" enables cols and the relation
	 * sign and locks width; any other value does the reverse.
	 */
	private String ui_type = ""; // 界面类型
	private FButton btn_ok = null;
	private FButton btn_cancel = null;
	private FTreeAssistInput source = null;
	public FTextField colName = null;// 列字段
	private FTextField colTitle = null;

	private FTreeAssistInput value = null;
	private FCheckBox check = null;

	// 要素选择按钮
	private FButton btn_key = null;

	/**
	 * parentDialog must be a UIConfigureEdit, because button_ok casts it to that type to pass the
	 * new column back.
	 */
	public UIConfigureColumnAdd(JDialog parentDialog, FTree tree, Object ui_type) {
		super(parentDialog, "添加列信息", true);
		this.tree = tree;
		this.parentDialog = parentDialog;
		if (ui_type != null)
			this.ui_type = ui_type.toString();
		try {
			jbInit();
			this.setResizable(false);
			this.setSize(400, 350);
			Tools.centerWindow(this);
			this.setVisible(true);
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}

	}

	private void jbInit() {
		UIControlFactory factory = new UIControlFactory(
				"com/milatec/pf/gl/systemmanager/uiconfigure/xml/UIConfigureColumnAdd.xml", true);
		try {
			panelSyscolumnAdd = (FPanel) factory
					.createControlById("panel_syscolumnadd");
			getContentPane().add(panelSyscolumnAdd);
			FComboBox relationSign = (FComboBox) panelSyscolumnAdd
					.getSubControl("query_relation_sign");
			FComboBox cols = (FComboBox)panelSyscolumnAdd.getSubControl("cols");
			FIntegerField width = (FIntegerField)panelSyscolumnAdd.getSubControl("width");
			// 界面类型不为空且不为003时，关联标志不能用
			if (ui_type == null || "".equals(ui_type)
					|| ui_type.equals("003")) {
				// For these interface types width is locked and the relation sign starts at "0";
				// in the other branch the relation sign is cleared and disabled.
				cols.setEnabled(true);
				width.setEnabled(false);
				width.setEditable(false);
				relationSign.setValue("0");
				relationSign.setEnabled(true);
			} else {
				relationSign.setValue(null);
				relationSign.setEnabled(false);
				cols.setEnabled(false);
				width.setEnabled(true);
			}
			columnCard = (FCard) panelSyscolumnAdd
					.getSubControl("card_syscolumnadd");
			btn_key = (FButton) panelSyscolumnAdd.getSubControl("key");
			this.colName = (FTextField) panelSyscolumnAdd
					.getSubControl("id");
			this.colTitle = (FTextField) panelSyscolumnAdd
					.getSubControl("title");
			this.source = (FTreeAssistInput) panelSyscolumnAdd
					.getSubControl("source");
			this.source.setIsSetValueByExistingData(false);
			this.value = (FTreeAssistInput) panelSyscolumnAdd
					.getSubControl("value");
			this.value.setAllowInput(true);
			this.value.setIsSetValueByExistingData(false);
			btn_ok = (FButton) panelSyscolumnAdd.getSubControl("btn_ok");
			btn_ok.setMnemonic(KeyEvent.VK_O);
			btn_cancel = (FButton) panelSyscolumnAdd
					.getSubControl("btn_cancel");
			btn_cancel.setMnemonic(KeyEvent.VK_C);
			// 数据来源参照发生改变时，联动的设置帮助字段参照
			source.addValueChangeListener(new ValueChangeListener() {
				// Each change of source points value at the chosen element's chr_id and clears it.
				// With no selection, an empty code or the text "null", value accepts free typing;
				// otherwise it only takes entries from the reference.
				public void valueChanged(ValueChangeEvent vce) {
					String ele_code = "";
					if (source.getSelectedData() != null)
						ele_code = (String) source.getSelectedData().get(
								"chr_id");

					value.setSource(ele_code);
					value.setValue("");
					if (ele_code.equals("") || ele_code.equals("null"))
						value.setAllowInput(true);
					else
						value.setAllowInput(false);

				}
			});
			// 要素选择按钮
			btn_key.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					button_key();
				}

			});
			// 确定、取消按钮
			btn_ok.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					button_ok();
				}
			});
			btn_cancel.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			});
		} catch (ControlException e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
	}
	
	public void button_key(){
		// The dialog is centred by hand. For example, on a 1920x1080 screen its corner is at
		// ((1920-400)/2, (1080-400)/2) = (760, 340).
		DefaultTreeAssistRefModel model = new DefaultTreeAssistRefModel("EE");
		UIConfigAddViewDialog dialog = new UIConfigAddViewDialog(this, "要素选择", model,
				"", false, true);
		dialog.setSize(400, 400);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		dialog.setBounds((screenSize.width - 400) / 2, (screenSize.height - 400) / 2,
				400, 400);
		dialog.setVisible(true);
	}
	
	/**
	 * 确定按钮
	 */
	public void button_ok() {
		// 取出维护字段的数据
		if (!inputValidated(columnCard.getData()))
			return;
		// 添加列框的实现
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tree
				.getLastSelectedPathComponent();
		DefaultMutableTreeNode newModuleNode;
		XMLData data = null;
		// 取出增加列的数据
		data = columnCard.getData();
		if (data.get("title") == null) {
			data.put("title", "新增列");
		}
		data.put("ui_detail_id", UUIDRandom.generate());
		// Only "0" counts as off. Any other value, including a missing one, becomes "true", and
		// the three flags below follow the same rule.
		if ("0".equals(data.get("visible"))) {
			data.put("visible", "false");
		} else {
			data.put("visible", "true");
		}
		// 设置列是否可以被编辑
		if ("0".equals(data.get("editable"))) {
			data.put("editable", "false");
		} else {
			data.put("editable", "true");
		}
		// 设置列是否可以必输
		if ("0".equals(data.get("is_must_input"))) {
			data.put("is_must_input", "false");
		} else {
			data.put("is_must_input", "true");
		}
		// 设置列是否可用
		if ("0".equals(data.get("enabled"))) {
			data.put("enabled", "false");
		} else {
			data.put("enabled", "true");
		}
		// Every column added through this dialog is stored with detail_type "0".
		data.put("detail_type", "0");
		// let the code-name of the new node equal to the id of the module, the
		// name equals to the name of the new module.
		StringBuffer content = new StringBuffer();
		String moduleCode = (String) data.get("id");
		String moduleName = (String) data.get("title");
		// The node text is the id and the title separated by a space; for example, id "amt" and
		// title "Amount" show as "amt Amount".
		content.append(moduleCode);
		content.append(' ');
		content.append(moduleName);
		PfTreeNode pfNode = new PfTreeNode();
		pfNode.setShowContent(content.toString());
		pfNode.setValue(moduleCode);
		pfNode.setCustomerObject(data);
		newModuleNode = new DefaultMutableTreeNode(pfNode);
		// 有选中的非根节点时插入到其后，否则添加到根节点下
		if (tree.getSelectionCount() > 0 && !selectedNode.isRoot()) {
			// With no selection, the && stops before selectedNode is used. Otherwise the node goes
			// right after the selected node among its siblings, and the record goes into
			// tree.getData() at the same index. For example, if the selected node is child 2, both
			// go in at 3. The two stay aligned when that list mirrors the parent's children.
			DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) selectedNode
					.getParent();
			int selectedNodeIndex = parentNode.getIndex(selectedNode) + 1;
			parentNode.insert(newModuleNode, selectedNodeIndex);
			tree.getData().add(selectedNodeIndex, (XMLData) data);
		} else {
			DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) tree
					.getModel().getRoot();
			
			rootNode.add(newModuleNode);
			tree.getData().add((XMLData) data);
		}
		
		// The tree is repainted first so the new node can be scrolled to and selected. The record
		// is then given to the parent UIConfigureEdit for its display card.
		tree.updateUI();
		tree.scrollPathToVisible(new TreePath(newModuleNode.getPath()));
		tree.setSelectionPath(new TreePath(newModuleNode.getPath()));
		((UIConfigureEdit) parentDialog).setData4DispCard(data);
		this.dispose();
	}

	/**
	 * 验证用户输入是否存在不正确的地方
	 * 
	 * @param newCardData
	 * @return 如果存在不正确的地方则返回false，否则返回true
	 */
	private boolean inputValidated(XMLData newCardData) {

		// 控件中的字段校验
		if (newCardData.get("id") == null || "".equals(newCardData.get("id"))) {
			MessageBox msg = new MessageBox("控件字段不能为空！",
					1, 1);
			msg.setVisible(true);
			return false;
		} else if (newCardData.get("id").toString().length() > 60) {
			MessageBox msg = new MessageBox("控件字段录入的长度过长，请重新录入！",
					1, 1);
			msg.setVisible(true);
			return false;
		}

		// 控件中字段不能重复校验
		List detailList = tree.getData();
		// Ids are compared case-insensitively against every record already in the tree, so "Name"
		// is rejected when "name" exists. The checks run in order and stop at the first failure.
		int size = detailList.size();
		for (int i = 0; i < size; i++) {
			String id = (((XMLData) detailList.get(i)).get("id")).toString();
			String newId = newCardData.get("id").toString();
			if (id.equalsIgnoreCase(newId)) {
				MessageBox msg = new MessageBox("控件字段不能重复！",
						0, 1);
				msg.setVisible(true);
				return false;
			}
		}

		// 控件中的标题校验
		if (newCardData.get("title") == null
				|| "".equals(newCardData.get("title"))) {
			MessageBox msg = new MessageBox("控件标题不能为空！",
					1, 1);
			msg.setVisible(true);
			return false;
		}

		// 控件中参照对象ref_model校验
		if (newCardData.get("ref_model") != null
				&& !"".equals(newCardData.get("ref_model"))) {
			String refModel = newCardData.get("ref_model").toString();
			// ref_model is split on "+" and each item needs a "#". For example, "1#a+2#b" passes,
			// while "1#a+2b" fails on "2b".
			String[] model = refModel.split("\\+");
			for (int i = 0; i < model.length; i++) {
				String temp = model[i];
				if (temp.indexOf("#") == -1) {
					MessageBox msg = new MessageBox("枚举项的数据格式不正确，请重新录入！",
							1, 1);
					msg.setVisible(true);
					return false;
				}
			}
		}

		// 控件中的默认值长度校验
		if (newCardData.get("value") != null
				&& newCardData.get("value").toString().length() > 60) {
			MessageBox msg = new MessageBox("默认值长度不能大于60，请重新录入！",
					1, 1);
			msg.setVisible(true);
			return false;
		}

		// 对小数框的输入值进行校验
		if (newCardData.get("value") != null
				&& "decimal".equals(newCardData.get("disp_mode"))) {
			String value = newCardData.get("value").toString();
			for (int j = 0; j < value.length(); j++) {
				// Codes 48 to 57 are the characters '0' to '9', and decimal fields also allow '.'.
				// So "-5" is rejected, while an empty value passes because the loop never runs.
				if ((value.charAt(j) < 48 || value.charAt(j) > 57)
						&& value.charAt(j) != '.') {
					MessageBox msg = new MessageBox("小数框的默认值只能为数字，请重新录入！",
							1, 1);
					msg.setVisible(true);
					return false;
				}
			}
		}
		// 对整数框的输入值进行校验
		if (newCardData.get("value") != null
				&& "int".equals(newCardData.get("disp_mode"))) {
			String value = newCardData.get("value").toString();
			for (int j = 0; j < value.length(); j++) {
				// Integer fields allow digits only, so a sign or a decimal point is rejected.
				if (value.charAt(j) < 48 || value.charAt(j) > 57) {
					MessageBox msg = new MessageBox("整数框的默认值只能为整数，请重新录入！",
							1, 1);
					msg.setVisible(true);
					return false;
				}
			}
		}

		// 对时间控件的输入值进行校验<--格式必须是yyyy-MM-dd格式-->
		if (newCardData.get("value") != null
				&& "datetime".equals(newCardData.get("disp_mode"))) {
			String value = newCardData.get("value").toString();
			// isValidDateYearMonDay shows its own message, so this branch only returns.
			if (!isValidDateYearMonDay(value)) {
				return false;
			}
		}

		return true;
	}

	// 给定日期字符串的格式是否为yyyy-MM-dd格式
	private boolean isValidDateYearMonDay(String s) {
		// SimpleDateFormat is lenient by default, so it is made strict here and an impossible date
		// like "2023-02-29" is rejected; the whole string must be consumed by the parse.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		formatter.setLenient(false);
		try {
			ParsePosition pos = new ParsePosition(0);
			// parseObject returns null when nothing parses. The parse position must also reach the
			// end of the text, so trailing text such as "2023-01-05x" is rejected.
			if (formatter.parseObject(s, pos) == null || pos.getIndex() != s.length()) {
				throw new ParseException(s, pos.getIndex());
			}
			String year = s.substring(0, s.indexOf("-"));
			// The year must be exactly four digits and at least 1000. For example, "0999-01-01"
			// fails here.
			if (year.length() != 4 || (Integer.valueOf(year).intValue() < 1000)) {
				MessageBox msg = new MessageBox("时间控件的默认值格式不正确！正确格式应为'yyyy-MM-dd'。",
						1, 1);
				msg.setVisible(true);
				return false;
			}

			// 判定时间的件的默认值的月份和日期是否匹配
			if (!isLeapYear(Integer.valueOf(year))) {
				if ((("02-29").equals(s.substring(s.indexOf("-") + 1)))
						|| ("2-29").equals(s.substring(s.indexOf("-") + 1))) {
					MessageBox msg = new MessageBox("时间控件的的默认值不正确！" + year
							+ "年不是闰年，没有2月29日。",
							1, 1);
					msg.setVisible(true);
					return false;
				}
			}
		} catch (Exception ex) {
			// Every failure in the try block ends here with the same format message, including the
			// ParseException thrown above and any number conversion error.
			MessageBox msg = new MessageBox("时间控件的默认值格式不正确！正确格式应为'yyyy-MM-dd'。",
					1, 1);
			msg.setVisible(true);
			return false;
		}

		return true;
	}

	/**
	 * Gregorian rule: 2024 is a leap year, 1900 is not (divisible by 100 but not by 400), and 2000
	 * is (divisible by 400).
	 */
	private static boolean isLeapYear(int year) {
		return ((year % 4) == 0) && (((year % 400) == 0) || ((year % 100) != 0));
	}

	/**
	 * These accessors only read or swap the fields. A replacement control is not added to the
	 * panel. The listeners set up in jbInit stay on the original controls, though the source
	 * listener reads the source and value fields each time it runs.
	 */
	public FTextField getColName() {
		return colName;
	}

	public void setColName(FTextField colName) {
		this.colName = colName;
	}

	public FTextField getColTitle() {
		return colTitle;
	}

	public void setColTitle(FTextField colTitle) {
		this.colTitle = colTitle;
	}

	public FTreeAssistInput getSource() {
		return source;
	}

	public void setSource(FTreeAssistInput source) {
		this.source = source;
	}

	public FTreeAssistInput getValue() {
		return value;
	}

	public void setValue(FTreeAssistInput value) {
		this.value = value;
	}

}
