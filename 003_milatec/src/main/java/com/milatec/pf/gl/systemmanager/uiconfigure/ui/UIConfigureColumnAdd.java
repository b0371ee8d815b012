/*
 * Builds a modal dialog that collects the settings for one new column, checks them, and adds them
 * to a configuration tree owned by the calling editor. The constructor loads the controls from an
 * XML layout and sets them up according to the ui_type code, then blocks until the dialog is
 * closed. Pressing OK reads the card data and runs inputValidated, which also checks the new id
 * against every detail node in the tree. If the data passes, the flags are normalised, and a node
 * and its XMLData are inserted into both the tree and the tree's data list. The new data is then
 * handed back to the parent UIConfigureEdit.
 */
package com.milatec.pf.gl.systemmanager.uiconfigure.ui;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FButton;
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
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * 添加列信息对话框
 */

public class UIConfigureColumnAdd extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Root panel built from the XML layout; every other control is looked up inside it by id.
	 */
	private FPanel panelSyscolumnAdd = null;

	/**
	 * Kept as a plain JDialog but cast to UIConfigureEdit during validation and on OK, so the
	 * owner must be of that type.
	 */
	private JDialog parentDialog = null;

	/**
	 * Shared with the caller; duplicate checks read its nodes and the new column is inserted into
	 * both its model and its getData() list.
	 */
	private FTree tree = null;

	/**
	 * Card whose getData() feeds both inputValidated and the new node's data.
	 */
	private FCard columnCard = null;
	
	/**
	 * Defaults to an empty string so the equals checks below never run on null; a blank value
	 * leaves the controls as the XML defines them.
	 */
	private String ui_type = "";

	private FButton btn_ok = null;

	private FButton btn_cancel = null;

	private FTreeAssistInput source = null;

	public FTextField colName = null;

	private FTextField colTitle = null;

	private FTreeAssistInput value = null;

	private FButton btn_key = null;

	/**
	 * The dialog is modal, so setVisible(true) returns only after dispose(); the constructor
	 * therefore finishes only once the user has pressed OK or Cancel. If jbInit throws, the
	 * exception is logged and the dialog is never shown.
	 */
	public UIConfigureColumnAdd(JDialog parentDialog, FTree tree, Object ui_type) {
		super(parentDialog, "添加列信息", true);
		this.tree = tree;
		this.parentDialog = parentDialog;
		if(ui_type != null){
			this.ui_type = ui_type.toString();			
		}
		try {
			jbInit();
			setResizable(false);
			this.setSize(400, 350);
			Tools.centerWindow(this);
			setVisible(true);
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	private void jbInit() {

		UIControlFactory factory = new UIControlFactory(
				"com/milatec/pf/gl/systemmanager/uiconfigure/xml/UIConfigureColumnAdd.xml", true);

		try {

			// The control ids used below must match the ones in the XML layout, or the casts and
			// lookups will fail.
			panelSyscolumnAdd = (FPanel) factory.createControlById("panel_syscolumnadd");

			getContentPane().add(panelSyscolumnAdd);
			
			FComboBox relationSign = (FComboBox) this.panelSyscolumnAdd
			.getSubControl("query_relation_sign");
			
			FComboBox cols = (FComboBox) this.panelSyscolumnAdd
			.getSubControl("cols");
			
			FIntegerField width = (FIntegerField) this.panelSyscolumnAdd
			.getSubControl("width");
			
			// The two checks are independent. For example, ui_type 003 enables cols, disables
			// width and sets relationSign to "0". ui_type 002 enables width, disables cols and
			// clears relationSign.
			if(ui_type != null && !"".equals(ui_type)){
				if(ui_type.equals("001") || ui_type.equals("003") || ui_type.equals("004")){
					width.setEnabled(false);
					width.setEditable(false);
					cols.setEnabled(true);
				}else{
					width.setEnabled(true);
					cols.setEnabled(false);
				}
				if(ui_type.equals("001") || ui_type.equals("002") || ui_type.equals("004")){
					relationSign.setValue(null);
					relationSign.setEnabled(false);
				}else{
					relationSign.setValue("0");
					relationSign.setEnabled(true);
				}
			}

			columnCard = (FCard) this.panelSyscolumnAdd.getSubControl("card_syscolumnadd");

			btn_key = (FButton) this.panelSyscolumnAdd.getSubControl("key");

			colName = (FTextField) this.panelSyscolumnAdd.getSubControl("id");

			colTitle = (FTextField) this.panelSyscolumnAdd.getSubControl("title");

			source = (FTreeAssistInput) this.panelSyscolumnAdd.getSubControl("source");
			source.setIsSetValueByExistingData(false);

			value = (FTreeAssistInput) this.panelSyscolumnAdd.getSubControl("value");
			value.setAllowInput(true);
			value.setIsSetValueByExistingData(false);
			btn_ok = (FButton) this.panelSyscolumnAdd.getSubControl("btn_ok");
			btn_ok.setMnemonic('O');
			btn_cancel = (FButton) this.panelSyscolumnAdd.getSubControl("btn_cancel");
			btn_cancel.setMnemonic('C');

			// The listener reads the source and value fields rather than captured locals, so the
			// setters further down change which controls it uses. Picking a source element sets
			// its chr_id as value's source and clears value. An empty id, or the text "null",
			// switches value back to free input.
			source.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent vce) {
					String ele_code = "";
					if (source.getSelectedData() != null) {
						ele_code = (String) source.getSelectedData().get("chr_id");
					}
					value.setSource(ele_code);
					value.setValue("");

					if (ele_code.equals("") || ele_code.equals("null")) {
						value.setAllowInput(true);
					} else {
						value.setAllowInput(false);
						// With a source element set, value only allows a choice from the list, and
						// check mode is turned on only for ui_type 003.
						if (UIConfigureColumnAdd.this.ui_type.equalsIgnoreCase("003")) {
							value.setIsCheck(true);
						} else {
							value.setIsCheck(false);
						}
					}
				}
			});

			// 元素选择按钮事件
			btn_key.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					button_key();
				}
			});

			// 确定
			btn_ok.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					button_ok();
				}
			});

			// 取消
			btn_cancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			});

		} catch (ControlException e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
			// Rethrown unchecked so the constructor's catch logs it and the dialog is not shown
			// half-built.
			throw new IllegalStateException(e.getMessage(), e);
		}

	}

	/**
	 * 弹出树形参照选择对话框
	 */
	public void button_key() {
		// Opens a 400x400 element-selection dialog with this dialog as its owner. setBounds places
		// it at the centre of the screen, which overrides the earlier setSize.
		DefaultTreeAssistRefModel model = new DefaultTreeAssistRefModel("EE");
		UIConfigAddViewDialog dialog = new UIConfigAddViewDialog(this, "要素选择", model, "", false,
				true);
		dialog.setSize(400, 400);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		dialog.setBounds((screenSize.width - 400) / 2, (screenSize.height - 400) / 2, 400, 400);
		dialog.setVisible(true);
	}

	/**
	 * 点击确定时调用
	 */
	public void button_ok() {
		// 验证输入
		if (!this.inputValidated(columnCard.getData())) {
			return;
		}

		// 当前选中节点
		DefaultMutableTreeNode currentSelectNode = (DefaultMutableTreeNode) tree
				.getLastSelectedPathComponent();

		// 新增节点数据
		XMLData data = null;

		// This is the same card data that was just validated; the lines below change it in place
		// before it becomes the node's data.
		data = this.columnCard.getData();

		// 标题
		if (data.get("title") == null) {
			data.put("title", "新增列");
		}

		data.put("ui_detail_id", UUIDRandom.generate());
		// Each flag becomes "false" only when it is exactly "0"; any other value, including a
		// missing one, becomes "true".
		if ("0".equals(data.get("visible"))) {
			data.put("visible", "false");
		} else {
			data.put("visible", "true");
		}

		if ("0".equals(data.get("editable"))) {
			data.put("editable", "false");
		} else {
			data.put("editable", "true");
		}

		if ("0".equals(data.get("is_must_input"))) {
			data.put("is_must_input", "false");
		} else {
			data.put("is_must_input", "true");
		}

		if ("0".equals(data.get("enabled"))) {
			data.put("enabled", "false");
		} else {
			data.put("enabled", "true");
		}

		data.put("detail_type", "0");

		String moduleCode = (String) data.get("id");
		String moduleName = (String) data.get("title");
		PfTreeNode pfNode = new PfTreeNode();
		// The tree shows the node as "id title", for example "amt Amount".
		pfNode.setShowContent(moduleCode + " " + moduleName);
		pfNode.setValue(moduleCode);
		pfNode.setCustomerObject(data);
		DefaultMutableTreeNode newModuleNode = new DefaultMutableTreeNode(pfNode);

		// 如果选中了实体节点，则在选中的节点的同级下插入节点，否则在根目录节点下插入
		if (tree.getSelectionCount() > 0 && !currentSelectNode.isRoot()) {

			DefaultMutableTreeNode parent = (DefaultMutableTreeNode) currentSelectNode.getParent();
			int nodeIndex = parent.getIndex(currentSelectNode);

			parent.insert(newModuleNode, nodeIndex + 1);

			// The data list is given the same index as the node's position within its parent.
			tree.getData().add(nodeIndex + 1, data);
		} else {
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();

			root.add(newModuleNode);

			tree.getData().add(data);
		}

		// Calling updateUI makes the tree show the structure that was changed directly on its
		// nodes.
		tree.updateUI();

		tree.scrollPathToVisible(new TreePath(newModuleNode.getPath()));
		tree.setSelectionPath(new TreePath(newModuleNode.getPath()));

		((UIConfigureEdit) parentDialog).setData4DispCard(data);

		this.dispose();

	}

	/**
	 * 验证输入项
	 */
	private boolean inputValidated(XMLData newCardData) {

		// 输入项非空验证
		if (newCardData.get("id") == null || "".equals(newCardData.get("id"))) {

			MessageBox msg = new MessageBox("控件字段不能为空！", 1, 1);
			msg.setVisible(true);
			return false;

		} else {

			if (newCardData.get("id").toString().length() > 60) {

				MessageBox msg = new MessageBox("控件字段录入的长度过长，请重新录入！", 1, 1);
				msg.setVisible(true);
				return false;
			}
		}

		// 存放所有DetailNode的组合
		List detailList = new ArrayList();

		int blankCounter = 0;

		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) tree.getModel().getRoot();

		for (int i = 0; i < rootNode.getChildCount(); i++) {

			DefaultMutableTreeNode detailTreeNode = (DefaultMutableTreeNode) rootNode
					.getChildAt(i);

			// The counter returned by each call is passed into the next one, while detailList
			// gathers the existing detail data that the loop below checks.
			blankCounter = ((UIConfigureEdit) parentDialog).getDetailTreeNodeData(detailList,
					detailTreeNode, "", blankCounter);
		}
		// 记录DetailNode的个数
		int length = detailList.size();

		for (int i = 0; i < length; i++) {

			String id = ((XMLData) detailList.get(i)).get("id").toString();

			String newId = newCardData.get("id").toString();

			// The comparison ignores case, so "Amount" clashes with an existing "amount".
			if (id.equalsIgnoreCase(newId)) {
				MessageBox msg = new MessageBox("控件字段不能重复！", 0, 1);
				msg.setVisible(true);
				return false;
			}
		}

		if (newCardData.get("title") == null || "".equals(newCardData.get("title"))) {

			MessageBox msg = new MessageBox("控件标题不能为空！", 1, 1);
			msg.setVisible(true);
			return false;
		}

		// 枚举项格式验证
		if (newCardData.get("ref_model") != null && !"".equals(newCardData.get("ref_model"))) {
			String refModel = newCardData.get("ref_model").toString();
			// The model is split on '+', and every piece must contain '#'. For example
			// "1#Yes+0#No" passes, while "1#Yes+0" fails on its second piece.
			String[] model = refModel.split("\\+");
			for (int i = 0; i < model.length; i++) {
				String temp = model[i];
				if (temp.indexOf("#") == -1) {
					MessageBox msg = new MessageBox("枚举项的数据格式不正确，请重新录入！", 1, 1);
					msg.setVisible(true);
					return false;
				}
			}
		}

		//默认值长度验证
		if(newCardData.get("value") != null){
			boolean flag = true;
			if("003".equals(ui_type)){
				Object valueObj = newCardData.get("value");
				// For ui_type 003, a multi-value default is joined with '#' and its leading '#' is
				// dropped, so {"a","bc"} gives "a#bc", length 4. A default that is not an array is
				// not length-checked for this type.
				if(valueObj instanceof String[]){
					String[] valueArray = (String[]) valueObj;
					String valueTemp = "";
					for(int i = 0; (valueArray != null) && i < valueArray.length; ++i){
						valueTemp += "#" +valueArray[i];
					}
					if(valueTemp.substring(1).length() > 3000){
						flag = false;	
					}
				}
			}else{
				if(newCardData.get("value").toString().length() > 3000){
					flag = false;
				}
			}
			if(!flag){
				MessageBox msg = new MessageBox("默认值长度过长，请重新录入！", 1, 1);
				msg.setVisible(true);
				return false;
			}
		}

		if(newCardData.get("value") != null && "decimal".equals(newCardData.get("disp_mode"))){
			String value = newCardData.get("value").toString();
			for(int m = 0; m < value.length(); ++m){
				// Only digits and '.' are accepted, so "-1" or "1e5" is rejected. An empty value
				// passes because the loop never runs.
				if((value.charAt(m) >= '0' && value.charAt(m) <= '9') || value.charAt(m) == '.'){

				}else{
					MessageBox msg = new MessageBox("小数框的默认值只能为数字，请重新录入！", 1, 1);
					msg.setVisible(true);
						return false;
				}
			}
		}
		
		if(newCardData.get("value") != null && "int".equals(newCardData.get("disp_mode"))){
			String value = newCardData.get("value").toString();
			for(int m = 0; m < value.length(); ++m){
				// Only the digits 0-9 are accepted, so a sign or a decimal point is rejected.
				if(value.charAt(m) >= '0' && value.charAt(m) <= '9'){

				}else{
					MessageBox msg = new MessageBox("整数框的默认值只能为整数，请重新录入！", 1, 1);
					msg.setVisible(true);
						return false;
				}
			}
		}

		if(newCardData.get("value") != null && "datetime".equals(newCardData.get("disp_mode"))){
			String value = newCardData.get("value").toString();
			if(!isValidDateYearMonDay(value)){
				return false;
			}
		}

		return true;
	}
	
	/**
	 * Shows its own message on failure, which is why the caller returns without one. Any parse
	 * failure, including text left over after the date (for example "2023-01-01x"), throws and
	 * reaches the generic format message in the catch.
	 */
	private boolean isValidDateYearMonDay(String value){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// Strict parsing rejects values that are out of range, such as a month of 13, instead of
		// rolling them over.
		format.setLenient(false);
		try {
			ParsePosition pos = new ParsePosition(0);
			if (format.parseObject(value, pos) == null || pos.getIndex() != value.length()) {
				throw new IllegalArgumentException(value);
			}
			String year = value.substring(0, value.indexOf("-"));
			// A year must be four characters long and not below 1000.
			if(year.length() != 4 || Integer.valueOf(year) < 1000){
				MessageBox msg = new MessageBox("时间控件的默认值格式不正确！正确格式应为'yyyy-MM-dd'。", 1, 1);
				msg.setVisible(true);
				return false;
			}
			//闰年默认值为2月29日验证
			if(!isLeapYear(Integer.valueOf(year))){
				// The remainder after the year is compared in both the padded and unpadded month
				// forms, so "2023-02-29" and "2023-2-29" are both rejected.
				if("02-29".equals(value.substring(value.indexOf("-") + 1)) || "2-29".equals(value.substring(value.indexOf("-") + 1))){
					MessageBox msg = new MessageBox("时间控件的的默认值不正确！" +year + "年不是闰年，没有2月29日。", 1, 1);
					msg.setVisible(true);
					return false;
				}
			}
		} catch (Exception ex) {
			MessageBox msg = new MessageBox("时间控件的默认值格式不正确！正确格式应为'yyyy-MM-dd'。", 1, 1);
			msg.setVisible(true);
			return false;
		}
		return true;
	}

	/**
	 * 判断闰年
	 */
	private static boolean isLeapYear(int yyyy) {
		// Follows the Gregorian rule. For example, 2024 is divisible by 4 but not by 100, so it is
		// a leap year. 1900 is divisible by 100 but not by 400, so it is not. 2000 is divisible by
		// 400, so it is.
		if (yyyy % 4 != 0)
			return false;
		if (yyyy % 400 == 0)
			return true;
		if (yyyy % 100 != 0)
			return true;
		return false;
	}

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

	/**
	 * The setters replace only the field, not the control inside the panel, but the source
	 * listener reads these fields, so a replacement changes what it acts on.
	 */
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
