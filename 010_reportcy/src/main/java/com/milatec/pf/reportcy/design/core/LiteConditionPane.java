/*
 * Edits a condition as formula text in a wrapping text area. populate shows a formula condition's
 * string form and remembers that text. update compares the trimmed text with it and returns the
 * original object when nothing changed; otherwise it builds a new FormulaCondition from the text.
 * A non-formula condition shows as empty, and update always replaces it.
 */
package com.milatec.pf.reportcy.design.core;

import com.fr.data.condition.FormulaCondition;
import com.fr.report.Report;
import com.fr.report.cellElement.Formula;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * 简单条件的编辑: 条件写成一个公式(如 "$$$ > 100"). 没有改动时原来的条件不变.
 */
public class LiteConditionPane extends JPanel {
	private static final long serialVersionUID = 1L;

	/** 条件公式所在的报表 */
	private final Report report;

	private final JTextArea formulaArea = new JTextArea(3, 20);

	private Object condition;

	/**
	 * This is the text shown by the last populate, kept so update can tell whether the user
	 * changed it.
	 */
	private String populatedText = "";

	/**
	 * report 是条件公式所在的报表; isShowTitle 为真时显示标题.
	 */
	public LiteConditionPane(Report report, boolean isShowTitle) {
		super(new BorderLayout(0, 2));
		this.report = report;
		if (isShowTitle) {
			setBorder(BorderFactory.createTitledBorder("条件"));
		}
		add(new JLabel("条件公式:"), BorderLayout.NORTH);
		formulaArea.setLineWrap(true);
		add(new JScrollPane(formulaArea), BorderLayout.CENTER);
	}

	/**
	 * 显示条件; 公式条件显示其公式.
	 */
	public void populate(Object condition) {
		this.condition = condition;
		populatedText = condition instanceof FormulaCondition ? String.valueOf(condition) : "";
		formulaArea.setText(populatedText);
	}

	/**
	 * 编辑后的条件: 公式没有改动时是原来的公式条件, 否则是以新公式建立的公式条件.
	 */
	public FormulaCondition update() {
		String text = formulaArea.getText().trim();
		// Both sides are trimmed, so edits that only add or remove outer spaces keep the original
		// object; e.g. populated " a>1 " with "a>1" entered returns the original. Before any
		// populate the condition is null, so a new one is always built.
		if (condition instanceof FormulaCondition && text.equals(populatedText.trim())) {
			return (FormulaCondition) condition;
		}
		// An empty area yields a condition with an empty formula, not null.
		FormulaCondition formulaCondition = new FormulaCondition();
		formulaCondition.setFormula(new Formula(text));
		return formulaCondition;
	}
}
