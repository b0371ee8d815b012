/*
 * Builds a form for one report parameter with a name field, a type combo box and a card panel that
 * holds one value editor per type. When current-value editing is supported it also adds a formula
 * editor and a check box. The combo box index serves as the stored type code and as the card name,
 * so the type names, typeEditors and the cards must stay in the same 0 to 5 order. Both listeners
 * switch the visible card through showValueEditor. A caller fills the form with populate, checks
 * it with checkValid and reads a new parameter back with update.
 */
package com.milatec.pf.reportcy.design.dialog;

import com.milatec.pf.reportcy.design.core.componenteditor.BooleanEditor;
import com.milatec.pf.reportcy.design.core.componenteditor.DateEditor;
import com.milatec.pf.reportcy.design.core.componenteditor.Editor;
import com.milatec.pf.reportcy.design.core.componenteditor.FormulaEditor;
import com.milatec.pf.reportcy.design.core.componenteditor.NumberEditor;
import com.milatec.pf.reportcy.design.core.componenteditor.TextEditor;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.fr.base.core.GUICoreUtils;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;
import com.fr.report.cellElement.Formula;
import com.fr.report.parameter.ReportletParameter;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 编辑一个报表参数: 名称, 类型 (0 String, 1 Integer, 2 Float, 3 Double, 4 Boolean, 5 Date) 和值.
 * 支持当前值编辑器时, 值也可以是一个公式.
 */
public class ReportletParameterDialog extends BaseDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * The number of type codes; it sizes the name array and the editor array and bounds both
	 * loops, so a new type means raising it and filling the new slot everywhere.
	 */
	private static final int TYPE_COUNT = 6;

	private JTextField nameField = new JTextField();
	private JComboBox typeComboBox;
	private JCheckBox formulaCheckBox;
	/**
	 * Cards are named "0" to "5" after the type index, and "formula" for the formula editor.
	 */
	private JPanel valuePane = new JPanel(new CardLayout());
	private Editor[] typeEditors = new Editor[TYPE_COUNT];
	/**
	 * Stays null unless current-value editing is supported; formulaCheckBox is created in the same
	 * branch, so whenever the check box exists this editor does too.
	 */
	private FormulaEditor formulaEditor;

	/** A Frame owner gives a frame-owned dialog; any other window is taken as a Dialog. */
	public static ReportletParameterDialog showWindow(Window window, Report report, List columnNameClassList,
			boolean isSupportCurrentValueEditor) {
		if (window instanceof Frame) {
			return new ReportletParameterDialog((Frame) window, report, columnNameClassList, isSupportCurrentValueEditor);
		}
		// A window that is neither a Frame nor a Dialog fails this cast with a ClassCastException.
		return new ReportletParameterDialog((Dialog) window, report, columnNameClassList, isSupportCurrentValueEditor);
	}

	public ReportletParameterDialog(Frame owner, Report report, List columnNameClassList,
			boolean isSupportCurrentValueEditor) {
		super(owner);
		initComponents(report, columnNameClassList, isSupportCurrentValueEditor);
	}

	public ReportletParameterDialog(Dialog owner, Report report, List columnNameClassList,
			boolean isSupportCurrentValueEditor) {
		super(owner);
		initComponents(report, columnNameClassList, isSupportCurrentValueEditor);
	}

	private void initComponents(Report report, List columnNameClassList, boolean isSupportCurrentValueEditor) {
		super.initComponents();
		setTitle("参数");

		String[] typeNames = new String[TYPE_COUNT];
		for (int i = 0; i < TYPE_COUNT; i++) {
			// Entry i names type code i, so the selected index can be stored directly as the type;
			// index 3, for example, shows "Double".
			typeNames[i] = DesignUtils.parameterTypeToString(i);
		}
		typeComboBox = new JComboBox(typeNames);

		// Slot i must hold the editor for type code i; each number editor gets a zero of its own
		// class, Integer, Float or Double.
		typeEditors[0] = new TextEditor();
		typeEditors[1] = new NumberEditor(new Integer(0));
		typeEditors[2] = new NumberEditor(new Float(0));
		typeEditors[3] = new NumberEditor(new Double(0));
		typeEditors[4] = new BooleanEditor();
		typeEditors[5] = new DateEditor();
		for (int i = 0; i < TYPE_COUNT; i++) {
			valuePane.add(typeEditors[i], String.valueOf(i));
		}
		if (isSupportCurrentValueEditor) {
			formulaEditor = new FormulaEditor(report, columnNameClassList);
			valuePane.add(formulaEditor, "formula");
			formulaCheckBox = new JCheckBox("公式");
		}

		// One listener serves both the combo box and the formula check box, since a change in
		// either may need a different card.
		ItemListener showValueEditor = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				showValueEditor();
			}
		};
		typeComboBox.addItemListener(showValueEditor);

		JPanel labels = new JPanel(new GridLayout(3, 1, 0, 4));
		labels.add(new JLabel("名称:"));
		labels.add(new JLabel("类型:"));
		labels.add(new JLabel("值:"));
		JPanel fields = new JPanel(new GridLayout(3, 1, 0, 4));
		fields.add(nameField);
		fields.add(typeComboBox);
		JPanel valueRow = new JPanel(new BorderLayout(4, 0));
		valueRow.add(valuePane, BorderLayout.CENTER);
		// Only added when the check box exists, so without formula support the value row holds
		// just the card panel.
		if (formulaCheckBox != null) {
			formulaCheckBox.addItemListener(showValueEditor);
			valueRow.add(formulaCheckBox, BorderLayout.EAST);
		}
		fields.add(valueRow);

		JPanel centerPane = new JPanel(new BorderLayout(6, 0));
		centerPane.add(labels, BorderLayout.WEST);
		centerPane.add(fields, BorderLayout.CENTER);

		JPanel defaultPane = (JPanel) getContentPane();
		defaultPane.setLayout(new BorderLayout(4, 4));
		defaultPane.add(centerPane, BorderLayout.NORTH);
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		setSize(400, 170);
		GUICoreUtils.setWindowCenter(getOwner(), this);
		// Brings the shown card into line with the initial combo box selection before the dialog
		// is used.
		showValueEditor();
	}

	private boolean isFormula() {
		// A missing check box means formula support is off, which counts as not a formula.
		return formulaCheckBox != null && formulaCheckBox.isSelected();
	}

	private void showValueEditor() {
		// The formula card wins whenever the check box is ticked; with it clear and index 2
		// selected, card "2", the Float editor, is shown.
		String card = isFormula() ? "formula" : String.valueOf(typeComboBox.getSelectedIndex());
		((CardLayout) valuePane.getLayout()).show(valuePane, card);
	}

	public void populate(ReportletParameter parameter) {
		nameField.setText(parameter.getName() == null ? "" : parameter.getName());
		int type = parameter.getType();
		// Codes outside 0 to 5 fall back to 0, the String type; a stored type 7 shows as String.
		typeComboBox.setSelectedIndex(type >= 0 && type < TYPE_COUNT ? type : 0);
		Object value = parameter.getValue();
		// A Formula value goes to the formula editor only when formula support is on; any other
		// non-null value goes to the editor of the selected type, and a null value leaves the
		// editors unchanged.
		if (value instanceof Formula && formulaEditor != null) {
			formulaCheckBox.setSelected(true);
			formulaEditor.setValue(value);
		} else if (value != null) {
			typeEditors[typeComboBox.getSelectedIndex()].setValue(value);
		}
		// Needed because setSelectedIndex fires no item event when the index does not change, so
		// the card could otherwise stay as it was.
		showValueEditor();
	}

	public void checkValid() throws Exception {
		// A name of only spaces trims to length 0 and is rejected like an empty one.
		if (nameField.getText().trim().length() == 0) {
			throw new Exception("参数名称不能为空");
		}
	}

	/** A new parameter holding what the dialog shows. */
	public ReportletParameter update() {
		ReportletParameter parameter = new ReportletParameter();
		// The name is trimmed, so " region " is stored as "region".
		parameter.setName(nameField.getText().trim());
		parameter.setType(typeComboBox.getSelectedIndex());
		// Reads the formula editor when the check box is ticked, otherwise the editor whose index
		// matches the chosen type.
		parameter.setValue(isFormula() ? formulaEditor.getValue() : typeEditors[typeComboBox.getSelectedIndex()].getValue());
		return parameter;
	}
}
