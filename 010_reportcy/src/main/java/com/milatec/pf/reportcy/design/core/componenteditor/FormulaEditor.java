/*
 * Shows a formula as text in a read-only field, with a "..." button beside it that opens a
 * FormulaDialog filled with the report and the current formula. When the dialog ends with OK, the
 * formula it returns replaces the stored one and the field text through setValue. getValue hands
 * back the stored Formula object. The two constructors build the same panel; only the two-argument
 * one passes the column list on to the dialog.
 */
package com.milatec.pf.reportcy.design.core.componenteditor;

import com.milatec.pf.reportcy.design.gui2.core.FormulaDialog;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.report.Report;
import com.fr.report.cellElement.Formula;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class FormulaEditor extends Editor {

	private Report report;

	private List columnNameClassList;

	/**
	 * Starts as an empty formula, which is what the dialog is filled with on the first button
	 * press unless setValue has replaced it.
	 */
	private Formula formula = new Formula("");

	private JTextField currentTextField;

	public FormulaEditor(Report report) {
		this.report = report;

		this.columnNameClassList = columnNameClassList;

		setLayout(new java.awt.BorderLayout());

		JPanel editPane = new JPanel();

		editPane.setLayout(new java.awt.BorderLayout(2, 0));

		currentTextField = new JTextField("=");

		editPane.add(currentTextField, java.awt.BorderLayout.CENTER);

		// Typing is blocked, so the field can only change through the dialog or setValue and
		// always shows the stored formula.
		currentTextField.setEditable(false);

		JButton button = new JButton("...");

		editPane.add(button, java.awt.BorderLayout.EAST);

		button.setToolTipText(DesignInter.getLocText("Formula") + "...");

		// The button is fixed at 25 pixels wide and takes the text field's preferred height, so
		// both sit at the same height in the row.
		button.setPreferredSize(new java.awt.Dimension(25, currentTextField
				.getPreferredSize().height));

		button.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				FormulaDialog formulaDialog = FormulaDialog
						.showWindow(SwingUtilities
								.getWindowAncestor(FormulaEditor.this));

				formulaDialog.populate(report, formula);

				formulaDialog.setVisible(true);

				// Only an OK return value replaces the formula; any other result leaves the stored
				// formula and the shown text as they were.
				if (formulaDialog.getReturnValue() == JOptionPane.OK_OPTION) {

					formula = formulaDialog.update();

					setValue(formula);

				}

			}

		});

		add(editPane, java.awt.BorderLayout.CENTER);

		// Replaces the "=" placeholder with the text of the initial empty formula, so field and
		// stored value agree from the start.
		setValue(formula);

	}

	public FormulaEditor(Report report,List columnNameClassList) {
		this.report = report;

		this.columnNameClassList = columnNameClassList;

		setLayout(new java.awt.BorderLayout());

		JPanel editPane = new JPanel();

		editPane.setLayout(new java.awt.BorderLayout(2, 0));

		currentTextField = new JTextField("=");

		editPane.add(currentTextField, java.awt.BorderLayout.CENTER);

		currentTextField.setEditable(false);

		JButton button = new JButton("...");

		editPane.add(button, java.awt.BorderLayout.EAST);

		button.setToolTipText(DesignInter.getLocText("Formula") + "...");

		button.setPreferredSize(new java.awt.Dimension(25, currentTextField
				.getPreferredSize().height));

		button.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				FormulaDialog formulaDialog = FormulaDialog
						.showWindow(SwingUtilities
								.getWindowAncestor(FormulaEditor.this));

				// Unlike the one-argument constructor, the dialog also gets the column list given
				// to this constructor.
				formulaDialog.populate(report,FormulaEditor.this.columnNameClassList, formula);

				formulaDialog.setVisible(true);

				if (formulaDialog.getReturnValue() == JOptionPane.OK_OPTION) {

					formula = formulaDialog.update();

					setValue(formula);

					formulaDialog.getSettingFormulaNote();

				}

			}

		});

		add(editPane, java.awt.BorderLayout.CENTER);

		setValue(formula);

	}
	
	public Object getValue() {

		return formula;

	}

	public void setValue(Object value) {

		// Anything that is not a Formula, null included, is ignored and leaves both the stored
		// formula and the text unchanged.
		if (value instanceof Formula) {

			formula = (Formula) value;

			currentTextField.setText(value.toString());

		}

	}

}
