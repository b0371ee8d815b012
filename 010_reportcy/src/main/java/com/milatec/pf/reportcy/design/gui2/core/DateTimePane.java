/*
 * Panel holding one date spinner that shows year through second, used to read and set a single
 * Date.
 */
package com.milatec.pf.reportcy.design.gui2.core;

import java.awt.BorderLayout;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * 选择日期和时间的面板.
 */
public class DateTimePane extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JSpinner spinner = new JSpinner(new SpinnerDateModel());

	public DateTimePane() {
		super(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		// Only changes how the value is shown and typed; the model still holds a full Date.
		spinner.setEditor(new JSpinner.DateEditor(spinner, "yyyy-MM-dd HH:mm:ss"));
		add(spinner, BorderLayout.CENTER);
	}

	public Date getTime() {
		// The cast holds because a SpinnerDateModel only holds Date values.
		return (Date) spinner.getValue();
	}

	/**
	 * null 时为当前时间.
	 */
	public void setTime(Date time) {
		spinner.setValue(time == null ? new Date() : time);
	}
}
