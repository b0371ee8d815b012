/*
 * Modal dialog for editing a report's background and whether that background is printed.
 * showWindow picks the constructor that matches the owner type, and each constructor calls
 * initComponents, which places the inner ReportBackgroundPane above the control buttons. populate
 * copies a report's settings into the controls and update writes them back. Both work through the
 * report's ReportSettings and ignore a null report.
 */
package com.milatec.pf.reportcy.design.dialog;

import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.base.core.GUICoreUtils;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.core.BackgroundPane;
import com.fr.report.Report;
import com.fr.report.ReportSettings;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * 对报表进行背景修饰的对话框
 */
public class ReportBackgroundDialog extends BaseDialog {

    /**
     * A Window that is not a Frame is cast to Dialog, so any other owner type throws
     * ClassCastException here.
     */
    public static ReportBackgroundDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new ReportBackgroundDialog((Frame) window);
		} else {
			return new ReportBackgroundDialog((Dialog) window);
		}
    }

    private ReportBackgroundDialog(Frame parent) {
		super(parent);
		initComponents();
	}

    private ReportBackgroundDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();
		reportBackgroundPane = new ReportBackgroundPane(this);
		defaultPane.add(reportBackgroundPane, BorderLayout.CENTER);
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		this.setModal(true);
		this.setSize(500, 440);
		this.setTitle(DesignInter.getLocText("Background"));
        GUICoreUtils.setWindowCenter(this.getOwner(), this);
	}

	public void populate(Report report) {
		if (report == null) {
			return;
		}
		// Only the report's settings object is handed on, so the inner pane never sees the report
		// itself.
		reportBackgroundPane.populate(report.getReportSettings());
	}

	public void update(Report report) {
		if (report == null) {
			return;
		}
		reportBackgroundPane.update(report.getReportSettings());
	}

	private ReportBackgroundPane reportBackgroundPane;

	/**
	 * Panel holding a BackgroundPane for the background image or fill and a check box for printing
	 * it. populate and update move these same two values between the controls and a
	 * ReportSettings, in matching pairs.
	 */
	static class ReportBackgroundPane extends JPanel {

		public ReportBackgroundPane(ReportBackgroundDialog reportBackgroundDialog) {
			this.reportBackgroundDialog = reportBackgroundDialog;
			setLayout(new BorderLayout());
			backgroundPane = new BackgroundPane();
			add(backgroundPane, BorderLayout.CENTER);
			isPrintBackgroundCheckBox = new JCheckBox(DesignInter.getLocText("ReportBackgournd-Print_Background"));
			add(isPrintBackgroundCheckBox, BorderLayout.SOUTH);
		}

		public void populate(ReportSettings reportSettings) {
			backgroundPane.populate(reportSettings.getBackground());
			isPrintBackgroundCheckBox.setSelected(reportSettings.isPrintBackground());
		}

		public void update(ReportSettings reportSettings) {
			reportSettings.setBackground(backgroundPane.update());
			reportSettings.setPrintBackground(isPrintBackgroundCheckBox.isSelected());
		}

		private JCheckBox isPrintBackgroundCheckBox;
		private BackgroundPane backgroundPane;
		private final ReportBackgroundDialog reportBackgroundDialog;
	}
}
