/*
 * A modal dialog that lets a user build, save and delete advanced query conditions for one query
 * panel, identified by a user id and a ui code. The user picks a field defined in the panel's XML,
 * an operator and a value, and each step is appended to three parallel strings: the display text
 * shown in the text area, the condition text with its values delimited by two quote characters,
 * and a check string that keeps only parentheses, and/or and a " 1=1 " placeholder per term. The
 * server validates the check string before the nested save dialog asks for a name and a public
 * flag and stores the condition. Saved conditions are loaded into a table, where a click reloads
 * one and delete removes it. After a delete or a save, the query panel's condition combo is
 * updated to match.
 */
package com.milatec.pf.gl.systemmanager.uiconfigure.ui;

import com.milatec.pf.control.Control;
import com.milatec.pf.control.FBlankPanel;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FComboBoxModel;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FIntegerField;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.gl.viewer.FQueryPanel;
import com.milatec.pf.gl.viewer.FViewTools;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class UIQueryConditionSetDialog extends FDialog {
	private static final long serialVersionUID = 1L;

	private FQueryPanel panel = null;

	FComboBox conditionCbx = null;

	private String ui_code = "";

	private String user_id = "";

	/**
	 * Takes conditionCbx from the query panel, so that panel must contain a "conditionCbx" combo,
	 * because delete and save both write to it. init() runs last, after ui_code and user_id are
	 * set, because it loads the condition table with them.
	 */
	public UIQueryConditionSetDialog(FQueryPanel panel, String ui_code,
			String user_id) {

		super(Global.mainFrame, "高级动态查询条件设置", true);
		this.panel = panel;

		this.conditionCbx = (FComboBox) panel.getSubControl("conditionCbx");
		this.ui_code = ui_code;
		this.user_id = user_id;
		init();
	}

	/**
	 * Root panel built from the XML descriptor; refreshUI looks up "panel_otherCondition" through
	 * it on every field change.
	 */
	private FPanel basePanel = null;

	private FComboBox combo_element = null;

	private FComboBox combo_element_condition = null;

	private FButton btn_elementOK;

	private FButton btn_leftcc;

	private FButton btn_rightcc;

	private FButton btn_and;

	private FButton btn_or;

	private FButton btn_clean;

	private FButton btn_delete;

	private FButton btn_save;

	private FButton btn_exit;

	/**
	 * Display text of the condition being built; it is kept equal to conditionDispValue by every
	 * button that edits the condition.
	 */
	FTextArea textArea = null;

	String conditionDispValue = "";

	String conditionValue = "";

	/**
	 * Mirror of conditionValue with every field term replaced by " 1=1 ", so the server can check
	 * the parenthesis and and/or structure without the field values.
	 */
	String checkString = "";

	FTable table_condition = null;

	/**
	 * Input that holds the value for the next term; it starts as the descriptor's "other_field"
	 * and refreshUI replaces it whenever another field is chosen.
	 */
	private Control valueControl = null;

	/**
	 * Kept as the text "true" or "false" because the save dialog passes it straight to the public
	 * checkbox's setValue.
	 */
	String is_public = "false";

	private void init() {
		try {

			// Every id read through getSubControl below must exist in this descriptor, or the cast
			// or the call after it fails and the catch at the end of init reports the failure.
			UIControlFactory uiControlFactory = new UIControlFactory(
					"com/milatec/pf/gl/systemmanager/uiconfigure/ui/QueryConditionSetDialog.xml",
					false);

			basePanel = (FPanel) uiControlFactory.createControlById("panel_main");

			this.getContentPane().add(basePanel);

			combo_element = (FComboBox) basePanel
					.getSubControl("combo_element");


			// The field combo is filled before its listener is attached, so filling it does not
			// trigger refreshUI.
			setRefModel(combo_element);
			valueControl = basePanel.getSubControl("other_field");
			// The listener reads btn_elementOK, which is only assigned further down in init, so no
			// value change may reach it before that assignment.
			combo_element.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent vce) {

					Object obj = combo_element.getValue();
					Element e = (Element)obj;
					refreshUI(e);
					
					if(combo_element.getValue()!=null){
						btn_elementOK.setEnabled(true);
					}
					
					return;
				}
			});

			combo_element_condition = (FComboBox) basePanel
					.getSubControl("combo_element_condition");

			textArea = (FTextArea) basePanel.getSubControl("tarea_condition");

			btn_elementOK = (FButton) basePanel
					.getSubControl("btn_elementOK");
			btn_elementOK.setMargin(new Insets(0, 0, 0, 0));
			// checkValue both validates the input and stores its text in value, and
			// setConditonData reads that field, so the check must come first.
			btn_elementOK.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					if (!checkValue(valueControl)) {
						MessageBox.msgBox(Global.mainFrame, "请输入值!",
								2);
						return;
					}
					setConditonData();
				}
			});

			btn_leftcc = (FButton) basePanel
					.getSubControl("btn_leftcc");
			btn_leftcc.setMargin(new Insets(0, 0, 0, 0));
			// The parenthesis is appended unchanged to all three strings, so the check string
			// keeps the same nesting as the real condition.
			btn_leftcc.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					textArea.setValue(textArea.getValue() + "(");
					conditionDispValue = conditionDispValue + "(";
					conditionValue = conditionValue + "(";
					checkString = checkString + "(";
				}
			});

			btn_rightcc = (FButton) basePanel
					.getSubControl("btn_rightcc");
			btn_rightcc.setMargin(new Insets(0, 0, 0, 0));
			btn_rightcc.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					textArea.setValue(textArea.getValue() + ")");
					conditionDispValue = conditionDispValue + ")";
					conditionValue = conditionValue + ")";
					checkString = checkString + ")";
				}
			});

			btn_and = (FButton) basePanel
					.getSubControl("btn_and");
			btn_and.setMargin(new Insets(0, 0, 0, 0));
			// The display text gets a localized word while the condition and check strings get the
			// SQL keyword. The surrounding spaces keep it apart from the terms on either side.
			btn_and.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					textArea.setValue(textArea.getValue() + " 并且 ");
					conditionDispValue = conditionDispValue + " 并且 ";
					conditionValue = conditionValue + " and ";
					checkString = checkString + " and ";
				}
			});
			btn_or = (FButton) basePanel
					.getSubControl("btn_or");
			btn_or.setMargin(new Insets(0, 0, 0, 0));
			btn_or.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					textArea.setValue(textArea.getValue() + " 或者 ");
					conditionDispValue = conditionDispValue + " 或者 ";
					conditionValue = conditionValue + " or ";
					checkString = checkString + " or ";
				}
			});
			btn_clean = (FButton) basePanel
					.getSubControl("btn_clean");
			// Resets all three strings together; clearing only the text area would leave old terms
			// in the condition that gets saved.
			btn_clean.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					conditionValue = "";
					conditionDispValue = "";
					checkString = "";
					textArea.setValue("");
				}
			});
			btn_delete = (FButton) basePanel
					.getSubControl("btn_delete");
			btn_delete.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					deleteCondition();
				}
			});
			btn_save = (FButton) basePanel
					.getSubControl("btn_save");
			// Saving needs a non-empty display text and a check string the server accepts. For
			// example, pressing "(", adding a term, pressing or, adding a term and pressing ")"
			// gives "( 1=1  or  1=1 )".
			btn_save.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if ((textArea.getValue() == null)
							|| textArea.getValue().toString().equals("")) {
						MessageBox.msgBox(Global.mainFrame, "请添加条件内容！",
								2);
						return;
					}

					try {

						FViewTools.getIUIConfigure()
								.checkSearchConditionAvailability(checkString);

					} catch (AppException ea) {
						MessageBox mes = new MessageBox("条件的逻辑关系不合法！",
								(ea.getMessage()), 1,
								3);
						mes.setVisible(true);

						return;
					}
					new SaveConditionDialog(UIQueryConditionSetDialog.this);

				}
			});
			btn_exit = (FButton) basePanel
					.getSubControl("btn_exit");
			btn_exit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			});

			// Loads this user's conditions for the ui code; the same list serves as the source for
			// duplicate-name checks when saving.
			table_condition = (FTable) basePanel
					.getSubControl("table_condition");
			List conditionList = null;
			conditionList = FViewTools.getIUIConfigure()
					.getAdvanceQueryConditions(user_id, ui_code);

			table_condition.setData(conditionList);

			// Loading a saved row replaces the condition being built instead of appending to it.
			table_condition.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					XMLData data = table_condition
							.getCurrentRow();
					textArea.setValue(data.get("condition_disp_value"));
					// Every quote in the stored condition text is doubled, so a stored ''abc''
					// becomes ''''abc''''.
					conditionValue = (String) data.get("condition_value");
					conditionValue = conditionValue.replaceAll("'", "''");
					conditionDispValue = (String) data
							.get("condition_disp_value");
					// A loaded condition counts as a single valid term in the check string, so
					// and/or clicks after it still produce a structure that can be checked.
					checkString = " 1=1 ";
					if ("1".equals(data.get("is_public"))) {
						is_public = "true";
					} else {
						is_public = "false";
					}
				}
			});

			// Clears the field selection so no field is chosen when the dialog opens.
			combo_element.setValue(null);

			this.setResizable(false);
			this.setSize(600, 400);

			Tools.centerWindow(this);
			this.setVisible(true);

		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
			MessageBox mes = new MessageBox("初始化失败！", (e.getMessage()),
					1, 1);
			mes.setVisible(true);
		}

	}

	/**
	 * Fills the field combo from the query panel's XML. Only child elements whose tag is
	 * treeassist, int, decimal, datetime, text or combobox (compared case-insensitively) are kept.
	 * Each element itself becomes the item value and its title attribute the shown name. With no
	 * XML, the method returns without setting a model; a parse error is only printed.
	 */
	private void setRefModel(FComboBox cob) {
		if (panel == null || panel.getXml() == null
				|| "".equalsIgnoreCase(panel.getXml())) {
			return;
		}
		try {
			Document doc = DocumentHelper.parseText(panel.getXml());
			Element rootE = doc.getRootElement();
			List elements = rootE.elements();
			List elementsL = new ArrayList();
			for (int i = 0; elements != null && i < elements.size(); i++) {
				Element e = (Element) elements.get(i);
				String subControlName = e.getName();
				if ("treeassist".equalsIgnoreCase(subControlName)
						|| "int".equalsIgnoreCase(subControlName)
						|| "decimal".equalsIgnoreCase(subControlName)
						|| "datetime".equalsIgnoreCase(subControlName)
						|| "text".equalsIgnoreCase(subControlName)
						|| "combobox".equalsIgnoreCase(subControlName))
					elementsL.add(e);
			}
			String[] dispName = new String[elementsL.size()];
			Vector vec = new Vector();
			for (int i = 0; i < elementsL.size(); i++) {
				Element e = (Element) elementsL.get(i);
				vec.add(e);
				dispName[i] = e.attributeValue("title");
			}
			cob.setRefModel(vec, dispName);
		} catch (DocumentException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Replaces the single input in "panel_otherCondition" with a new control that matches the
	 * chosen field's tag, and makes it the current valueControl. A null element or an unknown tag
	 * leaves valueControl as it was.
	 */
	private void refreshUI(Element e) {
		if (e == null)
			return;
		FPanel panel_otherCondition = (FPanel) basePanel
				.getSubControl("panel_otherCondition");
		String subControlName = e.getName();
		if ("treeassist".equalsIgnoreCase(subControlName)) {
			panel_otherCondition.removeAllSubControls();
			// The layout is cleared and then set again, so each field change starts from a fresh
			// one-column layout.
			panel_otherCondition.setLayout(null);
			panel_otherCondition.setLayout(new RowPreferedLayout(1));
			FTreeAssistInput subControl = new FTreeAssistInput();
			subControl.setTitleVisible(false);
			String source = e.attributeValue("source");
			if (source != null && !"".equalsIgnoreCase(source))
				subControl.setSource(source.toUpperCase());

			panel_otherCondition.addControl(subControl, new TableConstraints(1,
					1));
			valueControl = subControl;
		} else if ("text".equalsIgnoreCase(subControlName)) {
			panel_otherCondition.removeAllSubControls();
			panel_otherCondition.setLayout(null);
			panel_otherCondition.setLayout(new RowPreferedLayout(1));
			FTextField subControl = new FTextField();
			subControl.setTitleVisible(false);
			panel_otherCondition.addControl(subControl, new TableConstraints(1,
					1));
			valueControl = subControl;
		} else if ("int".equalsIgnoreCase(subControlName)) {
			panel_otherCondition.removeAllSubControls();
			panel_otherCondition.setLayout(null);
			panel_otherCondition.setLayout(new RowPreferedLayout(1));
			FIntegerField subControl = new FIntegerField();
			subControl.setTitleVisible(false);
			panel_otherCondition.addControl(subControl, new TableConstraints(1,
					1));
			valueControl = subControl;
		} else if ("decimal".equalsIgnoreCase(subControlName)) {
			panel_otherCondition.removeAllSubControls();
			panel_otherCondition.setLayout(null);
			panel_otherCondition.setLayout(new RowPreferedLayout(1));
			FDecimalField subControl = new FDecimalField();
			subControl.setTitleVisible(false);

			panel_otherCondition.addControl(subControl, new TableConstraints(1,
					1));
			valueControl = subControl;
		} else if ("combobox".equalsIgnoreCase(subControlName)) {
			panel_otherCondition.removeAllSubControls();
			panel_otherCondition.setLayout(null);
			panel_otherCondition.setLayout(new RowPreferedLayout(1));

			FComboBox subControl = new FComboBox();
			subControl.setTitleVisible(false);
			// The new combo shares the choice model of the query panel's combo with the same id,
			// so its values and names match that panel; that combo must exist there.
			FComboBoxModel model = (FComboBoxModel) ((FComboBox) panel.getSubControl(e
					.attributeValue("id"))).getRefModel();
			subControl.setRefModel(model);
			panel_otherCondition.addControl(subControl, new TableConstraints(1,
					1));
			valueControl = subControl;
		} else if ("datetime".equalsIgnoreCase(subControlName)) {
			panel_otherCondition.removeAllSubControls();
			panel_otherCondition.setLayout(null);
			panel_otherCondition.setLayout(new RowPreferedLayout(1));
			FTimeChooser subControl = new FTimeChooser();
			subControl.setTitleVisible(false);
			panel_otherCondition.addControl(subControl, new TableConstraints(1,
					1));
			valueControl = subControl;
		}
		panel_otherCondition.updateUI();
	}

	// Reads the control's value via its getValue method and stores it in value
	private boolean checkValue(Control control) {
		// Returns false for a null or empty value, and value is reset first so a failed check
		// leaves nothing stale. If reflection throws, the trace is printed and the method returns
		// true with value still "".
		boolean returnFlag = true;
		value = "";
		try {
			Method m = control.getClass().getMethod("getValue");
			Object obj = m.invoke(control);
			if (obj != null && !"".equals(obj)) {
				value = obj.toString();
			} else
				returnFlag = false;
		} catch (SecurityException e1) {
			e1.printStackTrace();
		} catch (NoSuchMethodException e2) {
			e2.printStackTrace();
		} catch (IllegalArgumentException e3) {
			e3.printStackTrace();
		} catch (IllegalAccessException e4) {
			e4.printStackTrace();
		} catch (InvocationTargetException e5) {
			e5.printStackTrace();
		}
		return returnFlag;
	}

	/**
	 * Text of the last value checked by checkValue; setConditonData reads it for the combobox,
	 * text, int, decimal and datetime terms.
	 */
	private String value = "";

	/**
	 * Created by SaveConditionDialog, which also reads it back when saving.
	 */
	private FTextField textConditionName = null;

	private FCheckBox isPublic = null;

	// Quotes inside a value are doubled at the same level as the ''...'' delimiters
	private String escapeLiteral(String text) {
		if (text == null)
			return null;
		return text.replaceAll("'", "''''");
	}

	/**
	 * Appends one term built from the chosen field, operator and value to the three strings. Tags
	 * are matched exactly in lower case, so an element accepted in another case by setRefModel
	 * matches no branch and only the text area is refreshed. For a text field "name" with operator
	 * code 8 and value a'b, the condition gains " name like ''%a''''b%'' ".
	 */
	private void setConditonData() {
		Element e = (Element) combo_element.getValue();
		String type = e.getName();
		if (type.equals("combobox")) {
			conditionValue = conditionValue + " " + e.attributeValue("id")
					+ " "
					+ switchSymbol(combo_element_condition.getValue()
							.toString())
					+ " ''"
					+ escapeLiteral(getSwitchedValue(combo_element_condition.getValue()
							.toString(), value)) + "'' ";
			// For a combo, the condition uses the raw selected value while the display shows the
			// model's name for that value.
			conditionDispValue = conditionDispValue + " "
					+ e.attributeValue("title") + " "
					+ combo_element_condition.getText() + " "
					+ ((FComboBox) valueControl).getRefModel()
							.getNameByValue(
									((FComboBox) valueControl).getValue()
											.toString()) + " ";
			checkString = checkString + " 1=1 ";
		} else if (type.equals("treeassist")) {

			XMLData selectData = ((FTreeAssistInput) valueControl)
					.getSelectedData();
			// The suffix of the field id chooses which part of the tree selection goes into the
			// condition: the control's value for "_id", chr_code for "_code" and chr_name
			// otherwise. The display always shows chr_name.
			String field_name = e.attributeValue("id");
			if (field_name.endsWith("_id"))
				value = ((FTreeAssistInput) valueControl).getValue().toString();
			else if (field_name.endsWith("_code"))
				value = (String) selectData.get("chr_code");
			else
				value = (String) selectData.get("chr_name");

			conditionValue = conditionValue
					+ " "
					+ field_name
					+ " "
					+ switchSymbol(combo_element_condition.getValue()
							.toString())
					+ " ''"
					+ escapeLiteral(getSwitchedValue(combo_element_condition.getValue()
							.toString(), value)) + "'' ";
			conditionDispValue = conditionDispValue + " "
					+ e.attributeValue("title") + " "
					+ combo_element_condition.getText() + " "
					+ ((FTreeAssistInput) valueControl).getSelectedData().get(
							"chr_name").toString() + " ";
			checkString = checkString + " 1=1 ";
		} else if (type.equals("text")) {
			conditionValue = conditionValue + " " + e.attributeValue("id")
					+ " "
					+ switchSymbol(combo_element_condition.getValue()
							.toString())
					+ " ''"
					+ escapeLiteral(getSwitchedValue(combo_element_condition.getValue()
							.toString(), value)) + "'' ";
			conditionDispValue = conditionDispValue + " "
					+ e.attributeValue("title") + " "
					+ combo_element_condition.getText() + " "
					+ ((FTextField) valueControl).getValue().toString() + " ";
			checkString = checkString + " 1=1 ";
		} else if (type.equals("int")) {

			// Numbers are written unquoted unless a like operator is used. Code 1 with value 5
			// gives " qty < 5" with no trailing space, and the next and/or supplies the space.
			conditionValue = conditionValue
					+ " "
					+ e.attributeValue("id")
					+ " "
					+ switchSymbol(combo_element_condition.getValue()
							.toString())
					+ " "
					+ numericOperand(combo_element_condition.getValue()
							.toString(), value);
			conditionDispValue = conditionDispValue + " "
					+ e.attributeValue("title") + " "
					+ combo_element_condition.getText() + " "
					+ ((FIntegerField) valueControl).getValue().toString()
					+ " ";

			checkString = checkString + " 1=1 ";
		} else if (type.equals("decimal")) {

			conditionValue = conditionValue
					+ " "
					+ e.attributeValue("id")
					+ " "
					+ switchSymbol(combo_element_condition.getValue()
							.toString())
					+ " "
					+ numericOperand(combo_element_condition.getValue()
							.toString(), value);
			conditionDispValue = conditionDispValue + " "
					+ e.attributeValue("title") + " "
					+ combo_element_condition.getText() + " "
					+ ((FDecimalField) valueControl).getValue().toString()
					+ " ";
			checkString = checkString + " 1=1 ";
		} else if (type.equals("datetime")) {

			conditionValue = conditionValue + " " + e.attributeValue("id")
					+ " "
					+ switchSymbol(combo_element_condition.getValue()
							.toString())
					+ " ''"
					+ escapeLiteral(getSwitchedValue(combo_element_condition.getValue()
							.toString(), value)) + "'' ";
			conditionDispValue = conditionDispValue + " "
					+ e.attributeValue("title") + " "
					+ combo_element_condition.getText() + " "
					+ ((FTimeChooser) valueControl).getValue().toString() + " ";
			checkString = checkString + " 1=1 ";
		}
		// The text area is replaced by the whole display string, not appended to, because
		// conditionDispValue already holds every earlier step.
		textArea.setValue(conditionDispValue);
	}

	// Maps the operator code of the condition combo to its SQL operator
	private String switchSymbol(String sign) {
		// Codes with no match fall back to "="; for example, "3" gives "<=" and "7" gives "like".
		String str = "=";
		if (sign.equals("0"))
			str = "=";
		else if (sign.equals("1"))
			str = "<";
		else if (sign.equals("2"))
			str = ">";
		else if (sign.equals("3"))
			str = "<=";
		else if (sign.equals("4"))
			str = ">=";
		else if (sign.equals("5"))
			str = "<>";
		else if (sign.equals("6") || sign.equals("7") || sign.equals("8"))
			str = "like";
		return str;
	}

	// Adds the like wildcards for the operator codes 6, 7 and 8
	private String getSwitchedValue(String sign, String value) {
		// Any code other than 6, 7 and 8 returns the value unchanged; with value ab, code 6 gives
		// ab% and code 8 gives %ab%.
		if (sign.equals("6")) {
			value = value + "%";
		} else if (sign.equals("7")) {
			value = "%" + value;
		} else if (sign.equals("8")) {
			value = "%" + value + "%";
		}
		return value;
	}

	// Quotes a numeric value for the like operators, whose wildcards need a string literal
	private String numericOperand(String sign, String value) {
		String switched = getSwitchedValue(sign, value);
		// Code 8 with value 5 returns ''%5%'', while code 2 with value 5 returns just 5.
		if ("like".equals(switchSymbol(sign)))
			return "''" + switched + "''";
		return switched;
	}

	/**
	 * Deletes the current table row only when a row is highlighted and the row's user_id equals
	 * this user. A public condition set by another user is refused with a message.
	 */
	private void deleteCondition() {

		if (table_condition.getHighLightRows().size() == 0) {
			MessageBox.msgBox(Global.mainFrame, "请选择要删除的条件！",
					2);
			return;
		}

		try {
			XMLData map = table_condition
					.getCurrentRow();
			if (user_id.equals(map.get("user_id"))) {
				String name = map.get("condition_name").toString();
				MessageBox mes = new MessageBox("确定删除选中的条件？",
						2, 3);
				mes.setVisible(true);
				// Only a confirmation result of 1 goes on to delete. The server call comes before
				// the local row removal, so if it throws, the table keeps the row and the catch
				// shows the error.
				if (mes.getResult() == 1) {
					FViewTools.getIUIConfigure().deleteAdvanceQueryConditions(
							name, user_id, ui_code);
					table_condition.deleteRow(table_condition
							.getCurrentRowIndex());
					textArea.setValue("");

					conditionValue = "";
					conditionDispValue = "";
					checkString = "";
					// Rebuilds the query panel's condition combo from the rows left in the table,
					// each row as the value and its condition_name as the shown name, then selects
					// the first entry if there is one.
					List conditionList = null;
					conditionList = table_condition.getData();
					int listSize = 0;
					if (conditionList != null) {
						listSize = conditionList.size();
					}
					String[] dispName = new String[listSize];
					Vector vec = new Vector();
					for (int i = 0; i < listSize; i++) {
						Map tempMap = (Map) conditionList.get(i);
						vec.add(tempMap);
						dispName[i] = (String) tempMap.get("condition_name");
					}
					conditionCbx.setRefModel(vec, dispName);
					if (listSize > 0) {
						conditionCbx.setSelectedIndex(0);
					}
					MessageBox.msgBox(Global.mainFrame, "删除成功！",
							2);
				}
			} else {
				MessageBox.msgBox(Global.mainFrame,
						"该查询条件是其他用户设置的公用条件,没有权限进行操作！",
						2);
				return;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			MessageBox mes = new MessageBox("删除失败！", (e1.getMessage()),
					1, 1);
			mes.setVisible(true);
		}
	}

	/**
	 * Static nested dialog that works through an explicit reference to the outer dialog. It
	 * creates the outer textConditionName and isPublic fields and reads the condition strings,
	 * user id and ui code from it.
	 */
	static class SaveConditionDialog extends FDialog {
		private static final long serialVersionUID = 1L;

		private final UIQueryConditionSetDialog dialog;

		public SaveConditionDialog(UIQueryConditionSetDialog dialog) {
			super(Global.mainFrame, "", true);
			this.dialog = dialog;
			jInit();
		}


		private void jInit() {

			FPanel basePanel = new FPanel();
			basePanel.setInsets(new Insets(10, 6, 10, 6));
			RowPreferedLayout layOut = new RowPreferedLayout(10);
			layOut.setColumnGap(5);
			layOut.setRowGap(10);
			basePanel.setLayout(layOut);
			dialog.textConditionName = new FTextField();
			dialog.textConditionName.setTitle("条件名称：");
			dialog.textConditionName.setTitleAdapting(true);

			basePanel.add(dialog.textConditionName, new TableConstraints(1, 10));

			dialog.isPublic = new FCheckBox();
			dialog.isPublic.setTitle("是否公用：");
			dialog.isPublic.setTitleAdapting(true);
			// The checkbox starts from is_public, so re-saving a loaded public condition starts
			// with the box checked.
			dialog.isPublic.setValue(dialog.is_public);
			basePanel.add(dialog.isPublic, new TableConstraints(1, 4));

			basePanel.add(new FBlankPanel(), new TableConstraints(1, 2));

			FButton btn_ok = new FButton();
			btn_ok.setMargin(new Insets(0, 0, 0, 0));
			btn_ok.setTitle("确定");
			btn_ok.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					saveAction();
				}
			});
			basePanel.add(btn_ok, new TableConstraints(1, 2));

			FButton btn_cancle = new FButton();
			btn_cancle.setMargin(new Insets(0, 0, 0, 0));
			btn_cancle.setTitle("取消");
			btn_cancle.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			});

			basePanel.add(btn_cancle, new TableConstraints(1, 2));
			this.getContentPane().add(basePanel);
			this.setSize(220, 100);
			this.setResizable(false);
			Toolkit kit = Toolkit.getDefaultToolkit();
			Dimension screenSize = kit.getScreenSize();
			this
					.setLocation((screenSize.width - 240) / 2,
							(screenSize.height - 120) / 2);
			this.setTitle("保存");
			this.setVisible(true);
		}

		/**
		 * The name is required and compared exactly against every condition_name in the table,
		 * including public conditions of other users listed there. A match blocks the save.
		 */
		final void saveAction() {
			boolean cancelFlag = true;
			if (cancelFlag) {
				if (dialog.textConditionName.getValue() == null
						|| "".equals(dialog.textConditionName.getValue())) {
					MessageBox.msgBox(Global.mainFrame, "请输入条件名称！",
							2);
					return;
				}
				boolean sameFlag = false;
				String conditionName = dialog.textConditionName.getValue()
						.toString();
				List conditionList = dialog.table_condition.getData();
				for (int i = 0; conditionList != null && i < conditionList.size(); i++) {
					Map map = (Map) conditionList.get(i);
					if (conditionName.equals(map.get("condition_name"))) {
						sameFlag = true;
					}
				}
				if (sameFlag) {
					MessageBox mes = new MessageBox("条件名称重复，请重新录入",
							2);
					mes.setVisible(true);
					return;
				}

				try {
					XMLData data = new XMLData();
					data.put("condition_name", conditionName);
					data.put("condition_value", dialog.conditionValue);
					data.put("condition_disp_value", dialog.conditionDispValue);
					data.put("user_id", dialog.user_id);
					data.put("ui_code", dialog.ui_code);
					// The checkbox value is cast to Boolean and stored as "1" or "0", the same
					// values the row-click handler reads back.
					if (((Boolean) dialog.isPublic.getValue()).booleanValue()) {
						data.put("is_public", Integer.toString(1));
					} else {
						data.put("is_public", Integer.toString(0));
					}

					FViewTools.getIUIConfigure()
							.addAdvanceQueryConditions(data);

					MessageBox.msgBox(Global.mainFrame, "保存成功！",
							2);
					// After a successful save, the table is reloaded and the three strings
					// cleared. The new entry is then put first in the query panel's combo and
					// selected, using the same data that was sent to the server.
					refreshConditonList();
					dialog.conditionCbx.insertItemAt(data, conditionName, 0);
					dialog.conditionCbx.setSelectedIndex(0);
					dispose();
				} catch (Exception e1) {
					MessageBox mes = new MessageBox("保存失败！",
							(e1.getMessage()), 1,
							1);
					mes.setVisible(true);
				}
			}
		}

		/**
		 * Reloads the table from the server and clears the condition being built. An exception is
		 * only printed, leaving the table and strings as they were.
		 */
		public void refreshConditonList() {
			try {

				List conditionList = FViewTools.getIUIConfigure()
						.getAdvanceQueryConditions(dialog.user_id,
								dialog.ui_code);

				dialog.table_condition.setData(conditionList);
				dialog.textArea.setValue("");
				dialog.conditionValue = "";
				dialog.conditionDispValue = "";
				dialog.checkString = "";
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
