/*
 * Shows a test panel in a fixed 500 by 300 dialog at screen position 300,300, for a report held in
 * a static field. showDialog stores the report first because createPanel reads it through
 * getReport. initComponents puts the same panel into the BasePane center area. The report must be
 * a GroupReport, or the cast in createPanel throws ClassCastException.
 */
package com.milatec.pf.reportcy.summary.summaryset.ui;

import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.summary.ui.core.SummaryReportPane;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class ShowHeadAreaPane extends BasePane {
	/**
	 * Static, so the last report passed to showDialog is what every later panel uses.
	 */
	private static Report report;
	private static final long serialVersionUID = 5286399520338174156L;



	public void initComponents() {

		super.initComponents();

		JPanel contentPane = createCenterPane();

		contentPane.setLayout(new BorderLayout());

		contentPane.add(createPanel(), BorderLayout.CENTER);

	}

	private static JComponent createPanel() {

		JPanel panel = new JPanel();
		// The summary pane is built from the stored report but is not added to the panel.
		new SummaryReportPane((GroupReport) getReport());

		panel.add(new JButton("test222"), BorderLayout.CENTER);
		return panel;
	}

	public static void showDialog(Report report) {
		setReport(report);
		JDialog dia = new JDialog();

		dia.getContentPane().add(createPanel(), BorderLayout.CENTER);

		dia.setSize(500, 300);
		dia.setLocation(300, 300);
		dia.setVisible(true);

	}

	public static Report getReport() {
		return report;
	}

	public static void setReport(Report report) {
		ShowHeadAreaPane.report = report;
	}
}
