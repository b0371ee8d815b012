/*
 * A modal dialog that builds one value setting for a bill field: either a fixed default value
 * (radio value "0") or an element rule set (any other radio value). In rule-set mode the chosen
 * set's detail rows are listed page by page, and the edit, cancel, copy and paste buttons act on
 * the current row through the bill type service, then reload the same page with jump. The page
 * roller also calls jump, through Rollable. Callers must construct the dialog, call setCoaID, then
 * jbInit, show it, and afterwards read getInsertEleRuleData, which stays null unless OK passed
 * validation.
 */
package com.milatec.pf.gl.systemmanager.sysbilltype.ssui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.systemmanager.sysbilltype.ibs.ISysBillType;
import com.milatec.pf.rule.systemmanager.ui.UIRuleEdit;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JDialog;

import org.springframework.beans.factory.BeanFactory;

/**
 * 单据科目类型设置－添加单据字段定值规则UI</br>
 */
public class UISysBillTypeEleRuleInsert extends JDialog implements Rollable {

	/**
	 * Used to test whether a field code, upper-cased, names a dictionary element; filled in by
	 * jbInit.
	 */
	private IDictionary dictionary = null; // 字典服务

	private ISysBillType sysBillTypeService = null; // 单据科目类型设置服务

	private FPanel mainPanel = null;

	private FRadioGroup radioGroup = null; // 选择单选框组

	private FComboBox fieldCodeComb = null; // 单据字段下拉列表

	/**
	 * Used for the field list query, the rule-set selection dialog and the related-bill query, and
	 * copied into the result as billtype_id.
	 */
	private String billTypeId = null;

	/**
	 * Read only once, by refreshFieldComboBox during jbInit, so setCoaID must be called before
	 * jbInit to have any effect.
	 */
	private String coaID = ""; // 科目体系Id

	private FButton eleRuleBtn = null; // 选择规则按钮

	private FButton eleRuleBillBtn = null; // 查看相关单据按钮

	private FButton editEleRuleBtn = null; // 编辑规则按钮

	private FButton cancelEleRuleBtn = null; // 取消规则按钮

	private FButton copyEleRuleBtn = null; // 复制规则按钮

	private FButton pasteEleRuleBtn = null; // 粘贴规则按钮

	private FButton okBtn = null; // 确定按钮

	private FButton cancelBtn = null; // 取消按钮

	private FTreeAssistInput defaultTree = null; // 默认值树

	private FTextField eleRuleTField = null; // 规则集输入框

	private FPageRoller pageRoller = null; // 规则明细翻页控件

	private FTable eleRuleInfoTable = null; // 规则明细表格

	/**
	 * The last page passed to jump; the row buttons call jump with pageIndex and pageRows again to
	 * refresh. Both stay 0 until the first successful jump.
	 */
	private int pageIndex = 0;

	private int pageRows = 0;

	/**
	 * Id of the rule set whose details are shown. It is empty until a set is selected or loaded
	 * from editData, and it keys the detail queries, delete, paste and related-bill lookups.
	 */
	private String eleRuleID = "";

	private String eleRuleCode = "";

	private String eleRuleName = "";

	/**
	 * Whole row kept by the copy button; paste reads only its rule_id. It is never cleared, so one
	 * copy can be pasted many times.
	 */
	private XMLData copyEleRuleData = null; // 粘贴时需要的复制数据

	private XMLData insertEleRuleData = null; // 添加单据字段定值规则的数据

	/**
	 * Set only by the selection dialog; OK prefers it over editData when filling the rule-set
	 * fields.
	 */
	private XMLData selectedEleRuleData = null; // 当前选中的单据规则数据

	/**
	 * A non-null value puts the dialog in edit mode (see initEditInterface).
	 */
	private XMLData editData = null; // 当前选中的单据字段定值规则集数据（修改时使用）

	/**
	 * 构造函数
	 */
	public UISysBillTypeEleRuleInsert(JDialog owner, String billTypeId,
			XMLData xd) {
		super(owner);

		this.billTypeId = billTypeId;
		editData = xd;
	}

	/**
	 * Services are loaded before the combo box is filled, and the combo box is filled before
	 * initEditInterface sets the edit values. The dialog size, title and modality are set last;
	 * showing it is left to the caller.
	 */
	public void jbInit() throws Exception {
		// 加载UI配置文件
		UIControlFactory controlFactory = new UIControlFactory(
				"com/milatec/pf/gl/systemmanager/sysbilltype/ssui/UISysBillTypeEleRuleInsert.xml",
				true);

		BeanFactory beanFactory = BeanFactoryUtil
				.getBeanFactory("com/milatec/pf/dictionary/interfaces/dictionary.xml");
		dictionary = (IDictionary) beanFactory.getBean("sys.dictionaryService");

		BeanFactory sysBillTypeBeanFactory = BeanFactoryUtil
				.getBeanFactory("com/milatec/pf/gl/systemmanager/sysbilltype/conf/sysBillTypeconf.xml");
		sysBillTypeService = (ISysBillType) sysBillTypeBeanFactory
				.getBean("sys.sysBillTypeService");

		// 加载面板到窗口
		this.mainPanel = (FPanel) controlFactory
				.createControlById("panel_main");
		this.getContentPane().add(mainPanel);

		radioGroup = (FRadioGroup) this.mainPanel.getSubControl("choose");

		defaultTree = (FTreeAssistInput) UITools.getFirstControlById(this,
				"text_default_value");

		eleRuleTField = (FTextField) UITools.getFirstControlById(this,
				"ele_rule");

		fieldCodeComb = (FComboBox) UITools.getFirstControlById(this,
				"combo_field_code");

		eleRuleBtn = (FButton) UITools.getFirstControlById(this, "ele_rule_btn");

		eleRuleBillBtn = (FButton) UITools.getFirstControlById(this,
				"ele_rule_bill_btn");

		editEleRuleBtn = (FButton) UITools
				.getFirstControlById(this, "editrulebtn");

		cancelEleRuleBtn = (FButton) UITools.getFirstControlById(this,
				"cancelrulebtn");

		copyEleRuleBtn = (FButton) UITools.getFirstControlById(this,
				"copyrulebtn");

		pasteEleRuleBtn = (FButton) UITools.getFirstControlById(this,
				"pasterulebtn");

		okBtn = (FButton) UITools.getFirstControlById(this, "btn_ok");

		cancelBtn = (FButton) UITools.getFirstControlById(this, "btn_cancel");

		eleRuleBtn.setMnemonic('S');
		eleRuleBillBtn.setMnemonic('L');
		editEleRuleBtn.setMnemonic('E');
		cancelEleRuleBtn.setMnemonic('R');
		copyEleRuleBtn.setMnemonic('F');
		pasteEleRuleBtn.setMnemonic('V');
		okBtn.setMnemonic('O');
		cancelBtn.setMnemonic('C');

		pageRoller = (FPageRoller) UITools.getFirstControlById(this,
				"page_elerule");

		eleRuleInfoTable = (FTable) UITools
				.getFirstControlById(this, "rule_info");

		// Default-value mode is the starting state; it is set before the radio listener exists, so
		// refreshRadioGroupState is called explicitly further down.
		radioGroup.setValue("0");

		// The roller calls back into jump for every page change, including the onFirst calls made
		// after a rule set changes.
		pageRoller.setRollable(this);

		// An element field makes the default tree draw its values from that element and refuses
		// free input; any other field allows typing.
		fieldCodeComb.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent vce) {
				String value = vce.getNewValue().toString();

				// 如果是元素的数据项，默认值框设置唯一
				if (dictionary.isElement(value.toUpperCase())) {
					defaultTree.setSource(value);
					defaultTree.setAllowInput(false);
				} else {
					defaultTree.setAllowInput(true);
				}
			}
		});

		// 根据选择单选框组当前选中的按钮设置页面布局
		refreshRadioGroupState();

		// 初始化单据字段下拉列表
		refreshFieldComboBox(billTypeId);

		radioGroup.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent vce) {
				refreshRadioGroupState();
			}
		});

		// After the selection dialog's setVisible returns, its choice is read. eleRuleID is
		// assigned before onFirst so that jump queries the new set. For example, code "001" and
		// name "Dept" show as "001 Dept".
		eleRuleBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (fieldCodeComb.getValue() == null) {
					new MessageBox("请选择单据字段").show();
					return;
				} else {
					UISysBillTypeEleRuleSelect dlg = new UISysBillTypeEleRuleSelect(
							UISysBillTypeEleRuleInsert.this, fieldCodeComb
									.getValue().toString(), billTypeId);

					try {
						dlg.jbInit();
					} catch (Exception e1) {
						e1.printStackTrace();
						dlg.dispose();
						new MessageBox("规则选择界面初始化失败！"
								+ e1.getMessage()).show();
						return;
					}

					dlg.setVisible(true);

					XMLData xd = dlg.getSelectRule();

					if (xd != null) {
						eleRuleCode = xd.get("ele_rule_code") == null ? ""
								: xd.get("ele_rule_code").toString();

						eleRuleName = xd.get("ele_rule_name") == null ? ""
								: xd.get("ele_rule_name").toString();

						eleRuleTField.setValue(eleRuleCode + " " +
										eleRuleName);

						eleRuleID = xd.get("ele_rule_id") == null ? "" : xd
								.get("ele_rule_id").toString();

						pageRoller.onFirst();

						selectedEleRuleData = xd;
					}
				}
			}
		});

		// A row without rule_id opens the rule editor in "new" mode; otherwise it opens in
		// "modify" mode. Only a newly created rule is linked here, through
		// insertOrUpdateDetailRule, to the row's element and the current rule set, and only then
		// is the page reloaded.
		editEleRuleBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				XMLData xd = eleRuleInfoTable.getCurrentRow();

				String newRuleID = "";

				String rule_name = "";

				// 新增规则标志
				boolean bFlag = false;

				if (xd == null) {
					new MessageBox("请选择要设置规则的要素项！").show();
					return;
				}

				if (xd != null) {
					String ruleId = xd.get("rule_id") == null ? "" : xd.get(
							"rule_id").toString();

					UIRuleEdit uiRuleEdit = null;

					if (ruleId.equals("")) {
						uiRuleEdit = new UIRuleEdit("new", "valueset", "");
						bFlag = true;
					} else {
						uiRuleEdit = new UIRuleEdit("modify", "valueset",
								ruleId);
					}

					newRuleID = uiRuleEdit.getRuleId();

					if (uiRuleEdit.getReturnRuleDto() != null) {
						rule_name = uiRuleEdit.getReturnRuleDto().getREMARK();
					}
				}

				if (bFlag) {

					try {
						sysBillTypeService.insertOrUpdateDetailRule(xd.get(
								"chr_id").toString(), xd.get("chr_code")
								.toString(), xd.get("chr_name").toString(),
								newRuleID, eleRuleID);
					} catch (Exception e1) {
						e1.printStackTrace();
						new MessageBox("规则设定失败！"
								+ e1.getMessage()).show();
						return;
					}

					// 刷新
					jump(pageIndex, pageRows);

				}

			}
		});

		// Needs a row that already has an ele_rule_detail_id, plus confirmation; a MessageBox
		// result of 2 aborts. The page is reloaded even when the delete throws.
		cancelEleRuleBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				XMLData xd = eleRuleInfoTable.getCurrentRow();

				if (xd == null) {
					new MessageBox("请选择要取消的规则项！").show();
					return;
				}

				// 没有定值规则则直接返回
				String ele_rule_detail_id = xd.get("ele_rule_detail_id") == null ? ""
						: xd.get("ele_rule_detail_id").toString();
				if (ele_rule_detail_id.equals("")) {
					new MessageBox("本要素的定值规则已经为空！").show();
					return;
				}

				MessageBox mb = new MessageBox("是否确定要取消选择的规则项？",
						3, 3);
				mb.show();

				if (mb.result == 2) {
					return;
				}

				String eleValue = xd.get("chr_id") == null ? "" : xd.get(
						"chr_id").toString();

				try {
					sysBillTypeService
							.deleteEleRuleDetail(eleRuleID, eleValue);
				} catch (Exception e1) {
					e1.printStackTrace();
					new MessageBox("规则取消失败！" +
							e1.getMessage()).show();
				}

				// 刷新
				jump(pageIndex, pageRows);

			}
		});

		// Only rows that already carry a detail rule can be copied; the row object itself is kept,
		// not a copy of its values.
		copyEleRuleBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				XMLData xd = eleRuleInfoTable.getCurrentRow();

				if (xd == null) {
					new MessageBox("请选择要复制的规则项！").show();
					return;
				}

				// 如果该要素项的定值规则为空则不让复制
				String ele_rule_detail_id = xd.get("ele_rule_detail_id") == null ? ""
						: xd.get("ele_rule_detail_id").toString();
				if (ele_rule_detail_id.equals("")) {
					new MessageBox("该要素的定值规则为空，无法复制！").show();
					return;
				}

				copyEleRuleData = xd;
			}
		});

		// The target must have no detail rule. A new rule is created from the copied rule_id for
		// the target element, under whichever rule set is shown at paste time, which may differ
		// from the set the row was copied from.
		pasteEleRuleBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (copyEleRuleData == null) {
					new MessageBox("请先复制需要粘贴的规则项！").show();
					return;
				}
				XMLData xd = eleRuleInfoTable.getCurrentRow();

				if (xd == null) {
					new MessageBox("请选择要粘贴规则的要素项！").show();
					return;
				}

				// 不能为已经存在定值规则的要素项粘贴规则
				String ele_rule_detail_id = xd.get("ele_rule_detail_id") == null ? ""
						: xd.get("ele_rule_detail_id").toString();
				if (!ele_rule_detail_id.equals("")) {
					new MessageBox("无法为已经存在定值规则的要素项粘贴规则！").show();
					return;
				}

				String old_rule_id = copyEleRuleData.get("rule_id") == null ? ""
						: copyEleRuleData.get("rule_id").toString();
				String ele_rule_id = eleRuleID;
				String ele_value = xd.get("chr_id") == null ? "" : xd.get(
						"chr_id").toString();
				String ele_code = xd.get("chr_code") == null ? "" : xd.get(
						"chr_code").toString();
				String ele_name = xd.get("chr_name") == null ? "" : xd.get(
						"chr_name").toString();

				try {
					sysBillTypeService.createNewEleRuleViaExistsEleRule(
							old_rule_id, ele_rule_id, ele_value, ele_code,
							ele_name);
				} catch (Exception e1) {
					e1.printStackTrace();
					new MessageBox("规则粘贴失败！" +
							e1.getMessage()).show();
				}

				// 刷新
				jump(pageIndex, pageRows);
			}
		});

		// Builds a second modal dialog from another layout and fills its table with
		// getRelatedBillType for this bill type and the current rule set. The dialog is disposed
		// once setVisible returns.
		eleRuleBillBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (eleRuleTField.getValue() == null) {
					new MessageBox("请选择要查看相关单据的规则集！").show();
					return;
				}

				UIControlFactory controlFactory = new UIControlFactory(
						"com/milatec/pf/gl/systemmanager/sysbilltype/ssui/UISysBillTypeRelatedBillType.xml",
						true);

				JDialog dlg = new JDialog(UISysBillTypeEleRuleInsert.this);
				dlg.setTitle("查看相关单据");

				try {
					dlg.getContentPane().add(
							(FPanel) controlFactory
									.createControlById("panel_main"));
					FTable table = (FTable) UITools.getFirstControlById(dlg,
							"table_main");
					table.setData(sysBillTypeService.getRelatedBillType(
							billTypeId, eleRuleID));
				} catch (Exception e1) {
					e1.printStackTrace();
					new MessageBox("相关单据查询失败！" + e1.getMessage()).show();
					return;
				}
				dlg.setBounds(0, 0, 400, 300);
				dlg.setModal(true);
				Tools.centerWindow(dlg);
				dlg.setVisible(true);
				dlg.dispose();
			}
		});

		// Closes without touching insertEleRuleData.
		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				dispose();
			}
		});

		// Because && binds tighter than ||, the check rejects an empty field, mode "0" without a
		// default, or mode "1" without a rule-set text. Any other mode passes on the field alone.
		okBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String valueset_type = radioGroup.getValue().toString();

				String field = fieldCodeComb.getValue() == null ? ""
						: fieldCodeComb.getValue().toString();

				String defaultValue = defaultTree.getValue() == null ? ""
						: defaultTree.getValue().toString();

				String eleRule = eleRuleTField.getValue() == null ? ""
						: eleRuleTField.getValue().toString();

				// 判断单据字段和默认值或者规则集是否为空
				if (field.equals("")
						|| valueset_type.equals("0") && defaultValue.equals("")
						|| valueset_type.equals("1") && eleRule.equals("")) {

					new MessageBox("单据字段和默认值或规则集不能为空！").show();

					return;
				}

				// A fresh map is built on each successful OK. valueset_id is always empty here,
				// and only the fields of the chosen mode are put.
				insertEleRuleData = new XMLData();

				insertEleRuleData.put("valueset_id", "");

				insertEleRuleData.put("valueset_type", valueset_type);

				if (valueset_type.equals("0")) {
					insertEleRuleData.put("default_value", defaultTree
							.getValue());
				} else {
					// A set picked in this session wins; otherwise the rule set loaded from
					// editData is kept.
					if (null != selectedEleRuleData) {
						insertEleRuleData.put("ele_rule_id",
								selectedEleRuleData.get("ele_rule_id"));

						insertEleRuleData.put("ele_rule_code",
								selectedEleRuleData.get("ele_rule_code"));

						insertEleRuleData.put("ele_rule_name",
								selectedEleRuleData.get("ele_rule_name"));
					} else {
						insertEleRuleData.put("ele_rule_id", editData
								.get("ele_rule_id"));

						insertEleRuleData.put("ele_rule_code", editData
								.get("ele_rule_code"));

						insertEleRuleData.put("ele_rule_name", editData
								.get("ele_rule_name"));
					}
				}

				insertEleRuleData.put("billtype_id", billTypeId);

				insertEleRuleData.put("field_code", field);

				// 退出窗口
				setVisible(false);
			}
		});

		// 点击修改按钮进入该界面
		if (editData != null) {
			initEditInterface();
		}

		this.setTitle("添加单据定值规则集");
		this.setBounds(0, 0, 650, 500);
		this.setModal(true);
		Tools.centerWindow(this);
	}

	// 初始化修改界面
	private void initEditInterface() {
		// editData must hold valueset_type, or toString throws.
		String valueset_type = editData.get("valueset_type").toString();
		radioGroup.setValue(valueset_type);

		// Setting null first makes the next setValue a real change, so the field listener
		// configures the default tree. The combo is then locked, because edit mode cannot change
		// the field.
		fieldCodeComb.setValue(null);
		fieldCodeComb.setValue(editData.get("field_code"));
		fieldCodeComb.setEnabled(false);

		if (valueset_type.equals("0")) {
			defaultTree.setValue(editData.get("default_value"));
		} else {
			eleRuleID = editData.get("ele_rule_id") == null ? "" : editData
					.get("ele_rule_id").toString();
			eleRuleCode = editData.get("ele_rule_code") == null ? ""
					: editData.get("ele_rule_code").toString();
			eleRuleName = editData.get("ele_rule_name") == null ? ""
					: editData.get("ele_rule_name").toString();
			eleRuleTField.setValue(eleRuleCode
					+ " " + eleRuleName);

			// Loads the first detail page of the stored rule set. The state is then refreshed
			// explicitly so the rule buttons are enabled for this mode.
			pageRoller.onFirst();

			// 规则集界面初始化
			refreshRadioGroupState();
		}

	}

	// 根据选择单选框组当前选中的按钮设置页面布局
	private void refreshRadioGroupState() {
		// A null radio value changes nothing. Mode "0" clears the rule-set text and the detail
		// table, sets the roller total to 0 and disables every rule button, then reapplies the
		// default-tree source. Other modes enable those controls and clear and lock the default
		// tree. eleRuleID itself is not reset.
		if (radioGroup.getValue() != null) {
			String state = radioGroup.getValue().toString();
			if (state.equals("0")) {
				eleRuleTField.setValue(null);
				eleRuleBtn.setEnabled(false);
				eleRuleBillBtn.setEnabled(false);
				defaultTree.setEditable(true);
				defaultTree.setEnabled(true);
				eleRuleInfoTable.setData((List) null);
				pageRoller.setTotalRows(0);

				// 不能进行任何规则项操作
				copyEleRuleBtn.setEnabled(false);
				pasteEleRuleBtn.setEnabled(false);
				cancelEleRuleBtn.setEnabled(false);
				editEleRuleBtn.setEnabled(false);

				// The default-value source is set only when a field is selected.
				if (fieldCodeComb.getValue() != null) {
					String value = fieldCodeComb.getValue().toString();

					// 如果是元素的数据项，默认值框设置唯一
					if (dictionary.isElement(value.toUpperCase())) {
						defaultTree.setSource(value);
						defaultTree.setAllowInput(false);
					} else {
						defaultTree.setAllowInput(true);
					}
				}
			} else {
				eleRuleBtn.setEnabled(true);
				eleRuleBillBtn.setEnabled(true);
				defaultTree.setValue(null);
				defaultTree.setEditable(false);
				defaultTree.setEnabled(false);

				// 可以进行规则项的编辑
				copyEleRuleBtn.setEnabled(true);
				pasteEleRuleBtn.setEnabled(true);
				cancelEleRuleBtn.setEnabled(true);
				editEleRuleBtn.setEnabled(true);
			}
		}
	}

	private void refreshFieldComboBox(String billTypeID) throws Exception {
		// 取得单据类型在当前科目体系下的字段列表
		List fieldList = sysBillTypeService.getFieldByBillTypeViaCoaID(
				billTypeID, coaID);

		// 将fieldList排序（按field_code排序）
		Collections.sort(fieldList, new Comparator() {
			public int compare(Object o1, Object o2) {
				XMLData xd1 = (XMLData) o1;

				XMLData xd2 = (XMLData) o2;

				String s1 = xd1.get("field_code").toString();

				String s2 = xd2.get("field_code").toString();

				return s1.compareTo(s2);
			}
		});

		// 构造fieldList的RefModel
		String strRefModel = "";
		String cnName = "";
		// Each entry is "+" plus the lower-cased ele_code, "#", the lower-cased field_code, a
		// space and field_name. For example, DEPT, DEPT_CODE and 部门 give "+dept#dept_code 部门".
		// Every row needs all three keys non-null, or toString throws.
		for (int i = 0; i < fieldList.size(); i++) {
			strRefModel = strRefModel + "+"
					+ ((XMLData) fieldList.get(i)).get("ele_code")
									.toString().toLowerCase() + "#"
					+ ((XMLData) fieldList.get(i)).get("field_code")
									.toString().toLowerCase() + " "
					+ ((XMLData) fieldList.get(i)).get("field_name")
									.toString();
		}

		fieldCodeComb.setRefModel(strRefModel);

		// 强制刷新一下
		Object value = fieldCodeComb.getValue();
		fieldCodeComb.setValue(null);
		fieldCodeComb.setValue(value);
	}

	/**
	 * Rollable callback that returns the total row count for the roller. On a service error the
	 * stack trace is printed and the table and stored page stay unchanged. The count is 0 if the
	 * count query itself failed, or the fetched count if a later step failed.
	 */
	public int jump(int pageIndex, int pageRows) {
		int totalCount = 0;
		try {
			totalCount = sysBillTypeService.getRuleInfoTotalCount(eleRuleID);
			List list = sysBillTypeService.getRuleInfo(eleRuleID, pageIndex,
					pageRows);
			eleRuleInfoTable.setData(list);

			this.pageIndex = pageIndex;
			this.pageRows = pageRows;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return totalCount;
	}

	/**
	 * Null if OK never passed validation.
	 */
	public XMLData getInsertEleRuleData() {
		return insertEleRuleData;
	}

	public void setCoaID(String coaID) {
		this.coaID = coaID;
	}
}
