/*
 * A spinner whose text field is four columns wide. Its formatter refuses edits that do not parse
 * under the model's format, so only valid values can be typed.
 */
package com.milatec.pf.reportcy.design.summary.ui.columnsetui;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;

/**
 * 整数微调框: 只能输入数字.
 */
public class SummaryIntSpinner extends JSpinner {
	private static final long serialVersionUID = 1L;

	public SummaryIntSpinner(SpinnerModel model) {
		super(model);
		// Assumes the spinner's editor is a JSpinner.DefaultEditor, which the standard models
		// provide.
		JFormattedTextField textField = ((JSpinner.DefaultEditor) getEditor()).getTextField();
		textField.setColumns(4);
		((javax.swing.text.DefaultFormatter) textField.getFormatter()).setAllowsInvalid(false);
	}
}
