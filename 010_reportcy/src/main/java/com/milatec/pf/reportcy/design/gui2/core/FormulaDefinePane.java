/*
 * Shows a function list and a variable list side by side and passes the text of a double-clicked
 * entry to the subclass through applyText. Each populate call refills the variable list and builds
 * a new Calculator. That Calculator gets report.clone() as its current report and each formula
 * parameter's value under its "$name" tag. Because populate replaces the calculator, callers
 * should fetch it with getCalculator after populate rather than keep an earlier one.
 */
package com.milatec.pf.reportcy.design.gui2.core;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.report.Report;
import com.fr.report.parameter.Parameter;
import com.fr.report.script.Calculator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 定义公式或脚本时用的选择面板: 左边是全部函数, 右边是报表变量和报表参数.
 * 双击一项时把它交给 applyText, 函数以 "NAME()" 的形式插入. populate 把报表的克隆和参数值设给计算器,
 * 校验时用 getCalculator 求值.
 */
public abstract class FormulaDefinePane extends JPanel {

	/**
	 * Replaced by each populate call, so an earlier reference sees neither the new report nor its
	 * parameters.
	 */
	private Calculator calculator = new Calculator();

	private DefaultListModel variableListModel = new DefaultListModel();

	public FormulaDefinePane() {
		setLayout(new GridLayout(1, 2, 4, 0));

		final JList functionList = new JList(FormulaDialog.getAllFunctionArray());
		functionList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && functionList.getSelectedValue() != null) {
					// A function name such as "SUM" is inserted as "SUM()", ready for arguments.
					applyText(functionList.getSelectedValue() + "()");
				}
			}
		});
		add(titled(new JScrollPane(functionList), DesignInter.getLocText("FormulaD-Function_name")));

		final JList variableList = new JList(variableListModel);
		variableList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && variableList.getSelectedValue() != null) {
					// Entries are strings, so toString yields the text as listed, for example
					// "$$page_number".
					applyText(variableList.getSelectedValue().toString());
				}
			}
		});
		add(titled(new JScrollPane(variableList), DesignInter.getLocText("Variables")));

		setPreferredSize(new Dimension(400, 160));
	}

	private static JPanel titled(JScrollPane scrollPane, String title) {
		JPanel pane = new JPanel(new BorderLayout());
		pane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title));
		pane.add(scrollPane, BorderLayout.CENTER);
		return pane;
	}

	/** Inserts text (a function "NAME()", a variable or "$parameter") where the user is editing. */
	public abstract void applyText(String text);

	/** Lists the report variables and the report's parameters, and gives both to the calculator. */
	public void populate(Report report) {
		variableListModel.removeAllElements();
		// The five built-in variables are listed every time, even when report is null.
		variableListModel.addElement("$$page_number");
		variableListModel.addElement("$$totalPage_number");
		variableListModel.addElement("$$detail_number");
		variableListModel.addElement("$$pageDetail_number");
		variableListModel.addElement("$$groupDetail_number");
		// A new calculator each time drops the values of an earlier report; with a null report it
		// stays empty.
		calculator = new Calculator();
		if (report == null) {
			return;
		}
		try {
			// If the clone fails, the error is logged and the calculator has no current report,
			// but the parameters are still listed and set.
			calculator.setCurrentReport((Report) report.clone());
		} catch (Exception e) {
			Log.logger.error("", e);
		}
		Parameter[] formulaParameters = report.getFormulaParameters();
		// A null parameter array just means no parameters are listed.
		for (int i = 0; formulaParameters != null && i < formulaParameters.length; i++) {
			// The same tag serves as list entry and calculator key, so parameter "region" is
			// listed as "$region" and evaluates to its value.
			String paramTag = "$" + formulaParameters[i].getName();
			variableListModel.addElement(paramTag);
			try {
				calculator.set(paramTag, formulaParameters[i].getValue());
			} catch (Exception e) {
				Log.logger.error("", e);
			}
		}
	}

	public Calculator getCalculator() {
		return calculator;
	}
}
